/*
 * Builds a sale's goods list. It loads the store's goods and packages in two chained requests,
 * keeps them in allRows, and lists the rows whose name holds the search text or whose bar code
 * equals it. Tapping a goods row opens a quantity-and-price dialog that adds or updates a
 * SelectedGoodsItemBean in GoodsOutOrderConfig.selectedGoods. Tapping a package row opens the
 * package sheet, and onActivityResult adds its result or writes it back at editPosition. The order
 * form reads that same shared list, so every edit here goes straight into the order, and
 * confirming needs a chosen customer and at least one line.
 */
package com.example.kingnew.goodsout.order;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerSelectActivity;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;
import zn.text.SimpleTextWatcher;

/**
 * The goods picker of a sale: the store's goods and packages, searchable by name or bar code (a
 * scanner types the code into the search field). A goods row asks for quantity and price, a
 * package row opens the package sheet; both fill {@link GoodsOutOrderConfig#selectedGoods}. Opened
 * from the order form it returns "customerListBean"; otherwise it opens the order form.
 */
public class GoodsOutOrderItemSelectActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult tells apart: the customer picker and the package sheet.
     */
    private static final int REQUEST_CUSTOMER = 1;
    private static final int REQUEST_PACKAGE = 2;

    private TextView customerTv;
    private TextView selectedTv;
    private EditText searchEt;
    private ListView goodsLv;

    private CustomerListBean customer;
    private boolean fromOrder;
    /**
     * Index into selectedGoods that a returning package sheet writes to; -1 means append. It is
     * set from the intent, then again by each editPackage call.
     */
    private int editPosition;
    /**
     * allRows holds every loaded goods and package row; shownRows is the filtered subset in the
     * same order as the adapter's labels, so one list position indexes both.
     */
    private final List<JSONObject> allRows = new ArrayList<>();
    private final List<JSONObject> shownRows = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private int requestCode = -1;
        private boolean fromOrder;
        private int position = -1;
        private boolean editMode;
        private CustomerListBean customer;
        private boolean scanMode;

        public Builder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Builder fromOrder(boolean fromOrder) {
            this.fromOrder = fromOrder;
            return this;
        }

        public Builder position(int position) {
            this.position = position;
            return this;
        }

        public Builder editMode(boolean editMode) {
            this.editMode = editMode;
            return this;
        }

        public Builder customer(CustomerListBean customer) {
            this.customer = customer;
            return this;
        }

        public Builder scanMode(boolean scanMode) {
            this.scanMode = scanMode;
            return this;
        }

        /**
         * The position is passed only in edit mode and is -1 otherwise, so a position set without
         * editMode opens nothing. A requestCode of 0 or more starts the screen for a result; the
         * default -1 starts it plainly.
         */
        public void start(Activity activity) {
            Intent intent = new Intent(activity, GoodsOutOrderItemSelectActivity.class);
            intent.putExtra("fromOrder", fromOrder);
            intent.putExtra("position", editMode ? position : -1);
            intent.putExtra("customerListBean", customer);
            intent.putExtra("scanMode", scanMode);
            if (requestCode >= 0) {
                activity.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_out_order_item_select);
        customerTv = (TextView) findViewById(R.id.customer_tv);
        selectedTv = (TextView) findViewById(R.id.selected_tv);
        searchEt = (EditText) findViewById(R.id.search_et);
        goodsLv = (ListView) findViewById(R.id.goods_lv);
        findViewById(R.id.back_btn).setOnClickListener(this);
        customerTv.setOnClickListener(v -> pickCustomer());
        findViewById(R.id.confirm_btn).setOnClickListener(v -> confirm());

        Intent intent = getIntent();
        fromOrder = intent.getBooleanExtra("fromOrder", false);
        editPosition = intent.getIntExtra("position", -1);
        customer = (CustomerListBean) intent.getSerializableExtra("customerListBean");
        // In scan mode the search field takes focus, so a scanner's typed code lands in it and
        // reaches filter.
        if (intent.getBooleanExtra("scanMode", false)) {
            searchEt.requestFocus();
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        goodsLv.setAdapter(adapter);
        goodsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A goods row already in the order opens its existing line instead of adding a
                // second one; a package row always opens as a new line.
                JSONObject row = shownRows.get(position);
                if (row.has("packageId")) {
                    editPackage(row, -1);
                } else {
                    editGoods(row, findSelected(row.optString("itemId")));
                }
            }
        });
        searchEt.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Each change of the search text refilters the list, and a full bar code can open
                // a goods dialog at once (see filter).
                filter(s.toString().trim());
            }
        });
        showCustomer();
        showSelected();
        // An edit position from the intent opens that line straight away, before the goods list
        // has loaded, because the dialog or sheet is built from the saved line itself.
        if (editPosition >= 0 && editPosition < GoodsOutOrderConfig.selectedGoods.size()) {
            editSelected(editPosition);
        }
        loadGoods();
    }

    private void loadGoods() {
        showLoading();
        // Both requests share this map: the goods search asks for up to 1000 items from start 0
        // with status 1, and the package list is sent the same keys.
        final Map<String, Object> params = new HashMap<>();
        params.put("groupId", GlobalData.groupId);
        params.put("storeId", GlobalData.storeId);
        params.put("status", 1);
        params.put("keywords", "");
        params.put("start", 0);
        params.put("pageSize", 1000);
        params.put("sort", "asc");
        ApiClient.request("goodsstocktake", "search-repertory-new-v360", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String goods) {
                // The package list is asked for only after the goods answer arrives, so both
                // bodies are in hand together; a failed goods request ends the load without asking
                // for packages.
                ApiClient.request("goodspackage", "get-package-list", params, new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String packages) {
                        hideLoading();
                        try {
                            // The goods body is checked first, so its error is the one shown when
                            // both bodies carry one. A bad JSON shape shows the default message;
                            // when only the package array is bad, the goods rows are already in
                            // allRows but the list is not refiltered.
                            ResponseException.checkResponse(goods, mContext);
                            ResponseException.checkResponse(packages, mContext);
                            addRows(new JSONObject(goods).getJSONArray("itemList"));
                            addRows(new JSONArray(packages));
                            // Refilters with whatever was typed while loading, so a code scanned
                            // early still takes effect.
                            filter(searchEt.getText().toString().trim());
                        } catch (ResponseException e) {
                            showToast(e.getMessage());
                        } catch (JSONException e) {
                            showToast(ToastUtil.DEFAULT_ERROR_MESSAGE);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        hideLoading();
                        showToast(msg);
                    }
                });
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(msg);
            }
        });
    }

    /**
     * Appends each object of the array in order, so the goods rows come first and the packages
     * after them.
     */
    private void addRows(JSONArray array) throws JSONException {
        for (int i = 0; i < array.length(); i++) {
            allRows.add(array.getJSONObject(i));
        }
    }

    private void filter(String keyword) {
        shownRows.clear();
        adapter.clear();
        for (JSONObject row : allRows) {
            // Package rows are told apart by having packageId and get a prefixed label name; goods
            // rows use their name.
            String name = row.has("packageId") ? "【套餐】" + row.optString("packageName") : row.optString("name");
            // An empty keyword shows every row. Otherwise a row shows if its label name contains
            // the keyword or its barCode equals it exactly, e.g. keyword "ab" shows goods "cab"
            // and any row whose barCode is "ab".
            if (keyword.isEmpty() || name.contains(keyword) || keyword.equals(row.optString("barCode"))) {
                shownRows.add(row);
                // The label shows the price per set for a package, and the price per primary unit
                // plus the stock for goods.
                adapter.add(row.has("packageId")
                        ? name + "  " + StringUtil.formatAmount(row.optString("packagePrice")) + " 元/套"
                        : name + "  " + StringUtil.formatAmount(row.optString("salesGuidancePrice")) + " 元/"
                        + row.optString("primaryUnit") + "  库存 " + row.optString("repertoryQuantity"));
            }
        }
        // A scanned bar code that names one goods item opens it at once.
        if (!keyword.isEmpty() && shownRows.size() == 1 && keyword.equals(shownRows.get(0).optString("barCode"))) {
            editGoods(shownRows.get(0), findSelected(shownRows.get(0).optString("itemId")));
        }
    }

    /**
     * Returns the index of the goods line with this itemId, or -1; package lines are skipped, so a
     * package never matches.
     */
    private int findSelected(String itemId) {
        for (int i = 0; i < GoodsOutOrderConfig.selectedGoods.size(); i++) {
            Object o = GoodsOutOrderConfig.selectedGoods.get(i);
            if (o instanceof SelectedGoodsItemBean && itemId.equals(((SelectedGoodsItemBean) o).getItemId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A goods line is rebuilt into a row with the keys editGoods reads, so the dialog shows the
     * line's own name, unit and price rather than fresh list data.
     */
    private void editSelected(int position) {
        Object o = GoodsOutOrderConfig.selectedGoods.get(position);
        if (o instanceof JSONObject) {
            editPackage((JSONObject) o, position);
        } else {
            SelectedGoodsItemBean item = (SelectedGoodsItemBean) o;
            JSONObject row = new JSONObject();
            try {
                row.put("itemId", item.getItemId()).put("name", item.getGoodsName())
                        .put("categoryName", item.getCategoryName())
                        .put("categoryDescription", item.getCategoryDescription())
                        .put("primaryUnit", item.getUnit()).put("salesGuidancePrice", item.getPrice());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            editGoods(row, position);
        }
    }

    /** Asks for the quantity and the price of a goods line; position -1 adds a new line. */
    private void editGoods(final JSONObject row, final int position) {
        // With a position, the dialog edits the existing bean in place; otherwise it fills a new
        // bean that is added only on a valid confirm, so cancelling adds nothing.
        final SelectedGoodsItemBean item = position >= 0
                ? (SelectedGoodsItemBean) GoodsOutOrderConfig.selectedGoods.get(position) : new SelectedGoodsItemBean();
        final EditText quantityEt = new EditText(this);
        quantityEt.setId(R.id.goods_quantity_et);
        quantityEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        quantityEt.setHint("数量（" + row.optString("primaryUnit") + "）");
        // A new line starts at quantity 1 and the row's salesGuidancePrice; an edited line starts
        // at its saved quantity and price.
        quantityEt.setText(position >= 0 ? item.getQuantity() : "1");
        final EditText priceEt = new EditText(this);
        priceEt.setId(R.id.goods_price_et);
        priceEt.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        priceEt.setHint("单价（元）");
        priceEt.setText(position >= 0 ? item.getPrice() : row.optString("salesGuidancePrice"));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(quantityEt);
        layout.addView(priceEt);
        new AlertDialog.Builder(this).setTitle(row.optString("name")).setView(layout)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String quantity = quantityEt.getText().toString().trim();
                        String price = priceEt.getText().toString().trim();
                        // The quantity must be a number above 0, and the price a number that may
                        // be 0. E.g. quantity "0" or "abc" is refused with a toast, while quantity
                        // "2" at price "0" is taken.
                        if (!StringUtil.isNumber(quantity) || StringUtil.parseDouble(quantity) <= 0
                                || !StringUtil.isNumber(price)) {
                            showToast("请输入正确的数量和单价");
                            return;
                        }
                        // Every field is rewritten from the row, so an edited line keeps the row's
                        // name and unit and takes the typed quantity and price.
                        item.setItemId(row.optString("itemId"));
                        item.setGoodsName(row.optString("name"));
                        item.setCategoryName(row.optString("categoryName"));
                        item.setCategoryDescription(row.optString("categoryDescription"));
                        item.setUnit(row.optString("primaryUnit"));
                        item.setQuantity(quantity);
                        item.setPrice(price);
                        if (position < 0) {
                            GoodsOutOrderConfig.selectedGoods.add(item);
                        }
                        // The order form counts each sale on the device's copy of the item.
                        CustomerDao dao = CustomerDao.getInstance(mContext);
                        // The device copy is written only when the item is missing there, parsed
                        // from the list row as a GoodsItemBean.
                        if (dao.getGoodsItem(item.getItemId()) == null) {
                            dao.updateGoodsItem(GsonUtils.fromJsonClass(row.toString(), GoodsItemBean.class));
                        }
                        showSelected();
                    }
                }).show();
    }

    private void editPackage(JSONObject pack, int position) {
        // Remembered for onActivityResult, which writes the returned package to this index, or
        // appends it when the index is -1.
        editPosition = position;
        JSONObject data = pack;
        // A new package is sent as a copy with packageQuantity 1, so the loaded row in allRows
        // stays unchanged; an existing line is sent as it is.
        if (position < 0) {
            try {
                data = new JSONObject(pack.toString()).put("packageQuantity", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        GoodsOutPackageBaseActivity.start(this, GoodsOutPackageEditActivity.FLAG_ORDER, REQUEST_PACKAGE,
                data.toString(), GoodsOutPackageEditActivity.class);
    }

    private void pickCustomer() {
        Intent intent = new Intent(this, CustomerSelectActivity.class);
        intent.putExtra("flag", 1011);
        intent.putExtra("isFromOrder", true);
        intent.putExtra("finishAfterChoose", true);
        startActivityForResult(intent, REQUEST_CUSTOMER);
    }

    private void showCustomer() {
        customerTv.setText(customer == null ? "选择客户" : "客户：" + customer.getCustomerName());
    }

    private void showSelected() {
        selectedTv.setText("已选 " + GoodsOutOrderConfig.selectedGoods.size() + " 项");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_CUSTOMER) {
            customer = (CustomerListBean) data.getSerializableExtra("customerListBean");
            showCustomer();
        } else if (requestCode == REQUEST_PACKAGE) {
            try {
                // The sheet returns the whole package JSON in the "data" extra, which then
                // replaces the line or is appended.
                JSONObject pack = new JSONObject(data.getStringExtra("data"));
                if (editPosition >= 0) {
                    GoodsOutOrderConfig.selectedGoods.set(editPosition, pack);
                } else {
                    GoodsOutOrderConfig.selectedGoods.add(pack);
                }
                showSelected();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void confirm() {
        // Both a customer and at least one line are needed before leaving.
        if (customer == null) {
            showToast("请先选择客户");
            return;
        }
        if (GoodsOutOrderConfig.selectedGoods.isEmpty()) {
            showToast("请先选择商品");
            return;
        }
        // Opened from the order form, the screen hands the customer back as its result; otherwise
        // it starts the order form with it. Either way the selected lines travel through
        // GoodsOutOrderConfig.
        if (fromOrder) {
            setResult(RESULT_OK, new Intent().putExtra("customerListBean", customer));
        } else {
            startActivity(new Intent(this, GoodsOutOrderActivity440.class).putExtra("customerListBean", customer));
        }
        finish();
    }
}
