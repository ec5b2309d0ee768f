/*
 * Shows a mixed list in a ListView: each entry is a SelectedGoodsItemBean, and any other entry is
 * read as a JSONObject package. getView picks the branch by type and reads quantity and price as
 * strings from either kind. It then derives the line amount as their product through
 * BigDecimalUtils. The delete button removes the entry from the held list (the caller's own list),
 * redraws, and passes the removed object to the listener with ACTION_DELETE.
 */
package com.example.kingnew.myadapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.util.BigDecimalUtils;
import com.example.kingnew.util.text.StringUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * The goods lines and packages of the order form. A row's id is its position, which the form
 * hands to the goods picker to edit that line. The delete button takes the line out of the list
 * and tells the listener.
 */
public class SelectedGoodsAdapter extends BaseAdapter {

    public static final int ACTION_DELETE = 1;

    public interface OnGoodsChangedListener {
        void onGoodsChanged(int action, Object value);
    }

    /**
     * Kept as given, not copied; getCount treats null as empty.
     */
    private List<Object> data;
    private OnGoodsChangedListener listener;

    public SelectedGoodsAdapter(List<Object> data, ListView listView) {
        this.data = data;
    }

    public void setData(List<Object> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void setOnGoodsChangedListener(OnGoodsChangedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so a row's id changes when an earlier row is deleted.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflates only when no view is recycled; the three text views are looked up again on
            // every call.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selected_goods, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.goods_name_tv);
        TextView detail = (TextView) convertView.findViewById(R.id.goods_detail_tv);
        TextView amount = (TextView) convertView.findViewById(R.id.goods_amount_tv);
        Object line = data.get(position);
        String quantity;
        String price;
        if (line instanceof SelectedGoodsItemBean) {
            SelectedGoodsItemBean item = (SelectedGoodsItemBean) line;
            name.setText(item.getGoodsName());
            quantity = item.getQuantity();
            price = item.getPrice();
            detail.setText(quantity + (item.getUnit() == null ? "" : item.getUnit()) + " × " + StringUtil.formatAmount(price));
        } else {
            // Precondition: every entry that is not a goods bean must be a JSONObject, or this
            // cast throws.
            JSONObject pack = (JSONObject) line;
            name.setText("【套餐】" + pack.optString("packageName"));
            quantity = String.valueOf(pack.optInt("packageQuantity"));
            // The price is a double turned into text, so 12 becomes "12.0" before formatting. A
            // missing packageQuantity gives 0.
            price = String.valueOf(pack.optDouble("packagePrice"));
            detail.setText(quantity + "套 × " + StringUtil.formatAmount(price));
        }
        // Example: quantity "3" and price "2.5" give 7.5, which is formatted and followed by the
        // yuan character.
        amount.setText(StringUtil.formatAmount(BigDecimalUtils.multiply(quantity, price)) + " 元");
        convertView.findViewById(R.id.delete_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was last bound. notifyDataSetChanged
                // rebinds the rows, so each button then gets its new position.
                Object removed = data.remove(position);
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onGoodsChanged(ACTION_DELETE, removed);
                }
            }
        });
        return convertView;
    }
}
