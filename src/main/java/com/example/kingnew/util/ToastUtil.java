/*
 * Every show variant ends in show(Context, String), which skips a null context or an empty message
 * and toasts on the application context. The variants without a context use
 * DaggerApplication.appContext. The error-text helpers all reduce to getMessageOrDefault, which
 * puts a fallback in place of a null or empty message.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.example.kingnew.DaggerApplication;

/**
 * Toasts and the texts of error messages.
 */
public class ToastUtil {

    /**
     * All the error constants below hold this same text, so changing this one changes every one of
     * them.
     */
    public static final String ERROR_MESSAGE = "服务器繁忙，请稍后再试";
    public static final String DEFAULT_ERROR_MSG = ERROR_MESSAGE;
    public static final String DEFAULT_ERROR_MESSAGE = ERROR_MESSAGE;
    public static final String defaultErrorMessage = ERROR_MESSAGE;
    public static final String DEFAULT_ERROR = ERROR_MESSAGE;
    public static final String errorMessage = ERROR_MESSAGE;
    public static final String defaultErrorMsg = ERROR_MESSAGE;

    public static final String NETWORK_ERROR_MESSAGE = "网络连接失败，请检查网络";

    public static void show(Context context, String message) {
        if (context == null || TextUtils.isEmpty(message)) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, Toast.LENGTH_SHORT).show();
    }

    public static void show(String message) {
        show(DaggerApplication.appContext, message);
    }

    public static void showToast(Context context, String message) {
        show(context, message);
    }

    public static void showShort(String message) {
        show(message);
    }

    public static void showInContext(Context context, String message) {
        show(context, message);
    }

    /**
     * An empty message is replaced by the server-busy text before showing, so an error call always
     * yields a toast as long as appContext is set.
     */
    public static void showError(String message) {
        show(getMessageOrDefault(message, ERROR_MESSAGE));
    }

    public static void showGlobalToast(String message) {
        show(message);
    }

    /**
     * The message itself, or the default text when it is empty.
     */
    public static String getMessageOrDefault(String message, String defaultMessage) {
        return TextUtils.isEmpty(message) ? defaultMessage : message;
    }

    public static String getErrorMessage(String message, Context context) {
        return getMessageOrDefault(message, ERROR_MESSAGE);
    }

    public static String getErrorMessage(String message, Context context, String defaultMessage) {
        return getMessageOrDefault(message, defaultMessage);
    }

    public static String getErrorMessage(String message, String defaultMessage) {
        return getMessageOrDefault(message, defaultMessage);
    }

    public static String formatErrorMessage(String message, Context context, String defaultMessage) {
        return getMessageOrDefault(message, defaultMessage);
    }
}
