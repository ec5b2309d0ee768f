package com.example.kingnew.util.refresh;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The last row of a paged list: it shows whether more rows can be loaded, are loading, or have
 * all been shown (in the customer list with a button to import customers).
 */
public class LoadMoreFooter extends LinearLayout {

    public enum LoadState {Normal, Loading, TheEnd, TheEndCustomerButton}

    private LoadState state = LoadState.Normal;
    private final ProgressBar progressBar;
    private final TextView stateTv;
    private final Button importBtn;

    public LoadMoreFooter(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        setPadding(0, padding, 0, padding);
        progressBar = new ProgressBar(context);
        stateTv = new TextView(context);
        importBtn = new Button(context);
        importBtn.setText("导入其他店铺客户");
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(stateTv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(importBtn, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setState(LoadState.Normal);
    }

    public LoadState getState() {
        return state;
    }

    public void setState(LoadState state) {
        this.state = state;
        progressBar.setVisibility(state == LoadState.Loading ? VISIBLE : GONE);
        importBtn.setVisibility(state == LoadState.TheEndCustomerButton ? VISIBLE : GONE);
        stateTv.setText(state == LoadState.Loading ? "正在加载..." : state == LoadState.Normal ? "上拉加载更多" : "没有更多了");
    }

    /** The import button of the customer list's end state runs the listener. */
    public void setRetryListener(final Runnable listener) {
        importBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.run();
            }
        });
    }
}
