/*
 * Books a repayment for one customer. onCreate parses the customer from the customermes extra and
 * shows its name and balance. Save checks the amount and sends it to the server, and the screen
 * closes with RESULT_OK only after the server accepts it. Back is left to BaseActivity.
 */
package com.example.kingnew.basis.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.CommonUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Takes a repayment from a customer: the amount lowers the arrears (or adds to the balance).
 * Extra: customermes (the customer row as JSON). RESULT_OK once the server has booked it.
 */
public class CustomerReturnaccountAddActivity extends BaseActivity {

    private CustomerListBean customer;
    private EditText amountEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_return_account);
        // The lines below use this bean without a null check, so the extra must hold a parsable
        // customer row.
        customer = GsonUtils.fromJsonClass(getIntent().getStringExtra("customermes"), CustomerListBean.class);
        ((TextView) findViewById(R.id.customer_name_tv)).setText(customer.getCustomerName());
        ((TextView) findViewById(R.id.customer_account_tv)).setText(CommonUtil.formatBalance(customer.getAccount()));
        amountEt = (EditText) findViewById(R.id.amount_et);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.save_btn) {
            super.onClick(v);
            return;
        }
        double amount = StringUtil.parseDouble(amountEt.getText().toString());
        // Zero, negative and unparsable amounts (whatever parseDouble returns for them that is not
        // above zero) are refused with a toast before any request is sent.
        if (amount <= 0) {
            showToast("请输入还款金额");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("customerId", customer.getCustomerId());
        // The amount is sent as a double; the server changes the balance, and this screen does not
        // compute one.
        params.put("amount", amount);
        showLoading();
        ApiClient.request("user", "add-customer-return-account-with-app", params, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                showToast("还款成功");
                // The OK result is what makes CustomerMessageActivity close in turn, so the list
                // above it reloads.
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
