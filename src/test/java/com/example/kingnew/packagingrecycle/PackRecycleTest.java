package com.example.kingnew.packagingrecycle;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ImageView;

import com.example.kingnew.R;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleCategoryUtil;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleOrderListActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleSetByCategoryActivity;
import com.example.kingnew.util.GlobalData;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PackRecycleTest extends PackTestBase {

    @Test
    public void orderListShowsTheOrderThenRevokedFromItsDetail() {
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

        PackRecycleOrderListActivity list = start(PackRecycleOrderListActivity.class, new Intent());
        waitFor(() -> rows(list, R.id.order_rv) > 0 && !list.isLoadingShown());
        assertEquals("12.50 元", text(list, R.id.account_num_tv));
        assertEquals("李四", text(row(list, R.id.order_rv, 0), R.id.customer_name_tv));

        click(row(list, R.id.order_rv, 0));
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog detail = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(detail).getMessage().toString().contains("农膜+地膜\n单价：未填写、数量：5袋"));
        click(detail.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "0.00 元".equals(text(list, R.id.account_num_tv)));

        assertEquals(2, order.get("orderStatus").getAsInt());
        ImageView stamp = (ImageView) row(list, R.id.order_rv, 0).findViewById(R.id.show_pic_iv);
        assertEquals(R.drawable.yichexiao, shadowOf(stamp.getDrawable()).getCreatedFromResId());
        assertEquals("撤销成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setByCategoryNeedsAQuantityOrWeightAndEveryLevelShown() {
        PackRecycleCategoryUtil.loadCategories();
        waitFor(() -> PackRecycleCategoryUtil.getCategory(3) != null);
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
        pick(setBy, R.id.category1_fl, 2);
        click(setBy, R.id.save_tv);
        assertEquals("请选择规格", ShadowToast.getTextOfLatestToast());
        assertFalse(setBy.isFinishing());
        pick(setBy, R.id.category2_fl, 1);
        click(setBy, R.id.save_tv);
        assertTrue(setBy.isFinishing());
        PackRecycleGoodsBean saved = (PackRecycleGoodsBean) shadowOf(setBy).getResultIntent()
                .getSerializableExtra("packRecycleGoodsBean");
        assertEquals("1+13+132", saved.getPropertyIdStr());
        assertEquals(3.0, saved.getQuantity(), 0.001);
    }
}
