/*
 * Moves stock of one item from the current store to another store in GlobalData.storeList.
 * onCreate fills otherStores, takes the receiving store from the intent or the first other store,
 * applies any choice the intent carries and loads the current store's stock. Picking an item opens
 * step 2 for a result. That result and each store change go through showChoice, which alone sets
 * toItem, the quantity and the bag mode. It enables the confirm button only when the store, the
 * sent item and the received item are all known. saveTransfer then posts the move and closes with
 * RESULT_OK.
 */
package com.example.kingnew.repertory.transfer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.AllStockBean;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.myadapter.GoodsItemAdapter;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 库存调拨: the receiving store (one of GlobalData.storeList besides the current one), the item
 * of the current store to send, then step 2 for the receiving store's item and the quantity; the
 * server moves the stock. Step 2 may also start this screen with the whole choice in its extras
 * ("selectBeanTo", "selectGoodsItemFromBean", "selectGoodsItemToBean", "quantity", "isBagSale").
 */
public class StockTransferActivity extends BaseActivity implements GoodsItemAdapter.OnStockItemSelectListener {

    private static final int REQUEST_STEP2 = 1;

    private TextView toStoreTv;
    private TextView summaryTv;
    private Button confirmBtn;
    private GoodsItemAdapter adapter;

    /**
     * Every store in GlobalData.storeList except the current one, listed by the picker dialog in
     * this order.
     */
    private final List<UserLoginBean.StoresBean> otherStores = new ArrayList<>();
    private UserLoginBean.StoresBean toStore;
    private AllStockBean fromItem;
    private AllStockBean toItem;
    /**
     * Kept as the text step 2 returned and sent unchanged; it is not parsed here.
     */
    private String quantity;
    /**
     * 1 when step 2 chose bag sale; it picks the unit shown in the summary and is sent as
     * isBagSale.
     */
    private int bagSale;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_transfer);
        toStoreTv = (TextView) findViewById(R.id.to_store_tv);
        summaryTv = (TextView) findViewById(R.id.transfer_summary_tv);
        confirmBtn = (Button) findViewById(R.id.transfer_confirm_btn);
        findViewById(R.id.id_btnback).setOnClickListener(this);
        toStoreTv.setOnClickListener(v -> pickStore());
        confirmBtn.setOnClickListener(v -> saveTransfer());

        RecyclerView goodsRv = (RecyclerView) findViewById(R.id.from_goods_rv);
        goodsRv.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GoodsItemAdapter(this);
        adapter.setOnStockItemSelectListener(this);
        goodsRv.setAdapter(adapter);

        for (UserLoginBean.StoresBean store : GlobalData.storeList) {
            if (!store.getStoreId().equals(GlobalData.storeId)) {
                otherStores.add(store);
            }
        }
        // A receiving store passed in wins; otherwise the first other store is taken. For example,
        // with stores A (current), B and C, the default is B. With no other store it stays null,
        // and no item can be picked.
        toStore = (UserLoginBean.StoresBean) getIntent().getSerializableExtra("selectBeanTo");
        if (toStore == null && !otherStores.isEmpty()) {
            toStore = otherStores.get(0);
        }
        toStoreTv.setText(toStore == null ? getString(R.string.transfer_no_store) : toStore.getStoreName());
        // Applied before loading, so a screen started with the whole choice shows it and can be
        // confirmed without picking again.
        showChoice(getIntent());
        loadStock();
    }

    private void pickStore() {
        String[] names = new String[otherStores.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = otherStores.get(i).getStoreName();
        }
        new AlertDialog.Builder(this).setItems(names, (dialog, which) -> {
            toStore = otherStores.get(which);
            toStoreTv.setText(toStore.getStoreName());
            // The received item belonged to the old store, so it is dropped. showChoice with an
            // empty intent keeps fromItem and turns the button off until step 2 is done again.
            toItem = null;
            showChoice(new Intent());
        }).show();
    }

    /** The current store's stock, from which the item to send is picked. */
    private void loadStock() {
        Map<String, Object> param = new HashMap<>();
        param.put("groupId", GlobalData.groupId);
        param.put("keywords", "");
        param.put("start", 0);
        // Only the first 100 items, with no keyword filter, are offered.
        param.put("pageSize", 100);
        ApiClient.request("goodsstocktake", "search-repertory-new-v360", param, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response, context);
                    List<AllStockBean> items = GsonUtils.fromJson(new JSONObject(response).getString("itemList"),
                            new TypeToken<List<AllStockBean>>() {
                            }.getType());
                    adapter.setData(items);
                } catch (Exception e) {
                    // A bad answer is shown through the listener's own error toast.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String errMsg) {
                ToastUtil.showToast(context, ToastUtil.getErrorMessage(errMsg, context));
            }
        });
    }

    @Override
    public void onStockItemSelected(AllStockBean stockItem) {
        // Step 2 needs the receiving store, so nothing is chosen without one.
        if (toStore == null) {
            showToast(getString(R.string.transfer_no_store));
            return;
        }
        fromItem = stockItem;
        adapter.setSelectedItemId("" + stockItem.getItemId());
        Intent intent = new Intent(this, GoodsSelectTransferStep2Activity.class);
        intent.putExtra("selectBeanTo", toStore);
        intent.putExtra("selectGoodsItemFromBean", stockItem);
        intent.putExtra("isFinishAfter", true);
        startActivityForResult(intent, REQUEST_STEP2);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled step 2, or one that returns no data, leaves the summary and the button as
        // they were.
        if (requestCode == REQUEST_STEP2 && resultCode == Activity.RESULT_OK && data != null) {
            showChoice(data);
        }
    }

    /** Takes the items and quantity that the intent carries, and shows what will be moved. */
    private void showChoice(Intent data) {
        if (data.hasExtra("selectGoodsItemFromBean")) {
            fromItem = (AllStockBean) data.getSerializableExtra("selectGoodsItemFromBean");
        }
        if (data.hasExtra("selectGoodsItemToBean")) {
            // The quantity and bag mode are read only together with the received item, so an
            // intent without it leaves all three unchanged.
            toItem = (AllStockBean) data.getSerializableExtra("selectGoodsItemToBean");
            quantity = data.getStringExtra("quantity");
            bagSale = data.getIntExtra("isBagSale", 0);
        }
        boolean ready = fromItem != null && toItem != null && toStore != null;
        confirmBtn.setEnabled(ready);
        // With bagSale 1 the summary names fromItem's bulk unit, and otherwise its primary unit;
        // both units come from the sent item, not the received one.
        summaryTv.setText(ready ? getString(R.string.transfer_summary, fromItem.getName(), quantity,
                bagSale == 1 ? fromItem.getBulkUnit() : fromItem.getPrimaryUnit(), toStore.getStoreName(), toItem.getName())
                : getString(R.string.transfer_pick_goods));
    }

    private void saveTransfer() {
        // Reached only through the confirm button, which showChoice enables only when toStore,
        // fromItem and toItem are set, so none of them is null here.
        showLoadingDialog();
        Map<String, Object> param = new HashMap<>();
        param.put("fromGroupId", GlobalData.groupId);
        // The stores are sent by group id: the current GlobalData.groupId and the receiving
        // store's own.
        param.put("toGroupId", toStore.getGroupId());
        param.put("fromItemId", fromItem.getItemId());
        param.put("toItemId", toItem.getItemId());
        param.put("quantity", quantity);
        param.put("isBagSale", bagSale);
        ApiClient.request("stocktransfer", "add-stock-transfer", param, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                // The answer's body is not read; passing the check is enough to report success and
                // close.
                showToast(getString(R.string.transfer_done));
                setResult(Activity.RESULT_OK);
                finish();
            }

            @Override
            protected void onLoadEnd() {
                dismissLoadingDialog();
            }
        });
    }
}
