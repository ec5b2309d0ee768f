package com.example.kingnew.javabean;

/**
 * A message pushed over the store's websocket: its type ("receiveMoney") and data (the amount).
 */
public class WebSocketMsgBean {

    private String type;
    private String data;

    public String getType() {
        return type;
    }

    public String getData() {
        return data;
    }
}
