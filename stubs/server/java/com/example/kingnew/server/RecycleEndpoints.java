package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


/**
 * Packaging recycling (RecycleApi, PackPropertyApi): the packaging catalogue, the store's recycle
 * orders (add, list, detail, revoke) and the last price given for a kind of packaging.
 */
class RecycleEndpoints {

    /**
     * The catalogue: id, name, the title of its children's level, then its children; in the
     * order 农药, 农膜, 肥料, 其他 that the recycle screen's icons follow.
     */
    static final JsonArray CATALOGUE = new JsonArray();

    static {
        CATALOGUE.add(property(1, "农药", "类别",
                property(11, "塑料瓶", "材质", property(111, "500ml以下", "规格"), property(112, "500ml及以上", "规格")),
                property(12, "玻璃瓶", "材质", property(121, "500ml以下", "规格"), property(122, "500ml及以上", "规格")),
                property(13, "包装袋", "材质", property(131, "铝箔袋", "规格"), property(132, "塑料袋", "规格"))));
        CATALOGUE.add(property(2, "农膜", "类别", property(21, "地膜", "类型"), property(22, "棚膜", "类型")));
        CATALOGUE.add(property(3, "肥料", "类别", property(31, "编织袋", "材质"), property(32, "塑料桶", "材质")));
        CATALOGUE.add(property(4, "其他", "类别", property(41, "其他包装", "类型")));
    }

    static void register(StubServer server) {
        server.path("packproperty/getAllProperty", call -> {
            call.user();
            return CATALOGUE;
        });
        server.path("packproperty/getChildProperty", call -> {
            call.user();
            JsonObject parent = findProperty(CATALOGUE, call.str("parentPropertyId"));
            if (parent == null) {
                throw new StubServer.ApiError(404, "类目不存在");
            }
            return parent.get("childProp");
        });
        server.path("recycle/addRecycle", call -> {
            Db.Store store = Paths.store(call);
            if (call.str("customerName").isEmpty()) {
                throw new StubServer.ApiError(400, "请选择客户");
            }
            JsonObject order = call.body.deepCopy();
            order.add("goodsList", Paths.nonEmptyList(call, "goodsList"));
            order.addProperty("recycleOrderId", Paths.newId(server.db));
            order.addProperty("storeId", store.storeId);
            order.addProperty("orderStatus", 1);
            order.addProperty("goodsName", Paths.names(order.getAsJsonArray("goodsList"), "packItemName"));
            server.db.recycleOrders.add(order);
            JsonObject answer = new JsonObject();
            answer.addProperty("recycleOrderId", order.get("recycleOrderId").getAsLong());
            return answer;
        });
        server.path("recycle/recycleList", call -> Paths.orders(server.db.recycleOrders, call,
                "recycleStartDate", "recycleEndDate", "totalRecycleAmount", "customerName", "goodsName"));
        server.path("recycle/recycleDetail", call -> Paths.listed(Paths.find(server.db.recycleOrders, call, "recycleOrderId")));
        server.path("recycle/revokeRecycle", call -> Paths.revoke(server.db.recycleOrders, call, "recycleOrderId"));
        server.path("recycle/lastGoodsParams", call -> {
            String storeId = Paths.store(call).storeId;
            String goodsId = call.str("goodsId");
            for (int i = server.db.recycleOrders.size() - 1; i >= 0; i--) {
                JsonObject order = server.db.recycleOrders.get(i);
                if (!Paths.text(order, "storeId").equals(storeId) || Paths.revoked(order)) {
                    continue;
                }
                for (JsonElement e : order.getAsJsonArray("goodsList")) {
                    JsonObject goods = e.getAsJsonObject();
                    if (Paths.text(goods, "packItemName").equals(call.str("goodsName"))
                            && (goodsId.isEmpty() || Paths.text(goods, "goodsItemId").equals(goodsId))) {
                        return goods;
                    }
                }
            }
            return new JsonObject();
        });
    }

    private static JsonObject findProperty(JsonArray properties, String id) {
        for (JsonElement e : properties) {
            JsonObject property = e.getAsJsonObject();
            JsonObject found = Paths.text(property, "propertyId").equals(id) ? property
                    : findProperty(property.getAsJsonArray("childProp"), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JsonObject property(int id, String name, String typeName, JsonObject... children) {
        JsonObject property = new JsonObject();
        property.addProperty("propertyId", id);
        property.addProperty("propertyName", name);
        property.addProperty("typeName", typeName);
        JsonArray childProp = new JsonArray();
        for (JsonObject child : children) {
            childProp.add(child);
        }
        property.add("childProp", childProp);
        return property;
    }
}
