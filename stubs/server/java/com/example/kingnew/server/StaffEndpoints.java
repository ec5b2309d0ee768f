package com.example.kingnew.server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The store's staff (list, invite code, invite), the password check before a payment, and the
 * help pages.
 */
class StaffEndpoints {

    static void register(StubServer server) {
        Db db = server.db;
        server.module("user", "get-store-members", call -> members(db, Paths.store(call).storeId, false));
        server.module("user", "get-all-store-users", call ->
                members(db, Paths.store(call).storeId, call.integer("type", 1) == 1));
        server.module("user", "send-invite-code", call -> {
            Paths.store(call);
            Paths.sendCode(db.inviteCodes, call);
            return new JsonObject();
        });
        server.module("user", "invite-store-member", call -> {
            String storeId = Paths.store(call).storeId;
            String phone = call.str("screenName");
            if (!call.str("verifyCode").equals(db.inviteCodes.get(phone))) {
                throw new StubServer.ApiError(3, "确认码错误");
            }
            if (call.str("name").isEmpty()) {
                throw new StubServer.ApiError(2, "请输入店员姓名");
            }
            for (Db.Member member : members(db, storeId, true)) {
                if (member.screenName.equals(phone)) {
                    throw new StubServer.ApiError(4, "该账号已是您的店员，请勿重复邀请");
                }
            }
            Db.Member member = new Db.Member();
            member.userId = db.newId();
            member.storeId = storeId;
            member.screenName = phone;
            member.name = call.str("name");
            member.userRole = call.str("userRole");
            member.comments = call.str("comments");
            member.viewOwn = call.str("viewOwn");
            member.permissions = call.str("permissions");
            db.members.add(member);
            db.inviteCodes.remove(phone);
            JsonObject answer = new JsonObject();
            answer.addProperty("userId", member.userId);
            return answer;
        });
        // The signed-in user's password, asked again before a payment (user.MultiStoreLoginChecker).
        server.module("user", "is-login-multistore", call -> {
            Db.User user = call.user();
            if (!user.password.equals(call.str("password"))) {
                throw new StubServer.ApiError(1, "登录密码错误");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("userId", user.userId);
            answer.addProperty("companyId", user.companyId);
            answer.addProperty("userName", user.userName);
            return answer;
        });
        db.pages.put("pages/user_feedback.html", Paths.page("用户反馈",
                "使用中遇到问题或有建议，请拨打客服电话 400-000-0000，或在工作时间联系您的业务员。"));
        db.pages.put("pages/withdrawal_description.html", Paths.page("提现说明",
                "店铺资金账户的余额可提现到绑定的银行卡，每笔提现1-3个工作日到账，提现不收手续费。"));
        db.pages.put("pages/nongyao_report_use_help.html", Paths.page("使用帮助",
                "农药经营台账：开单时选择农药商品并填写购买人信息，系统按月汇总台账，可在经营报表中查看并上报。"));
    }

    /** The staff of the store, after its owners when withOwners is set. */
    private static List<Db.Member> members(Db db, String storeId, boolean withOwners) {
        List<Db.Member> list = new ArrayList<>();
        if (withOwners) {
            for (Db.User user : db.users) {
                if (user.storeIds.contains(storeId)) {
                    Db.Member owner = new Db.Member();
                    owner.userId = user.userId;
                    owner.screenName = user.account;
                    owner.name = user.userName;
                    owner.userRole = "owner";
                    list.add(owner);
                }
            }
        }
        for (Db.Member member : db.members) {
            if (member.storeId.equals(storeId)) {
                list.add(member);
            }
        }
        return list;
    }
}
