/*
 * Lets the user pay an order from receipts not yet linked to any order. The order's parameters
 * arrive as the paramsMap extra, and the amount still due is billAmount minus offsetAmount. The
 * first 50 unlinked stream records are fetched and kept in streams in the same order as the
 * multiple-choice rows, so a checked row position indexes its StreamBean. Confirming puts the
 * checked ids and their summed totalAmount into params. It then hands the order, the SMS package
 * and the print commander to ScanPaymentEditDialog.postOrder.
 */
package com.example.kingnew.other.capital;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.StreamBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.other.message.SmsHelper;
import com.example.kingnew.service.PrintIntentService;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.dialog.ScanPaymentEditDialog;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Pays an order with receipts that already reached the store's funds account: the unlinked
 * receipts are listed, the chosen ones are linked to the order ("streamIds", their sum as
 * "heMaYunAmount") and the order is posted.
 */
public class SelectReceiptActivity extends BaseActivity {

    private ListView streamLv;
    private final List<StreamBean> streams = new ArrayList<>();
    private Map<String, Object> params;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_receipt);
        params = (Map<String, Object>) getIntent().getSerializableExtra("paramsMap");
        streamLv = (ListView) findViewById(R.id.stream_lv);
        streamLv.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        // Both keys must be present in paramsMap. BigDecimal keeps the subtraction exact:
        // billAmount 100.50 and offsetAmount 20.25 give 80.25 before formatting.
        BigDecimal due = new BigDecimal(params.get("billAmount").toString()).subtract(new BigDecimal(params.get("offsetAmount").toString()));
        ((TextView) findViewById(R.id.amount_tv)).setText("待收 " + StringUtil.formatAmount(due.toString()) + " 元");
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> confirm());
        loadStreams();
    }

    private void loadStreams() {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", GlobalData.groupId);
        map.put("start", 0);
        // A single page of 50 is asked for; no later page is requested.
        map.put("pageSize", 50);
        map.put("unlinked", true);
        ApiClient.request("fundsaccountstream", "get-funds-account-stream-list", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                hideLoading();
                try {
                    ResponseException.checkResponse(body);
                    List<StreamBean> list = GsonUtils.fromJson(body, new TypeToken<List<StreamBean>>() {
                    }.getType());
                    List<String> rows = new ArrayList<>();
                    for (StreamBean stream : list) {
                        // streams and rows grow together, so list position i and streams index i
                        // hold the same record.
                        streams.add(stream);
                        rows.add(StringUtil.formatAmount(stream.getTotalAmount()) + " 元  "
                                + TimeFormatter.formatDateTime(stream.getCreateDate()));
                    }
                    streamLv.setAdapter(new ArrayAdapter<>(mContext, android.R.layout.simple_list_item_multiple_choice, rows));
                    findViewById(R.id.no_data_tv).setVisibility(rows.isEmpty() ? android.view.View.VISIBLE : android.view.View.GONE);
                } catch (ResponseException e) {
                    showToast(e.getMessage());
                } catch (JsonParseException e) {
                    showErrorMessage(e.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }

    private void confirm() {
        ArrayList<String> ids = new ArrayList<>();
        BigDecimal sum = BigDecimal.ZERO;
        SparseBooleanArray checked = streamLv.getCheckedItemPositions();
        for (int i = 0; i < streams.size(); i++) {
            // getCheckedItemPositions returns null outside a choice mode, hence the check. The sum
            // adds each totalAmount as an exact BigDecimal, e.g. 12.30 and 7.70 give 20.00.
            if (checked != null && checked.get(i)) {
                ids.add(streams.get(i).getStreamId());
                sum = sum.add(new BigDecimal(streams.get(i).getTotalAmount()));
            }
        }
        // When nothing is checked, the method stops here, before params is touched or the button
        // is disabled.
        if (ids.isEmpty()) {
            showToast("请选择收款记录");
            return;
        }
        params.put("streamIds", ids);
        params.put("heMaYunAmount", sum.toString());
        // The button stays disabled while the order posts, guarding against a second post; the
        // callback passed last to postOrder enables it again.
        findViewById(R.id.confirm_btn).setEnabled(false);
        ScanPaymentEditDialog.postOrder(this, params, (SmsHelper.SmsPackage) getIntent().getSerializableExtra("smsPackage"),
                (PrintIntentService.PrintCommander) getIntent().getSerializableExtra("commander"),
                () -> findViewById(R.id.confirm_btn).setEnabled(true));
    }
}
