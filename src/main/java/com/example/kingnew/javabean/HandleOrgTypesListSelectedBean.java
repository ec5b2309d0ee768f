/*
 * Holds one order line as mutable fields, each with a getter and a setter, and is Serializable.
 * Price, quantity, weight and amount are independent doubles: no setter recomputes amount from the
 * others, so code that changes price, quantity or weight must also set amount or it goes stale.
 * PackRecycleGoodsBean extends this class, so every field here is shared by both kinds of line.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * One line of a disposal order: a recycled packaging kind with its price, quantity, weight, their
 * units and the amount.
 */
public class HandleOrgTypesListSelectedBean implements Serializable {

    private String propertyIdStr;
    private String propertyName;
    /**
     * Each number is paired with a unit string that is not applied to it here, so a number and its
     * unit have to be set together.
     */
    private double price;
    private String priceUnit;
    private double quantity;
    private String quantityUnit;
    private double weight;
    private String weightUnit;
    private double amount;
    /**
     * Defaults to false on a new line.
     */
    private boolean select;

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

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
