/*
 * Holds only string constants and no logic. Sharing them keeps the text that a sender posts equal
 * to the text that a receiver checks, since a typo on either side would let the event pass
 * unmatched.
 */
package com.example.kingnew.model;

/**
 * The messages of the app's EventBus events (MessageEvent.getMsg()).
 */
public class MessageCollectUtil {

    public static final String LOCATION_BAIDU_SUCCESS = "locationBaiduSuccess";
    public static final String RECEIVE_MONEY_TOAST = "receiveMoneyToast";
    public static final String UPDATE_GOODSOUT_LIST = "updateGoodsOutList";
    public static final String PRE_SELL_UPDATE = "preSellUpdate";
    public static final String UPDATE_WECHAT_PAY_RESULT = "updateWechatPayResult";
    public static final String UPDATE_CUSTOMER_LIST = "updateCustomerList";
}
