/*
 * Signs up a new account. onClick checks the phone number, the password length and the store name
 * in that order, stopping at the first failure with a toast, then posts them to
 * user/register-with-app. On success the user is told to sign in with the new account and this
 * screen closes.
 */
package com.example.kingnew.user.aboutuser;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Sign-up of a formal account with its store, where the experience account is sent. Extra:
 * fromMain (opened from inside the app).
 */
public class CreateNewUserActivityStep1 extends BaseActivity {

    private EditText phoneEt;
    private EditText passwordEt;
    private EditText storeNameEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_new_user_step1);
        phoneEt = (EditText) findViewById(R.id.phone_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        storeNameEt = (EditText) findViewById(R.id.store_name_et);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.next_btn) {
            super.onClick(v);
            return;
        }
        String phone = phoneEt.getText().toString().trim();
        if (!StringUtil.isPhoneNumber(phone)) {
            showToast("请输入正确的手机号");
            return;
        }
        // Length counts the untrimmed text, so spaces count toward the 6 characters; the password
        // is also sent as typed, while the phone and store name are trimmed.
        if (passwordEt.getText().length() < 6) {
            showToast("密码不能少于6位");
            return;
        }
        if (storeNameEt.getText().toString().trim().isEmpty()) {
            showToast("请输入店铺名称");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("account", phone);
        params.put("password", passwordEt.getText().toString());
        params.put("storeName", storeNameEt.getText().toString().trim());
        showLoading();
        // onLoadEnd hides the loading that showLoading began just above.
        ApiClient.request("user", "register-with-app", params, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                showToast("注册成功，请使用新账号登录");
                finish();
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }
}
