/*
 * Lists store members in a RecyclerView, showing the name, the screen name in the phone field, and
 * a role label. setData swaps in the caller's list and redraws. Each bind sets the role text,
 * shows or hides the arrow by the mode fixed at construction, and installs a click listener that
 * reports the holder's current adapter position.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.StoreMemberBean;

import java.util.ArrayList;

/**
 * The rows of the staff list: name, phone and role. In select mode a row is a choice, so the
 * arrow to the member's page is hidden.
 */
public class InsiderAdapter extends RecyclerView.Adapter<InsiderAdapter.Holder> {

    private final Context context;
    private final boolean selectMode;
    /**
     * Starts empty, so getItemCount returns 0 before setData. setData keeps the caller's list
     * itself, so later edits to that list show only after another notify.
     */
    private ArrayList<StoreMemberBean> data = new ArrayList<>();
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public InsiderAdapter(Context context, boolean selectMode) {
        this.context = context;
        this.selectMode = selectMode;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(ArrayList<StoreMemberBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_insider, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        StoreMemberBean bean = data.get(position);
        holder.nameTv.setText(bean.getName());
        holder.phoneTv.setText(bean.getScreenName());
        // Only the exact role string "owner" gets the owner label; any other value, null included,
        // shows the assistant label.
        holder.roleTv.setText("owner".equals(bean.getUserRole()) ? R.string.user_role_owner : R.string.user_role_assistant);
        holder.arrowTv.setVisibility(selectMode ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at tap time rather than captured at bind, so it stays
                    // right after rows shift without a rebind.
                    listener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Looks up the four views once per inflated row, so binding does no view searches.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final TextView nameTv;
        final TextView phoneTv;
        final TextView roleTv;
        final TextView arrowTv;

        Holder(View itemView) {
            super(itemView);
            nameTv = (TextView) itemView.findViewById(R.id.insider_name_tv);
            phoneTv = (TextView) itemView.findViewById(R.id.insider_phone_tv);
            roleTv = (TextView) itemView.findViewById(R.id.insider_role_tv);
            arrowTv = (TextView) itemView.findViewById(R.id.insider_arrow_tv);
        }
    }
}
