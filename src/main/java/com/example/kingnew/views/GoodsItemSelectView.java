/*
 * Callbacks through which a goods picking screen receives loaded, refreshed, searched or complete
 * item lists, each kind of failure with its error text, and the request to open the add-goods
 * screen.
 */
package com.example.kingnew.views;

import java.util.List;

import me.kingnew.dian.GoodsItemBean;

/**
 * What a goods picking screen hears from PresenterGoodsItemSelect.
 */
public interface GoodsItemSelectView {

    void openAddGoods();

    void onGetAllItemSuccess(List<GoodsItemBean> goodsItemBeanList);

    void onGoodsLoaded(List<GoodsItemBean> goodsItemBeanList);

    void onGoodsRefreshed(List<GoodsItemBean> goodsItemBeanList);

    void onLoadFailed(String error);

    void onRefreshFailed(String error);

    void onGoodsSearched(List<GoodsItemBean> goodsItemBeanList);

    void onSearchFailed(String error);

    void onSyncFailed(String error);

    void onUpdateFailed(String error);

    void onRequestFailed(String error);
}
