/*
 * Shows the store's recycle orders in pages of 20, under date headers. loadOrders asks for page
 * pageNo. Its answer either replaces everything (page 1, which also shows the total recycle
 * amount) or appends to the adapter, while orders mirrors the rows so a tapped position maps back
 * to its order id. A scroll near the end loads the next page only while the footer is Normal, and
 * a page shorter than 20 sets the footer to TheEnd. A tap fetches the detail into a dialog, and
 * revoking from it reloads from page 1.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ca.barrenechea.widget.recyclerview.decoration.f;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.javabean.PackRecycleOrderListBean;
import com.example.kingnew.myadapter.PackHandleOrderListAdapter;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CodeAnswerListener;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;
import com.example.kingnew.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The store's recycle orders, revoked ones included and stamped, by day under sticky date headers,
 * with the amount of those not revoked. A tap shows the order's detail, from which it can be
 * revoked.
 */
public class PackRecycleOrderListActivity extends BaseActivity {

    /**
     * Sent as the page size and compared with each page's length to decide whether more pages
     * remain.
     */
    private static final int PAGE_SIZE = 20;

    private TextView accountNumTv;
    private View noDataIv;
    private RecyclerView orderRv;
    private PackHandleOrderListAdapter adapter;
    /**
     * Holds every loaded order in row order; it is cleared only when page 1 arrives, so adapter
     * positions index into it.
     */
    private final List<PackRecycleOrderListBean.ContentBean> orders = new ArrayList<>();
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_recycle_order_list);
        findViewById(R.id.back_btn).setOnClickListener(this);
        accountNumTv = (TextView) findViewById(R.id.account_num_tv);
        noDataIv = findViewById(R.id.no_data_iv);
        orderRv = (RecyclerView) findViewById(R.id.order_rv);
        adapter = new PackHandleOrderListAdapter(mContext);
        orderRv.setLayoutManager(new LinearLayoutManager(mContext));
        orderRv.setAdapter(adapter);
        orderRv.addItemDecoration(new f(adapter));
        adapter.setOnItemClickListener((position, data) -> showDetail(orders.get(position).getRecycleOrderId()));
        orderRv.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                // Checking and then setting Loading before the request keeps repeated scroll
                // events from asking for the same page twice; the next answer or a failure sets
                // the state back.
                if (adapter.getLoadState(mContext) == LoadMoreFooter.LoadState.Normal) {
                    adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Loading);
                    loadOrders(false);
                }
            }
        });
        showLoading();
        loadOrders(true);
    }

    private void loadOrders(boolean reset) {
        // pageNo moves before the answer arrives, so onOk and showOrders read it as the page being
        // answered; e.g. after pages 1 and 2, a scroll asks for 3, and a failure puts it back to
        // 2.
        pageNo = reset ? 1 : pageNo + 1;
        ApiClient.recycleApi.getRecycleList(GlobalData.storeId, 0L, 0L, "", pageNo, PAGE_SIZE, 0L, 0L, 1, 1,
                new Answer() {
                    @Override
                    public void onOk(JSONObject json) {
                        PackRecycleOrderListBean page = GsonUtils.fromJsonClass(json.optString("data"), PackRecycleOrderListBean.class);
                        // Page 1 empties orders before showOrders appends to it, so a reload after
                        // a revoke starts fresh rather than doubling rows.
                        if (pageNo == 1) {
                            accountNumTv.setText(StringUtil.formatAmount(page.getTotalRecycleAmount()) + " 元");
                            orders.clear();
                        }
                        showOrders(page.getContent());
                    }

                    @Override
                    protected void onLoadEnd() {
                        hideLoading();
                    }

                    /** A page that failed is asked for again by the next load. */
                    @Override
                    protected void onFailed(String message) {
                        // Only pages after the first are stepped back; a failed first page stays
                        // at 1.
                        if (pageNo > 1) {
                            pageNo--;
                        }
                        adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
                        super.onFailed(message);
                    }
                });
    }

    private void showOrders(List<PackRecycleOrderListBean.ContentBean> page) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (PackRecycleOrderListBean.ContentBean order : page) {
            Map<String, Object> row = new HashMap<>();
            // orderDate must be at least 10 characters long; its first 10 become the row's date, a
            // value that rows of one day share.
            row.put("date", order.getOrderDate().substring(0, 10));
            // orderStatus 2 marks a revoked order and gets the revoked stamp; others get a blank
            // image.
            row.put("show_pic", order.getOrderStatus() == 2 ? R.drawable.yichexiao : R.drawable.kongbai);
            row.put("customerName", order.getCustomerName());
            row.put("totalAmount", StringUtil.formatAmount(order.getTotalAmount()) + " 元");
            row.put("goodsInfo", order.getGoodsName());
            rows.add(row);
        }
        orders.addAll(page);
        if (pageNo == 1) {
            adapter.setData(rows);
        } else {
            adapter.addData(rows);
        }
        noDataIv.setVisibility(orders.isEmpty() ? View.VISIBLE : View.GONE);
        // E.g. with 45 orders, pages of 20, 20 and 5 arrive and the third sets TheEnd; with
        // exactly 40, the third request returns 0 rows and ends paging.
        adapter.setLoadState(mContext, page.size() < PAGE_SIZE ? LoadMoreFooter.LoadState.TheEnd : LoadMoreFooter.LoadState.Normal);
    }

    /** The order's lines, total and remark, with the button that revokes it while it stands. */
    private void showDetail(long recycleOrderId) {
        showLoading();
        ApiClient.recycleApi.getRecycleDetail(recycleOrderId, GlobalData.storeId, new Answer() {
            @Override
            public void onOk(JSONObject json) {
                PackRecycleOrderListBean.ContentBean order = GsonUtils.fromJsonClass(json.optString("data"), PackRecycleOrderListBean.ContentBean.class);
                // The text starts with the full order date, then has one blank-line separated
                // block per goods line, the total, and the remark only when it is not empty.
                StringBuilder text = new StringBuilder(order.getOrderDate());
                for (PackRecycleGoodsBean goods : order.getGoodsList()) {
                    text.append("\n\n").append(goods.getPackItemName()).append("\n")
                            .append(PackRecycleCategoryUtil.formatPropertyName(goods.getPropertyName())).append("\n")
                            .append(PackRecycleCategoryUtil.buildSummary(goods.getPrice(), goods.getQuantity(),
                                    goods.getQuantityUnit(), goods.getWeight(), goods.getWeightUnit()))
                            .append("\n金额：").append(StringUtil.formatAmount(goods.getAmount())).append(" 元");
                }
                text.append("\n\n合计：").append(StringUtil.formatAmount(order.getTotalAmount())).append(" 元");
                if (!StringUtil.isEmpty(order.getDescription())) {
                    text.append("\n备注：").append(order.getDescription());
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                        .setTitle(order.getCustomerName() + (order.getOrderStatus() == 2 ? "（已撤销）" : ""))
                        .setMessage(text).setNegativeButton("关闭", null);
                // A revoked order (status 2) gets only the close button, so it cannot be revoked
                // again from the dialog.
                if (order.getOrderStatus() != 2) {
                    builder.setPositiveButton("撤销", (dialog, which) -> revoke(order.getRecycleOrderId()));
                }
                builder.show();
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }

    private void revoke(long recycleOrderId) {
        showLoading();
        // The loading stays up while the list reloads after the revoke.
        ApiClient.recycleApi.revokeRecycle(recycleOrderId, GlobalData.storeId, new Answer() {
            @Override
            public void onOk(JSONObject json) {
                showToast("撤销成功");
                // Reloading from page 1 refreshes the total and the stamps; that load's onLoadEnd
                // hides the loading shown for the revoke.
                loadOrders(true);
            }

            @Override
            protected void onFailed(String message) {
                // This Answer has no onLoadEnd of its own, so a failed revoke must hide the
                // loading here; on success it stays up until the reload ends.
                hideLoading();
                super.onFailed(message);
            }
        });
    }

    /** A failed call shows the default text. */
    private abstract class Answer extends CodeAnswerListener {

        Answer() {
            super(mContext);
        }

        @Override
        public void onError(String error) {
            super.onError(ToastUtil.DEFAULT_ERROR_MSG);
        }
    }
}
