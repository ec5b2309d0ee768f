/*
 * Calls onLoadNextPage on each downward scroll (dy > 0) of a list under a LinearLayoutManager
 * whose last adapter row is visible; subclasses override onLoadNextPage or onReachBottom, and by
 * default the chain ends in an empty method. It can fire on every scroll event while the last row
 * stays in view.
 */
package com.example.kingnew.util.refresh;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Calls onLoadNextPage (also known as onReachBottom) when a scroll shows the list's last row.
 */
public abstract class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager and qualifies too; any other layout
        // manager never triggers a load.
        if (dy > 0 && manager instanceof LinearLayoutManager && manager.getItemCount() > 0
                && ((LinearLayoutManager) manager).findLastVisibleItemPosition() == manager.getItemCount() - 1) {
            onLoadNextPage(recyclerView);
        }
    }

    public void onLoadNextPage(View view) {
        onReachBottom(view);
    }

    public void onReachBottom(View view) {
    }
}
