package com.example.kingnew.user;

import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ResponseParser;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;

import java.util.HashMap;
import java.util.Map;

/**
 * 切换门店登录检查工具类
 * <p>
 * 用于检查当前登录的门店是否与本地保存的门店一致。
 * </p>
 */
public class MultiStoreLoginChecker {

    /**
     * 登录检查回调接口
     */
    public interface LoginCallback {
        /**
         * 允许登录（门店一致或验证通过）
         */
        void onLoginAllowed();

        /**
         * 拒绝登录（门店不一致或验证失败）
         */
        void onLoginDenied();
    }

    /**
     * 检查门店登录状态
     * <p>
     * 如果本地已保存门店信息，则直接比较；否则调用API验证。
     * </p>
     *
     * @param context  上下文
     * @param password 登录密码
     * @param callback 登录检查回调
     */
    public static void checkMultiStoreLogin(Context context, String password, LoginCallback callback) {
        // An empty password is denied at once and leaves GlobalData.password untouched.
        if (TextUtils.isEmpty(password)) {
            callback.onLoginDenied();
            return;
        }

        // 本地已保存门店信息，直接比较
        if (!TextUtils.isEmpty(GlobalData.password)) {
            // Once a password is stored, only an exact match is allowed and no request is made.
            if (GlobalData.password.equals(password)) {
                callback.onLoginAllowed();
            } else {
                callback.onLoginDenied();
            }
            return;
        }

        // 本地无门店信息，调用API验证
        GlobalData.password = password;

        // GlobalData.password is set before the request because saveLoginInfo below reads it.
        // Until the reply arrives, other checks compare against this pending value.
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", GlobalData.companyId);
        param.put("appId", GlobalData.userName);
        param.put("password", password);

        ApiClient.request("user", "is-login-multistore", param,
                new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseParser result = new ResponseParser();
                    result.responseBody = response;

                    UserLoginBean userLoginBean = (UserLoginBean) result.parse(
                            UserLoginBean.class, context, true);

                    // Only a non-null parsed bean counts as success. Every other path, including
                    // onError, clears the stored password so the next check asks the server again.
                    if (userLoginBean != null) {
                        // 验证通过，保存登录信息
                        CustomerDao.getInstance(context).saveLoginInfo(
                                GlobalData.userId,
                                GlobalData.loginAccount,
                                GlobalData.password);
                        callback.onLoginAllowed();
                    } else {
                        GlobalData.password = "";
                        callback.onLoginDenied();
                    }
                } catch (ResponseException e) {
                    GlobalData.password = "";
                    callback.onLoginDenied();
                } catch (Exception e) {
                    GlobalData.password = "";
                    callback.onLoginDenied();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String str) {
                GlobalData.password = "";
                callback.onLoginDenied();
            }
        });
    }
}
