package com.example.kingnew.network.apiInterface;

import android.content.Context;

import com.example.kingnew.util.ToastUtil;

import org.json.JSONObject;

/**
 * A listener for answers of the {code, message, data} form. onLoadEnd comes first, on any answer
 * or failed call. An answer of code 200 goes to onOk; any other answer goes to onFailed with its
 * message, or the default text when it has none, as does a body that is no JSON object or a
 * failure in onOk. A failed call goes to onFailed with the call's message. onFailed shows the
 * message.
 */
public abstract class CodeAnswerListener implements CommonOkhttpReqListener {

    protected final Context context;

    public CodeAnswerListener(Context context) {
        this.context = context;
    }

    public abstract void onOk(JSONObject answer) throws Exception;

    @Override
    public void onSuccess(String body) {
        onLoadEnd();
        String message;
        try {
            JSONObject answer = new JSONObject(body);
            if (answer.optInt("code") == 200) {
                onOk(answer);
                return;
            }
            message = ToastUtil.getMessageOrDefault(answer.optString("message"), ToastUtil.DEFAULT_ERROR_MSG);
        } catch (Exception e) {
            message = ToastUtil.DEFAULT_ERROR_MSG;
        }
        onFailed(message);
    }

    @Override
    public void onError(String msg) {
        onLoadEnd();
        onFailed(msg);
    }

    protected void onFailed(String message) {
        ToastUtil.show(context, message);
    }

    protected void onLoadEnd() {
    }
}
