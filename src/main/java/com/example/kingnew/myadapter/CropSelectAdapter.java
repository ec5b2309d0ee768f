/*
 * Shows crop names from CropTreeBean.ChildBean items as a single-choice list. A click on a row
 * moves the selection to that row and rebinds all rows if the selection changed. It then reports
 * the clicked bean to the optional ItemClickListener.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.javabean.CropTreeBean;
import com.example.kingnew.util.refresh.AdapterListeners;

public class CropSelectAdapter extends AdapterListeners<CropTreeBean.ChildBean> {
    private Context context;
    private ItemClickListener itemClickListener;
    /**
     * Starts at 0, so the first crop shows as selected until a click or setSelectedPosition
     * changes it.
     */
    private int selectedPosition = 0;

    public CropSelectAdapter(Context context) {
        this.context = context;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Unlike a click, this does not refresh the list, so the caller must notify the adapter for
     * the change to show.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_crop_select, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final CropTreeBean.ChildBean data) {
        if (!(holder instanceof MyViewHolder)) return;

        MyViewHolder myHolder = (MyViewHolder) holder;

        myHolder.cropNameTv.setText(data.getName());

        // Both the text and its row get the selected state, so their state-based drawables and
        // colors switch together. The else branch clears that state on recycled holders.
        if (position == selectedPosition) {
            myHolder.cropNameTv.setSelected(true);
            myHolder.cropLl.setSelected(true);
        } else {
            myHolder.cropNameTv.setSelected(false);
            myHolder.cropLl.setSelected(false);
        }

        // The listener keeps the position this holder was bound at.
        myHolder.cropLl.setOnClickListener(view -> {
            onItemClicked(position, data, view);
        });


    }

    private void onItemClicked(int position, CropTreeBean.ChildBean data, View view) {
        // Clicking the row that is already selected skips the refresh but still calls the
        // listener.
        if (this.selectedPosition != position) {
            this.selectedPosition = position;
            notifyDataSetChanged();
        }
        if (itemClickListener != null) itemClickListener.onItemClick(data);

    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.crop_name_tv)
        TextView cropNameTv;
        @Bind(R.id.crop_ll)
        RelativeLayout cropLl;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface ItemClickListener {
        void onItemClick(CropTreeBean.ChildBean bean);
    }
}
