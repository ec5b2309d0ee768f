/*
 * Tests the two ID-check history screens, purchases and used checks, each listing server data in a
 * RecyclerView with id charge_history_rv. The first test seeds server.db and reads the bound rows.
 * The second drives paging and pull-to-refresh through failures, using small Runnables that switch
 * the stub server between failing and answering. GlobalData.storeId is shared state: a refusal is
 * made by setting it to "0", so it has to be restored before the next screen opens.
 */
package com.example.kingnew.idcard.view;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class IdentifyHistoryActivityTest extends AppTestBase {

    /** The checks bought (paid orders only) and the checks used, as the server holds them, with the count left that the starter passes. */
    @Test
    public void theHistoriesListWhatTheServerHolds() {
        signIn();
        // A paid wallet order (payStatus 1) and an unpaid WeChat order (payStatus 0); only the
        // first is expected in the list.
        server.db.idCheckOrders.add(order(300, 15, "零钱", 1));
        server.db.idCheckOrders.add(order(500, 0, "微信", 0));
        JsonObject check = new JsonObject();
        check.addProperty("storeId", GlobalData.storeId);
        check.addProperty("name", "张三");
        check.addProperty("idCardNo", "11010519491231002X");
        check.addProperty("createTime", "2024-05-02 09:30:00");
        server.db.idChecks.add(check);

        IdentifyChargeHistoryActivity bought = start(IdentifyChargeHistoryActivity.class,
                new Intent().putExtra("shengyucishu", "314"));
        RecyclerView boughtRows = (RecyclerView) bought.findViewById(R.id.charge_history_rv);
        waitFor(() -> boughtRows.getChildCount() > 0);
        // The count left comes from the starter's extra, not from the server.
        assertEquals("(剩余314次)", text(bought.findViewById(R.id.msg_left_tv)));
        // The adapter counts one item beyond the orders, so subtracting one leaves the single paid
        // order.
        assertEquals(1, boughtRows.getAdapter().getItemCount() - 1);
        assertEquals("充值300次（赠送15次）", text(boughtRows.getChildAt(0).findViewById(R.id.count_tv)));
        // The amount is the order's totalPrice, 300 × 0.1 = 30.0, with the wallet pay type in
        // front.
        assertEquals("零钱支付 30.0元", text(boughtRows.getChildAt(0).findViewById(R.id.amount_tv)));

        IdentifyHistoryActivity used = start(IdentifyHistoryActivity.class, new Intent().putExtra("shengyucishu", "314"));
        RecyclerView usedRows = (RecyclerView) used.findViewById(R.id.charge_history_rv);
        waitFor(() -> usedRows.getChildCount() > 0);
        assertEquals("张三", text(usedRows.getChildAt(0).findViewById(R.id.name_tv)));
        assertEquals("11010519491231002X", text(usedRows.getChildAt(0).findViewById(R.id.id_card_no_tv)));
        assertEquals("2024-05-02 09:30:00", text(usedRows.getChildAt(0).findViewById(R.id.time_tv)));
    }

    /** A page that failed or was refused is asked for again by the next scroll; a refresh that failed or was refused ends. */
    @Test
    public void aFailedPageOrRefreshLeavesTheHistoriesWorking() {
        signIn();
        JsonObject check = new JsonObject();
        check.addProperty("storeId", GlobalData.storeId);
        // Sixteen of each is one more than the first load brings: 15 rows come first, and the
        // sixteenth only by paging.
        for (int i = 0; i < 16; i++) {
            server.db.idCheckOrders.add(order(300 + i, 0, "零钱", 1));
            // The same JsonObject is added sixteen times; only the number of checks matters here.
            server.db.idChecks.add(check);
        }
        String store = GlobalData.storeId;
        // Swapping the store id to "0" is how the refused case is made; accept puts the saved id
        // back.
        Runnable refuse = () -> GlobalData.storeId = "0";
        Runnable accept = () -> GlobalData.storeId = store;
        // On the purchase screen a null order in the store data is the page failure, removing it
        // mends it, and refusal spoils the refresh. The used-checks screen swaps these roles.
        pagesOnAfterFailures(start(IdentifyChargeHistoryActivity.class, new Intent()),
                () -> server.db.idCheckOrders.add(null), () -> server.db.idCheckOrders.remove(null), refuse);
        // The first screen's refresh left storeId at "0", so it is put back before the second
        // screen starts.
        accept.run();
        pagesOnAfterFailures(start(IdentifyHistoryActivity.class, new Intent()), refuse, accept,
                () -> server.db.idChecks.add(null));
    }

    private void pagesOnAfterFailures(Activity screen, Runnable failPage, Runnable mend, Runnable failRefresh) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.charge_history_rv);
        AdapterListeners<?> rows = (AdapterListeners<?>) list.getAdapter();
        // The first page has loaded once 15 rows are in.
        waitFor(() -> rows.getDataCount() == 15);
        failPage.run();
        // Scrolling far past the end asks for the next page while that request is set to fail.
        list.scrollBy(0, 100000);
        settle();
        mend.run();
        // Stepping back and then scrolling to the end again is a fresh scroll that asks for the
        // page once more.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // The retried page brings the sixteenth row.
        waitFor(() -> rows.getDataCount() == 16);

        failRefresh.run();
        PtrFrameLayout refresh = (PtrFrameLayout) screen.findViewById(R.id.swipe_refresh_widget);
        // Starts a refresh at once, with the failure in place.
        refresh.autoRefresh(true, 0);
        settle();
        // Runs main-looper tasks due within the next second, so delayed refresh work can finish
        // before isRefreshing is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertFalse(refresh.isRefreshing());
    }

    private static JsonObject order(int quantity, int given, String payType, int payStatus) {
        JsonObject order = new JsonObject();
        // orderId repeats the quantity, so orders with different quantities get different ids.
        order.addProperty("orderId", quantity);
        order.addProperty("storeId", GlobalData.storeId);
        order.addProperty("quantity", quantity);
        order.addProperty("givenQuantity", given);
        order.addProperty("totalPrice", quantity * 0.1);
        order.addProperty("payType", payType);
        order.addProperty("createTime", "2024-05-01 10:00:00");
        order.addProperty("payStatus", payStatus);
        return order;
    }

    private static String text(android.view.View view) {
        return ((TextView) view).getText().toString();
    }
}
