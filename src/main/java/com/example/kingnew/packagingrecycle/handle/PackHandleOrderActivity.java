/*
 * Screen that builds and submits a disposal order. Its starting values, the disposal organisation
 * and the selected item list, come from the launch intent. The order date, the organisation and
 * the item list can each be replaced through a child activity, whose result onActivityResult tells
 * apart by request code. Every change to the list goes through updateTotals, which refreshes the
 * item count and the shown total. submitOrder reads that shown total back, turns the list into
 * JSON with buildGoodsJson, and sends it through ApiClient.handleApi.addHandle. It leaves the
 * screen only when the server replies with code 200.
 */
package com.example.kingnew.packagingrecycle.handle;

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
import com.example.kingnew.javabean.HandleOrgTypesListSelectedBean;
import com.example.kingnew.myadapter.PackHandleOrderGoodsListAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.BigDecimalUtils;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.DataTimeSelect;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zn.widget.RecyclerViewBinder;

public class PackHandleOrderActivity extends BaseActivity implements PackHandleOrderGoodsListAdapter.OnGoodsItemClickListener {
    /**
     * Request codes used by onActivityResult to tell which child screen returned.
     */
    private static final int REQUEST_DATE_TIME = 1;
    private static final int REQUEST_CUSTOMER = 2;
    private static final int REQUEST_GOODS = 3;

    @Bind(R.id.customer_name_tv)
    TextView handleOrgNameTv;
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

    private String handleOrgName;
    /**
     * Set from the "handleOrgId" extra, or 0 when the extra is missing, both at launch and after
     * organisation selection.
     */
    private Long handleOrgId;

    private long orderDate;

    /**
     * The list shown by the adapter, counted in the header and sent on submit. It is replaced
     * wholesale when the goods picker returns.
     */
    private List<HandleOrgTypesListSelectedBean> selectedBeans;

    private PackHandleOrderGoodsListAdapter goodsAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_hanlde_order);
        ButterKnife.bind(this);
        initPage();
    }

    @OnClick({R.id.add_goods_ll, R.id.customer_ll, R.id.goods_select_ll, R.id.order_date_ll, R.id.save_tv})
    @Override
    public void onClick(View view) {
        // The base class gets the click first. The switch below then handles only this screen's
        // ids.
        super.onClick(view);
        switch (view.getId()) {
            default:
                break;
            case R.id.order_date_ll:
                // The picker gets the current order date, so it opens on the date already chosen.
                Intent intent = new Intent(context, DataTimeSelect.class);
                intent.putExtra("dateTime", orderDate);
                intent.putExtra("beforeTodayLimit", true);
                intent.putExtra("keepCurrentTime", true);
                startActivityForResult(intent, REQUEST_DATE_TIME);
                break;
            case R.id.goods_select_ll:
                // The header row and the add row open the same picker with scanning off.
                openGoodsSelect(false);
                break;
            case R.id.add_goods_ll:
                openGoodsSelect(false);
                break;
            case R.id.customer_ll:
                Intent cIntent = new Intent(context, HandleOrgSelectActivity.class);
                cIntent.putExtra("isFromOrder", true);
                startActivityForResult(cIntent, REQUEST_CUSTOMER);
                break;
            case R.id.save_tv:
                submitOrder();
                break;
        }

    }

    @Override
    public void onGoodsItemClick(HandleOrgTypesListSelectedBean bean) {
        // Toggles the item's select flag together with its membership in selectedBeans, so the two
        // move together. Then it redraws the list and recomputes totals.
        if (bean.isSelect()) {
            bean.setSelect(false);
            selectedBeans.remove(bean);
        } else {
            bean.setSelect(true);
            selectedBeans.add(bean);
        }
        goodsAdapter.notifyDataSetChanged();
        updateTotals();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                default:
                    break;
                case REQUEST_DATE_TIME:///选择时间
                    // Keeps the previous date if the result has no "timelong" extra.
                    orderDate = data.getLongExtra("timelong", orderDate);
                    orderDateTv.setText(TimeFormatter.DATE_TIME_FORMAT.format(orderDate));
                    break;
                case REQUEST_CUSTOMER:
                    handleOrgName = data.getStringExtra("handleOrgName");
                    handleOrgId = data.getLongExtra("handleOrgId", 0);
                    handleOrgNameTv.setText(handleOrgName);
                    break;
                case REQUEST_GOODS:///选择处置品种
                    // The picker's returned list replaces the current one, including the items it
                    // dropped. The adapter and totals are refreshed from it.
                    selectedBeans = (ArrayList<HandleOrgTypesListSelectedBean>) data.getSerializableExtra("selectedList");
                    goodsAdapter.setData(selectedBeans);
                    updateTotals();
                    break;
            }
        }
    }

    private void initPage() {
        Intent intent = getIntent();
        handleOrgName = intent.getStringExtra("handleOrgName");
        handleOrgId = intent.getLongExtra("handleOrgId", 0);
        selectedBeans = (ArrayList<HandleOrgTypesListSelectedBean>) intent.getSerializableExtra("selectedList");
        // The order date starts at the current time; only the date picker changes it.
        orderDate = System.currentTimeMillis();
        orderDateTv.setText(TimeFormatter.DATE_TIME_FORMAT.format(orderDate));
        handleOrgNameTv.setText(handleOrgName);

        goodsAdapter = new PackHandleOrderGoodsListAdapter(context);
        RecyclerViewBinder.bind(goodsItemRv, goodsAdapter);
        // Totals are computed right after the adapter gets the list, so the header and total match
        // the items from the first frame.
        goodsAdapter.setData(selectedBeans);
        goodsAdapter.setOnGoodsItemClickListener(this);
        updateTotals();
    }

    /**
     * Sums every bean's amount through BigDecimalUtils.add and writes the count as "(n)". For
     * example, two items with amounts 1.5 and 2.5 show "(2)" and a total of 4.0, passed through
     * StringUtil.formatAmount and followed by the yuan suffix. submitOrder parses this text back,
     * so it must be refreshed after every list change.
     */
    private void updateTotals() {
        Double total = 0d;
        for (HandleOrgTypesListSelectedBean b : selectedBeans) {
            total = BigDecimalUtils.add(total, b.getAmount());
        }
        goodsSelectCountTv.setText(TextUtils.concat("(", selectedBeans.size() + "", ")"));
        totalAmountTv.setText(TextUtils.concat(StringUtil.formatAmount(total.toString()), " 元"));
    }

    private void openGoodsSelect(boolean defaultScan) {
        Intent intent = new Intent(context, HandlePackTypeSelectActivity.class);
        intent.putExtra("isFromOrder", true);
        intent.putExtra("defaultScan", defaultScan);
        Bundle bundle = new Bundle();
        // The current list is sent to the picker so it can show what is already selected. The
        // picker returns it under the same "selectedList" key.
        bundle.putSerializable("selectedList", (Serializable) selectedBeans);
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_GOODS);
    }

    private void submitOrder() {
        // Submitting is refused when the list is null or empty.
        if (CollectionUtil.isEmptyCollection(selectedBeans)) {
            showToast("列表不能为空");
            return;
        }
        showLoading();
        ApiClient.handleApi.addHandle(
                handleOrgId,
                handleOrgName,
                orderDate,
                GlobalData.storeId,
                StringUtil.parseAmount(totalAmountTv.getText().toString()),
                descriptionEt.getText().toString(),
                buildGoodsJson(),
                new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String data) {
                        try {
                            hideLoading();
                            JSONObject jsonObject = new JSONObject(data);
                            // Only a response code of 200 counts as success. Any other code shows
                            // the server's message, or the default failure text when the message
                            // is empty.
                            if (jsonObject.optInt("code") == 200) {
                                showToast("开单成功");
                                onBackPressed();
                            } else {
                                String msg = "保存失败";
                                if (!StringUtil.isEmpty(jsonObject.optString("message"))) {
                                    msg = jsonObject.optString("message");
                                }
                                showToast(msg);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            hideLoading();
                            showToast("保存失败");
                        }

                    }

                    @Override
                    public void onError(String message) {
                        hideLoading();
                        showToast("保存失败");
                    }
                });

    }

    /**
     * Builds one JSON object per selected bean, holding its id, name, amount, price, quantity and
     * weight with their units. If a put throws, the loop stops and the array is returned with the
     * objects added so far.
     */
    private JSONArray buildGoodsJson() {
        JSONArray jsonArray = new JSONArray();
        try {
            JSONObject jsonObject;
            for (HandleOrgTypesListSelectedBean b : selectedBeans) {
                jsonObject = new JSONObject();
                jsonObject.put("propertyIdStr", b.getPropertyIdStr());
                jsonObject.put("propertyName", b.getPropertyName());
                jsonObject.put("amount", b.getAmount());
                jsonObject.put("price", b.getPrice());
                jsonObject.put("priceUnit", b.getPriceUnit());
                jsonObject.put("quantity", b.getQuantity());
                jsonObject.put("quantityUnit", b.getQuantityUnit());
                jsonObject.put("weight", b.getWeight());
                jsonObject.put("weightUnit", b.getWeightUnit());
                jsonArray.put(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonArray;
    }
}
