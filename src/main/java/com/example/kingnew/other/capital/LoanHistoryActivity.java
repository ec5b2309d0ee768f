package com.example.kingnew.other.capital;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The loans of the store's funds account: when each one was taken and its amount.
 * The loans come with the launch when the caller holds them (a JSON array), else from
 * loan/loanList for the account that fundsaccount/getFundsAccountBaseInfo names.
 */
public class LoanHistoryActivity extends BaseActivity {

    public static void launch(String loanHistoryData, Context context) {
        context.startActivity(new Intent(context, LoanHistoryActivity.class).putExtra("loanHistoryData", loanHistoryData));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_history);
        findViewById(R.id.back_btn).setOnClickListener(this);
        String loans = getIntent().getStringExtra("loanHistoryData");
        if (StringUtil.isEmpty(loans)) {
            loadLoans();
        } else {
            showLoans(loans);
        }
    }

    private void loadLoans() {
        showLoading();
        ApiClient.capitalService.getFundsAccountBaseInfo(new Answer() {
            @Override
            void onData(String data) throws JSONException {
                ApiClient.loanApi.getLoanList(new JSONObject(data).getLong("fundsAccountId"), new Answer() {
                    @Override
                    void onData(String data) throws JSONException {
                        hideLoading();
                        showLoans(data);
                    }
                });
            }
        });
    }

    private void showLoans(String loans) {
        List<String> rows = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(loans);
            for (int i = 0; i < array.length(); i++) {
                JSONObject loan = array.getJSONObject(i);
                rows.add(TimeFormatter.formatDate(loan.optLong("createDate")) + "  "
                        + StringUtil.formatMoney(loan.optString("amount")) + " 元");
            }
        } catch (JSONException e) {
            showToast(ToastUtil.DEFAULT_ERROR_MESSAGE);
        }
        ((ListView) findViewById(R.id.loan_lv)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.no_data_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** A path answer: its data on code 200, else its message. */
    private abstract class Answer implements CommonOkhttpReqListener {

        abstract void onData(String data) throws JSONException;

        @Override
        public void onSuccess(String response) {
            try {
                JSONObject answer = new JSONObject(response);
                if (answer.optInt("code") == 200) {
                    onData(answer.optString("data"));
                    return;
                }
                hideLoading();
                showToast(StringUtil.isEmpty(answer.optString("message")) ? ToastUtil.DEFAULT_ERROR_MESSAGE : answer.optString("message"));
            } catch (JSONException e) {
                hideLoading();
                showToast(ToastUtil.DEFAULT_ERROR_MESSAGE);
            }
        }

        @Override
        public void onError(String errorMsg) {
            hideLoading();
            showToast(errorMsg);
        }
    }
}
