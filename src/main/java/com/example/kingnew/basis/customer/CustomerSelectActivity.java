/*
 * Searches the store's customers as the user types and returns the tapped one. Every text change
 * sends a new search, and each search is numbered. Answers to older searches are dropped so a slow
 * reply cannot overwrite newer results. The shown list and the adapter's rows are kept in the same
 * order, so a tapped position maps directly to its customer.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.text.StringUtil;
import com.google.gson.reflect.TypeToken;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zn.text.SimpleTextWatcher;

/**
 * Picks a customer of the store, searched by name, pinyin or phone, and returns it as
 * "customerListBean". For an order ("isFromOrder") only enabled customers are listed.
 */
public class CustomerSelectActivity extends BaseActivity {

    /**
     * Index i here is the customer behind adapter row i. show() clears and refills both together
     * to keep them aligned.
     */
    private final List<CustomerListBean> shown = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private boolean fromOrder;
    /** The number of the newest search; only its answer is shown. */
    private int lastQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_select);
        fromOrder = getIntent().getBooleanExtra("isFromOrder", false);
        // With false, a tap sets the result but keeps the screen open, and a later tap replaces
        // the earlier result.
        final boolean finishAfterChoose = getIntent().getBooleanExtra("finishAfterChoose", true);
        findViewById(R.id.back_btn).setOnClickListener(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        ListView list = (ListView) findViewById(R.id.customer_lv);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra("customerListBean", shown.get(position)));
            if (finishAfterChoose) {
                finish();
            }
        });
        ((EditText) findViewById(R.id.search_et)).addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // No delay is applied, so each keystroke sends its own request; the query counter
                // sorts the answers out.
                loadCustomers(s.toString().trim());
            }
        });
        // The loading view is shown only for the first load; searches typed later run without it.
        showLoading();
        loadCustomers("");
    }

    private void loadCustomers(String keyword) {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("keyword", keyword);
        // 1 lists the enabled customers, 2 the stopped ones too.
        params.put("status", fromOrder ? 1 : 2);
        params.put("offset", 0);
        // Only the first page of up to 1000 matches is requested.
        params.put("pageSize", 1000);
        // Typing "a" then "ab" sends queries 1 and 2. If query 1's answer arrives after lastQuery
        // became 2, both its success and error paths are ignored.
        final int query = ++lastQuery;
        ApiClient.request("user", "get-store-customers-by-page-with-app", params, new RequestListenerWithCheck(this) {
            @Override
            public void onSuccess(String body) {
                // An answer to a keyword that a newer search has replaced is dropped.
                if (query == lastQuery) {
                    super.onSuccess(body);
                }
            }

            @Override
            public void onError(String msg) {
                if (query == lastQuery) {
                    super.onError(msg);
                }
            }

            @Override
            public void onCheckedSuccess(String body) {
                try {
                    List<CustomerListBean> list = GsonUtils.fromJson(new JSONObject(body).getString("customers"),
                            new TypeToken<List<CustomerListBean>>() {
                            }.getType());
                    show(list);
                } catch (Exception e) {
                    // A body without a "customers" array or with bad JSON is shown as an error and
                    // leaves the previous list unchanged.
                    showErrorMessage(e.getMessage());
                }
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }

    private void show(List<CustomerListBean> customers) {
        shown.clear();
        adapter.clear();
        for (CustomerListBean customer : customers) {
            shown.add(customer);
            // A positive account is arrears and is labelled 欠款; zero or negative is a balance,
            // labelled 余额 and shown without sign. For example, "35.5" gives 欠款 formatAmount(35.5),
            // and "-20" gives 余额 formatAmount(20).
            double account = StringUtil.parseDouble(customer.getAccount());
            adapter.add(customer.getCustomerName() + "  " + customer.getScreenName() + "  "
                    + (account > 0 ? "欠款 " : "余额 ") + StringUtil.formatAmount(Math.abs(account)));
        }
        findViewById(R.id.no_data_tv).setVisibility(shown.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
