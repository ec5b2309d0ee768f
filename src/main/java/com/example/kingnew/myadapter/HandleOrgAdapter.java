/*
 * Binds each disposal unit to a row showing its name and a contact line, which is the person's
 * name and screen name joined by two spaces. The item list, paging and click dispatch come from
 * AdapterListeners. This class only makes and fills the item views, and turns the base click
 * callback into an OnOrgSelectListener call with the tapped bean.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.HandleOrgListBean;
import com.example.kingnew.util.refresh.AdapterListeners;

/**
 * The store's disposal units, paged with the load-more footer; a tap picks a unit.
 */
public class HandleOrgAdapter extends AdapterListeners<HandleOrgListBean.ContentBean> {

    public interface OnOrgSelectListener {
        void onOrgSelected(HandleOrgListBean.ContentBean orgBean);
    }

    public HandleOrgAdapter(Context context) {
        // The inherited context field is what onCreateItemViewHolder inflates rows with, so it
        // must be set before any row is made.
        this.context = context;
    }

    public void setOnOrgSelectListener(final OnOrgSelectListener listener) {
        // The position from the base callback is dropped; only the bean reaches the listener.
        setOnItemClickListener((position, data) -> listener.onOrgSelected(data));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_handle_org, parent, false)) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, HandleOrgListBean.ContentBean item) {
        ((TextView) holder.itemView.findViewById(R.id.org_name_tv)).setText(item.getHandleOrgName());
        ((TextView) holder.itemView.findViewById(R.id.contact_tv)).setText(item.getName() + "  " + item.getScreenName());
    }
}
