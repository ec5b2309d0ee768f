/*
 * Shows AllStockBean goods through the AdapterListeners base and marks one row as picked by
 * comparing each item's id with a stored id string. A caller sets a selection listener, which runs
 * through the base adapter's item click, and after a pick it calls setSelectedItemId to move the
 * mark. A tap does not move the mark by itself.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.AllStockBean;
import com.example.kingnew.util.refresh.AdapterListeners;

/**
 * A store's goods with their spec and stock; a tap picks one, and the picked one is marked.
 */
public class GoodsItemAdapter extends AdapterListeners<AllStockBean> {

    public interface OnStockItemSelectListener {
        void onStockItemSelected(AllStockBean stockItem);
    }

    /**
     * An empty string means no row is marked, since item ids are compared as text. The stored id
     * must not be null, because binding calls equals on it.
     */
    private String selectedItemId = "";

    public GoodsItemAdapter(Context context) {
        this.context = context;
    }

    /**
     * Adapts the base adapter's two-argument click callback, which passes position and data, to a
     * one-argument listener. The position is dropped.
     */
    public void setOnStockItemSelectListener(final OnStockItemSelectListener listener) {
        setOnItemClickListener((position, data) -> listener.onStockItemSelected(data));
    }

    public void setSelectedItemId(String itemId) {
        selectedItemId = itemId;
        // The whole list is redrawn because both the old marked row and the new one have to
        // change.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new StockHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_stock, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, AllStockBean item) {
        StockHolder stockHolder = (StockHolder) holder;
        stockHolder.nameTv.setText(item.getName());
        // transfer_spec is filled with the packing quantity, the accessory unit and the primary
        // unit, in that order. The string resource decides how they are laid out.
        stockHolder.specTv.setText(context.getString(R.string.transfer_spec, item.getPackingQuantity(),
                item.getAccessoryUnit(), item.getPrimaryUnit()));
        stockHolder.stockTv.setText(context.getString(R.string.transfer_stock, item.getRepertoryQuantity(), item.getPrimaryUnit()));
        // The item id is turned into text by concatenation, so an itemId of 42 matches a stored
        // "42".
        stockHolder.itemView.setSelected(selectedItemId.equals("" + item.getItemId()));
    }

    static class StockHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView specTv;
        final TextView stockTv;

        StockHolder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.goods_name_tv);
            specTv = (TextView) itemView.findViewById(R.id.goods_spec_tv);
            stockTv = (TextView) itemView.findViewById(R.id.goods_stock_tv);
        }
    }
}
