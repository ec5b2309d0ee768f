/*
 * Lists one calendar month of funds account receipts. onCreate titles the screen with the month
 * and wires the RecyclerView to a StreamAdapter. It then widens the given instant to the whole
 * month and loads every stream record in that range in a single request. The answer is checked,
 * parsed into StreamBean objects and handed to the adapter, with an empty-state image when there
 * are none.
 */
package com.example.kingnew.other.capital;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.f;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.StreamBean;
import com.example.kingnew.myadapter.StreamAdapter;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The receipts of one month ("presentMonth", ms of a day in it), under a header for each day.
 * "isFrom" names the screen that opened it (3: the account's stream records).
 */
public class ReceiptDetatilListActivity extends BaseActivity {

    private StreamAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receipt_detail_list);
        findViewById(R.id.back_btn).setOnClickListener(this);
        Calendar month = Calendar.getInstance();
        // Without presentMonth the current month is shown.
        month.setTimeInMillis(getIntent().getLongExtra("presentMonth", System.currentTimeMillis()));
        ((TextView) findViewById(R.id.title_tv)).setText(
                new SimpleDateFormat("yyyy年MM月", Locale.CHINA).format(month.getTime()) + getString(R.string.capital_receipt));
        adapter = new StreamAdapter(this);
        RecyclerView listRv = (RecyclerView) findViewById(R.id.list_rv);
        listRv.setLayoutManager(new LinearLayoutManager(this));
        listRv.setAdapter(adapter);
        listRv.addItemDecoration(new f(adapter));
        // Moves to day 1 at 00:00:00.000 in the device's time zone; the end is one millisecond
        // before day 1 of the next month, e.g. any day of a 30-day month gives day 1 00:00:00.000
        // through day 30 23:59:59.999. Calendar.add rolls December over into January of the next
        // year.
        month.set(month.get(Calendar.YEAR), month.get(Calendar.MONTH), 1, 0, 0, 0);
        month.set(Calendar.MILLISECOND, 0);
        long start = month.getTimeInMillis();
        month.add(Calendar.MONTH, 1);
        loadReceipts(start, month.getTimeInMillis() - 1);
    }

    private void loadReceipts(long start, long end) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", GlobalData.groupId);
        map.put("start", 0);
        // Start 0 with pageSize Integer.MAX_VALUE asks for the whole month in one request, so no
        // paging is done.
        map.put("pageSize", Integer.MAX_VALUE);
        map.put("startDate", start);
        map.put("endDate", end);
        ApiClient.request("fundsaccountstream", "get-funds-account-stream-list", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                hideLoading();
                try {
                    // A failed answer throws ResponseException here, skipping the parse and
                    // leaving the adapter's earlier data as it was.
                    ResponseException.checkResponse(response, context);
                    List<StreamBean> receipts = GsonUtils.fromJson(response, new TypeToken<List<StreamBean>>() {
                    }.getType());
                    adapter.setData(receipts);
                    findViewById(R.id.no_data_iv).setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
                } catch (ResponseException e) {
                    showToast(e.getMessage());
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
                showToast(errorMsg);
            }
        });
    }
}
