// Stand-in for an obfuscated websocket library (not served under these names): it hands on to
// OkHttp 4's WebSocket, really connects and delivers messages. Only the members that the app calls.
package com.zhangke.websocket;

import org.java_websocket.framing.Framedata;

/** Hears a connection's events, on the main thread. Each does nothing unless overridden. */
public class f {

    /** Connected. */
    public void a() {
    }

    /** The connection could not be made. */
    public void a(Throwable cause) {
    }

    /**
     * A pong came: never, since OkHttp answers pings and pongs itself and hands no frame on.
     */
    public void a(Framedata pong) {
    }

    /** An open connection was closed or lost. */
    public void b() {
    }

    /** A text message came; the data is the text itself. */
    public <T> void a(String message, T data) {
    }
}
