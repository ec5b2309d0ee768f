/*
 * Shows a store's sales for a chosen date range as one list row per entry of the answer's list
 * array, with a totals line above. onViewCreated queries today on first show, or the range already
 * held otherwise. queryByTimeRange posts the request to the report module and fills the list when
 * the answer returns. Subclasses such as GoodsFragment change only the action name and the row and
 * total texts, so the request, the list and the handling of stale answers are shared.
 */
package com.example.kingnew.report.operationstate;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.DateUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 客户交易统计: the store's sales of the chosen days by customer (report/get-customer-statistics),
 * with the totals of the range on top.
 */
public class CustomerFragment extends OperationStatementFragment {

    private TextView totalTv;
    private ArrayAdapter<String> rowsAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_operation_statement, container, false);
        totalTv = (TextView) view.findViewById(R.id.report_total_tv);
        ListView listView = (ListView) view.findViewById(R.id.report_lv);
        // While the adapter is empty, as before the first answer or after a range with no rows,
        // the list shows report_empty_tv instead.
        listView.setEmptyView(view.findViewById(R.id.report_empty_tv));
        rowsAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(rowsAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A startTime of 0 means no range was chosen yet, so today is selected; otherwise the
        // range held in startTime and finishTime is queried again.
        if (startTime == 0) {
            selectToday();
        } else {
            queryByTimeRange(startTime, finishTime);
        }
    }

    /** The action of report that answers this page's rows. */
    protected String action() {
        return "get-customer-statistics";
    }

    protected String rowText(JSONObject row) {
        return getString(R.string.report_customer_row, row.optString("customerName"), row.optInt("orderCount"),
                StringUtil.formatAmount(row.optString("totalAmount")), StringUtil.formatAmount(row.optString("creditAmount")));
    }

    protected String totalText(JSONObject answer) {
        return getString(R.string.report_customer_total, StringUtil.formatAmount(answer.optString("totalAmount")),
                answer.optInt("orderCount"), answer.optInt("customerCount"));
    }

    /** The number of the newest query; only its answer is shown. */
    private int lastQuery;

    @Override
    public void queryByTimeRange(long startTime, long finishTime) {
        super.queryByTimeRange(startTime, finishTime);
        // Before onCreateView has run there are no views to fill, so no request is sent;
        // onViewCreated queries the held range later.
        if (totalTv == null) {
            return;
        }
        hideTimeSelector();
        showActivityProgress();
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", GlobalData.groupId);
        params.put("storeId", GlobalData.storeId);
        params.put("startTime", DateUtil.getDayStart(startTime));
        params.put("endTime", DateUtil.getEndOfDay(finishTime));
        // Each query gets a new number, which its listener captures. Example: range A is sent as
        // query 1 and range B as query 2; when A's answer arrives, 1 differs from lastQuery 2, so
        // it is dropped and the progress stays up until B's answer.
        final int query = ++lastQuery;
        ApiClient.request("report", action(), params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                // An answer to a range that a newer query has replaced is dropped.
                if (query != lastQuery) {
                    return;
                }
                hideActivityProgress();
                // A detached fragment has no activity to show rows or toasts in, so nothing is
                // filled.
                if (!isAdded()) {
                    return;
                }
                try {
                    ResponseException.checkResponse(response, getActivity());
                    JSONObject answer = new JSONObject(response);
                    JSONArray list = answer.getJSONArray("list");
                    // Rows are built into a local list first, so a JSONException partway through
                    // leaves the previous totals and rows on screen.
                    List<String> rows = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        rows.add(rowText(list.getJSONObject(i)));
                    }
                    totalTv.setText(totalText(answer));
                    rowsAdapter.clear();
                    rowsAdapter.addAll(rows);
                } catch (ResponseException | JSONException e) {
                    // Server error answers and malformed JSON end on the same toast path as
                    // network errors; query still equals lastQuery here, so the check there
                    // passes.
                    onError(e.getMessage());
                }
            }

            @Override
            public void onError(String errMsg) {
                if (query != lastQuery) {
                    return;
                }
                hideActivityProgress();
                if (isAdded()) {
                    ToastUtil.showToast(getActivity(), ToastUtil.getErrorMessage(errMsg, getActivity()));
                }
            }
        });
    }
}
