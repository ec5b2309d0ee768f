/*
 * Shows the store's ledger filing as read from the server, filled into one text view. On create it
 * requests the filing with the store id and shows the parsed fields. A failed request or a failed
 * parse ends in a toast. The edit button opens DataReportActivity with form 1 and closes this
 * screen. A subclass changes only the title through titleRes.
 */
package com.example.kingnew.accountreport.base;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.ReportCompanyBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's ledger filing as the server holds it (report/get-report-company-new), for a store
 * that files by hand; its button opens the form to edit it (DataReportActivity, form 1).
 */
public class ReportPreview1Activity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_preview);
        ((TextView) findViewById(R.id.preview_title_tv)).setText(titleRes());
        findViewById(R.id.id_btnback).setOnClickListener(this);
        findViewById(R.id.preview_edit_btn).setOnClickListener(v -> {
            startActivity(new Intent(this, DataReportActivity.class).putExtra("form", 1));
            // Closes the preview, so back from the form returns to the screen that opened the
            // preview.
            finish();
        });
        loadFiling();
    }

    /**
     * The only override point; ReportPreview2Activity returns a different title.
     */
    protected int titleRes() {
        return R.string.report_preview_manual;
    }

    private void loadFiling() {
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", GlobalData.storeId);
        // This request sends source 0, while the province form sends 1 to 3 for the same method.
        param.put("source", 0);
        param.put("version", Constants.VERSION_CODE);
        ApiClient.request("report", "get-report-company-new", param, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Throws on a failed response; the catch below turns that, or any parse error,
                    // into the onError toast.
                    ResponseException.checkResponse(response, context);
                    ReportCompanyBean.DataBean data = GsonUtils.fromJsonClass(response, ReportCompanyBean.class).getData();
                    // With a group name the line reads "Group / Company"; without one, only the
                    // company name.
                    String company = StringUtil.isEmpty(data.getGroupName()) ? data.getCompanyName()
                            : data.getGroupName() + " / " + data.getCompanyName();
                    ((TextView) findViewById(R.id.preview_content_tv)).setText(getString(R.string.report_preview_content,
                            company, data.getCreditCode(), data.getBusinessLicense(),
                            getString(data.getReportType() == 1 ? R.string.report_mode_auto : R.string.report_mode_manual),
                            DataReportActivity.PERIOD_LABELS[Math.max(data.getReportPeriod(), 1) - 1], data.getReportDate(),
                            getString(data.getReportNotify() == 1 ? R.string.report_notify_on : R.string.report_notify_off)));
                } catch (Exception e) {
                    // Sends the exception message through the same toast path as a network error.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(context, ToastUtil.getErrorMessage(errMsg, context));
            }
        });
    }
}
