package com.example.kingnew.redpacket;

import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * After a saved sales order, checks whether a red packet waits for the store (orderType 1, or 2
 * when the customer was sent an SMS) and says so; the completion page shows it and claims it.
 */
public class RedPacketHelper {

    public static void checkRedPacket(JSONArray goods, int orderType) {
        ApiClient.bonusApi.getBonus(orderType, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                JSONObject data = new JSONObject();
                try {
                    data = new JSONObject(new JSONObject(body).optString("data"));
                } catch (Exception ignored) {
                }
                if (data.optInt("status", 1) == 0) {
                    ToastUtil.show("您有一个" + StringUtil.formatAmount(data.optString("amount")) + "元的开单红包待领取");
                }
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
