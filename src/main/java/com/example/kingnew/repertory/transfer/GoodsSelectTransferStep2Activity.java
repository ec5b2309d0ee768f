/*
 * Lets the user pick, from the destination store's stock list, the goods matching an item being
 * transferred out, then confirm a transfer quantity. onCreate reads the source item and target
 * store from the Intent, sets up the list and loads the first page. The search box,
 * pull-to-refresh and scroll-to-end listener all feed loadStockList, which pages by listStart and
 * hands each reply to showStockItems. Selecting a row is accepted only if its five unit and
 * packing fields equal the source item's; it then opens a transfer dialog whose confirmation
 * either starts StockTransferActivity or returns the choice to the caller, depending on
 * isFinishAfter. When the target store lacks the goods, the tip text's link creates it there from
 * the local copy of the source item and puts it at the top of the list.
 */
package com.example.kingnew.repertory.transfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.javabean.AllStockBean;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.myadapter.GoodsItemAdapter;
import com.example.kingnew.myview.CustomSearchEditTextNew;
import com.example.kingnew.myview.HighlightSpanStyle;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.StockAdjustEditDialog;
import com.example.kingnew.util.dialog.StockTransferEditDialog;
import com.example.kingnew.util.refresh.LoadMoreFooter;
import com.example.kingnew.util.refresh.LoadMoreScrollListener;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.http.ApiClient;
import com.google.gson.reflect.TypeToken;
import com.umeng.a.c_2;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;

import org.json.JSONException;
import org.json.JSONObject;

import zn.refresh.RefreshHeaderView;
import zn.refresh.RefreshUiHandler;
import zn.text.SimpleTextWatcher;

/**
 * 调拨选择商品第二步
 */
public class GoodsSelectTransferStep2Activity extends BaseActivity implements View.OnClickListener, GoodsItemAdapter.OnStockItemSelectListener {

    /**
     * Assigned by the generated ViewBinder during ButterKnife.bind, so these fields must not be
     * private; they are null until onCreate binds them.
     */
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.goositem_list_search)
    CustomSearchEditTextNew searchKeywordEt;
    @Bind(R.id.goodsitem_list_rv)
    RecyclerView goodsitemListRv;
    @Bind(R.id.content_fl)
    FrameLayout contentFL;
    @Bind(R.id.layout_goodsitemselect2)
    RelativeLayout wholeLayout;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.action_bar)
    View actionBar;
    @Bind(R.id.tip_tv)
    TextView tipTv;
    @Bind(R.id.refresh_layout)
    PtrFrameLayout refreshLayout;

    private GoodsItemAdapter adapter;
    /**
     * Destination store from the Intent; its groupId scopes both the stock search and the newly
     * created goods item.
     */
    private UserLoginBean.StoresBean toStore;
    /**
     * Goods item being transferred out; its five unit and packing fields decide which rows may be
     * selected, and its item id finds the local goods record to copy.
     */
    private AllStockBean fromGoodsItem;
    /**
     * Destination goods item; replaced when a matching row is selected and passed on in the
     * transfer dialog and in the result.
     */
    private AllStockBean toGoodsItem;
    /**
     * Holds the local record first, then is replaced by the server's reply after a successful add.
     */
    private GoodsItemBean goodsItem;
    /**
     * Created on the first stock shortage and reused for later ones.
     */
    private CommonDialog commonDialog;

    /**
     * Offset of the last requested page. Load-more advances it by pageSize before the request and
     * the error path subtracts it back; for example 0 becomes 20 on scrolling and returns to 0 if
     * that request fails.
     */
    private int listStart = 0;
    /**
     * Also serves as the full-page size: a reply shorter than this marks the end of the list.
     */
    private int pageSize = 20;

    private String quantity;//调拨数量
    private int bagSale;//是否按袋销售

    private int mode = 0;
    /**
     * When true, a confirmed transfer returns the chosen item to the caller instead of opening
     * StockTransferActivity.
     */
    private boolean finishAfter;

    /**
     * Order matters: views must be bound before initRecyclerView and setListeners touch them, and
     * readIntent must fill toStore before loadStockList reads its groupId. Only this first load
     * shows the progress dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsitem_select_transfer);
        ButterKnife.bind(this);

        readIntent();
        initRecyclerView();
        setListeners();

        loadInitialData();
        loadStockList(true, true);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Keeps the soft keyboard from staying open while the activity is not in front.
        searchKeywordEt.hideSoftInput();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.goositem_list_search:
                if (mode == 1011) {
                    c_2.c(context, "040302");
                }
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Every edit, including clearing the box, reloads from offset 0 with the current keywords and
     * no progress dialog, so no search button is needed.
     */
    private TextWatcher searchWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            loadStockList(false, true);
        }
    };

    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // The watcher has already searched, so the IME search key only closes the keyboard;
            // returning true consumes it, while other actions fall through to default handling.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                searchKeywordEt.hideSoftInput();
                return true;
            }
            return false;
        }
    };

    private void setListeners() {
        searchKeywordEt.setOnClickListener(this);

        searchKeywordEt.setTextHint("输入商品的名称、条码");

        // The layout listener keeps keyboardShown current, and the touch listener reads it to
        // decide whether a tap outside the search box should hide the keyboard.
        wholeLayout.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        wholeLayout.setOnTouchListener(touchListener);
        goodsitemListRv.setOnTouchListener(touchListener);

        backBtn.setOnClickListener(this);

        searchKeywordEt.setOnEditorActionListener(editorActionListener);
        searchKeywordEt.addTextWatcher(searchWatcher);
    }

    /**
     * A missing serializable extra leaves its field null; quantity, isBagSale and isFinishAfter
     * default to null, 0 and false.
     */
    private void readIntent() {
        try {
            Intent intent = getIntent();
            toStore = (UserLoginBean.StoresBean) intent.getSerializableExtra("selectBeanTo");
            fromGoodsItem = (AllStockBean) intent.getSerializableExtra("selectGoodsItemFromBean");
            toGoodsItem = (AllStockBean) intent.getSerializableExtra("selectGoodsItemToBean");
            quantity = intent.getStringExtra("quantity");
            bagSale = intent.getIntExtra("isBagSale", 0);
            finishAfter = intent.getBooleanExtra("isFinishAfter", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadInitialData() {

        setupTipText();
    }

    private void initRecyclerView() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        goodsitemListRv.setLayoutManager(layoutManager);
        adapter = new GoodsItemAdapter(context);
        adapter.setOnStockItemSelectListener(this);
        goodsitemListRv.setItemAnimator(new DefaultItemAnimator());
        goodsitemListRv.setAdapter(adapter);

        // The header and UI handler show the pull state; a pull reloads the first page without the
        // progress dialog, and both load callbacks call refreshComplete to end the animation.
        refreshLayout.setHeaderView(new RefreshHeaderView(this));
        refreshLayout.addPtrUIHandler(new RefreshUiHandler(this, refreshLayout));
        refreshLayout.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView rather than the content argument, so a pull starts a
                // refresh only when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, goodsitemListRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadStockList(false, true);
            }
        });


        goodsitemListRv.addOnScrollListener(new LoadMoreScrollListener() {
            @Override
            public void onLoadNextPage(View v) {
                super.onLoadNextPage(v);
                LoadMoreFooter.LoadState loadState = adapter.getLoadState(context);

                // Returns early while a page is in flight or the end is reached, so repeated
                // scroll callbacks do not fire duplicate requests; the state is set to Loading
                // here and reset by showStockItems or the error path.
                if (loadState == LoadMoreFooter.LoadState.TheEnd) return;
                if (loadState == LoadMoreFooter.LoadState.Loading) return;

                adapter.setLoadState(context, LoadMoreFooter.LoadState.Loading);

                loadStockList(false, false);
            }
        });
    }

    /**
     * Builds the tip sentence with the trailing 新增商品 made a tappable, highlighted link; both spans
     * run from the end of textStr to the end of the builder, covering exactly the four appended
     * characters.
     */
    @SuppressWarnings("deprecation")
    private void setupTipText() {
        String textStr = "店铺间商品名称命名可能不相同，请选择对应的商品，若没有对应商品，请点击 ";
        SpannableStringBuilder ssb = new SpannableStringBuilder(textStr + "新增商品");
        HighlightSpanStyle highlightSpanStyle = new HighlightSpanStyle(getResources().getColor(R.color.color_yellow_deep), getResources().getColor(R.color.color_white), getResources().getDimensionPixelSize(R.dimen.textsize_28px), getResources().getDimensionPixelSize(R.dimen.view_distance_6));

        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addGoodsItemRemote();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Drops the default link underline, leaving the styling to the highlight span.
                ds.setUnderlineText(false);
            }
        }, textStr.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        ssb.setSpan(highlightSpanStyle, textStr.length(), ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

        // Without LinkMovementMethod the ClickableSpan would receive no taps; the transparent
        // highlight color hides the selection tint while the link is pressed.
        tipTv.setMovementMethod(LinkMovementMethod.getInstance());
        tipTv.setHighlightColor(getResources().getColor(R.color.transparent));

        tipTv.setText(ssb);
    }

    /**
     * 新增商品
     */
    private void addGoodsItemRemote() {
        // Creates the source goods in the destination store by copying the local record found by
        // fromGoodsItem's item id, with groupId taken from toStore. If no local record exists,
        // nothing is sent and the user is told to sync goods first.
        goodsItem = CustomerDao.getInstance(DaggerApplication.appContext).getGoodsItemById("" + fromGoodsItem.getItemId());
        if (goodsItem != null) {
            showLoadingDialog();

            // LinkedHashMap keeps the parameters in insertion order.
            Map<String, Object> goodsItemParam = new LinkedHashMap<>();
            goodsItemParam.put("groupId", toStore.getGroupId());
            goodsItemParam.put("categoryId", goodsItem.getCategoryId());
            goodsItemParam.put("categoryName", goodsItem.getCategoryName());

            // Empty text fields are sent as empty values, while the numeric bulkPrice and
            // stockWarning fall back to "0".
            if (StringUtil.isEmpty(goodsItem.getCategoryDescription())) {
                goodsItemParam.put("categoryDescription", "");
            } else {
                goodsItemParam.put("categoryDescription", goodsItem.getCategoryDescription());
            }
            goodsItemParam.put("name", goodsItem.getName());
            if (StringUtil.isEmpty(goodsItem.getDescription())) {
                goodsItemParam.put("description", "");
            } else {
                goodsItemParam.put("description", goodsItem.getDescription());
            }
            if (StringUtil.isEmpty(goodsItem.getManufacturer())) {
                goodsItemParam.put("manufacturer", "");
            } else {
                goodsItemParam.put("manufacturer", goodsItem.getManufacturer());
            }
            goodsItemParam.put("packingQuantity", goodsItem.getPackingQuantity());
            goodsItemParam.put("primaryUnit", goodsItem.getPrimaryUnit());
            goodsItemParam.put("accessoryUnit", goodsItem.getAccessoryUnit());
            if (StringUtil.isEmpty(goodsItem.getBulkUnit())) {
                goodsItemParam.put("bulkUnit", "");
            } else {
                goodsItemParam.put("bulkUnit", goodsItem.getBulkUnit());
            }

            if (StringUtil.isEmpty(goodsItem.getBulkQuantity())) {
                goodsItemParam.put("bulkQuantity", "");
            } else {
                goodsItemParam.put("bulkQuantity", goodsItem.getBulkQuantity());
            }
            if (StringUtil.isEmpty(goodsItem.getBulkPrice())) {
                goodsItemParam.put("bulkPrice", "0");
            } else {
                goodsItemParam.put("bulkPrice", goodsItem.getBulkPrice());
            }
            if (StringUtil.isEmpty(goodsItem.getSalesGuidancePrice())) {
                goodsItemParam.put("salesGuidancePrice", "");
            } else {
                goodsItemParam.put("salesGuidancePrice", goodsItem.getSalesGuidancePrice());
            }
            goodsItemParam.put("oneImageId", goodsItem.getOneImageId());
            goodsItemParam.put("twoImageId", goodsItem.getTwoImageId());
            goodsItemParam.put("threeImageId", goodsItem.getThreeImageId());
            goodsItemParam.put("status", goodsItem.getStatus());
            if (StringUtil.isEmpty(goodsItem.getBarCode())) {
                goodsItemParam.put("barCode", "");
            } else {
                goodsItemParam.put("barCode", goodsItem.getBarCode());
            }

            if (StringUtil.isEmpty(goodsItem.getInputCode())) {
                goodsItemParam.put("inputCode", "");
            } else {
                goodsItemParam.put("inputCode", goodsItem.getInputCode());
            }

            if (StringUtil.isEmpty(goodsItem.getQrCode())) {
                goodsItemParam.put("qrCode", "");
            } else {
                goodsItemParam.put("qrCode", goodsItem.getQrCode());
            }


            if (StringUtil.isEmpty(goodsItem.getTraceCode())) {
                goodsItemParam.put("traceCode", "");
            } else {
                goodsItemParam.put("traceCode", goodsItem.getTraceCode());
            }
            if (StringUtil.isEmpty(goodsItem.getRegisterCode())) {
                goodsItemParam.put("registerCode", "");
            } else {
                goodsItemParam.put("registerCode", goodsItem.getRegisterCode());
            }
            if (StringUtil.isEmpty(goodsItem.getStockWarning())) {
                goodsItemParam.put("stockWarning", "0");
            } else {
                goodsItemParam.put("stockWarning", goodsItem.getStockWarning());
            }

            if (StringUtil.isEmpty(goodsItem.getLicence())) {
                goodsItemParam.put("licence", "");
            } else {
                goodsItemParam.put("licence", goodsItem.getLicence());
            }


            // The loading dialog is dismissed first in onSuccess so it closes on every outcome;
            // any exception other than ResponseException, including invalid JSON, goes to onError,
            // which dismisses it again and shows a toast.
            ApiClient.request("goodsitem", "add-item-with-app-v380", goodsItemParam, new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String responseStr) {
                    try {
                        dismissLoadingDialog();
                        ResponseException.checkResponse(responseStr, context);
                        // throws JSONException if the response is not valid JSON
                        new JSONObject(responseStr);
                        // The reply replaces goodsItem, so addItemToList builds the row from the
                        // server's values rather than the local copy.
                        goodsItem = GsonUtils.fromJsonClass(responseStr, GoodsItemBean.class);
                        if (goodsItem != null) {
                            addItemToList();
                        }
                        showToast("新增成功");

                    } catch (ResponseException e) {
                        // Error code 13 gets a message saying name and packing specification must
                        // be unique; other server errors show their own message.
                        if (e.getCode() == 13) {
                            showToast("商品名称和包装规格（型号）不能重复，建议在商品名称中添加品牌信息做区分");
                        } else {
                            showToast(e.getMessage());
                        }
                    } catch (Exception e) {
                        onError(e.getMessage());

                    }
                }

                @Override
                public void onError(String errMsg) {
                    dismissLoadingDialog();
                    ToastUtil.showToast(context, ToastUtil.getErrorMessage(errMsg, context, ToastUtil.DEFAULT_ERROR));
                }
            }, true);
        } else {
            showToast("请先到商品管理里同步商品");
        }
    }

    /**
     * 添加到新增到列表中
     */
    private void addItemToList() {
        // Converts the created item into a stock row with every stock quantity, cost and price set
        // to "0" and no goods-in record, since it is new in this store; string ids and status are
        // converted with StringUtil.toLong and toInt.
        if (goodsItem != null) {
            AllStockBean bean = new AllStockBean();
            bean.setAccessoryUnit(goodsItem.getAccessoryUnit());
            if (StringUtil.isEmpty(goodsItem.getBulkQuantity())) {
                bean.setBulkQuantity("0");
            } else {
                bean.setBulkQuantity(goodsItem.getBulkQuantity());
            }

            bean.setBulkRepertory("0");
            bean.setBulkUnit(goodsItem.getBulkUnit());
            bean.setCategoryName(goodsItem.getCategoryName());
            bean.setHasGoodsIn(false);
            bean.setInquantity("0");
            bean.setItemId(StringUtil.toLong(goodsItem.getItemId()));
            bean.setName(goodsItem.getName());
            bean.setOneImageId(StringUtil.toLong(goodsItem.getOneImageId()));
            bean.setOneImageUrl(goodsItem.getOneImageUrl());
            bean.setOutquantity("0");
            bean.setPackingQuantity(goodsItem.getPackingQuantity());
            bean.setPrimaryRepertory("0");
            bean.setPrimaryUnit(goodsItem.getPrimaryUnit());
            bean.setRepertoryCost("0");
            bean.setRepertoryPrice("0");
            bean.setRepertoryQuantity("0");
            bean.setStatus(StringUtil.toInt(goodsItem.getStatus()));
            bean.setSalesGuidancePrice("0");
            bean.setStockWarning(goodsItem.getStockWarning());
            bean.setThreeImageId(StringUtil.toLong(goodsItem.getThreeImageId()));
            bean.setThreeImageUrl(goodsItem.getThreeImageUrl());
            bean.setTotalinprice("0");
            bean.setTotaloutinprice("0");
            bean.setTotaloutprice("0");
            bean.setTwoImageId(StringUtil.toLong(goodsItem.getTwoImageId()));
            bean.setTwoImageUrl(goodsItem.getTwoImageUrl());
            // Inserted at index 0 so the new item appears at the top; notifyDataSetChanged then
            // redraws the whole list.
            adapter.addItem(0, bean);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 调入店铺的商品列表
     */
    private void loadStockList(boolean showProgressDialog, boolean startFirst) {
        // startFirst true restarts at offset 0 and replaces the list; false requests the page
        // after listStart and appends. Keywords are whatever the search box holds at call time;
        // the other filters are fixed, with status 1 and ordering by namePY ascending.
        if (showProgressDialog) showLoadingDialog();


        if (startFirst) {
            listStart = 0;
        } else {
            listStart += pageSize;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("groupId", toStore.getGroupId());
        param.put("supplierId", "0");
        param.put("categoryId", "0");
        param.put("status", 1);
        param.put("keywords", searchKeywordEt.getText().toString());
        param.put("start", listStart);
        param.put("pageSize", pageSize);
        param.put("orderBy", "namePY");
        param.put("sort", "asc");
        param.put("module", 0);

        ApiClient.request("goodsstocktake", "search-repertory-new-v360", param, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String responseStr) {
                dismissLoadingDialog();
                refreshLayout.refreshComplete();
                try {
                    // checkResponse throws ResponseException on a server-reported error; otherwise
                    // the itemList array is parsed into AllStockBean rows.
                    ResponseException.checkResponse(responseStr, context);
                    JSONObject jsonObject = new JSONObject(responseStr);
                    List<AllStockBean> itemBeans = GsonUtils.fromJson(jsonObject.getString("itemList"), new TypeToken<List<AllStockBean>>() {
                    }.getType());
                    showStockItems(itemBeans, startFirst);
                } catch (JSONException e) {
                    onError(e.getMessage());
                } catch (ResponseException e) {
                    onError(e.getMessage());
                }


            }

            @Override
            public void onError(String errMsg) {
                dismissLoadingDialog();
                refreshLayout.refreshComplete();
                // A failed next page undoes the offset advance and resets the footer to Normal so
                // scrolling can retry; a failed first page leaves listStart at 0.
                if (!startFirst) {
                    listStart -= pageSize;
                    adapter.setLoadState(context, LoadMoreFooter.LoadState.Normal);
                }
                String errorInfo = ToastUtil.getErrorMessage(errMsg, context);
                ToastUtil.showToast(context, errorInfo);
            }
        }, false);
    }

    /**
     * 列表显示存货项目
     */
    private void showStockItems(List<AllStockBean> stockItems, boolean startFirst) {
        // A first page replaces the adapter data and shows the list; a later page is appended. A
        // page shorter than pageSize ends paging: 13 rows with pageSize 20 sets TheEnd, while
        // exactly 20 keeps Normal and the next page, if empty, then sets TheEnd.
        if (!CollectionUtil.isEmptyCollection(stockItems)) {
            if (startFirst) {
                noDataIv.setVisibility(View.GONE);
                goodsitemListRv.setVisibility(View.VISIBLE);
                adapter.setData(stockItems);
            } else {
                adapter.appendData(stockItems);
            }


            if (stockItems.size() < pageSize) {
                adapter.setLoadState(context, LoadMoreFooter.LoadState.TheEnd);
            } else {
                adapter.setLoadState(context, LoadMoreFooter.LoadState.Normal);
            }
        } else {
            // An empty first page hides the list behind the no-data image; an empty later page
            // only marks the end.
            if (startFirst) {
                noDataIv.setVisibility(View.VISIBLE);
                goodsitemListRv.setVisibility(View.GONE);
            } else {
                adapter.setLoadState(context, LoadMoreFooter.LoadState.TheEnd);
            }
        }

    }

    /**
     * A row is accepted only when primary unit, packing quantity, accessory unit, bulk unit and
     * bulk quantity all equal the source item's by equals; any difference rejects the transfer
     * with a toast. On a match the row becomes toGoodsItem, is highlighted by its id, and the
     * transfer dialog opens.
     */
    @Override
    public void onStockItemSelected(AllStockBean stockItem) {
        if (fromGoodsItem.getPrimaryUnit().equals(stockItem.getPrimaryUnit()) && fromGoodsItem.getPackingQuantity().equals(stockItem.getPackingQuantity()) && fromGoodsItem.getAccessoryUnit().equals(stockItem.getAccessoryUnit()) && fromGoodsItem.getBulkUnit().equals(stockItem.getBulkUnit()) && fromGoodsItem.getBulkQuantity().equals(stockItem.getBulkQuantity())) {
            toGoodsItem = stockItem;
            adapter.setSelectedItemId("" + toGoodsItem.getItemId());
            showTransferDialog();
        } else {
            showToast("调出和调入商品规格不一致，无法调拨");
        }

    }


    /**
     * The dialog receives both beans to edit the quantity. On confirm the activity always
     * finishes: without isFinishAfter it first starts StockTransferActivity with both beans, the
     * store, quantity and bag-sale flag and sets RESULT_OK without data; with it, the destination
     * bean, quantity and flag go back to the caller in the result Intent.
     */
    private void showTransferDialog() {
        StockTransferEditDialog transferEditDialog = new StockTransferEditDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectGoodsItemToBean", toGoodsItem);
        bundle.putSerializable("selectGoodsItemFromBean", fromGoodsItem);
        transferEditDialog.setArguments(bundle);
        transferEditDialog.setStockTransferListener(new StockTransferEditDialog.StockTransferListener() {
            @Override
            public void onTransferConfirmed(String quantity, int bagSale) {
                if (!finishAfter) {
                    Intent intent = new Intent(context, StockTransferActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectGoodsItemToBean", toGoodsItem);

                    bundle.putSerializable("selectGoodsItemFromBean", fromGoodsItem);
                    bundle.putSerializable("selectBeanTo", toStore);
                    intent.putExtras(bundle);
                    intent.putExtra("quantity", quantity);
                    intent.putExtra("isBagSale", bagSale);
                    startActivity(intent);
                    setResult(Activity.RESULT_OK);
                } else {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("selectGoodsItemToBean", toGoodsItem);
                    intent.putExtras(bundle);
                    intent.putExtra("quantity", quantity);
                    intent.putExtra("isBagSale", bagSale);
                    setResult(Activity.RESULT_OK, intent);
                }
                finish();
            }

            @Override
            public void onStockNotEnough() {
                showStockShortageDialog();
            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(), transferEditDialog, CommonDialog.TAG);
    }

    /**
     * The prompt is built once and reused; its confirm button opens the stock adjustment dialog,
     * and cancel does nothing.
     */
    private void showStockShortageDialog() {
        if (commonDialog == null) {
            commonDialog = new CommonDialog();
            commonDialog.setContent("调出店铺库存不足，请核实，如果实际库存充足，请先调整库存");
            commonDialog.setRightText("调整库存");
            commonDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    showStockAdjustDialog();
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                }
            });
        }

        DialogUtil.showDialogFragment(getSupportFragmentManager(), commonDialog, CommonDialog.TAG);
    }

    /**
     * Adjusts stock of the source item with the store name shown; a confirmed adjustment reopens
     * the transfer dialog, forming the loop transfer, shortage, adjust, transfer. Canceling leaves
     * the user on the list.
     */
    private void showStockAdjustDialog() {
        StockAdjustEditDialog stockAdEditDialog = new StockAdjustEditDialog();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectGoodsItemFromBean", fromGoodsItem);
        bundle.putBoolean("showStoreName", true);
        stockAdEditDialog.setArguments(bundle);
        stockAdEditDialog.setStockAdjustListener(new StockAdjustEditDialog.StockAdjustListener() {
            @Override
            public void onAdjustConfirmed() {
                showTransferDialog();
            }

            @Override
            public void onAdjustCanceled() {

            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(), stockAdEditDialog, CommonDialog.TAG);
    }

    /**
     * Infers the soft keyboard from how much of the root view lies outside the visible window
     * frame; subtracting r.top removes the status bar. With root 1920, top 72 and bottom 1000 the
     * value is 1920 − 928 − 72 = 920, so shown; with bottom 1920 it is 0, so hidden. The state
     * flips only when crossing 150 in the opposite direction, and exactly 150 changes nothing.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            //r will be populated with the coordinates of your view that area still visible.
            wholeLayout.getWindowVisibleDisplayFrame(r);

            int heightDiff = wholeLayout.getRootView().getHeight() - (r.bottom - r.top);
            int y = r.top;

            if (keyboardShown) {
                if (heightDiff - y < 150) {
                    keyboardShown = false;
                }
            } else {
                if (heightDiff - y > 150) {
                    keyboardShown = true;
                }
            }
        }
    };

    /**
     * Written by layoutListener and read by touchListener; starts false.
     */
    private boolean keyboardShown = false;
    /**
     * Any touch on the background or list drops focus from the search box and hides the keyboard
     * if it is up; returning false lets the view still handle the touch, so the list keeps
     * scrolling.
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            searchKeywordEt.clearInputFocus();
            if (keyboardShown) {
                searchKeywordEt.hideSoftInput();
            }
            return false;
        }
    };
}
