/*
 * Binds a mixed list of coin-purse entries, each a string-keyed map, into rows that are either a
 * purse detail entry or a withdrawal record, and supplies sticky date headers for them through
 * StickyHeaderAdapter. Both row kinds share one layout, and bindItem uses "radioNum" to pick which
 * of its two sections is visible. It then fills only the fields whose keys are present in the map.
 * Sections arrive as GroupBean lists and are flattened into the adapter's rows through setData or
 * addData. getHeaderId and bindHeader then read the "date" key of those same rows. Colors are
 * resolved once in the constructor and reused for every bind.
 */
package com.example.kingnew.myadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import ca.barrenechea.widget.recyclerview.decoration.StickyHeaderAdapter;

import com.example.kingnew.R;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.util.List;
import java.util.Map;
import java.util.Objects;

public class CoinPurseAdapter extends AdapterListeners<Map<String, Object>>
        implements StickyHeaderAdapter<RecyclerView.ViewHolder> {
    private LayoutInflater inflater;
    private int blackTextColor; //黑色字体颜色
    /**
     * These hold resolved color ints, not resource ids, and each is passed straight to
     * setTextColor in bindItem.
     */
    private int themeColor;
    private int darkTextColor;
    private int grayTextColor;
    private int grayColor;
    private int blueColor;
    private Context context;


    /**
     * Header holders come from createHeaderHolder, so the cast in onBindHeaderViewHolder holds
     * only while the two stay paired.
     */
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        return createHeaderHolder(parent);
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHeader((CoinHeadHolder) holder, position);
    }

    /**
     * Every color is read from the context's resources once, so bindItem does no resource lookups
     * per row. The context is kept for inflating headers later.
     */
    public CoinPurseAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        grayColor = context.getResources().getColor(R.color.color_gray_d3);
        grayTextColor = context.getResources().getColor(R.color.textcolor_gray);
        darkTextColor = context.getResources().getColor(R.color.textcolor_333);
        themeColor = context.getResources().getColor(R.color.the_theme_color);
        blueColor = context.getResources().getColor(R.color.color_blue_18acf0);
        blackTextColor = context.getResources().getColor(R.color.color_text_black_6);

    }


    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // One layout serves both row kinds and bindItem shows either detailLl or withdrawLl, so
        // viewType is not used.
        return new MyViewHolder(inflater.inflate(R.layout.adapter_withdrawalrecord_item, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, final int position, Map<String, Object> data) {
        // A null map leaves the holder as it was last bound. A map without "radioNum" makes
        // requireNonNull throw NullPointerException. Any value other than "0" is treated as a
        // withdrawal row.
        if (data == null) return;
        MyViewHolder myHolder = (MyViewHolder) holder;
        if (Objects.requireNonNull(data.get("radioNum")).toString().equals("0")) {
            myHolder.detailLl.setVisibility(View.VISIBLE);
            myHolder.withdrawLl.setVisibility(View.GONE);

            // The first switch maps the "consumeType" code to a style index and the second styles
            // by that index. Codes map out of order: "8" becomes 3 and shares the look of "2",
            // while "3" becomes 4. Any other code leaves -1 and takes the default branch.
            if (data.containsKey("consumeType")) {
                int type = -1;
                switch (data.get("consumeType").toString()) {
                    case "0":
                        type = 0;
                        break;
                    case "1":
                        type = 1;
                        break;
                    case "2":
                        type = 2;
                        break;
                    case "8":
                        type = 3;
                        break;
                    case "3":
                        type = 4;
                        break;
                    case "5":
                        type = 5;
                        break;
                    case "7":
                        type = 6;
                        break;
                    case "9":
                        type = 7;
                        break;
                    default:
                }
                switch (type) {
                    case 0:
                        // For index 0, only status "1" gives the normal look, and any other status
                        // greys the icon and all three texts. A missing "status" throws here, as
                        // it also does in cases 1 and 5.
                        if (Objects.requireNonNull(data.get("status")).toString().equals("1")) {//1
                            myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre3);
                            myHolder.typeNameTv.setTextColor(darkTextColor);
                            myHolder.typeAmountTv.setTextColor(themeColor);
                            myHolder.typeTimeTv.setTextColor(grayTextColor);
                        } else {
                            myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre4);
                            myHolder.typeNameTv.setTextColor(grayColor);
                            myHolder.typeAmountTv.setTextColor(grayColor);
                            myHolder.typeTimeTv.setTextColor(grayColor);
                        }
                        break;
                    case 1:
                        // Here the test is reversed: only status "0" is greyed, and every other
                        // status gets the dark normal look with a dark amount.
                        if (data.get("status").toString().equals("0")) {//0
                            myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre4);
                            myHolder.typeNameTv.setTextColor(grayColor);
                            myHolder.typeAmountTv.setTextColor(grayColor);
                            myHolder.typeTimeTv.setTextColor(grayColor);

                        } else {
                            myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre1);
                            myHolder.typeNameTv.setTextColor(darkTextColor);
                            myHolder.typeAmountTv.setTextColor(darkTextColor);
                            myHolder.typeTimeTv.setTextColor(grayTextColor);
                        }
                        break;
                    case 2:
                    case 3:
                        myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre2);
                        myHolder.typeNameTv.setTextColor(darkTextColor);
                        myHolder.typeAmountTv.setTextColor(darkTextColor);
                        myHolder.typeTimeTv.setTextColor(grayTextColor);
                        break;
                    case 4:
                        myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre5);
                        myHolder.typeNameTv.setTextColor(darkTextColor);
                        myHolder.typeAmountTv.setTextColor(themeColor);
                        myHolder.typeTimeTv.setTextColor(grayTextColor);
                        break;
                    case 5:
                        if (data.get("status").toString().equals("1")) {//1
                            myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre6);
                            myHolder.typeNameTv.setTextColor(darkTextColor);
                            myHolder.typeAmountTv.setTextColor(themeColor);
                            myHolder.typeTimeTv.setTextColor(grayTextColor);
                        } else {
                            myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre4);
                            myHolder.typeNameTv.setTextColor(grayColor);
                            myHolder.typeAmountTv.setTextColor(grayColor);
                            myHolder.typeTimeTv.setTextColor(grayColor);
                        }
                        break;
                    case 6:
                        myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre7);
                        myHolder.typeNameTv.setTextColor(darkTextColor);
                        myHolder.typeAmountTv.setTextColor(themeColor);
                        myHolder.typeTimeTv.setTextColor(grayTextColor);
                        break;
                    case 7:
                        myHolder.typeIv.setBackgroundResource(R.drawable.ic_change_genre8);
                        myHolder.typeNameTv.setTextColor(darkTextColor);
                        myHolder.typeAmountTv.setTextColor(themeColor);
                        myHolder.typeTimeTv.setTextColor(grayTextColor);
                        break;
                    // The default icon with the plain colors of case 2, so a recycled holder
                    // keeps no greyed or theme color.
                    default:
                        myHolder.typeIv.setBackgroundResource(R.drawable.touxiang_default);
                        myHolder.typeNameTv.setTextColor(darkTextColor);
                        myHolder.typeAmountTv.setTextColor(darkTextColor);
                        myHolder.typeTimeTv.setTextColor(grayTextColor);
                }
            }
            // Each text changes only when its key is present, so a recycled holder keeps the
            // previous row's text wherever a key is missing.
            if (data.containsKey("title")) {
                myHolder.typeNameTv.setText(data.get("title").toString());
            }
            if (data.containsKey("amount")) {
                // The amount is shown as given plus the currency suffix, e.g. 12.5 becomes "12.5
                // 元". The withdrawal amounts below go through StringUtil.formatAmount first.
                myHolder.typeAmountTv.setText(data.get("amount").toString() + " 元");
            }
            if (data.containsKey("coinPurseDate")) {
                // The date must be a whole-number string; anything else makes Long.parseLong throw
                // NumberFormatException.
                myHolder.typeTimeTv.setText(TimeFormatter.formatTime(Long.parseLong(data.get("coinPurseDate").toString())));
            }
        } else {
            myHolder.detailLl.setVisibility(View.GONE);
            myHolder.withdrawLl.setVisibility(View.VISIBLE);

            if (data.containsKey("coinPurseDate")) {
                myHolder.timeTv.setText(TimeFormatter.formatTime(Long.parseLong(data.get("coinPurseDate").toString())));
            }
            if (data.containsKey("status")) {
                // Statuses "0", "1" and "2" each get their own color and label. An unknown status
                // falls to the default branch, which shows the same in-review label and theme
                // color as "2".
                int type = -1;
                switch (data.get("status").toString()) {
                    case "0":   //驳回
                        type = 0;
                        break;
                    case "1":   //成功
                        type = 1;
                        break;
                    case "2":   //审核中
                        type = 2;
                        break;
                    default:
                }
                switch (type) {
                    case 0:
                        myHolder.withdrawalStateTv.setTextColor(blueColor);
                        myHolder.withdrawalStateTv.setText("审核不通过");
                        break;
                    case 1:
                        myHolder.withdrawalStateTv.setTextColor(blackTextColor);
                        myHolder.withdrawalStateTv.setText("提现成功");
                        break;
                    case 2:
                        myHolder.withdrawalStateTv.setTextColor(themeColor);
                        myHolder.withdrawalStateTv.setText("审核中");
                        break;
                    default:
                        myHolder.withdrawalStateTv.setTextColor(themeColor);
                        myHolder.withdrawalStateTv.setText("审核中");
                }
            }
            if (data.containsKey("actualAmount")) {
                myHolder.actualTv.setText(StringUtil.formatAmount(data.get("actualAmount").toString()) + " 元");
            }
            if (data.containsKey("paymentAmount")) {
                myHolder.withdrawalTv.setText(StringUtil.formatAmount(data.get("paymentAmount").toString()) + " 元");
            }
            if (data.containsKey("feeAmount")) {
                myHolder.poundageTv.setText(StringUtil.formatAmount(data.get("feeAmount").toString()) + " 元");
            }
            if (data.containsKey("target")) {
                myHolder.bankTv.setText(data.get("target").toString());
            }

        }
    }


    /**
     * Null or empty input is ignored, so the rows shown before stay in place rather than being
     * cleared.
     */
    public void setSections(List<GroupBean> data) {
        if (data != null && data.size() > 0) {
            setData(GroupBean.flatten(data));
        }
    }

    /**
     * Uses the same guard as setSections, but adds the flattened rows after the current ones
     * instead of replacing them.
     */
    public void appendSections(List<GroupBean> data) {
        if (data != null && data.size() > 0) {
            addData(GroupBean.flatten(data));
        }

    }

    @Override
    public void setData(List<Map<String, Object>> data) {
        super.setData(data);
    }

    /**
     * Returns -1 for a negative position, a position past the end or an empty list. Rows share an
     * id while their "date" is the same as the row before: the id is the position of the first row
     * of that run, whatever order the rows are asked in. A row without "date" joins the row before.
     */
    @Override
    public long getHeaderId(int position) {
        if (position < 0 || position > dataList.size() - 1) {
            return -1;
        }
        // Example with dates A, null, A, B at rows 0 to 3. Position 1 walks back to 0 and returns
        // 0. Position 2 stops at once because row 1's null differs from A, so it returns 2.
        // Position 3 returns 3.
        int first = position;
        // The first loop skips back over rows with no date. The second loop walks back while the
        // previous row's date equals the current one.
        while (first > 0 && date(first) == null) {
            first--;
        }
        while (first > 0 && Objects.equals(date(first - 1), date(first))) {
            first--;
        }
        return first;
    }

    /**
     * A null map in the list counts as a row without a date.
     */
    private Object date(int position) {
        Map<String, Object> map = dataList.get(position);
        return map == null ? null : map.get("date");
    }


    public CoinHeadHolder createHeaderHolder(ViewGroup parent) {
        // The header is inflated with the constructor's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.item_coin_head, parent, false);
        return new CoinHeadHolder(view);
    }


    public void bindHeader(CoinHeadHolder holder, int position) {
        // A position at or past the end returns without binding the header.
        if (dataList == null || dataList.size() <= position) {
            return;
        }
        Map<String, Object> data = dataList.get(position);
        // A row without "date" leaves the title with the text of the header this holder was last
        // bound for.
        if (data.containsKey("date")) {
            holder.titleTv.setText(data.get("date").toString());
        }

    }

    /**
     * The title is found by findViewById rather than ButterKnife, so item_coin_head must contain
     * an R.id.title TextView.
     */
    static class CoinHeadHolder extends RecyclerView.ViewHolder {
        TextView titleTv;

        CoinHeadHolder(View view) {
            super(view);
            titleTv = (TextView) view.findViewById(R.id.title);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.type_iv)
        ImageView typeIv;
        @Bind(R.id.type_name_tv)
        TextView typeNameTv;
        @Bind(R.id.type_time_tv)
        TextView typeTimeTv;
        @Bind(R.id.type_amount_tv)
        TextView typeAmountTv;
        @Bind(R.id.withdrawal_state_tv)
        TextView withdrawalStateTv;
        @Bind(R.id.time_tv)
        TextView timeTv;
        @Bind(R.id.actual_tv)
        TextView actualTv;
        @Bind(R.id.withdrawal_tv)
        TextView withdrawalTv;
        @Bind(R.id.poundage_tv)
        TextView poundageTv;
        @Bind(R.id.bank_tv)
        TextView bankTv;
        @Bind(R.id.detail_ll)
        LinearLayout detailLl;
        @Bind(R.id.withdraw_ll)
        LinearLayout withdrawLl;
        View rootView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            this.rootView = view;
        }
    }
}
