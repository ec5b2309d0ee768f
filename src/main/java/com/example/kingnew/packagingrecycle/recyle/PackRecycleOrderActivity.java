/*
 * Drives a recycle order form made of a customer, an order date and a list of packaging goods,
 * saved to the server in one call. initData fills the form from the launching intent and sets the
 * date to now; clicks open picker screens, each with its own request code, and onActivityResult
 * copies their replies back into fields and views. selectedGoods is the shared state: the adapter
 * shows it, updateTotals sums it into the count and total labels, and buildGoodsJson serializes it
 * on save. submitOrder sends the total read back from the total label.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.myadapter.PackRecycleOrderGoodsListAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.BigDecimalUtils;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.DataTimeSelect;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zn.widget.RecyclerViewBinder;

/**
 * 包装物回收开单页面
 */
public class PackRecycleOrderActivity extends BaseActivity implements PackRecycleOrderGoodsListAdapter.OnGoodsItemActionListener {

    /**
     * Request codes tell onActivityResult which child screen is replying, so each of the four must
     * be distinct.
     */
    private static final int REQUEST_EDIT_GOODS = 1;
    private static final int REQUEST_ORDER_DATE = 2;
    private static final int REQUEST_CUSTOMER = 3;
    private static final int REQUEST_SELECT_GOODS = 4;

    @Bind(R.id.customer_name_tv)
    TextView customerNameTv;
    @Bind(R.id.customer_ll)
    LinearLayout customerLl;
    @Bind(R.id.goods_select_count_tv)
    TextView goodsSelectCountTv;
    @Bind(R.id.goods_select_ll)
    LinearLayout goodsSelectLl;
    @Bind(R.id.goods_item_rv)
    RecyclerView goodsItemRv;
    @Bind(R.id.total_amount_tv)
    TextView totalAmountTv;
    @Bind(R.id.add_goods_by_scan_iv)
    ImageView addGoodsByScanIv;
    @Bind(R.id.add_goods_tv)
    TextView addGoodsTv;
    @Bind(R.id.description_et)
    ClearableEditText descriptionEt;
    @Bind(R.id.order_date_tv)
    TextView orderDateTv;
    @Bind(R.id.order_date_iv)
    ImageView orderDateIv;
    @Bind(R.id.order_date_ll)
    LinearLayout orderDateLl;
    @Bind(R.id.save_tv)
    TextView saveTv;

    private PackRecycleOrderGoodsListAdapter goodsAdapter;
    /**
     * Milliseconds since the epoch; initData sets it to the current time and only a successful
     * date-picker reply replaces it.
     */
    private long orderTime;                     // 开单日期
    private String customerName;
    private String customerId;
    /**
     * Goods on the order; the adapter, updateTotals, buildGoodsJson and the goods-select screen
     * all work from this list, and a goods-select reply replaces it as a whole.
     */
    private List<PackRecycleGoodsBean> selectedGoods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packaging_recycle_order);
        // Binding has to come before initData, which writes to the bound text views and the
        // RecyclerView.
        ButterKnife.bind(this);
        initData();
    }

    @OnClick({R.id.order_date_ll, R.id.customer_ll, R.id.goods_select_ll, R.id.add_goods_by_scan_iv, R.id.add_goods_tv,
            R.id.save_tv})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.order_date_ll: { // 选择日期
                Intent intent = new Intent(mContext, DataTimeSelect.class);
                // The picker receives the current orderTime as its start value plus two flags, and
                // its reply arrives under REQUEST_ORDER_DATE.
                intent.putExtra("dateTime", orderTime);
                intent.putExtra("beforeTodayLimit", true);
                intent.putExtra("keepCurrentTime", true);
                startActivityForResult(intent, REQUEST_ORDER_DATE);
                break;
            }
            case R.id.customer_ll: { // 客户
                Intent intent = new Intent(mContext, CustomerSelectRecycleActivity.class);
                intent.putExtra("isFromOrder", true);
                startActivityForResult(intent, REQUEST_CUSTOMER);
                break;
            }
            // Both the count row and the add link open plain selection; the scan icon opens the
            // same screen with defaultScan set to true.
            case R.id.goods_select_ll:
            case R.id.add_goods_tv:
                openGoodsSelect(false);
                break;
            case R.id.add_goods_by_scan_iv:
                openGoodsSelect(true);
                break;
            case R.id.save_tv:
                submitOrder();
                break;
        }
    }

    /**
     * An entry with an empty goodsItemId is edited on the category screen, keyed by its name; any
     * other entry goes to the single-item screen, which also gets its id, unit and QR code. Both
     * receive the whole bean and reply under REQUEST_EDIT_GOODS.
     */
    @Override
    public void onGoodsItemEdit(PackRecycleGoodsBean item) {
        // 编辑商品
        if (PackRecycleCategoryUtil.isGoodsItemIdEmpty(item)) { // 编辑品类
            Intent intent = new Intent(mContext, PackRecycleSetByCategoryActivity.class);
            intent.putExtra("propertyName", item.getPackItemName());
            intent.putExtra("isEdit", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("packRecycleGoodsBean", item);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_EDIT_GOODS);
        } else { // 编辑单品
            Intent intent = new Intent(mContext, PackRecycleSetByDetailActivity.class);
            intent.putExtra("goodsName", item.getPackItemName());
            intent.putExtra("goodsItemId", item.getGoodsItemId());
            intent.putExtra("packItemUnit", item.getPackItemUnit());
            intent.putExtra("qrCode", item.getQrCode());
            intent.putExtra("isEdit", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("packRecycleGoodsBean", item);
            intent.putExtras(bundle);
            startActivityForResult(intent, REQUEST_EDIT_GOODS);
        }
    }

    @Override
    public void onGoodsItemDelete(PackRecycleGoodsBean item, int position) {
        // Removal is by adapter position, so that position has to match the index in
        // selectedGoods; the adapter is then reset and the totals recomputed.
        if (!CollectionUtil.isEmptyCollection(selectedGoods)) {
            selectedGoods.remove(position);
        }
        goodsAdapter.setData(selectedGoods);
        updateTotals();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed child result leaves every field unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_SELECT_GOODS: // 选择商品
                // The returned list replaces selectedGoods outright rather than being merged into
                // it.
                selectedGoods = (ArrayList<PackRecycleGoodsBean>) data.getSerializableExtra("selectedList");
                goodsAdapter.setData(selectedGoods);
                updateTotals();
                break;
            case REQUEST_CUSTOMER: // 选择客户
                customerName = data.getStringExtra("customerName");
                customerId = data.getStringExtra("customerId");
                customerNameTv.setText(customerName);
                break;
            case REQUEST_ORDER_DATE:
                // If the extra is absent, getLongExtra returns the old orderTime, so the date
                // stays as it was.
                orderTime = data.getLongExtra("timelong", orderTime);
                orderDateTv.setText(TimeFormatter.dateFormat.format(orderTime));
                break;
            case REQUEST_EDIT_GOODS:    // 编辑商品
                PackRecycleGoodsBean item = (PackRecycleGoodsBean) data.getSerializableExtra("packRecycleGoodsBean");
                if (item != null) {
                    if (!CollectionUtil.isEmptyCollection(selectedGoods)) {
                        // Old copies are matched by name for entries with an empty goodsItemId and
                        // by goodsItemId otherwise; for example, editing the entry with id 12
                        // removes every entry with id 12, and the edited bean is then appended, so
                        // it moves to the end of the list.
                        Iterator<PackRecycleGoodsBean> iterator = selectedGoods.iterator();
                        while (iterator.hasNext()) {
                            PackRecycleGoodsBean temp = iterator.next();
                            boolean isEmptyId = PackRecycleCategoryUtil.isGoodsItemIdEmpty(temp);
                            // 清除总列表中与更新项相同的项
                            if ((isEmptyId && temp.getPackItemName().equals(item.getPackItemName())) ||
                                    (!isEmptyId && temp.getGoodsItemId().equals(item.getGoodsItemId()))) {
                                iterator.remove();
                            }
                        }
                        // 将更新后的项添加到列表
                        selectedGoods.add(item);
                    }
                    goodsAdapter.setData(selectedGoods);
                    updateTotals();
                }
                break;
            default:
                break;
        }
    }

    private void initData() {
        Intent intent = getIntent();
        // The launching screen supplies the starting customer and goods list under the same keys
        // the customer and goods pickers later reply with.
        customerName = intent.getStringExtra("customerName");
        customerId = intent.getStringExtra("customerId");
        selectedGoods = (ArrayList<PackRecycleGoodsBean>) intent.getSerializableExtra("selectedList");

        orderTime = System.currentTimeMillis();
        orderDateTv.setText(TimeFormatter.dateFormat.format(orderTime));
        customerNameTv.setText(customerName);

        // 初始化商品列表
        goodsAdapter = new PackRecycleOrderGoodsListAdapter(mContext);
        RecyclerViewBinder.bind(goodsItemRv, goodsAdapter);
        goodsAdapter.setData(selectedGoods);
        // The activity receives the adapter's edit and delete actions through onGoodsItemEdit and
        // onGoodsItemDelete.
        goodsAdapter.setOnGoodsItemActionListener(this);

        updateTotals();
    }

    // 商品和总金额更新
    private void updateTotals() {
        // Amounts are added one by one through BigDecimalUtils.add, starting from zero; for
        // example, beans of 12.5 and 3.25 give 15.75, shown through StringUtil.formatAmount with
        // the 元 suffix, while three beans make the count label read (3).
        Double totalAmount = 0.00;
        for (PackRecycleGoodsBean bean : selectedGoods) {
            totalAmount = BigDecimalUtils.add(totalAmount, bean.getAmount());
        }
        goodsSelectCountTv.setText(TextUtils.concat("(", selectedGoods.size() + "", ")"));
        totalAmountTv.setText(TextUtils.concat(StringUtil.formatAmount(totalAmount.toString()), " 元"));
    }

    // 选择商品
    private void openGoodsSelect(boolean isScan) {
        // The current list is passed under selectedList, the same key the reply is read from under
        // REQUEST_SELECT_GOODS.
        Intent intent = new Intent(mContext, GoodsSelectRecycleActivity.class);
        intent.putExtra("isFromOrder", true);
        intent.putExtra("defaultScan", isScan);
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedList", (Serializable) selectedGoods);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_SELECT_GOODS);
    }

    // 保存订单
    private void submitOrder() {
        // An empty goods list stops the save before any loading indicator is shown or request is
        // sent.
        if (CollectionUtil.isEmptyCollection(selectedGoods)) {
            showToast("商品不能为空");
            return;
        }
        showLoading();
        // The total sent is parsed back from totalAmountTv, so it equals the value updateTotals
        // last displayed; the store id comes from GlobalData.
        ApiClient.recycleApi.addRecycle(customerId, customerName, buildGoodsJson(),
                orderTime, GlobalData.storeId, StringUtil.parseAmount(totalAmountTv.getText().toString()),
                descriptionEt.getText().toString(), new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            // Loading is dismissed before parsing so it closes whatever the
                            // response holds; the catch dismisses it again when parsing throws.
                            dismissLoading();
                            // 解析保存返回数据
                            JSONObject jsonObject = new JSONObject(result);
                            // Only a code of 200 counts as saved, after which the screen closes
                            // through onBackPressed; any other code shows the server's message, or
                            // a default text when that message is empty.
                            if (jsonObject.optInt("code") == 200) {
                                showToast("开单成功");
                                onBackPressed();
                            } else {
                                String msg = StringUtil.isEmptyString(jsonObject.optString("message")) ? "保存失败" : jsonObject.optString("message");
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            dismissLoading();
                            showToast("保存失败");
                        }
                    }

                    // A failed request only closes the loading indicator and shows the failure
                    // text; the form keeps its contents so the save can be tried again.
                    @Override
                    public void onError(String error) {
                        dismissLoading();
                        showToast("保存失败");
                    }
                });
    }

    // 构建 goodsJson
    private JSONArray buildGoodsJson() {
        // One JSON object is built per selected bean in list order, and the goodsItemId,
        // packItemUnit and qrCode keys are added only for entries that have a goodsItemId. A
        // JSONException stops the loop, and the objects built so far are returned.
        JSONArray goodsJson = new JSONArray();
        try {
            for (PackRecycleGoodsBean bean : selectedGoods) {
                JSONObject object = new JSONObject();
                object.put("packItemName", bean.getPackItemName());
                object.put("propertyIdStr", bean.getPropertyIdStr());
                object.put("propertyName", bean.getPropertyName());
                object.put("amount", bean.getAmount());
                object.put("price", bean.getPrice());
                object.put("priceUnit", bean.getPriceUnit());
                object.put("quantity", bean.getQuantity());
                object.put("quantityUnit", bean.getQuantityUnit());
                object.put("weight", bean.getWeight());
                object.put("weightUnit", bean.getWeightUnit());
                if (!PackRecycleCategoryUtil.isGoodsItemIdEmpty(bean)) { // 单品字段
                    object.put("goodsItemId", bean.getGoodsItemId());
                    object.put("packItemUnit", bean.getPackItemUnit());
                    object.put("qrCode", bean.getQrCode());
                }
                goodsJson.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goodsJson;
    }
}
