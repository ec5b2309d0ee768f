/*
 * Screen for creating or editing a supplier record; a supplierId extra selects edit mode, which
 * loads the record from the server into the form, while create mode starts empty. Region fields
 * are filled through two picker activities. The first returns province, city and county. After
 * that, town names are read from the local wheelcity table, and the town picker's returned index
 * is looked up in zhenCodeMap to recover the town code. Typing a name of six or more characters
 * queries CompanySearchPresenter, and choosing a company from the popup list prefills name, credit
 * code, license and contact fields. Saving validates the form, builds the address JSON from the
 * shared region fields and sends an add or update request. It then clears the form or finishes
 * with a result that depends on how the screen was opened.
 */
package com.example.kingnew.basis.supplier;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerTongXunListActivity;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.CusCompanyInfoBean;
import com.example.kingnew.javabean.SupplierMesBean;
import com.example.kingnew.myadapter.CompanySearchAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.CustomToggleButton;
import com.example.kingnew.myview.TypeItemView;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.other.cha.CompanySearchPresenter;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.CommonDialogFullScreen;
import com.example.kingnew.util.timearea.CitySelect;
import com.example.kingnew.util.timearea.City_ZhenSelect;
import com.umeng.socialize.utils.c_2;
import zn.text.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加供应商
 */
public class SupplierAddActivity extends BaseActivity implements View.OnClickListener, CustomToggleButton.ToggleListener, CompanySearchPresenter.SearchCallback, CommonDialog.OnDialogButtonListener {
    /**
     * These fields are filled by ButterKnife.bind in onCreate and stay null before that call.
     */
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.name_tv)
    ClearableEditText nameTv;
    @Bind(R.id.contact_name)
    ClearableEditText contactName;
    @Bind(R.id.telphone_tv)
    ClearableEditText telphoneTv;
    @Bind(R.id.add_bytongxun_btn)
    RelativeLayout addBytongxunBtn;
    @Bind(R.id.add_bytongxun1_btn)
    Button addBytongxun1Btn;
    @Bind(R.id.cityselect_tv)
    EditText cityselectTv;
    @Bind(R.id.selectplace_ll)
    LinearLayout selectplaceLl;
    @Bind(R.id.district_tv)
    EditText districtTv; // 乡镇地址

    @Bind(R.id.district_select_ll)
    LinearLayout districtSelectLl;
    @Bind(R.id.street1_tv)
    ClearableEditText street1Tv;//详细地址
    @Bind(R.id.comments_tv)
    ClearableEditText commentsTv;//备注
    @Bind(R.id.credit_code_et)
    ClearableEditText creditCodeEt;
    /**
     * Its toggle state is sent as status 1 or 0 on save, and the activity listens to it through
     * onToggleStateChanged.
     */
    @Bind(R.id.supplier_tg_btn)
    CustomToggleButton supplierTgBtn;

    @Bind(R.id.save_btn)
    Button saveBtn;
    @Bind(R.id.save_and_add_btn)
    Button saveAndAddBtn;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.disable_tip_tv)
    TextView disableTipTv;
    @Bind(R.id.enable_ll)
    RelativeLayout enableLl;
    @Bind(R.id.delete_btn)
    Button deleteBtn;

    /**
     * Read from the intent in edit mode. After a create started from a goods-in order, it is
     * replaced by the id in the server response and returned to the caller.
     */
    private String supplierId;
    /**
     * True exactly when the starting intent carried a supplierId extra. It selects the update
     * request, the edit-only layout and the result sent back.
     */
    private boolean isEditMode;
    private String errorMessage;//记录错误信息
    /**
     * Province, city, county and town names and codes are shared by the city picker request, the
     * town queries, applyAddressResult and buildAddressJson. A provinceCode of 0 means no region
     * has been chosen.
     */
    private String provinceName = "";
    private int provinceCode = 0;
    private String cityName = "";
    private int cityCode = 0;
    private String countyName = "";
    private int countyCode = 0;
    private String townName = "";
    private int townCode = 0;
    /**
     * Maps a row position in the last town query to that town's region id. The town picker reports
     * a position, and onActivityResult looks the code up here, so keys must line up with the order
     * of zhenNames.
     */
    protected Map<Integer, Integer> zhenCodeMap = new HashMap<>();
    /**
     * Town names from the last query, or a single empty string when the query found none;
     * validateInput relies on that empty first entry to skip the town check.
     */
    private String[] zhenNames;
    /**
     * Id of the supplier's saved address from loadSupplier. It is sent only in edit mode and only
     * when non-zero, so an update can refer to the existing address.
     */
    private int addressId;
    private boolean comeFromGoodsInOrder;

    /**
     * Sent as the addresses value when no province is chosen: the string form of an empty JSON
     * array, used in place of the built address array.
     */
    private String addressesJson = "[]";
    private JSONArray addressArray = new JSONArray();
    private JSONObject addressObject = new JSONObject();
    private ArrayList<String> zhenList = new ArrayList<>();

    /**
     * The supplier's user id, taken from loadSupplier and sent only with the update request.
     */
    private String userId;
    private InputMethodManager inputMethodManager;

    @Bind(R.id.business_license_et)
    ClearableEditText businessLicenseEt;
    @Bind(R.id.operate_type_view)
    TypeItemView operateTypeView;
    @Bind(R.id.product_type_view)
    TypeItemView productTypeView;
    @Bind(R.id.business_license_text_tv)
    TextView businessLicenseTextTv;
    @Bind(R.id.business_license_tv)
    TextView businessLicenseTv;
    @Bind(R.id.choose_type_list)
    RecyclerView chooseTypeList;
    @Bind(R.id.other_view)
    View otherView;
    @Bind(R.id.select_pop_ll)
    LinearLayout selectPopLl;
    /**
     * Created in initViews with this activity as its callback, so search results arrive in
     * onSearchResult.
     */
    private CompanySearchPresenter searchHelper;
    private CompanySearchAdapter companyAdapter;

    /**
     * Created on first use in showDeleteDialog and then reused for later delete taps.
     */
    private CommonDialogFullScreen deleteDialog;

    private boolean comeFromList;//判断从那个页面进入此页面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplieradd);
        // Binding must come before bindListeners and initViews, because both use the @Bind fields,
        // which are null until this call.
        ButterKnife.bind(this);
        bindListeners();
        initViews();
    }

    private void bindListeners() {
        // Focus listeners on the two region fields call performClick, so moving focus into them
        // opens the same picker as a tap.
        cityselectTv.setOnFocusChangeListener(cityFocusListener);
        districtTv.setOnFocusChangeListener(districtFocusListener);
        cityselectTv.setOnClickListener(cityClickListener);
        selectplaceLl.setOnClickListener(cityClickListener);
        districtTv.setOnClickListener(districtClickListener);
        districtSelectLl.setOnClickListener(districtClickListener);
        street1Tv.setOnFocusChangeListener(streetFocusListener);
        street1Tv.setOnClickListener(streetClickListener);
        supplierTgBtn.setListener(this);
        deleteBtn.setOnClickListener(deleteClickListener);
        // The two contact buttons and the delete button get listeners here, because they are not
        // in the @OnClick list.
        addBytongxun1Btn.setOnClickListener(this);
        addBytongxunBtn.setOnClickListener(this);
        nameTv.addTextChangedListener(nameTextWatcher);
    }

    private void initViews() {
        // TYPE_NULL keeps the soft keyboard from opening on the two region fields, which are
        // filled only by the pickers.
        cityselectTv.setInputType(InputType.TYPE_NULL);
        districtTv.setInputType(InputType.TYPE_NULL);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        searchHelper = new CompanySearchPresenter(this);

        companyAdapter = new CompanySearchAdapter(mContext);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext,
                LinearLayoutManager.VERTICAL, false);
        chooseTypeList.setLayoutManager(linearLayoutManager);
        chooseTypeList.setItemAnimator(new DefaultItemAnimator());
        companyAdapter.setListener(adapterListener);
        chooseTypeList.setAdapter(companyAdapter);

        Intent intent = getIntent();
        // Edit mode depends only on whether the extra is present, not on its value.
        isEditMode = intent.hasExtra("supplierId");
        comeFromList = intent.getBooleanExtra("comeFromList", false);
        comeFromGoodsInOrder = intent.getBooleanExtra("comefromgoodsinorder", false);
        if (isEditMode) {
            enableLl.setVisibility(View.VISIBLE);
            actionbarTitle.setText("编辑供应商");
            saveAndAddBtn.setVisibility(View.GONE);
            saveBtn.setTextColor(Color.WHITE);
            deleteBtn.setVisibility(View.VISIBLE);
            // Delete and save get weighted LayoutParams, so they share the bottom row in edit
            // mode, where save-and-add is hidden.
            LinearLayout.LayoutParams deleteParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 2);
            deleteBtn.setLayoutParams(deleteParams);
            LinearLayout.LayoutParams saveParams = new LinearLayout.LayoutParams
                    (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
            saveBtn.setLayoutParams(saveParams);
            saveBtn.setBackgroundColor(getResources().getColor(R.color.the_theme_color));
            supplierId = intent.getStringExtra("supplierId");
            loadSupplier();
        } else {
            deleteBtn.setVisibility(View.GONE);
            // Create mode starts on the operating-license type with an empty number field.
            setLicenseType(true);
        }

        // A caller from a goods-in order sees only the single save button, styled as in edit mode.
        if (comeFromGoodsInOrder) {
            saveAndAddBtn.setVisibility(View.GONE);
            saveBtn.setTextColor(Color.WHITE);
            saveBtn.setBackgroundColor(getResources().getColor(R.color.the_theme_color));
        }
    }

    private void loadSupplier() {
        // Fetches the supplier by store and supplier id and copies it into the form and the region
        // fields. The loading indicator shown before the request is hidden in finally, in onError,
        // or in the outer catch when the request call itself throws.
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("storeId", GlobalData.storeId);
            params.put("supplierId", supplierId);

            showLoading();
            ApiClient.request("user", "get-store-supplier-with-app", params, new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String responseInfo) {
                    try {
                        ResponseException.checkResponse(responseInfo, mContext);
                        SupplierMesBean supplierBean = GsonUtils.fromJsonClass(responseInfo, SupplierMesBean.class);
                        if (supplierBean != null) {
                            userId = supplierBean.getUserId();
                            // A non-null tag around setText makes nameTextWatcher return early, so
                            // filling in a saved name does not start a company search.
                            nameTv.setTag("");
                            nameTv.setText(supplierBean.getSupplierName());
                            nameTv.setTag(null);
                            contactName.setText(supplierBean.getStoreUserName());
                            telphoneTv.setText(supplierBean.getScreenName());
                            // Region text and codes are taken only when a province is present.
                            // Otherwise provinceCode stays 0, and a later save sends the empty
                            // address array.
                            if (!StringUtil.isEmpty( supplierBean.getProvince())) {//设置地区
                                // The region field shows the province, city and county names
                                // joined with no separator.
                                cityselectTv.setText(supplierBean.getProvince() + supplierBean.getCity() + supplierBean.getCounty());
                                addressId = supplierBean.getAddressId();
                                districtTv.setText(supplierBean.getTown());
                                street1Tv.setText(supplierBean.getStreet1());

                                provinceName =supplierBean.getProvince();
                                provinceCode = supplierBean.getProvinceCode();
                                cityName = supplierBean.getCity();
                                cityCode = supplierBean.getCityCode();
                                countyName = supplierBean.getCounty();
                                countyCode = supplierBean.getCountyCode();
                                townName = supplierBean.getTown();
                                townCode = supplierBean.getTownCode();
                            }

                            commentsTv.setText(supplierBean.getNote());
                            creditCodeEt.setText(supplierBean.getCreditCode());
                            // A status of 1 turns the toggle on; any other value turns it off.
                            supplierTgBtn.setChecked(supplierBean.getStatus() == 1);

                            String businessLicenseCode = supplierBean.getBusinessLicenseNo();
                            // setLicenseType clears the number field, so the stored number is set
                            // only after the type. Member type 1 selects operating and 2 selects
                            // production, and each passes the raw number through the matching
                            // CompanySearchPresenter helper.
                            if (supplierBean.getMemberType() == 1) {
                                setLicenseType(true);
                                businessLicenseEt.setText(CompanySearchPresenter.getOperateLicenseNo(businessLicenseCode));
                            } else if (supplierBean.getMemberType() == 2) {
                                setLicenseType(false);
                                businessLicenseEt.setText(CompanySearchPresenter.getProduceLicenseNo(businessLicenseCode));
                            } else {
                                // Any other member type falls back to inferring the type from the
                                // stored number's length.
                                applyLicenseNo(businessLicenseCode);
                            }
                        }
                    } catch (ResponseException e) {
                        showMessage(e.getMessage());
                    } catch (Exception e) {
                        showMessage(ToastUtil.getErrorMessage(e.getMessage(), mContext, "获取供应商信息失败"));
                        e.printStackTrace();
                    } finally {
                        hideLoading();
                    }
                }

                @Override
                public void onError(String message) {
                    hideLoading();
                    showMessage(ToastUtil.getErrorMessage(message, mContext, "获取供应商信息失败"));
                }
            });
        } catch (Exception e) {
            hideLoading();
            showMessage(ToastUtil.getErrorMessage(e.getMessage(), mContext, "获取供应商信息失败"));
        }
    }

    private void applyLicenseNo(String businessLicenseCode) {
        // The type is chosen from the raw number's length: 18 characters selects operating, 11
        // selects production, and anything else, including null or empty, selects operating with
        // an empty field. An 11-character code, for example, switches to production and shows the
        // helper's result. setLicenseType runs first in each branch because it clears the field.
        if (!StringUtil.isEmpty(businessLicenseCode) && businessLicenseCode.length() == 18) {
            setLicenseType(true);
            businessLicenseEt.setText(CompanySearchPresenter.getOperateLicenseNo(businessLicenseCode));
        } else if (!StringUtil.isEmpty(businessLicenseCode) && businessLicenseCode.length() == 11) {
            setLicenseType(false);
            businessLicenseEt.setText(CompanySearchPresenter.getProduceLicenseNo(businessLicenseCode));
        } else {
            setLicenseType(true);
            businessLicenseEt.setText("");
        }
    }

    @Override
    @OnClick({R.id.back_btn, R.id.save_btn, R.id.save_and_add_btn, R.id.select_pop_ll, R.id.other_view,
            R.id.operate_type_view, R.id.product_type_view})
    public void onClick(View view) {
        // Shared by the @OnClick views and by the two contact buttons registered in bindListeners;
        // each case is chosen by view id.
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.add_bytongxun_btn:
            case R.id.add_bytongxun1_btn:
                selectContact();
                break;
            // Save passes true to finish after success; save-and-add passes false to clear the
            // form and stay open.
            case R.id.save_btn:
                saveSupplier(true);
                break;
            case R.id.save_and_add_btn:
                saveSupplier(false);
                break;
            // Tapping the popup or the area outside it closes the company list and hides the
            // keyboard.
            case R.id.select_pop_ll:
            case R.id.other_view:
                selectPopLl.setVisibility(View.GONE);
                inputMethodManager.hideSoftInputFromWindow(nameTv.getWindowToken(), 0);
                break;
            case R.id.operate_type_view:
                // The type switches only when the other type is currently selected, because
                // setLicenseType clears the entered number. Tapping the type that is already
                // selected keeps the number.
                if (productTypeView.isSelected()) {
                    setLicenseType(true);
                }
                break;
            case R.id.product_type_view:
                if (operateTypeView.isSelected()) {
                    setLicenseType(false);
                }
                break;
            default:
                break;
        }
    }

    private void setLicenseType(boolean isOperate) {
        // Operating allows 14 characters and production allows 7, which are the exact lengths
        // validateInput demands. The short label set on businessLicenseTv is the same prefix
        // saveSupplier prepends when sending.
        if (isOperate) {
            operateTypeView.setIsSelected(true);
            productTypeView.setIsSelected(false);
            businessLicenseTextTv.setText("农药经营许可证编号");
            businessLicenseTv.setText("农药经许");
            businessLicenseEt.setHint("请完善信息，如（京）11010510001");
            InputFilter[] inputFilters = new InputFilter[1];
            inputFilters[0] = new InputFilter.LengthFilter(14);
            // setFilters replaces the field's current filters, so only the new length limit
            // applies after a type switch.
            businessLicenseEt.setFilters(inputFilters);
        } else {
            operateTypeView.setIsSelected(false);
            productTypeView.setIsSelected(true);
            businessLicenseTextTv.setText("农药生产许可证编号");
            businessLicenseTv.setText("农药生许");
            businessLicenseEt.setHint("请完善信息，如（京）0001");
            InputFilter[] inputFilters = new InputFilter[1];
            inputFilters[0] = new InputFilter.LengthFilter(7);
            businessLicenseEt.setFilters(inputFilters);
        }
        businessLicenseEt.setText("");
    }

    private View.OnFocusChangeListener cityFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            // Focus runs the same click handler, so the picker also opens on first focus and not
            // only on a tap.
            if (isFocus) {
                cityselectTv.performClick();
            }
        }
    };

    private View.OnFocusChangeListener districtFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            if (isFocus) {
                districtTv.performClick();
            }
        }
    };

    // 点击所在地区时弹出选择城市的下拉框
    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Passes the current selection to CitySelect only when a province is set. The result
            // returns to onActivityResult under request code 1.
            Intent intent = new Intent(SupplierAddActivity.this, CitySelect.class);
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
            startActivityForResult(intent, 1);
        }
    };

    //点击乡镇时弹出选择乡镇的下拉框
    private View.OnClickListener districtClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // The town list is rebuilt from the local table for the chosen county, or for the city
            // when the county code is 0. Region ids match as the parent code followed by exactly
            // three characters; for code 1234, the pattern is '1234___'.
            if (TextUtils.isEmpty(cityselectTv.getText().toString())) {
                ToastUtil.showToast(mContext, "请先选择地区");
            } else {
                zhenList = new ArrayList<>();
                SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
                Cursor cursor;
                if (countyCode == 0) {
                    cursor = sqLiteDatabase.rawQuery("select * from wheelcity where regionid like '" + cityCode + "___'", null);
                    // Column 2 is read as the town name and column 0 as its code. The row position
                    // i becomes the key in zhenCodeMap, matching the index the picker reports
                    // back.
                    for (int i = 0; cursor.moveToNext(); i++) {
                        zhenList.add(cursor.getString(2));
                        zhenCodeMap.put(i, cursor.getInt(0));
                    }
                } else {
                    cursor = sqLiteDatabase.rawQuery("select * from wheelcity where regionid like '" + countyCode + "___'", null);
                    for (int i = 0; cursor.moveToNext(); i++) {
                        zhenList.add(cursor.getString(2));
                        zhenCodeMap.put(i, cursor.getInt(0));
                    }
                }
                cursor.close();
                sqLiteDatabase.close();

                zhenNames = new String[zhenList.size()];

                for (int i = 0; i < zhenList.size(); i++) {
                    zhenNames[i] = zhenList.get(i);
                }
                // With no towns, the field shows the placeholder, no picker opens, and zhenNames
                // becomes one empty string, so validation will not demand a town.
                if (zhenList.size() == 0) {
                    zhenNames = new String[]{""};
                    districtTv.setText("无");
                    townName = "无";
                } else {
                    // Opens the town picker with the names and the current town. Its result
                    // returns under request code 2.
                    Intent intent = new Intent(SupplierAddActivity.this, City_ZhenSelect.class);
                    intent.putExtra("zhenDatas", zhenNames);
                    intent.putExtra("CurrentZhenName", townName);
                    startActivityForResult(intent, 2);
                }

            }
        }
    };
    /*
    点击详细地址时，若未选择省市则禁止输入并提示
     */
    private View.OnClickListener streetClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //如果cityselectTv中是空
            if (cityselectTv.getText().toString().equals("")) {
                // With no region chosen, TYPE_NULL makes the street field non-editable. A later
                // click after a region is set restores text input.
                street1Tv.setInputType(InputType.TYPE_NULL);
                ToastUtil.showToast(mContext, "请先选择省市，再填写详细地址");
            } else {
                //有值就进入编辑
                street1Tv.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    };
    /*
    详细地址获得焦点时同样走点击检查
     */
    private View.OnFocusChangeListener streetFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View view, boolean isFocus) {
            if (isFocus) {
                street1Tv.performClick();
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener toggleCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
            supplierTgBtn.setChecked(isChecked);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored, so a cancelled picker leaves the form unchanged.
        // Request codes 1, 2 and 3 belong to the city picker, the town picker and the contact
        // list.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    applyAddressResult(data);
                    break;
                case 2:
                    townName = data.getExtras().getString("result");
                    districtTv.setText(townName);
                    // The town picker returns the chosen name and its position. The position is
                    // looked up in zhenCodeMap, filled by the last town query, to get townCode.
                    townCode = zhenCodeMap.get(data.getExtras().getInt("CurrentZhenNamenum"));
                    break;
                case 3:
                    contactName.setText(data.getExtras().getString("username"));
                    telphoneTv.setText(data.getExtras().getString("telphone"));
                    break;
            }
        }
    }

    @Override
    public void onToggleStateChanged(boolean value) {
        // The disable tip appears only when the toggle is off and enableLl is visible, which
        // initViews arranges only in edit mode.
        if (!value && enableLl.getVisibility() == View.VISIBLE) {
            disableTipTv.setVisibility(View.VISIBLE);
        } else {
            disableTipTv.setVisibility(View.GONE);
        }
    }

    private View.OnClickListener deleteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showDeleteDialog();
        }
    };

    public void selectContact() {// 添加通讯录
        // Opens the contact list under request code 3. onActivityResult copies the returned name
        // and phone into the contact fields.
        Intent intent = new Intent(this, CustomerTongXunListActivity.class);
        intent.putExtra("isgroup", false);
        startActivityForResult(intent, 3);
    }

    /*                保存供应商到服务器                */
    private void saveSupplier(final boolean saveAndExit) {
        // With saveAndExit true, a successful save finishes with a result chosen from the launch
        // flags; with false, the form is cleared and stays open. Validation runs before the
        // loading indicator appears, so a failed check leaves nothing to hide.
        try {

            if (!validateInput()) {
                return;
            }
            showLoading();

            // Refreshes addressArray from the current region fields before the request map reads
            // it.
            buildAddressJson();

            Map map = new HashMap<>();

            String method;
            buildAddressJson();
            map.put("companyId", GlobalData.companyId);
            map.put("storeId", GlobalData.storeId);
            map.put("screenName", telphoneTv.getText().toString());
            map.put("name", contactName.getText().toString());
            map.put("remark", "");
            map.put("membershipNumber", nameTv.getText().toString());
            // With no province chosen, the addresses value is the string "[]"; otherwise it is the
            // JSONArray holding one address object.
            if (provinceCode == 0) {
                map.put("addresses", addressesJson);
            } else {
                map.put("addresses", addressArray);
            }
            map.put("comments", commentsTv.getText().toString());
            map.put("status", supplierTgBtn.isToggleOn() ? 1 : 0);
            map.put("appId", GlobalData.userName);
            map.put("creditCode", creditCodeEt.getText().toString());
            // A non-empty number is sent with the selected type's label prepended, for example the
            // operating label followed by the 14 entered characters. An empty field is sent as an
            // empty string.
            if (StringUtil.isEmpty(businessLicenseEt.getText().toString())) {
                map.put("businessLicenseNo", "");
            } else {
                map.put("businessLicenseNo", (operateTypeView.isSelected() ? "农药经许" : "农药生许")
                        + businessLicenseEt.getText().toString());
            }
            // Member type 1 or 2 is the same encoding that loadSupplier reads back to choose the
            // license type.
            map.put("memberType", (operateTypeView.isSelected() ? 1 : 2));
            // An update sends the supplier and user ids from loadSupplier. A create sends an empty
            // serviceContext object instead.
            if (isEditMode) {
                map.put("supplierId", supplierId);
                map.put("userId", userId);
                method = "update-supplier-with-app-v450";
            } else {
                map.put("serviceContext", "{}");
                method = "add-supplier-with-app-v450";
            }
            ApiClient.request("user", method, map, new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String responseInfo) {
                    try {
                        // The indicator is hidden first, so it is cleared whether the response
                        // check below passes or throws.
                        hideLoading();
                        ResponseException.checkResponse(responseInfo, mContext);
                        showMessage(isEditMode ? "保存成功" : "添加成功");
                        // Save-and-add clears the form and returns before any result is set or the
                        // screen finishes.
                        if (!saveAndExit) {
                            clearForm();
                            return;
                        }

                        // Only a new supplier created for a goods-in order needs the id from the
                        // response, because edit mode already has it. A response without
                        // supplierId makes getString throw, which the generic handler below
                        // catches.
                        if (comeFromGoodsInOrder&&!isEditMode) {
                            JSONObject json = new JSONObject(responseInfo);
                            supplierId = json.getString("supplierId");
                        }

                        // Result routing. Edit returns issuccess. A goods-in order gets the name
                        // and id back. When not opened from the list, the list is started.
                        // Otherwise a plain OK result is set.
                        if (isEditMode) {
                            Intent intent = new Intent();
                            intent.putExtra("issuccess", true);
                            setResult(Activity.RESULT_OK, intent);
                        }else if(comeFromGoodsInOrder){
                            Intent intent = new Intent();
                            intent.putExtra("storeUserName", nameTv.getText().toString());
                            intent.putExtra("supplierId",supplierId);
                            setResult(RESULT_OK,intent);
                        } else if (!comeFromList) {
                            Intent intent = new Intent(SupplierAddActivity.this, SupplierListActivity.class);
                            startActivity(intent);
                        }else {
                            setResult(RESULT_OK, new Intent());
                        }
                        // Reached after whichever result branch ran, so a successful save-and-exit
                        // closes the screen.
                        finish();
                    } catch (ResponseException e) {
                        e.printStackTrace();
                        hideLoading();
                        showMessage(e.getMessage());
                    } catch (Exception e) {
                        hideLoading();
                        e.printStackTrace();
                        showMessage(ToastUtil.DEFAULT_ERROR_MESSAGE);
                    }
                }

                @Override
                public void onError(String message) {
                    hideLoading();
                    showMessage(ToastUtil.getMessageOrDefault(message, ToastUtil.DEFAULT_ERROR_MESSAGE));
                }
            });
        } catch (Exception e) {
            hideLoading();
            showMessage(ToastUtil.DEFAULT_ERROR_MESSAGE);
            c_2.b("dev", e.getMessage());
        }
    }

    private boolean validateInput() {
        // Checks run in order and stop at the first failure, so only one message is shown. Name,
        // contact and phone must be non-empty, and a non-empty license number must be exactly 14
        // characters for operating or 7 for production.
        if (StringUtil.isEmpty( nameTv.getText().toString())) {
            showMessage("供应商名称不能为空");
            return false;
        }
        if (StringUtil.isEmpty( contactName.getText().toString())) {
            showMessage("联系人名称不能为空");
            return false;
        }
        if (TextUtils.isEmpty(telphoneTv.getText().toString())) {
            showMessage("请输入手机号");
            return false;
        }
        String licenceNo = businessLicenseEt.getText().toString();
        if (!StringUtil.isEmpty(licenceNo) && operateTypeView.isSelected() && licenceNo.length() != 14) {
            showMessage("请输入正确的经营许可证号");
            return false;
        }
        if (!StringUtil.isEmpty(licenceNo) && !operateTypeView.isSelected() && licenceNo.length() != 7) {
            showMessage("请输入正确的生产许可证号");
            return false;
        }
        // Address checks apply only when at least one of the three address fields has text; a
        // completely empty address passes.
        if (!cityselectTv.getText().toString().equals("")
                || !districtTv.getText().toString().equals("")
                || !street1Tv.getText().toString().equals("")) {
            if (cityselectTv.getText().toString().equals("")) {
                showMessage("请选择城市");
                return false;
            } else if (districtTv.getText().toString().equals("") && zhenNames != null
                    && !zhenNames[0].equals("")) {
                showMessage("请选择乡镇");
                return false;
            } else if (street1Tv.getText().toString().length() > 50) {
                showMessage("详细地址不能超过50字");
                return false;
            }
        }
        return true;
    }

    /**
     * Resets the form for another entry after save-and-add and turns the status toggle back on.
     * Among the region state, only provinceCode is reset, which makes the next save send the empty
     * address array and opens the city picker without a preset. Clearing the name runs
     * nameTextWatcher with length 0, which hides the company popup.
     */
    private void clearForm() {
        supplierTgBtn.setChecked(true);
        contactName.setText("");
        creditCodeEt.setText("");
        commentsTv.setText("");
        nameTv.setText("");
        telphoneTv.setText("");
        cityselectTv.setText("");
        districtTv.setText("");
        street1Tv.setText("");
        provinceCode = 0;
        businessLicenseEt.setText("");
    }

    private void showDeleteDialog() {
        // The dialog id 1 given to setListener comes back as dialogId in
        // commonDialogBtnOkListener, which deletes only for that id.
        if (deleteDialog == null) {
            deleteDialog = new CommonDialogFullScreen();
            deleteDialog.setContent("删除将导致相关单据无法撤销！如有测试数据，请先撤销相关单据，再进行删除操作！\n" +

                    "确定删除该供应商吗？");
            deleteDialog.setListener(this, 1);
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(), deleteDialog, CommonDialog.TAG);
    }

    @Override
    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
        // Only the delete dialog's confirm button triggers a delete; cancel does nothing.
        if (dialogId == 1) {
            deleteSupplier();
        }
    }

    @Override
    public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

    }

    @Override
    public void onSearchResult(List<CusCompanyInfoBean> companyInfoBeans) {
        // The popup is shown only for a non-empty result list. The adapter receives the current
        // name as its search key along with the data.
        if (CollectionUtil.isEmptyCollection(companyInfoBeans)) {
            selectPopLl.setVisibility(View.GONE);
        } else {
            selectPopLl.setVisibility(View.VISIBLE);
        }
        String searchKey = nameTv.getText().toString();
        companyAdapter.setSearchKey(searchKey);
        companyAdapter.setData(companyInfoBeans);
    }

    // 名称输入满6个字时搜索企业信息；tag非空表示由程序填入，不触发搜索
    private SimpleTextWatcher nameTextWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            if (nameTv.getTag() != null) {
                return;
            }
            // Any length under six hides the popup, so deleting back below the threshold closes an
            // open list.
            if (s.length() >= 6) {
                searchHelper.search(s.toString());
            } else {
                selectPopLl.setVisibility(View.GONE);
            }
        }
    };

    private CompanySearchAdapter.ChooseTypeListener adapterListener = new CompanySearchAdapter.ChooseTypeListener() {
        // Fills the form from a chosen company. The tag guard stops the new name from starting
        // another search, and applyLicenseNo picks the license type from the number's length.
        // Contact and phone are overwritten only when the company provides them.
        @Override
        public void onCompanySelected(CusCompanyInfoBean companyInfoBean) {
            nameTv.setTag("");
            nameTv.setText(companyInfoBean.getCorporateName());
            nameTv.setTag(null);
            creditCodeEt.setText(companyInfoBean.getCorporateNo());
            applyLicenseNo(companyInfoBean.getBusinessLicenseCode());
            if (!StringUtil.isEmpty( companyInfoBean.getLegalRepresentative())) {
                contactName.setText(companyInfoBean.getLegalRepresentative());
            }
            if (!StringUtil.isEmpty( companyInfoBean.getPhone())) {
                telphoneTv.setText(companyInfoBean.getPhone());
            }
            selectPopLl.setVisibility(View.GONE);
            inputMethodManager.hideSoftInputFromWindow(nameTv.getWindowToken(), 0);
        }
    };

    private void applyAddressResult(Intent data) {
        // Stores the picker's region, then reloads the town list for it. same compares the
        // returned codes with the previous ones before they are overwritten. A returned town is
        // kept only when province, city and county are unchanged; otherwise the first town in the
        // list is selected, with its code from zhenCodeMap key 0.
        String result = data.getExtras().getString("result");
        // 检验是否是同一区域
        boolean same = (data.getExtras().getInt("CurrentProviceNameId") == provinceCode
                && (data.getExtras().getInt("CurrentCityNameId") == cityCode &&
                data.getExtras().getInt("CurrentDistrictId") == countyCode));
        cityselectTv.setText(result);
        provinceName = data.getExtras().getString("CurrentProviceName");
        provinceCode = data.getExtras().getInt("CurrentProviceNameId");
        cityName = data.getExtras().getString("CurrentCityName");
        cityCode = data.getExtras().getInt("CurrentCityNameId");
        countyName = data.getExtras().getString("CurrentDistrictName");
        countyCode = data.getExtras().getInt("CurrentDistrictId");

        zhenList = new ArrayList<>();
        SQLiteDatabase sqLiteDatabase = openOrCreateDatabase("kingnewTest", Context.MODE_PRIVATE, null);
        Cursor cursor;
        // With no county, towns match the city code followed by exactly three characters.
        if (countyCode == 0) {
            cursor = sqLiteDatabase.rawQuery("select * from wheelcity where regionid like '" + cityCode + "___'", null);
            for (int i = 0; cursor.moveToNext(); i++) {
                zhenList.add(cursor.getString(2));
                zhenCodeMap.put(i, cursor.getInt(0));
            }
        } else {
            cursor = sqLiteDatabase.rawQuery("select * from wheelcity where regionid like '" + countyCode + "___'", null);
            for (int i = 0; cursor.moveToNext(); i++) {
                zhenList.add(cursor.getString(2));
                zhenCodeMap.put(i, cursor.getInt(0));
            }
        }
        cursor.close();
        sqLiteDatabase.close();
        zhenNames = new String[zhenList.size()];

        for (int i = 0; i < zhenList.size(); i++) {
            zhenNames[i] = zhenList.get(i);
        }
        // No towns: the placeholder is shown and zhenNames gets a single empty entry, as in
        // districtClickListener.
        if (zhenList.size() == 0) {
            zhenNames = new String[]{""};
            districtTv.setText("无");
            townName = "无";
        } else {
            // The picker sends CurrentZhenName only when it was given a current region, so the
            // returned town is reused only together with an unchanged area.
            if (data.hasExtra("CurrentZhenName") && same) {
                townName = data.getExtras().getString("CurrentZhenName");
                districtTv.setText(data.getExtras().getString("CurrentZhenName"));
                townCode = data.getExtras().getInt("CurrentZhenNameId");

            } else {
                townName = zhenNames[0];
                districtTv.setText(zhenNames[0]);
                townCode = zhenCodeMap.get(0);
            }
        }
    }

    private void deleteSupplier() {
        // Sends supplierId as operandId, together with the store and the logged-in user's id.
        // Success requires checkResponse to pass and the response text to contain SUCCESS; the
        // result then carries issuccess, as an edit save does.
        showLoading();

        Map<String, Object> params = new HashMap<>();
        params.put("userId", GlobalData.userId);
        params.put("storeId", GlobalData.storeId);
        params.put("operandId", supplierId);

        ApiClient.request("user", "delete-customer-supplier", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String responseInfo) {
                try {
                    ResponseException.checkResponse(responseInfo, mContext);
                    //是否成功
                    if (responseInfo.contains("SUCCESS")) {
                        ToastUtil.showToast(mContext, "供应商已删除");
                        Intent intent = new Intent();
                        intent.putExtra("issuccess", true);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    } else {
                        // A response that passes checkResponse but lacks SUCCESS shows a failure
                        // toast and keeps the screen open.
                        ToastUtil.showToast(mContext, "删除失败");
                    }
                    hideLoading();
                } catch (ResponseException e) {
                    ToastUtil.showToast(mContext, e.getMessage());
                    hideLoading();
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(e.getMessage(), mContext, "删除失败"));
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(message, mContext, "删除失败"));
                hideLoading();
            }
        });
    }

    private final int requestType = 1;

    private void buildAddressJson() {

        try {
            addressArray = new JSONArray();
            addressObject = new JSONObject();
            // The address id is added only for an edit of a supplier that already had an address,
            // so a create never sends one.
            if (isEditMode && addressId != 0) {
                addressObject.put("addressId", addressId);
            }
            addressObject.put("provinceCode", provinceCode);
            addressObject.put("province", provinceName);
            addressObject.put("cityCode", cityCode);
            addressObject.put("city", cityName);
            addressObject.put("countyCode", countyCode);
            addressObject.put("county", countyName);
            addressObject.put("townCode", townCode);
            // An empty town name becomes the same placeholder used when a region has no towns. The
            // change is written back to townName, so it persists on the form state.
            if (townName .equals(""))
                townName ="无";

            addressObject.put("town", townName);
            // JSONObject.put with a null value removes the key, so an empty street leaves street1
            // out of the object.
            if (TextUtils.isEmpty( street1Tv.getText().toString()))
                addressObject.put("street1", null);
            else
                addressObject.put("street1", street1Tv.getText().toString());
            addressArray.put(addressObject);

        } catch (JSONException e) {
            errorMessage = "城市转JSON串失败";
        }
    }


}
