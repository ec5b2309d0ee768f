package com.example.kingnew.javabean;

import java.util.List;

/**
 * One page of recycle orders (recycle/recycleList) and the amount of all orders that the query
 * finds, revoked ones aside. recycle/recycleDetail answers one ContentBean.
 */
public class PackRecycleOrderListBean {

    private double totalRecycleAmount;
    private List<ContentBean> content;

    public double getTotalRecycleAmount() {
        return totalRecycleAmount;
    }

    public List<ContentBean> getContent() {
        return content;
    }

    /** A recycle order; orderStatus 2 is revoked. */
    public static class ContentBean {

        private long recycleOrderId;
        private String orderDate;
        private int orderStatus;
        private String customerName;
        private double totalAmount;
        private String goodsName;
        private String description;
        private List<PackRecycleGoodsBean> goodsList;

        public long getRecycleOrderId() {
            return recycleOrderId;
        }

        public String getOrderDate() {
            return orderDate;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public String getCustomerName() {
            return customerName;
        }

        public double getTotalAmount() {
            return totalAmount;
        }

        public String getGoodsName() {
            return goodsName;
        }

        public String getDescription() {
            return description;
        }

        public List<PackRecycleGoodsBean> getGoodsList() {
            return goodsList;
        }
    }
}
