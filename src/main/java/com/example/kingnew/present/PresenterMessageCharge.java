package com.example.kingnew.present;

import com.example.kingnew.viewinterface.PayResultListener;

/**
 * Buys ID-card checks with WeChat Pay: makes the order, starts the payment in WeChat, and asks
 * the server whether the order was paid.
 */
public interface PresenterMessageCharge {

    void setView(PayResultListener view);

    boolean isWeixinInstalled();

    boolean isWeixinSupport();

    void onAddIdentifyOrder(int quantity, double totalPrice);

    void onCallBackWxPay();
}
