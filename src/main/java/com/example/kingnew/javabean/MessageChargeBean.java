package com.example.kingnew.javabean;

/**
 * An SMS package on sale: its price, how many messages, an optional badge text, and whether it is
 * the one picked.
 */
public class MessageChargeBean {

    private double price;
    private int quantity;
    private String subMessage;
    private boolean isSelected;

    public double getPrice() {
        return price;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSubMessage() {
        return subMessage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
}
