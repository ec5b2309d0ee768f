package com.example.kingnew.view;

/**
 * The invite-staff screen, as PresenterInviteInsider sees it.
 */
public interface InviteInsiderView {

    void showToast(String message);

    void onInviteSuccess();
}
