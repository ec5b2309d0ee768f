/*
 * Shows a charge result screen. showResult writes the "xiaoji" and "cishu" intent extras into two
 * labels with their units, and the finish button closes the activity. Views are bound right after
 * setContentView, before setListeners and showResult touch them.
 */
package com.example.kingnew.idcard.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.umeng.a.c_2;

public class IdentifyChargeSucceedActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.xiaoji)
    TextView xiaoji;
    @Bind(R.id.cishu)
    TextView cishu;
    @Bind(R.id.finish)
    Button finish;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_charge_succeed);
        ButterKnife.bind(this);
        c_2.c(mContext, "080310");
        setListeners();
        showResult();
    }

    private void setListeners() {
        finish.setOnClickListener(this);
    }

    private void showResult() {
        Intent intent = getIntent();
        // Both labels are built by concatenation, so a missing extra shows up as the text null
        // instead of causing an error.
        xiaoji.setText("小计:  " + intent.getStringExtra("xiaoji") + "元");
        cishu.setText("充值次数:  " + intent.getStringExtra("cishu") + "次");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.finish:
                    finish();
                break;
        }
    }
}
