/*
 * Shows report platforms as cards, each with the platform name and a picture chosen from the
 * bean's source code. bindItem maps the source to a drawable resource and loads it into the card
 * image through Glide.
 */
package com.example.kingnew.myadapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.kingnew.R;
import com.example.kingnew.javabean.ReportPlatFormBean;
import com.example.kingnew.util.refresh.AdapterListeners;

public class SelectReportPlatformAdapter extends AdapterListeners<ReportPlatFormBean> {

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_report_platform_card, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, int position, ReportPlatFormBean reportPlatFormBean) {

        // The cast relies on onCreateItemViewHolder building only MyHolder; a holder of any other
        // class would throw ClassCastException here.
        MyHolder itemHolder = (MyHolder) holder;

        String name = reportPlatFormBean.getName();
        itemHolder.platformNameTv.setText(name);

        int source = reportPlatFormBean.getSource();

        // Sources 1, 2 and 3 get their own pictures. Every other value, including 0 and negatives,
        // keeps this default.
        int resInt = R.drawable.update_quanguo;

        switch (source) {
            case 1: {
                resInt = R.drawable.update_guangdong;
                break;
            }
            case 2: {
                resInt = R.drawable.guangxishangbao;
                break;
            }
            case 3: {
                resInt = R.drawable.update_anhui;
                break;
            }
            default:
                break;
        }

        // The image is loaded through Glide, tied to the row view's context, rather than set
        // directly on the view.
        Glide.with(itemHolder.itemView.getContext())
                .load(resInt)
                .into(itemHolder.cardIv);
    }


    /**
     * ButterKnife fills the two annotated fields from the inflated row view when the holder is
     * built.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.card_iv)
        ImageView cardIv;
        @Bind(R.id.platform_name_tv)
        TextView platformNameTv;

        public MyHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
