package com.example.kingnew.user.about;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.other.message.MessageHelper;
import com.example.kingnew.util.GlobalData;

public class AccountingRemindSetActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.reminders_tb)
    ToggleButton remindersTb;
    @Bind(R.id.back_btn)
    Button backBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accounting_remind);
        ButterKnife.bind(this);
        // The saved state is applied before the listener is attached, so restoring it does not
        // call updateReminder.
        restoreToggleState();
        setupListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }


    }

    private void setupListeners() {
        backBtn.setOnClickListener(this);
        // 是否允许接受对账提醒
        remindersTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Runs on every change, whether from the user or from code, and passes the new
                // flag to MessageHelper at once. There is no separate save step.
                GlobalData.isAccountingRemindEnabled = remindersTb.isChecked();
                MessageHelper.updateReminder(mContext);
            }
        });
    }

    private void restoreToggleState() {
        if (GlobalData.isAccountingRemindEnabled) {
            remindersTb.setChecked(true);
        } else {
            remindersTb.setChecked(false);
        }
    }


}
