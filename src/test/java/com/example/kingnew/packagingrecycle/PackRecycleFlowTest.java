package com.example.kingnew.packagingrecycle;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.R;
import com.example.kingnew.packagingrecycle.recyle.CustomerSelectRecycleActivity;
import com.example.kingnew.packagingrecycle.recyle.GoodsSelectRecycleActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleCategoryUtil;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleOrderActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleSetByCategoryActivity;
import com.example.kingnew.server.CustomerEndpoints;
import com.example.kingnew.server.HomeEndpoints;
import com.example.kingnew.util.GlobalData;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.concurrent.atomic.AtomicBoolean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class PackRecycleFlowTest extends PackTestBase {

    private PackRecycleManageActivity openHub() {
        PackRecycleManageActivity hub = start(PackRecycleManageActivity.class, new Intent());
        waitFor(() -> PackRecycleCategoryUtil.getCategory(3) != null);
        return hub;
    }

    @Test
    public void recycleOrderFromCustomerToSavedOrder() {
        CustomerEndpoints.add(server.db, GlobalData.storeId, "王回收");
        PackRecycleManageActivity hub = openHub();
        click(hub, R.id.recycle_order_iv);
        CustomerSelectRecycleActivity customers = next(hub, CustomerSelectRecycleActivity.class);
        waitFor(() -> rows(customers, R.id.customer_rv) > 0 && !customers.isLoadingShown());
        click(row(customers, R.id.customer_rv, 0).findViewById(R.id.whole_ll));

        GoodsSelectRecycleActivity goods = next(customers, GoodsSelectRecycleActivity.class);
        click(row(goods, R.id.list_rv, 0).findViewById(R.id.type1_iv));
        PackRecycleSetByCategoryActivity setBy = next(goods, PackRecycleSetByCategoryActivity.class);
        pick(setBy, R.id.category1_fl, 0);
        pick(setBy, R.id.category2_fl, 0);
        type(setBy, R.id.recycle_price_et, "2.5");
        type(setBy, R.id.recycle_weight_et, "4");
        assertEquals("10", text(setBy, R.id.recycle_amount_et));
        click(setBy, R.id.save_tv);
        returnResult(setBy, goods);
        assertEquals("1", text(goods, R.id.item_count_tv));
        assertEquals(View.VISIBLE, row(goods, R.id.list_rv, 0).findViewById(R.id.type1_sel_iv).getVisibility());

        click(goods, R.id.next_step_btn);
        PackRecycleOrderActivity order = next(goods, PackRecycleOrderActivity.class);
        assertEquals("王回收", text(order, R.id.customer_name_tv));
        assertEquals("10.00 元", text(order, R.id.total_amount_tv));
        type(order, R.id.description_et, "整袋回收");
        click(order, R.id.save_tv);
        waitFor(order::isFinishing);

        assertEquals(1, server.db.recycleOrders.size());
        JsonObject saved = server.db.recycleOrders.get(0);
        assertEquals("王回收", saved.get("customerName").getAsString());
        assertEquals(10.0, saved.get("totalAmount").getAsDouble(), 0.001);
        assertEquals("整袋回收", saved.get("description").getAsString());
        JsonObject line = saved.getAsJsonArray("goodsList").get(0).getAsJsonObject();
        assertEquals("农药包装", line.get("packItemName").getAsString());
        assertEquals("1+11+111", line.get("propertyIdStr").getAsString());
        assertEquals("农药+塑料瓶+500ml以下", line.get("propertyName").getAsString());
        assertEquals(4.0, line.get("weight").getAsDouble(), 0.001);
        assertEquals("千克", line.get("weightUnit").getAsString());
        assertFalse(line.has("goodsItemId"));
    }

    @Test
    public void hubShowsTheRecycleBanner() {
        AtomicBoolean fetched = new AtomicBoolean();
        server.path("banner/recycle.png", call -> {
            fetched.set(true);
            return null;
        });
        HomeEndpoints.Banner banner = new HomeEndpoints.Banner();
        banner.platform = "dianPackRecycle";
        banner.imageUrl = server.baseUrl() + "banner/recycle.png";
        server.db.home.banners.add(banner);

        openHub();
        waitFor(fetched::get);
    }
}
