/*
 * Binds each bought-checks record into one row of the history list. onCreateItemViewHolder
 * inflates the row layout into a Holder, which finds its three text views once, and bindItem fills
 * them from the record.
 */
package com.example.kingnew.idcard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.IdentifyChargeHistoryBean;
import com.example.kingnew.util.refresh.AdapterListeners;

/**
 * The store's bought ID-card checks, a row each: the count (with what was given on top), the
 * amount and how it was paid, and the time.
 */
public class ChargeHistoryAdapter extends AdapterListeners<IdentifyChargeHistoryBean.ContentBean> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_identify_charge_history, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, IdentifyChargeHistoryBean.ContentBean item) {
        Holder row = (Holder) holder;
        // The bonus part appears only when givenQuantity is above 0: quantity 100 with 20 given
        // reads "充值100次（赠送20次）", and with 0 given it reads just "充值100次".
        row.countTv.setText("充值" + item.getQuantity() + "次"
                + (item.getGivenQuantity() > 0 ? "（赠送" + item.getGivenQuantity() + "次）" : ""));
        // The pay type comes first and the total price after it, e.g. a total of 50 reads as the
        // pay type followed by "支付 50元".
        row.amountTv.setText(item.getPayType() + "支付 " + item.getTotalPrice() + "元");
        row.timeTv.setText(item.getCreateTime());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView countTv;
        final TextView amountTv;
        final TextView timeTv;

        Holder(View itemView) {
            super(itemView);
            countTv = (TextView) itemView.findViewById(R.id.count_tv);
            amountTv = (TextView) itemView.findViewById(R.id.amount_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }
}
