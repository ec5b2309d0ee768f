/*
 * Shows the store's loans in a plain list through two chained calls. The funds account's base info
 * is fetched first, its fundsAccountId is parsed out of the data string, and that id drives the
 * loan list request. Each loan becomes one text row of its formatted creation date and amount.
 * Both calls use the inner Answer listener, so a failure at either step hides the loading.
 */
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
import com.example.kingnew.network.apiInterface.CodeAnswerListener;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The loans of the store's funds account: when each one was taken and its amount, from
 * loan/loanList for the account that fundsaccount/getFundsAccountBaseInfo names.
 */
public class LoanHistoryActivity extends BaseActivity {

    /** loanHistoryData is not read: the loans always come from the server. */
    public static void launch(String loanHistoryData, Context context) {
        context.startActivity(new Intent(context, LoanHistoryActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_history);
        findViewById(R.id.back_btn).setOnClickListener(this);
        loadLoans();
    }

    private void loadLoans() {
        showLoading();
        ApiClient.fundsAccountApi.getFundsAccountBaseInfo(new Answer() {
            @Override
            public void onOk(JSONObject answer) throws JSONException {
                // The data field is itself a JSON string, so it is parsed again; getLong throws
                // JSONException when fundsAccountId is absent, and then the loan list is not
                // requested.
                ApiClient.loanApi.getLoanList(new JSONObject(answer.optString("data")).getLong("fundsAccountId"), new Answer() {
                    @Override
                    public void onOk(JSONObject answer) {
                        hideLoading();
                        showLoans(answer.optString("data"));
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
                // A loan without createDate or amount still yields a row, built from optLong's 0
                // and optString's empty string.
                rows.add(TimeFormatter.formatDate(loan.optLong("createDate")) + "  "
                        + StringUtil.formatMoney(loan.optString("amount")) + " 元");
            }
        } catch (JSONException e) {
            // Rows parsed before a bad element are kept and still shown below; an unparsable array
            // leaves the list empty, which shows the no-data text.
            showToast(ToastUtil.DEFAULT_ERROR_MESSAGE);
        }
        ((ListView) findViewById(R.id.loan_lv)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        findViewById(R.id.no_data_tv).setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /** The loading stays up from the account to its loans; a failure hides it. */
    private abstract class Answer extends CodeAnswerListener {

        Answer() {
            super(LoanHistoryActivity.this);
        }

        @Override
        protected void onFailed(String message) {
            hideLoading();
            super.onFailed(message);
        }
    }
}
