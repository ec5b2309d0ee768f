/*
 * Checks the capital-side adapters: receipts grouped by day, wallet sections of details and
 * withdrawals, SMS packages with a single pick, and SMS purchase history. Rows are built from JSON
 * or from maps and bound one position at a time through AdapterTestBase. The tests then read
 * labels, visibility, selection and header ids. Header ids must stay the same when equal data is
 * set again, and each header shows its row's day.
 */
package com.example.kingnew.myadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.example.kingnew.R;
import com.example.kingnew.javabean.MesChargeHistoryBean;
import com.example.kingnew.javabean.MessageChargeBean;
import com.example.kingnew.javabean.StreamBean;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class CapitalAdaptersTest extends AdapterTestBase {

    /** Receipts show amount, business and slip; a tap in select mode checks the receipt. */
    @Test
    public void receiptRowsAndTheirDayHeaders() throws Exception {
        // The true argument opens the adapter in the select mode the test comment names, where a
        // tap checks a receipt.
        StreamAdapter adapter = new StreamAdapter(context, true);
        // Row 0 is a sale to a named customer with payway 3 and status 3. Row 1 is a scan payment
        // with payway 1. Row 2 falls on the next day.
        String json = "[{amount:'12.5',orderType:1,customerName:'张三',payway:3,status:3,createDate:"
                + time("2024-05-01 09:00") + "},{amount:'8',orderType:4,payway:1,createDate:" + time("2024-05-01 18:00")
                + "},{amount:'3',orderType:3,createDate:" + time("2024-05-02 08:00") + "}]";
        List<StreamBean> receipts = rows(json, new TypeToken<List<StreamBean>>() { });
        adapter.setData(receipts);
        View sale = bind(adapter, 0);
        // Receipt amounts get a plus sign and two decimals: 12.5 shows as +12.50.
        assertEquals("+12.50 元", text(sale, R.id.total_amount_tv));
        // A sale with a customer shows the name and the business joined by a hyphen.
        assertEquals("张三-销售开单", text(sale, R.id.content_tv));
        assertEquals(View.VISIBLE, sale.findViewById(R.id.show_pic_iv).getVisibility());
        View scan = bind(adapter, 1);
        assertEquals("客户扫码付款", text(scan, R.id.content_tv));
        assertEquals(View.INVISIBLE, scan.findViewById(R.id.show_pic_iv).getVisibility());
        // The tap marks the bean in the adapter's own data, read back through getData.
        scan.performClick();
        assertTrue(adapter.getData().get(1).isSelected());

        long last = adapter.getHeaderId(2);
        long first = adapter.getHeaderId(0);
        assertEquals(first, adapter.getHeaderId(1));
        assertNotEquals(first, last);
        // A freshly parsed list with the same days has to give the same header ids as before.
        adapter.setData(rows(json, new TypeToken<List<StreamBean>>() { }));
        assertEquals(first, adapter.getHeaderId(0));
        assertEquals(last, adapter.getHeaderId(2));
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(new FrameLayout(context));
        adapter.onBindHeaderViewHolder(header, 2);
        assertEquals("2024-05-02", text(header.itemView, R.id.title));
    }

    /** Wallet groups become rows (a detail or a withdrawal) under a header per date. */
    @Test
    public void walletRowsUnderTheirDates() throws Exception {
        CoinPurseAdapter adapter = new CoinPurseAdapter(context);
        List<GroupBean> groups = new ArrayList<>();
        // Each date gets one group holding a detail (radioNum "0") and a withdrawal (radioNum
        // "1"), so two groups make four rows.
        for (String date : new String[]{"2024-05-01", "2024-05-02"}) {
            GroupBean group = new GroupBean(date);
            Map<String, Object> detail = new HashMap<>();
            detail.put("date", date);
            detail.put("radioNum", "0");
            detail.put("consumeType", "3");
            detail.put("title", "收款");
            detail.put("amount", "12.50");
            // The detail's time is kept as a string of epoch milliseconds.
            detail.put("coinPurseDate", String.valueOf(time(date + " 09:00")));
            group.addItem(detail);
            Map<String, Object> withdrawal = new HashMap<>();
            withdrawal.put("date", date);
            withdrawal.put("radioNum", "1");
            withdrawal.put("status", "0");
            withdrawal.put("actualAmount", "99.5");
            withdrawal.put("target", "工商银行(1234)");
            group.addItem(withdrawal);
            groups.add(group);
        }
        // Setting the first section and then appending the second puts the second date's rows at
        // positions 2 and 3.
        adapter.setSections(groups.subList(0, 1));
        adapter.appendSections(groups.subList(1, 2));
        View detail = bind(adapter, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.detail_ll).getVisibility());
        assertEquals("收款", text(detail, R.id.type_name_tv));
        assertEquals("12.50 元", text(detail, R.id.type_amount_tv));
        View withdrawal = bind(adapter, 1);
        assertEquals(View.GONE, withdrawal.findViewById(R.id.detail_ll).getVisibility());
        // Withdrawal status "0" shows the failed-review label.
        assertEquals("审核不通过", text(withdrawal, R.id.withdrawal_state_tv));
        // 99.5 shows with two decimals and the unit.
        assertEquals("99.50 元", text(withdrawal, R.id.actual_tv));
        assertEquals("工商银行(1234)", text(withdrawal, R.id.bank_tv));

        // Rows 0 and 1 share the first date's header, and rows 2 and 3 the second's.
        long second = adapter.getHeaderId(3);
        assertEquals(adapter.getHeaderId(0), adapter.getHeaderId(1));
        assertEquals(second, adapter.getHeaderId(2));
        assertNotEquals(adapter.getHeaderId(0), second);
        RecyclerView.ViewHolder header = adapter.onCreateHeaderViewHolder(new FrameLayout(context));
        adapter.onBindHeaderViewHolder(header, 3);
        assertEquals("2024-05-02", text(header.itemView, R.id.title));
    }

    /** The first tap on a package picks it although none was picked before. */
    @Test
    public void smsPackagesPickOneAndShowPurchases() throws Exception {
        MessageChargeAdapter packages = new MessageChargeAdapter();
        // Only the first package has a subMessage, so only its tag shows.
        packages.setData(rows("[{price:5,quantity:100,subMessage:'热销'},{price:9.5,quantity:200}]",
                new TypeToken<List<MessageChargeBean>>() { }));
        List<Integer> picked = new ArrayList<>();
        // The listener records every position tapped, so both taps below can be checked.
        packages.setOnItemClickListener((position, bean) -> picked.add(position));
        View first = bind(packages, 0);
        // Price 5 shows as 5.00 after the sale label.
        assertEquals("售价 5.00元", text(first, R.id.price_tv));
        assertEquals("100条短信", text(first, R.id.count_tv));
        assertEquals(View.VISIBLE, first.findViewById(R.id.sub_msg_tv).getVisibility());
        View second = bind(packages, 1);
        assertEquals(View.GONE, second.findViewById(R.id.sub_msg_tv).getVisibility());
        // Tapping row 1 selects it although nothing was selected before.
        second.findViewById(R.id.content_ll).performClick();
        assertEquals(200, packages.getSelectedMessage().getQuantity());
        // Row 0 is bound afresh and tapped. The pick moves to it and row 1's bean is no longer
        // selected, so one package is selected at a time.
        bind(packages, 0).findViewById(R.id.content_ll).performClick();
        assertEquals(100, packages.getSelectedMessage().getQuantity());
        assertFalse(packages.getData().get(1).isSelected());
        assertTrue(picked.contains(1) && picked.contains(0));

        MesChargeHistoryAdapter history = new MesChargeHistoryAdapter();
        history.setData(rows("[{price:5,quantity:100,title:'购买成功',createDate:" + time("2024-05-01 09:00") + "}]",
                new TypeToken<List<MesChargeHistoryBean>>() { }));
        View bought = bind(history, 0);
        // The history row shows the same price with a space before the unit, and the count
        // likewise.
        assertEquals("5.00 元", text(bought, R.id.cost_tv));
        assertEquals("100 条短信", text(bought, R.id.count_tv));
        assertEquals("购买成功", text(bought, R.id.charge_result_tv));
        // The purchase time shows only its day, as yyyy-MM-dd.
        assertEquals("2024-05-01", text(bought, R.id.time_tv));
    }
}
