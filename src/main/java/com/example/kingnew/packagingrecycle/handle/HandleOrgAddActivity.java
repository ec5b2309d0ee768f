/*
 * Collects a new disposal organization: name, licence and credit code, contact, phone, remarks and
 * an optional address made of region, town and street. The region comes from CitySelect (request
 * 1), the town from City_ZhenSelect (request 2) and the contact from CustomerTongXunListActivity
 * (request 3), and onActivityResult copies the picked values into the province, city, district and
 * town fields. Town names and ids are read from the local wheelcity table into zhenNames and
 * zhenIdMap, so a picked position can be turned back into an id. saveOrg checks the inputs, sends
 * every field to ApiClient.handleOrgApi.addHandleOrg and returns RESULT_OK when the reply code is
 * 200.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerTongXunListActivity;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.CitySelect;
import com.example.kingnew.util.timearea.City_ZhenSelect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HandleOrgAddActivity extends BaseActivity {

    @Bind(R.id.name_tv)
    ClearableEditText nameTv;
    @Bind(R.id.business_license_et)
    ClearableEditText businessLicenseEt;
    @Bind(R.id.credit_code_et)
    ClearableEditText creditCodeEt;
    @Bind(R.id.contact_name)
    ClearableEditText contactName;
    @Bind(R.id.telphone_tv)
    ClearableEditText telphoneTv;
    @Bind(R.id.comments_tv)
    ClearableEditText commentsTv;
    @Bind(R.id.street1_tv)
    ClearableEditText street1Tv;
    @Bind(R.id.cityselect_tv)
    EditText cityselectTv;
    @Bind(R.id.selectplace_ll)
    LinearLayout selectplaceLl;
    @Bind(R.id.district_tv)
    EditText districtTv;
    @Bind(R.id.district_select_ll)
    LinearLayout districtSelectLl;
    @Bind(R.id.save_btn)
    Button saveBtn;
    @Bind(R.id.add_bytongxun_btn)
    RelativeLayout addBytongxunBtn;
    @Bind(R.id.add_bytongxun1_btn)
    Button addBytongxun1Btn;
    // 省id
    protected String provinceName = "";
    protected int provinceId = 0;
    // 市id
    protected String cityName = "";
    protected int cityId = 0;
    /**
     * A districtId of 0 means the chosen region has no district, and towns are then looked up
     * under cityId instead.
     */
    protected String districtName = "";
    protected int districtId = 0;
    /**
     * Empty before any pick, "无" when the region has no towns; saveOrg also turns an empty value
     * into "无" before sending.
     */
    protected String zhenName = "";
    protected int zhenId = 0;
    /**
     * Town names handed to the town picker. For a region without towns it holds a single "" entry,
     * which saveOrg reads as "no town needed"; it is null until towns are first loaded.
     */
    protected String[] zhenNames;
    /**
     * Key is a position in zhenNames and value is column 0 of the matching wheelcity row; each
     * load writes positions from 0 upward.
     */
    protected Map<Integer, Integer> zhenIdMap = new HashMap<Integer, Integer>();
    private ArrayList<String> zhenList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_org_add);
        ButterKnife.bind(this);

        bindListeners();
        // The city and town fields accept no keyboard input, so they can only be filled through
        // the pickers.
        disableTextInput();
    }

    @Override
    @OnClick({R.id.back_btn, R.id.save_btn})
    public void onClick(View v) {
        // The two contact buttons reach this method through setOnClickListener(this) in
        // bindListeners, not through the @OnClick list.
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.save_btn:
                saveOrg();
                break;

            case R.id.add_bytongxun_btn://添加经办人
            case R.id.add_bytongxun1_btn:

                startContactSelect();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without returning data leaves all fields unchanged.
        if (data != null) {
            if (requestCode == 1) {

                String result = data.getExtras().getString("result");// 得到新Activity
                // 关闭后返回的数据
                boolean sameArea = false;
                // The flag is true when the returned province, city and district
                // ids all equal the held ones. Only then can the earlier town choice be kept.
                if (data.getExtras().getInt("CurrentProviceNameId") == provinceId && data.getExtras().getInt("CurrentCityNameId") == cityId
                        && data.getExtras().getInt("CurrentDistrictId") == districtId) {
                    sameArea = true;
                }
                cityselectTv.setText(result);
                provinceName = data.getExtras().getString("CurrentProviceName");
                provinceId = data.getExtras().getInt("CurrentProviceNameId");
                cityName = data.getExtras().getString("CurrentCityName");
                cityId = data.getExtras().getInt("CurrentCityNameId");
                districtName = data.getExtras().getString("CurrentDistrictName");
                districtId = data.getExtras().getInt("CurrentDistrictId");
                zhenList = new ArrayList<String>();
                // Column 0 of each wheelcity row is taken as the town id and column 2 as its name.
                SQLiteDatabase database = context.openOrCreateDatabase("kingnewTest", MODE_PRIVATE, null);
                Cursor cursor = null;
                // With no district, towns are wheelcity rows whose regionid is cityId plus exactly
                // three more characters. For example, cityId 441900 matches only 9-character ids
                // starting "441900". With a district, the match is districtId plus three characters.
                if (districtId == 0) {
                    int num = 0;
                    cursor = database.rawQuery("select * from wheelcity where regionid like '" + cityId + "___'", null);
                    while (cursor.moveToNext()) {
                        zhenList.add(cursor.getString(2));
                        zhenIdMap.put(num, cursor.getInt(0));
                        num++;
                    }
                } else {
                    int num = 0;
                    cursor = database.rawQuery("select * from wheelcity where regionid like '" + districtId + "___'", null);
                    while (cursor.moveToNext()) {
                        zhenList.add(cursor.getString(2));
                        zhenIdMap.put(num, cursor.getInt(0));
                        num++;
                    }
                }
                cursor.close();
                database.close();
                // The list is copied into an array because the town picker receives the names as a
                // String[] extra.
                zhenNames = new String[zhenList.size()];
                for (int i = 0; i < zhenList.size(); i++) {
                    zhenNames[i] = zhenList.get(i);
                }
                // A region without towns shows "无" and stores one empty name, the marker saveOrg
                // checks.
                if (zhenList.size() == 0) {
                    zhenNames = new String[1];
                    zhenNames[0] = "";
                    districtTv.setText("无");
                    zhenName = "无";
                } else {
                    if (data.hasExtra("CurrentZhenName") && sameArea) {
                        zhenName = data.getExtras().getString("CurrentZhenName");
                        districtTv.setText(data.getExtras().getString("CurrentZhenName"));
                        zhenId = data.getExtras().getInt("CurrentZhenNameId");
                    } else {
                        // Otherwise the first town is preselected, and zhenIdMap.get(0) gives its
                        // id because positions start at 0. Example: choosing a new city whose
                        // towns load as A, B sets zhenName to A and zhenId to A's row id.
                        zhenName = zhenNames[0];
                        districtTv.setText(zhenNames[0]);
                        zhenId = zhenIdMap.get(0);
                    }
                }

            } else if (requestCode == 2) {
                // Request 2 comes from the town picker and carries the chosen name plus its
                // position.
                zhenName = data.getExtras().getString("result");// 得到新Activity 关闭后返回的数据
                districtTv.setText(zhenName);
                // The returned position indexes zhenNames, and zhenIdMap turns it back into the
                // wheelcity id of that town.
                zhenId = zhenIdMap.get(data.getExtras().getInt("CurrentZhenNamenum"));

            } else if (requestCode == 3) {

                // Request 3 is the contact list, which returns the chosen person's name and phone
                // number.
                contactName.setText(data.getExtras().getString("username"));
                telphoneTv.setText(data.getExtras().getString("telphone"));

            }
        }

    }

    private View.OnClickListener cityClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(context, CitySelect.class);
            // The current choice is sent only after a province has been picked, so the picker can
            // open at it; before that it opens with no preset.
            if (provinceId != 0) {
                intent.putExtra("CurrentProviceName", provinceName);
                intent.putExtra("CurrentProviceNameId", provinceId);
                intent.putExtra("CurrentCityName", cityName);
                intent.putExtra("CurrentCityNameId", cityId);
                intent.putExtra("CurrentDistrictName", districtName);
                intent.putExtra("CurrentDistrictId", districtId);
                intent.putExtra("CurrentZhenName", zhenName);
                intent.putExtra("CurrentZhenNameId", zhenId);
            }
            // Request code 1 routes the answer to the region branch of onActivityResult.
            startActivityForResult(intent, 1);
        }
    };

    private View.OnClickListener districtClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A town can only be chosen after a region, because the town query is built from
            // cityId or districtId.
            if (TextUtils.isEmpty(cityselectTv.getText().toString())) {
                ToastUtil.show(context, "请先选择地区");
            } else {
                // The town list is rebuilt from the database on every tap, so it always follows
                // the current city or district.
                zhenList = new ArrayList<String>();
                SQLiteDatabase database = context.openOrCreateDatabase("kingnewTest", MODE_PRIVATE, null);
                Cursor cursor = null;
                if (districtId == 0) {
                    int num = 0;
                    // As in onActivityResult, a cityId match takes three trailing characters.
                    cursor = database.rawQuery("select * from wheelcity where regionid like '" + cityId + "___'", null);
                    while (cursor.moveToNext()) {
                        zhenList.add(cursor.getString(2));
                        zhenIdMap.put(num, cursor.getInt(0));
                        num++;
                    }
                } else {
                    int num = 0;
                    cursor = database.rawQuery("select * from wheelcity where regionid like '" + districtId + "___'", null);
                    while (cursor.moveToNext()) {

                        zhenList.add(cursor.getString(2));
                        zhenIdMap.put(num, cursor.getInt(0));
                        num++;
                    }

                }

                cursor.close();
                database.close();
                zhenNames = new String[zhenList.size()];
                for (int i = 0; i < zhenList.size(); i++) {
                    zhenNames[i] = zhenList.get(i);
                }
                // For a region without towns the picker is not opened; the field shows "无" at
                // once.
                if (zhenList.size() == 0) {
                    zhenNames = new String[1];
                    zhenNames[0] = "";
                    districtTv.setText("无");
                    zhenName = "无";
                } else {
                    // The current town name is passed so the picker can mark it; the answer
                    // arrives under request code 2.
                    Intent townIntent = new Intent(context, City_ZhenSelect.class);
                    townIntent.putExtra("zhenDatas", zhenNames);
                    townIntent.putExtra("CurrentZhenName", zhenName);
                    startActivityForResult(townIntent, 2);
                }
            }
        }
    };
    private View.OnFocusChangeListener cityFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Gaining focus runs the same path as a tap, so reaching the field by focus also
                // opens the region picker.
                cityselectTv.performClick();
            }
        }
    };
    private View.OnFocusChangeListener districtFocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Same forwarding for the town field, which opens the town picker on focus.
                districtTv.performClick();
            }
        }
    };
    private View.OnClickListener street1ClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a region the street field is set to TYPE_NULL and a toast asks for the
            // region first; once a region exists a tap restores normal text input.
            if (cityselectTv.getText().toString().equals("")) {
                street1Tv.setInputType(InputType.TYPE_NULL);
                ToastUtil.show(context, "请先选择省市，再填写详细地址");
            } else {
                street1Tv.setInputType(InputType.TYPE_CLASS_TEXT);
            }
        }
    };
    private View.OnFocusChangeListener street1FocusListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                // Focus is forwarded to the click listener so the region check also runs when the
                // field is reached by focus.
                street1Tv.performClick();
            }
        }
    };

    private void bindListeners() {
        cityselectTv.setOnFocusChangeListener(cityFocusListener);
        districtTv.setOnFocusChangeListener(districtFocusListener);

        cityselectTv.setOnClickListener(cityClickListener);
        // The surrounding layouts share the field listeners, so tapping anywhere in the row opens
        // the same picker.
        selectplaceLl.setOnClickListener(cityClickListener);
        districtTv.setOnClickListener(districtClickListener);
        districtSelectLl.setOnClickListener(districtClickListener);
        street1Tv.setOnFocusChangeListener(street1FocusListener);
        street1Tv.setOnClickListener(street1ClickListener);

        addBytongxun1Btn.setOnClickListener(this);
        addBytongxunBtn.setOnClickListener(this);

    }

    //跳转选择通讯录
    public void startContactSelect(){
        Intent intent = new Intent(context,CustomerTongXunListActivity.class);
        // Opens the contact list with isgroup set to false; the chosen contact comes back under
        // request code 3.
        intent.putExtra("isgroup",false);
        startActivityForResult(intent,3);
    }

    private void disableTextInput() {
        cityselectTv.setInputType(InputType.TYPE_NULL);
        districtTv.setInputType(InputType.TYPE_NULL);
    }

    /**
     * 回收组织保存
     */
    private void saveOrg() {

        try {

            // Name, contact and phone are required in that order; the first empty one stops saving
            // with its message.
            if (StringUtil.isEmpty(nameTv.getText().toString())) {
                showMessage("请输入单位名称");
                return;
            }

            if (StringUtil.isEmpty(contactName.getText().toString())) {
                showMessage("请填写或选择联系人");
                return;
            }

            if (StringUtil.isEmpty(telphoneTv.getText().toString())) {
                showMessage("请输入手机号");
                return;
            }

            // Address checks run only when at least one of region, town or street has text, so a
            // fully empty address passes.
            if (!cityselectTv.getText().toString().equals("") || !districtTv.getText().toString().equals("") || !street1Tv.getText().toString().equals("")) {
                if (cityselectTv.getText().toString().equals("")) {
                    showMessage("请选择城市");
                    return;
                } else if (districtTv.getText().toString().equals("") && zhenNames != null && !zhenNames[0].equals("")) {
                    showMessage("请选择乡镇");
                    return;
                } else if (street1Tv.getText().toString().length() > 50) {
                    showMessage("详细地址不能超过50字");
                    return;
                }

            }

            showLoading();

            // An empty town is sent as "无", the same value used for regions without towns.
            if (zhenName.equals("")) {
                zhenName = "无";
            }

            // An empty street is sent as null rather than as an empty string.
            String detailAdress=TextUtils.isEmpty(street1Tv.getText().toString()) ? null : street1Tv.getText().toString();

            ApiClient.handleOrgApi.addHandleOrg(
                    nameTv.getText().toString(),
                    contactName.getText().toString(),
                    telphoneTv.getText().toString(),
                    GlobalData.storeId,
                    businessLicenseEt.getText().toString(),
                    cityName,
                    cityId,
                    commentsTv.getText().toString(),
                    districtName,
                    districtId,
                    creditCodeEt.getText().toString(),
                    provinceName,
                    provinceId,
                    "",
                    detailAdress,
                    zhenName,
                    zhenId,
                    new CommonOkhttpReqListener() {
                        @Override
                        public void onSuccess(String response) {

                            try {
                                hideLoading();
                                JSONObject jsonObject = new JSONObject(response);
                                int code=jsonObject.optInt("code");
                                // Only code 200 closes the form with RESULT_OK; any other code
                                // shows the server message, or the generic error when the message
                                // is empty.
                                if(code==200) {
                                    setResult(RESULT_OK, new Intent());
                                    onBackPressed();
                                }else {
                                    String message=jsonObject.optString("message");
                                    if(StringUtil.isEmpty(message)){
                                        message= ToastUtil.errorMessage;
                                    }
                                    showMessage(message);
                                }

                            } catch (Exception e) {
                                // A reply that cannot be parsed hides the loading view and shows
                                // the generic error, leaving the form open.
                                e.printStackTrace();
                                hideLoading();
                                showMessage(ToastUtil.errorMessage);
                            }
                        }

                        @Override
                        public void onError(String message) {
                            // Network failure also hides loading before showing the generic error,
                            // so the user can try again.
                            hideLoading();
                            showMessage(ToastUtil.errorMessage);
                        }
                    });


        } catch (Exception e) {
            // Catches exceptions raised before the request is sent, such as during validation, and
            // shows the generic error.
            showMessage(ToastUtil.errorMessage);
        }

    }
}
