/*
 * Shows one chip per ranking category from a list of maps, styled by flags the caller keeps in
 * each map. A chip with "onSelect" true gets the red background, theme-colored text and a visible
 * sort arrow whose image follows "descendingOrder". Every other chip is plain and hides the arrow.
 * The adapter keeps no selection of its own, so changing the chosen category means updating the
 * maps and rebinding.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.R;
import com.example.kingnew.util.refresh.AdapterListeners;

import java.util.Map;

public class CommonRankCategoryAdapter extends AdapterListeners<Map<String, Object>> {
    private Context context;
    private int themeColor;
    private int darkColor;

    public CommonRankCategoryAdapter(Context context) {
        this.context = context;
        themeColor = this.context.getResources().getColor(R.color.the_theme_color);
        darkColor = this.context.getResources().getColor(R.color.textcolor_333);
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_rank_category, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, Map<String, Object> data) {
        if (data == null) return;
        // A missing name shows as empty text; a value that is not a String throws
        // ClassCastException.
        String name = data.containsKey("name") ? (String) data.get("name") : "";
        // Missing flags count as false, but a key that is present with a null value fails when
        // unboxed.
        boolean onSelect = data.containsKey("onSelect") && (boolean) data.get("onSelect");
        boolean isDescending = data.containsKey("descendingOrder") && (boolean) data.get("descendingOrder");

        int layoutResId = onSelect ? R.drawable.btn_round_red : R.drawable.btn_round_red_disable;
        int textColor = onSelect ? themeColor : darkColor;
        // The arrow image is chosen for every row but shown only on the selected chip.
        int ivResId = isDescending ? R.drawable.ic_report_rank4 : R.drawable.ic_report_rank5;
        int ivVisibility = onSelect ? View.VISIBLE : View.GONE;
        MyHolder myHolder = (MyHolder) holder;
        myHolder.categoryLayout.setBackgroundResource(layoutResId);
        myHolder.categoryTv.setTextColor(textColor);
        myHolder.categoryIv.setImageResource(ivResId);
        myHolder.categoryIv.setVisibility(ivVisibility);

        myHolder.categoryTv.setText(name);
    }

    public class MyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.customer_rank_category_tv)
        TextView categoryTv;
        @Bind(R.id.customer_rank_category_iv)
        ImageView categoryIv;
        @Bind(R.id.customer_rank_category_ll)
        ConstraintLayout categoryLayout;

        public MyHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
