/*
 * Lists child crops as rows with a check box and highlights the row whose name equals
 * selectedName. The host sets that name with setSelectedName and the callback with
 * setOnItemClickListener. Both a row tap and checking the box report the crop to
 * OnCropItemClickListener. The adapter never changes selectedName itself, so the highlight moves
 * only when the host sets a new name and the rows are bound again.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.javabean.CropTreeBean;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.text.StringUtil;

public class SubCropSelectAdapter extends AdapterListeners<CropTreeBean.ChildBean> {
    private OnCropItemClickListener listener;

    /**
     * Compared with bean names using equals; a null or empty value marks no row.
     */
    private String selectedName;

    public SubCropSelectAdapter(Context context) {
        // context is a field inherited from AdapterListeners; this class does not declare it.
        this.context = context;
    }

    public void setOnItemClickListener(OnCropItemClickListener listener) {
        this.listener = listener;
    }

    public void setSelectedName(String name) {
        this.selectedName = name;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sub_crop_select, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final CropTreeBean.ChildBean bean) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.cropNameTv.setText(bean.getName());

            // A recycled holder still has the previous row's listener: drop it before checking.
            viewHolder.checkBox.setOnCheckedChangeListener(null);
            // Example: with selectedName "rice", the row named "rice" gets a checked box and a
            // selected label, and every other row is cleared.
            if (!StringUtil.isEmpty(selectedName) && selectedName.equals(bean.getName())) {
                viewHolder.cropNameTv.setSelected(true);
                viewHolder.checkBox.setChecked(true);
            } else {
                viewHolder.checkBox.setChecked(false);
                viewHolder.cropNameTv.setSelected(false);
            }

            // A row tap reports the crop whatever its checked state is.
            viewHolder.cropLl.setOnClickListener(view -> handleItemClick(bean, view));
            // Attached only after the state above is set, so binding itself never triggers a
            // callback.
            viewHolder.checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> handleCheckChange(bean, viewHolder, compoundButton, isChecked));
        }
    }

    private void handleItemClick(CropTreeBean.ChildBean bean, View view) {
        if (listener != null) {
            listener.onItemClick(bean);
        }
    }

    private void handleCheckChange(CropTreeBean.ChildBean bean, MyViewHolder viewHolder,
                                   CompoundButton compoundButton, boolean isChecked) {
        // Only a change to checked reports the crop. Unchecking just clears the label's selected
        // state and calls no listener.
        if (isChecked) {
            if (listener != null) {
                listener.onItemClick(bean);
            }
        } else {
            viewHolder.cropNameTv.setSelected(false);
        }
    }

    /**
     * ButterKnife fills the name text, check box and row layout from the inflated view.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.crop_name_tv)
        TextView cropNameTv;
        @Bind(R.id.check_box)
        CheckBox checkBox;
        @Bind(R.id.crop_ll)
        RelativeLayout cropLl;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface OnCropItemClickListener {
        void onItemClick(CropTreeBean.ChildBean crop);
    }
}
