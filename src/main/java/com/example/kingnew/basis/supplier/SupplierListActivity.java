/*
 * Lists the store's suppliers in a RecyclerView fed by SupplierListAdapter, loaded from
 * user/get-store-suppliers-with-app. The add button and a row click both open SupplierAddActivity
 * under REQUEST_EDIT: a new supplier with comeFromList, an existing one with its supplierId. A
 * RESULT_OK from that screen reloads the whole list. The enable action in a row's menu flips the
 * supplier's status between 1 and 0 on the server, and on success updates only that row.
 */
package com.example.kingnew.basis.supplier;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.SupplierListBean;
import com.example.kingnew.myadapter.SupplierListAdapter;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The store's suppliers. A row opens the supplier for editing, its menu stops or re-enables it,
 * and "add" opens a new one; a change made there reloads the list.
 */
public class SupplierListActivity extends BaseActivity implements SupplierListAdapter.OnSupplierActionListener {

    /**
     * One request code serves both adding and editing, because both outcomes lead to the same full
     * reload.
     */
    private static final int REQUEST_EDIT = 1;

    private SupplierListAdapter adapter;
    private View noDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_list);
        noDataTv = findViewById(R.id.no_data_tv);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.add_btn).setOnClickListener(this);
        adapter = new SupplierListAdapter(this, true);
        // This activity receives the adapter's row clicks and menu actions through the
        // OnSupplierActionListener callbacks below.
        adapter.setOnActionListener(this);
        RecyclerView listRv = (RecyclerView) findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        listRv.setAdapter(adapter);
        loadSuppliers();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_btn) {
            startActivityForResult(new Intent(this, SupplierAddActivity.class).putExtra("comeFromList", true), REQUEST_EDIT);
        } else {
            super.onClick(v);
        }
    }

    private void loadSuppliers() {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        showLoading();
        ApiClient.request("user", "get-store-suppliers-with-app", params, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                adapter.setData(GsonUtils.fromJsonClass(response, SupplierListBean.class).getSuppliers());
                // The empty-state label follows each successful load; a failed load leaves the
                // previous rows and label as they were.
                noDataTv.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that changed nothing, leaves the list untouched and sends no
        // request.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            loadSuppliers();
        }
    }

    @Override
    public void onItemClick(SupplierListBean.SupplierItemBean item) {
        // Opening an existing supplier passes only supplierId, without comeFromList.
        startActivityForResult(new Intent(this, SupplierAddActivity.class).putExtra("supplierId", item.getSupplierId()),
                REQUEST_EDIT);
    }

    @Override
    public void onEnableClick(final SupplierListAdapter.MyViewHolder holder, final SupplierListBean.SupplierItemBean item,
                              final int position) {
        // Only status 1 counts as enabled: 1 sends 0 (stopped), while 0 or any other value sends 1
        // (enabled).
        final int status = item.getStatus() == 1 ? 0 : 1;
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("supplierId", item.getSupplierId());
        params.put("status", status);
        showLoading();
        ApiClient.request("user", "update-supplier-status-with-app", params, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                // The local item changes only after the server accepts the change, and only its
                // position is redrawn instead of reloading the list.
                item.setStatus(status);
                adapter.notifyItemChanged(position);
                showToast(status == 1 ? "已启用" : "已停用");
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
                // Closing the swipe menu sits in onLoadEnd with hiding the loading view, not in
                // onCheckedSuccess, so it is not tied to the request succeeding.
                holder.swipeMenuLayout.closeMenu();
            }
        });
    }

    @Override
    public void onContactsClick(SupplierListBean.SupplierItemBean item, int position) {
    }

    @Override
    public void onAccountingClick(SupplierListBean.SupplierItemBean item, int position) {
    }
}
