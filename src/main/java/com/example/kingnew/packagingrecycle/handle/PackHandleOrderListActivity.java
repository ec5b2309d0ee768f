/*
 * Shows a paged, date-grouped list of disposal orders with a total amount, search, pull-to-refresh
 * and load-more. loadOrders sends the applied filter (time range, revoked flag, search text, page)
 * to handleApi and passes the answer to showOrders, which turns it into date groups for the
 * adapter. The filter panel edits pending times that are copied to the applied ones only in
 * applyFilter; restoreFilterUi copies them back when the panel opens. A layout listener infers the
 * soft keyboard's state and reloads when it closes. A query counter drops answers to requests that
 * a newer one has replaced.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ca.barrenechea.widget.recyclerview.decoration.f;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.PackHandleOrderListBean;
import com.example.kingnew.myadapter.GroupBean;
import com.example.kingnew.myadapter.PackHandleOrderListAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.CustomSearchEditTextNew;
import com.example.kingnew.myview.CustomSelectTextView;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.refresh.AdapterListeners;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;
import com.example.kingnew.util.timearea.DataTimeSelect;
import com.example.kingnew.util.timearea.DateUtil;
import com.example.kingnew.util.timearea.TimeFormatter;
import com.umeng.a.c_2;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zn.refresh.RefreshHeaderView;
import zn.refresh.RefreshUiHandler;

/**
 * 包装物回收 - 处置单
 * 处置单列表页面
 *
 */
public class PackHandleOrderListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {

    // 订单列表概览
    @Bind(R.id.select_text_tv)
    CustomSelectTextView selectTextTv;      // 筛选按钮
    @Bind(R.id.account_text_tv)
    TextView accountTextTv;                 // 金额标题
    @Bind(R.id.account_num_tv)
    TextView accountNumTv;                  // 处置金额
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;                     // 无数据
    @Bind(R.id.goods_out_rv)
    RecyclerView mRecyclerView;             // 订单列表
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;          // 刷新
    @Bind(R.id.search_bar_et)
    CustomSearchEditTextNew searchBarEt;    // 搜索框
    @Bind(R.id.main_content_bg)
    LinearLayout mainContentBg;

    /**
     * Request codes let onActivityResult tell a return from the order detail apart from the two
     * date pickers.
     */
    final private int orderDetailRequestCode = 0x01;
    private PackHandleOrderListAdapter orderAdapter;

    final private int startTimeRequestCode = 0x02;       // 选择器 -- 开始时间
    final private int endTimeRequestCode = 0x03;
    /**
     * startTime and endTime hold the pending picker values; 0 means no bound. They only affect
     * queries once applyFilter copies them into queryStartTime and queryEndTime.
     */
    private long startTime = 0L;              // 选择 -- 开始时间
    private long endTime = 0L;                // 选择 -- 结束时间
    private long queryStartTime = 0L;         // 上次查询开始时间
    private long queryEndTime = 0L;           // 上次查询结束时间
    /**
     * Sent unchanged as the revoked filter argument of the list request; set only in applyFilter
     * from the toggle's state.
     */
    private int revokedFilterState = 0;       // 已撤销状态， 0-未选中- 1-选中
    /**
     * Written only by the global layout listener, which compares the visible window height with
     * the root view height.
     */
    private boolean keyboardVisible = false;  // 键盘是否显示， 默认未显示
    /**
     * Pages are 1-based: set to 1 on refresh, incremented before each load-more, and stepped back
     * by pageFailed when that page fails.
     */
    private int pageIndex = 1;
    private int pageSize = 10;
    /** The number of the newest list request; only its answer is shown. */
    private int lastQuery;
    /**
     * A flat copy of every shown order in arrival order. The item click listener indexes it by
     * position, and page 1 clears it.
     */
    private List<PackHandleOrderListBean.ContentBean> orders = new ArrayList<>();

    @Bind(R.id.show_revoked_btn)
    ToggleButton showRevokedBtn;            // 查看已作废订单
    @Bind(R.id.show_revoked_ll)
    RelativeLayout showRevokedLl;
    @Bind(R.id.start_time_handle_et)
    EditText startTimeHandleEt;             // 选择 -- 开始时间
    @Bind(R.id.end_time_handle_et)
    EditText endTimeHandleEt;               // 选择 -- 结束时间
    @Bind(R.id.clear_btn)
    Button clearBtn;                        // 清除
    @Bind(R.id.confirm_btn)
    Button confirmBtn;                      // 确认

    // 筛选框选择区域
    @Bind(R.id.select_pop_bg)
    LinearLayout selectPopBg;               // 筛选界面背景
    @Bind(R.id.select_pop_empty_view)
    View selectPopEmptyView;                // 空白区域

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_handle_order_list);
        ButterKnife.bind(this);
        bindListeners();
        initViews();
        initRecyclerAndRefresh();
        // 查询数据
        loadOrders(true);

    }

    /**
     * Serves two sources: the two annotated date fields and the views that bindListeners registers
     * with this class as their click listener.
     */
    @OnClick({R.id.start_time_handle_et,
            R.id.end_time_handle_et})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_text_tv: {
                // 显示选择弹出菜单
                onSelectTextClicked();
                break;
            }
            case R.id.confirm_btn: {//  筛选界面的 --  确定按钮
                // 筛选订单
                applyFilter(true);
                break;
            }
            case R.id.clear_btn: {// 筛选界面的 --  清零按钮
                // 重置筛选条件
                resetFilter();
                break;
            }
            case R.id.select_pop_empty_view: {// 筛选界面的 --  空白区域
                // 隐藏选择菜单
                hideSelectPop();
                break;
            }
            case R.id.start_time_handle_et: {// 开始时间点击,  时间选择框
                // The current pending value goes to the picker as "dateTime"; the chosen value
                // comes back through onActivityResult under startTimeRequestCode.
                Intent intent = new Intent(mContext, DataTimeSelect.class);
                intent.putExtra("dateTime", startTime);
                startActivityForResult(intent, startTimeRequestCode);
                break;
            }
            case R.id.end_time_handle_et: {//  结束时间点击, 时间选择框
                Intent intent = new Intent(mContext, DataTimeSelect.class);
                intent.putExtra("dateTime", endTime);
                startActivityForResult(intent, endTimeRequestCode);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Touching the list or refresh layout while the keyboard is up hides it. Returning false
     * leaves the event unconsumed, so scrolling and pulling still work.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.goods_out_rv:
            case R.id.ptr_frame_layout:
                if (this.keyboardVisible) {
                    searchBarEt.hideSoftInput();
                }
                break;
            case R.id.select_pop_bg:
                if (selectPopBg.getVisibility() == View.VISIBLE)
                    hideSelectPop();
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The list was disabled when an order was opened. It is re-enabled on every return,
        // including a cancel, so the screen never stays locked.
        mRecyclerView.setEnabled(true);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case orderDetailRequestCode: // 从PackHandleOrderMesActivity 成功返回, 重新刷新页面
                    showLoading();
                    loadOrders(true);
                    break;
                case startTimeRequestCode:
                    // A picked date only updates the field text and the pending time. The query is
                    // unchanged until the confirm button runs applyFilter.
                    startTimeHandleEt.setText(intent.getExtras().getString("resultymd"));
                    startTime = intent.getExtras().getLong("timelong");
                    break;
                case endTimeRequestCode:
                    endTimeHandleEt.setText(intent.getExtras().getString("resultymd"));
                    endTime = intent.getExtras().getLong("timelong");
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    protected void onPause() {
        // Hides the keyboard before leaving, so it does not stay open over another screen.
        searchBarEt.hideSoftInput();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * keyboardVisible starts false, so the first layout pass can only take the opening branch.
     */
    private void bindListeners() {
        selectTextTv.setOnClickListener(this);
        mRecyclerView.setOnTouchListener(this);
        ptrFrameLayout.setOnTouchListener(this);
        selectPopEmptyView.setOnClickListener(this);
        selectPopEmptyView.setOnTouchListener(this);

        confirmBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);

        selectPopBg.setOnClickListener(this);

        // The toggle does nothing to the query here; applyFilter reads isChecked() when confirm is
        // pressed. Only a change to checked calls c_2.c.
        showRevokedBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    c_2.c(mContext, "040901");
                }
            }
        });
        // 搜索框的监听
        searchBarEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false keeps the default handling of the search action after focus is
                // cleared.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBarEt.clearSearchFocus();
                }
                return false;
            }
        });

        // With the keyboard hidden, a clear reloads at once. With it visible, nothing happens
        // here, because the layout listener resets and reloads once the keyboard closes.
        searchBarEt.setOnClearListener(new ClearableEditText.OnClearListener() {
            @Override
            public void onClear() {
                if (!keyboardVisible) {
                    resetFilter();
                    applyFilter(false);
                }
            }
        });

        // 根据可见区域高度判断软键盘是否显示
        mainContentBg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Example: root height 1920, visible frame top 60 and bottom 1100 gives
            // heightDifference 1920 - 1040 = 880, and 880 - 60 = 820 > 150, so the keyboard counts
            // as shown. With bottom 1920 the result is 60 - 60 = 0 < 150, so it counts as hidden.
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mainContentBg.getWindowVisibleDisplayFrame(r);

                int screenHeight = mainContentBg.getRootView().getHeight();

                int statusBarHeight = r.top;

                int heightDifference = screenHeight - (r.bottom - r.top);

                // On closing, the filter is reset before applyFilter(false). The search then runs
                // with the typed text and no time bounds, because the cleared pending times of 0
                // become the applied ones. keyboardVisible is set false before the reload so this
                // branch fires once per close.
                if (keyboardVisible) {
                    if (heightDifference - statusBarHeight < 150) {
                        resetFilter();
                        String searchStr = searchBarEt.getText().toString();
                        keyboardVisible = false;
                        applyFilter(false);
                        if (TextUtils.isEmpty(searchStr)) {
                            searchBarEt.clearSearchFocus();
                        }
                    }
                } else {
                    // Opening the keyboard hides the filter panel so the two do not overlap.
                    if (heightDifference - statusBarHeight > 150) {
                        keyboardVisible = true;
                        hideSelectPop();
                    }
                }

            }
        });

    }

    /**
     * Copying the defaults into the applied range makes the first request use them. The filter
     * button is marked selected because a time filter is active from the start.
     */
    private void initViews() {
        searchBarEt.setTextHint("输入处置单位名、电话、商品名、备注");
        accountNumTv.setVisibility(View.VISIBLE);
        accountTextTv.setVisibility(View.VISIBLE);
        startTime = TimeFormatter.getDefaultStartTime();
        endTime = TimeFormatter.getDefaultEndTime();
        queryStartTime = startTime;
        queryEndTime = endTime;
        selectTextTv.setTextSelectStatus(true);
        accountTextTv.setText("近6个月" + "处置金额");
    }

    private void initRecyclerAndRefresh() {
        // 列表初始化
        orderAdapter = new PackHandleOrderListAdapter(mContext);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, OrientationHelper.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        f decoration = new f(orderAdapter);
        // The adapter gets an empty group list before it is attached, so it has data to report
        // from the first layout pass.
        orderAdapter.setGroups(new ArrayList<GroupBean>());
        mRecyclerView.setAdapter(orderAdapter);
        mRecyclerView.addItemDecoration(decoration);
        orderAdapter.setOnItemClickListener(itemClickListener);

        // 下拉刷新
        ptrFrameLayout.setHeaderView(new RefreshHeaderView(this));
        ptrFrameLayout.addPtrUIHandler(new RefreshUiHandler(this, ptrFrameLayout));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            // Pulling only starts when PtrDefaultHandler finds the RecyclerView cannot scroll
            // further up.
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadOrders(true);
            }
        });

        // 上拉加载
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                LoadMoreFooter.LoadState state = orderAdapter.getLoadState(mContext);
                // Skipping in TheEnd or Loading stops repeated scroll events from requesting past
                // the last page or sending the same page twice. Loading is set before the request
                // for that reason.
                if (state == LoadMoreFooter.LoadState.TheEnd) return;
                if (state == LoadMoreFooter.LoadState.Loading) return;
                orderAdapter.setLoadState(mContext, LoadMoreFooter.LoadState.Loading);
                loadOrders(false);
            }
        });

        // 加载动画
        showLoading();
    }

    /**
     * 获取处置单列表数据
     *
     * @param reset true -- 刷新， false -- 加载更多
     */
    private void loadOrders(boolean reset) {
        // A refresh always starts again at page 1; load-more moves to the next page.
        if (reset) {
            pageIndex = 1;
        } else {
            pageIndex++;
        }

        // 提交数据
        long startTimeTemp = queryStartTime;
        // An applied end of 0 means no end bound, so the current time is sent instead. The start
        // is sent as is, even when 0.
        long endTimeTemp = System.currentTimeMillis();
        if (queryEndTime > 0L) {
            endTimeTemp = queryEndTime;
        }

        String searchKey = searchBarEt.getText().toString();
        // Every request takes a new number and becomes the newest. If a refresh (number 5) is
        // followed by a load-more (number 6), only number 6's answer is handled.
        final int query = ++lastQuery;
        // The end time comes before the start time in this call's argument list.
        ApiClient.handleApi.getHandleOrderList(GlobalData.storeId, endTimeTemp, startTimeTemp, searchKey, pageIndex, pageSize, revokedFilterState, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                // An answer to a request that a newer query or page has replaced is dropped.
                if (query != lastQuery) {
                    return;
                }
                try {
                    // The spinner and the refresh header are stopped before parsing, so they also
                    // stop when the answer is an error.
                    finishLoading();
                    JSONObject respJson = new JSONObject(response);
                    int code = respJson.optInt("code");
                    if (code == 200) {
                        PackHandleOrderListBean bean = GsonUtils.fromJsonClass(respJson.optString("data"), PackHandleOrderListBean.class);
                        if (bean != null) {
                            // The total covers the whole query, so it is only written for page 1;
                            // later pages leave it as it is.
                            if(pageIndex == 1)
                            accountNumTv.setText(StringUtil.formatAmount((bean.getTotalHandleAmount())) + " 元");
                            // 显示数据
                            showOrders(bean.getContent());
                        }
                    } else {
                        // A missing or empty message falls back to the default error text.
                        String errorMsg = respJson.optString("message");

                        if (StringUtil.isEmpty(errorMsg)) {
                            errorMsg = ToastUtil.DEFAULT_ERROR_MSG;
                        }
                        pageFailed();
                        showToast(errorMsg);
                    }
                } catch (Exception e) {
                    // A parse or UI failure is handled like a server error: the page is rolled
                    // back and the default message is shown.
                    e.printStackTrace();
                    finishLoading();
                    pageFailed();
                    showToast(ToastUtil.DEFAULT_ERROR_MSG);
                }
            }

            @Override
            public void onError(String error) {
                // A stale failure is ignored just like a stale success, so it cannot roll back the
                // page of a newer request.
                if (query != lastQuery) {
                    return;
                }
                finishLoading();
                pageFailed();
                showToast(ToastUtil.DEFAULT_ERROR_MSG);
            }
        });

    }

    /** A page that failed is asked for again by the next load. */
    private void pageFailed() {
        // Example: a load-more moves pageIndex from 2 to 3 and fails. It goes back to 2, so the
        // next scroll asks for page 3 again. The footer returns to Normal so the scroll listener
        // will try again.
        if (pageIndex > 1) {
            pageIndex--;
        }
        orderAdapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
    }

    /**
     * 筛选按钮的点击事件, 切换筛选界面的显示
     */
    private void onSelectTextClicked() {
        // Toggles the filter panel by its current visibility.
        if (selectPopBg.getVisibility() == View.VISIBLE) {
            hideSelectPop();
        } else {
            showSelectPop();
        }
    }

    /**
     * The parameter shadows the field: it is only this page's orders, while this.orders gathers
     * every page.
     */
    private void showOrders(final List<PackHandleOrderListBean.ContentBean> orders) {
        try {
            if (CollectionUtil.isEmptyCollection(orders)) {
                // An empty page 1 swaps the list for the no-data image. An empty later page only
                // marks the end.
                if (pageIndex == 1) {
                    noDataIv.setVisibility(View.VISIBLE);
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    orderAdapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEnd);
                }
            } else {
                // Orders are grouped by consecutive runs of the same date text. Dates A, A, B give
                // two groups, A with 2 items and B with 1. A group is added to beans only once a
                // new date starts, or after the loop.
                GroupBean groupBean = new GroupBean("");
                String stampFlag = "";
                boolean firstFlag = true;
                if (pageIndex == 1)
                    this.orders.clear();
                List<GroupBean> beans = new ArrayList<>();
                for (PackHandleOrderListBean.ContentBean order : orders) {
                    Map<String, Object> map = new HashMap<>();
                    // The first ten characters of orderDate are the group key and the "date" item
                    // value. A shorter orderDate throws and is caught below.
                    String tempTime = order.getOrderDate().substring(0, 10);
                    map.put("date", tempTime);
                    // Status 2 picks the yichexiao drawable; every other status picks kongbai.
                    if (order.getOrderStatus() == 2) {
                        map.put("show_pic", R.drawable.yichexiao);
                    } else {
                        map.put("show_pic", R.drawable.kongbai);
                    }
                    map.put("customerName", order.getHandleOrgName());  // 处置单位名
                    map.put("totalAmount", StringUtil.formatAmount((order.getTotalAmount())) + " 元"); // 处置金额
                    map.put("goodsInfo", order.getGoodsName());
                    map.put("handleStatus", order.getOrderStatus());
                    this.orders.add(order);
                    if (stampFlag.equals(tempTime)) {

                    } else {
                        if (!firstFlag)
                            beans.add(groupBean);
                        groupBean = new GroupBean(tempTime);
                        stampFlag = tempTime;
                        firstFlag = false;
                    }
                    groupBean.addItem(map);
                }
                // Adds the last group, which the loop never closes.
                if (groupBean.getItemCount() > 0)
                    beans.add(groupBean);
                // Page 1 replaces all groups; later pages append theirs.
                if (pageIndex == 1) {
                    noDataIv.setVisibility(View.GONE);
                    mRecyclerView.setVisibility(View.VISIBLE);
                    orderAdapter.setGroups(beans);
                } else
                    orderAdapter.addGroups(beans);
                // Example: with pageSize 10, a page of 7 orders is taken as the last one, so
                // load-more stops. A full page of 10 leaves it enabled.
                if (orders.size() < pageSize) {
                    orderAdapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEnd);
                } else {
                    orderAdapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
                }
            }
            finishLoading();
        } catch (Exception e) {
            e.printStackTrace();
            finishLoading();
            showToast(ToastUtil.DEFAULT_ERROR_MSG);
        }
    }

    private void finishLoading() {
        hideLoading();
        ptrFrameLayout.refreshComplete();
    }

    /**
     * The position is used as an index into the flat orders list. The list is disabled until
     * onActivityResult, so a second tap cannot open another detail first.
     */
    private AdapterListeners.OnItemClickListener itemClickListener = new AdapterListeners.OnItemClickListener() {
        @Override
        public void onItemClick(int position, Object data) {
            PackHandleOrderListBean.ContentBean order = orders.get(position);
            mRecyclerView.setEnabled(false);
            Intent intent = new Intent(mContext, PackHandleOrderMesActivity.class);
            intent.putExtra("handleOrderId", order.getHandleOrderId());
            startActivityForResult(intent, orderDetailRequestCode);
        }
    };

    /**
     * 显示筛选条件界面
     */
    private void showSelectPop() {
        // The keyboard is hidden first, so the layout listener's closing branch does not hide the
        // panel again.
        searchBarEt.hideSoftInput();
        setSelectPopVisible(true);
        // 载入上次的筛选条件
        restoreFilterUi();
    }

    private void hideSelectPop() {
        setSelectPopVisible(false);
    }

    private void setSelectPopVisible(boolean visible) {
        if (visible) {
            selectPopBg.setVisibility(View.VISIBLE);
        } else {
            selectPopBg.setVisibility(View.GONE);
        }
    }

    /**
     * 筛选订单
     *
     * @param isfilterClicked true -- 由确认按钮触发， false -- 键盘收起
     */
    private void applyFilter(boolean isfilterClicked) {
        // The label is changed before validation, so it reads this way even when the filter is
        // rejected.
        accountTextTv.setText("处置金额");

        // 参数验证
        if ((endTime > 0L && startTime > endTime) ||
                (endTime == 0L && startTime > System.currentTimeMillis())) {
            // A start after the end is rejected. With no end set, a start later than now is
            // rejected. The applied range is then left as it was.
            ToastUtil.show(mContext, "处置开始日期不能大于结束日期");
            return;
        }
        // The end may be at most the start of today plus 86,400,000 ms.
        if (endTime > DateUtil.getDayStart(System.currentTimeMillis()) + 24 * 3600 * 1000L) {
            ToastUtil.show(mContext, "处置查询日期不能超过今天");
            return;
        }

        //按钮选中还原处理
        boolean isSelect = false;

        // The filter button shows as selected when any filter is set: the revoked toggle or either
        // time.
        if (showRevokedBtn.isChecked() || startTime != 0L || endTime != 0L
                ) {
            isSelect = true;
        }
        selectTextTv.setTextSelectStatus(isSelect);
        revokedFilterState = showRevokedBtn.isChecked() ? 1 : 0;
        queryStartTime = startTime;
        queryEndTime = endTime;
        // Only the confirm button closes the panel; a reload after the keyboard closes leaves it
        // as it is.
        if (isfilterClicked) hideSelectPop();

        showLoading();
        loadOrders(true);
    }


    /**
     * 重置筛选条件
     */
    private void resetFilter() {
        // Only the pending values and their UI are cleared. The applied query fields stay until
        // applyFilter copies the zeros over.
        showRevokedBtn.setChecked(false);
        startTimeHandleEt.setText("");
        startTime = 0L;
        endTimeHandleEt.setText("");
        endTime = 0L;

        selectTextTv.setTextSelectStatus(false);
    }

    /**
     * 载入上次筛选后的界面状态
     */
    private void restoreFilterUi() {
        // Discards picks that were never confirmed, so the panel always opens showing the filter
        // the list was last queried with.
        showRevokedBtn.setChecked(revokedFilterState == 1);
        if (queryStartTime > 0L) {
            startTimeHandleEt.setText(TimeFormatter.DATE_FORMAT.format(queryStartTime));
            startTime = queryStartTime;
        } else {
            startTimeHandleEt.setText("");
            startTime = 0L;
        }

        if (queryEndTime > 0L) {
            endTimeHandleEt.setText(TimeFormatter.DATE_FORMAT.format(queryEndTime));
            endTime = queryEndTime;
        } else {
            endTimeHandleEt.setText("");
            endTime = 0L;
        }
    }

}
