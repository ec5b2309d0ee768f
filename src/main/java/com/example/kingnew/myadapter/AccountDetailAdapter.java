/*
 * Shows each AccountDetailBean as one row on top of the AdapterListeners base adapter. This class
 * supplies the row view and bindItem, which writes the amount with a leading plus sign and a 元
 * suffix, the formatted date, and either the customer name or a fixed receipt label when the name
 * is empty.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.AccountDetailBean;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

/**
 * The funds account's stream records: the amount that came in, where from and when.
 */
public class AccountDetailAdapter extends AdapterListeners<AccountDetailBean> {

    /**
     * context is a field of AdapterListeners, not of this class. It has to be set here because
     * both the inflater and getString below read it.
     */
    public AccountDetailAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_select_receipt, parent, false);
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is used. bindItem
        // then looks up its views by id on every bind instead of keeping them in the holder.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, AccountDetailBean bean) {
        // An empty or missing customer name falls back to the capital_receipt string, so no row is
        // ever left with a blank label.
        View row = holder.itemView;
        ((TextView) row.findViewById(R.id.total_amount_tv)).setText("+" + StringUtil.formatMoney(bean.getTotalAmount()) + " 元");
        ((TextView) row.findViewById(R.id.date_tv)).setText(TimeFormatter.formatDateTime(bean.getDate()));
        ((TextView) row.findViewById(R.id.content_tv)).setText(StringUtil.isEmpty(bean.getCustomerName())
                ? context.getString(R.string.capital_receipt) : bean.getCustomerName());
    }
}
