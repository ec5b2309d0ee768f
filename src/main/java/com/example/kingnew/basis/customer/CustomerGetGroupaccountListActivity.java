/*
 * Lists one customer's account records in a plain text list. onCreate fills the header from the
 * customermes extra, binds the adapter to the rows list and starts loadRecords. The server's
 * answer is turned into one formatted string per record, and the list is refreshed in place. A "no
 * data" view is shown when nothing comes back.
 */
package com.example.kingnew.basis.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.timearea.TimeFormatter;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The records of one customer's account (sales on credit, repayments), newest first.
 * Extras: customerId, customermes (JSON with customerName, screenName, address).
 */
public class CustomerGetGroupaccountListActivity extends BaseActivity {

    /**
     * This is the adapter's own backing list, so it is cleared and refilled in place and the
     * adapter is then told it changed; replacing the list object would disconnect it from the
     * adapter.
     */
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private TextView noDataTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_group_account);
        findViewById(R.id.back_btn).setOnClickListener(this);
        noDataTv = (TextView) findViewById(R.id.no_data_tv);
        // If customermes is missing or is not valid JSON, the exception is swallowed and the name
        // line keeps whatever the layout holds; the records still load from customerId.
        try {
            JSONObject customer = new JSONObject(getIntent().getStringExtra("customermes"));
            ((TextView) findViewById(R.id.customer_name_tv)).setText(customer.optString("customerName")
                    + "  " + customer.optString("screenName"));
        } catch (Exception ignored) {
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        ((ListView) findViewById(R.id.records_lv)).setAdapter(adapter);
        loadRecords();
    }

    private void loadRecords() {
        Map<String, Object> params = new HashMap<>();
        params.put("storeId", GlobalData.storeId);
        params.put("customerId", getIntent().getStringExtra("customerId"));
        showLoading();
        ApiClient.request("user", "get-customer-account-records-with-app", params, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                JsonArray records = GsonUtils.fromJsonClass(response, JsonArray.class);
                rows.clear();
                // Walking the array from its end puts the server's last record first, so records
                // [a, b, c] become rows c, b, a.
                for (int i = records.size() - 1; i >= 0; i--) {
                    JsonObject record = records.get(i).getAsJsonObject();
                    // Each row reads: formatted time, record type, amount and the balance after
                    // it, both with two decimals. For example, amount 12.5 and account -30 give
                    // "12.50 元，结余 -30.00 元". Locale.CHINA keeps the decimal point a dot on any
                    // device.
                    rows.add(TimeFormatter.formatDateTime(record.get("time").getAsLong()) + "  " + record.get("type").getAsString()
                            + String.format(Locale.CHINA, "  %.2f 元，结余 %.2f 元",
                            record.get("amount").getAsDouble(), record.get("account").getAsDouble()));
                }
                adapter.notifyDataSetChanged();
                // Checked after every load, so an empty answer shows the no-data view and a later
                // non-empty one hides it again.
                noDataTv.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }
}
