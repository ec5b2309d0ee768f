package com.example.kingnew.view;

import android.content.Context;

import com.example.kingnew.javabean.StoreMemberBean;

import java.util.List;

/**
 * The staff list screen, as PresenterInsider sees it.
 */
public interface InsiderView {

    void showToast(String message);

    void showStoreMembers(List<StoreMemberBean> storeMembers);

    void showLoading();

    void hideLoading();

    Context getContext();
}
