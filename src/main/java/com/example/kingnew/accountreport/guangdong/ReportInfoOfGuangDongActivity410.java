/*
 * Form for the store's filing with a province regulator. The "type" extra picks the source number,
 * the title and which filing to read. In edit mode, loadReport fills the fields from the server
 * and keeps reportCompanyId. save then checks that every field is filled. It sends
 * save-report-company when there is no id and update-report-company when there is one, and closes
 * with RESULT_OK on success. Both requests start from the same base parameters built by params.
 */
package com.example.kingnew.accountreport.guangdong;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.ReportCompanyBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CodeAnswerListener;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.text.StringUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's filing with a province's pesticide regulator (extra "type": guangdong, guangxi or
 * anhui). With "isEdit" the filing on the server is loaded to be completed; else a new one is made.
 */
public class ReportInfoOfGuangDongActivity410 extends BaseActivity {

    /**
     * Parallel arrays indexed by source minus one: the type key and the province label for the
     * title.
     */
    private static final String[] TYPES = {"guangdong", "guangxi", "anhui"};
    private static final String[] PROVINCES = {"广东省", "广西", "安徽省"};

    private EditText companyNameEt, creditCodeEt, businessLicenseEt, operNameEt, operPhoneEt;
    private int source;
    private String reportCompanyId;

    /** The source number of the filing that the server keeps: 1 Guangdong, 2 Guangxi, 3 Anhui. */
    static int source(String type) {
        // Compares with the array value as the receiver, so a null or unknown type falls through
        // to 1, the first province.
        for (int i = 0; i < TYPES.length; i++) {
            if (TYPES[i].equals(type)) {
                return i + 1;
            }
        }
        return 1;
    }

    static String provinceName(String type) {
        return PROVINCES[source(type) - 1];
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_info_guangdong);
        String type = getIntent().getStringExtra("type");
        // Computed once; every request from this screen carries this source number.
        source = source(type);
        ((TextView) findViewById(R.id.title_tv)).setText(getString(R.string.report_info_title, provinceName(type)));
        companyNameEt = (EditText) findViewById(R.id.company_name_et);
        creditCodeEt = (EditText) findViewById(R.id.credit_code_et);
        businessLicenseEt = (EditText) findViewById(R.id.business_license_et);
        operNameEt = (EditText) findViewById(R.id.oper_name_et);
        operPhoneEt = (EditText) findViewById(R.id.oper_phone_et);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        // Without "isEdit" the form starts empty, reportCompanyId stays null, and saving creates a
        // new filing.
        if (getIntent().getBooleanExtra("isEdit", false)) {
            loadReport();
        }
    }

    @Override
    public void onClick(View v) {
        // The superclass handles the back button; only save is handled here.
        super.onClick(v);
        if (v.getId() == R.id.save_btn) {
            save();
        }
    }

    private Map<String, Object> params() {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("source", source);
        params.put("version", Constants.VERSION_CODE);
        return params;
    }

    private void loadReport() {
        showLoading();
        ApiClient.request("report", "get-report-company-new", params(), new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String body) {
                ReportCompanyBean bean = GsonUtils.fromJsonClass(body, ReportCompanyBean.class);
                // The fields are filled, and reportCompanyId is set, only when the code is 200 and
                // data is present. Otherwise save creates a new filing instead of updating.
                if (bean.getCode() == 200 && bean.getData() != null) {
                    ReportCompanyBean.DataBean data = bean.getData();
                    reportCompanyId = data.getReportCompanyId();
                    companyNameEt.setText(data.getCompanyName());
                    creditCodeEt.setText(data.getCreditCode());
                    businessLicenseEt.setText(data.getBusinessLicense());
                    operNameEt.setText(data.getOperName());
                    operPhoneEt.setText(data.getOperPhone());
                }
            }

            @Override
            protected void onLoadEnd() {
                // Hides the loading dialog once the load ends.
                hideLoading();
            }
        });
    }

    private void save() {
        Map<String, Object> params = params();
        // Parallel to fields: each trimmed text is sent under the name at the same index.
        String[] names = {"companyName", "creditCode", "businessLicense", "operName", "operPhone"};
        EditText[] fields = {companyNameEt, creditCodeEt, businessLicenseEt, operNameEt, operPhoneEt};
        for (int i = 0; i < fields.length; i++) {
            String text = fields[i].getText().toString().trim();
            // Stops at the first empty field, in form order, and names it by its hint; nothing is
            // sent.
            if (StringUtil.isEmpty(text)) {
                showToast(getString(R.string.report_info_required, fields[i].getHint()));
                return;
            }
            params.put(names[i], text);
        }
        params.put("userId", GlobalData.userId);
        params.put("storeName", GlobalData.storeName);
        if (reportCompanyId != null) {
            params.put("reportCompanyId", reportCompanyId);
        }
        showLoading();
        // A known reportCompanyId, set only by loadReport, selects update instead of save.
        ApiClient.request("report", reportCompanyId == null ? "save-report-company" : "update-report-company",
                params, new CodeAnswerListener(this) {
                    @Override
                    public void onSuccess(String body) {
                        try {
                            // A response that fails the check is sent to onError; only a response
                            // that passes reaches CodeAnswerListener.onSuccess.
                            ResponseException.checkResponse(body);
                        } catch (ResponseException e) {
                            onError(e.getMessage());
                            return;
                        }
                        super.onSuccess(body);
                    }

                    @Override
                    public void onOk(JSONObject answer) {
                        showToast(getString(R.string.report_info_saved));
                        // Lets a caller that started this form for a result see that the filing
                        // was saved.
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    protected void onLoadEnd() {
                        hideLoading();
                    }
                });
    }
}
