/*
 * Two handlers share Db.bonuses: getBonus answers the group's first status-0 packet, else status
 * 1; openBonus sets the named packet's status to 1 and credits Db.wallets.
 */
package com.example.kingnew.server;

import com.google.gson.JsonObject;

/**
 * Red packets (BonusApi): a group's first unopened packet, and opening it into the group's wallet.
 */
class BonusEndpoints {

    static void register(StubServer server) {
        server.path("bonus/getBonus", call -> {
            String groupId = Paths.group(call);
            JsonObject answer = new JsonObject();
            answer.addProperty("status", 1);
            for (JsonObject bonus : server.db.bonuses) {
                if (Paths.text(bonus, "groupId").equals(groupId) && bonus.get("status").getAsInt() == 0) {
                    answer.addProperty("status", 0);
                    answer.addProperty("amount", Paths.number(bonus, "amount"));
                    answer.addProperty("bonusStreamId", bonus.get("bonusStreamId").getAsLong());
                    break;
                }
            }
            return answer;
        });
        server.path("bonus/openBonus", call -> {
            String groupId = Paths.group(call);
            for (JsonObject bonus : server.db.bonuses) {
                if (Paths.text(bonus, "groupId").equals(groupId)
                        && Paths.text(bonus, "bonusStreamId").equals(call.str("bonusStreamId"))) {
                    if (bonus.get("status").getAsInt() != 0) {
                        throw new StubServer.ApiError(400, "红包已领取");
                    }
                    bonus.addProperty("status", 1);
                    server.db.wallets.merge(groupId, Paths.number(bonus, "amount"), Double::sum);
                    return null;
                }
            }
            throw new StubServer.ApiError(404, "红包不存在");
        });
    }
}
