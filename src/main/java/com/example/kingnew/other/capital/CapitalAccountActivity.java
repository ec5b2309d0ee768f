package com.example.kingnew.other.capital;

import android.os.Bundle;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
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
    }
}
