/*
 * Renders SMS charge history records as display-only rows: each MesChargeHistoryBean becomes a row
 * with price, message count, title and creation time. The base AdapterListeners creates and binds
 * the rows through the two overrides.
 */
package com.example.kingnew.myadapter;

import android.annotation.SuppressLint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.MesChargeHistoryBean;
import com.example.kingnew.javabean.MessageChargeBean;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.text.DecimalFormat;
import java.util.Date;

public class MesChargeHistoryAdapter extends AdapterListeners<MesChargeHistoryBean> {
    /**
     * The pattern always gives two decimal places and at least one integer digit: a price of 5
     * shows as 5.00, and 0.5 shows as 0.50.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");

    public interface OnChargeSelectListener {
        void onChargeSelected(MessageChargeBean chargeBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new HistoryHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_charge_history, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, MesChargeHistoryBean mesChargeHistoryBean) {
        if (holder instanceof HistoryHolder) {
            HistoryHolder historyHolder = (HistoryHolder) holder;

            // Price and count are joined to fixed unit suffixes. The SetTextI18n lint warning is
            // suppressed for these concatenations.
            historyHolder.costTv.setText(priceFormat.format(mesChargeHistoryBean.getPrice()) + " 元");
            historyHolder.countTv.setText(mesChargeHistoryBean.getQuantity()+" 条短信");
            historyHolder.chargeResultTv.setText(mesChargeHistoryBean.getTitle());
            // getCreateDate is read as epoch milliseconds through Date(long), then printed with
            // the shared TimeFormatter.dateFormat pattern.
            historyHolder.timeTv.setText(TimeFormatter.dateFormat.format(new Date(mesChargeHistoryBean.getCreateDate())));
        }
    }

    /**
     * Looks up the four text views once per inflated row, so binding needs no lookups.
     */
    class HistoryHolder extends RecyclerView.ViewHolder {
        private TextView chargeResultTv;
        private TextView countTv;
        private TextView timeTv;
        private TextView costTv;

        public HistoryHolder(View itemView) {
            super(itemView);
            chargeResultTv=(TextView)itemView.findViewById(R.id.charge_result_tv);
            countTv=(TextView)itemView.findViewById(R.id.count_tv);
            timeTv=(TextView)itemView.findViewById(R.id.time_tv);
            costTv=(TextView)itemView.findViewById(R.id.cost_tv);
        }
    }
}
