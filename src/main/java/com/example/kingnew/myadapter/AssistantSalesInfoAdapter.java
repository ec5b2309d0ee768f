/*
 * Shows one row per clerk's sales summary in a plain RecyclerView.Adapter that owns its list. The
 * RecyclerView callbacks delegate to createItemViewHolder and bindItem. bindItem fills the name,
 * the amounts and a marker color, and setItems swaps the list and redraws everything. Clicks
 * report the row's current adapter position and the item at that position in whichever list is set
 * when the tap happens.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.javabean.UserSalesInfoBean;
import com.example.kingnew.myview.PointView;
import com.example.kingnew.util.text.StringUtil;

import java.util.List;

/**
 * 店员销售汇总
 */
public class AssistantSalesInfoAdapter extends RecyclerView.Adapter<AssistantSalesInfoAdapter.MyHolder> {
    /**
     * Marker colors reused in a cycle over the rows; must hold at least one entry.
     */
    private int[] colors;
    /**
     * Must not be null: getItemCount reads its size directly even though bindItem tolerates null.
     */
    private List<UserSalesInfoBean> items;
    private Context context;
    private SalesInfoItemClickListener listener;
    private LayoutInflater inflater;

    public AssistantSalesInfoAdapter(Context context, int[] colors, List<UserSalesInfoBean> items) {
        this.context = context;
        this.colors = colors;
        this.items = items;
        this.inflater=LayoutInflater.from(context);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, int position) {
        bindItem(holder, position);
    }

    /*** 生成条目View */
    public MyHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.item_bussiness_report, parent, false);
        return new MyHolder(itemView);
    }

    /*** 绑定条目数据 */
    public void bindItem(final MyHolder holder, final int position) {
        // Skips filling a null or empty list, but position is otherwise taken as valid for the
        // list.
        if (items != null && items.size() > 0) {
            UserSalesInfoBean bean = items.get(position);
            holder.nameTv.setText(bean.getUserName());
            // Cycles the palette by position: with 3 colors, row 4 takes colors[1]. An empty array
            // makes the modulo throw ArithmeticException.
            holder.pointView.setColor(colors[position % colors.length]);
            holder.salesTv.setText(StringUtil.formatAmount(bean.getAllUsersale()));
            holder.profitTv.setText(StringUtil.formatAmount(bean.getAllUserprofit()));
            holder.debtSalesTv.setText(StringUtil.formatAmount(bean.getSXE()));
        }
        // Set outside the data check so every bound row responds to taps.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, so rows moved after binding report their
                // current item; a tap while it is unknown (data changed, not laid out) is dropped.
                int position = holder.getAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onItemClick(v, items.get(position), position);
                }
            }
        });
    }

    /**
     * Replaces the reference rather than copying it, so later changes to the passed list show up
     * here; notifyDataSetChanged rebinds every visible row.
     */
    public void setItems(List<UserSalesInfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setOnItemClickListener(SalesInfoItemClickListener listener) {
        this.listener = listener;
    }

    public interface SalesInfoItemClickListener {
        void onItemClick(View view, UserSalesInfoBean bean, int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        private View rootView;
        @Bind(R.id.assistant_color_iv)
        PointView pointView;
        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.sales_tv)
        TextView salesTv;
        @Bind(R.id.profit_tv)
        TextView profitTv;
        @Bind(R.id.debt_sales_tv)
        TextView debtSalesTv;

        public MyHolder(View itemView) {
            super(itemView);
            rootView = itemView;
            ButterKnife.bind(this, itemView);
        }
    }
}
