package com.example.kingnew.user.about;

import android.os.Bundle;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * 功能介绍: what the app does for a store, opened from the about page.
 */
public class IntroducedFunction extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduced_function);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }
}
