/*
 * Shows collection records as list rows grouped under sticky day headers. The inherited
 * AdapterListeners base holds the rows in dataList and calls createItemViewHolder and bindItem for
 * each row. The sticky-header decoration calls getHeaderId, onCreateHeaderViewHolder and
 * onBindHeaderViewHolder, and draws one header for each run of rows that share an id, so the list
 * must be ordered by date for each day to get a single header. Taps on a row go to the listener
 * set through setListener, which is looked up at click time.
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
import com.example.kingnew.javabean.CollecDetailBean;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.DateUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.util.Date;

public class AssistantCollecAdapter extends AdapterListeners<CollecDetailBean> implements
        StickyHeaderAdapter<RecyclerView.ViewHolder> {

    /**
     * Used only to inflate header views; rows inflate from their parent's context.
     */
    private Context context;
    /**
     * May stay null, in which case row taps are ignored.
     */
    private CollecItemClickListener listener;

    public AssistantCollecAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_collec_item, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final CollecDetailBean bean) {
        if (holder instanceof MyHolder) {
            MyHolder myHolder = (MyHolder) holder;
            myHolder.nameTv.setText(bean.getCustomerName());//客户名称
            // Both branches set visibility because holders are reused and would otherwise keep the
            // previous row's state; any status other than 0 hides the icon.
            if (bean.getStatus() == 0) {//状态为0时显示撤回标志
                myHolder.revertedIv.setVisibility(View.VISIBLE);
            } else {
                myHolder.revertedIv.setVisibility(View.GONE);
            }
            if (StringUtil.parseDouble(bean.getDiscountAmount()) > 0) {//有优惠的订单底单优惠显示
                myHolder.discountTv.setVisibility(View.VISIBLE);
                myHolder.discountTv.setText("已优惠 " + StringUtil.formatAmount(bean.getDiscountAmount()) + " 元");
                // Shows the negated account amount minus the discount: accountAmount -100 with
                // discountAmount "5" gives 100 - 5 = 95, shown formatted with 元, while the line
                // above shows the 5 as the discount.
                myHolder.accountAmountTv.setText(StringUtil.formatAmount((-bean.getAccountAmount() - StringUtil.parseDouble(bean.getDiscountAmount())) + "") + " 元");
            } else {//没优惠的订单底单优惠不显示
                myHolder.discountTv.setVisibility(View.GONE);
                myHolder.accountAmountTv.setText(StringUtil.formatAmount(-bean.getAccountAmount() + "") + " 元");
            }
            // A new listener is set on each bind so the click reports this bind's bean, not one
            // from an earlier row the holder showed.
            myHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(v, bean);
                    }
                }
            });
        }
    }


    public void setListener(CollecItemClickListener listener) {
        this.listener = listener;
    }

    /*** 生成父View数据 */
    public CollecTitleHolder createHeaderViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_company_head, parent, false);
        return new CollecTitleHolder(view);
    }

    /*** 绑定父条目数据 */
    public void bindHeader(CollecTitleHolder holder, int position) {
        // Guards the upper bound only; the header text formats accountDate, taken as epoch
        // milliseconds, with the shared date format.
        if (dataList != null && dataList.size() > position) {
            CollecDetailBean bean = dataList.get(position);
            //显示每日的日期
            holder.titleView.setText(TimeFormatter.dateFormat.format(new Date(bean.getAccountDate())));
        }
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateHeaderViewHolder only creates CollecTitleHolder
        // instances.
        bindHeader((CollecTitleHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderViewHolder(parent);
    }

    /**
     * Rows of one day share an id, the start of the day in milliseconds. Negative positions,
     * positions past the end or an empty list give -1.
     */
    @Override
    public long getHeaderId(int position) {
        if (position < 0 || position > dataList.size() - 1) {
            return -1;
        }
        CollecDetailBean bean = dataList.get(position);
        return DateUtil.getDayStart(bean.getAccountDate());
    }

    public interface CollecItemClickListener {
        void onItemClick(View view, CollecDetailBean bean);
    }


    class MyHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.name_tv)
        TextView nameTv;
        @Bind(R.id.reverted_iv)
        ImageView revertedIv;
        @Bind(R.id.discount_tv)
        TextView discountTv;
        @Bind(R.id.account_amount_tv)
        TextView accountAmountTv;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    static class CollecTitleHolder extends RecyclerView.ViewHolder {
        TextView titleView;

        CollecTitleHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.title);
        }
    }
}
