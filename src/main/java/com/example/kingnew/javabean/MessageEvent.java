/*
 * Carries a message string and an optional data string; the one-argument constructor leaves data
 * null, and without setters both stay fixed after construction.
 */
package com.example.kingnew.javabean;

public class MessageEvent {
    private String mMsg;
    private String data;

    public MessageEvent(String msg) {
        this.mMsg = msg;
    }

    public MessageEvent(String msg, String data) {
        this.mMsg = msg;
        this.data = data;
    }

    public String getMsg() {
        return mMsg;
    }

    public String getData() {
        return data;
    }
}
