/*
 * Shows return orders as rows grouped under sticky day headers, following the same pattern as the
 * other assistant list adapters. The AdapterListeners base keeps the rows in dataList and drives
 * createItemViewHolder and bindItem. The sticky-header decoration uses getHeaderId to group rows
 * by the start of their day and the header methods to draw the date. billDate is a string of epoch
 * milliseconds that bindItem, getHeaderId and bindHeader each parse with Long.parseLong, so a
 * non-numeric value throws.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.example.kingnew.R;
import com.example.kingnew.javabean.AssistantOrderReturnBean;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.DateUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.util.Date;

public class AssistantReturnAdapter extends AdapterListeners<AssistantOrderReturnBean> implements
        StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Cached once for row inflation; headers inflate through LayoutInflater.from(context) instead,
     * with the same context.
     */
    private LayoutInflater inflater;

    public AssistantReturnAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_assistant_detail, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, AssistantOrderReturnBean item) {
        // A null item returns before touching the holder, so the view keeps whatever it last
        // displayed.
        if (item == null) return;
        MyHolder myHolder = (MyHolder) holder;
        // orderStatus "1" marks a valid order, which gets the secondary text color and no cancel
        // mark; any other value, including null, gives grey text and the cancel mark. The
        // comparison calls equals on the literal, so a null status does not throw.
        int color = "1".equals(item.getOrderStatus()) ? R.color.sub_textcolor : R.color.list_text_gray_color;
        if ("1".equals(item.getOrderStatus())) {//有效单据
            myHolder.cancelIv.setVisibility(View.GONE);
        } else {//无效单据显示作废标记
            myHolder.cancelIv.setVisibility(View.VISIBLE);
        }
        // getColor turns the resource id into a color value; all four text views share it so the
        // row reads as one state.
        myHolder.nameTv.setTextColor(context.getResources().getColor(color));
        myHolder.salesTv.setTextColor(context.getResources().getColor(color));
        myHolder.goodsTv.setTextColor(context.getResources().getColor(color));
        myHolder.yuanTv.setTextColor(context.getResources().getColor(color));

        myHolder.nameTv.setText(item.getCustomerName());
        myHolder.salesTv.setText(StringUtil.formatAmount(item.getTotalAmount()));
        // Keeps characters 10 through 15 of the formatted date-time string, so the pattern behind
        // dateTimeFormat must yield at least 16 characters or substring throws.
        myHolder.goodsTv.setText(TimeFormatter.dateTimeFormat.format(Long.parseLong(item.getBillDate())).substring(10, 16));
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder only creates ReturnTitleHolder
        // instances.
        bindHeader((ReturnTitleHolder) holder, position);
    }

    /**
     * Rows of one day share an id, the start of the day in milliseconds. There is no upper-bound
     * check on position, and billDate must parse as a long.
     */
    @Override
    public long getHeaderId(int position) {
        if (position >= 0 && dataList != null && dataList.size() > 0) {
            AssistantOrderReturnBean bean = dataList.get(position);
            return DateUtil.getDayStart(Long.parseLong(bean.getBillDate()));
        } else return -1;
    }

    /*** 生成父View数据 */
    public ReturnTitleHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_head, parent, false);
        return new ReturnTitleHolder(view);
    }

    /*** 绑定父条目数据 */
    public void bindHeader(ReturnTitleHolder holder, int position) {
        /*** 显示每日的日期*/
        if (dataList != null && dataList.size() > position) {
            // Only the upper bound of position is checked before the row is read.
            AssistantOrderReturnBean bean = dataList.get(position);
            holder.titleView.setText(TimeFormatter.dateFormat.format(new Date(Long.parseLong(bean.getBillDate()))));
        }
    }

    public interface ReturnItemClickListener {
        void onItemClick(View view, AssistantOrderReturnBean bean, int position);
    }

    class MyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_date)
        TextView tvDate;
        @Bind(R.id.cancel_iv)
        ImageView cancelIv;
        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.sales_tv)
        TextView salesTv;
        @Bind(R.id.yuan_tv)
        TextView yuanTv;
        @Bind(R.id.goods_tv)
        TextView goodsTv;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class ReturnTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        ReturnTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
