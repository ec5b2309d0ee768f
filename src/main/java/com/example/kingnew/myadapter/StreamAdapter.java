/*
 * Lists payment stream records as rows grouped under sticky day headers, with optional check boxes
 * for picking records. bindItem fills the amount, time, business text, payment icon and receipt
 * marker, and in selectable mode ties each check box to its bean's selected flag. As a
 * StickyHeaderAdapter, getHeaderId places rows created on the same day in one group.
 * onCreateHeaderViewHolder and onBindHeaderViewHolder build the header and fill it from the row at
 * the given position. A row tap reports to the OnStreamClickListener first and then, in selectable
 * mode, toggles the check box.
 */
package com.example.kingnew.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.example.kingnew.R;
import com.example.kingnew.javabean.StreamBean;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.DateUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

public class StreamAdapter extends AdapterListeners<StreamBean> implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Fixed at construction; the one-argument constructor passes false.
     */
    private boolean selectable;//是否是选择模式

    public StreamAdapter(Context context) {
        this(context, false);
    }

    public StreamAdapter(Context context, boolean selectable) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.selectable = selectable;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(inflater.inflate(R.layout.adapter_select_receipt, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final StreamBean bean) {
        if (bean != null) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            if (selectable) {
                viewHolder.checkBox.setVisibility(View.VISIBLE);
                // The listener is attached before the setChecked calls below, so those calls can
                // fire it with this row's bean. When they do, it writes back the value the bean
                // already holds. Attaching it first also replaces the recycled row's old listener,
                // which would otherwise receive this row's state.
                viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        bean.setSelected(isChecked);
                    }
                });
                if (bean.isSelected()) {
                    viewHolder.checkBox.setChecked(true);
                } else {
                    viewHolder.checkBox.setChecked(false);
                }
            } else {
                viewHolder.checkBox.setVisibility(View.GONE);
            }
            // The amount always carries a leading plus sign and is formatted by
            // StringUtil.formatMoney.
            viewHolder.totalAmountTv.setText("+" + StringUtil.formatMoney(bean.getTotalAmount()) + " 元");


            //格式化时间
            long createDate = bean.getCreateDate();
            String formatDate = TimeFormatter.formatDateTime(createDate);
            viewHolder.dateTv.setText(formatDate);

            //业务类型
            String content = "";
            int orderType = bean.getOrderType();

            // Types 1 and 2 prefix the customer name, types 3 and 4 use fixed text, and any other
            // type leaves the text empty.
            switch (orderType) {
                case 1:
                    content = bean.getCustomerName()+"-"+"销售开单";
                    break;
                case 2:
                    content = bean.getCustomerName()+"-"+"客户还款";
                    break;
                case 3:
                    content = "快速扫码收款";
                    break;
                case 4:
                    content = "客户扫码付款";
                    break;
            }
            viewHolder.contentTv.setText(content);


            //支付类型
            switch (bean.getPayway()) {
                case 1:
                case 2:
                    viewHolder.payTypeIv.setImageResource(R.drawable.ic_alipay);
                    break;
                case 3:
                    viewHolder.payTypeIv.setImageResource(R.drawable.ic_wepay);
                    break;
                default:
                    viewHolder.payTypeIv.setImageResource(R.drawable.ic_pay);
                    break;
            }

            //小票
            int status = bean.getStatus();
            // Only status 3 shows the receipt icon. INVISIBLE rather than GONE keeps the icon's
            // space, so the row layout does not shift.
            if (status == 3) {
                viewHolder.showPicIv.setVisibility(View.VISIBLE);
            } else {
                viewHolder.showPicIv.setVisibility(View.INVISIBLE);
            }

            viewHolder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onStreamClick(bean);
                    }
                    // Toggling the box fires the change listener set above, which updates the
                    // bean. The click callback runs first, so it sees the bean's flag before the
                    // toggle.
                    if (selectable) {
                        viewHolder.checkBox.setChecked(!viewHolder.checkBox.isChecked());
                    }
                }
            });

        }
    }

    /**
     * Rows of one day share an id, the start of the day in milliseconds, whatever order the rows
     * are asked in.
     */
    @Override
    public long getHeaderId(int position) {
        // A negative position, a position past the end or an empty list has no header group.
        if (position < 0 || position > dataList.size() - 1) {
            return -1;
        }
        // A null bean or a zero date joins no group.
        StreamBean bean = dataList.get(position);
        if (bean == null || bean.getCreateDate() == 0) {
            return -1;
        }
        // Example: two rows created at 09:00 and 18:30 on the same day map to the same day start,
        // so they get equal ids and share one header.
        return DateUtil.getDayStart(bean.getCreateDate());
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((HeaderHolder) holder, position);
    }

    /**
     * The header is inflated with the adapter's own context rather than the parent's context.
     */
    public HeaderHolder createHeaderHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_head, parent, false);
        return new HeaderHolder(view);
    }

    /**
     * 处理吸顶头部
     */
    public void bindHeader(HeaderHolder holder, int position) {
        // A position past the end of the list, or a null list, leaves the header with whatever
        // text it already had.
        if (dataList == null || dataList.size() <= position) {
            return;
        }
        StreamBean bean = dataList.get(position);
        // Any row of a group gives the same header text, because all rows in a group share one
        // day.
        holder.titleTv.setText(TimeFormatter.formatDate(bean.getCreateDate()));
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        HeaderHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.title);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.checkbox)
        CheckBox checkBox;
        @Bind(R.id.date_tv)
        TextView dateTv;
        @Bind(R.id.total_amount_tv)
        TextView totalAmountTv;
        @Bind(R.id.content_tv)
        TextView contentTv;
        @Bind(R.id.pay_type_iv)
        ImageView payTypeIv;
        @Bind(R.id.show_pic_iv)
        ImageView showPicIv;

        /**
         * The whole row view; row taps are handled on it.
         */
        View rootView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    public interface OnStreamClickListener {
        void onStreamClick(StreamBean streamBean);
    }

    private OnStreamClickListener listener;

    /**
     * Stores the OnStreamClickListener that row taps report to; with null, taps only toggle the
     * check box in selectable mode.
     */
    public void setOnItemClickListener(OnStreamClickListener listener) {
        this.listener = listener;
    }

}
