/*
 * Drives the operation statement screen against the test server. Each test seeds sales orders into
 * server.db, signs in and starts OperationStatementActivity. It then waits for the customer page's
 * total text to fill before picking another range through the CustomDateTab's radio group. `order`
 * writes the orders the server reports on, and `customerTotal` finds the customer page's total
 * view among the activity's fragments. The tests cover a range switch, a range chosen after a
 * recreate, and a custom range whose start is after its finish.
 */
package com.example.kingnew.report.operationstate;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.myview.CustomDateTab;
import com.example.kingnew.myview.DateSelecter;
import com.example.kingnew.server.Db;
import com.example.kingnew.server.SalesEndpoints;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.math.BigDecimal;

import static org.junit.Assert.assertEquals;

public class OperationStatementActivityTest extends AppTestBase {

    /**
     * One day in milliseconds (24 × 60 × 60 × 1000), used to place orders two or three days back
     * from now.
     */
    private static final long DAY = 86400000L;

    /**
     * Adds one order to the server's sales data. The amounts go through BigDecimal, so a
     * non-numeric string throws NumberFormatException before anything is stored.
     */
    private void order(String storeId, String customerId, String customerName, String amount, String credit, long billMillis) {
        SalesEndpoints.Order order = new SalesEndpoints.Order();
        order.storeId = storeId;
        order.customerId = customerId;
        order.billAmount = new BigDecimal(amount);
        order.creditAmount = new BigDecimal(credit);
        order.params = new JsonObject();
        order.params.addProperty("customerName", customerName);
        // billDate is kept in whole seconds: 2 * DAY = 172800000 ms becomes 172800, and any
        // leftover milliseconds are dropped by integer division.
        order.params.addProperty("billDate", billMillis / 1000);
        server.db.sales.orders.add(order);
    }

    /** A tap, then the main looper idles (the bound buttons take one tap per frame). */
    private Db.User owner() {
        // The seeded owner's user record on the server; its first store id is where the tests put
        // the orders the screen should count.
        return server.db.userByAccount(Db.OWNER_ACCOUNT);
    }

    /**
     * Matches the exact class, so a subclass of CustomerFragment is not found. If the page is not
     * attached yet, this fails with an AssertionError instead of returning null.
     */
    private TextView customerTotal(OperationStatementActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f.getClass() == CustomerFragment.class) {
                return (TextView) f.getView().findViewById(R.id.report_total_tv);
            }
        }
        throw new AssertionError("no customer page");
    }

    /** Today's totals by customer first; the last 7 days take in the order of two days ago. */
    @Test
    public void customerTotalsOfTheChosenRange() {
        String storeId = owner().storeIds.get(0);
        long now = System.currentTimeMillis();
        order(storeId, "c1", "张三", "100", "20", now);
        order(storeId, "c2", "李四", "30", "0", now);
        order(storeId, "c1", "张三", "50", "0", now - 2 * DAY);
        // This order goes into the store of the server's second user, with an amount of 999.
        // Totals that leave it out show that the report is limited to the signed-in store.
        order(server.db.stores.get(server.db.users.get(1).storeIds.get(0)).storeId, "c9", "王五", "999", "0", now);
        signIn();

        OperationStatementActivity screen = start(OperationStatementActivity.class, new Intent());
        TextView total = customerTotal(screen);
        // The total starts empty, so any text means the first load for the default range has been
        // drawn.
        waitFor(() -> total.getText().length() > 0);
        // Today: 100 + 30 = 130 from two orders by c1 and c2. The order from two days ago and the
        // other store's order are not counted.
        assertEquals("销售额¥130.00，2单，2位客户", total.getText().toString());
        ListView rows = (ListView) screen.findViewById(R.id.report_lv);
        // 张三 has one order today: ¥100.00 billed, ¥20.00 of it on credit.
        assertEquals("张三：1单，¥100.00，赊账¥20.00", rows.getAdapter().getItem(0));

        ((CustomDateTab) screen.findViewById(R.id.date_select_tab)).getDateRg().check(2);
        // The radio with id 2 is the 7-day range per the test's description. Waiting on the new
        // prefix keeps the asserts below from reading today's old text.
        waitFor(() -> total.getText().toString().startsWith("销售额¥180.00"));
        // 100 + 30 + 50 = 180 from three orders, but still two customers, because c1 appears
        // twice.
        assertEquals("销售额¥180.00，3单，2位客户", total.getText().toString());
        // 张三's row adds the older ¥50 order to make ¥150.00; its credit stays ¥20.00 because that
        // order had none.
        assertEquals("张三：2单，¥150.00，赊账¥20.00", rows.getAdapter().getItem(0));
    }

    /** After a recreate (a rotation) a chosen range still reaches the page that is shown. */
    @Test
    public void rangeReachesThePageAfterARecreate() {
        long now = System.currentTimeMillis();
        order(owner().storeIds.get(0), "c1", "张三", "100", "0", now);
        order(owner().storeIds.get(0), "c1", "张三", "50", "0", now - 2 * DAY);
        signIn();
        // setup() then recreate() destroys and rebuilds the activity as a rotation would. The
        // returned instance is the rebuilt one, whose fragments customerTotal searches.
        OperationStatementActivity screen = Robolectric.buildActivity(OperationStatementActivity.class, new Intent())
                .setup().recreate().get();
        TextView total = customerTotal(screen);
        waitFor(() -> total.getText().length() > 0);

        ((CustomDateTab) screen.findViewById(R.id.date_select_tab)).getDateRg().check(2);
        // 100 + 50 = 150. If the range never reached the rebuilt page, the total would stay at
        // today's ¥100.00.
        waitFor(() -> total.getText().toString().startsWith("销售额¥150.00"));
    }

    /** A custom range whose start is after its finish is refused before anything is asked. */
    @Test
    public void startAfterFinishIsRefused() {
        // Set on the server's user before signIn, so the signed-in session starts with this
        // vipState.
        owner().vipState = 1;
        order(owner().storeIds.get(0), "c1", "张三", "100", "0", System.currentTimeMillis());
        signIn();
        OperationStatementActivity screen = start(OperationStatementActivity.class, new Intent());
        TextView total = customerTotal(screen);
        waitFor(() -> total.getText().length() > 0);
        // Kept so the last assert can show that the refused range did not reload the page.
        String today = total.getText().toString();

        ((CustomDateTab) screen.findViewById(R.id.date_select_tab)).getDateRg().check(4);
        DateSelecter picker = (DateSelecter) screen.findViewById(R.id.date_selecter);
        // The first confirm takes now as the start, and the second takes three days earlier, so
        // the start ends up three days after the finish.
        click(screen, R.id.btn_start_date);
        picker.setDate(System.currentTimeMillis());
        click(screen, R.id.btn_confirm);
        picker.setDate(System.currentTimeMillis() - 3 * DAY);
        click(screen, R.id.btn_confirm);
        click(screen, R.id.btn_select);
        // Lets any pending work run, so a request sent by mistake would have changed the total
        // before the asserts.
        settle();

        assertEquals("开始日期不能晚于结束日期", ShadowToast.getTextOfLatestToast());
        assertEquals(today, total.getText().toString());
    }
}
