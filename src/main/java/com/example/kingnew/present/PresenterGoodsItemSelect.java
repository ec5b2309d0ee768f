package com.example.kingnew.present;

import com.example.kingnew.views.GoodsItemSelectView;

import java.util.List;

import me.kingnew.dian.GoodsItemBean;

/**
 * Finds goods for a goods picking screen: on this device by keyword, and all of the store's goods
 * from the server into this device.
 */
public interface PresenterGoodsItemSelect {

    void setView(GoodsItemSelectView view);

    /** Hands the view the goods kept on this device that match the keyword (all for ""). */
    void onGetAllItem(String keyword, boolean enabledOnly);

    void onSynchronizeAllGoods(OnSynchronizeListener listener);

    interface OnSynchronizeListener {
        void onSynchronized(List<GoodsItemBean> goods);
    }
}
