package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

/**
 * What the path-form endpoints share: the signed-in user's own store or group named in the body,
 * paging, record lookup and dates.
 */
final class Paths {

    private static final Random RANDOM = new Random();

    private Paths() {
    }

    /** A new six-digit code for the body's phone (screenName). No SMS here: it waits in the codes. */
    static void sendCode(Map<String, String> codes, StubServer.Call call) {
        String phone = call.str("screenName");
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.ApiError(2, "请输入正确的手机号");
        }
        codes.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
    }

    /** The store that the body's storeId names; it must be one of the signed-in user's stores. */
    static Db.Store store(StubServer.Call call) {
        return store(call, call.str("storeId"));
    }

    /** The store of that id; it must be one of the signed-in user's stores. */
    static Db.Store store(StubServer.Call call, String storeId) {
        if (!call.user().storeIds.contains(storeId)) {
            throw new StubServer.ApiError(403, "无权访问该店铺");
        }
        return call.server.db.stores.get(storeId);
    }

    /** The groupId of the body, or of the user's first store when the body has none. */
    static String group(StubServer.Call call) {
        Db.User user = call.user();
        String groupId = call.str("groupId");
        for (String storeId : user.storeIds) {
            Db.Store store = call.server.db.stores.get(storeId);
            if (groupId.isEmpty() || store.groupId.equals(groupId)) {
                return store.groupId;
            }
        }
        throw new StubServer.ApiError(403, "无权访问该店铺");
    }

    /** A plain web page with a title and one paragraph. */
    static String page(String title, String text) {
        return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3><p>" + text + "</p></body></html>";
    }

    /** One page of rows ({content, total}); pageNo counts from 1. */
    static JsonObject page(List<JsonObject> rows, StubServer.Call call) {
        int size = Math.max(1, call.integer("pageSize", 20));
        int from = Math.max(0, (call.integer("pageNo", 1) - 1) * size);
        JsonArray content = new JsonArray();
        for (int i = from; i < rows.size() && i < from + size; i++) {
            content.add(rows.get(i));
        }
        JsonObject page = new JsonObject();
        page.add("content", content);
        page.addProperty("total", rows.size());
        return page;
    }

    /** The rows from the body's offset (under that key) on, pageSize (20) of them. */
    static <T> List<T> slice(List<T> rows, StubServer.Call call, String offsetKey) {
        int from = Math.min(Math.max(call.integer(offsetKey, 0), 0), rows.size());
        return rows.subList(from, Math.max(from, Math.min(rows.size(), from + call.integer("pageSize", 20))));
    }

    /** The record of the store whose key holds the body's value of that key. */
    static JsonObject find(List<JsonObject> rows, StubServer.Call call, String key) {
        String storeId = store(call).storeId;
        for (JsonObject row : rows) {
            if (row.get(key).getAsString().equals(call.str(key)) && row.get("storeId").getAsString().equals(storeId)) {
                return row;
            }
        }
        throw new StubServer.ApiError(404, "单据不存在");
    }

    /**
     * One page of the store's orders, newest first by order date (the later entry first within a
     * date), within the body's date range (by the keys that name its bounds; the end's whole day
     * is in it), without revoked ones (orderStatus 2) unless showRevoke is 1, and holding the
     * keyword in one of the named fields; with the total amount of those not revoked.
     */
    static JsonObject orders(List<JsonObject> orders, StubServer.Call call, String startKey, String endKey,
                             String totalKey, String... keywordFields) {
        String storeId = store(call).storeId;
        long start = (long) call.number(startKey);
        long end = (long) call.number(endKey);
        String keyword = call.str("keyword").trim();
        boolean showRevoked = call.integer("showRevoke", 0) == 1;
        long until = nextDay(end);
        List<JsonObject> rows = new ArrayList<>();
        double total = 0;
        List<JsonObject> newestFirst = new ArrayList<>(orders);
        Collections.reverse(newestFirst);
        newestFirst.sort(Comparator.comparingDouble((JsonObject order) -> -number(order, "orderDate")));
        for (JsonObject order : newestFirst) {
            long date = (long) number(order, "orderDate");
            boolean revoked = revoked(order);
            boolean found = false;
            for (String field : keywordFields) {
                found |= text(order, field).contains(keyword);
            }
            if (text(order, "storeId").equals(storeId) && (start <= 0 || date >= start)
                    && (end <= 0 || date < until) && (showRevoked || !revoked) && found) {
                total += revoked ? 0 : number(order, "totalAmount");
                rows.add(listed(order));
            }
        }
        JsonObject page = page(rows, call);
        page.addProperty(totalKey, total);
        return page;
    }

    /** The first moment of the day after the moment's day: a bound that takes in its whole day. */
    static long nextDay(long millis) {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(millis);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DAY_OF_MONTH, 1);
        return day.getTimeInMillis();
    }

    /** Revokes the body's order of the store (orderStatus 2). */
    static Object revoke(List<JsonObject> orders, StubServer.Call call, String key) {
        JsonObject order = find(orders, call, key);
        if (revoked(order)) {
            throw new StubServer.ApiError(400, "该单据已撤销");
        }
        order.addProperty("orderStatus", 2);
        return null;
    }

    static boolean revoked(JsonObject order) {
        return order.get("orderStatus").getAsInt() == 2;
    }

    /** A record as lists show it: its order date as text. */
    static JsonObject listed(JsonObject order) {
        JsonObject row = order.deepCopy();
        row.addProperty("orderDate", date((long) number(order, "orderDate")));
        return row;
    }

    /** The names that a goods list holds under the key, joined. */
    static String names(JsonArray goods, String key) {
        StringBuilder names = new StringBuilder();
        for (JsonElement e : goods) {
            names.append(names.length() == 0 ? "" : "、").append(text(e.getAsJsonObject(), key));
        }
        return names.toString();
    }

    /** A list that the body holds as a JSON array or as the text of one (empty when none is sent). */
    static JsonArray list(StubServer.Call call, String name) {
        JsonElement e = call.body.get(name);
        if (e != null && e.isJsonPrimitive()) {
            e = JsonParser.parseString(e.getAsString());
        }
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The body's list, which must not be empty. */
    static JsonArray nonEmptyList(StubServer.Call call, String name) {
        JsonArray list = list(call, name);
        if (list.size() == 0) {
            throw new StubServer.ApiError(400, "列表不能为空");
        }
        return list;
    }

    static long newId(Db db) {
        return Long.parseLong(db.newId());
    }

    static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    static double number(JsonObject row, String name) {
        JsonElement e = row.get(name);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString().trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    static BigDecimal decimal(String text) {
        try {
            return new BigDecimal(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO;
        }
    }

    static String text(JsonObject row, String name) {
        JsonElement e = row.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
