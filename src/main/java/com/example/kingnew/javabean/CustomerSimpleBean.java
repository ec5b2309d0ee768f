package com.example.kingnew.javabean;

/**
 * A customer of the store who owes money: whom the monthly reconciliation SMS goes to.
 */
public class CustomerSimpleBean {

    private String customerId;
    private String customerName;
    private String screenName;
    private double arrears;

    public String getCustomerId() {
        return customerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getScreenName() {
        return screenName;
    }

    public double getArrears() {
        return arrears;
    }
}
