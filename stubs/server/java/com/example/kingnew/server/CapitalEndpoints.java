/*
 * Funds-account, voice-flag and loan handlers over the shared Db. isOpen and entryPoint find the
 * user's funds account by the body's merchantSn and bankAccountPhoneNo, else 404; loanList returns
 * the loans of a funds account that one of the user's stores owns, else 404.
 */
package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * The funds account (FundsAccountApi) and loans (LoanApi). A fresh sign-up has no funds account.
 * The bank behind the loan paths is an outside service: its stand-in qualifies no store (status
 * 0) unless a test names the store's group in Db.loanQualified, and its application page is a
 * placeholder page of this server.
 */
class CapitalEndpoints {

    static void register(StubServer server) {
        server.db.pages.put("loan/apply", "<html><body>贷款申请由合作银行办理</body></html>");
        server.path("fundsaccount/getFundsAccountBaseInfo", call -> account(call, Paths.group(call)));
        server.path("fundsaccount/getReceiveStreamVoiceFlag",
                call -> server.db.voiceFlags.getOrDefault(Paths.group(call), 0));
        server.path("fundsaccount/setReceiveStreamVoiceFlag", call -> {
            int flag = call.integer("receiveStreamVoiceFlag", -1);
            if (flag != 0 && flag != 1) {
                throw new StubServer.ApiError(400, "参数错误");
            }
            server.db.voiceFlags.put(Paths.group(call), flag);
            return flag;
        });
        server.path("loan/isOpen", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("status", server.db.loanQualified.contains(Paths.text(merchant(call), "groupId")) ? 1 : 0);
            return answer;
        });
        server.path("loan/entryPoint", call -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("url", server.baseUrl() + "loan/apply?merchantSn=" + Paths.text(merchant(call), "merchantSn"));
            return answer;
        });
        server.path("loan/loanList", call -> {
            JsonArray loans = new JsonArray();
            for (String storeId : call.user().storeIds) {
                JsonObject account = server.db.fundsAccounts.get(server.db.stores.get(storeId).groupId);
                if (account != null && Paths.text(account, "fundsAccountId").equals(call.str("fundsAccountId"))) {
                    for (JsonObject loan : server.db.loans) {
                        if (Paths.text(loan, "fundsAccountId").equals(call.str("fundsAccountId"))) {
                            loans.add(loan);
                        }
                    }
                    return loans;
                }
            }
            throw new StubServer.ApiError(404, "资金账户不存在");
        });
    }

    private static JsonObject account(StubServer.Call call, String groupId) {
        JsonObject account = call.server.db.fundsAccounts.get(groupId);
        if (account == null) {
            throw new StubServer.ApiError(400, "尚未开通资金账户");
        }
        return account;
    }

    /** The user's funds account with the body's merchantSn and settlement phone. */
    private static JsonObject merchant(StubServer.Call call) {
        for (String storeId : call.user().storeIds) {
            JsonObject account = call.server.db.fundsAccounts.get(call.server.db.stores.get(storeId).groupId);
            if (account != null && Paths.text(account, "merchantSn").equals(call.str("merchantSn"))
                    && Paths.text(account, "bankAccountPhoneNo").equals(call.str("bankAccountPhoneNo"))) {
                return account;
            }
        }
        throw new StubServer.ApiError(404, "资金账户不存在");
    }
}
