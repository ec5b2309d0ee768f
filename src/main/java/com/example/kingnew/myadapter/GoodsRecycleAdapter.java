/*
 * Lays out an optional header view, the goods list and an optional footer view in one RecyclerView
 * by mapping each adapter position to a view type. Header and footer are the caller's own views
 * wrapped in holders as they are, while goods rows are inflated and bound from GoodsItemBean. A
 * set of goods item ids decides which rows show the selected mark: setSelectedList fills it and
 * unselectItem shrinks it, and every change redraws the whole list.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.basis.goodsitem.GoodsItemUtil;
import com.example.kingnew.javabean.PackRecycleGoodsBean;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.kingnew.dian.GoodsItemBean;

/**
 * The goods of the recycle screen between a header (the category icons) and a footer (the
 * no-goods block); goods already in the recycle list are marked. Positions given to the listener
 * count the goods only.
 */
public class GoodsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View v, int position, GoodsItemBean data);
    }

    private static final int TYPE_HEADER = 1;
    private static final int TYPE_ITEM = 2;
    private static final int TYPE_FOOTER = 3;

    private final LayoutInflater inflater;
    private List<GoodsItemBean> goodsList = new ArrayList<>();
    /**
     * The set holds ids, not beans. A goods row is marked when its getItemId equals some recycle
     * entry's getGoodsItemId.
     */
    private final Set<String> selectedIds = new HashSet<>();
    private View headerView;
    private View footerView;
    private OnItemClickListener listener;

    public GoodsRecycleAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setGoodsList(List<GoodsItemBean> goodsList) {
        this.goodsList = goodsList;
        notifyDataSetChanged();
    }

    public List<GoodsItemBean> getGoodsList() {
        return goodsList;
    }

    /** Marks the goods that the recycle list holds, by goods item id. */
    public void setSelectedList(List<PackRecycleGoodsBean> selected) {
        // The whole set is replaced on each call, so a null or empty list leaves no row marked.
        selectedIds.clear();
        if (selected != null) {
            for (PackRecycleGoodsBean bean : selected) {
                selectedIds.add(bean.getGoodsItemId());
            }
        }
        notifyDataSetChanged();
    }

    public void unselectItem(PackRecycleGoodsBean bean, int position) {
        selectedIds.remove(bean.getGoodsItemId());
        notifyDataSetChanged();
    }

    public void addHeaderView(View view) {
        headerView = view;
        notifyDataSetChanged();
    }

    public void addFooterView(View view) {
        footerView = view;
        notifyDataSetChanged();
    }

    /**
     * There is at most one header: this returns 1 when a header view is set and 0 otherwise. Every
     * position calculation below adds this offset.
     */
    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headerCount()) {
            return TYPE_HEADER;
        }
        // With a header and 3 goods, position 0 is the header, positions 1 to 3 are goods and
        // position 4 is the footer. A footer position exists only when footerView is set, because
        // getItemCount counts it only then.
        return position - headerCount() < goodsList.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public int getItemCount() {
        return headerCount() + goodsList.size() + (footerView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header and footer holders wrap the single views the caller gave rather than new
        // inflations. Only goods rows are inflated per holder.
        View view = viewType == TYPE_HEADER ? headerView : viewType == TYPE_FOOTER ? footerView
                : inflater.inflate(R.layout.item_goods_recycle, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer keep whatever content their caller gave them, and only goods rows are
        // bound here.
        if (getItemViewType(position) != TYPE_ITEM) {
            return;
        }
        // The header is subtracted so that the index, and the position passed to the listener,
        // count goods only. With a header, adapter position 1 is goods index 0.
        final int index = position - headerCount();
        final GoodsItemBean goods = goodsList.get(index);
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.goods_name_tv)).setText(goods.getName());
        ((TextView) view.findViewById(R.id.goods_unit_tv)).setText(GoodsItemUtil.getPackItemUnit(
                goods.getPackingQuantity(), goods.getAccessoryUnit(), goods.getPrimaryUnit()));
        view.findViewById(R.id.selected_tv).setVisibility(selectedIds.contains(goods.getItemId()) ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            if (listener != null) {
                // index and goods are captured at bind time. The index points into goodsList and
                // is not an adapter position.
                listener.onItemClick(v, index, goods);
            }
        });
    }
}
