/*
 * Binds CustomerListBean rows for two uses, and the listener the caller sets decides which. When
 * selectListener is set, every swipe-menu button is hidden and a tap on the row content calls
 * selectCustomer, even if an itemListener is also set. Otherwise a content tap opens the customer
 * through itemListener, and when itemListener is present each menu button is wired to its own
 * callback with the bean and the bound position. Every bind closes the row's menu and rewrites its
 * texts and color, so a recycled row never shows the previous customer's state.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.myview.SwipeMenuLayout;
import com.example.kingnew.util.CommonUtil;
import com.example.kingnew.util.refresh.AdapterListeners;

/**
 * Customer rows: name, phone, account and ID-check state. In list mode (setItemListener) a row
 * opens the customer and its swipe menu stops or re-enables the customer, opens the account
 * records, takes a repayment, manages the points or checks the ID card; in select mode
 * (setOnCustomerSelectListener) a tap picks the customer and the menu is hidden.
 */
public class CustomerListAdapter extends AdapterListeners<CustomerListBean> {

    /**
     * The two listeners can both be set. selectListener takes precedence in both the menu
     * visibility and the content tap.
     */
    private CustomerItemListener itemListener;
    private OnCustomerSelectListener selectListener;

    public CustomerListAdapter(Context context) {
        this.context = context;
    }

    public void setItemListener(CustomerItemListener itemListener) {
        this.itemListener = itemListener;
    }

    public void setOnCustomerSelectListener(OnCustomerSelectListener selectListener) {
        this.selectListener = selectListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_customer_list_item, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final CustomerListBean bean) {
        final MyViewHolder viewHolder = (MyViewHolder) holder;
        // Only status 1 counts as enabled. Any other value draws the name in gray and offers 启用 on
        // the status button instead of 停用.
        boolean enabled = bean.getStatus() == 1;
        viewHolder.nameTv.setText(bean.getCustomerName());
        viewHolder.phoneTv.setText(bean.getScreenName());
        viewHolder.accountTv.setText(CommonUtil.formatBalance(bean.getAccount()));
        // Only identityStatus 1 shows 已实名. Every other value, 0 included, shows 未实名.
        viewHolder.identifyTv.setText(bean.getIdentityStatus() == 1 ? "已实名" : "未实名");
        int color = context.getResources().getColor(enabled ? R.color.list_text_normal_color : R.color.list_text_gray_color);
        viewHolder.nameTv.setTextColor(color);
        viewHolder.statusBtn.setText(enabled ? "停用" : "启用");
        // A recycled row may come back with its menu swiped open, so the menu is closed on every
        // bind.
        viewHolder.swipeMenuLayout.closeMenu();
        // In select mode all five menu views are hidden, the status button included, and in list
        // mode they are shown again. A recycled row may carry either state, so this runs on every
        // bind.
        for (View menu : viewHolder.menus) {
            menu.setVisibility(selectListener != null ? View.GONE : View.VISIBLE);
        }
        viewHolder.contentLl.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.selectCustomer(bean);
            } else if (itemListener != null) {
                itemListener.openCustomerMessage(bean);
            }
        });
        // Without an itemListener the menu buttons get no new click handlers here. The content tap
        // has already been set above, so select mode still works.
        if (itemListener == null) {
            return;
        }
        // menus[0] is statusBtn itself, so it is wired by name. Indices 1 to 4 follow the order in
        // which MyViewHolder builds the array.
        viewHolder.statusBtn.setOnClickListener(v -> itemListener.onCustomerStatusClick(viewHolder, bean, position));
        viewHolder.menus[1].setOnClickListener(v -> itemListener.onGroupAccountClick(bean, position));
        viewHolder.menus[2].setOnClickListener(v -> itemListener.onReturnAccountClick(bean, position));
        viewHolder.menus[3].setOnClickListener(v -> itemListener.onPointsClick(bean, position));
        viewHolder.menus[4].setOnClickListener(v -> itemListener.onIdentifyClick(bean, position));
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SwipeMenuLayout swipeMenuLayout;
        final View contentLl;
        final TextView nameTv;
        final TextView phoneTv;
        final TextView accountTv;
        final TextView identifyTv;
        final TextView statusBtn;
        final View[] menus;

        MyViewHolder(View itemView) {
            super(itemView);
            swipeMenuLayout = (SwipeMenuLayout) itemView.findViewById(R.id.swipe_menu_layout);
            contentLl = itemView.findViewById(R.id.whole_ll);
            nameTv = (TextView) itemView.findViewById(R.id.customer_name_tv);
            phoneTv = (TextView) itemView.findViewById(R.id.customer_phone_tv);
            accountTv = (TextView) itemView.findViewById(R.id.customer_account_tv);
            identifyTv = (TextView) itemView.findViewById(R.id.identify_state_tv);
            statusBtn = (TextView) itemView.findViewById(R.id.enable_btn);
            // The order of this array matters. bindItem wires [1] to group account, [2] to
            // repayment, [3] to points and [4] to the ID check, while [0] is only hidden or shown
            // with the rest.
            menus = new View[]{statusBtn, itemView.findViewById(R.id.group_account_tv),
                    itemView.findViewById(R.id.return_account_tv), itemView.findViewById(R.id.points_tv),
                    itemView.findViewById(R.id.identify_tv)};
        }
    }

    public interface CustomerItemListener {
        void openCustomerMessage(CustomerListBean bean);

        /**
         * This is the only callback that receives the holder as well as the bean. swipeMenuLayout
         * is the holder's one public field.
         */
        void onCustomerStatusClick(MyViewHolder holder, CustomerListBean bean, int position);

        void onGroupAccountClick(CustomerListBean bean, int position);

        void onReturnAccountClick(CustomerListBean bean, int position);

        void onPointsClick(CustomerListBean bean, int position);

        void onIdentifyClick(CustomerListBean bean, int position);
    }

    public interface OnCustomerSelectListener {
        void selectCustomer(CustomerListBean bean);
    }
}
