package com.example.kingnew.javabean;

/**
 * A receipt (收款流水) that reached the store's funds account: its amount, when, the business it
 * came from (orderType 1 sale, 2 repayment, 3 quick scan, 4 customer scan), the payer's app
 * (payway 1, 2 Alipay, 3 WeChat) and status (3 when a receipt slip is kept). selected is the
 * list's own check mark.
 */
public class StreamBean {

    private String streamId;
    private String amount;
    private long createDate;
    private int orderType;
    private String customerName;
    private int payway;
    private int status;
    private transient boolean selected;

    public String getStreamId() {
        return streamId;
    }

    public String getTotalAmount() {
        return amount;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getCustomerName() {
        return customerName;
    }

    public int getPayway() {
        return payway;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
