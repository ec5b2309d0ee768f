// Stand-in for an obfuscated websocket library (not served under these names): it hands on to
// OkHttp 4's WebSocket, really connects and delivers messages. Only the members that the app calls.
package com.zhangke.websocket;

/** Makes connections. */
public class j {

    /** A new connection for the setting, not yet started. */
    public static k a(l setting) {
        return new k(setting);
    }
}
