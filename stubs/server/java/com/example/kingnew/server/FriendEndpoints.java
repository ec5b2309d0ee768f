package com.example.kingnew.server;

/**
 * The customer-service WeChat (FriendApi): whether the user has added it, and the link that adds
 * it. Adding happens in WeChat, outside the app.
 */
class FriendEndpoints {

    static void register(StubServer server) {
        server.path("user/queryFriendState", call -> server.db.wxkfContacted.contains(call.user().userId));
        server.path("user/getFriendQrcode", call -> server.baseUrl() + "wxkf?userId=" + call.user().userId);
    }
}
