/*
 * Shows one customer and routes to four follow-on screens: edit, account records, repayment and
 * points. The customer row arrives as JSON and is parsed once; the same JSON string is forwarded
 * to the records and repayment screens. Every follow-on screen is started for a result. An OK
 * result from any of them is passed straight back, so this screen closes and its caller can
 * reload.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.util.GsonUtils;

/**
 * One customer of the list: name, phone, address, state and account, and the ways on to edit
 * the customer, see the account's records, take a repayment or manage the points. Any change
 * there closes this screen with RESULT_OK, so the list reloads.
 * Extras: customerName, customerId, customermessage (the row as JSON), accountText,
 * isScatteredCustomer, isEnabled.
 */
public class CustomerMessageActivity extends BaseActivity {

    private String customerId;
    private String customerJson;
    /**
     * Parsed from the customermessage extra and possibly null, so each use below checks for null
     * first.
     */
    private CustomerListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_message);
        Intent intent = getIntent();
        customerId = intent.getStringExtra("customerId");
        customerJson = intent.getStringExtra("customermessage");
        bean = GsonUtils.fromJsonClass(customerJson, CustomerListBean.class);
        ((TextView) findViewById(R.id.customer_name_tv)).setText(intent.getStringExtra("customerName"));
        ((TextView) findViewById(R.id.customer_phone_tv)).setText(bean == null ? "" : bean.getScreenName());
        ((TextView) findViewById(R.id.customer_address_tv)).setText(bean == null ? "" : bean.getAddress());
        ((TextView) findViewById(R.id.customer_account_tv)).setText(intent.getStringExtra("accountText"));
        ((TextView) findViewById(R.id.customer_status_tv)).setText(
                intent.getIntExtra("isEnabled", 1) == 1 ? "已启用" : "已停用");
        // Scattered customers cannot be edited, so the edit button is hidden for them.
        findViewById(R.id.edit_btn).setVisibility(
                intent.getBooleanExtra("isScatteredCustomer", false) ? View.GONE : View.VISIBLE);
        // All five buttons share this activity's onClick; the back button is passed on to
        // BaseActivity there.
        for (int id : new int[]{R.id.back_btn, R.id.edit_btn, R.id.group_account_btn, R.id.return_account_btn,
                R.id.points_btn}) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch builds the intent for its target screen; any id not listed falls through to
        // BaseActivity and returns before the shared extras are added.
        Intent intent;
        int id = v.getId();
        if (id == R.id.edit_btn) {
            intent = new Intent(this, CustomerAddActivity.class);
            // A verified customer stays verified: the editor restores the check from these.
            if (bean != null && bean.getIdentityStatus() == 1) {
                intent.putExtra("identifystatus", "1").putExtra("name", bean.getStoreUserName())
                        .putExtra("cardnum", bean.getIdCardNo());
            }
        } else if (id == R.id.group_account_btn) {
            intent = new Intent(this, CustomerGetGroupaccountListActivity.class);
            intent.putExtra("customermes", customerJson);
        } else if (id == R.id.return_account_btn) {
            intent = new Intent(this, CustomerReturnaccountAddActivity.class);
            intent.putExtra("customermes", customerJson);
        } else if (id == R.id.points_btn) {
            intent = new Intent(this, PointsManageActivity.class);
        } else {
            super.onClick(v);
            return;
        }
        // Every target gets the customerId and the same request code 1, which is fine because
        // onActivityResult looks only at the result code.
        intent.putExtra("customerId", customerId);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result closes this screen. A cancelled or failed edit leaves it open with the
        // data it was started with, since nothing here reloads.
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
