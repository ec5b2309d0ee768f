/*
 * Shows a message on screen, either as a long Toast or as text in a white-on-translucent overlay
 * TextView added to an Activity's content view. All four public entry points go through
 * showOrLogToScreen, which finds the overlay by its tag or creates it, then replaces or appends
 * the text; the logToScreen forms end each appended message with a newline.
 */
package com.example.kingnew.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ScreenLogger {

    private final static String TAG = "ScreenLoggerTag";

    public static void showToast(final Context context, final CharSequence msg) {
        showOrLogToScreen(context, msg, false, false);
    }

    public static void showToast(final Context context, final CharSequence msg, boolean replace) {
        showOrLogToScreen(context, msg, replace, false);
    }

    public static void logToScreen(final Context context, final CharSequence msg) {
        showOrLogToScreen(context, msg, false, true);
    }

    public static void logToScreen(final Context context, final CharSequence msg, boolean replace) {
        showOrLogToScreen(context, msg, replace, true);
    }

    public static void showOrLogToScreen(final Context context, final CharSequence msg, final boolean replace, final boolean newLine) {
        // Only an Activity has a content view to host the overlay; other contexts get a Toast.
        // With an Activity even showToast writes to the overlay, because getLogView creates one
        // when absent.
        if (context instanceof Activity) {
            final ViewGroup contentView = (ViewGroup) (((Activity) context).findViewById(android.R.id.content));
            // post runs the update on the view's UI thread, so callers need not be on that thread.
            contentView.post(new Runnable() {
                @Override
                public void run() {
                    TextView logView = getLogView(contentView);
                    if (logView == null) {
                        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                    } else {
                        // replace overwrites all earlier text and ignores newLine; appending keeps
                        // it. Example: logToScreen with a, then with b, leaves a and b on separate
                        // lines.
                        if (replace) {
                            logView.setText(msg);
                        } else {
                            logView.append(msg);
                            if (newLine) {
                                logView.append("\n");
                            }
                        }
                    }
                }
            });
        } else {
            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
        }
    }

    private static TextView getLogView(ViewGroup contentView){
        for(int i = 0; i < contentView.getChildCount(); i++) {
            View child = contentView.getChildAt(i);
            // Only direct children are searched, and a match needs both a TextView and this tag,
            // so one overlay is reused per content view.
            if(child instanceof TextView && TAG.equals(child.getTag())) {
                 return (TextView) child;
            }
        }
        TextView logView = new TextView(contentView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Margins and padding are raw pixels while setTextSize(14) is in sp; 0x80000000 is black
        // at half alpha.
        params.topMargin = 60;
        params.bottomMargin = 60;
        logView.setPadding(32, 0, 32, 0);
        logView.setTextSize(14);
        logView.setTextColor(Color.WHITE);
        logView.setBackgroundColor(0x80000000);
        logView.setLayoutParams(params);
        logView.setTag(TAG);
        // Added last among the children, so it draws above them.
        contentView.addView(logView);
        return logView;
    }
}
