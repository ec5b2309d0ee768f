/*
 * Drives the ID-check purchase screen against the stub server from the test base. Each test signs
 * in, opens the screen with a "shengyucishu" extra of "0", clicks its views, and reads toasts,
 * views and server.db. Most tests first wait for the subtotal to show the server's price, because
 * the price reaches the screen later. The test with the server stopped shows what happens when it
 * never arrives. Wallet money is read from server.db.wallets and purchases from
 * server.db.idCheckOrders, so an empty order list means nothing was bought.
 */
package com.example.kingnew.idcard.view;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.server.Db;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class IdentifyChargeActivityTest extends AppTestBase {

    /** WeChat Pay can't be had and a new store has no wallet money: no checks are bought. */
    @Test
    public void aPurchaseIsNotCompletedUnpaid() {
        signIn();
        IdentifyChargeActivity charge = openWithPrice();
        TextView balance = (TextView) charge.findViewById(R.id.lq_amount_tv);
        // The balance also comes from the server; waiting for it lets the wallet click below meet
        // the loaded zero balance.
        waitFor(() -> "零钱余额 0.0 元".equals(balance.getText().toString()));

        // Before any way of paying is picked, the charge button answers with the
        // WeChat-not-installed toast.
        charge.findViewById(R.id.charge_btn).performClick();
        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        // Picking the wallet with 0.0 against a 30.0 subtotal is refused with the short-balance
        // toast.
        charge.findViewById(R.id.lq_ll).performClick();
        assertEquals("零钱余额不足", ShadowToast.getTextOfLatestToast());
        // The second charge again gets the WeChat toast, so the refused wallet pick did not change
        // the way of paying.
        charge.findViewById(R.id.charge_btn).performClick();
        settle();

        assertEquals("微信未安装", ShadowToast.getTextOfLatestToast());
        assertFalse(charge.isFinishing());
        assertTrue(server.db.idCheckOrders.isEmpty());
        // getOrDefault covers a store the server never counted; zero means no checks were credited
        // to it.
        assertEquals(0, (int) server.db.idCheckCounts.getOrDefault(GlobalData.storeId, 0));
    }

    /** The count moves by a hundred, never below three hundred, and the subtotal follows it. */
    @Test
    public void theCountStopsAtItsFloor() {
        signIn();
        IdentifyChargeActivity charge = openWithPrice();
        TextView count = (TextView) charge.findViewById(R.id.tv_cishu);
        TextView subtotal = (TextView) charge.findViewById(R.id.tv_xiaoji);

        // At the starting 300 the reduce button changes nothing: 300 checks at 0.1 each stay 30.0.
        charge.findViewById(R.id.tv_reduce).performClick();
        assertEquals("300", count.getText().toString());
        assertEquals("小计30.0元", subtotal.getText().toString());
        // Release adds 100: 400 × 0.1 gives 40.0.
        charge.findViewById(R.id.tv_release).performClick();
        assertEquals("400", count.getText().toString());
        assertEquals("小计40.0元", subtotal.getText().toString());
        // Of the two reduces from 400, the first reaches the floor and the second stays there.
        charge.findViewById(R.id.tv_reduce).performClick();
        charge.findViewById(R.id.tv_reduce).performClick();
        assertEquals("300", count.getText().toString());
        assertEquals("小计30.0元", subtotal.getText().toString());
    }

    /** Before the price has come the count still moves, and neither way of paying starts. */
    @Test
    public void nothingIsChargedBeforeThePriceHasCome() {
        signIn();
        // Stopping the server before the screen opens means the price request never answers.
        server.stop();
        IdentifyChargeActivity charge = start(IdentifyChargeActivity.class, new Intent().putExtra("shengyucishu", "0"));
        settle();

        charge.findViewById(R.id.tv_release).performClick();
        assertEquals("400", text(charge, R.id.tv_cishu));
        charge.findViewById(R.id.lq_ll).performClick();
        // Clears any toast from the wallet click, so the assertion reads only what the charge
        // button raised.
        ShadowToast.reset();
        charge.findViewById(R.id.charge_btn).performClick();
        assertEquals(ToastUtil.DEFAULT_ERROR_MESSAGE, ShadowToast.getTextOfLatestToast());
    }

    /** A wallet charge refused for want of money leaves the charge button on for another try. */
    @Test
    public void aShortWalletLeavesTheChargeButtonOn() {
        signIn();
        // 30.0 covers the starting 300 checks exactly, so the wallet pick below is accepted.
        server.db.wallets.put(GlobalData.groupId, 30.0);
        IdentifyChargeActivity charge = openWithPrice();
        waitFor(() -> "零钱余额 30.0 元".equals(text(charge, R.id.lq_amount_tv)));
        // The wallet is picked while the subtotal is 30.0. Raising the count to 400 afterwards
        // makes it 40.0, more than the wallet holds.
        charge.findViewById(R.id.lq_ll).performClick();
        charge.findViewById(R.id.tv_release).performClick();
        charge.findViewById(R.id.charge_btn).performClick();
        // A wallet charge asks for the password in a dialog, which is the latest dialog shown.
        Dialog password = ShadowDialog.getLatestDialog();
        ((EditText) password.findViewById(R.id.et_password)).setText(Db.OWNER_PASSWORD);
        password.findViewById(R.id.positiveButton).performClick();
        settle();

        assertEquals("零钱余额不足", ShadowToast.getTextOfLatestToast());
        // The button has to be enabled after the refusal, or the user could not try again.
        assertTrue(charge.findViewById(R.id.charge_btn).isEnabled());
        assertTrue(server.db.idCheckOrders.isEmpty());
    }

    /** The purchase screen as the customer screens open it, once the server's price has arrived. */
    private IdentifyChargeActivity openWithPrice() {
        // Waiting for "小计30.0元" is how the helper knows the price arrived: the default 300 checks
        // at 0.1 each.
        IdentifyChargeActivity charge = start(IdentifyChargeActivity.class, new Intent().putExtra("shengyucishu", "0"));
        TextView subtotal = (TextView) charge.findViewById(R.id.tv_xiaoji);
        waitFor(() -> "小计30.0元".equals(subtotal.getText().toString()));
        return charge;
    }
}
