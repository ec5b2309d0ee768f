/*
 * Shows each packaging kind by its property name, with a radio icon that reflects its selected
 * flag. A row tap and a tick tap on an unpicked row both go to onTypeItemClick, so picking always
 * passes through the screen's edit step. Only a tick tap on a picked row changes state here: it
 * clears the flag on the bean itself, redraws the whole list and then reports onTypeItemUnselect.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.HandleOrgTypesListBean;
import com.example.kingnew.util.refresh.AdapterListeners;

/**
 * The packaging kinds the store may dispose of, each with its tick. A tap on a row opens it for
 * editing; a tap on the tick of a picked row unpicks it.
 */
public class HandleOrgTypesAdapter extends AdapterListeners<HandleOrgTypesListBean> {

    public interface OnTypeItemListener {
        void onTypeItemClick(HandleOrgTypesListBean item);

        void onTypeItemUnselect(HandleOrgTypesListBean item);
    }

    private OnTypeItemListener listener;

    public HandleOrgTypesAdapter(Context context) {
        this.context = context;
    }

    public void setOnTypeItemListener(OnTypeItemListener listener) {
        this.listener = listener;
        // One listener feeds both the tick handler through the field and the base row click, so it
        // must be set before the rows can be tapped.
        setOnItemClickListener((position, item) -> listener.onTypeItemClick(item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_handle_type, parent, false)) {
        };
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final HandleOrgTypesListBean item) {
        ((TextView) holder.itemView.findViewById(R.id.type_name_tv)).setText(item.getPropertyName());
        ImageView selectIv = (ImageView) holder.itemView.findViewById(R.id.select_iv);
        selectIv.setImageResource(item.isSelected() ? R.drawable.ic_radio_sel : R.drawable.ic_radio_nor);
        selectIv.setOnClickListener(v -> {
            if (!item.isSelected()) {
                listener.onTypeItemClick(item);
                return;
            }
            // The flag is cleared before the callback, so the listener already sees the bean as
            // unselected.
            item.setSelected(false);
            notifyDataSetChanged();
            listener.onTypeItemUnselect(item);
        });
    }
}
