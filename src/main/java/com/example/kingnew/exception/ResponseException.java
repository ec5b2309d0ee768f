/*
 * Turns a server answer body into a ResponseException when the body is empty or carries an "error"
 * object, and lets every other body through; callers run this check before parsing the body
 * themselves.
 */
package com.example.kingnew.exception;

import android.content.Context;
import android.text.TextUtils;

import com.example.kingnew.util.ToastUtil;

import org.json.JSONObject;

/**
 * An error answer of the module/action form: a body {"error":{"code":N,"message":"..."}}.
 */
public class ResponseException extends Exception {

    private final int code;

    public ResponseException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * An empty or null body fails with the default message and code 0; a body that does not start
     * with "{" or cannot be parsed as an object passes, since only a JSON object can hold "error".
     */
    public static void checkResponse(String body) throws ResponseException {
        if (TextUtils.isEmpty(body)) {
            throw new ResponseException(ToastUtil.DEFAULT_ERROR_MESSAGE, 0);
        }
        String text = body.trim();
        if (!text.startsWith("{")) {
            return;
        }
        JSONObject error;
        try {
            error = new JSONObject(text).optJSONObject("error");
        } catch (Exception e) {
            return;
        }
        if (error != null) {
            String message = error.optString("message");
            // optInt gives code 0 when the error object has no code.
            throw new ResponseException(ToastUtil.getMessageOrDefault(message, ToastUtil.DEFAULT_ERROR_MESSAGE),
                    error.optInt("code"));
        }
    }

    /**
     * Both overloads that take a context run the body-only check.
     */
    public static void checkResponse(String body, Context context) throws ResponseException {
        checkResponse(body);
    }

    public static void check(String body, Context context) throws ResponseException {
        checkResponse(body);
    }
}
