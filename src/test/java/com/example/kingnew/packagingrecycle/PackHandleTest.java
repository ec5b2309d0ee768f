/*
 * Walks the packaging-disposal screens against the test server's disposal organisations, recycle
 * orders and disposal orders. Organisations are added and paged in HandleOrgSelectActivity.
 * Picking one leads through HandlePackTypeSelectActivity, where recycled kinds are chosen and
 * priced in HandleTypeItemEditActivity, to PackHandleOrderActivity, which saves the order.
 * PackHandleOrderListActivity then lists orders with a running total, a date filter, day headers,
 * paging and revoking from the detail screen. The seed helpers build the JSON objects the server
 * keeps, and each screen is reached by the intent its predecessor started.
 */
package com.example.kingnew.packagingrecycle;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.kingnew.R;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.javabean.HandleOrgTypesListSelectedBean;
import com.example.kingnew.myadapter.PackHandleOrderListAdapter;
import com.example.kingnew.packagingrecycle.handle.HandleOrgAddActivity;
import com.example.kingnew.packagingrecycle.handle.HandleOrgSelectActivity;
import com.example.kingnew.packagingrecycle.handle.HandlePackTypeSelectActivity;
import com.example.kingnew.packagingrecycle.handle.HandleTypeItemEditActivity;
import com.example.kingnew.packagingrecycle.handle.PackHandleOrderActivity;
import com.example.kingnew.packagingrecycle.handle.PackHandleOrderListActivity;
import com.example.kingnew.packagingrecycle.handle.PackHandleOrderMesActivity;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.timearea.DateUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackHandleTest extends PackTestBase {

    /**
     * Every seeded organisation has id 301 and status 1 and belongs to the current store; only the
     * name varies, so the 25 seeded for paging differ by name alone.
     */
    private JsonObject seedOrg(String name) {
        JsonObject org = new JsonObject();
        org.addProperty("handleOrgId", 301);
        org.addProperty("handleOrgName", name);
        org.addProperty("name", "赵工");
        org.addProperty("screenName", "13900001111");
        org.addProperty("storeId", GlobalData.storeId);
        org.addProperty("status", 1);
        server.db.handleOrgs.add(org);
        return org;
    }

    /**
     * One order line: property ids and names each joined by +, a fixed weight of 4 in the unit 千克,
     * and the given amount.
     */
    private JsonObject line(String ids, String names, double amount) {
        JsonObject line = new JsonObject();
        line.addProperty("propertyIdStr", ids);
        line.addProperty("propertyName", names);
        line.addProperty("weight", 4);
        line.addProperty("weightUnit", "千克");
        line.addProperty("amount", amount);
        return line;
    }

    /**
     * Builds an order dated now with status 1 and a single line, whose amount is also the order
     * total. Recycle orders use recycleOrderId and goodsList as their keys. Disposal orders use
     * handleOrderId and handleTypeList.
     */
    private JsonObject order(String idKey, long id, String linesKey, JsonObject line) {
        JsonObject order = new JsonObject();
        order.addProperty(idKey, id);
        order.addProperty("storeId", GlobalData.storeId);
        order.addProperty("orderDate", System.currentTimeMillis());
        order.addProperty("totalAmount", line.get("amount").getAsDouble());
        order.addProperty("orderStatus", 1);
        JsonArray lines = new JsonArray();
        lines.add(line);
        order.add(linesKey, lines);
        return order;
    }

    @Test
    public void organisationAddedIsFoundInTheList() {
        HandleOrgSelectActivity orgs = start(HandleOrgSelectActivity.class, new Intent());
        waitFor(() -> !orgs.isLoadingShown());
        // With no organisations seeded, the list starts empty and shows the no-data image.
        assertEquals(View.VISIBLE, orgs.findViewById(R.id.no_data_iv).getVisibility());
        click(orgs, R.id.add_btn);
        HandleOrgAddActivity add = next(orgs, HandleOrgAddActivity.class);
        type(add, R.id.name_tv, "绿源回收站");
        type(add, R.id.contact_name, "赵工");
        type(add, R.id.telphone_tv, "13900001111");
        type(add, R.id.comments_tv, "每月清运");
        click(add, R.id.save_btn);
        // The add screen finishes with RESULT_OK; returnResult hands that result back to the list,
        // which then shows the new organisation.
        waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        JsonObject saved = server.db.handleOrgs.get(0);
        assertEquals("赵工", saved.get("name").getAsString());
        // The comments field is stored under reserved1.
        assertEquals("每月清运", saved.get("reserved1").getAsString());
        returnResult(add, orgs);
        // The row count includes one row beyond the data, as the 21 rows for a 20-item page below
        // also show, so more than one row means the organisation arrived.
        waitFor(() -> rows(orgs, R.id.customer_rv) > 1);
        assertEquals("绿源回收站", text(row(orgs, R.id.customer_rv, 0), R.id.org_name_tv));
    }

    /**
     * 25 units, 20 a page: a second page answered after a search was typed is dropped, not shown
     * as the search's first page; a refused second page is asked for again by the next scroll.
     */
    @Test
    public void orgPagesDropALatePageAndRecoverFromARefusedOne() throws Exception {
        for (int i = 1; i <= 25; i++) {
            seedOrg(String.format("处置站%02d", i));
        }
        HandleOrgSelectActivity orgs = start(HandleOrgSelectActivity.class, new Intent());
        // 21 rows is the first page of 20 plus the extra row; 26 after the retry is all 25 plus
        // it.
        waitFor(() -> rows(orgs, R.id.customer_rv) == 21 && !orgs.isLoadingShown());
        // A second page that answers after the search was typed must not stand in for the search's
        // results, whose first row is 处置站01.
        latePageIsDropped(orgs, R.id.customer_rv, "处置站", R.id.org_name_tv, "处置站01");
        settle();
        refusedPageIsAskedForAgain(orgs, R.id.customer_rv, 26);
    }

    /** A city without districts: its towns are offered as soon as it is picked. */
    @Test
    public void cityWithoutDistrictsOffersItsTowns() {
        // Adds city 441900 under province 440000, with town 441900003 directly under the city and
        // no district in between, to the local wheelcity table.
        CustomerDao.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase()
                .execSQL("insert into wheelcity values (441900, 440000, '东莞市'), (441900003, 441900, '东城街道')");
        HandleOrgAddActivity add = start(HandleOrgAddActivity.class, new Intent());
        click(add, R.id.selectplace_ll);
        // The picker answers with district id 0 for this city; the town field then shows the
        // city's only town without a separate pick.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "广东省东莞市").putExtra("CurrentProviceNameId", 440000)
                        .putExtra("CurrentCityNameId", 441900).putExtra("CurrentDistrictId", 0));
        assertEquals("东城街道", text(add, R.id.district_tv));
    }

    @Test
    public void disposalOrderCreatedAndListedWithItsTotal() {
        seedOrg("绿源回收站");
        // The recycle order is what gives the type screen a kind to offer, and that kind's
        // property ids 1+11+111 carry through to the saved disposal order.
        JsonObject recycled = order("recycleOrderId", 401, "goodsList", line("1+11+111", "农药+塑料瓶+500ml以下", 8));
        server.db.recycleOrders.add(recycled);
        HandleOrgSelectActivity orgs = start(HandleOrgSelectActivity.class, new Intent());
        waitFor(() -> rows(orgs, R.id.customer_rv) > 1);
        click(row(orgs, R.id.customer_rv, 0));
        HandlePackTypeSelectActivity types = next(orgs, HandlePackTypeSelectActivity.class);
        waitFor(() -> rows(types, R.id.customer_rv) > 0);
        // 下一步 stays off until at least one kind is picked and confirmed.
        assertFalse(types.findViewById(R.id.next_step_btn).isEnabled());
        click(row(types, R.id.customer_rv, 0));
        HandleTypeItemEditActivity edit = next(types, HandleTypeItemEditActivity.class);
        type(edit, R.id.handle_price_et, "2.5");
        type(edit, R.id.handle_weight_et, "4");
        // The amount is derived from price times weight, 2.5 × 4 = 10. It shows as 10 in the edit
        // field and as 10.00 元 on the order screen.
        assertEquals("10", text(edit, R.id.handle_amount_et));
        click(edit, R.id.confirm_btn);
        returnResult(edit, types);
        assertTrue(types.findViewById(R.id.next_step_btn).isEnabled());

        click(types, R.id.next_step_btn);
        PackHandleOrderActivity order = next(types, PackHandleOrderActivity.class);
        assertEquals("绿源回收站", text(order, R.id.customer_name_tv));
        assertEquals("10.00 元", text(order, R.id.total_amount_tv));
        click(order, R.id.save_tv);
        waitFor(order::isFinishing);
        // The saved order carries the organisation's name, the total 10.0 and the kind's property
        // ids in its handleTypeList.
        JsonObject saved = server.db.handleOrders.get(0);
        assertEquals("绿源回收站", saved.get("handleOrgName").getAsString());
        assertEquals(10.0, saved.get("totalAmount").getAsDouble(), 0.001);
        assertEquals("1+11+111", saved.getAsJsonArray("handleTypeList").get(0).getAsJsonObject().get("propertyIdStr").getAsString());

        PackHandleOrderListActivity list = start(PackHandleOrderListActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.goods_out_rv) > 1 && !list.isLoadingShown());
        // account_num_tv shows the total of the listed orders.
        assertEquals("10.00 元", text(list, R.id.account_num_tv));
        assertEquals("绿源回收站", text(row(list, R.id.goods_out_rv, 0), R.id.customer_name_tv));
        assertEquals("10.00 元", text(row(list, R.id.goods_out_rv, 0), R.id.total_amount_tv));

        // The end date picked is the start of today: the order of today stays in the list.
        click(list, R.id.select_text_tv);
        // The picker answers with the start of today in milliseconds as the end date; the order
        // made later today must still be listed, so the filter has to cover the whole end day.
        click(list, R.id.end_time_handle_et);
        Intent picker = shadowOf(list).getNextStartedActivityForResult().intent;
        shadowOf(list).receiveResult(picker, Activity.RESULT_OK, new Intent()
                .putExtra("timelong", DateUtil.getDayStart(System.currentTimeMillis())).putExtra("resultymd", "today"));
        click(list, R.id.confirm_btn);
        waitFor(() -> !list.isLoadingShown());
        assertEquals("处置金额", text(list, R.id.account_text_tv));
        assertEquals("10.00 元", text(list, R.id.account_num_tv));
        assertEquals(View.GONE, list.findViewById(R.id.no_data_iv).getVisibility());
    }

    /** The one kind picked, then unpicked by its tick: 下一步 is off again. */
    @Test
    public void unpickingTheLastKindTurnsNextOff() {
        // No organisation is seeded because the type screen gets the organisation's name and id
        // from its intent; the recycle order alone supplies the kind.
        server.db.recycleOrders.add(order("recycleOrderId", 401, "goodsList", line("1+11+111", "农药+塑料瓶+500ml以下", 8)));
        HandlePackTypeSelectActivity types = start(HandlePackTypeSelectActivity.class, new Intent()
                .putExtra("handleOrgName", "绿源回收站").putExtra("handleOrgId", 301L));
        waitFor(() -> rows(types, R.id.customer_rv) > 0);
        click(row(types, R.id.customer_rv, 0));
        HandleTypeItemEditActivity edit = next(types, HandleTypeItemEditActivity.class);
        // A quantity alone is enough to confirm the kind, as itemNeedsAQuantityOrAWeight also
        // shows.
        type(edit, R.id.handle_quantity_et, "3");
        click(edit, R.id.confirm_btn);
        returnResult(edit, types);
        assertTrue(types.findViewById(R.id.next_step_btn).isEnabled());
        // Tapping the tick on the one picked row unpicks it, which leaves nothing picked.
        click(row(types, R.id.customer_rv, 0).findViewById(R.id.select_iv));
        assertFalse(types.findViewById(R.id.next_step_btn).isEnabled());
    }

    @Test
    public void orderRevokedFromItsDetailLeavesTheList() {
        seedOrg("绿源回收站");
        JsonObject handled = order("handleOrderId", 601, "handleTypeList", line("1+11+111", "农药+塑料瓶+500ml以下", 6));
        handled.addProperty("handleOrgName", "绿源回收站");
        handled.addProperty("goodsName", "农药+塑料瓶+500ml以下");
        server.db.handleOrders.add(handled);
        PackHandleOrderListActivity list = start(PackHandleOrderListActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.goods_out_rv) > 1 && !list.isLoadingShown());
        // The total is the single order's 6.00.
        assertEquals("6.00 元", text(list, R.id.account_num_tv));

        click(row(list, R.id.goods_out_rv, 0));
        PackHandleOrderMesActivity detail = next(list, PackHandleOrderMesActivity.class);
        waitFor(() -> !detail.isLoadingShown());
        assertEquals("绿源回收站", text(detail, R.id.org_name_tv));
        // Revoking sets the order's status from 1 to 2. The seeded JsonObject is the one the
        // server holds, so the change can be read from handled itself.
        click(detail, R.id.revoke_btn);
        waitFor(detail::isFinishing);
        assertEquals(2, handled.get("orderStatus").getAsInt());

        returnResult(detail, list);
        // After the list reloads, the revoked order is gone, the total falls to 0.00 and the list
        // stays enabled.
        waitFor(() -> list.findViewById(R.id.no_data_iv).getVisibility() == View.VISIBLE);
        assertEquals("0.00 元", text(list, R.id.account_num_tv));
        assertTrue(list.findViewById(R.id.goods_out_rv).isEnabled());
    }

    /** Orders entered today, back-dated three days, then today list as today, today, three days ago. */
    @Test
    public void backDatedOrderListsUnderItsOwnDay() {
        // The amounts 8, 6.5 and 2 total 16.50, the figure shown above the list.
        double[] amounts = {8, 6.5, 2};
        for (int i = 0; i < amounts.length; i++) {
            JsonObject handled = order("handleOrderId", 701 + i, "handleTypeList", line("1+11+111", "农药+塑料瓶+500ml以下", amounts[i]));
            handled.addProperty("handleOrgName", "绿源回收站");
            handled.addProperty("goodsName", "农药+塑料瓶+500ml以下");
            server.db.handleOrders.add(handled);
        }
        // 3 * 24 * 3600 is the int 259200, and multiplying by 1000L makes the product a long,
        // 259,200,000 ms or three days.
        server.db.handleOrders.get(1).addProperty("orderDate", System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        PackHandleOrderListActivity list = start(PackHandleOrderListActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.goods_out_rv) > 3 && !list.isLoadingShown());
        assertEquals("16.50 元", text(list, R.id.account_num_tv));
        PackHandleOrderListAdapter rows = (PackHandleOrderListAdapter) ((RecyclerView) list.findViewById(R.id.goods_out_rv)).getAdapter();
        // Rows 0 and 1 are today's orders, the later-entered 2.00 before the 8.00, sharing one
        // header; row 2 is the back-dated 6.50 with a smaller header id.
        assertEquals("2.00 元", text(row(list, R.id.goods_out_rv, 0), R.id.total_amount_tv));
        assertEquals("8.00 元", text(row(list, R.id.goods_out_rv, 1), R.id.total_amount_tv));
        assertEquals(rows.getHeaderId(0), rows.getHeaderId(1));
        assertTrue(rows.getHeaderId(2) < rows.getHeaderId(1));
    }

    /** Eleven orders, ten a page: a refused second page is asked for again by the next scroll. */
    @Test
    public void refusedOrderPageIsAskedForAgain() {
        // Eleven orders fill a page of ten plus one more; 11 rows is the first page plus the extra
        // row, and 12 after the retry is all eleven plus it.
        for (int i = 0; i < 11; i++) {
            JsonObject handled = order("handleOrderId", 801 + i, "handleTypeList", line("1+11+111", "农药+塑料瓶+500ml以下", 1));
            handled.addProperty("handleOrgName", "绿源回收站");
            server.db.handleOrders.add(handled);
        }
        PackHandleOrderListActivity list = start(PackHandleOrderListActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.goods_out_rv) == 11 && !list.isLoadingShown());
        refusedPageIsAskedForAgain(list, R.id.goods_out_rv, 12);
    }

    @Test
    public void itemNeedsAQuantityOrAWeight() {
        // Started directly with a kind's name and ids, the two extras the item editor needs.
        HandleTypeItemEditActivity edit = start(HandleTypeItemEditActivity.class, new Intent()
                .putExtra("propertyName", "农膜+地膜").putExtra("propertyIdStr", "2+21"));
        click(edit, R.id.confirm_btn);
        // With neither a quantity nor a weight, confirming shows this message and keeps the screen
        // open.
        assertEquals("处置数量和处置重量至少填写一个", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());

        type(edit, R.id.handle_quantity_et, "3");
        click(edit, R.id.confirm_btn);
        assertTrue(edit.isFinishing());
        // The result intent carries the entry back as a serializable
        // HandleOrgTypesListSelectedBean holding the typed quantity and the kind's ids.
        HandleOrgTypesListSelectedBean bean = (HandleOrgTypesListSelectedBean) shadowOf(edit).getResultIntent()
                .getSerializableExtra("selectedBean");
        assertEquals(3.0, bean.getQuantity(), 0.001);
        assertEquals("2+21", bean.getPropertyIdStr());
    }
}
