/*
 * Screen for printer problem handling: it shows a fixed layout and closes when the back button is
 * tapped.
 */
package com.example.kingnew.user.print;

import android.os.Bundle;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * ***************************************************************************
 * 文件名称: PrintProblemsActivity
 * 功能描述: 打印机问题处理
 */
public class PrintProblemsActivity extends BaseActivity {

    @Bind(R.id.id_btnback)
    Button idBtnback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_print_problems);
        ButterKnife.bind(this);
    }

    /**
     * The back button only finishes the activity; no result is returned to the caller.
     */
    @OnClick(R.id.id_btnback)
    public void onClick() {
        finish();
    }

}
