package com.example.kingnew.other.capital;

import android.content.Intent;
import android.os.Bundle;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * The rules of the scan-to-pay funds account, shown before the store goes on to its application.
 */
public class CapitalAccountRuleActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_capital_account_rule);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.agree_btn).setOnClickListener(v -> {
            startActivity(new Intent(this, PublicApplyActivity.class));
            finish();
        });
    }
}
