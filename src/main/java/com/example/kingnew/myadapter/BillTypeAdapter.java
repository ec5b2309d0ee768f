/*
 * Keeps a single selection across a list of BillTypeBean. Binding draws each type's text together
 * with its selected state. A tap runs select, which marks only the tapped bean, redraws every row
 * and then passes the position and the bean to the listener.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.BillTypeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid of types of which one is selected; a tap selects that one and tells the listener.
 */
public class BillTypeAdapter extends RecyclerView.Adapter<BillTypeAdapter.TypeHolder> {

    private final Context context;
    private List<BillTypeBean> data = new ArrayList<>();
    private OnBillTypeSelectListener listener;

    public BillTypeAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<BillTypeBean> data) {
        // A null list becomes an empty one, so getItemCount and binding never see null. A non-null
        // list is kept by reference, so the selection flags are written into the caller's own
        // beans.
        this.data = data == null ? new ArrayList<BillTypeBean>() : data;
        notifyDataSetChanged();
    }

    public void setOnBillTypeSelectListener(OnBillTypeSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public TypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TypeHolder(LayoutInflater.from(context).inflate(R.layout.adapter_bill_type, parent, false));
    }

    @Override
    public void onBindViewHolder(TypeHolder holder, int position) {
        final BillTypeBean bean = data.get(position);
        holder.typeTv.setText(bean.getType());
        holder.typeTv.setSelected(bean.isSelected());
        // The holder's position is read when the tap happens, not when the row is bound. A row
        // that has moved since binding therefore still selects the right bean.
        holder.typeTv.setOnClickListener(v -> select(holder.getAdapterPosition()));
    }

    private void select(int position) {
        // getAdapterPosition returns -1 (NO_POSITION) when the row is no longer part of the
        // adapter, for example while the data is changing. Such taps are ignored, so data.get is
        // never called with -1.
        if (position < 0) {
            return;
        }
        // Every other flag is cleared, so at most one type stays selected. With three types and a
        // tap on position 1, the flags become false, true, false.
        for (int i = 0; i < data.size(); i++) {
            data.get(i).setIsSelected(i == position);
        }
        notifyDataSetChanged();
        // The listener is told only after the redraw, and it may be null.
        if (listener != null) {
            listener.onBillTypeSelected(position, data.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class TypeHolder extends RecyclerView.ViewHolder {
        final TextView typeTv;

        TypeHolder(View itemView) {
            super(itemView);
            typeTv = (TextView) itemView.findViewById(R.id.bill_type_tv);
        }
    }

    public interface OnBillTypeSelectListener {
        void onBillTypeSelected(int position, BillTypeBean bean);
    }
}
