package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Crops (CropApi): the crop catalogue as a tree, the crops named on a store's customers, and a
 * search over both.
 */
class CropEndpoints {

    /** The catalogue: each row is a category followed by its crops. */
    static final String[][] CATALOGUE = {
            {"粮食作物", "水稻", "小麦", "玉米", "大豆", "马铃薯"},
            {"经济作物", "棉花", "花生", "油菜", "甘蔗", "烟草"},
            {"蔬菜", "番茄", "黄瓜", "辣椒", "白菜", "茄子"},
            {"果树", "苹果", "柑橘", "葡萄", "梨", "桃"},
            {"其他", "茶叶", "花卉", "中药材"},
    };

    static void register(StubServer server) {
        server.path("constant/queryCropTree", call -> {
            call.user();
            JsonArray categories = new JsonArray();
            for (String[] row : CATALOGUE) {
                JsonArray crops = new JsonArray();
                for (int i = 1; i < row.length; i++) {
                    crops.add(node(row[i], null));
                }
                categories.add(node(row[0], crops));
            }
            return node("全部作物", categories);
        });
        server.path("user/getAllCustomerCrop", call -> storeCrops(call));
        server.path("user/getAllCropByKeyword", call -> {
            String keyword = call.str("keyword").trim();
            Set<String> found = new LinkedHashSet<>();
            for (String crop : storeCrops(call)) {
                if (crop.contains(keyword)) {
                    found.add(crop);
                }
            }
            for (String[] row : CATALOGUE) {
                for (int i = 1; i < row.length; i++) {
                    if (row[i].contains(keyword)) {
                        found.add(row[i]);
                    }
                }
            }
            return found;
        });
    }

    private static Set<String> storeCrops(StubServer.Call call) {
        Set<String> crops = call.server.db.customerCrops.get(Paths.store(call).storeId);
        return crops == null ? Collections.emptySet() : crops;
    }

    private static JsonObject node(String name, JsonArray child) {
        JsonObject node = new JsonObject();
        node.addProperty("name", name);
        node.add("child", child == null ? new JsonArray() : child);
        return node;
    }
}
