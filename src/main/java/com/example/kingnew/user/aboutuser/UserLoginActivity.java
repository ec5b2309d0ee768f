/*
 * Signs a user in and opens home. onCreate reads isFromOneKeyLogin: when it is false the
 * experience button shows and openAuthPage is called with a page from LoginViewFactory; when it is
 * true the button is hidden. login checks the two fields and hands them to the static signIn,
 * which ExperienceLoginUtil also uses. signIn fills GlobalData from the answer, starts
 * MainActivity and only then tells its listener, on whose success login finishes this activity.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.chuanglan.shanyan_sdk.a_2;
import com.example.kingnew.BaseActivity;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.LoginViewFactory;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The launcher: the one-key login page first, and under it sign-in with account and password, then
 * home.
 */
public class UserLoginActivity extends BaseActivity {

    private EditText accountEt;
    private EditText passwordEt;
    /** True when the one-key login page sent the user here ("other ways"). */
    private boolean isFromOneKeyLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        isFromOneKeyLogin = getIntent().getBooleanExtra("isFromOneKeyLogin", false);
        accountEt = (EditText) findViewById(R.id.account_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        Button loginBtn = (Button) findViewById(R.id.login_btn);
        loginBtn.setOnClickListener(this);
        findViewById(R.id.experience_btn).setVisibility(isFromOneKeyLogin ? View.GONE : View.VISIBLE);
        findViewById(R.id.experience_btn).setOnClickListener(this);
        if (!isFromOneKeyLogin) {
            a_2.a().openAuthPage(this, LoginViewFactory.buildAuthPage(this, false));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.login_btn) {
            login();
        } else if (v.getId() == R.id.experience_btn) {
            ExperienceLoginUtil.login(this);
        }
    }

    private void login() {
        String account = accountEt.getText().toString().trim();
        // The password is not trimmed, so leading or trailing spaces are part of it, unlike the
        // account.
        String password = passwordEt.getText().toString();
        if (StringUtil.isEmpty(account)) {
            showToast(getString(R.string.login_account_empty));
            return;
        }
        if (StringUtil.isEmpty(password)) {
            showToast(getString(R.string.login_password_empty));
            return;
        }
        showLoading();
        signIn(this, account, password, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                hideLoading();
                finish();
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Signs in, fills GlobalData with the signed-in user and opens home. The listener hears the
     * answer body, or the server's message.
     */
    public static void signIn(final Context context, final String account, final String password,
                              final CommonOkhttpReqListener listener) {
        // A LinkedHashMap keeps the parameters in insertion order, account before password.
        Map<String, Object> params = new LinkedHashMap<>();
        params.put("account", account);
        params.put("password", password);
        ApiClient.request("user", "login", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    // checkResponse throws on an error answer; its message reaches the listener
                    // and home is not opened.
                    ResponseException.checkResponse(body, context);
                    UserLoginBean bean = GsonUtils.fromJsonClass(body, UserLoginBean.class);
                    fillGlobalData(bean, account, password);
                } catch (ResponseException e) {
                    listener.onError(e.getMessage());
                    return;
                } catch (Exception e) {
                    listener.onError(ToastUtil.DEFAULT_ERROR_MESSAGE);
                    return;
                }
                a_2.a().c();
                Intent intent = new Intent(context, MainActivity.class);
                // A context that is not an Activity can only start an activity in a new task, so
                // the flag is added in that case.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
                // The listener hears success only after MainActivity has been started.
                listener.onSuccess(body);
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    /**
     * Copies the answer into the shared GlobalData fields that later requests read, such as
     * groupId and storeId, together with the account and the password as typed.
     */
    private static void fillGlobalData(UserLoginBean bean, String account, String password) {
        GlobalData.loginInfo = bean;
        GlobalData.userId = bean.getUserId();
        GlobalData.groupId = bean.getGroupId();
        GlobalData.companyId = bean.getCompanyId();
        GlobalData.userName = bean.getUserName();
        GlobalData.vipState = bean.getVipState();
        GlobalData.loginAccount = account;
        GlobalData.password = password;
        GlobalData.token = bean.getToken();
        GlobalData.storeList = bean.getStores();
        // The first store of the answer becomes the current store, and storeId, storeName and
        // provinceName come from it; isLoggedIn is set last.
        GlobalData.currentStore = bean.getStores().get(0);
        GlobalData.storeId = GlobalData.currentStore.getStoreId();
        GlobalData.storeName = GlobalData.currentStore.getStoreName();
        GlobalData.provinceName = GlobalData.currentStore.getProvince();
        GlobalData.isLoggedIn = true;
    }
}
