package com.example.kingnew.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Sign-in and the token.
 */
class UserEndpoints {

    static void register(StubServer server) {
        server.module("user", "login", call -> {
            Db.User user = server.db.userByAccount(call.str("account"));
            if (user == null || !user.password.equals(call.str("password"))) {
                throw new StubServer.ApiError(1, "账号或密码错误");
            }
            server.db.newToken(user);
            return loginAnswer(server.db, user);
        });
        server.module("user", "get-new-token", call -> {
            Db.User user = server.db.userById(call.header("userId"));
            if (user == null || !user.password.equals(call.str("password"))) {
                throw new StubServer.ApiError(1, "密码已修改，请重新登录");
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("token", server.db.newToken(user));
            return answer;
        });
    }

    private static JsonObject loginAnswer(Db db, Db.User user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("userId", user.userId);
        answer.addProperty("companyId", user.companyId);
        answer.addProperty("userName", user.userName);
        answer.addProperty("token", user.token);
        answer.addProperty("vipState", user.vipState);
        JsonArray stores = new JsonArray();
        for (String storeId : user.storeIds) {
            stores.add(StubServer.GSON.toJsonTree(db.stores.get(storeId)));
        }
        answer.addProperty("groupId", db.stores.get(user.storeIds.get(0)).groupId);
        answer.add("stores", stores);
        return answer;
    }
}
