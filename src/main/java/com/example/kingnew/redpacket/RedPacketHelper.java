package com.example.kingnew.redpacket;

import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;

import org.json.JSONArray;

/**
 * After a saved sales order, asks the server to check the order for the store's red packet
 * (orderType 1, or 2 when the customer was sent an SMS). The server grants it from the order it
 * holds, so the goods are not sent again; the completion page shows the packet and claims it.
 */
public class RedPacketHelper {

    public static void checkRedPacket(JSONArray goods, int orderType) {
        ApiClient.bonusApi.getBonus(orderType, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
            }

            @Override
            public void onError(String msg) {
            }
        });
    }
}
