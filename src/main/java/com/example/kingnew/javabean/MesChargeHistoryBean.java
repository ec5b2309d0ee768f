package com.example.kingnew.javabean;

/**
 * A bought SMS package: what it cost, how many messages, its title and when (ms).
 */
public class MesChargeHistoryBean {

    private double price;
    private int quantity;
    private String title;
    private long createDate;

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getTitle() {
        return title;
    }

    public long getCreateDate() {
        return createDate;
    }
}
