package com.example.kingnew.javabean;

/**
 * A return order of a staff member's report; orderStatus "1" is valid, billDate is in
 * milliseconds.
 */
public class AssistantOrderReturnBean {

    private String orderStatus;
    private String customerName;
    private String totalAmount;
    private String billDate;

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getBillDate() {
        return billDate;
    }
}
