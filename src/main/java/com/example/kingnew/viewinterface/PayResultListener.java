package com.example.kingnew.viewinterface;

/**
 * What a purchase screen hears from its payment presenter.
 */
public interface PayResultListener {

    /** The answer could not be read. */
    void onRequestError(String message);

    /** The order was refused or could not be sent. */
    void onRequestFailed(String message);

    /** The order's payment state: "0" paid, "4" not paid yet. */
    void onPayResult(String code, String message);

    /** WeChat Pay could not be started or its state not asked. */
    void onPayError(String message);
}
