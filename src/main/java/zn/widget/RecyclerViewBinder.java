package zn.widget;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Gives a RecyclerView its layout manager and adapter in one call.
 */
public class RecyclerViewBinder {

    /** A vertical list. */
    public static void bind(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(adapter);
    }

    public static void setup(RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        bind(recyclerView, adapter);
    }

    /** A vertical grid of spanCount columns. */
    public static void bindGrid(RecyclerView recyclerView, int spanCount, RecyclerView.Adapter adapter) {
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), spanCount));
        recyclerView.setAdapter(adapter);
    }
}
