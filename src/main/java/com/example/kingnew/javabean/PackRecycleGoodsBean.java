package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * One line of a recycle order: a single goods item's packaging (goodsItemId set) or a whole
 * packaging category (goodsItemId empty or "0"), with the chosen property path (ids and names
 * joined by "+"), price, quantity, weight, their units and the amount.
 */
public class PackRecycleGoodsBean implements Serializable {

    private String packItemName;
    private String goodsItemId;
    private String packItemUnit;
    private String qrCode;
    private String propertyIdStr;
    private String propertyName;
    private double price;
    private String priceUnit;
    private double quantity;
    private String quantityUnit;
    private double weight;
    private String weightUnit;
    private double amount;

    public String getPackItemName() {
        return packItemName;
    }

    public void setPackItemName(String packItemName) {
        this.packItemName = packItemName;
    }

    public String getGoodsItemId() {
        return goodsItemId;
    }

    public void setGoodsItemId(String goodsItemId) {
        this.goodsItemId = goodsItemId;
    }

    public String getPackItemUnit() {
        return packItemUnit;
    }

    public void setPackItemUnit(String packItemUnit) {
        this.packItemUnit = packItemUnit;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getPropertyIdStr() {
        return propertyIdStr;
    }

    public void setPropertyIdStr(String propertyIdStr) {
        this.propertyIdStr = propertyIdStr;
    }

    public String getPropertyName() {
        return propertyName;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getQuantityUnit() {
        return quantityUnit;
    }

    public void setQuantityUnit(String quantityUnit) {
        this.quantityUnit = quantityUnit;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }
}
