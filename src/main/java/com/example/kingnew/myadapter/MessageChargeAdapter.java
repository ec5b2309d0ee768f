/*
 * Lists SMS charge packages as selectable cards. Selection lives both in each MessageChargeBean's
 * selected flag and in the adapter's selectedMessage field. bindItem reads the flag to paint the
 * card and records a flagged bean as the selection. A click moves the flag from the old bean to
 * the new one, redraws every row and fires the base onItemClickListener. getSelectedMessage lets
 * the host read the current choice, which is known only once a flagged row has been bound or a
 * card clicked.
 */
package com.example.kingnew.myadapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.MessageChargeBean;
import com.example.kingnew.util.refresh.AdapterListeners;

import java.text.DecimalFormat;

public class MessageChargeAdapter extends AdapterListeners<MessageChargeBean> {
    /**
     * Pattern 0.00 prints 12 as 12.00 and 9.9 as 9.90.
     */
    private DecimalFormat priceFormat = new DecimalFormat("0.00");
    private MessageChargeBean selectedMessage;

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new ChargeHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_msg_charge,parent,false));
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, final MessageChargeBean messageChargeBean) {
        if (holder instanceof ChargeHolder){
            ChargeHolder chargeHolder=(ChargeHolder)holder;

            chargeHolder.priceTv.setText("售价 "+priceFormat.format(messageChargeBean.getPrice())+"元");
            chargeHolder.countTv.setText(messageChargeBean.getQuantity()+"条短信");
            // Binding a flagged row also adopts it as selectedMessage, so a package preselected in
            // the data becomes the current choice without any click.
            if (messageChargeBean.isSelected()) {
                selectedMessage = messageChargeBean;
                chargeHolder.contentLl.setBackgroundResource(R.drawable.btn_shape_red);
                chargeHolder.selectedIv.setVisibility(View.VISIBLE);
            } else {
                chargeHolder.contentLl.setBackgroundResource(R.drawable.btn_shape_red_disable);
                chargeHolder.selectedIv.setVisibility(View.GONE);
            }
            chargeHolder.contentLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Packages are compared by quantity, not by identity. Tapping the selected
                    // card, or any card with the same quantity, does nothing: no redraw and no
                    // callback. Example: with the 100-message card selected, tapping it again
                    // stops here, while tapping a 500-message card goes on.
                    if (selectedMessage == null || selectedMessage.getQuantity() != messageChargeBean.getQuantity()) {
                        //更改原来选中的状态
                        if (selectedMessage != null) {
                            selectedMessage.setIsSelected(false);//该按钮被点击了，其余的取消选中
                        }
                        // The flags and selectedMessage are updated before the callback, so a
                        // listener that calls getSelectedMessage gets the new bean.
                        messageChargeBean.setIsSelected(true);//当前选中
                        selectedMessage = messageChargeBean;

                        // Redraws every row, so the old card loses its red background and tick and
                        // the new card gains them.
                        notifyDataSetChanged();
                        if (onItemClickListener!=null){
                            // position is the value captured when this row was bound.
                            onItemClickListener.onItemClick(position,messageChargeBean);
                        }
                    }
                }
            });


            //处理新的消息提醒
            if (TextUtils.isEmpty(messageChargeBean.getSubMessage())){
                // TextUtils.isEmpty covers both null and an empty string; either one hides the
                // label and its spacer.
                chargeHolder.subMsgTv.setVisibility(View.GONE);
                chargeHolder.msgChargeSpace.setVisibility(View.GONE);
            }else{
                chargeHolder.subMsgTv.setVisibility(View.VISIBLE);
                chargeHolder.msgChargeSpace.setVisibility(View.VISIBLE);
                chargeHolder.subMsgTv.setText(messageChargeBean.getSubMessage());
                // The label's look depends on list position, not on selection. The first row gets
                // white text on the theme colour; every other row gets the sub text colour on the
                // dimmed theme colour.
                int textColor = position == 0 ? R.color.white : R.color.sub_textcolor;
                int bgColor=position==0?R.color.the_theme_color:R.color.the_theme_color_dis;
                chargeHolder.subMsgTv.setBackgroundResource(bgColor);
                // getColor turns the colour resource id into the ARGB int that setTextColor
                // expects.
                chargeHolder.subMsgTv.setTextColor( chargeHolder.subMsgTv.getContext().getResources().getColor(textColor));
            }

        }
    }

    /**
     * Looks up the card's views once per inflated row; contentLl is both the background target and
     * the click target.
     */
    class ChargeHolder extends RecyclerView.ViewHolder{
        private TextView priceTv;
        private TextView countTv;
        private ImageView selectedIv;
        private LinearLayout contentLl;
        private TextView subMsgTv;
        private Space msgChargeSpace;

        public ChargeHolder(View itemView) {
            super(itemView);
            contentLl=(LinearLayout)itemView.findViewById(R.id.content_ll);
            priceTv=(TextView)itemView.findViewById(R.id.price_tv);
            countTv=(TextView)itemView.findViewById(R.id.count_tv);
            selectedIv=(ImageView)itemView.findViewById(R.id.is_selected_iv);
            subMsgTv = (TextView) itemView.findViewById(R.id.sub_msg_tv);
            msgChargeSpace = (Space) itemView.findViewById(R.id.msg_charge_space);
        }
    }

    /**
     * Returns null until a flagged row has been bound or a card has been clicked.
     */
    public MessageChargeBean getSelectedMessage(){
        return selectedMessage;
    }
}
