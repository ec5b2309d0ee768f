package com.example.kingnew.server;

import com.google.gson.JsonObject;


/**
 * The store's application for a funds (scan-to-pay) account and the SMS code that proves the
 * settlement phone. An application keeps its status (0 under review, 1 open, 2 refused, 4 to be
 * signed); the review is the platform's and outside this server, so a submitted application stays
 * under review. No SMS is sent here: the code waits in the data for whoever holds the phone.
 */
class FundsApplyEndpoints {

    static void register(StubServer server) {
        Db db = server.db;
        server.module("user", "get-verify-code", call -> {
            call.user();
            Paths.sendCode(db.verifyCodes, call);
            return new JsonObject();
        });
        server.module("fundsaccountapply", "get-funds-account-apply-v400", call -> {
            JsonObject apply = db.fundsApplies.get(Paths.group(call));
            if (apply == null || !Paths.text(apply, "applyId").equals(call.str("applyId"))) {
                throw new StubServer.ApiError(404, "申请不存在");
            }
            return apply;
        });
        server.module("fundsaccountapply", "update-funds-account-apply-v460", call -> {
            String groupId = Paths.group(call);
            String phone = call.str("bankAccountPhoneNo");
            if (!call.str("verifyCode").equals(db.verifyCodes.get(phone))) {
                throw new StubServer.ApiError(3, "验证码错误");
            }
            JsonObject old = db.fundsApplies.get(groupId);
            JsonObject apply = call.body.deepCopy();
            apply.remove("verifyCode");
            apply.addProperty("groupId", groupId);
            apply.addProperty("applyId", old == null ? Paths.newId(db) : (long) Paths.number(old, "applyId"));
            apply.addProperty("applyStatus", 0);
            db.fundsApplies.put(groupId, apply);
            db.verifyCodes.remove(phone);
            return overview(apply);
        });
    }

    /** The application as the funds-account overview (ApplyHomeBean) tells it. */
    static JsonObject overview(JsonObject apply) {
        JsonObject answer = new JsonObject();
        answer.add("applyId", apply.get("applyId"));
        answer.add("applyStatus", apply.get("applyStatus"));
        answer.add("accountType", apply.get("accountType"));
        answer.add("applayType", apply.get("applyType"));
        return answer;
    }
}
