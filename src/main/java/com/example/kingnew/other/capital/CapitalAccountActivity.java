package com.example.kingnew.other.capital;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.enums.FundsApplyHelper;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.GlobalData;

/**
 * The store's funds account (scan-to-pay collection): the screens of the account are opened
 * from its entries.
 */
public class CapitalAccountActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_account);
        ((TextView) findViewById(R.id.store_name_tv)).setText(GlobalData.storeName);
        findViewById(R.id.back_btn).setOnClickListener(this);
        addEntry(R.string.capital_public_apply, v -> openApplication());
        addEntry(R.string.capital_payment_code, v -> startActivity(new Intent(this, PaymentActivity.class)));
        addEntry(R.string.capital_account_detail, v -> startActivity(new Intent(this, AccountDetailActivity.class)));
        addEntry(R.string.capital_apply_loan, v -> startActivity(new Intent(this, ApplyLoanActivity.class)));
    }

    private void addEntry(int labelRes, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(labelRes);
        button.setOnClickListener(listener);
        ((LinearLayout) findViewById(R.id.capital_entries)).addView(button);
    }

    /** The application as the account's status is now: its rules first while it waits to be signed (4). */
    private void openApplication() {
        showLoading();
        FundsApplyHelper.getApplyAccountStatus(this, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                hideLoading();
                startActivity(new Intent(mContext, GlobalData.fundsApplyStatus == 4
                        ? CapitalAccountRuleActivity.class : PublicApplyActivity.class));
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }
}
