package com.example.kingnew.idcard.view;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.util.GlobalData;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class IdentifyHistoryActivityTest extends AppTestBase {

    /** The checks bought (paid orders only) and the checks used, as the server holds them, with the count left that the starter passes. */
    @Test
    public void theHistoriesListWhatTheServerHolds() {
        signIn();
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
        assertEquals("(剩余314次)", text(bought.findViewById(R.id.msg_left_tv)));
        assertEquals(1, boughtRows.getAdapter().getItemCount() - 1);
        assertEquals("充值300次（赠送15次）", text(boughtRows.getChildAt(0).findViewById(R.id.count_tv)));
        assertEquals("零钱支付 30.0元", text(boughtRows.getChildAt(0).findViewById(R.id.amount_tv)));

        IdentifyHistoryActivity used = start(IdentifyHistoryActivity.class, new Intent().putExtra("shengyucishu", "314"));
        RecyclerView usedRows = (RecyclerView) used.findViewById(R.id.charge_history_rv);
        waitFor(() -> usedRows.getChildCount() > 0);
        assertEquals("张三", text(usedRows.getChildAt(0).findViewById(R.id.name_tv)));
        assertEquals("11010519491231002X", text(usedRows.getChildAt(0).findViewById(R.id.id_card_no_tv)));
        assertEquals("2024-05-02 09:30:00", text(usedRows.getChildAt(0).findViewById(R.id.time_tv)));
    }

    private static JsonObject order(int quantity, int given, String payType, int payStatus) {
        JsonObject order = new JsonObject();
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
