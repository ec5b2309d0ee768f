package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The business report (a store's sales orders of a date range, totalled by customer and by goods
 * item) and the store's pesticide ledger filing (report company), one for each store and source
 * (0 the national ledger report, 1 Guangdong, 2 Guangxi, 3 Anhui), and the stand-in for the
 * signing key that the reporting platform issues to a filing company.
 */
public class ReportEndpoints {

    /** The filings. */
    public static class Data {
        /** The filings, by storeId + "/" + source. */
        public final Map<String, JsonObject> companies = new LinkedHashMap<>();
    }

    private static final String[] FILING_TEXTS = {"companyName", "creditCode", "groupName", "groupCreditCode",
            "businessLicense", "reportKey", "storeName", "operName", "operPhone"};
    private static final String[] FILING_NUMBERS = {"reportType", "reportPeriod", "reportDate", "reportNotify"};

    static void register(StubServer server) {
        Map<String, JsonObject> companies = server.db.report.companies;
        server.module("report", "get-report-company-new", call -> {
            JsonObject filing = companies.get(Paths.store(call).storeId + "/" + call.integer("source", 0));
            return filing == null ? StubServer.envelope(201, "店铺未备案", new JsonObject())
                    : StubServer.envelope(200, "success", filing);
        });
        server.module("report", "save-report-company", call -> {
            String key = Paths.store(call).storeId + "/" + call.integer("source", 0);
            JsonObject filing = companies.get(key);
            if (filing == null) {
                filing = new JsonObject();
                filing.addProperty("reportCompanyId", server.db.newId());
                filing.addProperty("storeId", call.str("storeId"));
                filing.addProperty("source", call.integer("source", 0));
            }
            return fileCompany(call, companies, key, filing);
        });
        server.module("report", "update-report-company", call -> {
            for (Map.Entry<String, JsonObject> entry : companies.entrySet()) {
                if (Paths.text(entry.getValue(), "reportCompanyId").equals(call.str("reportCompanyId"))
                        && call.user().storeIds.contains(Paths.text(entry.getValue(), "storeId"))) {
                    return fileCompany(call, companies, entry.getKey(), entry.getValue());
                }
            }
            throw new StubServer.ApiError(404, "备案信息不存在");
        });
        // Stand-in for the province's reporting platform, which issues each company's signing key:
        // the key that the registry entry (Db.companies) of the sent licence and name holds.
        server.module("report", "get-company-secret-key", call -> {
            call.user();
            JsonObject answer = new JsonObject();
            answer.addProperty("status", "fail");
            for (JsonObject company : server.db.companies) {
                String licence = Paths.text(company, "businessLicenseCode");
                if (call.str("businessLicense").equals(licence.startsWith("农药经许") ? licence : "农药经许" + licence)
                        && call.str("companyName").equals(Paths.text(company, "corporateName"))
                        && !Paths.text(company, "secretKey").isEmpty()) {
                    answer.addProperty("status", "success");
                    answer.addProperty("key", Paths.text(company, "secretKey"));
                }
            }
            return answer;
        });
        server.module("report", "get-customer-statistics", call -> {
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            BigDecimal total = BigDecimal.ZERO;
            List<SalesEndpoints.Order> orders = orders(server, call);
            for (SalesEndpoints.Order order : orders) {
                JsonObject row = rows.computeIfAbsent(order.customerId, id -> {
                    JsonObject newRow = new JsonObject();
                    newRow.addProperty("customerId", id);
                    newRow.addProperty("customerName", Paths.text(order.params, "customerName"));
                    newRow.addProperty("orderCount", 0);
                    newRow.addProperty("totalAmount", BigDecimal.ZERO);
                    newRow.addProperty("creditAmount", BigDecimal.ZERO);
                    return newRow;
                });
                row.addProperty("orderCount", row.get("orderCount").getAsInt() + 1);
                add(row, "totalAmount", order.billAmount);
                add(row, "creditAmount", order.creditAmount);
                total = total.add(order.billAmount);
            }
            JsonObject answer = answer(rows, total);
            answer.addProperty("orderCount", orders.size());
            answer.addProperty("customerCount", rows.size());
            return answer;
        });
        server.module("report", "get-goods-statistics", call -> {
            if (call.user().vipState != 1) {
                throw new StubServer.ApiError(1, "该功能仅对VIP用户开放");
            }
            Map<String, JsonObject> rows = new LinkedHashMap<>();
            BigDecimal total = BigDecimal.ZERO;
            for (SalesEndpoints.Order order : orders(server, call)) {
                for (JsonElement e : order.goods) {
                    JsonObject item = e.getAsJsonObject();
                    JsonObject row = rows.computeIfAbsent(Paths.text(item, "itemId"), id -> {
                        JsonObject newRow = new JsonObject();
                        newRow.addProperty("itemId", id);
                        newRow.addProperty("goodsName", Paths.text(item, "goodsName"));
                        newRow.addProperty("unit", Paths.text(item, "unit"));
                        newRow.addProperty("quantity", BigDecimal.ZERO);
                        newRow.addProperty("totalAmount", BigDecimal.ZERO);
                        return newRow;
                    });
                    BigDecimal quantity = Paths.decimal(Paths.text(item, "quantity"));
                    BigDecimal amount = quantity.multiply(Paths.decimal(Paths.text(item, "price")));
                    add(row, "quantity", quantity);
                    add(row, "totalAmount", amount);
                    total = total.add(amount);
                }
            }
            JsonObject answer = answer(rows, total);
            answer.addProperty("goodsCount", rows.size());
            return answer;
        });
    }

    /** Checks and keeps the filing's fields from the call; the answer is {code, msg, data}. */
    private static JsonObject fileCompany(StubServer.Call call, Map<String, JsonObject> companies, String key, JsonObject filing) {
        // A province filing (source 1-3) names the store's operator; the ledger report (0) its key.
        boolean province = call.integer("source", 0) > 0;
        for (String name : new String[]{"companyName", "creditCode", "businessLicense", province ? "operName" : "reportKey"}) {
            if (call.str(name).trim().isEmpty()) {
                throw new StubServer.ApiError(1, "请填写完整的上报单位信息");
            }
        }
        int type = call.integer("reportType", -1);
        int period = call.integer("reportPeriod", 0);
        int date = call.integer("reportDate", 0);
        int notify = call.integer("reportNotify", -1);
        if (!province && (type < 0 || type > 1 || period < 1 || period > 3 || date < 1 || date > 28 || notify < 0 || notify > 1)) {
            throw new StubServer.ApiError(1, "上报设置有误");
        }
        for (String name : FILING_TEXTS) {
            filing.addProperty(name, call.str(name));
        }
        for (String name : FILING_NUMBERS) {
            filing.addProperty(name, call.integer(name, 0));
        }
        companies.put(key, filing);
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "success");
        answer.add("data", filing);
        return answer;
    }

    /** The sales orders of the signed-in user's store named by the call, billed (billDate, in
     *  seconds) within startTime..endTime (ms). */
    private static List<SalesEndpoints.Order> orders(StubServer server, StubServer.Call call) {
        String storeId = Paths.store(call).storeId;
        long start = Long.parseLong(call.str("startTime"));
        long end = Long.parseLong(call.str("endTime"));
        List<SalesEndpoints.Order> found = new ArrayList<>();
        for (SalesEndpoints.Order order : server.db.sales.orders) {
            long billed = Paths.decimal(Paths.text(order.params, "billDate")).longValue() * 1000;
            if (order.storeId.equals(storeId) && billed >= start && billed <= end) {
                found.add(order);
            }
        }
        return found;
    }

    /** The rows, largest amount first, and the total. */
    private static JsonObject answer(Map<String, JsonObject> rows, BigDecimal total) {
        List<JsonObject> list = new ArrayList<>(rows.values());
        list.sort((a, b) -> b.get("totalAmount").getAsBigDecimal().compareTo(a.get("totalAmount").getAsBigDecimal()));
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("totalAmount", total);
        answer.add("list", array);
        return answer;
    }

    private static void add(JsonObject row, String name, BigDecimal value) {
        row.addProperty(name, row.get(name).getAsBigDecimal().add(value));
    }
}
