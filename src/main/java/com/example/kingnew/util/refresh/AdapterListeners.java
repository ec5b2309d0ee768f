/*
 * Keeps rows in dataList and adds one more row at the end once a footer exists, so positions 0 to
 * size-1 are data and position size is the footer. getItemViewType marks that row with
 * TYPE_FOOTER, onCreateViewHolder wraps the shared LoadMoreFooter in a bare holder, and
 * onBindViewHolder skips it. Data rows go to the subclass through onCreateItemViewHolder or
 * createItemViewHolder and bindItem, after a click listener is attached when one is set. Each
 * change to the rows or the footer state calls notifyDataSetChanged.
 */
package com.example.kingnew.util.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list adapters: holds the rows, binds each through bindItem, reports taps on a row,
 * and shows a LoadMoreFooter as the last row once a load state is set.
 */
public abstract class AdapterListeners<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Subclass view types must differ from this value, or a data row would be built as the footer.
     */
    private static final int TYPE_FOOTER = Integer.MIN_VALUE;

    protected Context context;
    protected List<T> dataList = new ArrayList<>();
    protected OnItemClickListener<T> onItemClickListener;
    /**
     * Null until setLoadState first runs, and while null the list has no footer row; nothing here
     * removes it once made.
     */
    private LoadMoreFooter footer;
    /**
     * Kept so that a footer created later still receives it.
     */
    private Runnable retryListener;

    public interface OnItemClickListener<T> {
        void onItemClick(int position, T data);
    }

    /** Subclasses override this or createItemViewHolder. */
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The default throws, so a subclass must override one of the two.
     */
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        throw new UnsupportedOperationException("override onCreateItemViewHolder or createItemViewHolder");
    }

    public abstract void bindItem(RecyclerView.ViewHolder holder, int position, T item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // Every footer holder wraps the same footer view; the empty subclass is needed because
            // ViewHolder is abstract.
            return new RecyclerView.ViewHolder(footer) {
            };
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer row has nothing to bind; its state comes from setLoadState.
        if (position >= dataList.size()) {
            return;
        }
        // index and item are captured at bind time; since every change calls notifyDataSetChanged,
        // visible rows are rebound and clicks report current values.
        final int index = position;
        final T item = dataList.get(position);
        if (onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onItemClick(index, item);
                }
            });
        }
        bindItem(holder, position, item);
    }

    @Override
    public int getItemViewType(int position) {
        return position >= dataList.size() ? TYPE_FOOTER : super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // Example: 20 rows with a footer give 21 items, position 20 being the footer.
        return dataList.size() + (footer == null ? 0 : 1);
    }

    public void setData(List<T> data) {
        // The rows are copied, so later changes to the caller's list don't show; null gives an
        // empty list.
        dataList = data == null ? new ArrayList<T>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void replaceData(List<T> data) {
        setData(data);
    }

    /**
     * Appends to the internal list; null is ignored.
     */
    public void addData(List<T> data) {
        if (data != null) {
            dataList.addAll(data);
            notifyDataSetChanged();
        }
    }

    public void appendData(List<T> data) {
        addData(data);
    }

    /**
     * position must lie between 0 and the size, or ArrayList throws IndexOutOfBoundsException.
     */
    public void addItem(int position, T item) {
        dataList.add(position, item);
        notifyDataSetChanged();
    }

    /**
     * position must lie between 0 and size-1.
     */
    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * The live list is returned; changes made to it directly show only after a notify call.
     */
    public List<T> getData() {
        return dataList;
    }

    public int getDataCount() {
        return dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    /** Shows the footer (made on first use) in the given state. */
    public void setLoadState(Context context, LoadMoreFooter.LoadState state) {
        // Only the context of the first call builds the footer; later calls and getLoadState don't
        // use it.
        if (footer == null) {
            footer = new LoadMoreFooter(context);
            if (retryListener != null) {
                footer.setRetryListener(retryListener);
            }
        }
        footer.setState(state);
        notifyDataSetChanged();
    }

    public LoadMoreFooter.LoadState getLoadState(Context context) {
        // Without a footer the state reads as Normal.
        return footer == null ? LoadMoreFooter.LoadState.Normal : footer.getState();
    }

    public void setFooterState(Context context, LoadMoreFooter.LoadState state) {
        setLoadState(context, state);
    }

    public LoadMoreFooter.LoadState getFooterState(Context context) {
        return getLoadState(context);
    }

    /** What the import button of the TheEndCustomerButton footer runs. */
    public void setRetryListener(Runnable listener) {
        retryListener = listener;
        if (footer != null) {
            footer.setRetryListener(listener);
        }
    }
}
