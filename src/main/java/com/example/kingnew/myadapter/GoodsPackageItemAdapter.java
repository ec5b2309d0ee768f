/*
 * Reads each package item straight from a JSONObject instead of a bean, using the keys goodsName,
 * quantity and unit. setData keeps the caller's list and redraws it, and the rows have no click
 * handling.
 */
package com.example.kingnew.myadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The goods of a package on the package sheet: name and quantity per package with its unit. An
 * order's sheet and a return's (the flag) show the same rows.
 */
public class GoodsPackageItemAdapter extends RecyclerView.Adapter<GoodsPackageItemAdapter.ViewHolder> {

    private List<JSONObject> data = new ArrayList<>();

    public GoodsPackageItemAdapter(int flag) {
    }

    public void setData(List<JSONObject> data) {
        // Unlike the other adapters' setters, this one keeps null as it is. getItemCount then
        // reports 0, so binding is never called on a null list.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_goods_package, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        JSONObject item = data.get(position);
        // optString returns an empty string when a key is absent, so a missing field shows blank
        // text instead of throwing.
        holder.name.setText(item.optString("goodsName"));
        // Quantity and unit are joined with no space between them: a quantity of 2 with the unit
        // box shows "×2box".
        holder.quantity.setText("×" + item.optString("quantity") + item.optString("unit"));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView quantity;

        ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.goods_name_tv);
            quantity = (TextView) itemView.findViewById(R.id.goods_quantity_tv);
        }
    }
}
