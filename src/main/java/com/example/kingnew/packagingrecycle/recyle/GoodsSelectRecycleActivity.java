/*
 * Lets the user pick goods and packaging categories to recycle. It loads the goods list through
 * the presenter and narrows it by typed, pasted, broadcast-scanned or camera-read codes. It opens
 * detail or category editor screens and merges what they return into selectedGoods. selectedGoods
 * is the shared cart: refreshSelected, updateCount, the adapter's selection and the fly-to-cart
 * animation all read it, and goNextStep hands it back to the caller or on to the order screen.
 * Code that writes the search field clears searchWatchEnabled around setText so the text watcher
 * does not start a new search.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.basis.goodsitem.GoodsItemUtil;
import com.example.kingnew.basis.goodsitem.GoodsitemAddActivity;
import com.example.kingnew.broadcast.ScanReceiver;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.javabean.PackPropertyCategoryBean;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.myadapter.GoodsRecycleAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.ApiCallback;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.present.PresenterGoodsItemSelect;
import com.example.kingnew.presenterimpl.GoodsItemSelectPresenter;
import com.example.kingnew.util.ClipboardMonitor;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.views.GoodsItemSelectView;
import com.uuzuche.lib_zxing.activity.CaptureFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;

import zn.widget.RecyclerViewBinder;
import zn.text.SimpleTextWatcher;

@SuppressLint({"SetTextI18n", "InflateParams"})
public class GoodsSelectRecycleActivity extends BaseActivity implements View.OnClickListener,View.OnTouchListener, GoodsItemSelectView, ClipboardMonitor.ClipListener {
    // The request codes are checked in onActivityResult. REQUEST_CATEGORY and REQUEST_DETAIL share
    // one merge branch, and openAddGoods and the add-goods dialog both use REQUEST_ADD_GOODS.
    public static final int REQUEST_ADD_GOODS = 1;//Показать GoodsitemAddActivity
    public static final int REQUEST_SELECTED_LIST = 2;//Показать GoodsSelectedRecycleListActivity
    public static final int REQUEST_CATEGORY = 3;//Показать PackRecycleSetByCategoryActivity
    public static final int REQUEST_DETAIL = 4;//Показать PackRecycleSetByDetailActivity

    @Bind(R.id.list_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.frame_content_ll)
    FrameLayout frameContentLl;

    @Bind(R.id.search_keyword_et)
    ClearableEditText searchKeywordEt;
    @Bind(R.id.show_scanbar_iv)
    ImageView showScanbarIv;
    @Bind(R.id.fl_my_container)
    FrameLayout flMyContainer;
    @Bind(R.id.layout_scan_bar)
    RelativeLayout scanBar;
    @Bind(R.id.toggle_flashlight)
    ImageView toggleFlashlight;
    @Bind(R.id.btn_close_scan)
    ImageView btnCloseScan;
    @Bind(R.id.start_loc)
    ImageView startLoc;

    @Bind(R.id.tv_total_hint)
    TextView tvTotalHint;
    @Bind(R.id.item_count_tv)
    TextView itemCountTv;
    @Bind(R.id.iv_up)
    ImageView ivUp;
    @Bind(R.id.select_item_bottom)
    LinearLayout selectItemBottom;
    @Bind(R.id.bottom_left_ll)
    LinearLayout bottomLeftLl;
    @Bind(R.id.next_step_btn)
    Button nextStepBtn;

    //////////////////////////// FOOTER ////////////////////////////
    Button syncButton;
    // These footer views, and syncButton above them, are not bound by ButterKnife. initAdapter
    // looks them up in the inflated footer, so they stay null until it has run, and bindListeners
    // relies on that order.
    RelativeLayout noDataLl;
    TextView noDataEnterTv;
    ImageView noDataIv;
    TextView collapseTv;

    // These are the four category icons in the list header. A click on one goes through onClick to
    // openCategory with the numbers 1 to 4.
    private ImageView type1Iv, type2Iv, type3Iv, type4Iv;

    // Each mark is shown when the cart holds an entry for that category, and the icon's tag then
    // holds that entry. openCategory reads the tag only while the mark is visible.
    private ImageView type1SelIv, type2SelIv, type3SelIv, type4SelIv;

    private GoodsRecycleAdapter adapter;

    // This field is never reassigned, so the first load and the reload after a sync both search
    // with an empty keyword.
    private String searchKeyword = "";
    // Set in onResume and cleared in onPause. onClipChanged ignores clipboard changes while the
    // screen is not in front.
    private boolean resumed;
    // This is the cart. It starts empty, or holds the caller's list when opened from an order.
    // Results are added to it, or replace a matching entry in it.
    private List<PackRecycleGoodsBean> selectedGoods;
    private boolean fromOrder  = false;
    private String customerName = "";
    private String customerId = "";

    private ScanReceiver scanReceiver;

    private boolean flashlightOn = false;
    private boolean scanBarShown = false;
    // Set whenever a code lookup opens a detail screen directly. It is reset, and the search field
    // is emptied, only when a later REQUEST_SELECTED_LIST result comes back.
    private boolean clearSearchOnResult = false;

    // Holds the screen position of the centre of the last clicked item or header icon. It is
    // filled asynchronously by recordAddButtonPosition and stays null until the first click, so no
    // flight animation runs before then.
    private Point flyStartPoint = null;
    // While false, the text watcher skips searchGoods, which lets code put text into the field
    // without starting a search.
    protected boolean searchWatchEnabled = true;
    private CaptureFragment captureFragment;

    private PresenterGoodsItemSelect presenter;
    // Holds the adapter index passed to openGoodsDetail, so the merge step can unselect the
    // replaced entry. It is -1 when indexOf does not find the bean in the adapter list.
    private int selectedPosition;
    private PathMeasure pathMeasure;
    // A reusable buffer that getPosTan fills with the current x and y on each animation frame.
    private float[] posTan = new float[2];
    private boolean animationEnded = false;

    private boolean defaultScan = false;//true - включить сканирование ПРИ запуске активити

    ////////////////////////// Camera Code  /////////////////////////////
    com.uuzuche.lib_zxing.activity.a_2.a_3 scanCallback = new com.uuzuche.lib_zxing.activity.a_2.a_3() {
        @Override
        public void a(Bitmap image, String result, int type) {

            searchWatchEnabled = false;
            searchKeywordEt.setText(result);
            searchWatchEnabled = true;
            // && binds tighter than ||, so this reads (type 1 and not an input code) or type 2.
            // Both of those search as a QR code. Type 1 with a valid input code falls through to
            // the input-code search, and type 3 only shows a toast.
            if (type == 1 && !StringUtil.isInputCode(result) || type == 2) {
                searchByCode(result, true);
            } else if (type == 3) {
                ToastUtil.showToast(mContext, "无法识别");
            } else if (type == 1) {
                searchByCode(result, false);
            }
            captureFragment.d();
        }

        @Override
        public void a() {
            ToastUtil.showToast(mContext, "条码识别失败");
        }
    };
    ////////////////////////// InjectView  /////////////////////////////
    @OnClick({R.id.show_scanbar_iv, R.id.toggle_flashlight, R.id.btn_close_scan,
            R.id.bottom_left_ll, R.id.next_step_btn})
    @Override
    public void onClick(View v) {
        // Handles the ButterKnife-bound views and also the header and footer views registered by
        // hand in initAdapter and bindListeners. All of them dispatch on the view id after
        // super.onClick has run.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_goods_synchronize_when_no_goods:
                syncAllGoods();
                break;
            // Collapses the empty-result panel back to its entry text. The entry case below does
            // the opposite.
            case R.id.collapse_tv:
                noDataEnterTv.setVisibility(View.VISIBLE);
                noDataLl.setVisibility(View.GONE);
                collapseTv.setVisibility(View.GONE);
                break;
            case R.id.no_data_ll_enter:
                noDataEnterTv.setVisibility(View.GONE);
                // The panel starts with 30px side padding from initAdapter. Once expanded, that
                // padding is removed.
                noDataLl.setPadding(0, 0, 0, 0);
                noDataLl.setVisibility(View.VISIBLE);
                collapseTv.setVisibility(View.VISIBLE);
                // The scroll is posted so that it runs after the layout pass. By then the panel is
                // visible and the list height is measured, so scrolling one list height brings the
                // footer into view.
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.smoothScrollBy(0, mRecyclerView.getMeasuredHeight());
                    }
                });
                break;
            case R.id.show_scanbar_iv:
                toggleScanBar(!scanBarShown);
                break;
            case R.id.btn_close_scan:
                toggleScanBar(false);
                break;

            case R.id.toggle_flashlight:
                // The flag is flipped first, and both the scanner call and the icon follow its new
                // value. onPause and closing the scan bar force the flag and the icon back to off.
                flashlightOn = !flashlightOn;
                int fid = flashlightOn ? R.drawable.btn_flashlight_s_on : R.drawable.btn_flashlight_s_off;
                com.uuzuche.lib_zxing.activity.a_2.a(flashlightOn);
                toggleFlashlight.setImageResource(fid);
                break;

            case R.id.type1_iv:
                openCategory(1);
                break;
            case R.id.type2_iv:
                openCategory(2);
                break;
            case R.id.type3_iv:
                openCategory(3);
                break;
            case R.id.type4_iv:
                openCategory(4);
                break;

            //selectedList(bottom)
            case R.id.bottom_left_ll:
                openSelectedList();
                break;
            case R.id.next_step_btn:
                goNextStep();
                break;
        }
    }
//////////////////////////// Init  ////////////////////////////

    /**
     * Скрываем клавиатуре при нажатии вне поля ввода
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Tapping the content frame or the list hides the keyboard. Returning false leaves the
        // event unconsumed, so scrolling and item clicks still work.
        switch (v.getId()) {
            case R.id.frame_content_ll:
            case R.id.list_rv:
                hideSoftInput();
                break;
        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. The views must be bound before initData, which builds the adapter and
        // shows the scan bar. bindListeners must come after initData, because the footer views
        // only exist once initAdapter has run.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_select_recycle);
        ButterKnife.bind(this);
        initData();
        bindListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Also resets the flashlight flag and icon, so the next toggle after returning starts from
        // off.
        resumed = false;
        hideSoftInput();
        flashlightOn = false;
        toggleFlashlight.setImageResource(R.drawable.btn_flashlight_s_off);
    }

    @Override
    protected void onDestroy() {
        // Undoes what bindListeners registered. The receiver's listener is cleared before the
        // receiver is unregistered.
        DaggerApplication.activityList.remove(this);
        ClipboardMonitor.getInstance().removeListener(this);
        scanReceiver.setListener(null);
        unregisterReceiver(scanReceiver);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The search is cleared when the selected list returns after a code lookup, or on any
        // non-OK return from the add-goods screen. clearSearchText leaves the watcher enabled, so
        // it also reloads the list with an empty keyword.
        if ((requestCode == REQUEST_SELECTED_LIST && clearSearchOnResult) ||
                (requestCode == REQUEST_ADD_GOODS && resultCode != RESULT_OK)) {
            clearSearchOnResult = false;
            clearSearchText();
        }
        if (resultCode == RESULT_OK && data != null) {
            switch (requestCode) {
                case REQUEST_ADD_GOODS:
                    // When a new item comes back with a code, the field shows the code without
                    // starting a search, and the lookup by that code runs one second later. If
                    // only an itemId comes back, the field was just set empty, so the list reloads
                    // unfiltered.
                    String addKeyword = "";
                    if (data.hasExtra("scanAddItemCode")) {
                        addKeyword = data.getStringExtra("scanAddItemCode");
                    }
                    String scanAddItemId = "";
                    if (data.hasExtra("itemId")) {
                        scanAddItemId = data.getStringExtra("itemId");
                    }
                    searchWatchEnabled = false;
                    searchKeywordEt.setText(addKeyword);
                    searchWatchEnabled = true;
                    if (!TextUtils.isEmpty(addKeyword)) {
                        final String code = addKeyword;
                        scanBar.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                searchByCode(code, StringUtil.isQrCode(code));
                            }
                        }, 1000);
                    } else if (!TextUtils.isEmpty(scanAddItemId)){
                        searchGoods(searchKeywordEt.getText().toString());
                    }
                    break;
                case REQUEST_SELECTED_LIST:

                    // The returned list replaces the cart. If the cast fails, a toast is shown and
                    // the previous cart is kept. refreshSelected(false) then clears and redraws
                    // the header marks and updates the count.
                    if (data.getExtras().containsKey("selectedGoodsItemBeanList")) {
                        try {
                            selectedGoods = (ArrayList<PackRecycleGoodsBean>) data.getSerializableExtra("selectedGoodsItemBeanList");
                            refreshSelected(false);
                        } catch (Exception e) {
                            ToastUtil.showToast(mContext, "商品列表出错");
                        }
                    }
                    // The selected-list screen can ask to continue, which leaves this screen
                    // through goNextStep with the cart just received.
                    if (data.getBooleanExtra("isBack", false)) {
                        goNextStep();
                    }
                    break;
                case REQUEST_CATEGORY:
                case REQUEST_DETAIL:
                    // A returned bean with an empty goods item id is a category entry and is
                    // matched by pack item name; any other bean is matched by goods item id. A
                    // matching entry is removed before the new bean is appended. For example, with
                    // a cart of [A id 5, B id 7] and a detail result for id 5, the cart becomes
                    // [B, A'] and the count stays 2.
                    PackRecycleGoodsBean dataBean = (PackRecycleGoodsBean) data.getSerializableExtra("packRecycleGoodsBean");

                    if (dataBean != null) {
                        boolean isCategory = PackRecycleCategoryUtil.isGoodsItemIdEmpty(dataBean);
                        Log.i("GoodsSelect", "onActivityResult:  requestCode = " + requestCode + ", dataBean.name = "
                                + dataBean.getPackItemName() + " , selecSize = " + selectedGoods.size());
                        PackRecycleGoodsBean beanInList = null;
                        for (PackRecycleGoodsBean bean : selectedGoods) {
                            if (isCategory && bean.getPackItemName().equals(dataBean.getPackItemName()) ||
                                    !isCategory && bean.getGoodsItemId().equals(dataBean.getGoodsItemId())) {
                                beanInList = bean;
                                break;
                            }
                        }
                        if (beanInList != null) {
                            if (!isCategory) {
                                adapter.unselectItem(beanInList, selectedPosition);
                            }
                            selectedGoods.remove(beanInList);
                        }
                        selectedGoods.add(dataBean);
                        if (isCategory) {
                            showSelectedType(dataBean);
                        } else {
                            adapter.setSelectedList(selectedGoods);
                        }
                        // fly true starts the cart animation from flyStartPoint.
                        updateCount(true, isCategory);
                    }
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling setResult, so a calling screen receives RESULT_CANCELED and the
        // cart is not passed back.
        hideSoftInput();
        finish();
    }

    @Override
    public void openAddGoods() {
        // Uses the same request code as the add-goods dialog, so the result goes through the
        // add-goods branch of onActivityResult.
        Intent intent = new Intent(mContext, GoodsitemAddActivity.class);
        intent.putExtra("comeFromSelect", true);
        startActivityForResult(intent, REQUEST_ADD_GOODS);
    }

    @Override
    public void onGetAllItemSuccess(List<GoodsItemBean> goodsItemBeanList) {
        // updateEmptyState resets the adapter to an empty list, so setGoodsList has to come after
        // it for the loaded goods to appear.
        hideLoading();
        updateEmptyState(goodsItemBeanList.size() == 0);
        adapter.setGoodsList(goodsItemBeanList);
    }

    /**
     * Получено данных с параметрами Intent 
     */
    private void initData() {
        // The receiver is created here because bindListeners registers it right after this method.
        // The customer id and name are read only when not opened from an order, and goNextStep
        // uses them only in that case.
        scanReceiver = new ScanReceiver();
        selectedGoods = new ArrayList<>();

        Intent intent = getIntent();
        fromOrder = intent.getBooleanExtra("isFromOrder", false);
        defaultScan = intent.getBooleanExtra("defaultScan", false);
        if (!fromOrder) {
            customerId = intent.getStringExtra("customerId");
            customerName = intent.getStringExtra("customerName");
        } else {
            selectedGoods = (List<PackRecycleGoodsBean>) intent.getSerializableExtra("selectedList");
        }

        // The adapter and header must exist before the first search, because the results and
        // refreshSelected both write into them.
        initAdapter();

        presenter = new GoodsItemSelectPresenter(new ApiCallback() {
        }, mContext);
        presenter.setView(this);

        // The loading indicator shown here is hidden in onGetAllItemSuccess.
        showLoading();
        searchGoods(searchKeyword);
        if (defaultScan) {
            toggleScanBar(true);
        }
        // Passing true skips clearing the header marks, since nothing has been marked yet. Entries
        // passed in from an order are then marked, and the count is set.
        refreshSelected(true);
    }

    private void initAdapter() {
        adapter = new GoodsRecycleAdapter(mContext);
        adapter.setOnItemClickListener(new GoodsRecycleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position, GoodsItemBean data) {
                // The position is recorded before the detail screen opens, so that on return the
                // flight animation can start from this item.
                recordAddButtonPosition(v);
                openGoodsDetail(data, position);
            }
        });
        RecyclerViewBinder.bind(mRecyclerView, adapter);

        // Inflating with the list as parent, but not attaching, gives the header layout params for
        // the list. The adapter then adds it as a header row above the goods.
        View headerView = LayoutInflater.from(mContext).inflate(R.layout.item_goods_recycle_select_header, mRecyclerView, false);
        type1Iv = (ImageView) headerView.findViewById(R.id.type1_iv);
        type2Iv = (ImageView) headerView.findViewById(R.id.type2_iv);
        type3Iv = (ImageView) headerView.findViewById(R.id.type3_iv);
        type4Iv = (ImageView) headerView.findViewById(R.id.type4_iv);
        type1SelIv = (ImageView) headerView.findViewById(R.id.type1_sel_iv);
        type2SelIv = (ImageView) headerView.findViewById(R.id.type2_sel_iv);
        type3SelIv = (ImageView) headerView.findViewById(R.id.type3_sel_iv);
        type4SelIv = (ImageView) headerView.findViewById(R.id.type4_sel_iv);
        type1Iv.setOnClickListener(this);
        type2Iv.setOnClickListener(this);
        type3Iv.setOnClickListener(this);
        type4Iv.setOnClickListener(this);
        adapter.addHeaderView(headerView);

        View footerView = LayoutInflater.from(mContext).inflate(R.layout.item_goodsitem_select_footer, mRecyclerView, false);
        syncButton = (Button) footerView.findViewById(R.id.btn_goods_synchronize_when_no_goods);
        noDataLl = (RelativeLayout) footerView.findViewById(R.id.no_data_ll);
        noDataEnterTv = (TextView) footerView.findViewById(R.id.no_data_ll_enter);
        noDataIv = (ImageView) footerView.findViewById(R.id.no_data_iv);
        collapseTv = (TextView) footerView.findViewById(R.id.collapse_tv);
        adapter.addFooterView(footerView);
        noDataLl.setPadding(30, 0, 30, 0);
    }

    private void bindListeners() {
        frameContentLl.setOnTouchListener(this);
        mRecyclerView.setOnTouchListener(this);
        collapseTv.setOnClickListener(this);
        noDataEnterTv.setOnClickListener(this);
        syncButton.setOnClickListener(this);
        // Every edit of the field runs a new search with the full current text, unless
        // searchWatchEnabled is false.
        searchKeywordEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (searchWatchEnabled) {
                    searchGoods(s.toString());
                }
            }
        });

        // Listens for scanner broadcasts with this action and for clipboard changes. onDestroy
        // removes both.
        IntentFilter intentFilter = new IntentFilter("com.sunmi.scanner.ACTION_DATA_CODE_RECEIVED");
        registerReceiver(scanReceiver, intentFilter);//sunmi
        scanReceiver.setListener(this);
        ClipboardMonitor.getInstance().addListener(this);
    }

    private void searchGoods(String keyword) {

       presenter.onGetAllItem(keyword, true);
    }

    /**
     * Если нет найденного товара
     */
    private void updateEmptyState(boolean isEmpty) {
        // The adapter list is always emptied here. With isEmpty true, the image and the panel are
        // shown and the entry text and collapse link are hidden; with false, it is the other way
        // round.
        adapter.setGoodsList(new ArrayList());
        noDataEnterTv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        noDataIv.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        noDataLl.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
        collapseTv.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Отображение диалогового окна: Загрузка товаров с сервера
     */
    private void syncAllGoods() {
        // Asks before syncing and does nothing on cancel. On confirm it shows loading, syncs all
        // goods through the presenter, shows a toast chosen by whether any goods came back, and
        // reloads the list with the empty keyword.
        CommonDialog dialog = new CommonDialog();
        dialog.setContent(getString(R.string.sync_tip));
        dialog.setLeftText("取消");
        dialog.setRightText("去同步");
        dialog.setListener(new CommonDialog.OnDialogButtonListener() {
            //Нажата кнопка "Синхронизация" в диалоге окне
            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                showLoading();
                presenter.onSynchronizeAllGoods(new PresenterGoodsItemSelect.OnSynchronizeListener() {
                    @Override
                    public void onSynchronized(List<GoodsItemBean> goods) {
                        hideLoading();
                        if (!CollectionUtil.isEmptyCollection(goods)) {
                            ToastUtil.showToast(mContext, "已同步全部商品");
                        } else {
                            ToastUtil.showToast(mContext, "还没有商品，请先新增商品");
                        }
                        searchGoods(searchKeyword);
                    }
                });
            }

            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

            }
        });

        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    /**
     * Помещает полученную строку в поле поиска
     */
    @Override
    public void onClipChanged(String result) {
        // Clipboard text fills the search field only while the screen is in front, and writing it
        // does not start a search.
        if (resumed) {
            searchWatchEnabled = false;
            searchKeywordEt.setText(result);
            searchWatchEnabled = true;

        }
    }

    /**
     * Включить/Отключить фоновый сканер QRcode /ШтрихКод с использованием камеры телефона
     */
    private void toggleScanBar(final boolean toShow) {
        // Opening asks for camera permission first. Closing needs no permission and animates at
        // once.
        if (toShow) {
            requestRuntimePermissions(new String[]{"android.permission.CAMERA"}, new PermissionCallback() {
                @Override
                public void onGranted() {
                    animateScanBar(toShow);
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    // After a denial, a toast is shown but the bar is still animated open.
                    ToastUtil.showToast(mContext, "申请相机权限被拒绝");
                    animateScanBar(toShow);
                }
            });
        } else {
            animateScanBar(toShow);
        }
    }

    /**
     * Показать/скрыть панель сканера QRcode /ШтрихКод
     */
    private void animateScanBar(final boolean toShow) {
        // The flag is set at once, not when the animation ends, so a quick second tap on the scan
        // icon already toggles from the new state.
        scanBarShown = toShow;

        if (toShow) {
            // The scanner fragment is put into its container before the bar is shown. The bar then
            // slides to its resting position and grows back to full height over 200 ms.
            showScanFragment();
            scanBar.setVisibility(View.VISIBLE);
            scanBar.animate().translationY(0).scaleY(1).setDuration(200).start();
            hideSoftInput();/// Если сканер запущен it убирает клавиатуру
        } else {
            com.uuzuche.lib_zxing.activity.a_2.a(false);//disableFlash
            flashlightOn = false;//Выключить Фонарик
            toggleFlashlight.setImageResource(R.drawable.btn_flashlight_s_off);
            // Posted so that the bar's measured height is known. The bar slides up by its own
            // height while collapsing, and only when that animation ends is it hidden and the
            // scanner fragment removed.
            scanBar.post(new Runnable() {
                @Override
                @TargetApi(16)
                public void run() {
                    int translationY = scanBar.getMeasuredHeight();
                    scanBar.animate().
                            translationY(-translationY).scaleY(0).setDuration(200).withEndAction(new Runnable() {
                        @Override
                        public void run() {
                            scanBar.setVisibility(View.GONE);
                            getSupportFragmentManager().beginTransaction().remove(captureFragment).commit();
                        }
                    }).start();
                }
            });
        }
    }

    private void showScanFragment() {
        // The fragment is created and configured once, sized from the screen dimensions in
        // GlobalData. Later shows reuse the same instance through replace.
        if (captureFragment == null) {
            captureFragment = new CaptureFragment();

            captureFragment.a(GlobalData.screenWidth, GlobalData.screenHeight - 120);
            // Задать макет сканера
            com.uuzuche.lib_zxing.activity.a_2.a(captureFragment, R.layout.my_camera_scan_bar);
            // Наложить обратный вызов анализатора
            captureFragment.a(scanCallback);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_my_container, captureFragment).commit();
    }

    /**
     * Запускает процесс поиска данных в БД
     * @param isQrCode true - поиск по QR-коду; false - по введенному коду
     */
    private void searchByCode(String code, boolean isQrCode) {
        // Looks up matching goods locally, either by QR code or by input code. No hit opens the
        // add dialog. One hit opens its detail if its status is "1"; otherwise an input code shows
        // the empty state and offers to enable the item. Several hits are narrowed to those with
        // status "1". For example, statuses 1, 0, 1 leave two items, which are then listed.
        List<GoodsItemBean> all = new ArrayList<>();
        if (isQrCode) {
            all.addAll(GoodsItemUtil.queryByQrCode(mContext, code));
        } else {
            all.addAll(CustomerDao.getInstance(mContext).queryByInputCode(code));
        }

        if (all.size() == 0) {//Данные не были найдены
            showAddGoodsDialog(code, isQrCode);
        } else if (all.size() == 1) {// 1 result
            GoodsItemBean bean = all.get(0);
            if (bean.getStatus().equals("1")) {//Enable
                clearSearchOnResult = true;
                // indexOf returns -1 when the bean is not in the current adapter list. That -1 is
                // stored as selectedPosition.
                openGoodsDetail(bean, adapter.getGoodsList().indexOf(bean));
            } else {
                if (isQrCode) {
                    updateEmptyState(false);
                } else {
                    updateEmptyState(true);
                    enableGoods(bean);
                }
            }
        } else {//2 и более резаультатов
            List<GoodsItemBean> enableItems = new ArrayList<>();
            for (GoodsItemBean bean : all) {
                if (bean.getStatus().equals("1")) {
                    enableItems.add(bean);
                }
            }

            if (enableItems.size() == 0) {//Нет доступных товаров
                updateEmptyState(true);
            } else if (enableItems.size() == 1) {// Если остался только 1 результат
                GoodsItemBean bean = enableItems.get(0);
                clearSearchOnResult = true;
                openGoodsDetail(bean, adapter.getGoodsList().indexOf(bean));
            } else {//Если доступных несколько - показать их списком
                adapter.setGoodsList(enableItems);
            }
        }
    }

    /*Если не найденно ни одного результата по введенному коду(код товара) открывает окно <добавление товара>*/
    private void showAddGoodsDialog(final String code, final boolean isQrCode) {
        // Confirming opens the add screen with the code under the qrCode or inputCode key.
        // Cancelling clears the search only for input codes, so a scanned QR code stays in the
        // field.
        CommonDialog dialog = new CommonDialog();
        dialog.setContent(getString(R.string.goods_add_tip));
        dialog.setLeftText("取消");
        dialog.setRightText("确定");
        dialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                Intent intent = new Intent(mContext, GoodsitemAddActivity.class);
                intent.putExtra("comeFromSelect", true);
                intent.putExtra(isQrCode ? "qrCode" : "inputCode", code);
                intent.putExtra("scanAdd", true);
                startActivityForResult(intent, REQUEST_ADD_GOODS);
            }

            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
                if (!isQrCode) {
                    clearSearchText();
                }
            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    /**
     * Очистить строку поиска
     */
    private void clearSearchText() {
        // The watcher stays enabled here, so clearing the field also reloads the list with an
        // empty keyword.
        searchKeywordEt.setText("");
    }

    /**
     * Запоминает центр view как начальную точку анимации
     */
    private void recordAddButtonPosition(final View v) {
        //Задание начальных координат - координаты выбранного товара.
        v.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, so the measured size is valid. For example, a view at screen
                // position (100, 400) that is 200 by 80 gives the point (200, 440).
                final int[] startLoc = new int[2];
                v.getLocationOnScreen(startLoc);
                flyStartPoint = new Point(startLoc[0] + v.getMeasuredWidth() / 2, startLoc[1] + v.getMeasuredHeight() / 2);
            }
        });
    }

    // Re-marks header icons for category entries. A later refresh first clears all four marks and
    // tags. The adapter and counter are updated in every case.
    private void refreshSelected(boolean isInit) {
        if (!isInit) {
            type1SelIv.setVisibility(View.GONE);
            type1Iv.setTag(null);
            type2SelIv.setVisibility(View.GONE);
            type2Iv.setTag(null);
            type3SelIv.setVisibility(View.GONE);
            type3Iv.setTag(null);
            type4SelIv.setVisibility(View.GONE);
            type4Iv.setTag(null);
        }
        if (!CollectionUtil.isEmptyCollection(selectedGoods)) {
            for (PackRecycleGoodsBean bean : selectedGoods) {
                if (PackRecycleCategoryUtil.isGoodsItemIdEmpty(bean)) {
                    showSelectedType(bean);
                }
            }
        }
        adapter.setSelectedList(selectedGoods);
        updateCount(false, false);
    }

    // The pack item name is checked against four keywords in order, and the first match marks its
    // icon and stores the bean in the icon's tag. A name that matches none of them leaves every
    // mark unchanged.
    private void showSelectedType(PackRecycleGoodsBean bean) {
        if (bean.getPackItemName().contains("农药")) {
            type1SelIv.setVisibility(View.VISIBLE);
            type1Iv.setTag(bean);
        } else if (bean.getPackItemName().contains("农膜")) {
            type2SelIv.setVisibility(View.VISIBLE);
            type2Iv.setTag(bean);
        } else if (bean.getPackItemName().contains("肥料")) {
            type3SelIv.setVisibility(View.VISIBLE);
            type3Iv.setTag(bean);
        } else if (bean.getPackItemName().contains("其他")) {
            type4SelIv.setVisibility(View.VISIBLE);
            type4Iv.setTag(bean);
        }
    }

    private void openGoodsDetail(GoodsItemBean bean, int pos) {
        // The position is stored for the merge step in onActivityResult. If the cart already holds
        // this goods item id, the detail screen gets the existing entry and isEdit, so it opens as
        // an edit.
        selectedPosition = pos;
        Intent intent = new Intent(mContext, PackRecycleSetByDetailActivity.class);
        intent.putExtra("goodsItemId", bean.getItemId());
        intent.putExtra("goodsName", bean.getName());
        intent.putExtra("qrCode", bean.getQrCode());
        intent.putExtra("packItemUnit", GoodsItemUtil.getPackItemUnit(bean.getPackingQuantity(), bean.getAccessoryUnit(), bean.getPrimaryUnit()));

        if (!CollectionUtil.isEmptyCollection(selectedGoods)) {
            for (PackRecycleGoodsBean selected : selectedGoods) {
                if (bean.getItemId().equals(selected.getGoodsItemId())) {
                    intent.putExtra("isEdit", true);
                    Bundle b = new Bundle();
                    b.putSerializable("packRecycleGoodsBean", selected);
                    intent.putExtras(b);
                    break;
                }
            }
        }
        startActivityForResult(intent, REQUEST_DETAIL);
    }

    // Confirming sets status "1" on the local bean and sends the status update. On success the
    // local database row is updated, the empty state is reset, and the detail screen opens as if
    // the lookup had found an enabled item.
    private void enableGoods(final GoodsItemBean goods) {
        CommonDialog dialog = new CommonDialog();
        dialog.setContent(getString(R.string.goods_enable_tip));
        dialog.setLeftText("取消");
        dialog.setRightText("确定");
        dialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                Map<String, Object> params = new HashMap<>();
                goods.setStatus("1");
                params.put("status", 1);
                params.put("itemId", goods.getItemId());
                ApiClient.request("goodsitem", "update-status", params, new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String response) {
                        CustomerDao.getInstance(mContext).updateGoods(goods);
                        updateEmptyState(false);
                        clearSearchOnResult = true;
                        openGoodsDetail(goods, adapter.getGoodsList().indexOf(goods));
                    }

                    @Override
                    public void onError(String error) {
                        ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(error, mContext));
                    }
                });
            }

            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    /**
     * Запуск "REQUEST_CATEGORY" - с параметрами:
     *          PackRecycleSetByCategoryActivity
     *          <p>
     *              1) propertyId
     *              2) propertyName
     *
     */
    private void openCategory(int selectedType) {
        // Types 1 to 4 map to category indexes 0 to 3, and each records its icon as the flight
        // start point. Any other value leaves category null, so nothing is started.
        PackPropertyCategoryBean category = null;
        PackRecycleGoodsBean oldGoods = null;
        switch (selectedType) {
            case 1:
                category = PackRecycleCategoryUtil.getCategory(0);
                recordAddButtonPosition(type1Iv);
                if (type1SelIv.getVisibility() == View.VISIBLE) {
                    oldGoods = (PackRecycleGoodsBean) type1Iv.getTag();
                }
                break;
            case 2:
                category = PackRecycleCategoryUtil.getCategory(1);
                recordAddButtonPosition(type2Iv);
                if (type2SelIv.getVisibility() == View.VISIBLE) {
                    oldGoods = (PackRecycleGoodsBean) type2Iv.getTag();
                }
                break;
            case 3:
                category = PackRecycleCategoryUtil.getCategory(2);
                recordAddButtonPosition(type3Iv);
                if (type3SelIv.getVisibility() == View.VISIBLE) {
                    oldGoods = (PackRecycleGoodsBean) type3Iv.getTag();
                }
                break;
            case 4:
                category = PackRecycleCategoryUtil.getCategory(3);
                recordAddButtonPosition(type4Iv);
                if (type4SelIv.getVisibility() == View.VISIBLE) {
                    oldGoods = (PackRecycleGoodsBean) type4Iv.getTag();
                }
                break;
        }

        if (category != null) {
            Intent intent = new Intent(mContext, PackRecycleSetByCategoryActivity.class);
            intent.putExtra("propertyId", category.getPropertyId());
            intent.putExtra("propertyName", category.getPropertyName());
            if (oldGoods != null) {
                intent.putExtra("isEdit", true);//Предыдущая покупка - редактируемая
                Bundle b = new Bundle();
                b.putSerializable("packRecycleGoodsBean", oldGoods);
                intent.putExtras(b);
            }
            startActivityForResult(intent, REQUEST_CATEGORY);
        }
    }

    /**
     * Перерисовывает все изменения в моеи корзине
     */
    @SuppressLint("SetTextI18n")
    private void updateCount(boolean fly, boolean isCategory) {
        // The counter shows the cart size, or "0" when the cart is empty. The next-step button is
        // enabled only for a non-empty cart, and a flight runs only when asked for and a start
        // point has been recorded.
        if (!CollectionUtil.isEmptyCollection(selectedGoods)) {
            itemCountTv.setText(String.valueOf(selectedGoods.size()));
            if (fly && flyStartPoint != null) {
                flyToCart(flyStartPoint, isCategory);
            }
        } else {
            itemCountTv.setText("0");
        }
        nextStepBtn.setEnabled(!CollectionUtil.isEmptyCollection(selectedGoods));//Если есть что отображать
    }

    /**
     * AsnimationOnCart
     * @param loc - координаты начальной точки (x;y)
     * @param isCategory - выбрана категория (а не товар)
     */
    private void flyToCart(Point loc, final boolean isCategory) {
        // The flying icon is added to the content frame, and every point is converted into that
        // frame's coordinates by subtracting its window location. A category flight starts at the
        // recorded x; a goods flight starts at the horizontal centre of the screen. Both start at
        // the recorded y.
        if (loc != null) {
            final ImageView iv = new ImageView(this);
            iv.setImageResource(R.drawable.gouwuyidong);

            //size to layout params
            int size = (int) getResources().getDimension(R.dimen.view_distance_48);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            frameContentLl.addView(iv, params);

            int[] parentLocation = new int[2];
            frameContentLl.getLocationInWindow(parentLocation);

            int[] startLoc = new int[2];
            if (isCategory) {
                startLoc[0] = loc.x;
            } else {
                startLoc[0] = GlobalData.screenWidth / 2;
            }
            startLoc[1] = loc.y;

            int[] endLoc = new int[2];
            bottomLeftLl.getLocationInWindow(endLoc);

            float startX = startLoc[0] - parentLocation[0];
            float startY = startLoc[1] - parentLocation[1];
            // Both end offsets use a fifth of the width, so the flight ends a little inside the
            // top-left corner of the cart area.
            float endX = endLoc[0] - parentLocation[0] + bottomLeftLl.getWidth() / 5;
            float endY = endLoc[1] - parentLocation[1] + bottomLeftLl.getWidth() / 5;

            Path path = new Path();
            path.moveTo(startX, startY);
            // The control point lies at the midpoint x and at the start height, so the icon first
            // moves mostly sideways and then curves down into the cart.
            path.quadTo((startX + endX) / 2, startY, endX, endY);

            pathMeasure = new PathMeasure(path, false);
            ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, pathMeasure.getLength());
            // The duration scales with the vertical distance and is never below 400 ms. For
            // example, with a screen height of 1920, a drop from y 100 to y 1900 gives 1800 × 500
            // / 1920 ≈ 468 ms. A drop from 400 to 1760 gives about 354 ms, which is raised to 400.
            long duration = (long) Math.max((endY - startY) * 500.0f / GlobalData.screenHeight, 400);
            animationEnded = false;
            valueAnimator.setDuration(duration);
            valueAnimator.setInterpolator(new AccelerateInterpolator());
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // The animated value is a distance along the path, and getPosTan turns it into
                    // x and y. The icon sits at the frame's top-left, so those coordinates are
                    // used directly as its translation.
                    float value = (Float) animation.getAnimatedValue();
                    pathMeasure.getPosTan(value, posTan, null);
                    iv.setTranslationX(posTan[0]);
                    iv.setTranslationY(posTan[1]);
                }
            });
            valueAnimator.start();
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // The temporary icon is removed once it arrives, so repeated flights do not
                    // leave views behind.
                    frameContentLl.removeView(iv);
                }
            });
        }
    }

    /*Запускет GoodsSelectedRecycleListActivity(REQUEST_SELECTED_LIST)*/
    private void openSelectedList() {
        // The whole cart is passed to the list screen, and its result replaces the cart in
        // onActivityResult. With an empty cart only a toast is shown.
        if (!CollectionUtil.isEmptyCollection(selectedGoods)) {
            Intent intent = new Intent(mContext, GoodsSelectedRecycleListActivity.class);
            intent.putExtra("selectedGoodsItemBeanList", (Serializable) selectedGoods);
            startActivityForResult(intent, REQUEST_SELECTED_LIST);
        } else {
            ToastUtil.showToast(mContext, "还没有选择商品");
        }
    }

    private void goNextStep() {
        // When opened from an order, the cart goes back to the caller with RESULT_OK. Otherwise
        // the order screen is started with the customer and the cart, and then the activities
        // tracked by the application, and this one, are finished.
        if (fromOrder) {//Вернуть выбранное в заказ
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("selectedList", (Serializable) selectedGoods);
            intent.putExtras(b);
            setResult(RESULT_OK, intent);
            finish();
        } else {
            Intent intent = new Intent(mContext, PackRecycleOrderActivity.class);
            intent.putExtra("customerName", customerName);
            intent.putExtra("customerId", customerId);
            Bundle b = new Bundle();
            b.putSerializable("selectedList", (Serializable) selectedGoods);
            intent.putExtras(b);
            startActivity(intent);
            DaggerApplication.getInstance().finishActivities();
            finish();
        }
    }

    // These view callbacks are left empty. The goods list reaches this screen through
    // onGetAllItemSuccess instead.
    @Override
    public void onGoodsLoaded(List<GoodsItemBean> goodsItemBeanList) {

    }

    @Override
    public void onGoodsRefreshed(List<GoodsItemBean> goodsItemBeanList) {

    }

    @Override
    public void onLoadFailed(String error) {

    }

    @Override
    public void onRefreshFailed(String error) {

    }

    @Override
    public void onGoodsSearched(List<GoodsItemBean> goodsItemBeanList) {

    }

    @Override
    public void onSearchFailed(String error) {

    }

    @Override
    public void onSyncFailed(String error) {

    }

    @Override
    public void onUpdateFailed(String error) {

    }

    @Override
    public void onRequestFailed(String error) {

    }
}
