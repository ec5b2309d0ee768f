package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Disposal of recycled packaging (HandleOrgApi, HandleApi): the store's disposal units, the kinds
 * of packaging it has recycled and can dispose of, and its disposal orders (add, list, detail,
 * update, revoke).
 */
class HandleEndpoints {

    static void register(StubServer server) {
        server.path("handleorg/addHandle", call -> {
            Db.Store store = Paths.store(call);
            String name = call.str("handleOrgName").trim();
            if (name.isEmpty()) {
                throw new StubServer.ApiError(400, "请输入处置单位名称");
            }
            for (JsonObject org : server.db.handleOrgs) {
                if (Paths.text(org, "storeId").equals(store.storeId) && Paths.text(org, "handleOrgName").equals(name)) {
                    throw new StubServer.ApiError(400, "该处置单位已存在");
                }
            }
            JsonObject org = call.body.deepCopy();
            org.addProperty("handleOrgId", Paths.newId(server.db));
            org.addProperty("handleOrgName", name);
            org.addProperty("storeId", store.storeId);
            org.addProperty("status", 1);
            server.db.handleOrgs.add(org);
            return null;
        });
        server.path("handleorg/selectStoreHandles", call -> {
            String storeId = Paths.store(call).storeId;
            String keyword = call.str("keyword").trim();
            String status = call.str("status");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject org : server.db.handleOrgs) {
                if (Paths.text(org, "storeId").equals(storeId) && (status.isEmpty() || Paths.text(org, "status").equals(status))
                        && (Paths.text(org, "handleOrgName").contains(keyword) || Paths.text(org, "name").contains(keyword)
                        || Paths.text(org, "screenName").contains(keyword))) {
                    rows.add(org);
                }
            }
            return Paths.page(rows, call);
        });
        server.path("handle/canHandleTypes", call -> {
            String storeId = Paths.store(call).storeId;
            Map<String, JsonObject> types = new LinkedHashMap<>();
            for (JsonObject order : server.db.recycleOrders) {
                if (!Paths.text(order, "storeId").equals(storeId) || Paths.revoked(order)) {
                    continue;
                }
                for (JsonElement e : order.getAsJsonArray("goodsList")) {
                    JsonObject goods = e.getAsJsonObject();
                    JsonObject type = new JsonObject();
                    type.addProperty("propertyIdStr", Paths.text(goods, "propertyIdStr"));
                    type.addProperty("propertyName", Paths.text(goods, "propertyName"));
                    types.putIfAbsent(Paths.text(goods, "propertyIdStr"), type);
                }
            }
            return types.values();
        });
        server.path("handle/addHandle", call -> {
            Db.Store store = Paths.store(call);
            JsonObject org = null;
            for (JsonObject candidate : server.db.handleOrgs) {
                if (Paths.text(candidate, "storeId").equals(store.storeId)
                        && Paths.text(candidate, "handleOrgId").equals(call.str("handleOrgId"))) {
                    org = candidate;
                }
            }
            if (org == null) {
                throw new StubServer.ApiError(400, "请选择处置单位");
            }
            JsonObject order = call.body.deepCopy();
            JsonArray types = Paths.nonEmptyList(call, "handleTypeList");
            order.add("handleTypeList", types);
            order.addProperty("handleOrderId", Paths.newId(server.db));
            order.addProperty("handleOrgName", Paths.text(org, "handleOrgName"));
            order.addProperty("storeId", store.storeId);
            order.addProperty("orderStatus", 1);
            order.addProperty("goodsName", Paths.names(types, "propertyName"));
            server.db.handleOrders.add(order);
            return null;
        });
        server.path("handle/handleOrderList", call -> Paths.orders(server.db.handleOrders, call,
                "handleStartDate", "handleEndDate", "totalHandleAmount", "handleOrgName", "goodsName"));
        server.path("handle/handleOrderDetail", call -> Paths.listed(Paths.find(server.db.handleOrders, call, "handleOrderId")));
        server.path("handle/updateHandleOrder", call -> {
            Paths.find(server.db.handleOrders, call, "handleOrderId").addProperty("description", call.str("description"));
            return null;
        });
        server.path("handle/revokeHandleOrder", call -> Paths.revoke(server.db.handleOrders, call, "handleOrderId"));
    }
}
