package com.example.kingnew.myview;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/**
 * The app's web page view on Tencent's X5 engine (which falls back to the system WebView where
 * the engine is not installed). Its screen sets it up.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
