package com.example.kingnew.javabean;

/**
 * A collection (收款) of a staff member's report: the customer, the amount (negative, as the
 * account records it), the discount given and whether it was revoked (status 0).
 */
public class CollecDetailBean {

    private String customerName;
    private int status;
    private String discountAmount;
    private double accountAmount;
    private long accountDate;

    public String getCustomerName() {
        return customerName;
    }

    public int getStatus() {
        return status;
    }

    public String getDiscountAmount() {
        return discountAmount;
    }

    public double getAccountAmount() {
        return accountAmount;
    }

    public long getAccountDate() {
        return accountDate;
    }
}
