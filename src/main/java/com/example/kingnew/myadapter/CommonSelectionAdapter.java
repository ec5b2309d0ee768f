/*
 * Lists choices from maps by their "name" and highlights the row whose position equals
 * selectedPosition. That position is held by the adapter, not by the data. Callers change it
 * through setSelectedPosition, which rebinds every row so that both the old and the new row
 * restyle.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.util.refresh.AdapterListeners;

import java.util.Map;

public class CommonSelectionAdapter extends AdapterListeners<Map<String, Object>> {
    /**
     * Starts at 0, so the first row shows as chosen before any call. A value outside the list
     * highlights no row.
     */
    private int selectedPosition = 0;
    private Context context;

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // The context is captured only here, and updateItemStyle needs it for colors, so styling
        // depends on a holder having been created by this adapter first.
        context = parent.getContext();
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_billtype, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Map<String, Object> data) {
        if (!(holder instanceof MyViewHolder)) return;
        MyViewHolder myHolder = (MyViewHolder) holder;
        // A missing or null name shows as empty text, but a null map would fail on the get call.
        String typeName = data.get("name") == null ? "" : data.get("name").toString();

        myHolder.typeTv.setText(typeName);

        boolean selected = (this.selectedPosition == position);
        updateItemStyle(selected, myHolder);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    private void updateItemStyle(boolean selected, MyViewHolder holder) {
        if (selected) {
            holder.contentLl.setBackgroundResource(R.drawable.btn_round_red);
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.the_theme_color));
            holder.isSelectIv.setImageResource(R.drawable.ic_round_red);
        } else {
            holder.contentLl.setBackgroundResource(R.drawable.btn_round_red_disable);
            holder.typeTv.setTextColor(context.getResources().getColor(R.color.sub_textcolor));
            holder.isSelectIv.setImageResource(R.drawable.ic_round_gray);
        }

    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.type_tv)
        TextView typeTv;
        @Bind(R.id.is_selected_iv)
        ImageView isSelectIv;
        @Bind(R.id.content_ll)
        LinearLayout contentLl;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
