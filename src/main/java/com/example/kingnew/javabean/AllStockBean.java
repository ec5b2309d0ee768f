/*
 * Carries one row of the stock list as typed fields: a long item id, texts for the names, units
 * and quantities, an int status, a flag and three image slots. The bean is Serializable, so it can
 * travel in an Intent extra. The class itself does no arithmetic, so a caller must parse every
 * quantity and price from its text.
 */
package com.example.kingnew.javabean;

import java.io.Serializable;

/**
 * A goods item of a store with its stock, as goodsstocktake/search-repertory-new-v360 lists it:
 * repertoryQuantity is the stock in the primary unit, and bulkQuantity primary units make one
 * bulk unit (e.g. 20 瓶 a 箱).
 */
public class AllStockBean implements Serializable {

    /**
     * Held as a long here, while the picker reads the same key as text (optString) for
     * SelectedGoodsItemBean.
     */
    private long itemId;
    private String name;
    private String categoryName;
    /**
     * Quantities and money are kept as the strings the server sends; a field stays null when it is
     * never set.
     */
    private String packingQuantity;
    private String primaryUnit;
    private String accessoryUnit;
    private String bulkUnit;
    /**
     * By the rule above, bulkQuantity "20" with repertoryQuantity "45" is 2 bulk units and 5
     * primary units.
     */
    private String bulkQuantity;
    private String repertoryQuantity;
    private String primaryRepertory;
    private String bulkRepertory;
    private String repertoryCost;
    private String repertoryPrice;
    private String inquantity;
    private String outquantity;
    private String totalinprice;
    private String totaloutprice;
    private String totaloutinprice;
    /**
     * The picker shows this key's value as the per-unit sale price and uses it as the default
     * price of a new line.
     */
    private String salesGuidancePrice;
    private String stockWarning;
    /**
     * Stays 0 until setStatus runs; the stock search asks for status 1.
     */
    private int status;
    private boolean hasGoodsIn;
    /**
     * Three image slots, each an id with its URL; an unset id reads 0 and an unset URL reads null.
     */
    private long oneImageId;
    private long twoImageId;
    private long threeImageId;
    private String oneImageUrl;
    private String twoImageUrl;
    private String threeImageUrl;

    public long getItemId() {
        return itemId;
    }

    public void setItemId(long itemId) {
        this.itemId = itemId;
    }

    /**
     * The picker matches the search text against this key's value and shows it as the goods name.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * categoryName and the fields after repertoryQuantity have setters but no getter in this
     * class.
     */
    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getPackingQuantity() {
        return packingQuantity;
    }

    public void setPackingQuantity(String packingQuantity) {
        this.packingQuantity = packingQuantity;
    }

    public String getPrimaryUnit() {
        return primaryUnit;
    }

    public void setPrimaryUnit(String primaryUnit) {
        this.primaryUnit = primaryUnit;
    }

    public String getAccessoryUnit() {
        return accessoryUnit;
    }

    public void setAccessoryUnit(String accessoryUnit) {
        this.accessoryUnit = accessoryUnit;
    }

    public String getBulkUnit() {
        return bulkUnit;
    }

    public void setBulkUnit(String bulkUnit) {
        this.bulkUnit = bulkUnit;
    }

    public String getBulkQuantity() {
        return bulkQuantity;
    }

    public void setBulkQuantity(String bulkQuantity) {
        this.bulkQuantity = bulkQuantity;
    }

    /**
     * The picker shows this value as the stock in its list label.
     */
    public String getRepertoryQuantity() {
        return repertoryQuantity;
    }

    public void setRepertoryQuantity(String repertoryQuantity) {
        this.repertoryQuantity = repertoryQuantity;
    }

    public void setPrimaryRepertory(String primaryRepertory) {
        this.primaryRepertory = primaryRepertory;
    }

    public void setBulkRepertory(String bulkRepertory) {
        this.bulkRepertory = bulkRepertory;
    }

    public void setRepertoryCost(String repertoryCost) {
        this.repertoryCost = repertoryCost;
    }

    public void setRepertoryPrice(String repertoryPrice) {
        this.repertoryPrice = repertoryPrice;
    }

    public void setInquantity(String inquantity) {
        this.inquantity = inquantity;
    }

    public void setOutquantity(String outquantity) {
        this.outquantity = outquantity;
    }

    public void setTotalinprice(String totalinprice) {
        this.totalinprice = totalinprice;
    }

    public void setTotaloutprice(String totaloutprice) {
        this.totaloutprice = totaloutprice;
    }

    public void setTotaloutinprice(String totaloutinprice) {
        this.totaloutinprice = totaloutinprice;
    }

    public void setSalesGuidancePrice(String salesGuidancePrice) {
        this.salesGuidancePrice = salesGuidancePrice;
    }

    public void setStockWarning(String stockWarning) {
        this.stockWarning = stockWarning;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setHasGoodsIn(boolean hasGoodsIn) {
        this.hasGoodsIn = hasGoodsIn;
    }

    public void setOneImageId(long oneImageId) {
        this.oneImageId = oneImageId;
    }

    public void setTwoImageId(long twoImageId) {
        this.twoImageId = twoImageId;
    }

    public void setThreeImageId(long threeImageId) {
        this.threeImageId = threeImageId;
    }

    public void setOneImageUrl(String oneImageUrl) {
        this.oneImageUrl = oneImageUrl;
    }

    public void setTwoImageUrl(String twoImageUrl) {
        this.twoImageUrl = twoImageUrl;
    }

    public void setThreeImageUrl(String threeImageUrl) {
        this.threeImageUrl = threeImageUrl;
    }
}
