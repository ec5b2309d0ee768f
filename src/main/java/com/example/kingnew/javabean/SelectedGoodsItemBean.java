/*
 * Holds one goods line as mutable text fields with getters and setters. Quantity and price stay
 * strings, so any arithmetic on them has to parse them first, and nothing here checks that they
 * are numeric.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * One goods line of a sales order: the item, its quantity and its unit price, both kept as the
 * decimal text that the order sends.
 */
public class SelectedGoodsItemBean implements Serializable {

    private String itemId;
    private String goodsName;
    private String categoryName;
    private String categoryDescription;
    private String unit;
    /**
     * A new line starts at quantity "1" and price "0", so an untouched line totals 1 × 0 = 0;
     * passing null to setQuantity or setPrice replaces these defaults with null.
     */
    private String quantity = "1";
    private String price = "0";

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryDescription() {
        return categoryDescription;
    }

    public void setCategoryDescription(String categoryDescription) {
        this.categoryDescription = categoryDescription;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    @Override
    public String toString() {
        // Joins the fields with spaces and ends with quantity "x" price: name "A", category "B",
        // description "C", quantity "2" and price "3.5" give "A B C 2x3.5", and a null field
        // prints as "null".
        return goodsName + " " + categoryName + " " + categoryDescription + " " + quantity + "x" + price;
    }
}
