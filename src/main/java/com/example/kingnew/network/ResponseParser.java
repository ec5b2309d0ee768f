package com.example.kingnew.network;

import android.content.Context;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.util.GsonUtils;

/**
 * Reads a module/action answer into a bean, after checking it for an error answer when asked.
 */
public class ResponseParser {

    public String responseBody;

    public Object parse(Class<?> type, Context context, boolean check) throws ResponseException {
        if (check) {
            ResponseException.checkResponse(responseBody, context);
        }
        return GsonUtils.fromJsonClass(responseBody, type);
    }
}
