/*
 * Shows the recycle order's lines in a RecyclerView and reports taps to one
 * OnGoodsItemActionListener: a row tap as an edit, and a tap on the clear icon as a delete with
 * the holder's current position. The adapter removes nothing itself. The listener or a subclass
 * working on the protected data list does that. GoodsHolder is public and static so another
 * adapter can reuse the same row views.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleCategoryUtil;
import com.example.kingnew.util.text.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The lines of the recycle order being made: a tap edits a line, the delete icon removes it.
 */
public class PackRecycleOrderGoodsListAdapter extends RecyclerView.Adapter<PackRecycleOrderGoodsListAdapter.GoodsHolder> {

    public interface OnGoodsItemActionListener {
        void onGoodsItemEdit(PackRecycleGoodsBean item);

        void onGoodsItemDelete(PackRecycleGoodsBean item, int position);
    }

    private final LayoutInflater inflater;
    /**
     * Protected so a subclass can remove items and redraw. It holds the list given to setData
     * itself, not a copy.
     */
    protected List<PackRecycleGoodsBean> data = new ArrayList<>();
    private OnGoodsItemActionListener listener;

    public PackRecycleOrderGoodsListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setData(List<PackRecycleGoodsBean> data) {
        // Null becomes an empty list, so getItemCount and binding never see null.
        this.data = data == null ? new ArrayList<PackRecycleGoodsBean>() : data;
        notifyDataSetChanged();
    }

    public void setOnGoodsItemActionListener(OnGoodsItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public GoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new GoodsHolder(inflater.inflate(R.layout.item_pack_goods, parent, false));
    }

    @Override
    public void onBindViewHolder(final GoodsHolder holder, int position) {
        final PackRecycleGoodsBean bean = data.get(position);
        holder.bind(bean);
        // In this adapter the action view is a delete mark; bind fills the four text views.
        holder.actionIv.setImageResource(R.drawable.ic_edit_clear);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoodsItemEdit(bean);
            }
        });
        holder.actionIv.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read when tapped, so it matches the row even after earlier rows
                // were removed. The bean is the one captured at bind time.
                listener.onGoodsItemDelete(bean, holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /** One line: the goods or category name, its property path, the figures and the amount. */
    public static class GoodsHolder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView propertyTv;
        final TextView summaryTv;
        final TextView amountTv;
        final ImageView actionIv;

        GoodsHolder(View view) {
            super(view);
            nameTv = (TextView) view.findViewById(R.id.name_tv);
            propertyTv = (TextView) view.findViewById(R.id.property_tv);
            summaryTv = (TextView) view.findViewById(R.id.summary_tv);
            amountTv = (TextView) view.findViewById(R.id.amount_tv);
            actionIv = (ImageView) view.findViewById(R.id.action_iv);
        }

        /**
         * The unit is added in brackets only when it is non-empty: name bag with unit kg shows
         * bag(kg), and with no unit just bag. The property and summary texts come from
         * PackRecycleCategoryUtil, and the amount is formatted by StringUtil with the yuan
         * character appended.
         */
        void bind(PackRecycleGoodsBean bean) {
            nameTv.setText(StringUtil.isEmpty(bean.getPackItemUnit()) ? bean.getPackItemName()
                    : bean.getPackItemName() + "(" + bean.getPackItemUnit() + ")");
            propertyTv.setText(PackRecycleCategoryUtil.formatPropertyName(bean.getPropertyName()));
            summaryTv.setText(PackRecycleCategoryUtil.buildSummary(bean.getPrice(), bean.getQuantity(),
                    bean.getQuantityUnit(), bean.getWeight(), bean.getWeightUnit()));
            amountTv.setText(StringUtil.formatAmount(bean.getAmount()) + " 元");
        }
    }
}
