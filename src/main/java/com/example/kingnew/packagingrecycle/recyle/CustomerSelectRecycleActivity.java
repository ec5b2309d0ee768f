/*
 * Lets the user pick a customer for a quick packaging recycle from a searchable, paged list loaded
 * through a presenter. onResume, pull-to-refresh and each search text change request the first
 * page, and the scroll listener requests the next one. Results come back through
 * onCustomerPageLoaded or onLoadFailed, which read pageOffset to decide whether to replace the
 * list, append to it or step back. Tapping a row, or adding a customer in CustomerAddActivity,
 * reaches selectCustomer. That method returns the customer to the caller when launched with
 * isFromOrder, or else opens GoodsSelectRecycleActivity.
 */
package com.example.kingnew.packagingrecycle.recyle;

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
import android.widget.Button;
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
import com.example.kingnew.basis.customer.CustomerAddActivity;
import com.example.kingnew.basis.customer.CustomerOperationHelper;
import com.example.kingnew.presenterimpl.CustomerListPresenterImpl;
import com.example.kingnew.viewinterface.CustomerListView;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.myadapter.CustomerListAdapter;
import com.example.kingnew.myview.CustomSearchEditTextNew;
import com.example.kingnew.present.PresenterCustomerList;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import zn.refresh.RefreshHeaderView;
import zn.refresh.RefreshUiHandler;
import zn.text.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:包装物快速回收  选择客户 搜索列表
 */

@SuppressLint({"SetTextI18n", "InflateParams"})
public class CustomerSelectRecycleActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener, CustomerListView, CustomerListAdapter.OnCustomerSelectListener {
    @Bind(R.id.actionbar_title)
    TextView mActionBarTitle;
    @Bind(R.id.id_addcustomer)
    Button addcustomerBtn;
    @Bind(R.id.customer_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.customerlist_layout)
    LinearLayout customerlistLl;
    @Bind(R.id.search_bar_ll)
    CustomSearchEditTextNew searchBarLl;
    @Bind(R.id.frame_content_ll)
    FrameLayout frameContentLl;
    @Bind(R.id.ptr_frame_layout)
    PtrFrameLayout ptrFrameLayout;

    // Receives each page from onCustomerPageLoaded and tracks the load-more footer state, which
    // both the scroll listener and the result callbacks read.
    private CustomerListAdapter customerAdapter;

    private static final int REQUEST_CUSTOMER_ADD = 0x01;
    private PresenterCustomerList presenter;
    // Current search text, sent with every page request; it stays empty until the user types.
    private String searchKeyword = "";
    // Read from the isFromOrder extra in initData. selectCustomer uses it to choose between
    // returning a result and opening goods selection.
    private boolean fromOrder = false;
    // Row offset of the most recent page request. Refresh resets it to 0 and load-more adds
    // pageSize, giving 0, 20, 40. onCustomerPageLoaded reads it to choose between replacing and
    // appending.
    private int pageOffset = 0;
    // Rows asked for per request and the step by which load-more advances pageOffset.
    // onCustomerPageLoaded compares each page's size against it.
    private int pageSize = 20;
    // Ensures only the first onResume shows the loading indicator; later resumes reload without
    // it.
    private boolean pendingInitialForeground = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_select_recycle);
        // Binding must come before init and initViews, which attach listeners and adapters to the
        // bound fields.
        ButterKnife.bind(this);
        init();
        initData();
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (pendingInitialForeground) {
            pendingInitialForeground = false;
            showLoading();
        }
        // Every resume, the first included, requests page 0 again, which resets pageOffset and
        // replaces the shown list.
        requestCustomerList(true);
    }

    // Reached from the back button through the binder, and from the add button and search bar
    // through the listeners set in init. The search bar's id matches no case and does nothing.
    @Override
    @OnClick(R.id.back_btn)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_addcustomer:
                Intent intent = new Intent(CustomerSelectRecycleActivity.this, CustomerAddActivity.class);
                intent.putExtra("comeFromList", true);
                intent.putExtra("isFromSelect", true);
                // The new customer comes back in onActivityResult under REQUEST_CUSTOMER_ADD.
                startActivityForResult(intent, REQUEST_CUSTOMER_ADD);
                break;
            case R.id.back_btn:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    // Registered in init on the list container, frame and recycler view, where a touch drops focus
    // from the search box. Returning false lets the touch continue, so the list still scrolls.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.customerlist_layout:
            case R.id.frame_content_ll:
            case R.id.customer_rv:
            case R.id.quick_index_bar:
                searchBarLl.clearSearchFocus();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without data is ignored before the request code is checked.
        if (data == null) {
            return;
        }

        if (requestCode == REQUEST_CUSTOMER_ADD && resultCode == RESULT_OK) {
            // Rebuilds a customer from the extras. storeUserName fills both storeUserName and
            // customerName, so selectCustomer passes it on as customerName.
            CustomerListBean cusBean = new CustomerListBean();
            cusBean.setStoreUserName(data.getStringExtra("storeUserName"));
            cusBean.setCustomerName(data.getStringExtra("storeUserName"));
            cusBean.setCustomerId(data.getStringExtra("customerId"));
            cusBean.setScreenName(data.getStringExtra("screenName"));
            cusBean.setAccount(data.getStringExtra("accountval"));
            cusBean.setAddress(data.getStringExtra("address"));
            cusBean.setIdCardNo(data.getStringExtra("idCardNo"));
            selectCustomer(cusBean);
            CustomerOperationHelper.syncCustomerData(mContext, null);
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before finishing so it does not stay open over the previous screen.
        searchBarLl.hideKeyboard();
        finish();
    }

    @Override
    protected void onDestroy() {
        // Undoes the registration made in selectCustomer when goods selection was opened.
        DaggerApplication.activityList.remove(this);
        super.onDestroy();
    }

    private void init() {
        customerlistLl.setOnTouchListener(this);
        frameContentLl.setOnTouchListener(this);
        mRecyclerView.setOnTouchListener(this);

        addcustomerBtn.setOnClickListener(this);
        searchBarLl.setOnClickListener(this);
        // Returning false keeps the default editor-action handling after the search action clears
        // focus.
        searchBarLl.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchBarLl.clearSearchFocus();
                }

                return false;
            }
        });
        searchBarLl.addSearchTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every text change stores the keyword and reloads page 0, so each keystroke sends
                // a new request.
                searchKeyword = s.toString();

                requestCustomerList(true);
            }
        });
    }

    private void initData() {
        searchBarLl.setTextHint("输入客户姓名、拼音、电话");
        // Defaults to false when the extra is absent, giving the open-goods-selection path.
        fromOrder = getIntent().getBooleanExtra("isFromOrder", false);
        presenter = new CustomerListPresenterImpl(mContext);
        presenter.setView(this);
    }

    private void initViews() {
        customerAdapter = new CustomerListAdapter(mContext);
        customerAdapter.setOnCustomerSelectListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(mContext);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(customerAdapter);

        ptrFrameLayout.setHeaderView(new RefreshHeaderView(this));
        ptrFrameLayout.addPtrUIHandler(new RefreshUiHandler(this, ptrFrameLayout));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mRecyclerView is scrolled to its top; the check
                // uses the recycler view rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                requestCustomerList(true);
            }
        });

        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {

            @Override
            public void onLoadNextPage(View view) {
                super.onLoadNextPage(view);

                LoadMoreFooter.LoadState footerState = customerAdapter.getFooterState(mContext);
                // TheEnd stops paging after an empty page, and Loading stops a second request
                // while one is running.
                if (footerState == LoadMoreFooter.LoadState.TheEnd) return;
                if (footerState == LoadMoreFooter.LoadState.Loading) return;

                // The footer is set to Loading before the request, so repeated scroll callbacks
                // are ignored until onCustomerPageLoaded or onLoadFailed changes it.
                customerAdapter.setFooterState(mContext, LoadMoreFooter.LoadState.Loading);
                requestCustomerList(false);
            }
        });
    }

    /**
     * 重新请求客户数据
     */
    private void requestCustomerList(boolean isRefresh) {
        // A refresh restarts at 0. Load-more moves by pageSize from the last requested offset.
        if (isRefresh) {
            pageOffset = 0;
        } else {
            pageOffset = pageOffset + pageSize;
        }

        // Only the keyword, offset and size change between calls; the other arguments are the same
        // constants every time.
        presenter.onGetCustomerListByPage(searchKeyword, 1, 0, "", new ArrayList<String>(), pageOffset, pageSize);
    }
    
    // Runs on both success and failure, so the loading indicator and the pull-to-refresh header
    // are always stopped, even when no pull started the request.
    private void finishRefresh() {
        hideLoading();
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void onCustomerPageLoaded(boolean scatteredHidden, long customerCount, double totalBalance, double totalArrears, List<CustomerListBean> customerList) {
        finishRefresh();

        // An empty page at offset 0 shows the no-data image. An empty later page marks the footer
        // TheEnd, which ends load-more.
        if (CollectionUtil.isEmptyCollection(customerList)) {
            if (pageOffset == 0) {
                noDataIv.setVisibility(View.VISIBLE);
                mRecyclerView.setVisibility(View.GONE);
            } else {
                customerAdapter.setFooterState(mContext, LoadMoreFooter.LoadState.TheEnd);
            }
        } else {
            if (pageOffset == 0) {
                mRecyclerView.setVisibility(View.VISIBLE);
                noDataIv.setVisibility(View.GONE);
                customerAdapter.setData(customerList);
            } else {
                customerAdapter.addData(customerList);
            }

            // Any non-empty page of up to pageSize rows leaves the footer Normal, even a short
            // one. For example, 7 of 20 rows keeps load-more on, the next request at offset 20
            // comes back empty, and that sets TheEnd.
            if (customerList.size() > 0 && customerList.size() <= pageSize) {
                customerAdapter.setFooterState(mContext, LoadMoreFooter.LoadState.Normal);
            } else {
                customerAdapter.setFooterState(mContext, LoadMoreFooter.LoadState.TheEnd);
            }
        }
    }

    // The list reaches this screen only through onCustomerPageLoaded and onLoadFailed; this and
    // the other empty callbacks do nothing here.
    @Override
    public void showCustomerList(List<CustomerListBean> customerList) {
    }

    @Override
    public void onCustomerSaved(CustomerListBean customer) {
    }

    @Override
    public void onStatusModified(CustomerListBean customer, int status, int position) {
    }

    @Override
    public void onAddFailed(String error) {
    }

    @Override
    public void onLoadFailed(String error) {
        finishRefresh();
        // A failed load-more steps the offset back, e.g. 40 to 20, and restores the Normal footer
        // so the next scroll requests the same page again. A failed refresh leaves the offset at 0
        // and the list as it was.
        if (pageOffset > 0) {
            pageOffset = pageOffset - pageSize;
            customerAdapter.setFooterState(mContext, LoadMoreFooter.LoadState.Normal);
        }
    }

    @Override
    public void onModifyFailed(String error) {
    }

    @Override
    public void selectCustomer(CustomerListBean customer) {
        Intent intent;

        // The same customer name and id extras go either back to the caller or on to goods
        // selection.
        if (fromOrder) {
            intent = new Intent();
        } else {
            intent = new Intent(mContext, GoodsSelectRecycleActivity.class);
        }
        
        intent.putExtra("customerName", customer.getCustomerName());
        intent.putExtra("customerId", customer.getCustomerId());

        if (fromOrder) {
            setResult(RESULT_OK, intent);
            // Finishing right after setResult returns the chosen customer to the activity that
            // started this one.
            finish();
        } else {
            startActivity(intent);
            // Registers this activity in DaggerApplication.activityList after opening goods
            // selection; onDestroy removes it.
            DaggerApplication.activityList.add(this);
        }
    }
}
