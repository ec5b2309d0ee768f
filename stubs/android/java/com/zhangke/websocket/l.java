// Stand-in for an obfuscated websocket library (not served under these names): it hands on to
// OkHttp 4's WebSocket, really connects and delivers messages. Only the members that the app calls.
package com.zhangke.websocket;

/** Where to connect. */
public class l {

    String url;

    /** Sets the ws:// or wss:// address. */
    public void a(String url) {
        this.url = url;
    }
}
