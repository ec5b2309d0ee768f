/*
 * Lists suppliers with their contact, prepaid and payable amounts, and routes each row's actions
 * to an OnSupplierActionListener. bindItem colours a row by its status and amounts and labels the
 * enable button by status. In edit mode it also shows the contacts and accounting actions;
 * simpleMode, set in the constructor or by setSimpleMode, hides those two. Colours are resolved
 * once in the constructor, so binding does no resource lookups. Every click handler reads listener
 * at click time, so a listener set after binding still receives clicks.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.javabean.SupplierListBean;
import com.example.kingnew.myview.SwipeMenuLayout;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.text.StringUtil;

public class SupplierListAdapter extends AdapterListeners<SupplierListBean.SupplierItemBean> {

    private Context context;
    private OnSupplierActionListener listener;
    private boolean simpleMode = false; // true代表选择模式，false代表编辑模式（带有往来和记账的功能）
    private int normalTextColor;
    private int grayTextColor;
    private int themeColor;
    private int hintTextColor;

    public SupplierListAdapter(Context context, boolean simpleMode) {
        this.context = context;
        this.simpleMode = simpleMode;
        // Resources.getColor returns the packed ARGB int, which setTextColor takes directly.
        normalTextColor = context.getResources().getColor(R.color.list_text_normal_color);
        grayTextColor = context.getResources().getColor(R.color.list_text_gray_color);
        themeColor = context.getResources().getColor(R.color.the_theme_color);
        hintTextColor = context.getResources().getColor(R.color.textcolor_gray_normal);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_supplier_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position,
                         final SupplierListBean.SupplierItemBean item) {
        if (holder instanceof MyViewHolder) {
            final MyViewHolder viewHolder = (MyViewHolder) holder;
            viewHolder.userNameTv.setText(item.getSupplierName());
            // Shown as store user name, a colon, then screen name.
            viewHolder.contactInfoTv.setText(item.getStoreUserName()+": "+item.getScreenName());
            viewHolder.prepayNumTv.setText("预付款: " + StringUtil.formatMoney(item.getAdvanceAccount()) + " 元");
            viewHolder.payableNumTv.setText("应付款: " + StringUtil.formatMoney(item.getPayableAccount()) + " 元");

            // Status 1 is active. Any other value is treated as disabled and greys every text.
            if (item.getStatus() == 1) {//正常
                viewHolder.userNameTv.setTextColor(normalTextColor);
                viewHolder.contactInfoTv.setTextColor(normalTextColor);
                // Amounts above zero are drawn in the theme colour; zero and negative amounts use
                // the normal colour. Example: an advance of 120.5 with a payable of 0 gives a
                // theme-coloured prepaid line and a normal payable line.
                if (item.getAdvanceAccount()>0){
                    viewHolder.prepayNumTv.setTextColor(themeColor);
                }else{
                    viewHolder.prepayNumTv.setTextColor(normalTextColor);
                }
                if (item.getPayableAccount()>0){
                    viewHolder.payableNumTv .setTextColor(themeColor);
                }else{
                    viewHolder.payableNumTv.setTextColor(normalTextColor);
                }
                // The button offers the action opposite to the current status.
                viewHolder.enableBtn.setText("停用");
            } else {//已停用
                viewHolder.userNameTv.setTextColor(grayTextColor);
                viewHolder.contactInfoTv.setTextColor(grayTextColor);
                viewHolder.prepayNumTv.setTextColor(grayTextColor);
                viewHolder.payableNumTv.setTextColor(grayTextColor);
                viewHolder.enableBtn.setText("启用");
            }

            viewHolder.wholeLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(item);
                    }
                }
            });

            // Shown in both modes and set again on every bind.
            viewHolder.enableBtn.setVisibility(View.VISIBLE);
            viewHolder.enableBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The holder is passed along with the item, so the host can reach this
                        // row's views, including the public swipeMenuLayout.
                        listener.onEnableClick(viewHolder, item, position);
                    }
                }
            });



            // Simple mode only hides the contacts and accounting actions. Edit mode shows them and
            // wires each one to its callback with the row's item and bound position.
            if (simpleMode) {//选择模式
                viewHolder.accountingTv.setVisibility(View.GONE);
                viewHolder.contactsTv.setVisibility(View.GONE);
            } else {//编辑模式
                viewHolder.contactsTv.setVisibility(View.VISIBLE);
                viewHolder.contactsTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onContactsClick(item, position);
                        }
                    }
                });
                viewHolder.accountingTv.setVisibility(View.VISIBLE);
                viewHolder.accountingTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onAccountingClick(item, position);
                        }
                    }
                });
            }

        }

    }

    public void setOnActionListener(OnSupplierActionListener listener) {
        this.listener = listener;
    }

    /**
     * Public because onEnableClick in the listener interface receives it.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.user_name_tv)
        TextView userNameTv;
        @Bind(R.id.contact_info_tv)
        TextView contactInfoTv;
        @Bind(R.id.prepay_num_tv)
        TextView prepayNumTv;
        @Bind(R.id.payable_num_tv)
        TextView payableNumTv;
        @Bind(R.id.contacts_tv)
        TextView contactsTv;
        @Bind(R.id.accounting_tv)
        TextView accountingTv;
        @Bind(R.id.enable_btn)
        TextView enableBtn;
        @Bind(R.id.whole_ll)
        LinearLayout wholeLl;
        @Bind(R.id.swipe_menu_layout)
        public SwipeMenuLayout swipeMenuLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 操作监听接口
     */
    public interface OnSupplierActionListener {
        /**
         * Called for a tap anywhere on the row's main layout, in either mode.
         */
        void onItemClick(SupplierListBean.SupplierItemBean item);

        void onContactsClick(SupplierListBean.SupplierItemBean item, int position);

        /**
         * The only callback that also receives the row's holder.
         */
        void onEnableClick(MyViewHolder holder, SupplierListBean.SupplierItemBean item, int position);

        void onAccountingClick(SupplierListBean.SupplierItemBean item, int position);
    }

    /**
     * Only rows bound after this call use the new mode; rows already on screen keep the old one
     * until they are bound again.
     */
    public void setSimpleMode(boolean simpleMode) {
        this.simpleMode = simpleMode;
    }
}
