/*
 * Checks the staff-report adapters by giving them rows parsed from JSON and reading one bound row
 * at a time. Amounts are shown with two decimals, status fields decide which marks show, and rows
 * are grouped under day headers. The last test puts an adapter in a real RecyclerView to show that
 * a tap between a data change and the next layout is not passed on.
 */
package com.example.kingnew.myadapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.AssistantOrderReturnBean;
import com.example.kingnew.javabean.CollecDetailBean;
import com.example.kingnew.javabean.SalesDetailBean;
import com.example.kingnew.javabean.UserSalesInfoBean;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

public class AssistantAdaptersTest extends AdapterTestBase {

    /** Each staff-report adapter shows the rows its caller gives it. */
    @Test
    public void rowsShowWhatTheCallerGives() throws Exception {
        AssistantCollecAdapter collec = new AssistantCollecAdapter(context);
        // Row 0 is reverted (status 0) and carries a discount of 5; row 1 (status 1) has no
        // discount and no date.
        collec.setData(rows("[{customerName:'张三',status:0,discountAmount:'5',accountAmount:-100,accountDate:"
                + time("2024-05-01 09:00") + "},{customerName:'李四',status:1,discountAmount:'0',accountAmount:-50}]",
                new TypeToken<List<CollecDetailBean>>() { }));
        View discounted = bind(collec, 0);
        // An account amount of -100 less the discount of 5 shows as 95.00.
        assertEquals("95.00 元", text(discounted, R.id.account_amount_tv));
        assertEquals("已优惠 5.00 元", text(discounted, R.id.discount_tv));
        assertEquals(View.VISIBLE, discounted.findViewById(R.id.reverted_iv).getVisibility());
        View plain = bind(collec, 1);
        // With no discount, -50 shows as 50.00 and the discount line is gone.
        assertEquals("50.00 元", text(plain, R.id.account_amount_tv));
        assertEquals(View.GONE, plain.findViewById(R.id.discount_tv).getVisibility());
        assertEquals(View.GONE, plain.findViewById(R.id.reverted_iv).getVisibility());

        AssistantReturnAdapter returns = new AssistantReturnAdapter(context);
        returns.setData(rows("[{orderStatus:'0',customerName:'王五',totalAmount:'30',billDate:'"
                + time("2024-05-01 10:30") + "'}]", new TypeToken<List<AssistantOrderReturnBean>>() { }));
        View returned = bind(returns, 0);
        assertEquals("30.00", text(returned, R.id.sales_tv));
        // For return rows goods_tv carries the bill's hour and minute with padding, so it is
        // trimmed before comparing.
        assertEquals("10:30", text(returned, R.id.goods_tv).trim());
        assertEquals(View.VISIBLE, returned.findViewById(R.id.cancel_iv).getVisibility());

        AssistantSalesdetailAdapter sales = new AssistantSalesdetailAdapter(context);
        sales.setData(rows("[{billAmount:'12.5',customerName:'赵六',orderStatus:'1',billDate:'"
                        + time("2024-05-01 11:00") + "',goods:[{goodsName:'尿素'},{goodsName:'复合肥'}]}]",
                new TypeToken<List<SalesDetailBean>>() { }));
        View sold = bind(sales, 0);
        assertEquals("12.50", text(sold, R.id.sales_tv));
        // Goods names are joined with the ideographic comma, in list order.
        assertEquals("尿素、复合肥", text(sold, R.id.goods_tv));
        // orderStatus '1' hides the cancel mark with INVISIBLE, which keeps its space. On the
        // return row, '0' shows it.
        assertEquals(View.INVISIBLE, sold.findViewById(R.id.cancel_iv).getVisibility());

        // Amounts given as strings come out with two decimals: '100' shows as 100.00.
        AssistantSalesInfoAdapter info = new AssistantSalesInfoAdapter(context, new int[]{1, 2},
                rows("[{userName:'店主',allUsersale:'100',allUserprofit:'20',SXE:'8'}]",
                        new TypeToken<List<UserSalesInfoBean>>() { }));
        View summary = bind(info, 0);
        assertEquals("店主", text(summary, R.id.name_tv));
        assertEquals("100.00", text(summary, R.id.sales_tv));
        assertEquals("20.00", text(summary, R.id.profit_tv));
        assertEquals("8.00", text(summary, R.id.debt_sales_tv));
    }

    /** A row's header id is its day, whatever order the rows are asked in. */
    @Test
    public void headerIdsFollowTheDayNotTheCallOrder() throws Exception {
        AssistantSalesdetailAdapter sales = new AssistantSalesdetailAdapter(context);
        // Two rows fall on one day and one on the next, so positions 0 and 1 share a header.
        sales.setData(rows("[{billDate:'" + time("2024-05-01 08:00") + "'},{billDate:'" + time("2024-05-01 18:00")
                + "'},{billDate:'" + time("2024-05-02 08:00") + "'}]", new TypeToken<List<SalesDetailBean>>() { }));
        // Asking for the last row first shows that the id does not depend on earlier calls.
        long last = sales.getHeaderId(2);
        long first = sales.getHeaderId(0);
        assertEquals(first, sales.getHeaderId(1));
        assertNotEquals(first, last);
        assertEquals(last, sales.getHeaderId(2));
        assertEquals(first, sales.getHeaderId(0));

        RecyclerView.ViewHolder header = sales.onCreateHeaderViewHolder(new FrameLayout(context));
        // The header bound for position 2 shows that row's day as yyyy-MM-dd.
        sales.onBindHeaderViewHolder(header, 2);
        assertEquals("2024-05-02", ((TextView) header.itemView.findViewById(R.id.title)).getText().toString());
    }

    /** A staff row tapped after its data changed, before the next layout, reaches no listener. */
    @Test
    public void tapWhileThePositionIsUnknownIsDropped() {
        AssistantSalesInfoAdapter info = new AssistantSalesInfoAdapter(context, new int[]{1},
                rows("[{userName:'店主'}]", new TypeToken<List<UserSalesInfoBean>>() { }));
        List<Integer> taps = new ArrayList<>();
        info.setOnItemClickListener((view, bean, position) -> taps.add(position));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(info);
        // measure(0, 0) passes unspecified specs; the fixed layout then gives the one row room to
        // be created.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.getChildAt(0).performClick();
        // After notifyDataSetChanged, and before a new layout, the holder's adapter position is
        // unknown. The second click therefore must not reach the listener.
        info.notifyDataSetChanged();
        list.getChildAt(0).performClick();
        // Only the first click counted, at position 0.
        assertEquals(1, taps.size());
        assertEquals(0, (int) taps.get(0));
    }
}
