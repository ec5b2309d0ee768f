package com.example.kingnew.javabean;

import java.util.List;

/**
 * One page of disposal orders (handle/handleOrderList) and the amount of all orders that the
 * query finds, revoked ones aside.
 */
public class PackHandleOrderListBean {

    private double totalHandleAmount;
    private List<ContentBean> content;

    public double getTotalHandleAmount() {
        return totalHandleAmount;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /** A disposal order as the list shows it; orderStatus 2 is revoked. */
    public static class ContentBean {

        private long handleOrderId;
        private String orderDate;
        private int orderStatus;
        private String handleOrgName;
        private double totalAmount;
        private String goodsName;

        public long getHandleOrderId() {
            return handleOrderId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getHandleOrgName() {
            return handleOrgName;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public String getGoodsName() {
            return goodsName;
        }
    }
}
