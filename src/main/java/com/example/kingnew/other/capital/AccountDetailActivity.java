/*
 * Shows a paged list of funds account stream entries from the "fundsaccountstream" service, ten at
 * a time. onCreate loads the first page with a progress indicator, pull-to-refresh reloads from
 * offset zero, and scrolling near the end asks for the next page. Each of these goes through
 * loadAccounts, which moves the shared startOffset before requestAccountList sends it. The
 * response callback uses startOffset to decide whether a page replaces or extends the adapter's
 * rows and sets the footer load state; on failure onPageFailed steps startOffset back, and every
 * outcome ends in onLoadFinished. Tapping an entry opens ReceiptDetatilListActivity for that
 * entry's date, and an OK result from it closes this screen as well.
 */
package com.example.kingnew.other.capital;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.AccountDetailBean;
import com.example.kingnew.myadapter.AccountDetailAdapter;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.refresh.AdapterListeners.OnItemClickListener;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.reflect.TypeToken;

import zn.refresh.RefreshHeaderView;
import zn.refresh.RefreshUiHandler;

public class AccountDetailActivity extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.list_rv)
    RecyclerView listRv;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.refresh_layout)
    PtrFrameLayout refreshLayout;

    /**
     * Request code for ReceiptDetatilListActivity; onActivityResult finishes this screen only for
     * an OK result under this code.
     */
    public static final int REQUEST_RECEIPT_LIST = 1;
    private AccountDetailAdapter adapter;
    /**
     * Holds only the most recently parsed page and is replaced on each success; the adapter keeps
     * the rows gathered so far.
     */
    private ArrayList<AccountDetailBean> accountList = new ArrayList<>();
    /**
     * Offset of the page being requested, always a multiple of PAGE_SIZE (0, 10, 20, ...). It is
     * advanced before a request and moved back after a failed one.
     */
    private int startOffset = 0;
    /**
     * Sent as "pageSize"; a page with fewer rows than this marks the end of the list.
     */
    private static final int PAGE_SIZE = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_detail);
        ButterKnife.bind(this);
        bindBackButton();
        initViews();
        loadAccounts(true, true);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_RECEIPT_LIST:
                    finish();
                    break;
            }
        }
    }

    private void bindBackButton() {
        backBtn.setOnClickListener(this);
    }

    private void initViews() {
        adapter = new AccountDetailAdapter(context);
        listRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        listRv.setItemAnimator(new DefaultItemAnimator());
        listRv.setAdapter(adapter);

        adapter.setOnItemClickListener(new OnItemClickListener<AccountDetailBean>() {
            @Override
            public void onItemClick(int position, AccountDetailBean bean) {
                Intent intent = new Intent(context, ReceiptDetatilListActivity.class);
                /**
                 * 进入ReceiptDetatilListActivity，将isFrom表明由AccountDetailActivity的哪一项跳转进来的
                 */
                intent.putExtra("isFrom", 3);
                intent.putExtra("presentMonth", bean.getDate());
                startActivityForResult(intent, REQUEST_RECEIPT_LIST);
            }
        });

        refreshLayout.setHeaderView(new RefreshHeaderView(this));
        refreshLayout.addPtrUIHandler(new RefreshUiHandler(this, refreshLayout));
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list is scrolled to its top, so the pull
                // gesture does not fight normal scrolling.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resets to offset 0 without the progress dialog, because the refresh header
                // already shows progress; onLoadFinished later closes that header.
                loadAccounts(true, false);
            }
        });

        listRv.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);
                // TheEnd means the last page has already arrived, and Loading means a request is
                // in flight; both return early so no extra or duplicate request is sent.
                LoadMoreFooter.LoadState loadState = adapter.getLoadState(context);
                if (loadState == LoadMoreFooter.LoadState.TheEnd) {
                    return;
                }
                if (loadState == LoadMoreFooter.LoadState.Loading) {
                    return;
                }
                // Loading is set before the request so that scroll events arriving while it runs
                // stop at the check above.
                adapter.setLoadState(context, LoadMoreFooter.LoadState.Loading);
                loadAccounts(false, false);
            }
        });
    }

    /**
     * With reset the offset goes to 0; otherwise it advances by PAGE_SIZE, for example from 10 to
     * 20. The change happens first because requestAccountList reads startOffset when it builds the
     * parameters.
     */
    private void loadAccounts(boolean reset, boolean showProgress) {
        if (reset) {
            startOffset = 0;
        } else {
            startOffset = startOffset + PAGE_SIZE;
        }
        if (showProgress) {
            showLoading();
        }
        requestAccountList();
    }

    private void requestAccountList() {
        Map<String, Object> map = new HashMap<>();
        map.put("groupId", GlobalData.groupId);
        map.put("start", startOffset);
        map.put("pageSize", PAGE_SIZE);
        ApiClient.request("fundsaccountstream", "get-funds-account-stream-list", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response, context);
                    // The whole response body is parsed as a JSON array of AccountDetailBean.
                    accountList = GsonUtils.fromJson(response, new TypeToken<List<AccountDetailBean>>() {}.getType());
                    if (CollectionUtil.isEmptyCollection(accountList)) {
                        // An empty first page shows the no-data image and hides the list. An empty
                        // later page means the previous page held exactly the last rows, so only
                        // the footer changes to TheEnd.
                        if (startOffset == 0) {
                            noDataIv.setVisibility(View.VISIBLE);
                            listRv.setVisibility(View.GONE);
                        } else {
                            adapter.setLoadState(context, LoadMoreFooter.LoadState.TheEnd);
                        }
                    } else {
                        if (startOffset == 0) {
                            noDataIv.setVisibility(View.GONE);
                            listRv.setVisibility(View.VISIBLE);
                            // The first page replaces the adapter's data, which also drops old
                            // rows after a pull-to-refresh; later pages are appended.
                            adapter.setData(accountList);
                        } else {
                            adapter.addData(accountList);
                        }

                        // For example, a page of 7 rows against PAGE_SIZE 10 ends paging. A full
                        // page of 10 rows leaves the footer Normal, so the next scroll requests
                        // offset plus 10.
                        if (accountList.size() < PAGE_SIZE) {
                            adapter.setLoadState(context, LoadMoreFooter.LoadState.TheEnd);
                        } else {
                            adapter.setLoadState(context, LoadMoreFooter.LoadState.Normal);
                        }
                    }
                } catch (ResponseException responseE) {
                    ToastUtil.showToast(context, responseE.getMessage());
                    onPageFailed();
                } catch (Exception e) {
                    ToastUtil.showToast(context, ToastUtil.formatErrorMessage(e.getMessage(), context, ToastUtil.DEFAULT_ERROR_MESSAGE));
                    onPageFailed();
                    e.printStackTrace();
                } finally {
                    // Runs after success and after either failure, so the progress dialog and
                    // refresh header are always cleared.
                    onLoadFinished();
                }
            }

            @Override
            public void onError(String errorMsg) {
                ToastUtil.showToast(context, errorMsg);
                onPageFailed();
                onLoadFinished();
            }
        }, false);
    }

    /** The failed page is asked for again by the next scroll. */
    private void onPageFailed() {
        // After a failed load at offset 20, the offset returns to 10, and the next
        // loadAccounts(false, ...) moves it back to 20. A failed first page leaves the offset at
        // 0.
        if (startOffset > 0) {
            startOffset = startOffset - PAGE_SIZE;
        }
        adapter.setLoadState(context, LoadMoreFooter.LoadState.Normal);
    }

    /**
     * Both calls run on every finish, even when only one of the two indicators was started.
     */
    private void onLoadFinished() {
        hideLoading();
        refreshLayout.refreshComplete();
    }
}
