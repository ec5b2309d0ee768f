package com.example.kingnew.javabean;

import java.util.List;

/**
 * A sales order of a staff member's report with its goods; orderStatus "1" is valid, billDate is
 * in milliseconds.
 */
public class SalesDetailBean {

    private String billAmount;
    private String customerName;
    private String orderStatus;
    private List<SalesGoodsBean> goods;
    private String billDate;

    public String getBillAmount() {
        return billAmount;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public List<SalesGoodsBean> getGoods() {
        return goods;
    }

    public String getBillDate() {
        return billDate;
    }
}
