package com.example.kingnew.user.assistant;

import android.os.Bundle;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;

/**
 * What a staff member may do in the store, and what the owner can allow.
 */
public class PermissionDetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_detail);
        findViewById(R.id.back_btn).setOnClickListener(this);
    }
}
