package com.example.kingnew.goodsout.order;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerSelectActivity;
import com.example.kingnew.server.CustomerEndpoints;
import com.example.kingnew.server.SalesEndpoints;
import com.example.kingnew.server.StockEndpoints;
import com.example.kingnew.service.PrintIntentService;
import com.example.kingnew.user.bluetooth.BluetoothDeviceManager;
import com.example.kingnew.user.bluetooth.BluetoothPermissions;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.dialog.CommonDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sales orders from the goods picker to the server, the receipt on the printer and the red packet
 * of the completion page.
 */
public class GoodsOutOrderActivity440Test extends AppTestBase {

    private static final int PAY_FULL_CREDIT = 1;
    private static final int PAY_CASH = 2;

    private StockEndpoints.Item item;

    @Before
    public void signInWithGoods() {
        signIn();
        GoodsOutOrderConfig.clear();
        GlobalData.isPrintEnabled = false;
        item = new StockEndpoints.Item();
        item.itemId = server.db.newId();
        item.groupId = GlobalData.groupId;
        item.name = "复合肥";
        item.categoryName = "化肥";
        item.primaryUnit = "袋";
        item.salesGuidancePrice = "12.5";
        item.repertoryQuantity = "100";
        server.db.stock.items.add(item);
        SalesEndpoints.GoodsPackage pack = new SalesEndpoints.GoodsPackage();
        pack.packageId = server.db.newId();
        pack.storeId = GlobalData.storeId;
        pack.packageName = "春耕套餐";
        pack.packagePrice = 40;
        Map<String, String> packed = new HashMap<>();
        packed.put("itemId", item.itemId);
        packed.put("goodsName", item.name);
        packed.put("quantity", "2");
        packed.put("unit", "袋");
        pack.goodsItems.add(packed);
        server.db.sales.packages.add(pack);
    }

    @After
    public void dropPrinter() {
        BluetoothDeviceManager.disconnect();
    }

    /** Picks the customer, the goods (and a package) in the picker and opens the order form. */
    private GoodsOutOrderActivity440 pick(GoodsOutOrderItemSelectActivity picker, String quantity, int packages) {
        ListView goods = (ListView) picker.findViewById(R.id.goods_lv);
        waitFor(() -> goods.getCount() == 2);

        click(picker.findViewById(R.id.customer_tv));
        Intent selectIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
        CustomerSelectActivity select = start(CustomerSelectActivity.class, selectIntent);
        ListView customers = (ListView) select.findViewById(R.id.customer_lv);
        waitFor(() -> customers.getCount() == 1);
        shadowOf(customers).performItemClick(0);
        shadowOf(picker).receiveResult(selectIntent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        shadowOf(goods).performItemClick(0);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.goods_quantity_et)).setText(quantity);
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));

        if (packages > 0) {
            shadowOf(goods).performItemClick(1);
            Intent sheetIntent = shadowOf(picker).getNextStartedActivityForResult().intent;
            GoodsOutPackageEditActivity sheet = start(GoodsOutPackageEditActivity.class, sheetIntent);
            for (int i = 1; i < packages; i++) {
                click(sheet.findViewById(R.id.package_increase_tv));
            }
            click(sheet.findViewById(R.id.confirm_btn));
            shadowOf(picker).receiveResult(sheetIntent, shadowOf(sheet).getResultCode(), shadowOf(sheet).getResultIntent());
        }
        click(picker.findViewById(R.id.confirm_btn));
        GoodsOutOrderActivity440 order = start(GoodsOutOrderActivity440.class, shadowOf(picker).getNextStartedActivity());
        click(order.findViewById(R.id.sendtogglebtn));
        return order;
    }

    /** A tap, then what it posted (dialog buttons and the debounced bound clicks run from the looper). */
    private GoodsOutOrderActivity440 pick(String quantity, int packages) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GoodsOutOrderItemSelectActivity.class);
        return pick(start(GoodsOutOrderItemSelectActivity.class, intent), quantity, packages);
    }

    private void payBy(GoodsOutOrderActivity440 order, int payType) {
        android.support.v7.widget.RecyclerView types = (android.support.v7.widget.RecyclerView) order.findViewById(R.id.billType_list);
        types.measure(0, 0);
        types.layout(0, 0, 1000, 1000);
        click(types.findViewHolderForAdapterPosition(payType).itemView.findViewById(R.id.bill_type_tv));
    }

    private CustomerEndpoints.Customer addCustomer(String name, String phone, double account) {
        CustomerEndpoints.Customer customer = CustomerEndpoints.add(server.db, GlobalData.storeId, name);
        customer.screenName = phone;
        customer.account = account;
        return customer;
    }

    @Test
    public void cashOrderOfGoodsAndPackageIsSavedWithItsTotalAndTheBalanceOffset() {
        CustomerEndpoints.Customer customer = addCustomer("张三", "13900000001", -30);
        MainActivity main = tapHomeEntry("销售开单");
        GoodsOutOrderActivity440 order = pick(start(GoodsOutOrderItemSelectActivity.class, shadowOf(main).getNextStartedActivity()), "3", 2);

        assertEquals("117.50 元", text(order, R.id.totalAmount));
        click(order.findViewById(R.id.offsetToggleButton));
        payBy(order, PAY_CASH);
        assertEquals("87.50 元", text(order, R.id.topayAmount));
        ((EditText) order.findViewById(R.id.actualAmount)).setText("100");
        assertEquals("12.50 元", text(order, R.id.giveChangeAmount));
        click(order.findViewById(R.id.goodsitemsave));
        waitFor(order::isFinishing);

        SalesEndpoints.Order saved = server.db.sales.orders.get(0);
        assertEquals(0, new BigDecimal("117.50").compareTo(saved.totalAmount));
        assertEquals(1, saved.billType);
        assertEquals(0, new BigDecimal("30").compareTo(saved.offsetAmount));
        assertEquals(0, customer.account, 0.001);
        assertEquals("93", item.repertoryQuantity);
        assertEquals(GoodsOutOrderCompleteActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
        assertTrue(GoodsOutOrderConfig.selectedGoods.isEmpty());
    }

    /** A package sheet whose data is no JSON object opens with its defaults. */
    @Test
    public void packageSheetWithUnreadableDataOpensEmpty() {
        GoodsOutPackageEditActivity sheet = start(GoodsOutPackageEditActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), GoodsOutPackageEditActivity.class).putExtra("data", "春耕套餐"));
        assertEquals("", text(sheet, R.id.goods_package_name_tv));
        assertEquals("共0种商品", text(sheet, R.id.package_quantity_tv));
    }

    @Test
    public void creditOrderAddsTheBillToTheCustomersArrears() {
        CustomerEndpoints.Customer customer = addCustomer("李四", "13900000002", 20);
        GoodsOutOrderActivity440 order = pick("3", 0);
        payBy(order, PAY_FULL_CREDIT);
        assertEquals("37.50 元", text(order, R.id.creditAmount));
        click(order.findViewById(R.id.goodsitemsave));
        waitFor(order::isFinishing);

        SalesEndpoints.Order saved = server.db.sales.orders.get(0);
        assertEquals(3, saved.billType);
        assertEquals(0, new BigDecimal("37.50").compareTo(saved.creditAmount));
        assertEquals(1, saved.params.get("notifyStatus").getAsInt());
        assertEquals(57.5, customer.account, 0.001);
    }

    /** In a Shanghai store, an order whose pesticide line was deleted on the form asks no real name. */
    @Test
    public void orderWithItsPesticideLineDeletedNeedsNoRealNameInShanghai() {
        server.db.stores.get(GlobalData.storeId).province = "上海市";
        signIn();
        item.categoryName = "农药";
        addCustomer("钱七", "13900000005", 0);
        GoodsOutOrderActivity440 order = pick("3", 1);
        ListView lines = (ListView) order.findViewById(R.id.goodsitemlistview);
        click(lines.getAdapter().getView(0, null, lines).findViewById(R.id.delete_btn));
        payBy(order, PAY_CASH);
        click(order.findViewById(R.id.goodsitemsave));
        waitFor(() -> order.isFinishing() || order.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG) != null);
        assertTrue(order.isFinishing());
    }

    @Test
    public void cashBelowTheAmountDueIsRefused() {
        addCustomer("王五", "13900000003", 0);
        GoodsOutOrderActivity440 order = pick("2", 0);
        payBy(order, PAY_CASH);
        ((EditText) order.findViewById(R.id.actualAmount)).setText("20");
        click(order.findViewById(R.id.goodsitemsave));
        settle();

        assertEquals("现金结算时实收金额应大于待付金额", ShadowToast.getTextOfLatestToast());
        assertTrue(server.db.sales.orders.isEmpty());
        assertTrue(order.findViewById(R.id.goodsitemsave).isEnabled());
    }

    @Test
    public void receiptBytesReachThePrintersSocket() throws Exception {
        addCustomer("赵六", "13900000004", 0);
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(BluetoothPermissions.PERMISSIONS);
        assertTrue(BluetoothDeviceManager.connect(bluetooth.getRemoteDevice("00:11:22:33:44:55")));
        BluetoothSocket socket = BluetoothDeviceManager.getSocket();
        PipedInputStream printer = new PipedInputStream(1 << 16);
        shadowOf(socket).setOutputStream(new PipedOutputStream(printer));
        GlobalData.isPrintEnabled = true;

        GoodsOutOrderActivity440 order = pick("3", 1);
        payBy(order, PAY_CASH);
        click(order.findViewById(R.id.goodsitemsave));
        waitFor(order::isFinishing);
        Intent print = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Robolectric.buildIntentService(PrintIntentService.class, print).create().handleIntent();

        byte[] bytes = new byte[printer.available()];
        printer.read(bytes);
        String receipt = new String(bytes, Charset.forName("GBK"));
        assertTrue(receipt, receipt.contains("示例农资店销售单据"));
        assertTrue(receipt, receipt.contains("开单人:店主\n"));
        assertTrue(receipt, receipt.contains("联系方式:13800138000\n"));
        assertTrue(receipt, receipt.contains("地址:广东省广州市天河区石牌街道\n"));
        assertTrue(receipt, receipt.contains("春耕套餐"));
        assertTrue(receipt, receipt.contains("合计金额:77.50 元"));
    }

    @Test
    public void redPacketIsClaimedIntoTheWalletOnTheCompletionPage() {
        JsonObject bonus = new JsonObject();
        bonus.addProperty("bonusStreamId", 501);
        bonus.addProperty("groupId", GlobalData.groupId);
        bonus.addProperty("orderType", 1);
        bonus.addProperty("amount", 8.88);
        bonus.addProperty("status", 0);
        server.db.bonuses.add(bonus);
        GoodsOutOrderCompleteActivity complete = start(GoodsOutOrderCompleteActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GoodsOutOrderCompleteActivity.class));
        waitFor(() -> complete.findViewById(R.id.has_amount_fl).getVisibility() == View.VISIBLE);
        assertEquals("8.88元", text(complete, R.id.amount_tv));

        click(complete.findViewById(R.id.receive_to_wallet_tv));
        waitFor(() -> complete.findViewById(R.id.received_tv).getVisibility() == View.VISIBLE);
        assertEquals(1, bonus.get("status").getAsInt());
        assertEquals(8.88, server.db.wallets.get(GlobalData.groupId), 0.001);
    }
}
