package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.example.kingnew.R;
import com.example.kingnew.javabean.PackRecycleGoodsBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection of the recycle screen, on the list that the screen holds: a tap re-edits a line,
 * the delete icon takes it out of that list, and the listener hears the new count.
 */
public class GoodsSelectedRecycleListAdapter extends RecyclerView.Adapter<PackRecycleOrderGoodsListAdapter.GoodsHolder> {

    public interface OnItemCountChangeListener {
        void onItemCountChanged(int itemCount, boolean isFromDecrease);
    }

    public interface OnItemClickListener {
        void onItemClick(PackRecycleGoodsBean packRecycleGoodsBean);
    }

    private final LayoutInflater inflater;
    private List<PackRecycleGoodsBean> data = new ArrayList<>();
    private OnItemCountChangeListener countListener;
    private OnItemClickListener clickListener;

    public GoodsSelectedRecycleListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemCountChangeListener(OnItemCountChangeListener listener) {
        countListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    public void setData(List<PackRecycleGoodsBean> data) {
        this.data = data;
        notifyDataSetChanged();
        if (countListener != null) {
            countListener.onItemCountChanged(data.size(), false);
        }
    }

    @Override
    public PackRecycleOrderGoodsListAdapter.GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackRecycleOrderGoodsListAdapter.GoodsHolder(inflater.inflate(R.layout.item_pack_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final PackRecycleOrderGoodsListAdapter.GoodsHolder holder, int position) {
        final PackRecycleGoodsBean bean = data.get(position);
        holder.bind(bean);
        holder.actionIv.setImageResource(R.drawable.ic_edit_clear);
        holder.itemView.setOnClickListener(v -> {
            if (clickListener != null) {
                clickListener.onItemClick(bean);
            }
        });
        holder.actionIv.setOnClickListener(v -> {
            data.remove(bean);
            notifyDataSetChanged();
            if (countListener != null) {
                countListener.onItemCountChanged(data.size(), true);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
