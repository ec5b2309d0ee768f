/*
 * Shows a list of CommerceVagueBean.ResultBean entries as rows of names and reports the tapped
 * entry to an OnChooseListener. The base AdapterListeners drives onCreateItemViewHolder and
 * bindItem. Each bind sets the name and a new click handler, which redraws the list and then
 * passes the row's bean to the listener given through setOnChooseListener.
 */
package com.example.kingnew.myadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.CommerceVagueBean;
import com.example.kingnew.util.refresh.AdapterListeners;

public class ChooseAdapter extends AdapterListeners<CommerceVagueBean.ResultBean> {
    private CommerceVagueBean.ResultBean selectedItem;
    private OnChooseListener listener;
    private Context context;

    public ChooseAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ChooseHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_choose, parent, false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, final CommerceVagueBean.ResultBean businessUserBean) {
        // Holders of any other class are left untouched, so only rows built by
        // onCreateItemViewHolder get text and a click handler.
        if (holder instanceof ChooseHolder) {
            ChooseHolder chooseHolder = (ChooseHolder) holder;

            chooseHolder.chooseTv.setText(businessUserBean.getName());

            chooseHolder.contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener set, a tap does nothing at all, not even the redraw. The
                    // bean is captured at bind time, so a recycled row reports the bean it was
                    // last bound to.
                    if (listener != null) {
                        ChooseAdapter.this.notifyDataSetChanged();
                       listener.onChooseItem(businessUserBean);
                    }
                }
            });
        }
    }

    /**
     * Looks up the row's name text and its whole-row layout once per inflated row; the layout is
     * the click target.
     */
    class ChooseHolder extends RecyclerView.ViewHolder {
        private TextView chooseTv;
        private LinearLayout contentLl;
        public ChooseHolder(View itemView) {
            super(itemView);
            contentLl=(LinearLayout)itemView.findViewById(R.id.content_ll);

            chooseTv = (TextView) itemView.findViewById(R.id.choose_tv);
        }
    }

    public interface OnChooseListener {
        void onChooseItem(CommerceVagueBean.ResultBean businessUserBean);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        this.listener = listener;
    }
}
