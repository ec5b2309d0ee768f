// Stand-in for an obfuscated websocket library (not served under these names): it hands on to
// OkHttp 4's WebSocket, really connects and delivers messages. Only the members that the app calls.
package org.c.f;

/**
 * A websocket control frame, such as a pong. OkHttp answers pings and pongs itself and hands no
 * frame on, so no listener ever hears one.
 */
public interface f {
}
