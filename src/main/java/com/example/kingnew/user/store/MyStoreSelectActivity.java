/*
 * Lists every store in GlobalData.storeList except the current one, and shows a no-data view when
 * none remain. When the launching intent sets isSelectCustomerImported, tapping a store sends the
 * current store id and the tapped store id to the import request. Only a successful import toasts
 * the imported count, sets RESULT_OK and closes the screen. Without that extra, taps do nothing.
 */
package com.example.kingnew.user.store;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's other stores; with isSelectCustomerImported a tap copies that store's customers
 * into the current store and returns RESULT_OK.
 */
public class MyStoreSelectActivity extends BaseActivity {

    /**
     * Holds the listed stores in the same order as the names given to the ArrayAdapter, so a list
     * position indexes both.
     */
    private final List<UserLoginBean.StoresBean> stores = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_select);
        findViewById(R.id.back_btn).setOnClickListener(this);
        List<String> names = new ArrayList<>();
        // A null store list gives an empty screen with the no-data view rather than an error.
        if (GlobalData.storeList != null) {
            for (UserLoginBean.StoresBean store : GlobalData.storeList) {
                if (!store.getStoreId().equals(GlobalData.storeId)) {
                    stores.add(store);
                    names.add(store.getStoreName());
                }
            }
        }
        findViewById(R.id.no_data_tv).setVisibility(stores.isEmpty() ? View.VISIBLE : View.GONE);
        ListView storesLv = (ListView) findViewById(R.id.stores_lv);
        storesLv.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        storesLv.setOnItemClickListener((parent, view, position, id) -> {
            // The extra is read when the tap happens and defaults to false, so a screen opened
            // without it only shows the stores.
            if (getIntent().getBooleanExtra("isSelectCustomerImported", false)) {
                importCustomers(stores.get(position));
            }
        });
    }

    private void importCustomers(UserLoginBean.StoresBean from) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("fromStoreId", from.getStoreId());
        showLoading();
        ApiClient.request("user", "import-store-customers-with-app", params, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                showToast("已导入" + GsonUtils.fromJsonClass(response, JsonObject.class).get("count") + "位客户");
                // RESULT_OK is set only here, so the caller can tell a finished import from a back
                // press.
                setResult(RESULT_OK);
                finish();
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }
}
