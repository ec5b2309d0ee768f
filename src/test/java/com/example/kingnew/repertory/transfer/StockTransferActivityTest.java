package com.example.kingnew.repertory.transfer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.server.Db;
import com.example.kingnew.server.StockEndpoints;
import com.example.kingnew.util.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StockTransferActivityTest extends AppTestBase {

    private StockEndpoints.Item stock(Db.Store store, String quantity) {
        StockEndpoints.Item item = new StockEndpoints.Item();
        item.itemId = server.db.newId();
        item.groupId = store.groupId;
        item.name = "草甘膦";
        item.packingQuantity = "500";
        item.accessoryUnit = "ml";
        item.primaryUnit = "瓶";
        item.bulkUnit = "箱";
        item.bulkQuantity = "20";
        item.repertoryQuantity = quantity;
        server.db.stock.items.add(item);
        return item;
    }

    private void tapFirstRow(Activity screen, int listId) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /** The owner's second store receives 4 bottles that the first store sends. */
    @Test
    public void transferMovesStockBetweenTwoStores() {
        Db.User owner = server.db.userByAccount(Db.OWNER_ACCOUNT);
        Db.Store first = server.db.stores.get(owner.storeIds.get(0));
        Db.Store second = server.db.addStore("第二农资店", "广东省", "广州市", "天河区", "石牌街道", "440106001");
        owner.storeIds.add(second.storeId);
        StockEndpoints.Item sent = stock(first, "10");
        StockEndpoints.Item received = stock(second, "2");
        signIn();

        StockTransferActivity transfer = start(StockTransferActivity.class, new Intent());
        tapFirstRow(transfer, R.id.from_goods_rv);
        Intent toStep2 = shadowOf(transfer).getNextStartedActivity();
        GoodsSelectTransferStep2Activity step2 = Robolectric.buildActivity(GoodsSelectTransferStep2Activity.class, toStep2).setup().get();
        tapFirstRow(step2, R.id.goodsitem_list_rv);
        step2.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) step2.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG);
        ((EditText) dialog.getView().findViewById(R.id.transfer_quantity_et)).setText("4");
        dialog.getView().findViewById(R.id.confirm_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        shadowOf(transfer).receiveResult(toStep2, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
        transfer.findViewById(R.id.transfer_confirm_btn).performClick();
        waitFor(transfer::isFinishing);

        assertEquals("6", sent.repertoryQuantity);
        assertEquals("6", received.repertoryQuantity);
    }
}
