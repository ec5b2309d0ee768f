/*
 * Renders the disposal order's lines with the recycle adapter's GoodsHolder and item_pack_goods
 * layout. Each row hides the property line and shows the name, the price, quantity and weight
 * summary, the amount in yuan, and a radio icon from the bean's select flag. A row tap hands the
 * bean to the listener. The adapter never changes the flag itself, so the tick changes only when
 * the bean is altered elsewhere and the list is redrawn.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.kingnew.R;
import com.example.kingnew.javabean.HandleOrgTypesListSelectedBean;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleCategoryUtil;
import com.example.kingnew.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the disposal order being made, each with its tick. The adapter keeps its own copy
 * of the lines, so a line that the screen takes out of its selection stays on show, unticked, and
 * can be ticked again.
 */
public class PackHandleOrderGoodsListAdapter extends RecyclerView.Adapter<PackRecycleOrderGoodsListAdapter.GoodsHolder> {

    public interface OnGoodsItemClickListener {
        void onGoodsItemClick(HandleOrgTypesListSelectedBean bean);
    }

    private final LayoutInflater inflater;
    private List<HandleOrgTypesListSelectedBean> data = new ArrayList<>();
    private OnGoodsItemClickListener listener;

    public PackHandleOrderGoodsListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<HandleOrgTypesListSelectedBean> data) {
        // Copies the list, so a bean removed from the caller's list stays here. The beans
        // themselves are shared, so a changed select flag shows after a redraw. Null becomes an
        // empty list.
        this.data = data == null ? new ArrayList<HandleOrgTypesListSelectedBean>() : new ArrayList<>(data);
        notifyDataSetChanged();
    }

    public void setOnGoodsItemClickListener(OnGoodsItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public PackRecycleOrderGoodsListAdapter.GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PackRecycleOrderGoodsListAdapter.GoodsHolder(inflater.inflate(R.layout.item_pack_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(PackRecycleOrderGoodsListAdapter.GoodsHolder holder, int position) {
        final HandleOrgTypesListSelectedBean bean = data.get(position);
        holder.nameTv.setText(bean.getPropertyName());
        // The holder's action icon serves as the tick here. No click handler is set on it, so only
        // the row click reaches the listener.
        holder.propertyTv.setVisibility(View.GONE);
        holder.summaryTv.setText(PackRecycleCategoryUtil.buildSummary(bean.getPrice(), bean.getQuantity(),
                bean.getQuantityUnit(), bean.getWeight(), bean.getWeightUnit()));
        holder.amountTv.setText(StringUtil.formatAmount(bean.getAmount()) + " 元");
        holder.actionIv.setImageResource(bean.isSelect() ? R.drawable.ic_radio_sel : R.drawable.ic_radio_nor);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoodsItemClick(bean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
