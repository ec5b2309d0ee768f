package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The goods items of a store's group, as the app keeps them on the device: adding one, all of them
 * for the device's sync, and turning one on or off (status "1" on).
 */
class GoodsEndpoints {

    static void register(StubServer server) {
        server.module("goodsitem", "get-all-goods", call -> {
            String groupId = Paths.group(call);
            JsonArray goods = new JsonArray();
            for (JsonObject item : server.db.goodsItems) {
                if (Paths.text(item, "groupId").equals(groupId)) {
                    goods.add(item);
                }
            }
            return goods;
        });
        server.module("goodsitem", "add-item-with-app-v380", call -> {
            String groupId = Paths.group(call);
            String name = call.str("name").trim();
            if (name.isEmpty()) {
                throw new StubServer.ApiError(1, "请输入商品名称");
            }
            for (JsonObject item : server.db.goodsItems) {
                if (Paths.text(item, "groupId").equals(groupId) && Paths.text(item, "name").equals(name)
                        && Paths.text(item, "packingQuantity").equals(call.str("packingQuantity"))) {
                    throw new StubServer.ApiError(13, "商品名称和包装规格（型号）不能重复");
                }
            }
            JsonObject item = call.body.deepCopy();
            item.addProperty("itemId", server.db.newId());
            item.addProperty("groupId", groupId);
            item.addProperty("name", name);
            item.addProperty("status", "1");
            server.db.goodsItems.add(item);
            return item;
        });
        server.module("goodsitem", "update-status", call -> {
            String groupId = Paths.group(call);
            for (JsonObject item : server.db.goodsItems) {
                if (Paths.text(item, "groupId").equals(groupId) && Paths.text(item, "itemId").equals(call.str("itemId"))) {
                    item.addProperty("status", call.str("status"));
                    return item;
                }
            }
            throw new StubServer.ApiError(1, "商品不存在");
        });
    }
}
