package com.example.kingnew.server;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods items of a store's group (StockEndpoints' items) as the app keeps them on the device:
 * all of them for the device's sync, and turning one on or off (status "1" on).
 */
class GoodsEndpoints {

    static void register(StubServer server) {
        server.module("goodsitem", "get-all-goods", call -> {
            String groupId = Paths.group(call);
            List<StockEndpoints.Item> goods = new ArrayList<>();
            for (StockEndpoints.Item item : server.db.stock.items) {
                if (item.groupId.equals(groupId)) {
                    goods.add(item);
                }
            }
            return goods;
        });
        server.module("goodsitem", "update-status", call -> {
            StockEndpoints.Item item = StockEndpoints.item(server.db.stock, Paths.group(call), call.str("itemId"));
            item.status = call.str("status");
            return item;
        });
    }
}
