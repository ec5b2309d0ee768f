package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.example.kingnew.R;
import com.example.kingnew.util.refresh.AdapterListeners;

import java.util.List;
import java.util.Map;

/**
 * The rows of a packaging order list (disposal or recycle orders), one map per order with the keys
 * date, show_pic (the stamp drawable), customerName, totalAmount and goodsInfo; the orders of one
 * day stand under a sticky header with the date.
 */
public class PackHandleOrderListAdapter extends AdapterListeners<Map<String, Object>>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private final LayoutInflater inflater;

    public PackHandleOrderListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setGroups(List<GroupBean> groups) {
        setData(GroupBean.flatten(groups));
    }

    public void addGroups(List<GroupBean> groups) {
        addData(GroupBean.flatten(groups));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_pack_order, parent, false)) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Map<String, Object> item) {
        View view = holder.itemView;
        ((ImageView) view.findViewById(R.id.show_pic_iv)).setImageResource((Integer) item.get("show_pic"));
        ((TextView) view.findViewById(R.id.customer_name_tv)).setText(String.valueOf(item.get("customerName")));
        ((TextView) view.findViewById(R.id.total_amount_tv)).setText(String.valueOf(item.get("totalAmount")));
        ((TextView) view.findViewById(R.id.goods_info_tv)).setText(String.valueOf(item.get("goodsInfo")));
    }

    /** The day of the row as a number (20240305), so the rows of one day share it. */
    @Override
    public long getHeaderId(int position) {
        if (position < 0 || position >= dataList.size()) {
            return -1;
        }
        return Long.parseLong(String.valueOf(dataList.get(position).get("date")).replaceAll("\\D", ""));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_pack_order_head, parent, false)) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.title)).setText(String.valueOf(dataList.get(position).get("date")));
    }
}
