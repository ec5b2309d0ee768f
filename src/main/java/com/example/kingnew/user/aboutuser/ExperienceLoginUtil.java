/*
 * Signs in with the account and password held in Constants.ExperienceZH and Constants.ExperienceMM
 * through UserLoginActivity.signIn, and toasts any error message.
 */
package com.example.kingnew.user.aboutuser;

import android.content.Context;

import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.ToastUtil;

/**
 * Signs in with the experience (demo) account.
 */
public class ExperienceLoginUtil {

    public static void login(final Context context) {
        UserLoginActivity.signIn(context, Constants.ExperienceZH, Constants.ExperienceMM,
                new CommonOkhttpReqListener() {
                    // Nothing is needed on success: signIn has already filled GlobalData and
                    // opened home.
                    @Override
                    public void onSuccess(String body) {
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.show(context, msg);
                    }
                });
    }
}
