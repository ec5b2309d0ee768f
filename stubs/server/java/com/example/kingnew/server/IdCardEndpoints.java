package com.example.kingnew.server;

import com.example.kingnew.enums.VipHelper;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/**
 * ID-card checks (IdCardScanApi): the store's bought counts, buying them (with wallet money, or a
 * WeChat order that stays unpaid: payment is not rebuilt), the checks that count them down, and the
 * histories of both. A check verifies the number's check digit and reads birth date and gender
 * from it. The name registry behind the real service is an outside service. So is the photo
 * reader: reading a card from a photo can't be had here, and its plain stand-in answers the card
 * that was registered for the uploaded photo's bytes ({@link Db#idCardPhotos}), else nothing.
 */
class IdCardEndpoints {

    static final double PRICE_PER_CHECK = 0.1;
    static final double VIP_GIVE_PERCENT = 0.05;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_DIGITS = "10X98765432";

    static void register(StubServer server) {
        server.path("idcardscan/unusedTimes", call -> counts(call, Paths.store(call).storeId));
        server.path("idcardscan/getIdCardScanOrderParams", call -> {
            call.user();
            JsonObject params = new JsonObject();
            params.addProperty("pricePreTime", PRICE_PER_CHECK);
            params.addProperty("vipGivePercent", VIP_GIVE_PERCENT);
            return params;
        });
        server.path("idcardscan/addIdCardScanOrderByWallet", call -> {
            JsonObject order = order(call, "零钱");
            String groupId = Paths.group(call);
            double wallet = server.db.wallets.getOrDefault(groupId, 0.0);
            double price = order.get("totalPrice").getAsDouble();
            if (wallet + 1e-9 < price) {
                throw new StubServer.ApiError(400, "零钱余额不足");
            }
            server.db.wallets.put(groupId, wallet - price);
            int given = call.user().vipState == VipHelper.OPEN
                    ? (int) Math.floor(order.get("quantity").getAsInt() * VIP_GIVE_PERCENT) : 0;
            order.addProperty("givenQuantity", given);
            order.addProperty("payStatus", 1);
            server.db.idCheckOrders.add(order);
            server.db.idCheckCounts.merge(Paths.text(order, "storeId"), order.get("quantity").getAsInt() + given, Integer::sum);
            return order;
        });
        server.path("idcardscan/addIdCardScanOrder", call -> {
            JsonObject order = order(call, "微信");
            server.db.idCheckOrders.add(order);
            return order;
        });
        server.path("idcardscan/addHistory", call -> {
            String storeId = Paths.store(call).storeId;
            List<JsonObject> rows = new ArrayList<>();
            for (int i = server.db.idCheckOrders.size() - 1; i >= 0; i--) {
                JsonObject order = server.db.idCheckOrders.get(i);
                if (Paths.text(order, "storeId").equals(storeId) && order.get("payStatus").getAsInt() == 1) {
                    rows.add(order);
                }
            }
            return Paths.page(rows, call);
        });
        server.path("idcardscan/bdIdCardScanHistory", call -> {
            String storeId = Paths.store(call).storeId;
            List<JsonObject> rows = new ArrayList<>();
            for (int i = server.db.idChecks.size() - 1; i >= 0; i--) {
                if (Paths.text(server.db.idChecks.get(i), "storeId").equals(storeId)) {
                    rows.add(server.db.idChecks.get(i));
                }
            }
            return Paths.page(rows, call);
        });
        server.path("idcardscan/jdwxIdCardScan", call -> check(call));
        server.path("idcardscan/jdwxIdCardScanQuickSaveCustomer", call -> CustomerEndpoints.identified(call, check(call)));
        server.path("idcardscan/bdIdCardScan", call -> {
            String storeId = Paths.store(call, new String(formFile(call, "storeId"), StandardCharsets.UTF_8)).storeId;
            if (counts(call, storeId) <= 0) {
                throw new StubServer.ApiError(400, "识别次数不足，请先购买");
            }
            JsonObject card = server.db.idCardPhotos.get(Base64.getEncoder().encodeToString(formFile(call, "img1")));
            if (card == null || !valid(Paths.text(card, "idCardNo"))) {
                throw new StubServer.ApiError(400, "未识别到身份证信息，请重新拍摄");
            }
            return use(call, storeId, Paths.text(card, "name"), Paths.text(card, "idCardNo"),
                    Paths.text(card, "location"), Paths.text(card, "nation"));
        });
        server.path("idcardscan/queryIdCardScanOrder", call -> Paths.find(server.db.idCheckOrders, call, "orderId"));
        server.module("wallet", "get-wallet-amount", call -> {
            JsonObject wallet = new JsonObject();
            wallet.addProperty("walletTotal", server.db.wallets.getOrDefault(Paths.group(call), 0.0));
            return wallet;
        });
    }

    private static int counts(StubServer.Call call, String storeId) {
        return call.server.db.idCheckCounts.getOrDefault(storeId, 0);
    }

    /** A new unpaid order of the body's quantity at the server's price. */
    private static JsonObject order(StubServer.Call call, String payType) {
        String storeId = Paths.store(call).storeId;
        int quantity = call.integer("quantity", 0);
        double price = Math.round(quantity * PRICE_PER_CHECK * 100) / 100.0;
        if (quantity <= 0) {
            throw new StubServer.ApiError(400, "请输入购买次数");
        }
        if (Math.abs(call.number("totalPrice") - price) > 0.005) {
            throw new StubServer.ApiError(400, "订单金额有误");
        }
        JsonObject order = new JsonObject();
        order.addProperty("orderId", Paths.newId(call.server.db));
        order.addProperty("storeId", storeId);
        order.addProperty("quantity", quantity);
        order.addProperty("totalPrice", price);
        order.addProperty("payType", payType);
        order.addProperty("createTime", Paths.date(System.currentTimeMillis()));
        order.addProperty("payStatus", 0);
        return order;
    }

    /** Verifies the body's name and ID number, counting one check down. */
    private static JsonObject check(StubServer.Call call) {
        String storeId = Paths.store(call).storeId;
        String idCardNo = call.str("idCardNo").trim().toUpperCase();
        if (counts(call, storeId) <= 0) {
            throw new StubServer.ApiError(400, "核验次数不足，请先购买");
        }
        if (call.str("name").trim().isEmpty() || !valid(idCardNo)) {
            throw new StubServer.ApiError(400, "姓名与身份证号不一致");
        }
        return use(call, storeId, call.str("name").trim(), idCardNo, "", "");
    }

    /** Counts one check of the store down and records it; the card's data as the app reads it. */
    private static JsonObject use(StubServer.Call call, String storeId, String name, String idCardNo,
                                  String location, String nation) {
        call.server.db.idCheckCounts.merge(storeId, -1, Integer::sum);
        JsonObject data = new JsonObject();
        data.addProperty("name", name);
        data.addProperty("idCardNo", idCardNo);
        data.addProperty("birth", idCardNo.substring(6, 10) + "-" + idCardNo.substring(10, 12) + "-" + idCardNo.substring(12, 14));
        data.addProperty("gender", (idCardNo.charAt(16) - '0') % 2 == 1 ? "男" : "女");
        data.addProperty("location", location);
        data.addProperty("nation", nation);
        data.addProperty("headImgBase64", "");
        JsonObject record = data.deepCopy();
        record.addProperty("storeId", storeId);
        record.addProperty("customerId", call.str("customerId"));
        record.addProperty("createTime", Paths.date(System.currentTimeMillis()));
        call.server.db.idChecks.add(record);
        return data;
    }

    /** An 18-character ID number whose last character is its check digit. */
    static boolean valid(String idCardNo) {
        if (!idCardNo.matches("\\d{17}[\\dX]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCardNo.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_DIGITS.charAt(sum % 11) == idCardNo.charAt(17);
    }

    /** The bytes of a multipart field (empty when there is none). */
    private static byte[] formFile(StubServer.Call call, String name) {
        String text = new String(call.raw, StandardCharsets.ISO_8859_1);
        String boundary = call.header("Content-Type").replaceFirst(".*boundary=", "");
        int at = text.indexOf("name=\"" + name + "\"");
        if (at < 0 || boundary.isEmpty()) {
            return new byte[0];
        }
        int start = text.indexOf("\r\n\r\n", at) + 4;
        return Arrays.copyOfRange(call.raw, start, text.indexOf("\r\n--" + boundary, start));
    }
}
