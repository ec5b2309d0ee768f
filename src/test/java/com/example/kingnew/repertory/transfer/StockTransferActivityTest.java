/*
 * Tests moving stock between two stores of the same owner through StockTransferActivity and its
 * step-2 goods picker, checking quantities in the test server's Db. Each test seeds items with
 * stock(), adds a target store with secondStore(), then signs in. transferFour runs the whole
 * move. It taps the source item, opens step 2 from the started intent and runs a hook there. Then
 * it taps the target item, enters 4 in the quantity dialog and passes step 2's result back to the
 * transfer screen before confirming.
 */
package com.example.kingnew.repertory.transfer;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.basis.goodsitem.GoodsitemAddActivity;
import com.example.kingnew.server.Db;
import com.example.kingnew.server.StockEndpoints;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.dialog.CommonDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class StockTransferActivityTest extends AppTestBase {

    /**
     * Every seeded item is the same goods: 500 ml a 瓶, 20 瓶 a 箱. Quantities are strings, and
     * groupId ties the item to its store in the shared list.
     */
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

    /**
     * Without a measure and layout the RecyclerView binds no rows, and
     * findViewHolderForAdapterPosition(0) would have no holder to click.
     */
    private void tapFirstRow(Activity screen, int listId) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
    }

    /**
     * The new store is added to the owner's storeIds so that the signed-in owner can pick it as
     * the target.
     */
    private Db.Store secondStore() {
        Db.User owner = server.db.userByAccount(Db.OWNER_ACCOUNT);
        Db.Store second = server.db.addStore("第二农资店", "广东省", "广州市", "天河区", "石牌街道", "440106001");
        owner.storeIds.add(second.storeId);
        return second;
    }

    /** Opens step 2 for the first store's first item; what comes before the tap runs there. */
    private void transferFour(StockTransferActivity transfer, Consumer<GoodsSelectTransferStep2Activity> before) {
        tapFirstRow(transfer, R.id.from_goods_rv);
        Intent toStep2 = shadowOf(transfer).getNextStartedActivity();
        // setup() creates, starts and resumes step 2 from the exact intent the transfer screen
        // started.
        GoodsSelectTransferStep2Activity step2 = Robolectric.buildActivity(GoodsSelectTransferStep2Activity.class, toStep2).setup().get();
        before.accept(step2);
        tapFirstRow(step2, R.id.goodsitem_list_rv);
        // Runs pending fragment transactions so the quantity dialog can be found by
        // CommonDialog.TAG.
        step2.getSupportFragmentManager().executePendingTransactions();
        DialogFragment dialog = (DialogFragment) step2.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG);
        ((EditText) dialog.getView().findViewById(R.id.transfer_quantity_et)).setText("4");
        dialog.getView().findViewById(R.id.confirm_btn).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(step2).getResultCode());
        // toStep2 is passed as the request intent so the transfer screen takes step 2's pick as
        // its answer.
        shadowOf(transfer).receiveResult(toStep2, Activity.RESULT_OK, shadowOf(step2).getResultIntent());
        transfer.findViewById(R.id.transfer_confirm_btn).performClick();
        waitFor(transfer::isFinishing);
    }

    /** The owner's second store receives 4 bottles that the first store sends. */
    @Test
    public void transferMovesStockBetweenTwoStores() {
        // The source is the owner's first store.
        Db.User owner = server.db.userByAccount(Db.OWNER_ACCOUNT);
        Db.Store first = server.db.stores.get(owner.storeIds.get(0));
        StockEndpoints.Item sent = stock(first, "10");
        StockEndpoints.Item received = stock(secondStore(), "2");
        signIn();

        transferFour(start(StockTransferActivity.class, new Intent()), step2 -> { });

        // 10 − 4 = 6 stay in the first store, and 2 + 4 = 6 reach the second.
        assertEquals("6", sent.repertoryQuantity);
        assertEquals("6", received.repertoryQuantity);
    }

    /** Goods made by the goods-add screen, with no bulk spec, go to the copy that 新增商品 makes. */
    @Test
    public void goodsFromTheAddScreenTransferToTheirNewCopy() {
        // Only the target store is seeded; the source goods come from the add screen.
        stock(secondStore(), "2");
        signIn();
        GoodsitemAddActivity add = start(GoodsitemAddActivity.class, new Intent().putExtra("comeFromSelect", true));
        ((EditText) add.findViewById(R.id.name_et)).setText("硫酸钾");
        ((EditText) add.findViewById(R.id.primary_unit_et)).setText("袋");
        ((EditText) add.findViewById(R.id.packing_quantity_et)).setText("50");
        ((EditText) add.findViewById(R.id.accessory_unit_et)).setText("kg");
        click(add, R.id.save_btn);
        waitFor(add::isFinishing);
        // Index 1 is the add screen's item, after the one seeded at index 0; it is given 10 so 4
        // can be sent.
        StockEndpoints.Item made = server.db.stock.items.get(1);
        made.repertoryQuantity = "10";

        transferFour(start(StockTransferActivity.class, new Intent()), step2 -> {
            TextView tip = (TextView) step2.findViewById(R.id.tip_tv);
            Spanned text = (Spanned) tip.getText();
            // Tapping the first clickable span of step 2's tip has the server add a third item,
            // the copy; the hook waits for it and settles before the target row is tapped.
            text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(tip);
            waitFor(() -> server.db.stock.items.size() == 3);
            settle();
        });

        // The copy receives the 4 sent, leaving 10 − 4 = 6. Its bulkQuantity is "0", since the
        // source was made with no bulk spec.
        StockEndpoints.Item copy = server.db.stock.items.get(2);
        assertEquals("6", made.repertoryQuantity);
        assertEquals("4", copy.repertoryQuantity);
        assertEquals("0", copy.bulkQuantity);
    }

    /** Lays the list out short and scrolls it to its end, as a user's swipe does. */
    /** Step 2's next page, refused once (the login has expired), is asked for again by the next scroll. */
    @Test
    public void refusedNextPageIsAskedForAgain() {
        Db.User owner = server.db.userByAccount(Db.OWNER_ACCOUNT);
        stock(server.db.stores.get(owner.storeIds.get(0)), "10");
        Db.Store second = secondStore();
        // 21 goods in the target store exceed one page. The counts 21 and then 22 match 20 goods
        // plus a footer row, then all 21 plus the footer.
        for (int i = 0; i < 21; i++) {
            stock(second, "1");
        }
        signIn();
        StockTransferActivity transfer = start(StockTransferActivity.class, new Intent());
        tapFirstRow(transfer, R.id.from_goods_rv);
        // The started intent is reused directly, so step 2 opens for the tapped source item.
        GoodsSelectTransferStep2Activity step2 = start(GoodsSelectTransferStep2Activity.class, shadowOf(transfer).getNextStartedActivity());
        RecyclerView list = (RecyclerView) step2.findViewById(R.id.goodsitem_list_rv);
        waitFor(() -> list.getAdapter().getItemCount() == 21);

        String token = GlobalData.token;
        GlobalData.token = "expired";
        scrollToEnd(list);
        // The expired token makes the next page fail with the login-expired toast. The token is
        // restored before the second scroll, which must fetch the last item.
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        GlobalData.token = token;
        scrollToEnd(list);
        waitFor(() -> list.getAdapter().getItemCount() == 22);
    }
}
