/*
 * Extends the recycle-order line list so that it reports outward. The constructor takes over the
 * parent's edit and delete callbacks. An edit tap is passed on as an item click, and a delete
 * takes the bean out of the held list, redraws and reports the new size. setData also reports the
 * size, so the listener hears the count after each load and each removal.
 */
package com.example.kingnew.myadapter;

import android.content.Context;

import com.example.kingnew.javabean.PackRecycleGoodsBean;

import java.util.List;

/**
 * The selection of the recycle screen, on the list that the screen holds: a tap re-edits a line,
 * the delete icon takes it out of that list, and the listener hears the new count.
 */
public class GoodsSelectedRecycleListAdapter extends PackRecycleOrderGoodsListAdapter {

    /**
     * isFromDecrease is true only after a delete tap and false after setData, so a listener can
     * tell a removal from a load.
     */
    public interface OnItemCountChangeListener {
        void onItemCountChanged(int itemCount, boolean isFromDecrease);
    }

    public interface OnItemClickListener {
        void onItemClick(PackRecycleGoodsBean packRecycleGoodsBean);
    }

    private OnItemCountChangeListener countListener;
    private OnItemClickListener clickListener;

    public GoodsSelectedRecycleListAdapter(Context context) {
        super(context);
        // This fills the parent's single action-listener slot, so a caller that later sets its own
        // OnGoodsItemActionListener replaces this wiring and the click and count callbacks stop.
        setOnGoodsItemActionListener(new OnGoodsItemActionListener() {
            @Override
            public void onGoodsItemEdit(PackRecycleGoodsBean item) {
                if (clickListener != null) {
                    clickListener.onItemClick(item);
                }
            }

            @Override
            public void onGoodsItemDelete(PackRecycleGoodsBean item, int position) {
                // Removes by object, not by the position argument. data is the list given to
                // setData, not a copy, so the caller's list loses the item too.
                data.remove(item);
                notifyDataSetChanged();
                if (countListener != null) {
                    countListener.onItemCountChanged(data.size(), true);
                }
            }
        });
    }

    public void setOnItemCountChangeListener(OnItemCountChangeListener listener) {
        countListener = listener;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        clickListener = listener;
    }

    @Override
    public void setData(List<PackRecycleGoodsBean> data) {
        super.setData(data);
        if (countListener != null) {
            countListener.onItemCountChanged(data.size(), false);
        }
    }
}
