package com.example.kingnew.javabean;

/**
 * The price of an ID-card check (idcardscan/getIdCardScanOrderParams): the price of one check and
 * the share of a bought count that a VIP store gets on top.
 */
public class ScanOrderBean {

    private int code;
    private String message;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double vipGivePercent;
        private double pricePreTime;

        public double getVipGivePercent() {
            return vipGivePercent;
        }

        public double getPricePreTime() {
            return pricePreTime;
        }
    }
}
