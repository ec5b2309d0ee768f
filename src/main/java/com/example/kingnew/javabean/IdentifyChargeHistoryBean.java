package com.example.kingnew.javabean;

import java.util.List;

/**
 * A page of the store's bought ID-card checks (idcardscan/addHistory).
 */
public class IdentifyChargeHistoryBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<ContentBean> content;

        public List<ContentBean> getContent() {
            return content;
        }
    }

    /** One paid order: the checks bought, those given on top, what it cost, how and when. */
    public static class ContentBean {
        private int quantity;
        private int givenQuantity;
        private double totalPrice;
        private String payType;
        private String createTime;

        public int getQuantity() {
            return quantity;
        }

        public int getGivenQuantity() {
            return givenQuantity;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getPayType() {
            return payType;
        }

        public String getCreateTime() {
            return createTime;
        }

        @Override
        public String toString() {
            return quantity + "+" + givenQuantity + " " + totalPrice + " " + payType + " " + createTime;
        }
    }
}
