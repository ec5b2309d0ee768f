// Stand-in for an obfuscated websocket library (not served under these names): it hands on to
// OkHttp 4's WebSocket, really connects and delivers messages. Only the members that the app calls.
package com.zhangke.websocket;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * One websocket connection over OkHttp. Its methods are called on the main thread, and its
 * listeners hear the events there. Only the events of the latest socket count: a closed or replaced
 * one is forgotten at once.
 */
public class k {

    private static final OkHttpClient HTTP = new OkHttpClient();
    private static final int NORMAL_CLOSURE = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<f> listeners = new CopyOnWriteArrayList<>();
    private l setting;
    private WebSocket socket;
    private boolean connected;

    k(l setting) {
        this.setting = setting;
    }

    /** Starts: connects, unless a connection is open or being made. */
    public void a() {
        if (socket == null) {
            open();
        }
    }

    /** Adds a listener. */
    public void a(f listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /** Removes a listener. */
    public void b(f listener) {
        listeners.remove(listener);
    }

    /** Connects again with a new setting. */
    public void a(l setting) {
        this.setting = setting;
        c();
    }

    /** Whether the connection is open. */
    public boolean b() {
        return connected;
    }

    /** Connects again: closes the connection, if any, and opens a new one. */
    public void c() {
        d();
        open();
    }

    /** Closes the connection, if any; the listeners hear b() if it was open. */
    public void d() {
        WebSocket old = socket;
        socket = null;
        if (old != null) {
            old.close(NORMAL_CLOSURE, null);
        }
        if (connected) {
            connected = false;
            for (f listener : listeners) {
                listener.b();
            }
        }
    }

    private void open() {
        socket = HTTP.newWebSocket(new Request.Builder().url(setting.url).build(), new Events());
    }

    /** OkHttp's events, on its own threads, handed to the main thread. */
    private class Events extends WebSocketListener {

        private void onMain(WebSocket webSocket, Runnable event) {
            main.post(() -> {
                if (webSocket == socket) {
                    event.run();
                }
            });
        }

        @Override
        public void onOpen(WebSocket webSocket, Response response) {
            onMain(webSocket, () -> {
                connected = true;
                for (f listener : listeners) {
                    listener.a();
                }
            });
        }

        @Override
        public void onMessage(WebSocket webSocket, String text) {
            onMain(webSocket, () -> {
                for (f listener : listeners) {
                    listener.a(text, text);
                }
            });
        }

        @Override
        public void onClosing(WebSocket webSocket, int code, String reason) {
            webSocket.close(NORMAL_CLOSURE, null);
        }

        @Override
        public void onClosed(WebSocket webSocket, int code, String reason) {
            onMain(webSocket, () -> {
                socket = null;
                d();
            });
        }

        @Override
        public void onFailure(WebSocket webSocket, Throwable t, Response response) {
            onMain(webSocket, () -> {
                socket = null;
                if (connected) {
                    d();
                } else {
                    for (f listener : listeners) {
                        listener.a(t);
                    }
                }
            });
        }
    }
}
