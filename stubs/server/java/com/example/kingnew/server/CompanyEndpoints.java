/*
 * Name search returns every company whose name contains the trimmed keyword, and none for a blank
 * one; the store's debt SMS setting defaults to 0 with an empty note until it is updated.
 */
package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Companies: the registry search (IdCardScanApi's corporate paths) and the store's monthly debt
 * SMS setting (OrganizationApi, module "organization", answered as {code, message, data}).
 */
class CompanyEndpoints {

    static void register(StubServer server) {
        server.path("corporate/aqcSearchByName", call -> {
            call.user();
            JsonArray found = new JsonArray();
            String keyword = call.str("keyword").trim();
            for (JsonObject company : server.db.companies) {
                if (!keyword.isEmpty() && Paths.text(company, "enterPriseName").contains(keyword)) {
                    found.add(company);
                }
            }
            return found;
        });
        server.path("corporate/aqcSearchByPid", call -> {
            call.user();
            for (JsonObject company : server.db.companies) {
                if (Paths.text(company, "pid").equals(call.str("pid"))) {
                    return company;
                }
            }
            throw new StubServer.ApiError(404, "未查询到该企业");
        });
        server.module("organization", "get-debt-sms-per-month", call -> {
            JsonObject setting = server.db.debtSms.get(Paths.store(call).storeId);
            if (setting == null) {
                setting = new JsonObject();
                setting.addProperty("debtSmsPerMonth", 0);
                setting.addProperty("debtSmsNote", "");
            }
            return StubServer.envelope(200, "success", setting);
        });
        server.module("organization", "update-debt-sms-per-month", call -> {
            int perMonth = call.integer("debtSmsPerMonth", -1);
            if (perMonth != 0 && perMonth != 1) {
                throw new StubServer.ApiError(400, "参数错误");
            }
            JsonObject setting = new JsonObject();
            setting.addProperty("debtSmsPerMonth", perMonth);
            setting.addProperty("debtSmsNote", call.str("debtSmsNote"));
            server.db.debtSms.put(Paths.store(call).storeId, setting);
            return StubServer.envelope(200, "success", setting);
        });
    }
}
