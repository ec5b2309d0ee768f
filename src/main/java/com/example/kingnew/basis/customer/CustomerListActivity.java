/*
 * Shows a pageable, searchable and filterable customer list, with running balance and arrears
 * totals, and opens the detail, account, points and import screens for each customer. Requests go
 * through the presenter, which calls back into the view methods here (page loaded, status changed,
 * saved, failed); every callback first ends the loading dialog and the pull-to-refresh header. The
 * confirmed filter fields and pageOffset are the state that loadCustomers turns into a request,
 * and the callbacks use pageOffset to decide whether to replace or append the list. The filter
 * popup edits its controls freely, but only the confirm button copies them into the filter fields,
 * and closing the popup puts the controls back to the confirmed values. Identity checks depend on
 * a token and a remaining-use count that are fetched at start-up.
 */
package com.example.kingnew.basis.customer;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.presenterimpl.CustomerListPresenterImpl;
import com.example.kingnew.viewinterface.CustomerListView;
import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.idcard.view.IdentifyChargeActivity;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.myadapter.CustomerListAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.CustomSearchEditTextNew;
import com.example.kingnew.myview.SwipeMenuLayout;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.present.PresenterCustomerList;
import com.example.kingnew.user.aboutuser.CreateNewUserActivityStep1;
import com.example.kingnew.user.store.MyStoreSelectActivity;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.CommonUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.CommonDialogFullScreen;
import com.example.kingnew.util.dialog.IdentifyDialogFragment;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import zn.refresh.RefreshHeaderView;
import zn.refresh.RefreshUiHandler;

/**
 * The activity is its own listener for clicks, touches, toggle changes, presenter results, adapter
 * row actions, dialog buttons and identify success, so one instance routes every event through the
 * switch statements below.
 */
@SuppressLint({"SetTextI18n", "InflateParams"})
public class CustomerListActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, CustomerListView, CustomerListAdapter.CustomerItemListener,
        CommonDialog.OnDialogButtonListener, IdentifyDialogFragment.OnIdentifySuccessListener {

    // Request codes tell apart the results in onActivityResult.
    private static final int REQUEST_ADD_CUSTOMER = 1;
    private static final int REQUEST_GROUP_ACCOUNT = 2;
    private static final int REQUEST_RETURN_ACCOUNT = 3;
    private static final int REQUEST_CUSTOMER_MESSAGE = 4;
    // This code has no case in onActivityResult, so returning from the points screen does not
    // reload the list.
    private static final int REQUEST_POINTS = 5;
    private static final int REQUEST_STORE_SELECT = 6;
    private static final int REQUEST_PLANT_CROP = 7;

    // Serves both as the step between page offsets and as the end-of-list test: a page that comes
    // back with fewer than 20 rows marks the list as complete.
    private static final int PAGE_SIZE = 20;
    // initShowOrHideAnimation slides its view SLIDE_DISTANCE pixels in ANIMATION_DURATION ms.
    private static final int SLIDE_DISTANCE = 250;
    private static final int ANIMATION_DURATION = 250;

    private InputMethodManager inputMethodManager;
    private CommonDialogFullScreen fullScreenDialog;
    private CommonDialog staffNoPermissionDialog;
    private CommonDialog stopCustomerDialog;
    private IdentifyDialogFragment identifyDialog;
    private CommonDialog rechargeDialog;

    // The number of identity checks left, read from the server. It stays 0 until fetchIdentifyNum
    // succeeds, and while it is 0 an identify click opens the recharge dialog.
    private int identifyNum;
    // Holds the row whose identify dialog is open, so onIdentifySuccess can update that bean and
    // redraw its position.
    private CustomerListBean identifyCustomer;
    // filterCrops is the confirmed crop filter sent with requests, and selectedCrops is the
    // pending choice from the crop picker, which becomes confirmed only in onConfirmFilter.
    private ArrayList<String> filterCrops;
    private ArrayList<String> selectedCrops;

    // These fields are filled by the generated binder during ButterKnife.bind in onCreate; before
    // that they are null.
    @Bind(android.R.id.content) View contentRootView;
    @Bind(R.id.totalbalance) TextView totalBalance;
    @Bind(R.id.totalarrears) TextView totalArrears;
    @Bind(R.id.doubleaccounttv) LinearLayout doubleAccountTV;
    @Bind(R.id.singleaccounttv) TextView singleAccountTV;
    @Bind(R.id.back_btn) Button backBtn;
    @Bind(R.id.khaccount) TextView khaccount;
    @Bind(R.id.reminders_btn) ImageView remindersBtn;
    @Bind(R.id.id_addcustomer) Button customeradd;
    @Bind(R.id.search_et) CustomSearchEditTextNew searchEt;
    @Bind(R.id.shaixuantext) TextView shaixuantext;
    @Bind(R.id.goodsoutlistselect) LinearLayout goodsoutlistselect;
    @Bind(R.id.no_data_iv) ImageView noDataIv;
    @Bind(R.id.list_rv) RecyclerView mRecyclerView;
    @Bind(R.id.customer_list_area) FrameLayout customerListArea;
    @Bind(R.id.customerlist_layout) LinearLayout customerListLayout;
    @Bind(R.id.refresh_layout) PtrFrameLayout ptrFrameLayout;
    @Bind(R.id.scattered_customer) TextView scatteredCustomer;
    @Bind(R.id.scattered_customer_divier) View scatteredCustomerDivier;
    @Bind(R.id.account_divier) View accountDivier;
    @Bind(R.id.empty_view) View emptyView;
    @Bind(R.id.shaixuanpop) LinearLayout shaixuanPop;
    @Bind(R.id.address_keyword) EditText addressKeywordEt;
    @Bind(R.id.plant_crop_tv) TextView plantCropTv;
    @Bind(R.id.showarrears) ToggleButton showArrearsBtn;
    @Bind(R.id.showbalance) ToggleButton showBalanceBtn;
    @Bind(R.id.showstop) ToggleButton showStopBtn;
    @Bind(R.id.btn_clean) Button btnClean;
    @Bind(R.id.btn_confirm) Button btnConfirm;
    @Bind(R.id.iv_arrow) ImageView ivArrow;
    @Bind(R.id.import2_btn) TextView import2Btn;

    private CustomerListAdapter adapter;
    private PresenterCustomerList presenter;
    private List<CustomerListBean> customerList;

    private ObjectAnimator showAnimator;
    private ObjectAnimator instantShowAnimator;
    private ObjectAnimator hideAnimator;

    // The start index of the most recent page request. The value 0 makes the result callbacks
    // replace the list, and any larger value makes them append to it.
    private int pageOffset = 0;
    // Both totals are stored as positive amounts, and the balance is negated from the server's
    // value in onCustomerPageLoaded, so updateAccountTotals can test each one with "> 0".
    private double totalBalanceAmount = 0.0;
    private double totalArrearsAmount = 0.0;
    // Only the animators' end callbacks change this, so it stays at its old value while a slide is
    // running.
    private boolean isRemindersBtnShown = true;
    // Set and cleared by the global layout listener; a change from shown to hidden triggers a
    // reload.
    private boolean isKeyboardShown = false;
    private boolean scatteredCustomerHidden = false;
    private int identifyPosition = -1;
    // True while the identify dialog is open, so the keyboard the dialog brings up does not start
    // a list reload when it closes.
    private boolean isIdentifying = false;
    // The confirmed filter that loadCustomers sends. The popup's toggles can differ from these
    // values until the confirm button copies them over.
    private boolean filterShowBalance = false;
    private boolean filterShowArrears = false;
    private boolean filterShowStop = false;
    private String filterAddress = "";
    private String cachedSearchText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerlist);
        // Binding has to come first because every later step reads the bound view fields.
        ButterKnife.bind(this);
        // Registration here is paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);

        setListeners();
        // The animators have to exist before initRecyclerView adds the scroll listener that calls
        // isRunning on them.
        initShowOrHideAnimation(remindersBtn);
        // initViews creates the presenter, which loadCustomers needs just below.
        initViews();
        initRecyclerView();
        loadCustomers(true, true);
    }

    @Override
    protected void onPause() {
        // Hides the search field's keyboard before the screen leaves the foreground so it is not
        // left open over the next screen.
        searchEt.hideKeyboard();
        super.onPause();
    }

    // One dispatcher for every click listener set in setListeners, plus the crop-row click that
    // the generated binder forwards here.
    @Override
    @OnClick(R.id.plant_crop_ll)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.id_addcustomer:
                com.umeng.a.c_2.c(mContext, "080101");
                // The add screen is started for a result, so saving a customer (RESULT_OK) reloads
                // the first page.
                Intent addIntent = new Intent(mContext, CustomerAddActivity.class);
                addIntent.putExtra("comeFromList", true);
                startActivityForResult(addIntent, REQUEST_ADD_CUSTOMER);
                break;

            case R.id.goodsoutlistselect:
                // A click toggles the popup.
                if (shaixuanPop.getVisibility() == View.VISIBLE) {
                    setFilterPopupVisible(View.INVISIBLE);
                } else {
                    setFilterPopupVisible(View.VISIBLE);
                }
                break;

            case R.id.plant_crop_ll:
                // The picker starts from the confirmed crops, not from a pending choice that was
                // never confirmed.
                Intent cropIntent = new Intent(mContext, CustomerPlantCropSelectActivity.class);
                cropIntent.putStringArrayListExtra("cropsList", filterCrops);
                startActivityForResult(cropIntent, REQUEST_PLANT_CROP);
                break;

            case R.id.btn_clean:
                clearFilters();
                break;

            case R.id.btn_confirm:
                onConfirmFilter(v);
                break;

            case R.id.scattered_customer:
                // The popup is closed first, which also restores its unconfirmed controls, before
                // the confirm dialog is shown.
                if (shaixuanPop.getVisibility() == View.VISIBLE) {
                    setFilterPopupVisible(View.INVISIBLE);
                }
                showScatteredCustomerDialog();
                break;

            case R.id.reminders_btn:
                com.umeng.a.c_2.c(mContext, "080205");
                // The loading dialog and the disabled button block repeat fetches until the
                // callback calls resetRemindersButton.
                showLoadingDialog();
                remindersBtn.setEnabled(false);
                com.example.kingnew.myview.ReminderHelper.fetchReminders(mContext, () -> resetRemindersButton());
                break;

            case R.id.import2_btn:
                importCustomers();
                break;

            default:
                break;
        }
    }

    private void resetRemindersButton() {
        remindersBtn.setEnabled(true);
        hideLoadingDialog();
    }

    // The checks run in this order: a trial account gets the registration prompt, a user with
    // dialogs disabled gets a no-permission toast, and only an open VIP state reaches the store
    // picker; any other VIP state shows the VIP status dialog.
    private void importCustomers() {
        if (CommonUtil.isExperienceAccount()) {
            showTrialAccountDialog();
        } else if (!GlobalData.isDialogEnabled) {
            ToastUtil.show(mContext, "没有权限，请联系店主");
        } else if (GlobalData.vipState == VipHelper.OPEN) {
            Intent intent = new Intent(mContext, MyStoreSelectActivity.class);
            intent.putExtra("isSelectCustomerImported", true);
            startActivityForResult(intent, REQUEST_STORE_SELECT);
        } else {
            new VipHelper(mContext).showVipStatusDialog();
        }
    }

    private void showTrialAccountDialog() {
        // The dialog is built once and reused, so its text and listener are set only on the first
        // call.
        if (fullScreenDialog == null) {
            fullScreenDialog = new CommonDialogFullScreen();
            fullScreenDialog.setContent("当前为体验账号，该板块仅限正式账号查看，请点击下方注册按钮使用正式账号");
            fullScreenDialog.setRightText("注册");
            fullScreenDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    Intent intent = new Intent(mContext, CreateNewUserActivityStep1.class);
                    intent.putExtra("fromMain", true);
                    mContext.startActivity(intent);
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) { }
            });
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(), fullScreenDialog, CommonDialog.TAG);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.customer_list_area:
            case R.id.customerlist_layout:
                searchEt.hideKeyboard();
                break;

            // Consuming touches on the popup keeps them from reaching the views underneath it.
            case R.id.shaixuanpop:
                return true;

            // A touch on the empty overlay closes the popup, and closing discards any filter edits
            // that were not confirmed.
            case R.id.empty_view:
                setFilterPopupVisible(View.INVISIBLE);
                return true;

            default:
                break;
        }
        return false;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the arrears and balance toggles mutually exclusive: checking one unchecks the
        // other, and that setChecked(false) call comes back through this method with isChecked
        // false, which changes nothing more.
        switch (buttonView.getId()) {
            case R.id.showstop:
                if (isChecked) {
                    com.umeng.a.c_2.c(mContext, "080102");
                }
                showStopBtn.setChecked(isChecked);
                break;

            case R.id.showarrears:
                showArrearsBtn.setChecked(isChecked);
                if (isChecked) {
                    com.umeng.a.c_2.c(mContext, "080103");
                    if (showBalanceBtn.isChecked()) {
                        showBalanceBtn.setChecked(false);
                    }
                }
                break;

            case R.id.showbalance:
                showBalanceBtn.setChecked(isChecked);
                if (isChecked) {
                    com.umeng.a.c_2.c(mContext, "080104");
                    if (showArrearsBtn.isChecked()) {
                        showArrearsBtn.setChecked(false);
                    }
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored, so backing out of a child screen leaves the
        // list as it was.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_ADD_CUSTOMER:
                case REQUEST_GROUP_ACCOUNT:
                case REQUEST_RETURN_ACCOUNT:
                case REQUEST_CUSTOMER_MESSAGE:
                case REQUEST_STORE_SELECT:
                    // Any confirmed change from a child screen, or a finished import, reloads from
                    // offset 0 with the loading dialog.
                    checkUpdateStatus();
                    loadCustomers(true, true);
                    break;

                case REQUEST_PLANT_CROP:
                    // The returned crops go only into the pending selection; they change the
                    // request after onConfirmFilter copies them.
                    if (data.hasExtra("cropsList")) {
                        selectedCrops = data.getStringArrayListExtra("cropsList");
                        showCropNames(selectedCrops);
                    }
                    break;

                default:
                    break;
            }
        }
    }

    // Joins the crop names with "、", so ["corn", "rice"] shows "corn、rice"; a null or empty list
    // clears the label.
    private void showCropNames(ArrayList<String> crops) {
        if (CollectionUtil.isEmptyCollection(crops)) {
            plantCropTv.setText("");
            return;
        }
        StringBuilder sb = new StringBuilder();
        boolean isFirst = true;
        for (String crop : crops) {
            if (!isFirst) {
                sb.append("、");
            }
            sb.append(crop);
            isFirst = false;
        }
        plantCropTv.setText(sb.toString());
    }

    private void initViews() {
        searchEt.setTextHint("输入客户姓名、拼音、电话");
        presenter = new CustomerListPresenterImpl(mContext);
        presenter.setView(this);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        filterCrops = new ArrayList<>();
        selectedCrops = new ArrayList<>();
        // Starts the asynchronous token check and identify-count fetch. identifyNum stays 0 until
        // that finishes.
        checkTokenAndLoad();
    }

    private void initRecyclerView() {
        adapter = new CustomerListAdapter(mContext);
        adapter.setItemListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(adapter);
        // The footer starts in Normal state so that the first scroll to the bottom is allowed to
        // request more.
        adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
        // The footer's retry action runs the import flow again, with the same permission checks.
        adapter.setRetryListener(() -> retryImport());

        RefreshHeaderView header = new RefreshHeaderView(this);
        ptrFrameLayout.setHeaderView(header);
        ptrFrameLayout.addPtrUIHandler(new RefreshUiHandler(this, ptrFrameLayout));
        ptrFrameLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull refresh starts only when the RecyclerView cannot scroll further up, so
                // pulling in the middle of the list scrolls it instead.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull refresh reloads from offset 0 without the loading dialog, because the
                // header already shows progress.
                loadCustomers(true, false);
            }
        });

        mRecyclerView.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onReachBottom(View v) {
                super.onReachBottom(v);
                LoadMoreFooter.LoadState state = adapter.getLoadState(mContext);
                // Once the footer shows the end state, or while a page is still loading, reaching
                // the bottom requests nothing, which stops duplicate or past-the-end page
                // requests.
                if (state == LoadMoreFooter.LoadState.TheEndCustomerButton) return;
                if (state == LoadMoreFooter.LoadState.Loading) return;
                // The footer is set to Loading before the request so that bottom events arriving
                // in the meantime are dropped by the check above.
                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Loading);
                loadCustomers(false, false);
            }
        });

        // A second scroll listener alongside the load-more one; it only slides the reminders
        // button out of view or back in.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            static final int DIRECTION_NONE = 0;
            static final int DIRECTION_UP = 1;
            static final int DIRECTION_DOWN = 2;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll steps of 20 px or less are ignored, so small jitters do not toggle the
                // button.
                boolean scrollReady = Math.abs(dy) > 20;
                if (!scrollReady) return;

                // A positive dy means the content is moving up, which hides the button, and a
                // negative dy shows it again.
                int scrollDirection = dy > 0 ? DIRECTION_UP : DIRECTION_DOWN;
                // No new animation starts while either one runs. Because isRemindersBtnShown
                // changes only at animation end, this check is what stops a restart in the middle
                // of an animation.
                boolean shouldShow = scrollDirection == DIRECTION_DOWN
                        && !isRemindersBtnShown
                        && !showAnimator.isRunning()
                        && !hideAnimator.isRunning();

                boolean shouldHide = scrollDirection == DIRECTION_UP
                        && isRemindersBtnShown
                        && !hideAnimator.isRunning()
                        && !showAnimator.isRunning();

                if (shouldShow) {
                    showAnimator.start();
                } else if (shouldHide) {
                    hideAnimator.start();
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    private void retryImport() {
        importCustomers();
    }

    // A pull-down starts at offset 0 and each load-more adds PAGE_SIZE, so successive pages go 0,
    // 20, 40. The callbacks read pageOffset to choose between replacing and appending.
    private void loadCustomers(boolean pullDown, boolean showDialog) {
        if (pullDown) {
            pageOffset = 0;
        } else {
            pageOffset += PAGE_SIZE;
        }

        String keyword = searchEt.getText().toString();
        // The stopped toggle sends status 2, and otherwise 1 is sent.
        int status = filterShowStop ? 2 : 1;
        // 1: balance only, -1: arrears only, 0: no account filter
        int balanceFilter = filterShowBalance ? 1 : (filterShowArrears ? -1 : 0);

        if (showDialog) {
            showLoadingDialog();
        }
        // The request is asynchronous; the presenter reports back through onCustomerPageLoaded,
        // showCustomerList or onLoadFailed.
        presenter.onGetCustomerListByPage(keyword, status, balanceFilter,
                filterAddress, filterCrops, pageOffset, PAGE_SIZE);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setListeners() {
        backBtn.setOnClickListener(this);
        customeradd.setOnClickListener(this);
        goodsoutlistselect.setOnClickListener(this);
        customerListLayout.setOnTouchListener(this);
        mRecyclerView.setOnTouchListener(this);
        customerListArea.setOnTouchListener(this);
        shaixuanPop.setOnTouchListener(this);
        emptyView.setOnTouchListener(this);
        btnClean.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        showStopBtn.setOnCheckedChangeListener(this);
        showArrearsBtn.setOnCheckedChangeListener(this);
        showBalanceBtn.setOnCheckedChangeListener(this);
        scatteredCustomer.setOnClickListener(this);
        remindersBtn.setOnClickListener(this);
        import2Btn.setOnClickListener(this);

        // The address-field handler returns false, so the EditText still receives the touch and
        // takes focus.
        addressKeywordEt.setOnTouchListener((v, event) -> onAddressTouch(v, event));
        // The global layout listener runs on every layout pass of the content frame, which is how
        // a keyboard opening or closing is noticed.
        contentRootView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        searchEt.setOnClearListener(clearListener);
        searchEt.setOnFocusChangeListener(focusChangeListener);
        searchEt.setOnEditorActionListener(editorActionListener);
    }

    // Returns false so that this touch callback does not consume the event.
    private boolean onAddressTouch(View v, MotionEvent event) {
        com.umeng.a.c_2.c(mContext, "080105");
        return false;
    }

    // Detects the soft keyboard closing and reloads the list once it is hidden
    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            // Example: a root 1920 px tall with a visible frame from top 60 to bottom 1920 gives a
            // heightDiff of 60 and 60 - 60 = 0, which counts as no keyboard; if the frame bottom
            // moves to 1120, heightDiff is 860 and 860 - 60 = 800, which is over 150, so the
            // keyboard counts as shown.
            Rect r = new Rect();
            contentRootView.getWindowVisibleDisplayFrame(r);
            int screenHeight = contentRootView.getRootView().getHeight();
            int visibleHeight = r.bottom - r.top;
            int rootViewTop = r.top;
            int heightDiff = screenHeight - visibleHeight;

            // While the identify dialog is open its keyboard is not tracked, so its closing cannot
            // set off a reload.
            if (isIdentifying) return;

            if (isKeyboardShown) {
                // The state changes only when the difference crosses 150 px, and a closing
                // keyboard reloads the first page unless the filter popup is open, so finishing
                // typing in the search box refreshes the results.
                if (heightDiff - rootViewTop < 150) {
                    isKeyboardShown = false;
                    if (shaixuanPop.getVisibility() != View.VISIBLE) {
                        loadCustomers(true, true);
                    }
                }
            } else if (heightDiff - rootViewTop > 150) {
                isKeyboardShown = true;
            }
        }
    };

    private ClearableEditText.OnClearListener clearListener = new ClearableEditText.OnClearListener() {
        @Override
        public void onClear() {
            // When the keyboard is open, the reload is left to the keyboard-closed check in the
            // layout listener, so one clear does not load the list twice.
            if (!isKeyboardShown) {
                loadCustomers(true, true);
            }
        }
    };

    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Focusing the search box closes the filter popup, and any unconfirmed filter edits
            // are dropped with it.
            if (hasFocus) {
                setFilterPopupVisible(View.INVISIBLE);
            }
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchEt.performSearch();
            }
            // Returning false lets the default IME action handling continue after the search has
            // been started.
            return false;
        }
    };

    // Sets up three translationY animators on the given view: a show slide from 250 to 0, a
    // zero-length show, and a hide slide from 0 to 250. Each animator sets isRemindersBtnShown in
    // its end callback, so the flag reflects where the last finished animation left the view.
    public void initShowOrHideAnimation(View targetView) {
        showAnimator = ObjectAnimator.ofFloat(targetView, "translationY", SLIDE_DISTANCE, 0);
        showAnimator.setDuration(ANIMATION_DURATION);
        showAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isRemindersBtnShown = true;
            }
        });

        instantShowAnimator = ObjectAnimator.ofFloat(targetView, "translationY", SLIDE_DISTANCE, 0);
        instantShowAnimator.setDuration(0);
        instantShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isRemindersBtnShown = true;
            }
        });

        hideAnimator = ObjectAnimator.ofFloat(targetView, "translationY", 0, SLIDE_DISTANCE);
        hideAnimator.setDuration(ANIMATION_DURATION);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                isRemindersBtnShown = false;
            }
        });
    }

    private void updateAccountTotals() {
        // While a search keyword is entered both total lines are hidden, since the totals are not
        // shown for a narrowed result.
        if (!TextUtils.isEmpty(searchEt.getText().toString())) {
            singleAccountTV.setVisibility(View.GONE);
            doubleAccountTV.setVisibility(View.GONE);
            return;
        }

        // With a single account filter on, only the matching total shows, and only when it is
        // above 0.
        if (showBalanceBtn.isChecked()) {
            doubleAccountTV.setVisibility(View.GONE);
            if (totalBalanceAmount > 0) {
                singleAccountTV.setVisibility(View.VISIBLE);
                singleAccountTV.setText("余额总金额：" + StringUtil.formatAmount(totalBalanceAmount + "") + "元");
            } else {
                singleAccountTV.setVisibility(View.GONE);
            }
        } else if (showArrearsBtn.isChecked()) {
            doubleAccountTV.setVisibility(View.GONE);
            if (totalArrearsAmount > 0) {
                singleAccountTV.setText("欠款总金额：" + StringUtil.formatAmount(totalArrearsAmount + "") + "元");
                singleAccountTV.setVisibility(View.VISIBLE);
            } else {
                singleAccountTV.setVisibility(View.GONE);
            }
        } else {
            // Without an account filter, the two-part line shows when both totals are positive,
            // one line shows when just one total is positive, and nothing shows when neither is.
            if (totalArrearsAmount > 0 && totalBalanceAmount > 0) {
                singleAccountTV.setVisibility(View.GONE);
                doubleAccountTV.setVisibility(View.VISIBLE);
                totalArrears.setText(StringUtil.formatAmount(totalArrearsAmount + ""));
                totalBalance.setText(StringUtil.formatAmount(totalBalanceAmount + ""));
            } else if (totalArrearsAmount > 0) {
                singleAccountTV.setText("欠款总金额：" + StringUtil.formatAmount(totalArrearsAmount + "") + "元");
                singleAccountTV.setVisibility(View.VISIBLE);
                doubleAccountTV.setVisibility(View.GONE);
            } else if (totalBalanceAmount > 0) {
                singleAccountTV.setText("余额总金额：" + StringUtil.formatAmount(totalBalanceAmount + "") + "元");
                singleAccountTV.setVisibility(View.VISIBLE);
                doubleAccountTV.setVisibility(View.GONE);
            } else {
                singleAccountTV.setVisibility(View.GONE);
                doubleAccountTV.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showCustomerList(List<CustomerListBean> list) {
        onRequestFinished();
        if (list != null) {
            if (pageOffset == 0) {
                adapter.replaceData(list);
                customerList = list;
            } else {
                adapter.appendData(list);
                customerList.addAll(list);
            }
        } else {
            // A null result clears the backing list but leaves the adapter's rows as they were.
            customerList = new ArrayList<>();
        }
    }

    @Override
    public void onCustomerPageLoaded(boolean hidden, long customerCount,
                                     double totalBal, double totalArr,
                                     List<CustomerListBean> list) {
        onRequestFinished();
        // Also stores whether the scattered-customer entry is hidden and writes the customer-count
        // label that onStatusModified later parses.
        scatteredCustomerHidden = hidden;
        khaccount.setText("客户数量：" + customerCount + " 个");
        Log.e("asd", String.valueOf(list));

        totalArrearsAmount = totalArr;
        // The server's balance total is negated so that a positive total means money held, which
        // lets updateAccountTotals test it with "> 0".
        totalBalanceAmount = -totalBal;
        updateAccountTotals();

        if (list != null) {
            if (pageOffset == 0) {
                adapter.replaceData(list);
                customerList = list;
                // The empty view and the scattered-customer entry are refreshed only on the first
                // page; a later page that comes back empty keeps the rows already shown.
                showEmptyView(list.size() == 0);
                updateScatteredCustomerVisibility();
            } else {
                adapter.appendData(list);
                customerList.addAll(list);
            }

            // A short page ends paging: 20 rows keep the footer in Normal, while 13 rows set the
            // end state so that reaching the bottom does not ask for offset 40.
            if (list.size() < PAGE_SIZE) {
                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEndCustomerButton);
            } else {
                adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
            }
        } else {
            adapter.setLoadState(mContext, LoadMoreFooter.LoadState.TheEndCustomerButton);
            customerList = new ArrayList<>();
            // A null result also ends paging, and it shows the empty view only when it was the
            // first page.
            showEmptyView(pageOffset == 0);
        }
    }

    private void updateScatteredCustomerVisibility() {
        if (scatteredCustomerHidden) {
            scatteredCustomer.setVisibility(View.GONE);
            scatteredCustomerDivier.setVisibility(View.GONE);
        } else {
            scatteredCustomer.setVisibility(View.VISIBLE);
            scatteredCustomerDivier.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadFailed(String message) {
        onRequestFinished();
        // A page that failed is asked for again by the next load.
        if (pageOffset > 0) {
            pageOffset -= PAGE_SIZE;
        }
        adapter.setLoadState(mContext, LoadMoreFooter.LoadState.Normal);
        ToastUtil.show(mContext, message);
    }

    @Override
    public void onStatusModified(CustomerListBean bean, int status, int position) {
        onRequestFinished();
        // Status 0 is treated as stopped. A stopped row is removed only when stopped customers are
        // not being shown, and the count and totals are then adjusted in place without a reload.
        bean.setStatus(status);
        if (status == 0) {
            if (!showStopBtn.isChecked()) {
                double amount = Double.parseDouble(bean.getAccount());
                adapter.removeItem(position);

                // Takes the number from the count label: "客户数量：12 个" becomes "12", and the new
                // count is 11. Text that is not numeric gives 0, and the result is never allowed
                // below 0.
                String text = khaccount.getText().toString().replace("客户数量：", "").replace("个", "").trim();
                long customerCount = StringUtil.isNumeric(text) ? Long.parseLong(text) - 1 : 0;
                if (customerCount < 0) {
                    customerCount = 0;
                }

                khaccount.setText("客户数量：" + customerCount + " 个");

                // A non-negative account counts as arrears and a negative one as balance, so an
                // account of 50 takes the arrears total from 200 to 150, and an account of -30
                // takes the balance total from 100 to 70.
                if (amount >= 0) {
                    totalArrearsAmount -= amount;
                } else {
                    totalBalanceAmount += amount;
                }
                updateAccountTotals();
                showEmptyView(adapter.getDataCount() == 0);
            }
            ToastUtil.show(mContext, "已停用");
        } else {
            ToastUtil.show(mContext, "已启用");
        }

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onModifyFailed(String message) {
        onRequestFinished();
        ToastUtil.show(mContext, message);
    }

    @Override
    public void onCustomerSaved(CustomerListBean bean) {
        onRequestFinished();
        loadCustomers(true, true);
    }

    @Override
    public void onAddFailed(String message) {
        onRequestFinished();
        ToastUtil.show(mContext, message);
    }

    @Override
    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
        // Only the scattered-customer dialog registers this activity with dialog ID 0, so its OK
        // button is what adds a scattered customer.
        if (dialogId == 0) {
            addScatteredCustomer();
        }
    }

    @Override
    public void commonDialogBtnCancelListener(int dialogId, int requestCode) { }

    private void addScatteredCustomer() {
        showLoadingDialog();
        presenter.onAddNewScatteredCustomer();
    }

    private CommonDialog scatteredCustomerDialog;

    private void showScatteredCustomerDialog() {
        if (scatteredCustomerDialog == null) {
            scatteredCustomerDialog = CommonDialog.newInstance();
            scatteredCustomerDialog.setTitle("提示");
            scatteredCustomerDialog.setContent("是否新增零散客户？");
            scatteredCustomerDialog.setDialogCancelable(false);
            scatteredCustomerDialog.setListener(this, 0);
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(), scatteredCustomerDialog, CommonDialog.TAG);
    }

    // Every presenter callback calls this, so the loading dialog and the pull header both end no
    // matter which kind of load started the request.
    private void onRequestFinished() {
        hideLoadingDialog();
        ptrFrameLayout.refreshComplete();
    }

    @Override
    public void openCustomerMessage(CustomerListBean bean) {
        com.umeng.a.c_2.c(mContext, "080202");
        Intent intent = new Intent(mContext, CustomerMessageActivity.class);
        intent.putExtra("customerName", bean.getCustomerName());
        intent.putExtra("customerId", bean.getCustomerId());
        intent.putExtra("customeraccount", bean.getAccount());
        intent.putExtra("customermessage", GsonUtils.toJson(bean));
        intent.putExtra("accountText", CommonUtil.formatBalance(bean.getAccount()));
        intent.putExtra("isScatteredCustomer", CommonUtil.containsLs(bean.getScreenName()));
        intent.putExtra("isEnabled", bean.getStatus());
        if (CommonUtil.containsAm(bean.getScreenName())) {
            intent.putExtra("isphone", true);
        } else {
            intent.putExtra("isphone", false);
        }
        startActivityForResult(intent, REQUEST_CUSTOMER_MESSAGE);
    }

    @Override
    public void onCustomerStatusClick(CustomerListAdapter.MyViewHolder holder, CustomerListBean bean, int position) {
        if (bean.getStatus() == 1) {
            if (GlobalData.isDialogEnabled) {
                showStopConfirmDialog(bean, position, holder.swipeMenuLayout);
            } else {
                showStaffNoPermissionDialog(holder.swipeMenuLayout);
            }
        } else {
            showLoadingDialog();
            presenter.onModifyStatus(bean, position);
            holder.swipeMenuLayout.closeMenu();
        }
    }

    @Override
    public void onGroupAccountClick(CustomerListBean bean, int position) {
        com.umeng.a.c_2.c(mContext, "080201");
        Intent intent = new Intent(mContext, CustomerGetGroupaccountListActivity.class);
        intent.putExtra("customerId", bean.getCustomerId());
        JSONObject json = new JSONObject();
        try {
            json.put("address", bean.getAddress());
            json.put("screenName", bean.getScreenName());
            json.put("customerName", bean.getCustomerName());
            json.put("type", true);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The group-account screen receives a small JSON object built from the bean rather than
        // the whole bean; "type" is always set to true.
        intent.putExtra("customermes", json.toString());
        startActivityForResult(intent, REQUEST_GROUP_ACCOUNT);
    }

    @Override
    public void onReturnAccountClick(CustomerListBean bean, int position) {
        com.umeng.a.c_2.c(mContext, "080204");
        Intent intent = new Intent(mContext, CustomerReturnaccountAddActivity.class);
        intent.putExtra("customermes", GsonUtils.toJson(bean));
        startActivityForResult(intent, REQUEST_RETURN_ACCOUNT);
    }

    @Override
    public void onPointsClick(CustomerListBean bean, int position) {
        com.umeng.a.c_2.c(mContext, "080203");
        Intent intent = new Intent(mContext, PointsManageActivity.class);
        intent.putExtra("customerId", bean.getCustomerId());
        startActivityForResult(intent, REQUEST_POINTS);
    }

    @Override
    public void onIdentifyClick(CustomerListBean bean, int position) {
        // With no checks left, the recharge dialog opens in place of the identify dialog.
        if (identifyNum <= 0) {
            showRechargeDialog();
        } else {
            showIdentifyDialog(bean, position);
        }
    }

    // Opening the popup only switches the arrow. Closing it also hides the address keyboard and
    // puts every control back to the last confirmed filter, so edits that were never confirmed are
    // dropped.
    private void setFilterPopupVisible(int visibility) {
        if (visibility == View.VISIBLE) {
            shaixuanPop.setVisibility(View.VISIBLE);
            ivArrow.setImageResource(R.drawable.ic_arrow_up);
        } else {
            shaixuanPop.setVisibility(View.INVISIBLE);
            ivArrow.setImageResource(R.drawable.ic_arrow_down);
            inputMethodManager.hideSoftInputFromWindow(addressKeywordEt.getWindowToken(), 0);
            // Restore the controls to the last confirmed filter
            showStopBtn.setChecked(filterShowStop);
            showArrearsBtn.setChecked(filterShowArrears);
            showBalanceBtn.setChecked(filterShowBalance);
            addressKeywordEt.setText(filterAddress);
            // After this, the pending and confirmed selections refer to the same list object.
            selectedCrops = filterCrops;
            showCropNames(filterCrops);
        }
    }

    private void checkUpdateStatus() {
        // Runs after a child screen returns RESULT_OK and shows any message the helper reports as
        // a toast.
        CustomerOperationHelper.execute(mContext, new CustomerOperationHelper.OperationCallback() {
            @Override
            public void onMessage(String msg) {
                ToastUtil.show(mContext, msg);
            }

            @Override
            public void onFinish() { }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters the subscription made in onCreate, so events stop reaching this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEventMainThread(MessageEvent event) {
        // Any other event message is ignored; this one reloads the first page with the loading
        // dialog.
        if (event.getMsg().equals(MessageCollectUtil.UPDATE_CUSTOMER_LIST)) {
            loadCustomers(true, true);
        }
    }

    // The import button is offered only when the first page is empty.
    private void showEmptyView(boolean isEmpty) {
        if (isEmpty) {
            noDataIv.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.INVISIBLE);
            import2Btn.setVisibility(View.VISIBLE);
        } else {
            noDataIv.setVisibility(View.INVISIBLE);
            mRecyclerView.setVisibility(View.VISIBLE);
            import2Btn.setVisibility(View.GONE);
        }
    }

    // The dialog is built once, but its listener is replaced on every call so the OK button acts
    // on the row that was just tapped and closes that row's swipe menu.
    private void showStopConfirmDialog(CustomerListBean bean, int position, SwipeMenuLayout swipeMenuLayout) {
        if (stopCustomerDialog == null) {
            stopCustomerDialog = CommonDialog.newInstance();
            stopCustomerDialog.setTitle("提示");
            stopCustomerDialog.setContent("停用的客户将不会出现在开单时的“选择客户”页面，是否停用此客户？");
            stopCustomerDialog.setDialogCancelable(false);
        }

        stopCustomerDialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                showLoadingDialog();
                presenter.onModifyStatus(bean, position);
                swipeMenuLayout.closeMenu();
            }

            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
                swipeMenuLayout.closeMenu();
            }
        }, 0);

        DialogUtil.showDialogFragment(getSupportFragmentManager(),
                stopCustomerDialog, CommonDialog.TAG);
    }

    private void showStaffNoPermissionDialog(SwipeMenuLayout swipeMenuLayout) {
        if (staffNoPermissionDialog == null) {
            staffNoPermissionDialog = CommonDialog.newInstance();
            staffNoPermissionDialog.setTitle("提示");
            staffNoPermissionDialog.setContent("店员无停用客户的权限，请使用店主账号操作");
            staffNoPermissionDialog.setRightText("知道了");
            staffNoPermissionDialog.hideLeftButton();
            staffNoPermissionDialog.setDialogCancelable(false);
        }

        // Replaced on each call for the same reason as in showStopConfirmDialog: both buttons
        // close the swipe menu of the row that was tapped.
        staffNoPermissionDialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                swipeMenuLayout.closeMenu();
            }

            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
                swipeMenuLayout.closeMenu();
            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(),
                staffNoPermissionDialog, CommonDialog.TAG);
    }

    // A new dialog is created each time with the customer's details and the current remaining
    // count. Setting isIdentifying stops the keyboard listener from reloading until
    // onIdentifyDismissed clears the flag.
    private void showIdentifyDialog(CustomerListBean bean, int position) {
        identifyCustomer = bean;
        identifyPosition = position;
        identifyDialog = new IdentifyDialogFragment();
        identifyDialog.setOnIdentifySuccessListener(this);
        Bundle args = new Bundle();
        args.putString("customerName", bean.getStoreUserName());
        args.putString("idCardNo", bean.getIdCardNo());
        args.putString("customerId", bean.getCustomerId());
        args.putInt("identifyNum", identifyNum);
        identifyDialog.setArguments(args);
        isIdentifying = true;
        DialogUtil.showDialogFragment(getSupportFragmentManager(), identifyDialog, CommonDialog.TAG);
    }

    @Override
    public void onIdentifySuccess(String userName, String idCardNo) {
        identifyCustomer.setIdentityStatus(1);
        identifyCustomer.setIdCardNo(idCardNo);
        adapter.notifyItemChanged(identifyPosition);
    }

    @Override
    public void fetchIdentifyNum() {
        com.example.kingnew.network.ApiClient.idCardScanApi.getUnusedTimes(GlobalData.storeId,
                new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optInt("code") == 200) {
                                identifyNum = json.optInt("data");
                                updateIdentifyCount();
                            } else {
                                String message = StringUtil.isEmptyString(json.optString("message"))
                                        ? ToastUtil.DEFAULT_ERROR_MESSAGE
                                        : json.optString("message");
                                showErrorMessage(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            showErrorMessage(ToastUtil.DEFAULT_ERROR_MESSAGE);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        showErrorMessage(ToastUtil.DEFAULT_ERROR_MESSAGE);
                    }
                });
    }

    @Override
    public void onIdentifyDismissed() {
        isIdentifying = false;
    }

    @Override
    public void showRechargeDialog() {
        if (rechargeDialog == null) {
            rechargeDialog = CommonDialog.newInstance();
            rechargeDialog.setTitle("提示");
            rechargeDialog.setContent("实名认证次数已使用完毕，请充值");
            rechargeDialog.setLeftText("取消");
            rechargeDialog.setRightText("去充值");
            rechargeDialog.setDialogCancelable(false);
            rechargeDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    startActivity(new Intent(mContext, IdentifyChargeActivity.class)
                            .putExtra("shengyucishu", String.valueOf(identifyNum)));
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) { }
            });
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(),
                rechargeDialog, CommonDialog.TAG);
    }

    // Copies the popup's controls into the confirmed filter fields, colors the filter label when
    // any filter is set, and reloads the first page.
    private void onConfirmFilter(View v) {
        inputMethodManager.hideSoftInputFromWindow(searchEt.getWindowToken(), 0);
        filterShowBalance = showBalanceBtn.isChecked();
        filterShowArrears = showArrearsBtn.isChecked();
        filterShowStop = showStopBtn.isChecked();
        filterAddress = addressKeywordEt.getText().toString();
        // The confirmed crops now point to the same list object as the pending ones.
        filterCrops = selectedCrops;

        boolean hasFilterActive = filterShowBalance || filterShowArrears || filterShowStop
                || !TextUtils.isEmpty(filterAddress)
                || !CollectionUtil.isEmptyCollection(filterCrops);

        if (hasFilterActive) {
            shaixuantext.setTextColor(getResources().getColor(R.color.the_theme_color));
        } else {
            shaixuantext.setTextColor(getResources().getColor(R.color.select_btn_color));
        }

        loadCustomers(true, true);
        // The popup closes 500 ms later; the confirmed fields already match the controls by then,
        // so the restore in setFilterPopupVisible changes nothing.
        v.postDelayed(() -> hideFilterPopup(), 500);
    }

    private void hideFilterPopup() {
        setFilterPopupVisible(View.INVISIBLE);
    }

    // Resets only the popup's controls. The confirmed filter stays as it was until confirm is
    // pressed, and closing the popup without confirming brings the old values back.
    private void clearFilters() {
        showStopBtn.setChecked(false);
        showArrearsBtn.setChecked(false);
        showBalanceBtn.setChecked(false);
        addressKeywordEt.setText("");
        selectedCrops = new ArrayList<>();
        plantCropTv.setText("");
    }

    // Requests a new token first when none is stored, then fetches the identify count
    private void checkTokenAndLoad() {
        // A non-empty GlobalData.token is taken as the stored token. The response's "token"
        // is written back into it.
        if (!StringUtil.isEmptyString(GlobalData.token)) {
            fetchIdentifyNum();
            return;
        }
        Map<String, Object> paramMap = new LinkedHashMap<>(4);
        if (!StringUtil.isEmptyString(GlobalData.password)) {
            paramMap.put("password", GlobalData.password);
        } else {
            paramMap.put("password", "");
        }

        ApiClient.post("user", "get-new-token", paramMap, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    GlobalData.token = json.optString("token");
                    fetchIdentifyNum();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) { }
        });
    }

    // Passes the latest count into the identify dialog when one has been created, so a count that
    // arrives after the dialog opened is still shown there.
    public void updateIdentifyCount() {
        if (identifyDialog != null) {
            identifyDialog.setIdentifyNum(identifyNum);
        }
    }
}
