/*
 * Drives the packaging-recycle screens against the test server, checking toasts, views and the
 * orders the server's db ends up holding. Each test starts a screen, then types, picks chips and
 * taps through the base class's helpers, and follows each started intent to the next screen with
 * next. Result screens hand their answer back with returnResult. The category pickers read
 * PackRecycleCategoryUtil, which the hub fills, so tests that pick chips call openHub first.
 * GlobalData.token is set to "expired" to make the server refuse a page, then restored.
 */
package com.example.kingnew.packagingrecycle;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.packagingrecycle.recyle.CustomerSelectRecycleActivity;
import com.example.kingnew.packagingrecycle.recyle.GoodsSelectRecycleActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleCategoryUtil;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleOrderActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleOrderListActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleSetByCategoryActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleSetByDetailActivity;
import com.example.kingnew.server.CustomerEndpoints;
import com.example.kingnew.server.HomeEndpoints;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackRecycleTest extends PackTestBase {

    /**
     * Starts the hub and blocks until PackRecycleCategoryUtil.getCategory(3) is non-null, so the
     * chip rows that later picks click are already filled.
     */
    private PackRecycleManageActivity openHub() {
        PackRecycleManageActivity hub = start(PackRecycleManageActivity.class, new Intent());
        waitFor(() -> PackRecycleCategoryUtil.getCategory(3) != null);
        return hub;
    }

    @Test
    public void recycleOrderFromCustomerToSavedOrder() {
        // Seeded before the hub starts, so the customer list has this one row to tap.
        CustomerEndpoints.add(server.db, GlobalData.storeId, "王回收");
        PackRecycleManageActivity hub = openHub();
        click(hub, R.id.recycle_order_iv);
        CustomerSelectRecycleActivity customers = next(hub, CustomerSelectRecycleActivity.class);
        // Waiting for the loading indicator to go too keeps the tap from landing while the list is
        // still being filled.
        waitFor(() -> rows(customers, R.id.customer_rv) > 0 && !customers.isLoadingShown());
        click(row(customers, R.id.customer_rv, 0).findViewById(R.id.whole_ll));

        GoodsSelectRecycleActivity goods = next(customers, GoodsSelectRecycleActivity.class);
        click(row(goods, R.id.list_rv, 0).findViewById(R.id.type1_iv));
        PackRecycleSetByCategoryActivity setBy = next(goods, PackRecycleSetByCategoryActivity.class);
        // The first chip on levels 1 and 2 gives propertyIdStr 1+11+111 below; price 2.5 times
        // weight 4 is the 10 that the amount field must show.
        pick(setBy, R.id.category1_fl, 0);
        pick(setBy, R.id.category2_fl, 0);
        type(setBy, R.id.recycle_price_et, "2.5");
        type(setBy, R.id.recycle_weight_et, "4");
        assertEquals("10", text(setBy, R.id.recycle_amount_et));
        click(setBy, R.id.save_tv);
        // Hands the category screen's result back to the goods list, which then counts 1 item and
        // shows the selected mark on the first row.
        returnResult(setBy, goods);
        assertEquals("1", text(goods, R.id.item_count_tv));
        assertEquals(View.VISIBLE, row(goods, R.id.list_rv, 0).findViewById(R.id.type1_sel_iv).getVisibility());

        click(goods, R.id.next_step_btn);
        PackRecycleOrderActivity order = next(goods, PackRecycleOrderActivity.class);
        assertEquals("王回收", text(order, R.id.customer_name_tv));
        // The total of 10 is shown with two decimals and the 元 suffix.
        assertEquals("10.00 元", text(order, R.id.total_amount_tv));
        type(order, R.id.description_et, "整袋回收");
        click(order, R.id.save_tv);
        // The order screen finishes only after the save is answered, so the db is read after this
        // wait.
        waitFor(order::isFinishing);

        assertEquals(1, server.db.recycleOrders.size());
        JsonObject saved = server.db.recycleOrders.get(0);
        assertEquals("王回收", saved.get("customerName").getAsString());
        assertEquals(10.0, saved.get("totalAmount").getAsDouble(), 0.001);
        assertEquals("整袋回收", saved.get("description").getAsString());
        JsonObject line = saved.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("农药包装", line.get("packItemName").getAsString());
        // Ids of the picked levels are joined with "+", and the names likewise in propertyName.
        assertEquals("1+11+111", line.get("propertyIdStr").getAsString());
        assertEquals("农药+塑料瓶+500ml以下", line.get("propertyName").getAsString());
        assertEquals(4.0, line.get("weight").getAsDouble(), 0.001);
        assertEquals("千克", line.get("weightUnit").getAsString());
        // A line picked by category, not by a goods item, must carry no goodsItemId.
        assertFalse(line.has("goodsItemId"));
    }

    /**
     * 25 customers, 20 a page: a second page answered after a search was typed is dropped; a
     * refused second page is asked for again by the next scroll.
     */
    @Test
    public void customerPagesDropALatePageAndRecoverFromARefusedOne() throws Exception {
        // %02d pads the names to 回收户01…回收户25. With 20 a page, the first page plus the footer row
        // makes 21, hence the wait for more than 20.
        for (int i = 1; i <= 25; i++) {
            CustomerEndpoints.add(server.db, GlobalData.storeId, String.format("回收户%02d", i));
        }
        CustomerSelectRecycleActivity customers = start(CustomerSelectRecycleActivity.class, new Intent());
        waitFor(() -> rows(customers, R.id.customer_rv) > 20 && !customers.isLoadingShown());
        // The search 回收户 matches every customer, so the first row must still read 回收户01 after the
        // late page is dropped.
        latePageIsDropped(customers, R.id.customer_rv, "回收户", R.id.customer_name_tv, "回收户01");
        // Lets the search's answer land before the footer row is read.
        settle();
        // This screen shows no message for a refused page: its footer says when the answer came.
        LoadMoreFooter footer = (LoadMoreFooter) row(customers, R.id.customer_rv, 20);
        String token = GlobalData.token;
        GlobalData.token = "expired";
        scrollToEnd(customers, R.id.customer_rv);
        // The refused answer puts the footer back to Normal, which is what lets the next scroll
        // ask again.
        waitFor(() -> footer.getState() == LoadMoreFooter.LoadState.Normal);
        GlobalData.token = token;
        scrollToEnd(customers, R.id.customer_rv);
        // 26 is all 25 customers plus the footer row.
        waitFor(() -> rows(customers, R.id.customer_rv) == 26);
    }

    /** Saved before the categories have come, an item stays open with a message instead of crashing. */
    @Test
    public void detailSavedBeforeTheCategoriesCameStaysOpen() throws Exception {
        // The static categories field is set to null through reflection; no hub is started here,
        // so nothing loads it again before the save.
        Field categories = PackRecycleCategoryUtil.class.getDeclaredField("categories");
        categories.setAccessible(true);
        categories.set(null, null);
        PackRecycleSetByDetailActivity detail = start(PackRecycleSetByDetailActivity.class, new Intent()
                .putExtra("goodsItemId", "9").putExtra("goodsName", "杀虫剂"));
        type(detail, R.id.recycle_quantity_et, "3");
        click(detail, R.id.save_tv);
        assertEquals(ToastUtil.DEFAULT_ERROR_MSG, ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    /** 塑料瓶 picked under 农药, then 农膜: the type of 农膜 must be picked, 塑料瓶 is not kept. */
    @Test
    public void detailSwitchedToAnotherKindAsksForItsOwnType() {
        // Only the category load matters here; the hub itself is not used.
        openHub();
        PackRecycleSetByDetailActivity detail = start(PackRecycleSetByDetailActivity.class, new Intent()
                .putExtra("goodsItemId", "9").putExtra("goodsName", "杀虫剂"));
        type(detail, R.id.recycle_quantity_et, "3");
        // Level 1's first chip is picked under the first kind, then level 0's second chip switches
        // the kind. The earlier level-1 pick must not count, so the save stops on 请选择类型.
        pick(detail, R.id.category1_fl, 0);
        pick(detail, R.id.category0_fl, 1);
        click(detail, R.id.save_tv);
        assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void hubShowsTheRecycleBanner() {
        // A mutable holder that the server handler's lambda can set and waitFor can read.
        AtomicBoolean fetched = new AtomicBoolean();
        server.path("banner/recycle.png", call -> {
            fetched.set(true);
            return null;
        });
        HomeEndpoints.Banner banner = new HomeEndpoints.Banner();
        // The hub is expected to show only the banner with this platform value; the test passes
        // only once its image URL is requested.
        banner.platform = "dianPackRecycle";
        banner.imageUrl = server.baseUrl() + "banner/recycle.png";
        server.db.home.banners.add(banner);

        openHub();
        waitFor(fetched::get);
    }

    @Test
    public void orderListShowsTheOrderThenRevokedFromItsDetail() {
        // Seeded straight into the db with orderStatus 1, so the list shows it and the summary
        // starts at 12.5, shown as 12.50 元.
        JsonObject order = new JsonObject();
        order.addProperty("recycleOrderId", 501);
        order.addProperty("storeId", GlobalData.storeId);
        order.addProperty("customerName", "李四");
        order.addProperty("orderDate", System.currentTimeMillis());
        order.addProperty("totalAmount", 12.5);
        order.addProperty("orderStatus", 1);
        order.addProperty("goodsName", "农膜");
        JsonArray lines = new JsonArray();
        JsonObject line = new JsonObject();
        line.addProperty("packItemName", "农膜");
        line.addProperty("propertyName", "农膜+地膜");
        line.addProperty("quantity", 5);
        line.addProperty("quantityUnit", "袋");
        line.addProperty("amount", 12.5);
        lines.add(line);
        order.add("goodsList", lines);
        server.db.recycleOrders.add(order);

        PackRecycleManageActivity hub = openHub();
        click(hub, R.id.recycle_order_list_iv);
        PackRecycleOrderListActivity list = next(hub, PackRecycleOrderListActivity.class);
        // Rows and the summary can arrive apart, so both are waited for.
        waitFor(() -> rows(list, R.id.order_rv) > 0 && "12.50 元".equals(text(list, R.id.account_num_tv)));
        assertEquals("李四", text(row(list, R.id.order_rv, 0), R.id.customer_name_tv));

        click(row(list, R.id.order_rv, 0));
        // ProgressDialog is also an AlertDialog, so it is excluded so that the detail dialog is
        // the one read.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        // The line has no unit price, hence 未填写; quantity 5 with unit 袋 reads 5袋.
        assertTrue(shadowOf(detail).getMessage().toString().contains("农膜+地膜\n单价：未填写、数量：5袋"));
        // Confirming revokes the order; the summary is expected to fall from 12.50 to 0.00 元.
        click(detail.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "0.00 元".equals(text(list, R.id.account_num_tv)));

        // The server changed the very JsonObject seeded above, so its status is read here as 2.
        assertEquals(2, order.get("orderStatus").getAsInt());
        ImageView stamp = (ImageView) row(list, R.id.order_rv, 0).findViewById(R.id.show_pic_iv);
        assertEquals(R.drawable.yichexiao, shadowOf(stamp.getDrawable()).getCreatedFromResId());
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Save checks in order: a quantity or a weight, then a material on level 1, then a size on
     * level 2.
     */
    @Test
    public void setByCategoryNeedsAQuantityOrWeightAndEveryLevelShown() {
        openHub();
        PackRecycleSetByCategoryActivity setBy = start(PackRecycleSetByCategoryActivity.class, new Intent()
                .putExtra("propertyId", 1).putExtra("propertyName", "农药"));
        click(setBy, R.id.save_tv);
        assertEquals("回收数量和回收重量至少填写一个", ShadowToast.getTextOfLatestToast());
        type(setBy, R.id.recycle_quantity_et, "3");
        click(setBy, R.id.save_tv);
        assertEquals("请选择材质", ShadowToast.getTextOfLatestToast());

        // A level-2 pick under 塑料瓶, then 包装袋 on level 1: its own sizes must be picked again.
        pick(setBy, R.id.category1_fl, 0);
        pick(setBy, R.id.category2_fl, 0);
        // 包装袋 on level 1 clears the level-2 pick made under 塑料瓶, so save asks for 规格 again.
        pick(setBy, R.id.category1_fl, 2);
        click(setBy, R.id.save_tv);
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        assertFalse(setBy.isFinishing());
        // The second size under 包装袋 gives 1+13+132.
        pick(setBy, R.id.category2_fl, 1);
        click(setBy, R.id.save_tv);
        assertTrue(setBy.isFinishing());
        // The finished screen's result intent carries the picked line as a serialized
        // PackRecycleGoodsBean.
        PackRecycleGoodsBean saved = (PackRecycleGoodsBean) shadowOf(setBy).getResultIntent()
                .getSerializableExtra("packRecycleGoodsBean");
        assertEquals("1+13+132", saved.getPropertyIdStr());
        assertEquals(3.0, saved.getQuantity(), 0.001);
    }
}
