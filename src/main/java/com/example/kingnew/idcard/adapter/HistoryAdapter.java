/*
 * Binds each used-check record into one row. onCreateItemViewHolder inflates item_identify_history
 * into a Holder, which looks up the name, ID number and time views once, so bindItem only sets
 * their text.
 */
package com.example.kingnew.idcard.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.IdentifyHistoryBean;
import com.example.kingnew.util.refresh.AdapterListeners;

/**
 * The store's used ID-card checks, a row each: the name, the ID number and the time.
 */
public class HistoryAdapter extends AdapterListeners<IdentifyHistoryBean.ContentBean> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, as a RecyclerView requires, so the list adds the row
        // itself.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_identify_history, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, IdentifyHistoryBean.ContentBean item) {
        // The three values are shown exactly as the record holds them.
        Holder row = (Holder) holder;
        row.nameTv.setText(item.getName());
        row.idCardNoTv.setText(item.getIdCardNo());
        row.timeTv.setText(item.getCreateTime());
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView idCardNoTv;
        final TextView timeTv;

        /**
         * The views are looked up once per holder, and recycled rows reuse them.
         */
        Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.name_tv);
            idCardNoTv = (TextView) itemView.findViewById(R.id.id_card_no_tv);
            timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        }
    }
}
