/*
 * Creates a new store customer or edits an existing one, then posts the form to the "user" API as
 * an add or update action. onCreate runs initData (intent extras, adapters, add or edit mode, then
 * either the server detail or the store's address), then fillIdentifyResult, then bindListeners.
 * Both save buttons go through the ID-card check, then the phone check, then saveCustomer, which
 * validates, builds the address JSON and posts. The province-to-town names and codes are shared by
 * the two region pickers, the detail load and buildAddressJson. ID-card recognition and
 * verification need remainingIdentifyCount, which onResume fetches; clicks that arrive during that
 * fetch are parked in pending flags and replayed afterwards.
 */
package com.example.kingnew.basis.customer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.basis.goodsitem.GoodsImageActivity;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.idcard.IdCardCallback;
import com.example.kingnew.idcard.view.IdentifyChargeActivity;
import com.example.kingnew.idcard.view.SingleLineZoomTextView;
import com.example.kingnew.javabean.BillTypeBean;
import com.example.kingnew.javabean.CusCompanyInfoBean;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.javabean.CustomerMessageBean;
import com.example.kingnew.javabean.GetIdentifyBean;
import com.example.kingnew.javabean.PlantCropBean;
import com.example.kingnew.myadapter.BillTypeAdapter;
import com.example.kingnew.myadapter.ChooseTypeAdapter;
import com.example.kingnew.myadapter.CompanySearchAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.CustomToggleButton;
import com.example.kingnew.myview.IdCardValidator;
import com.example.kingnew.myview.RoundCornerTransform;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.other.cha.CompanySearchPresenter;
import com.example.kingnew.util.BaseAsyncTask;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.CommonUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.CommonDialogFullScreen;
import com.example.kingnew.util.picture.PhotoCache;
import com.example.kingnew.util.picture.PhotoSelect;
import com.example.kingnew.util.timearea.CitySelect;
import com.example.kingnew.util.timearea.City_ZhenSelect;
import com.umeng.a.c_2;
import zn.text.SimpleTextWatcher;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * commonDialogBtnOkListener switches on dialogId with cases 0, 1, 2 and REQUEST_CODE_CHARGE, the
 * same values this class passes to setListener. 0 and 1 save (closing or staying), 2 deletes, and
 * REQUEST_CODE_CHARGE opens the charge screen.
 */
public class CustomerAddActivity extends BaseActivity implements View.OnClickListener, CustomToggleButton.ToggleListener, CompanySearchPresenter.SearchCallback, CommonDialog.OnDialogButtonListener {

    // region 缓存的城市名
    private static final int REQUEST_CODE_CITY = 1;
    private static final int REQUEST_CODE_ZHEN = 2;
    private static final int REQUEST_CODE_CONTACT = 3;
    private static final int REQUEST_CODE_GROUP = 4;
    private static final int REQUEST_CODE_PHOTO = 5;
    private static final int REQUEST_CODE_IMAGE_EDIT = 6;
    private static final int REQUEST_CODE_CROP = 7;
    /**
     * The current region selection, one name and code per level. A code of 0 means that level is
     * unset. A provinceCode of 0 makes the city picker open without presets and makes saveCustomer
     * send addressesJsonString instead of the built address array.
     */
    protected String provinceName = "";
    protected int provinceCode = 0;
    protected String cityName = "";
    protected int cityCode = 0;
    protected String countyName = "";
    protected int countyCode = 0;
    protected String townName = "";
    protected int townCode = 0;
    @SuppressLint("UseSparseArrays")
    protected Map<Integer, Integer> zhenCodeMap = new HashMap<>();
    /**
     * Town names for the picker, in the same order as the keys of zhenCodeMap. When an area has no
     * towns it becomes a single empty string, which validateInput reads to skip the town-required
     * check. It stays null until a region is picked in this screen.
     */
    protected String[] zhenNames;
    // endregion
    @Bind(R.id.add_bygroup_btn)
    Button addBygroupBtn;
    @Bind(R.id.customersave)
    Button customersave;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.delete_btn)
    Button deleteBtn;
    @Bind(R.id.customersaveandadd)
    Button customersaveandadd;
    @Bind(R.id.add_bytongxun1_btn)
    Button addBytongxun1Btn;
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.add_bytongxun_btn)
    RelativeLayout addBytongxunBtn;
    @Bind(R.id.street_ll)
    LinearLayout streetLl;
    @Bind(R.id.city_select_ll)
    LinearLayout citySelectLl;
    @Bind(R.id.district_select_ll)
    LinearLayout districtSelectLl;
    @Bind(R.id.customer_image_iv)
    ImageView customerImageIv;
    @Bind(R.id.city_select_et)
    EditText citySelectEt;
    @Bind(R.id.district_select_et)
    EditText districtSelectEt;
    @Bind(R.id.street1_et)
    ClearableEditText street1Et;
    @Bind(R.id.comments_et)
    ClearableEditText commentsEt;
    @Bind(R.id.telphone_tv)
    ClearableEditText telphoneTv;
    @Bind(R.id.user_name_tv)
    ClearableEditText userNameTv;
    @Bind(R.id.disable_tip_tv)
    TextView disableTipTv;
    @Bind(R.id.enable_tb)
    CustomToggleButton enableTb;
    @Bind(R.id.unit_name_et)
    ClearableEditText unitNameEt;
    @Bind(R.id.company_phone_et)
    ClearableEditText companyPhoneEt;
    @Bind(R.id.social_idno_et)
    ClearableEditText socialIdnoEt;
    @Bind(R.id.enable_ll)
    RelativeLayout enableLl;
    @Bind(R.id.customer_type_tv)
    TextView customerTypeTv;
    @Bind(R.id.user_name_hint_tv)
    TextView userNameHintTv;
    @Bind(R.id.company_customer_sub_info_ll)
    LinearLayout companyCustomerSubInfoLl;
    @Bind(R.id.customer_type_tv_ll)
    LinearLayout customerTypeTvLl;
    @Bind(R.id.customer_type_select_ll)
    LinearLayout customerTypeSelectLl;
    @Bind(R.id.crop_select_tv)
    TextView cropSelectTv;
    @Bind(R.id.select_pop_ll)
    LinearLayout selectPopLl;
    @Bind(R.id.chooseType_list)
    RecyclerView chooseTypeList;
    @Bind(R.id.billType_list)
    RecyclerView billTypeList;
    @Bind(R.id.other_v)
    View otherV;
    @Bind(R.id.photo_id_card_tv)
    TextView photoIdCardTv;
    @Bind(R.id.go_charge_tv)
    TextView goChargeTv;
    @Bind(R.id.shengyucishu_tv)
    TextView shengyucishuTv;
    @Bind(R.id.photo_id_card_ll)
    RelativeLayout photoIdCardLl;
    @Bind(R.id.xingming_tv)
    SingleLineZoomTextView xingmingTv;
    @Bind(R.id.shenfenzhenghao_tv)
    SingleLineZoomTextView shenfenzhenghaoTv;
    @Bind(R.id.re_identify_tv)
    TextView reIdentifyTv;
    @Bind(R.id.id_card_success_ll)
    LinearLayout idCardSuccessLl;
    @Bind(R.id.card_num_ll)
    LinearLayout cardNumLl;
    @Bind(R.id.id_card_ll)
    LinearLayout idCardLl;
    @Bind(R.id.id_card_num_et)
    ClearableEditText idCardNumEt;
    @Bind(R.id.commit_identify_tv)
    TextView commitIdentifyTv;
    private String customerId;
    private String addressId;
    private String userId;
    private Uri imageUri;
    /**
     * Set when the launching Intent carries a "customerId" extra. It switches the screen to update
     * mode and makes buildAddressJson include addressId.
     */
    private boolean isEditMode;
    private boolean comeFromList;
    private boolean isFromSelect;
    private CommonDialogFullScreen phoneEmptyDialog;
    private CommonDialogFullScreen deleteDialog;
    private CommonDialog noDeletePermissionDialog;
    private CommonDialog reIdentifyDialog;
    private CommonDialog giveUpIdentifyDialog;
    private BillTypeAdapter billTypeAdapter;
    private ChooseTypeAdapter chooseTypeAdapter;
    /**
     * Holds TYPE_PERSONAL or TYPE_COMPANY. The bill-type grid sets it, and so does
     * loadCustomerDetail, straight from the server's isCompany value; any value other than
     * TYPE_COMPANY is handled as personal.
     */
    private int customerType;
    private InputMethodManager inputMethodManager;
    private CommonDialog limitDialog;
    /**
     * Set to 1 by saveCustomer when verified identity data is sent, and to 0 otherwise. In select
     * mode it is handed back to the caller with the new customer.
     */
    private int identityStatus = 0;
    /**
     * The address list sent when no province has been chosen, so the request still carries an
     * empty array in string form.
     */
    private String addressesJsonString = "[]";
    private JSONArray addressesArray = new JSONArray();
    private JSONObject addressJson = new JSONObject();
    private ArrayList<String> zhenList = new ArrayList<>();
    /**
     * A shared error slot written by buildAddressJson, by the company checks in saveCustomer and
     * by uploadImageBytes. It is only shown, then cleared, in the portrait upload's onPostExecute.
     */
    private String errorMessage;
    /**
     * The raw bytes and bitmap of a locally picked portrait. They are placed in PhotoCache before
     * the viewer opens, so the viewer can show the picture without a URL.
     */
    private byte[] customerImageBytes;
    private Bitmap customerBitmap;
    private final int TYPE_PERSONAL = 0;
    private final int TYPE_COMPANY = 1;
    private final int TYPE_OTHER = 2;
    /**
     * A value of "0" means no portrait. Tapping the image picks a new photo when the value is "0"
     * or empty, and opens the viewer otherwise. The value comes from the upload result or the
     * server detail, and it is reset to "0" when the viewer reports a deletion.
     */
    private String portraitImgId = "0";
    /**
     * Non-empty only for a portrait loaded from the server. It is cleared after a new local pick,
     * so the viewer then uses the cached bitmap instead of the old URL.
     */
    private String portraitImgUrl = "";
    private int roundCornerRadius;
    /**
     * Used only as a dialog id for the limit dialog, never with startActivityForResult. Sharing
     * the value 6 with REQUEST_CODE_IMAGE_EDIT therefore causes no clash.
     */
    private final int REQUEST_CODE_CHARGE = 6;
    /**
     * Stays -1 until the first count arrives. Both -1 and 0 count as no uses left, so the photo
     * and commit actions show the limit dialog instead of calling the service.
     */
    private int remainingIdentifyCount = -1;
    //1表示当前选图用于身份证识别
    private int idCardPickMode = 0;
    /**
     * Identity values passed in by the caller. fillIdentifyResult turns them into identifyData
     * when identifystatus is "1".
     */
    private String identifyStatus;
    private String identifyName;
    private String cardNum;
    private String sourceType;
    private String birth;
    private String gender;
    private String nation;
    private String headImgBase64;
    private String identifyLocation;
    /**
     * Stays true while fetchRemainingCount waits for the server. During that time the photo and
     * commit clicks set their pending flag instead of acting, and handlePendingActions clears all
     * three.
     */
    private boolean identifyRequesting = false;
    private boolean photoPickPending = false;
    private boolean commitIdentifyPending = false;
    private List<BillTypeBean> billTypes;
    private CompanySearchPresenter companySearcher;
    private CompanySearchAdapter companyAdapter;
    private List<PlantCropBean> crops;
    /**
     * The result of recognition or verification, or one built from the launch extras. When it is
     * non-null and has a name, saveCustomer sends the identity fields with identityStatus 1.
     * showIdCardResult(false) clears it.
     */
    GetIdentifyBean.DataBean identifyData;
    /**
     * The temporary PNG of the picked ID-card photo. The upload thread deletes it after the
     * recognition call.
     */
    private File cropFile;
    /**
     * This Handler is created on the activity's thread, so messages sent from the upload thread or
     * from network callbacks run on the UI thread. Message 0 means identifyData was just filled by
     * recognition or verification.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // The success panel needs both the name and the number; if either is missing
                    // it shows the mismatch toast instead. In every case the remaining count is
                    // fetched again and the loading indicator is hidden.
                    if (identifyData.getName() == null ||
                            identifyData.getIdCardNo() == null) {
                        ToastUtil.showToast(CustomerAddActivity.this, "身份证号和客户姓名不匹配");
                    } else {
                        showIdCardResult(true);
                    }
                    fetchRemainingCount();
                    hideLoading();
                    break;
                default:
                    break;
            }
            return false;
        }
    });
    /**
     * Opens the province, city and county picker. Its result is handled in applyCitySelection.
     */
    private View.OnClickListener citySelectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mContext, CitySelect.class);

            // With no province chosen there is nothing to preset, so the picker opens without the
            // current-selection extras.
            if (provinceCode != 0) {
                intent.putExtra("CurrentProviceName", provinceName);
                intent.putExtra("CurrentProviceNameId", provinceCode);
                intent.putExtra("CurrentCityName", cityName);
                intent.putExtra("CurrentCityNameId", cityCode);
                intent.putExtra("CurrentDistrictName", countyName);
                intent.putExtra("CurrentDistrictId", countyCode);
                intent.putExtra("CurrentZhenName", townName);
                intent.putExtra("CurrentZhenNameId", townCode);
            }

            startActivityForResult(intent, REQUEST_CODE_CITY);
        }
    };

    /**
     * Loads the towns under the selected county, or under the city when there is no county, and
     * opens the town picker. A region must already be shown in the city field.
     */
    private View.OnClickListener districtSelectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(citySelectEt.getText().toString())) {
                ToastUtil.showToast(mContext, "请先选择地区");
                return;
            }

            // A fresh list is built on each click. zhenCodeMap is reused, and its entries are
            // overwritten from index 0 upward.
            zhenList = new ArrayList<>();

            // The app-private "kingnewTest" database is opened for each query and closed again
            // after the cursor has been read.
            SQLiteDatabase myDb = mContext.openOrCreateDatabase("kingnewTest",
                    Context.MODE_PRIVATE, null);
            Cursor cursor;

            int i = 0;
            // Without a county, towns are looked up as cityCode plus exactly three characters.
            // SQLite LIKE "_" matches one character each, so cityCode 441900 matches regionids
            // like 441900xxx. Column 0 holds the code and column 2 the name.
            if (countyCode == 0) {
                cursor = myDb
                        .rawQuery("select * from wheelcity where regionid like '" + cityCode
                                        + "___'",
                                null);

                while (cursor.moveToNext()) {
                    zhenList.add(cursor.getString(2));
                    zhenCodeMap.put(i, cursor.getInt(0));
                    i++;
                }

            } else {
                cursor = myDb
                        .rawQuery("select * from wheelcity where regionid like '" + countyCode
                                        + "___'",
                                null);

                while (cursor.moveToNext()) {
                    zhenList.add(cursor.getString(2));
                    zhenCodeMap.put(i, cursor.getInt(0));
                    i++;
                }
            }

            cursor.close();
            myDb.close();

            // The names are copied into a String array because the picker receives them as an
            // Intent extra.
            zhenNames = new String[zhenList.size()];
            for (int j = 0; j < zhenList.size(); j++) {
                zhenNames[j] = zhenList.get(j);
            }

            // When the area has no towns, the picker is skipped. The field shows 无, and zhenNames
            // becomes a single empty string so that validateInput does not demand a town.
            if (zhenList.size() == 0) {
                zhenNames = new String[]{""};
                districtSelectEt.setText("无");
                townName = "无";
            } else {
                Intent intent = new Intent(mContext, City_ZhenSelect.class);
                intent.putExtra("zhenDatas", zhenNames);
                intent.putExtra("CurrentZhenName", townName);
                startActivityForResult(intent, REQUEST_CODE_ZHEN);
            }
        }
    };

    /**
     * Street entry becomes editable only once a region is chosen. The check runs on each tap and,
     * through streetFocusListener, each time the field gains focus.
     */
    private View.OnClickListener streetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TextUtils.isEmpty(citySelectEt.getText().toString())) {
                // TYPE_NULL blocks typing until a city is chosen.
                street1Et.setInputType(InputType.TYPE_NULL);//无法输入
                ToastUtil.showToast(mContext, "请先选择省市，再填写详细地址");
            } else {
                street1Et.setInputType(InputType.TYPE_CLASS_TEXT);//可以输入
            }
        }
    };

    /**
     * Turns focus into a click, so focusing the street field runs the same region check as tapping
     * it.
     */
    private View.OnFocusChangeListener streetFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                street1Et.performClick();
            }
        }
    };

    /**
     * Turns focus into a click. The city field cannot be typed into, so focusing it opens the
     * region picker.
     */
    private View.OnFocusChangeListener cityFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                citySelectEt.performClick();
            }
        }
    };

    /**
     * Turns focus into a click, so focusing the town field opens the town query and picker.
     */
    private View.OnFocusChangeListener districtFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                districtSelectEt.performClick();
            }
        }
    };

    private View.OnClickListener saveClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            c_2.c(mContext, "080303");

            // A number typed into the unverified ID-card panel must be valid, and then the
            // give-up-verification dialog decides. If the number is invalid, checkIdCardFormat has
            // already shown a toast and nothing is saved. Only without any ID input does the flow
            // go straight to the phone check, with true meaning the screen closes after saving.
            if (hasIdCardInput()) {
                if (checkIdCardFormat()) {
                    showGiveUpIdentifyDialog(true);
                    return;
                }
            } else {
                checkPhoneAndSave(true);
            }
        }
    };

    private View.OnClickListener saveAndAddClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            c_2.c(mContext, "080304");

            // Follows the same flow as the save button, but passes false so that the form is reset
            // after a successful save instead of the screen closing.
            if (hasIdCardInput()) {
                if (checkIdCardFormat()) {
                    showGiveUpIdentifyDialog(false);
                    return;
                }
            } else {
                checkPhoneAndSave(false);
            }
        }
    };
    /**
     * "单位客户" switches to company mode: the company fields are shown, the name is relabelled as the
     * contact person, and the photo button refers to the contact's ID card. Any other type selects
     * personal mode and clears the three company fields.
     */
    private BillTypeAdapter.OnBillTypeSelectListener billTypeSelectListener = new BillTypeAdapter.OnBillTypeSelectListener() {
        @Override
        public void onBillTypeSelected(int position, BillTypeBean itemBean) {
            if (itemBean == null) {
                return;
            }

            if ("单位客户".equals(itemBean.getType())) {
                companyCustomerSubInfoLl.setVisibility(View.VISIBLE);
                userNameHintTv.setText("联系人");
                userNameTv.setHint("请输入联系人姓名");
                customerType = TYPE_COMPANY;
                photoIdCardTv.setText("拍联系人身份证");
            } else {
                companyCustomerSubInfoLl.setVisibility(View.GONE);
                userNameHintTv.setText("客户姓名");
                userNameTv.setHint("请输入客户姓名");
                customerType = TYPE_PERSONAL;
                photoIdCardTv.setText("拍身份证");
                socialIdnoEt.setText(null);
                companyPhoneEt.setText(null);
                unitNameEt.setText(null);
            }
        }
    };
    /**
     * Fills the company name and credit code from the chosen search result. The tag is set to ""
     * around setText, which makes unitNameWatcher return early, so filling the name does not start
     * another search.
     */
    private CompanySearchAdapter.ChooseTypeListener companySelectListener = new CompanySearchAdapter.ChooseTypeListener() {
        @Override
        public void onCompanySelected(CusCompanyInfoBean itemBean) {
            selectPopLl.setVisibility(View.GONE);
            unitNameEt.setTag("");
            unitNameEt.setText(itemBean.getCorporateName());
            unitNameEt.setTag(null);
            socialIdnoEt.setText(itemBean.getCorporateNo());

            inputMethodManager.hideSoftInputFromWindow(unitNameEt.getWindowToken(), 0);
        }
    };
    /**
     * The commit-verification button is enabled only while the ID number field contains text.
     */
    private SimpleTextWatcher idCardWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (s.length() > 0) {
                commitIdentifyTv.setEnabled(true);
            } else {
                commitIdentifyTv.setEnabled(false);
            }
        }
    };

    /**
     * Searches companies once the name reaches 6 characters; shorter text hides the result popup.
     * For example, typing a fifth character hides the popup and a sixth starts a search whose
     * results arrive in onSearchResult. A non-null tag marks text set by code, which is skipped.
     */
    private SimpleTextWatcher unitNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (unitNameEt.getTag() != null) {
                return;
            }
            if (s.length() >= 6) {
                companySearcher.search(s.toString());
            } else {
                selectPopLl.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Views must be bound before initData, which configures them. fillIdentifyResult reads extras
     * that initData stores, so it runs after it, and listeners are attached last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customeradd);
        ButterKnife.bind(this);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        initData();

        fillIdentifyResult();

        bindListeners();
    }

    /**
     * The three ids in the annotation are bound through ButterKnife; the rest are attached by
     * bindListeners with this as the listener.
     */
    @Override
    @OnClick({R.id.select_pop_ll, R.id.other_v, R.id.crop_ll})
    public void onClick(View v) {
        super.onClick(v);

        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.customer_image_iv:
                // With no portrait ("0" or empty) the photo picker opens. Otherwise the current
                // portrait opens in the viewer with editing allowed, loaded by URL when it came
                // from the server.
                if (TextUtils.isEmpty(portraitImgId) || portraitImgId.equals("0")) {
                    // This pick is a portrait, also after an ID-card pick that was cancelled.
                    idCardPickMode = 0;
                    Intent intent = new Intent(mContext, PhotoSelect.class);
                    intent.putExtra("maxImageSize", 200000L);
                    startActivityForResult(intent, REQUEST_CODE_PHOTO);
                } else {
                    //将当前照片对象存入缓存，用于在图片浏览页面加载
                    PhotoCache.imageBytes = customerImageBytes;
                    PhotoCache.bitmap = customerBitmap;
                    Intent intent = new Intent(mContext, GoodsImageActivity.class);
                    intent.putExtra("edit", true);
                    intent.putExtra("isPortrait", true);
                    if (!TextUtils.isEmpty(portraitImgUrl)) {
                        intent.putExtra("isByUrl", true);
                        intent.putExtra("imageUrl", portraitImgUrl);
                    }
                    startActivityForResult(intent, REQUEST_CODE_IMAGE_EDIT);
                    overridePendingTransition(0, 0);
                }
                break;
            case R.id.add_bytongxun1_btn:
            case R.id.add_bytongxun_btn:
                openContactsSingle();
                break;
            case R.id.add_bygroup_btn:
                openContactsGroup();
                break;
            // A tap on the popup background or the outside view closes the company results and
            // hides the keyboard.
            case R.id.select_pop_ll:
            case R.id.other_v:
                selectPopLl.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(unitNameEt.getWindowToken(), 0);
                break;
            case R.id.delete_btn:
                // The delete confirmation appears only when GlobalData.isDialogEnabled is true;
                // otherwise an information dialog is shown and nothing is deleted.
                if (GlobalData.isDialogEnabled) {
                    showDeleteDialog();
                } else {
                    showNoDeletePermission();
                }
                break;
            case R.id.crop_ll:
                // The current crop list goes to the crop editor, and the list it returns replaces
                // this one in onActivityResult.
                Intent intent = new Intent(mContext, PlantCropListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("cropList", (Serializable) crops);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_CODE_CROP);
                break;
            case R.id.photo_id_card_tv:
                c_2.c(mContext, "080305");

                // While the count request is running, the tap is remembered and a loading
                // indicator is shown. handlePendingActions replays the tap once the count is
                // known.
                if (identifyRequesting) {
                    photoPickPending = true;
                    showLoading();
                    return;
                }
                if (remainingIdentifyCount <= 0) {
                    showRealNameLimitDialog();
                    return;
                }
                pickPhotoWithPermission();
                break;
            case R.id.go_charge_tv:
                Intent chargeIntent = new Intent();
                chargeIntent.setClass(this, IdentifyChargeActivity.class);
                // The charge screen receives the current count as a string, which is "-1" if it
                // has not been fetched yet.
                chargeIntent.putExtra("shengyucishu", String.valueOf(remainingIdentifyCount));
                startActivity(chargeIntent);
                c_2.c(mContext, "080306");
                break;
            case R.id.commit_identify_tv:
                commitIdentify();
                break;
            case R.id.re_identify_tv:
                showReIdentifyDialog();
                break;
        }

    }

    /**
     * The count is refreshed each time the screen resumes, including after a return from the
     * charge screen.
     */
    @Override
    protected void onResume() {
        super.onResume();

        refreshToken();
    }

    /**
     * The dialog is built once and then reused. Its right button calls commonDialogBtnOkListener
     * with REQUEST_CODE_CHARGE, which opens the charge screen.
     */
    private void showRealNameLimitDialog() {
        if (limitDialog == null) {
            limitDialog = CommonDialog.newInstance();
            limitDialog.setTitle("提示");
            limitDialog.setContent("实名认证次数已使用完毕，请充值");
            limitDialog.setLeftText("取消");
            limitDialog.setRightText("去充值");
            limitDialog.setDialogCancelable(false);
            limitDialog.setListener(this, REQUEST_CODE_CHARGE);
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(), limitDialog, CommonDialog.TAG);
    }

    /**
     * The picker opens only if camera and storage permissions are granted. On denial, one toast is
     * shown for a missing camera permission and one for missing storage permissions, and both can
     * appear.
     */
    private void pickPhotoWithPermission() {
        checkPermissions(new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        }, new PermissionCallback() {
            @Override
            public void onGranted() {
                idCardPickMode = 1;
                Intent intent = new Intent(mContext, PhotoSelect.class);
                intent.putExtra("maxImageSize", 200000L);
                startActivityForResult(intent, REQUEST_CODE_PHOTO);
            }

            @Override
            public void onDenied(List<String> rejection) {
                if (rejection.contains(Manifest.permission.CAMERA)) {
                    showToast("未获取相机权限，无法拍照，请在设置中打开店管家相机权限");
                }
                if (rejection.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || rejection.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showToast("未获取读写权限，请在设置中打开店管家读写权限");
                }
            }
        });
    }

    /**
     * A null Intent is ignored for every request code, so a result without data leaves all state
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (null != data) {
            switch (requestCode) {
                case REQUEST_CODE_CITY:
                    applyCitySelection(data);
                    break;
                case REQUEST_CODE_ZHEN:
                    // The picker returns the chosen position under "CurrentZhenNamenum", and
                    // zhenCodeMap turns that position into the regionid from the last town query.
                    // For example, position 2 gives the code of the third town row.
                    townName = data.getExtras().getString("result");
                    districtSelectEt.setText(townName);
                    townCode = zhenCodeMap.get(data.getExtras().getInt("CurrentZhenNamenum"));
                    break;
                case REQUEST_CODE_CROP:
                    // The crop editor returns the full list; showCrops rebuilds the summary text
                    // from it.
                    crops = (List<PlantCropBean>) data.getExtras().getSerializable("cropList");
                    showCrops();
                    break;
                case REQUEST_CODE_CONTACT:
                    userNameTv.setText(data.getExtras().getString("username"));
                    // An empty phone number from the chosen contact becomes "".
                    if (StringUtil.isEmpty(data.getExtras().getString("telphone"))) {
                        telphoneTv.setText("");
                    } else {
                        telphoneTv.setText(data.getExtras().getString("telphone"));
                    }
                    break;
                // A group import replaces this screen, so it closes with RESULT_OK.
                case REQUEST_CODE_GROUP:
                    setResult(RESULT_OK);
                    onBackPressed();
                    break;
                case REQUEST_CODE_PHOTO:
                    // The ID-card path writes the picked bitmap to a file and uploads it off the
                    // main thread. idCardPickMode returns to 0 once the upload call returns.
                    if (idCardPickMode == 1) {
                        // The picked photo is read from PhotoCache. If either the bytes or the
                        // bitmap is missing, the method ends without changing anything.
                        byte[] imageBytes = PhotoCache.imageBytes;
                        Bitmap bitmap = PhotoCache.bitmap;

                        if (imageBytes == null || bitmap == null) {
                            return;
                        } else {
                            String filePath = saveBitmapToFile("crop", bitmap);
                            if (filePath == null) {
                                showToast("保存图片失败");
                                return;
                            }
                            cropFile = new File(filePath);
                            showLoading();
                            // Recognition runs on a new thread. Success reaches the UI through
                            // handler, while toasts and hideLoading are called from the callback.
                            Thread thread = new Thread() {
                                @Override
                                public void run() {
                                    uploadIdCardImage(cropFile);
                                    // The upload has read the ID-card photo, so it is not kept.
                                    cropFile.delete();
                                    idCardPickMode = 0;
                                }
                            };
                            thread.start();
                        }
                    } else {
                        byte[] imageBytes = PhotoCache.imageBytes;
                        Bitmap bitmap = PhotoCache.bitmap;

                        if (imageBytes == null || bitmap == null) {
                            return;
                        } else {
                            // The rounded bitmap is shown at once, and the upload runs in the
                            // background and stores the new portraitImgId when it finishes.
                            // portraitImgUrl is cleared so the viewer uses the local bytes.
                            customerBitmap = bitmap;
                            customerImageBytes = imageBytes;
                            customerImageIv.setImageBitmap(StringUtil.toRoundBitmap(customerBitmap, mContext, 0, 4));
                            uploadCustomerImage(customerImageBytes);
                            portraitImgUrl = "";
                        }
                    }
                    break;
                case REQUEST_CODE_IMAGE_EDIT:
                    // The viewer reported a deletion. The placeholder is shown and the id becomes
                    // "0", so the next tap picks a new photo and a save sends "0".
                    if (data.getExtras().getBoolean("deletePicture")) {
                        customerImageIv.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.tianjai));
                        portraitImgId = "0";
                    }
                    break;
            }
        }
    }

    /**
     * A null or empty list is replaced by an empty list so later loops can iterate it. Otherwise
     * each crop is shown as name(area亩), joined by "、". For example, A with area 10 and B with
     * area 5 give "A(10亩)、B(5亩)".
     */
    private void showCrops() {
        if (CollectionUtil.isEmptyCollection(crops)) {
            crops = new ArrayList<>();
            cropSelectTv.setText("");
        } else {
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            for (PlantCropBean bean : crops) {
                if (!isFirst) {
                    sb.append("、");
                } else {
                    isFirst = false;
                }
                sb.append(bean.getCrop());
                sb.append("(");
                sb.append(bean.getPlantingArea());
                sb.append("亩)");
            }
            cropSelectTv.setText(sb.toString());
        }
    }

    //公司客户搜索结果
    @Override
    public void onSearchResult(List<CusCompanyInfoBean> content) {
        // The popup is shown only when results exist, but the adapter always receives the list and
        // the current text as its highlight keyword, even when the list is empty.
        if (CollectionUtil.isEmptyCollection(content)) {
            selectPopLl.setVisibility(View.GONE);
        } else {
            selectPopLl.setVisibility(View.VISIBLE);
        }
        String keyword = unitNameEt.getText().toString();
        companyAdapter.setKeyword(keyword);
        companyAdapter.setData(content);
    }

    //处理选择城市的返回值
    private void applyCitySelection(Intent data) {
        String result = data.getExtras().getString("result");
        // Compares the returned province, city and county ids with the current ones before they
        // are overwritten. If all three match and the picker returned a town, that town is kept;
        // otherwise the first town of the new list is taken.
        boolean areaChanged = !(data.getExtras().getInt("CurrentProviceNameId") == provinceCode
                && data.getExtras().getInt("CurrentCityNameId") == cityCode
                && data.getExtras().getInt("CurrentDistrictId") == countyCode);

        citySelectEt.setText(result);
        provinceName = data.getExtras().getString("CurrentProviceName");
        provinceCode = data.getExtras().getInt("CurrentProviceNameId");
        cityName = data.getExtras().getString("CurrentCityName");
        cityCode = data.getExtras().getInt("CurrentCityNameId");
        countyName = data.getExtras().getString("CurrentDistrictName");
        countyCode = data.getExtras().getInt("CurrentDistrictId");

        // Runs the same town query as the town click listener, so that zhenNames and zhenCodeMap
        // match the newly chosen area.
        zhenList = new ArrayList<>();

        SQLiteDatabase myDb = mContext.openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
        Cursor cursor;

        int i = 0;
        if (countyCode == 0) {
            cursor = myDb
                    .rawQuery("select * from wheelcity where regionid like '" + cityCode + "___'",
                            null);
            while (cursor.moveToNext()) {
                zhenList.add(cursor.getString(2));
                zhenCodeMap.put(i, cursor.getInt(0));
                i++;
            }

        } else {
            cursor = myDb.rawQuery(
                    "select * from wheelcity where regionid like '" + countyCode + "___'", null);
            while (cursor.moveToNext()) {
                zhenList.add(cursor.getString(2));
                zhenCodeMap.put(i, cursor.getInt(0));
                i++;
            }
        }

        cursor.close();
        myDb.close();

        zhenNames = new String[zhenList.size()];
        for (int j = 0; j < zhenList.size(); j++) {
            zhenNames[j] = zhenList.get(j);
        }

        // When the area has no towns, the field shows 无 and zhenNames becomes a single empty
        // string. townCode keeps its previous value here.
        if (zhenList.size() == 0) {
            zhenNames = new String[]{""};
            districtSelectEt.setText("无");
            townName = "无";
        } else {
            // For example, reopening the picker and confirming the same county keeps the town
            // already chosen. Changing the county sets townName to zhenNames[0] and townCode to
            // zhenCodeMap.get(0).
            if (data.hasExtra("CurrentZhenName") && !areaChanged) {
                townName = data.getExtras().getString("CurrentZhenName");
                districtSelectEt.setText(data.getExtras().getString("CurrentZhenName"));
                townCode = data.getExtras().getInt("CurrentZhenNameId");
            } else {
                townName = zhenNames[0];
                districtSelectEt.setText(zhenNames[0]);
                townCode = zhenCodeMap.get(0);
            }
        }

    }

    /**
     * Called on the background thread. identifyData is assigned before the code check, but only
     * code 200 posts message 0 to handler. Any other code shows the server's message and ends the
     * loading state.
     */
    private void uploadIdCardImage(File cropFile) {
        ApiClient.idCardScanApi.recognizeIdCard(GlobalData.storeId, cropFile, new IdCardCallback() {
            @Override
            public void onSuccess(GetIdentifyBean getIdentifyBean) {
                identifyData = getIdentifyBean.getData();
                if (getIdentifyBean.getCode() == 200) {
                    Message msg = new Message();
                    msg.what = 0;
                    handler.sendMessage(msg);
                    c_2.c(mContext, "080308");
                } else {
                    showToast(getIdentifyBean.getMessage());
                    hideLoading();
                }
            }

            @Override
            public void onFailure(String message) {
                showToast(ToastUtil.DEFAULT_ERROR);
                hideLoading();
            }
        });
    }

    /**
     * Writes to the app's own cache folder under a fixed name, so each call overwrites the
     * previous file and no other app can read it. Returns the absolute path, or null on
     * IOException. PNG is lossless, so the quality argument 100 has no effect.
     */
    public String saveBitmapToFile(String fileName, Bitmap bitmap) {
        File cacheDir = getCacheDir();
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }
        String filename = fileName + ".jpg";
        File file = new File(cacheDir, filename);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file.getAbsolutePath();
    }

    /**
     * The true case shows the verified panel with name and number and copies the name into the
     * customer name field. The false case clears identifyData and the typed number and brings back
     * the input panels; re-identify and resetForm use it.
     */
    private void showIdCardResult(boolean succeeded) {
        if (succeeded) {
            cardNumLl.setVisibility(View.GONE);
            idCardLl.setVisibility(View.GONE);
            idCardSuccessLl.setVisibility(View.VISIBLE);
            xingmingTv.setText("姓名:  " + identifyData.getName());
            shenfenzhenghaoTv.setText("身份证号:  " + identifyData.getIdCardNo());
            userNameTv.setText(identifyData.getName());
        } else {
            identifyData = null;
            cardNumLl.setVisibility(View.VISIBLE);
            idCardLl.setVisibility(View.VISIBLE);
            idCardSuccessLl.setVisibility(View.GONE);
            idCardNumEt.setText("");
        }
    }

    /**
     * Closes without setting a result of its own, so the caller sees whatever setResult was called
     * with before, such as RESULT_OK after a group import.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

    }

    @Override
    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
        switch (dialogId) {
            case 0:
                saveCustomer(true);
                break;
            case 1:
                saveCustomer(false);
                break;
            case 2:
                deleteCustomer();
                break;
            case REQUEST_CODE_CHARGE:
                Intent intent = new Intent(this, IdentifyChargeActivity.class);
                intent.putExtra("shengyucishu", String.valueOf(remainingIdentifyCount));
                startActivity(intent);
                c_2.c(mContext, "080307");
                break;
        }
    }

    /**
     * The disable tip shows only when the toggle is switched off and the toggle is visible; the
     * toggle row is visible in edit mode.
     */
    @Override
    public void onToggleStateChanged(boolean status) {
        if (!status && enableTb.getVisibility() == View.VISIBLE) {
            disableTipTv.setVisibility(View.VISIBLE);
        } else {
            disableTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the identity extras, configures both lists and chooses between edit and add mode. In
     * edit mode the form is filled later, when loadCustomerDetail's response arrives.
     */
    private void initData() {
        crops = new ArrayList<>();
        identifyStatus = getIntent().getStringExtra("identifystatus");
        identifyName = getIntent().getStringExtra("name");
        cardNum = getIntent().getStringExtra("cardnum");
        sourceType = getIntent().getStringExtra("sourceType");
        birth = getIntent().getStringExtra("birth");
        gender = getIntent().getStringExtra("gender");
        nation = getIntent().getStringExtra("nation");
        headImgBase64 = getIntent().getStringExtra("headImgBase64");
        identifyLocation = getIntent().getStringExtra("location");

        companySearcher = new CompanySearchPresenter(this);

        // TYPE_NULL stops typing in the two region fields, which act as buttons that open the
        // pickers.
        citySelectEt.setInputType(InputType.TYPE_NULL);//无法输入
        districtSelectEt.setInputType(InputType.TYPE_NULL);//无法输入

        //圆角半径
        roundCornerRadius = mContext.getResources().getInteger(R.integer.round_corner_dp);

        // The numeric input type is combined with a key listener that accepts only digits and X or
        // x.
        idCardNumEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        idCardNumEt.setKeyListener(DigitsKeyListener.getInstance("0123456789Xx"));


        //单据类型
        billTypeAdapter = new BillTypeAdapter(mContext);
        // A two-column grid that holds the two customer types.
        GridLayoutManager layoutManager = new GridLayoutManager(mContext, 2, GridLayoutManager.VERTICAL, false);
        billTypeList.setLayoutManager(layoutManager);
        billTypeList.setItemAnimator(new DefaultItemAnimator());
        billTypeAdapter.setOnBillTypeSelectListener(billTypeSelectListener);
        billTypeList.setAdapter(billTypeAdapter);

        billTypes = new ArrayList<>();

        // The personal type is selected first, matching customerType's default of 0
        // (TYPE_PERSONAL).
        BillTypeBean billTypePersonal = new BillTypeBean();
        billTypePersonal.setIsSelected(true);
        billTypePersonal.setType("个人客户");
        billTypes.add(billTypePersonal);

        BillTypeBean billTypeCompany = new BillTypeBean();
        billTypeCompany.setIsSelected(false);
        billTypeCompany.setType("单位客户");
        billTypes.add(billTypeCompany);

        billTypeAdapter.setData(billTypes);

        //公司客户搜索结果
        companyAdapter = new CompanySearchAdapter(mContext);
        LinearLayoutManager llm = new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false);
        chooseTypeList.setLayoutManager(llm);
        chooseTypeList.setItemAnimator(new DefaultItemAnimator());
        companyAdapter.setChooseTypeListener(companySelectListener);
        chooseTypeList.setAdapter(companyAdapter);


        Intent intent = getIntent();
        // Edit mode depends only on whether the "customerId" extra is present, whatever its value.
        isEditMode = intent.hasExtra("customerId");
        comeFromList = intent.getBooleanExtra("comeFromList", false);
        isFromSelect = intent.getBooleanExtra("isFromSelect", false);//是否从选择客户页面进入

        //分为修改和添加两种模式
        if (isEditMode) {
            // In edit mode, save-and-add and group import are hidden, the enable toggle and delete
            // button are shown, and the stored customer is requested.
            customersaveandadd.setVisibility(View.GONE);
            enableLl.setVisibility(View.VISIBLE);
            actionbarTitle.setText("编辑客户");
            addBygroupBtn.setVisibility(View.INVISIBLE);
            customersave.setTextColor(Color.WHITE);
            customersave.setBackgroundColor(getResources().getColor(R.color.the_theme_color));

            customerId = intent.getStringExtra("customerId");
            deleteBtn.setVisibility(View.VISIBLE);
            customerTypeSelectLl.setVisibility(View.VISIBLE);
            loadCustomerDetail();
        } else {
            deleteBtn.setVisibility(View.GONE);
            customerTypeSelectLl.setVisibility(View.VISIBLE);

            fillAddressFromStore();
        }

        // When the screen is opened from a customer selector, only the single save remains,
        // because that save hands the new customer back to the caller.
        if (isFromSelect) {
            customersaveandadd.setVisibility(View.GONE);
            addBygroupBtn.setVisibility(View.INVISIBLE);
            customersave.setTextColor(Color.WHITE);
            customersave.setBackgroundColor(getResources().getColor(R.color.the_theme_color));
        }
    }

    /**
     * The clickable rows around the region and street fields share the fields' own listeners, so a
     * tap anywhere on a row does the same as a tap on its field.
     */
    private void bindListeners() {
        backBtn.setOnClickListener(this);
        customerImageIv.setOnClickListener(this);
        addBytongxunBtn.setOnClickListener(this);
        addBytongxun1Btn.setOnClickListener(this);
        addBygroupBtn.setOnClickListener(this);
        photoIdCardTv.setOnClickListener(this);
        goChargeTv.setOnClickListener(this);

        customersave.setOnClickListener(saveClickListener);
        customersaveandadd.setOnClickListener(saveAndAddClickListener);

        citySelectEt.setOnFocusChangeListener(cityFocusListener);
        districtSelectEt.setOnFocusChangeListener(districtFocusListener);

        citySelectEt.setOnClickListener(citySelectClickListener);
        districtSelectEt.setOnClickListener(districtSelectClickListener);

        street1Et.setOnFocusChangeListener(streetFocusListener);
        street1Et.setOnClickListener(streetClickListener);

        enableTb.setListener(this);

        streetLl.setOnClickListener(streetClickListener);
        citySelectLl.setOnClickListener(citySelectClickListener);
        districtSelectLl.setOnClickListener(districtSelectClickListener);

        deleteBtn.setOnClickListener(this);

        unitNameEt.addTextChangedListener(unitNameWatcher);
        idCardNumEt.addTextChangedListener(idCardWatcher);

        commitIdentifyTv.setOnClickListener(this);
        reIdentifyTv.setOnClickListener(this);

    }

    //新增页面从GlobalData获取地址信息
    private void fillAddressFromStore() {
        //门店地址初始化填入
        if (GlobalData.currentStore == null ||
                TextUtils.isEmpty(GlobalData.currentStore.getAddressId()) ||
                "0".equals(GlobalData.currentStore.getAddressId())) {
            // If there is no current store or its addressId is empty or "0", the region fields are
            // cleared and provinceCode is set to 0, so a save sends "[]" as addresses.
            citySelectEt.setText("");
            districtSelectEt.setText("");
            street1Et.setText("");
            provinceCode = 0;
        } else {
            // Copies the store's region into the shared fields as the default address.
            // buildAddressJson adds addressId only in edit mode, so for a new customer it is not
            // sent.
            addressId = "" + GlobalData.currentStore.getAddressId();
            provinceName = GlobalData.currentStore.getProvince();
            provinceCode = GlobalData.currentStore.getProvinceCode();
            cityName = GlobalData.currentStore.getCity();
            cityCode = GlobalData.currentStore.getCityCode();
            countyName = GlobalData.currentStore.getCounty();
            countyCode = GlobalData.currentStore.getCountyCode();
            townName = GlobalData.currentStore.getTown();
            townCode = GlobalData.currentStore.getTownCode();

            if (!TextUtils.isEmpty(provinceName)) {
                // The city field shows province, city and county joined without separators; the
                // town is shown separately.
                citySelectEt.setText(provinceName + cityName + countyName);
            } else {
                citySelectEt.setText("");
            }
            if (!TextUtils.isEmpty(townName)) {
                districtSelectEt.setText(townName);
            } else {
                districtSelectEt.setText("");
            }

            street1Et.setText("");
        }
    }

    //修改的时候加载客户的详细信息
    private void loadCustomerDetail() {
        // Fetches the stored customer and fills every field. ResponseException.checkResponse runs
        // before the Gson parse, and each outcome hides the loading indicator.
        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("customerId", customerId);

        com.example.kingnew.network.http.ApiClient.post("user", "get-store-customer-with-app", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String responsestr) {
                try {
                    ResponseException.checkResponse(responsestr, mContext);
                    CustomerMessageBean customerMessageBean = GsonUtils.fromJsonClass(responsestr, CustomerMessageBean.class);

                    //客户类型
                    customerType = customerMessageBean.getIsCompany();
                    userId = "" + customerMessageBean.getUserId();
                    userNameTv.setText(customerMessageBean.getStoreUserName());

                    if (StringUtil.isEmpty(customerMessageBean.getScreenName())) {
                        telphoneTv.setText("");
                    } else {
                        telphoneTv.setText(customerMessageBean.getScreenName());
                    }

                    // Every type is deselected first, then index 1 (company) or index 0 (personal)
                    // is selected, following the order in which initData added them.
                    for (BillTypeBean billType : billTypes) {
                        billType.setIsSelected(false);
                    }

                    if (customerType == TYPE_COMPANY) {
                        socialIdnoEt.setText(customerMessageBean.getCreditCode());
                        companyPhoneEt.setText(customerMessageBean.getCompanyPhone());
                        // The non-null tag stops unitNameWatcher from starting a company search
                        // while code sets the stored name.
                        unitNameEt.setTag("");
                        unitNameEt.setText(customerMessageBean.getCompanyName());
                        unitNameEt.setTag(null);

                        companyCustomerSubInfoLl.setVisibility(View.VISIBLE);
                        userNameHintTv.setText("联系人");
                        userNameTv.setHint("请输入联系人姓名");
                        customerTypeTv.setText("单位客户");

                        billTypes.get(1).setIsSelected(true);
                    } else {
                        companyCustomerSubInfoLl.setVisibility(View.GONE);
                        userNameHintTv.setText("客户姓名");
                        userNameTv.setHint("请输入客户姓名");
                        customerTypeTv.setText("个人客户");

                        billTypes.get(0).setIsSelected(true);
                    }

                    billTypeAdapter.notifyDataSetChanged();

                    // The address is applied only when the customer has a province. Otherwise the
                    // region state keeps its defaults, so a save sends "[]".
                    if (!TextUtils.isEmpty(customerMessageBean.getProvince())) {
                        citySelectEt.setText(customerMessageBean.getProvince() + customerMessageBean.getCity() + customerMessageBean.getCounty());
                        addressId = "" + customerMessageBean.getAddressId();
                        districtSelectEt.setText(customerMessageBean.getTown());
                        street1Et.setText(customerMessageBean.getStreet1());

                        provinceName = customerMessageBean.getProvince();
                        provinceCode = customerMessageBean.getProvinceCode();
                        cityName = customerMessageBean.getCity();
                        cityCode = customerMessageBean.getCityCode();
                        countyName = customerMessageBean.getCounty();
                        countyCode = customerMessageBean.getCountyCode();
                        townName = customerMessageBean.getTown();
                        townCode = customerMessageBean.getTownCode();


                    }

                    commentsEt.setText(customerMessageBean.getNote());

                    // A status of 1 turns the toggle on; any other value turns it off.
                    enableTb.setChecked(customerMessageBean.getStatus() == 1);
                    idCardNumEt.setText(customerMessageBean.getIdCardNo());

                    if (isEditMode) {
                        portraitImgId = "" + customerMessageBean.getPortraitImgId();
                        portraitImgUrl = customerMessageBean.getPortraitImgURL();
                        if (!TextUtils.isEmpty(portraitImgUrl)) {
                            // Glide center-crops the stored portrait, rounds its corners with
                            // roundCornerRadius and shows a default image until it loads.
                            com.bumptech.glide.Glide.with(mContext)
                                    .load(PhotoCache.getImageUrl(portraitImgUrl))
                                    .asBitmap()
                                    .transform(new BitmapTransformation[]{
                                            new com.bumptech.glide.load.resource.bitmap.CenterCrop(mContext),
                                            new RoundCornerTransform(mContext, roundCornerRadius)
                                    })
                                    .placeholder(R.drawable.im_customer_default)
                                    .into(customerImageIv);
                        }
                    }


                    // The server list may be null; showCrops replaces that with an empty list.
                    crops = customerMessageBean.getCrops();
                    showCrops();

                    hideLoading();
                } catch (ResponseException e) {
                    ToastUtil.showToast(mContext, e.getMessage());
                    hideLoading();
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(e.getMessage(), mContext, "获取客户信息失败"));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(error, mContext, "获取客户信息失败"));
                hideLoading();
            }
        });

    }

    /**
     * Opens the contact list for a single pick limited to cell phones. The name and phone come
     * back under REQUEST_CODE_CONTACT.
     */
    public void openContactsSingle() {
        c_2.c(mContext, "080302");

        Intent intent = new Intent(mContext, CustomerTongXunListActivity.class);
        intent.putExtra("isgroup", false);
        intent.putExtra("cellPhoneOnly", true);
        startActivityForResult(intent, REQUEST_CODE_CONTACT);
    }

    /**
     * Opens the same contact list in group mode. A returned result closes this screen.
     */
    public void openContactsGroup() {
        c_2.c(mContext, "080301");
        Intent intent = new Intent(mContext, CustomerTongXunListActivity.class);
        intent.putExtra("isgroup", true);
        intent.putExtra("cellPhoneOnly", true);
        startActivityForResult(intent, REQUEST_CODE_GROUP);
    }

    private void checkPhoneAndSave(boolean finishWhenSaved) {
        // An empty phone asks for confirmation first. The dialog's OK then calls saveCustomer
        // through commonDialogBtnOkListener.
        if (telphoneTv.getText().toString().equals("")) { //检查电话号，为空则弹窗让用户确认是否要保存

            showNoPhoneDialog(finishWhenSaved);
        } else {
            saveCustomer(finishWhenSaved);
        }
    }

    private boolean hasIdCardInput() {
        // All three conditions must hold. The input panel is hidden after a successful
        // verification, so a verified customer saves without the give-up dialog.
        return (idCardLl.getVisibility() == View.VISIBLE)//提交身份证号的输入框可见
                && !StringUtil.isEmpty(idCardNumEt.getText().toString())//填入了身份证号
                && !StringUtil.isEmpty(userNameTv.getText().toString());//填入了客户姓名
    }

    //保存客户信息，finishWhenSaved为true表示保存成功后直接退出
    private void saveCustomer(final boolean finishWhenSaved) {
        try {
            // validateInput shows its own toast on failure. Past this point the loading indicator
            // stays up until the request's callback hides it.
            if (!validateInput()) return;
            //上传身份证信息：姓名 身份证 位置 性别 出生 民族 头像
            showLoading();
            buildAddressJson();
            Map<String, Object> params = new HashMap<>();

            //信息拼装
            if (identifyData != null && !StringUtil.isEmpty(identifyData.getName())) {
                params.put("identityName", identifyData.getName());
                params.put("identityIdCardNo", identifyData.getIdCardNo());
                params.put("identityLocation", StringUtil.nullToEmpty(identifyData.getLocation()));
                params.put("identityHeadImg", StringUtil.nullToEmpty(identifyData.getHeadImgBase64()));
                params.put("identityBirth", StringUtil.nullToEmpty(identifyData.getBirth()));
                params.put("identityGender", StringUtil.nullToEmpty(identifyData.getGender()));
                params.put("identityNation", StringUtil.nullToEmpty(identifyData.getNation()));
                params.put("identitySourceType", 2);
                params.put("identityStatus", 1);
                params.put("idCardNo", identifyData.getIdCardNo());
                identityStatus = 1;
            } else {
                params.put("identityName", "");
                params.put("identityIdCardNo", "");
                params.put("identityLocation", "");
                params.put("identityHeadImg", "");
                params.put("identityBirth", "");
                params.put("identityGender", "");
                params.put("identityNation", "");
                params.put("identitySourceType", 2);
                params.put("identityStatus", 0);
                params.put("idCardNo", idCardNumEt.getText().toString());
                identityStatus = 0;
            }

            //公司客户属性
            if (customerType == TYPE_COMPANY) {
                String creditCode = socialIdnoEt.getText().toString();
                String companyPhone = companyPhoneEt.getText().toString();
                String companyName = unitNameEt.getText().toString();

                if (TextUtils.isEmpty(creditCode)) {
                    errorMessage = "社会统一信用代码不能为空";
                    return;
                }
                if (TextUtils.isEmpty(companyName)) {
                    errorMessage = "单位客户名称不能为空";
                    return;
                }
                params.put("creditCode", creditCode);
                params.put("companyPhone", companyPhone);
                params.put("companyName", companyName);
            } else {
                params.put("creditCode", "");
                params.put("companyPhone", "");
                params.put("companyName", "");
            }

            params.put("companyId", GlobalData.companyId);
            params.put("storeId", GlobalData.storeId);
            params.put("screenName", telphoneTv.getText().toString());
            params.put("name", userNameTv.getText().toString());
            params.put("remark", "");
            params.put("membershipNumber", "");
            // Without a province, the string "[]" is sent; otherwise the one-element array from
            // buildAddressJson is sent.
            if (provinceCode == 0) {
                params.put("addresses", addressesJsonString);
            } else {
                params.put("addresses", addressesArray);
            }

            params.put("comments", commentsEt.getText().toString());
            // The toggle on means status 1 (enabled) and off means 0.
            params.put("status", enableTb.isToggleOn() ? 1 : 0);
            params.put("appId", GlobalData.userName);
            params.put("portraitImgId", portraitImgId);

            // Two parallel lists in which position i of crops and plantingAreas belong to the same
            // crop. For example, A with 10 and B with 5 give ["A","B"] and [10,5].
            List<Object> cropNames = new ArrayList<>();
            List<Object> areas = new ArrayList<>();
            if (!CollectionUtil.isEmptyCollection(crops)) {
                for (PlantCropBean bean : crops) {
                    cropNames.add(bean.getCrop());
                    areas.add(bean.getPlantingArea());
                }
            }

            params.put("crops", cropNames);
            params.put("plantingAreas", areas);


            String action;
            // An update sends userId and customerId, which loadCustomerDetail filled. An add sends
            // an empty serviceContext object instead.
            if (isEditMode) {
                params.put("userId", userId);
                params.put("customerId", customerId);

                action = "update-customer-with-app";
            } else {
                params.put("serviceContext", "{}");
                action = "add-customer-with-app";
            }

            com.example.kingnew.network.http.ApiClient.post("user", action, params, new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String responsestr) {
                    try {
                        hideLoading();
                        ResponseException.checkResponse(responsestr, mContext);
                        showToast(isEditMode ? "保存成功" : "添加成功");

                        //继续添加
                        if (!finishWhenSaved) {
                            resetForm();
                            return;
                        }

                        // In select mode the new customer's id is read from the "customerId" field
                        // of the add response, which the returned result needs.
                        if (isFromSelect && !isEditMode) {
                            JSONObject jsonObject = new JSONObject(responsestr);
                            customerId = jsonObject.getString("customerId");
                        }


                        // Edit mode returns issuccess. Select mode returns the full new customer.
                        // An add that did not come from the list opens the customer list. An add
                        // from the list returns issuccess. Every branch then finishes the screen.
                        if (isEditMode) {
                            Intent intent = new Intent();
                            intent.putExtra("issuccess", true);
                            setResult(RESULT_OK, intent);

                        } else {

                            //这里是添加成功后，跳转票据页面加载客户：
                            if (isFromSelect) {
                                Intent intent = new Intent();
                                intent.putExtra("storeUserName", userNameTv.getText().toString());
                                intent.putExtra("customerId", customerId);
                                intent.putExtra("screenName", telphoneTv.getText().toString());
                                // The returned address leaves out the province. For example, city
                                // C, county D, town E and street F give "CDEF".
                                String address = cityName + countyName + townName + street1Et.getText().toString();
                                intent.putExtra("address", address);
                                intent.putExtra("accountval", "0");

                                //在选择客户页面新增一个客户并返回的话
                                CustomerListBean customermessage = new CustomerListBean();
                                customermessage.setCustomerId(customerId);
                                customermessage.setCustomerName(userNameTv.getText().toString());
                                customermessage.setScreenName(telphoneTv.getText().toString());
                                customermessage.setStatus(1);//新建是启用状态
                                customermessage.setAccount("0");
                                customermessage.setAddress(address);
                                customermessage.setIdCardNo(idCardNumEt.getText().toString());
                                customermessage.setIdentityStatus(identityStatus);
                                intent.putExtra("customermessage", GsonUtils.toJson(customermessage));
                                intent.putExtra("idCardNo", idCardNumEt.getText().toString());
                                intent.putExtra("identityStatus", identityStatus);

                                setResult(RESULT_OK, intent);
                            } else if (!comeFromList) {
                                Intent intent = new Intent(mContext, CustomerListActivity.class);
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("issuccess", true);
                                setResult(RESULT_OK, intent);
                            }
                        }
                        finish();
                    } catch (ResponseException e) {
                        e.printStackTrace();
                        hideLoading();
                        // Code 17 is treated as a duplicate name. Company customers get a toast,
                        // and personal customers get a dialog that suggests adding a
                        // distinguishing suffix to the name.
                        if (e.getCode() == 17) {
                            if (customerType == TYPE_COMPANY) {
                                showToast("单位客户名称不能重复");
                            } else {
                                showDuplicateNameDialog();
                            }
                        } else {
                            showToast(e.getMessage());
                        }
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                        showToast(ToastUtil.DEFAULT_ERROR);
                    }


                }


                @Override
                public void onError(String error) {
                    hideLoading();
                    showToast(ToastUtil.getErrorMessage(error, ToastUtil.DEFAULT_ERROR));
                }
            });

        } catch (Exception e) {
            hideLoading();
            showToast(ToastUtil.DEFAULT_ERROR);
            com.umeng.socialize.utils.c_2.b("devlog", e.getMessage());
        }

    }

    /**
     * The name is always required. The region checks run only if at least one of the three address
     * fields is filled; for example, a street alone with no region toasts "请选择城市". A town is
     * required only when the last town list was non-empty, and the street may hold at most 50
     * characters. Company customers also need a credit code and a name.
     */
    private boolean validateInput() {
        if (StringUtil.isEmpty(userNameTv.getText().toString())) {
            showToast("客户姓名不能为空");
            return false;
        }

        if (!(citySelectEt.getText().toString().equals("")
                && districtSelectEt.getText().toString().equals("")
                && street1Et.getText().toString().equals("")
        )) {
            if (citySelectEt.getText().toString().equals("")) {
                showToast("请选择城市");
                return false;
            } else if (districtSelectEt.getText().toString().equals("")) {
                if (zhenNames != null && !zhenNames[0].equals("")) {
                    showToast("请选择乡镇");
                    return false;
                }
            }

            if (street1Et.getText().toString().length() > 50) {
                showToast("详细地址不能超过50字");
                return false;
            }
        }

        //公司客户属性
        if (customerType == TYPE_COMPANY) {
            String creditCode = socialIdnoEt.getText().toString();
            String companyName = unitNameEt.getText().toString();

            if (TextUtils.isEmpty(creditCode)) {
                showToast("社会统一信用代码不能为空");
                return false;
            }
            if (TextUtils.isEmpty(companyName)) {
                showToast("单位客户名称不能为空");
                return false;
            }

        }

        return true;
    }

    private void showNoPhoneDialog(boolean finishWhenSaved) {
        if (phoneEmptyDialog == null) {
            phoneEmptyDialog = new CommonDialogFullScreen();
            phoneEmptyDialog.setContent("手机号不填将无法给客户发送短信，是否保存？");
            phoneEmptyDialog.setRightText("确定");
        }
        // Request code 0 closes after saving and 1 stays.
        phoneEmptyDialog.setListener(this, finishWhenSaved ? 0 : 1);

        DialogUtil.showDialogFragment(getSupportFragmentManager(), phoneEmptyDialog, CommonDialog.TAG);
    }

    private void showDuplicateNameDialog() {
        // A new dialog is built each time, so its example text includes the name entered at that
        // moment.
        CommonDialog dialog = new CommonDialogFullScreen();
        dialog.setContent("客户同名时请在“客户姓名”栏添加备注来区分，如“" + userNameTv.getText().toString() + "-华西村”");
        dialog.hideLeftButton();
        dialog.setTitle("客户姓名已存在");
        dialog.setRightText("知道了");
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    private void showDeleteDialog() {
        if (deleteDialog == null) {
            deleteDialog = new CommonDialogFullScreen();
            deleteDialog.setContent("删除将导致相关单据无法撤销！如有测试数据，请先撤销相关单据，再进行删除操作！\n" +
                    "确定删除该客户吗？");
            // Id 2 makes commonDialogBtnOkListener call deleteCustomer.
            deleteDialog.setListener(this, 2);
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(), deleteDialog, CommonDialog.TAG);
    }

    /**
     * Deletes on the server with the current user as actor and the customer as operand. Success
     * also needs the response to contain "SUCCESS". The local CustomerDao row is then removed and
     * the screen returns issuccess.
     */
    private void deleteCustomer() {
        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", GlobalData.userId);
        params.put("storeId", GlobalData.storeId);
        params.put("operandId", customerId);

        com.example.kingnew.network.http.ApiClient.post("user", "delete-customer-supplier", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String responsestr) {
                try {
                    ResponseException.checkResponse(responsestr, mContext);
                    if (responsestr.contains("SUCCESS")) {
                        ToastUtil.showToast(mContext, "客户已删除");
                        CustomerDao.getInstance(mContext).deleteCustomer(customerId);
                        Intent intent = new Intent();
                        intent.putExtra("issuccess", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(mContext, "删除失败");
                    }
                    hideLoading();
                } catch (ResponseException e) {
                    ToastUtil.showToast(mContext, e.getMessage());
                    hideLoading();
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(e.getMessage(), mContext, "删除失败"));
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(error, mContext, "删除失败"));
                hideLoading();
            }
        });

    }

    //城市改变或者首次写入json
    private void buildAddressJson() {
        // Builds a one-element address array. addressId is added only in edit mode. An empty town
        // is replaced by 无, which also changes the townName field. A JSONException only sets
        // errorMessage.
        try {
            addressesArray = new JSONArray();
            addressJson = new JSONObject();

            if (isEditMode && addressId != null) {
                addressJson.put("addressId", addressId);
            }

            addressJson.put("provinceCode", provinceCode);
            addressJson.put("province", provinceName);
            addressJson.put("cityCode", cityCode);
            addressJson.put("city", cityName);
            addressJson.put("countyCode", countyCode);
            addressJson.put("county", countyName);
            addressJson.put("townCode", townCode);
            if ("".equals(townName)) {
                townName = "无";
            }
            addressJson.put("town", townName);

            // In org.json, put with a null value removes the key, so an empty street leaves
            // street1 out of the object.
            if (TextUtils.isEmpty(street1Et.getText().toString())) {
                addressJson.put("street1", null);
            } else {
                addressJson.put("street1", street1Et.getText().toString());
            }

            addressesArray.put(addressJson);

        } catch (JSONException e) {
            errorMessage = "城市转JSON串失败";
        }
    }

    /**
     * 添加/保存成功后，清空页面内容重新加载店铺地址等
     */
    private void resetForm() {
        userNameTv.setText("");
        telphoneTv.setText("");

        fillAddressFromStore();

        commentsEt.setText("");

        enableTb.setChecked(true);

        showIdCardResult(false);
    }

    //上传客户头像
    private void uploadCustomerImage(final byte[] imageBytes) {
        new BaseAsyncTask(this) {
            @Override
            protected Object doInBackground(Object[] params) {

                portraitImgId = uploadImageBytes(imageBytes);
                Log.i("devlog", "doInBackground: customerImageId = " + portraitImgId);
                return null;
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                if (!TextUtils.isEmpty(errorMessage)) {
                    ToastUtil.showToast(mContext, errorMessage);
                    errorMessage = null;
                }
            }
        }.execute();
    }

    /**
     * The bytes are encoded and sent with an empty file name and MIME type, and the server's
     * response is used as the image id. Any failure returns "0", the no-portrait value, and stores
     * the error text.
     */
    private String uploadImageBytes(byte[] imageBytes) {
        JSONObject requestJson = new JSONObject();
        try {
            requestJson.put("imageBytes", StringUtil.encodeBytes(imageBytes).toString());
            requestJson.put("fileName", "");
            requestJson.put("mimeType", "");

            return GlobalData.apiClient.request("goodsitem", "upload-image", requestJson).toString();
        } catch (Exception e) {
            errorMessage = ToastUtil.getErrorMessage(e.getMessage(), mContext, "上传图片失败");
            return "0";
        }
    }

    private void showNoDeletePermission() {
        // The dialog is built once and has only an acknowledge button, so it triggers no action.
        if (noDeletePermissionDialog == null) {
            noDeletePermissionDialog = CommonDialog.newInstance();
            noDeletePermissionDialog.setTitle("提示");
            noDeletePermissionDialog.setContent("店员无删除客户的权限，请使用店主账号操作");
            noDeletePermissionDialog.setRightText("知道了");
            noDeletePermissionDialog.hideLeftButton();
            noDeletePermissionDialog.setDialogCancelable(false);
        }

        DialogUtil.showDialogFragment(getSupportFragmentManager(),
                noDeletePermissionDialog, CommonDialog.TAG);
    }

    private void refreshToken() {
        // With a stored value in GlobalData.token, the request is skipped and the count is
        // fetched directly.
        if (!StringUtil.isEmpty(GlobalData.token)) {
            fetchRemainingCount();
            return;
        }

        Map<String, Object> params = new LinkedHashMap<>(4);
        if (!StringUtil.isEmpty(GlobalData.password)) {
            params.put("password", GlobalData.password);
        } else {
            params.put("password", "");
        }

        com.example.kingnew.network.http.ApiClient.post("user",
                "get-new-token",
                params,
                new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String responsestr) {
                        try {
                            JSONObject result = new JSONObject(responsestr);
                            // The response "token" is stored in GlobalData.token. On error
                            // nothing happens and the count is not fetched, so
                            // remainingIdentifyCount keeps its previous value.
                            GlobalData.token = result.optString("token");

                            fetchRemainingCount();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    // Errors are dropped without a toast. fetchRemainingCount never starts, so
                    // identifyRequesting and any pending flag are left unchanged.
                    @Override
                    public void onError(String error) {

                    }
                });
    }

    private void fillIdentifyResult() {
        // If the caller passed identifystatus "1", the verified panel is shown and identifyData is
        // built from the extras, so a save sends those identity fields with status 1.
        if ("1".equals(identifyStatus)) {
            cardNumLl.setVisibility(View.GONE);
            idCardLl.setVisibility(View.GONE);
            idCardSuccessLl.setVisibility(View.VISIBLE);
            xingmingTv.setText("姓名:  " + identifyName);
            shenfenzhenghaoTv.setText("身份证号:  " + cardNum);


            identifyData = new GetIdentifyBean.DataBean();
            identifyData.setName(identifyName);
            identifyData.setIdCardNo(cardNum);
            identifyData.setBirth(birth);
            identifyData.setGender(gender);
            identifyData.setHeadImgBase64(headImgBase64);
            identifyData.setLocation(identifyLocation);
            identifyData.setNation(nation);
        }
    }

    private void fetchRemainingCount() {
        // The flag is raised before the request. Both the success path (through finally, even when
        // parsing fails) and the error path reach handlePendingActions, which lowers it again.
        identifyRequesting = true;
        ApiClient.idCardScanApi.getUnusedTimes(GlobalData.storeId, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String responsestr) {
                try {
                    JSONObject jsonObject = new JSONObject(responsestr);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        remainingIdentifyCount = jsonObject.optInt("data");
                        // Code 200 stores the count and shows it; other codes show the server
                        // message, or the default error when the message is empty.
                        shengyucishuTv.setText("剩余" + remainingIdentifyCount + "次  ,");
                    } else {
                        String errMessage = StringUtil.isEmpty(jsonObject.optString("message")) ? ToastUtil.DEFAULT_ERROR : jsonObject.optString("message");
                        showToast(errMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(ToastUtil.DEFAULT_ERROR);
                } finally {

                    handlePendingActions();
                }

            }

            @Override
            public void onError(String error) {
                showToast(ToastUtil.DEFAULT_ERROR);
                handlePendingActions();
            }
        });
    }

    //剩余次数查询结束后，继续执行查询期间被挂起的操作
    private void handlePendingActions() {
        // Both pending flags are copied and cleared before acting, so the replayed commitIdentify
        // starts from a clean state. A pending commit wins over a pending photo, and a count of 0
        // or less shows the limit dialog instead.
        identifyRequesting = false;
        if (commitIdentifyPending || photoPickPending) {
            boolean commitPending = commitIdentifyPending;
            boolean photoPending = photoPickPending;
            commitIdentifyPending = false;
            photoPickPending = false;

            if (remainingIdentifyCount <= 0) {
                hideLoading();
                showRealNameLimitDialog();
                return;
            }

            if (commitPending) {
                commitIdentify();
            } else if (photoPending) {
                hideLoading();
                pickPhotoWithPermission();
            }
        }
    }

    /**
     * If the count is still loading, the commit is queued. It then needs a count above 0, a
     * customer name and a valid number. The button is disabled and relabelled while verification
     * runs, and both callbacks restore it.
     */
    private void commitIdentify() {
        if (identifyRequesting) {
            showLoading();
            commitIdentifyPending = true;
            return;
        }
        if (remainingIdentifyCount <= 0) {
            showRealNameLimitDialog();
            return;
        }
        if (StringUtil.isEmpty(userNameTv.getText().toString())) {
            hideLoading();
            showToast("请输入客户姓名");
            return;
        }

        if ((!checkIdCardFormat())) {
            hideLoading();
            return;
        }

        showLoading();
        commitIdentifyTv.setText("正在认证");
        commitIdentifyTv.setEnabled(false);

        ApiClient.idCardScanApi.verifyIdCard(idCardNumEt.getText().toString(), userNameTv.getText().toString(), GlobalData.storeId, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String responsestr) {
                try {
                    hideLoading();
                    commitIdentifyTv.setText("提交认证");
                    commitIdentifyTv.setEnabled(true);

                    JSONObject jsonObject = new JSONObject(responsestr);
                    int code = jsonObject.optInt("code");
                    // A 200 response parses the "data" field into identifyData, and handler then
                    // checks the name and number before it shows the verified panel.
                    if (code == 200) {
                        identifyData = GsonUtils.fromJsonClass(jsonObject.optString("data"), GetIdentifyBean.DataBean.class);
                        Message msg = new Message();
                        msg.what = 0;
                        handler.sendMessage(msg);
                    } else {
                        String errMessage = StringUtil.isEmpty(jsonObject.optString("message")) ? ToastUtil.DEFAULT_ERROR : jsonObject.optString("message");
                        showToast(errMessage);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(ToastUtil.DEFAULT_ERROR);
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                commitIdentifyTv.setText("提交认证");
                commitIdentifyTv.setEnabled(true);

                showToast(ToastUtil.DEFAULT_ERROR);
            }
        });
    }

    private void showReIdentifyDialog() {
        if (reIdentifyDialog == null) {
            reIdentifyDialog = new CommonDialogFullScreen();
            reIdentifyDialog.setContent("重新认证会清空已认证数据");
        }
        // The listener is set on every call. OK clears the verified data and shows the number
        // input again.
        reIdentifyDialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

            }

            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                showIdCardResult(false);
            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(), reIdentifyDialog, CommonDialog.TAG);
    }

    private void showGiveUpIdentifyDialog(final boolean finishWhenSaved) {
        if (giveUpIdentifyDialog == null) {
            giveUpIdentifyDialog = new CommonDialogFullScreen();
            giveUpIdentifyDialog.setContent("录入的身份证号信息未提交认证，是否放弃认证继续保存");
            giveUpIdentifyDialog.setLeftText("继续保存");
            giveUpIdentifyDialog.setRightText("提交认证");
        }
        // The left button (继续保存) arrives as the cancel callback and saves with the remembered
        // finishWhenSaved. The right button (提交认证) starts verification instead. The listener is
        // replaced on each call to capture the current flag.
        giveUpIdentifyDialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
                checkPhoneAndSave(finishWhenSaved);
            }

            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                commitIdentify();
            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(), giveUpIdentifyDialog, CommonDialog.TAG);
    }

    /**
     * Returns true when the number panel is hidden or the field is empty. Only a visible,
     * non-empty number that IdCardValidator rejects returns false, after a toast.
     */
    private boolean checkIdCardFormat() {
        boolean isZhengqueGeshi = false;
        if ((cardNumLl.getVisibility() == View.VISIBLE)
                && (!StringUtil.isEmpty(idCardNumEt.getText().toString()))) {
            isZhengqueGeshi = IdCardValidator.isValidIdCard(idCardNumEt.getText().toString());
            if (!isZhengqueGeshi) {
                ToastUtil.showToast(mContext, "输入的身份证号码有误");
                return false;
            }
        }
        return true;
    }
}
