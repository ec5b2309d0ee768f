/*
 * Sends the "add-order" action with the caller's params and listener through the inherited
 * request, naming "goodsout" as the module through getModuleName.
 */
package com.example.kingnew.network.api;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;

import java.util.Map;

/**
 * Sales orders, module/action under "goodsout".
 */
public class GoodsOutApi extends BaseApi {
    public static final String GOODS_OUT = "goodsout";
    public static final String ADD_ORDER = "add-order";

    public void addOrder(Map<String, Object> params, CommonOkhttpReqListener listener) {
        request(ADD_ORDER, params, listener);
    }

    @Override
    protected String getModuleName() {
        return GOODS_OUT;
    }
}
