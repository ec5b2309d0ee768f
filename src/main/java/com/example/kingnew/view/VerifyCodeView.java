package com.example.kingnew.view;

/**
 * A screen that asks for an SMS verification code, as PresenterCreateNewUser sees it.
 */
public interface VerifyCodeView {

    void showLoading();

    void hideLoading();

    void onRefresh();

    void onVerifyCodeSuccess();

    void onVerifyCodeError(String msg);

    void onWarning(String msg);

    void onInfo(String msg);

    void onNotice(String msg);

    void onTipShown(String msg);

    void onSubmitSuccess();

    void onSubmitError(String msg);

    void onDataCleared();
}
