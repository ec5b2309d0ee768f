package com.example.kingnew.javabean;

/**
 * A goods line of a sales order in a staff member's report.
 */
public class SalesGoodsBean {

    private String goodsName;

    public String getGoodsName() {
        return goodsName;
    }
}
