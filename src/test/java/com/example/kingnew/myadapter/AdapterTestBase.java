/*
 * Shared helpers for adapter tests run under Robolectric. They build rows from lenient JSON with
 * Gson, turn a local time into epoch milliseconds, and bind one position of an adapter so its text
 * views can be read. Tests hand rows to setData or a constructor, then call bind and text.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Adapters given rows as their callers give them: rows from JSON, one row bound and read.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase {

    protected final Context context = RuntimeEnvironment.getApplication();

    protected long time(String text) throws Exception {
        // Parsed in the JVM's default time zone, to milliseconds since the epoch.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text).getTime();
    }

    protected <T> List<T> rows(String json, TypeToken<List<T>> type) {
        return new Gson().fromJson(json, type.getType());
    }

    @SuppressWarnings("unchecked")
    protected View bind(RecyclerView.Adapter adapter, int position) {
        // The FrameLayout serves only as the parent for inflation. The view type is asked for the
        // position so that adapters with several kinds of row inflate the right one.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context),
                adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    protected String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
