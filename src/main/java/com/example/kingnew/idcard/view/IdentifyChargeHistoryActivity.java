/*
 * Shows the store's charge history as a paged list. onCreate binds the views, installs the
 * pull-to-refresh handler and the scroll listener, then asks for the first page. Every fetch goes
 * through requestHistory. Its callback replaces the list when isFirstPage is set, appends
 * otherwise, and advances pageIndex only when a page with rows arrives. The adapter's load state
 * is the shared gate: the scroll listener fetches only from Normal and sets Loading first, and the
 * callback sets TheEnd after a short page and Normal after a full page or a failure.
 */
package com.example.kingnew.idcard.view;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.idcard.adapter.ChargeHistoryAdapter;
import com.example.kingnew.javabean.IdentifyChargeHistoryBean;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.json.JSONException;

import zn.refresh.RefreshHeaderView;
import zn.refresh.RefreshUiHandler;

public class IdentifyChargeHistoryActivity extends BaseActivity implements View.OnClickListener{
    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.charge_history_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.swipe_refresh_widget)
    PtrFrameLayout mRefreshLayout;
    @Bind(R.id.msg_left_tv)
    TextView msgLeftTv;
    private ChargeHistoryAdapter adapter;
    /**
     * 1-based number of the next page to fetch; requestHistory rewinds it to 1 whenever
     * isFirstPage is set.
     */
    private int pageIndex = 1;
    /**
     * Rows asked for per request; a page with fewer rows than this is taken as the last one.
     */
    private int pageSize = 15;
    /**
     * When true, the next successful response replaces the adapter's rows instead of appending;
     * set by pull-to-refresh and cleared once the first page arrives.
     */
    private boolean isFirstPage = true;

    /**
     * Holds the most recently parsed response; each success overwrites it.
     */
    IdentifyChargeHistoryBean chargeHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_charge_history);
        // Must follow setContentView and come before any bound field is used, since the fields
        // stay null until it runs.
        ButterKnife.bind(this);
        // String concatenation turns a missing "shengyucishu" extra into the text null inside the
        // label rather than failing.
        msgLeftTv.setText("(剩余" + getIntent().getStringExtra("shengyucishu") + "次)");
        mRefreshLayout.setHeaderView(new RefreshHeaderView(this));
        mRefreshLayout.addPtrUIHandler(new RefreshUiHandler(this, mRefreshLayout));
        setListeners();
        setupRecyclerView();
        // isFirstPage starts true, so this call asks for page 1 and fills the list.
        requestHistory();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.id_btnback:
                    finish();
                break;
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(mContext, message);
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    private void setListeners() {
        idBtnback.setOnClickListener(this);
        mRefreshLayout.refreshComplete();
        mRefreshLayout.setPtrHandler(refreshHandler);
    }

    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new ChargeHistoryAdapter();
        mRecyclerView.setAdapter(adapter);

        // Every branch of the request callback calls dismissLoadingDialog, so this dialog closes
        // whether the first load succeeds or fails.
        showLoadingDialog();
        mRecyclerView.addOnScrollListener(loadMoreListener);
    }

    private void requestHistory() {
        if (isFirstPage) {
            pageIndex = 1;
        }
        // The listener's methods run when the request finishes, and pageIndex advances only inside
        // them.
        ApiClient.idCardScanApi.getChargeHistory(GlobalData.storeId,pageIndex,pageSize, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A rejected response throws ResponseException here, so the list and
                    // pageIndex stay untouched and the same page is asked for again.
                    ResponseException.checkResponse(response, mContext);
                    chargeHistory = GsonUtils.fromJsonClass(response, IdentifyChargeHistoryBean.class);
                    Log.e("asd", chargeHistory.toString());
                    if (isFirstPage) {
                        // An empty first page shows the no-data image and hides the list;
                        // pageIndex stays 1 because nothing was loaded.
                        if (CollectionUtil.isEmptyCollection(chargeHistory.getData().getContent())) {
                            noDataIv.setVisibility(View.VISIBLE);
                            mRecyclerView.setVisibility(View.GONE);
                        } else {
                            noDataIv.setVisibility(View.GONE);
                            mRecyclerView.setVisibility(View.VISIBLE);
                            adapter.setData(chargeHistory.getData().getContent());
                            adapter.notifyDataSetChanged();
                            // With pageSize 15, a page of 15 rows leaves the footer Normal and
                            // pageIndex becomes 2. A page of 9 rows marks TheEnd, so further
                            // scrolling fetches nothing.
                            if (chargeHistory.getData().getContent().size() < pageSize) {
                                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEnd);
                            } else {
                                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
                            }
                            pageIndex++;
                        }
                        // Cleared in both outcomes, so later responses append until a refresh sets
                        // it again.
                        isFirstPage = false;
                        mRefreshLayout.refreshComplete();
                    } else {
                        // A null list ends paging at once; an empty non-null list ends it too,
                        // because its size 0 is below pageSize.
                        if (chargeHistory.getData().getContent() != null) {
                            adapter.addData(chargeHistory.getData().getContent());
                            adapter.notifyDataSetChanged();
                            if (chargeHistory.getData().getContent().size() < pageSize) {
                                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEnd);
                            } else {
                                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
                            }
                            // After page 2 brings 15 rows this becomes 3; a failed request leaves
                            // it unchanged, so the same page is asked for again.
                            pageIndex++;
                        } else {
                            adapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEnd);
                        }
                    }
                    dismissLoadingDialog();
                } catch (ResponseException e) {
                    dismissLoadingDialog();
                    mRefreshLayout.refreshComplete();
                    adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
                    ToastUtil.showToast(mContext, e.getMessage());
                } catch (RuntimeException e) {
                    dismissLoadingDialog();
                    onError(ToastUtil.defaultErrorMessage);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                mRefreshLayout.refreshComplete();
                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
                ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(error, mContext));
            }
        });
    }

    private LoadMoreScrollListener loadMoreListener = new LoadMoreScrollListener() {
        @Override
        public void onLoadNextPage(View upView) {
            super.onLoadNextPage(upView);

            // The two early returns keep scrolling from stacking requests. Loading means a page is
            // already on its way, and TheEnd means the last page was seen.
            LoadMoreFooter.LoadState state = adapter.getLoadState(mContext);
            if (state == LoadMoreFooter.LoadState.TheEnd) {
                return;
            }
            if (state == LoadMoreFooter.LoadState.Loading) {
                return;
            }
            // Set before the call, so repeated scroll events during the request hit the Loading
            // check.
            adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Loading);
            requestHistory();
        }
    };

    private PtrHandler refreshHandler = new PtrHandler() {
        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
            // Checks mRecyclerView rather than the passed content view, so a pull starts only when
            // the list itself is at its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame) {
            // Makes requestHistory rewind pageIndex to 1 and the response replace the list rather
            // than append to it.
            isFirstPage = true;
            requestHistory();
        }
    };

}
