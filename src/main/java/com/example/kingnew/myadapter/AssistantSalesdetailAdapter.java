/*
 * Shows sales orders for the business report as rows grouped under sticky day headers. The
 * AdapterListeners base keeps the rows in dataList and calls createItemViewHolder and bindItem.
 * The sticky-header decoration groups rows whose billDate falls on the same day through
 * getHeaderId and draws the date with the header methods. Each row shows the bill amount, the
 * customer, a joined list of goods names and a cancel mark, colored by whether orderStatus equals
 * STATUS_VALID.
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
import com.example.kingnew.javabean.SalesDetailBean;
import com.example.kingnew.javabean.SalesGoodsBean;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.DateUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.util.Date;
import java.util.List;

/**
 * 业务报表内的销售明细条目适配器
 */
public class AssistantSalesdetailAdapter extends AdapterListeners<SalesDetailBean> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Compared by calling equals on this literal, so a null orderStatus counts as not valid.
     */
    private static final String STATUS_VALID = "1";//单据是否有效

    public AssistantSalesdetailAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_assistant_detail, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, SalesDetailBean item) {
        // Returns early when the collection check finds no rows.
        if (CollectionUtil.isEmptyCollection(dataList)) return;

        MyHolder myHolder = (MyHolder) holder;

        // Reads the row by position from dataList rather than using the item argument; a null row
        // leaves the holder as it was.
        SalesDetailBean salesDetailBean = dataList.get(position);
        if (salesDetailBean != null) {
            // billAmount is shown formatted with no sign change, unlike the collection adapter,
            // which negates its amount.
            myHolder.salesTv.setText(StringUtil.formatAmount(salesDetailBean.getBillAmount()));
            myHolder.nameTv.setText(salesDetailBean.getCustomerName());

            int color;
            if (STATUS_VALID.equals(salesDetailBean.getOrderStatus())) {//有效单据
                color = context.getResources().getColor(R.color.black);
                // INVISIBLE keeps the mark's space in the layout, so valid and cancelled rows line
                // up the same; the return adapter uses GONE instead.
                myHolder.cancelIv.setVisibility(View.INVISIBLE);
            } else {//无效单据显示作废标记
                color = context.getResources().getColor(R.color.common_hint_color);
                myHolder.cancelIv.setVisibility(View.VISIBLE);
            }
            myHolder.salesTv.setTextColor(color);
            myHolder.nameTv.setTextColor(color);
            myHolder.goodsTv.setTextColor(color);
            myHolder.yuanTv.setTextColor(color);

            List<SalesGoodsBean> goodsBeans = salesDetailBean.getGoods();
            // Cleared first because the loop appends, and a reused holder would otherwise carry
            // the previous row's goods.
            myHolder.goodsTv.setText("");
            if (!CollectionUtil.isEmptyCollection(goodsBeans)) {
                for (SalesGoodsBean bean : goodsBeans) {
                    myHolder.goodsTv.append(bean.getGoodsName());
                    // Adds the separator after every name whose index is not the last: goods A, B,
                    // C give A、B、C.
                    if (goodsBeans.indexOf(bean) != goodsBeans.size() - 1) {
                        myHolder.goodsTv.append("、");
                    }
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder only creates SalesDetailTitleHolder
        // instances.
        bindHeader((SalesDetailTitleHolder) holder, position);
    }

    /**
     * Rows of one day share an id, the start of the day in milliseconds, so rows must come in date
     * order. A non-numeric billDate makes parseLong throw.
     */
    @Override
    public long getHeaderId(int position) {
        if (position >= 0 && dataList != null && dataList.size() > 0) {
            SalesDetailBean bean = dataList.get(position);
            return DateUtil.getDayStart(Long.parseLong(bean.getBillDate()));
        } else return -1;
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

        public MyHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /*** 生成父View数据 */
    public SalesDetailTitleHolder createHeaderViewHolder(ViewGroup parent) {
        // The header inflates the same item_company_head layout as the other assistant adapters
        // and reads its text view by id.
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_head, parent, false);
        return new SalesDetailTitleHolder(view);
    }

    /*** 绑定父条目数据 */
    public void bindHeader(SalesDetailTitleHolder holder, int position) {
        /*** 显示每日的日期*/
        if (dataList != null && dataList.size() > position) {
            // Only the upper bound is checked; billDate is parsed as epoch milliseconds for the
            // date shown.
            SalesDetailBean bean = dataList.get(position);
            holder.titleView.setText(TimeFormatter.dateFormat.format(new Date(Long.parseLong(bean.getBillDate()))));
        }
    }

    static class SalesDetailTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        SalesDetailTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
