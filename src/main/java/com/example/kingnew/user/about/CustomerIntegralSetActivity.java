package com.example.kingnew.user.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.GlobalData;

public class CustomerIntegralSetActivity extends BaseActivity implements View.OnClickListener {
    //消费多少
    @Bind(R.id.input_consume_et)
    ClearableEditText inputConsumeEt;
    //得到多少积分
    @Bind(R.id.input_integral_et)
    ClearableEditText inputIntegralEt;
    @Bind(R.id.integral_tb)
    ToggleButton integralTb;
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.determine_btn)
    Button determineBtn;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_integral_set);
        ButterKnife.bind(this);
        // Inputs show the globals as they are now. They are read once here and not refreshed if
        // the globals change later.
        restoreIntegralInputs();
        setupListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.determine_btn:
                String consumeText = inputConsumeEt.getText().toString().trim();
                String integralText = inputIntegralEt.getText().toString().trim();

                // Only empty text and the literal "0" are rejected here. Any other text goes
                // straight to Long.parseLong.
                if (StringUtil.isEmpty(consumeText) || StringUtil.isEmpty(integralText) || consumeText.equals("0") || integralText.equals("0")) {
                    ToastUtil.show(mContext, "请输入合理的数值");
                } else {
                    // The consume input is stored in integralConsume and the integral input in
                    // integralPoints. All three globals are assigned before the save task starts,
                    // since saveIntegralData is passed only the context.
                    GlobalData.integralConsume = Long.parseLong(inputConsumeEt.getText().toString().trim());
                    GlobalData.integralPoints = Long.parseLong(inputIntegralEt.getText().toString().trim());
                    GlobalData.isIntegralEnabled = integralTb.isChecked();
                    IntegralTasks.saveIntegralData(mContext);
                    finish();
                }
                break;
        }
    }

    private void setupListeners() {
        backBtn.setOnClickListener(this);
        determineBtn.setOnClickListener(this);
    }

    private void restoreIntegralInputs() {
        inputConsumeEt.setText(GlobalData.integralConsume + "");
        inputIntegralEt.setText(GlobalData.integralPoints + "");
        integralTb.setChecked(GlobalData.isIntegralEnabled);
    }

}
