/*
 * Shows a paged, searchable list of handling organisations for the current store and lets the user
 * pick one. Every load goes through loadData, which resets or advances pageNo, numbers the
 * request, and drops answers that a newer request has replaced. showList then replaces or appends
 * the adapter data and sets the footer's load state, which the scroll listener reads before it
 * asks for another page. Typing in the search bar, pull-to-refresh and a successful return from
 * the add screen all reload from page 1. Picking an item either returns it to the caller or opens
 * the pack type selection.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.javabean.HandleOrgListBean;
import com.example.kingnew.myadapter.HandleOrgAdapter;
import com.example.kingnew.myview.CustomSearchEditTextNew;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;
import com.example.kingnew.util.text.StringUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.List;

import org.json.JSONObject;

import zn.refresh.RefreshHeaderView;
import zn.refresh.RefreshUiHandler;
import zn.text.SimpleTextWatcher;

/**
 * 描    述：选择客户
 */
@SuppressLint({"SetTextI18n", "InflateParams"})
public class HandleOrgSelectActivity extends BaseActivity implements View.OnTouchListener,
        HandleOrgAdapter.OnOrgSelectListener {

    //从添加跳回来
    private static final int REQUEST_CODE = 1;
    // These views are filled by ButterKnife.bind in onCreate, so no method that touches them may
    // run before that call.
    @Bind(R.id.search_bar_ll)
    CustomSearchEditTextNew searchBarLl;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.customerlist_layout)
    LinearLayout customerlistLl;
    @Bind(R.id.actionbar_title)
    TextView mActionBarTitle;
    @Bind(R.id.customer_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.frame_content_ll)
    FrameLayout frameContentLl;
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;
    // Sent as the server-side filter with every page request; it starts empty and follows each
    // edit of the search text.
    private String searchKeyword = "";
    // Read from the launching intent in initSearchBar; onOrgSelected uses it to choose between
    // returning the pick and opening the next screen.
    private boolean isFromOrder = false;

    //列表数据
    private int pageNo = 1;
    // Used both as the requested page size and, in showList, to spot a short last page.
    private int pageSize = 20;
    private HandleOrgAdapter adapter;
    /** The number of the newest list request; only its answer is shown. */
    private int lastQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: views are bound before the listeners are attached to them, and
        // initRecyclerView creates the adapter before loadData, whose answers write to it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_org_select);
        ButterKnife.bind(this);
        bindListeners();
        initSearchBar();
        initRecyclerView();
        // Paired with hideLoading in finishRefresh, which runs on every answer that isn't dropped
        // as stale.
        showLoading();
        loadData(true);
    }

    @Override
    @OnClick({R.id.back_btn, R.id.add_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.add_btn:
                // Opened for a result so that a newly added organisation makes onActivityResult
                // reload the list.
                Intent intent = new Intent(this, HandleOrgAddActivity.class);
                intent.putExtra("comeFromList", true);
                intent.putExtra("isFromSelect", true);
                startActivityForResult(intent, REQUEST_CODE);
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {

        // A touch on the list or its containers only hides the keyboard; returning false leaves
        // the event to the view, so scrolling and item taps still work.
        int id = view.getId();
        if (id == R.id.customer_rv || id == R.id.customerlist_layout || id == R.id.frame_content_ll) {
            searchBarLl.hideKeyboard();
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no result intent the method returns even on RESULT_OK, so the add screen has to
        // send an intent back for the list to reload.
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE:
                if (resultCode == RESULT_OK) {
                    loadData(true);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        searchBarLl.clearSearchFocus();
        finish();
    }

    @Override
    protected void onDestroy() {
        // onOrgSelected adds this activity to activityList when it moves on; removing it here
        // keeps the list from holding a destroyed activity.
        DaggerApplication.activityList.remove(this);
        super.onDestroy();
    }

    private void bindListeners() {
        customerlistLl.setOnTouchListener(this);
        frameContentLl.setOnTouchListener(this);
        mRecyclerView.setOnTouchListener(this);
        searchBarLl.setOnClickListener(this);
        searchBarLl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The search key only hides the keyboard; the search itself is already sent by the
                // text watcher below.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBarLl.hideKeyboard();
                }
                return false;
            }
        });

        searchBarLl.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit starts a new page-1 request. When typing "ab" sends queries 4 and 5
                // and query 4's answer arrives last, 4 != lastQuery 5 and that answer is dropped,
                // so the list always matches the current text.
                searchKeyword = s.toString();
                loadData(true);
            }
        });
    }


    private void initSearchBar() {
        searchBarLl.setTextHint("输入客户姓名、拼音、电话");
        isFromOrder = getIntent().getBooleanExtra("isFromOrder", false);
    }

    private void initRecyclerView() {
        adapter = new HandleOrgAdapter(mContext);
        adapter.setOnOrgSelectListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
        //上拉下拉刷新
        final RefreshHeaderView header = new RefreshHeaderView(this);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(new RefreshUiHandler(this, ptrFrameLayout));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-to-refresh starts only when the recycler view cannot scroll further up,
                // that is, when it is at its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadData(true);
            }
        });

        //加载更多
        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadNextPage(View loadingView) {
                super.onLoadNextPage(loadingView);
                // The footer state keeps requests from piling up: nothing is fetched after the
                // last page (TheEnd) or while a page is in flight (Loading). Setting Loading
                // before loadData blocks further scroll events from asking again.
                LoadMoreFooter.LoadState loadState = adapter.getLoadState(mContext);
                if (loadState == LoadMoreFooter.LoadState.TheEnd) {
                    return;
                }
                if (loadState == LoadMoreFooter.LoadState.Loading) {
                    return;
                }
                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Loading);
                loadData(false);
            }
        });
    }


    // pageNo changes before the request goes out, so a failed page is undone in pageFailed;
    // clean=true always restarts at page 1.
    private void loadData(final boolean clean) {
        if (clean) {
            pageNo = 1;
        } else {
            pageNo++;
        }
        // The counter is raised and captured before sending, so each callback can compare its own
        // number with the newest one.
        final int query = ++lastQuery;
        ApiClient.handleOrgApi.getStoreHandles(GlobalData.storeId, searchKeyword, pageNo, pageSize,
                1, new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String response) {
                        // An answer to a request that a newer search, refresh or page has replaced
                        // is dropped.
                        if (query != lastQuery) {
                            return;
                        }
                        try {
                            // Runs first so that the loading indicator and pull header stop on
                            // every path, including a response that fails to parse.
                            finishRefresh();
                            JSONObject obj = new JSONObject(response);
                            int status = obj.optInt("code");
                            // Only code 200 counts as success; any other code shows the server's
                            // message, or the default one when it is empty.
                            if (status == 200) {
                                String data = obj.optString("data");
                                // Any exception while parsing or showing goes to the catch below,
                                // which treats the page as failed.
                                HandleOrgListBean dataBean = GsonUtils.fromJsonClass(data, HandleOrgListBean.class);
                                showList(dataBean.getContent(), dataBean.getTotal());
                            } else {
                                String message = obj.optString("message");
                                message = StringUtil.isEmpty(message) ? ToastUtil.DEFAULT_ERROR_MSG : obj.optString("message");
                                pageFailed();
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finishRefresh();
                            pageFailed();
                            showToast(ToastUtil.DEFAULT_ERROR_MSG);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        if (query != lastQuery) {
                            return;
                        }
                        finishRefresh();
                        pageFailed();
                        showToast(ToastUtil.DEFAULT_ERROR_MSG);
                    }
                });
    }

    /** A page that failed is asked for again by the next load. */
    private void pageFailed() {
        // After a failed page 3, pageNo drops back to 2, so the next scroll asks for page 3 again;
        // a failed page 1 leaves pageNo at 1. Resetting the state to Normal lets the scroll
        // listener try again.
        if (pageNo > 1) {
            pageNo--;
        }
        adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
    }

    private void showList(List<HandleOrgListBean.ContentBean> data, int total) {
        // An empty first page shows the no-data image; an empty later page only marks the list as
        // finished.
        if (CollectionUtil.isEmptyCollection(data)) {
            if (pageNo == 1) {
                noDataIv.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEnd);
            }
        } else {
            // Page 1 replaces the adapter data and makes the list visible again after an empty
            // search; later pages append.
            if (pageNo == 1) {
                mRecyclerView.setVisibility(View.VISIBLE);
                noDataIv.setVisibility(View.GONE);
                adapter.setData(data);
            } else {
                adapter.addData(data);
            }
            //是否加载到底
            if (data.size() < pageSize && adapter.getDataCount() >= total) {
                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEnd);
            } else {
                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
            }
        }
    }

    private void finishRefresh() {
        hideLoading();
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void onOrgSelected(HandleOrgListBean.ContentBean orgBean) {
        Intent intent;
        // The name and id go either to the pack type screen as its starting data or back to the
        // caller as the result.
        if (!isFromOrder) {
            intent = new Intent(mContext, HandlePackTypeSelectActivity.class);
        } else {
            intent = new Intent();
        }
        intent.putExtra("handleOrgName", orgBean.getHandleOrgName());
        intent.putExtra("handleOrgId", orgBean.getHandleOrgId());

        if (!isFromOrder) {
            startActivity(intent);
            // The activity stays open behind the next screen and is tracked in activityList until
            // onDestroy removes it.
            DaggerApplication.activityList.add(this);
        } else {
            setResult(RESULT_OK, intent);
            finish();
        }
    }
}
