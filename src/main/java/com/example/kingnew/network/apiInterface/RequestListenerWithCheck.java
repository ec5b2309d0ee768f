package com.example.kingnew.network.apiInterface;

import android.content.Context;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.util.ToastUtil;

/**
 * A module/action listener that checks the answer first: an error answer, like a failed call,
 * goes to onError, which shows its message; a good one to onCheckedSuccess. onLoadEnd follows
 * either.
 */
public abstract class RequestListenerWithCheck implements CommonOkhttpReqListener {

    protected final Context context;

    public RequestListenerWithCheck(Context context) {
        this.context = context;
    }

    public abstract void onCheckedSuccess(String body);

    @Override
    public void onSuccess(String body) {
        try {
            ResponseException.checkResponse(body, context);
        } catch (ResponseException e) {
            onError(e.getMessage());
            return;
        }
        onCheckedSuccess(body);
        onLoadEnd();
    }

    @Override
    public void onError(String msg) {
        ToastUtil.show(context, ToastUtil.getErrorMessage(msg, context));
        onLoadEnd();
    }

    protected void onLoadEnd() {
    }
}
