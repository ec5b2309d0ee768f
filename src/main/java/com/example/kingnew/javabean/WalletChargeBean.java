package com.example.kingnew.javabean;

/**
 * The answer of buying ID-card checks with wallet money (idcardscan/addIdCardScanOrderByWallet):
 * the order that was paid.
 */
public class WalletChargeBean {

    private int code;
    private String message;
    private IdentifyChargeHistoryBean.ContentBean data;

    @Override
    public String toString() {
        return "WalletChargeBean{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
