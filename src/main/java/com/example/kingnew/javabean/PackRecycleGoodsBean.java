package com.example.kingnew.javabean;

/**
 * One line of a recycle order: a single goods item's packaging (goodsItemId set) or a whole
 * packaging category (goodsItemId empty or "0"), with the chosen property path (ids and names
 * joined by "+"), price, quantity, weight, their units and the amount, as a disposal line has them.
 */
public class PackRecycleGoodsBean extends HandleOrgTypesListSelectedBean {

    private String packItemName;
    private String goodsItemId;
    private String packItemUnit;
    private String qrCode;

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
}
