/*
 * Screen for setting one packaging-recycle goods item: the user picks a path through up to four
 * category levels, enters price, quantity, weight and amount with units, and the resulting bean is
 * handed back to the caller through setResult. onCreate binds views and calls loadIntentData,
 * which sets the title and default units and renders level 0 from the shared category list. It
 * then either fills the form from a passed bean (edit mode) or asks the server for the last
 * parameters used for this goods. Every selection, whether clicked, chosen by default or replayed,
 * goes through onCategorySelected, which keeps selectedView0..3 and selectedPropertyId as the
 * current path and rebuilds the next level. saveGoods validates that path and builds "+"-joined id
 * and name strings in the same format that fillForm splits.
 */
package com.example.kingnew.packagingrecycle.recyle;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.PackPropertyCategoryBean;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.myadapter.UnitSpinnerAdapter;
import com.example.kingnew.myview.CategoryItemView;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.CustomActionBar;
import com.example.kingnew.myview.RecycleCategoryTitleView;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.BigDecimalUtils;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import zn.text.SimpleTextWatcher;
import zn.view.FlowLayout;

/**
 * 包装物回收设置(按单品设置)
 */
public class PackRecycleSetByDetailActivity extends BaseActivity {

    /**
     * setupUnitSpinners takes index 2 of priceUnits as the default price unit, which is the same
     * text as index 0 of quantityUnits. The two units therefore start equal, and amountWatcher can
     * multiply price by quantity without any unit change. Price units include both count and
     * weight units so that they can match either the quantity or the weight unit.
     */
    private static final String[] priceUnits = {"斤", "千克", "个", "只", "袋", "瓶", "桶", "罐", "自定义"};
    private static final String[] quantityUnits = {"个", "只", "袋", "瓶", "桶", "罐", "自定义"};
    private static final String[] weightUnits = {"斤", "千克"};

    @Bind(R.id.action_bar_title)
    CustomActionBar actionBarTitle;
    @Bind(R.id.recycle_price_unit_et)
    EditText recyclePriceUnitEt;
    @Bind(R.id.recycle_price_unit_sp)
    Spinner recyclePriceUnitSp;
    @Bind(R.id.recycle_price_unit_iv)
    ImageView recyclePriceUnitIv;
    @Bind(R.id.recycle_quantity_unit_et)
    EditText recycleQuantityUnitEt;
    @Bind(R.id.recycle_quantity_unit_sp)
    Spinner recycleQuantityUnitSp;
    @Bind(R.id.recycle_quantity_unit_iv)
    ImageView recycleQuantityUnitIv;
    @Bind(R.id.recycle_weight_unit_et)
    EditText recycleWeightUnitEt;
    @Bind(R.id.recycle_weight_unit_sp)
    Spinner recycleWeightUnitSp;
    @Bind(R.id.recycle_weight_unit_iv)
    ImageView recycleWeightUnitIv;
    @Bind(R.id.category_total_tv)
    TextView categoryTotalTv;
    @Bind(R.id.title0_tv)
    RecycleCategoryTitleView title0Tv;
    @Bind(R.id.category0_fl)
    FlowLayout category0Fl;
    @Bind(R.id.title1_tv)
    RecycleCategoryTitleView title1Tv;
    @Bind(R.id.category1_fl)
    FlowLayout category1Fl;
    @Bind(R.id.title2_tv)
    RecycleCategoryTitleView title2Tv;
    @Bind(R.id.category2_fl)
    FlowLayout category2Fl;
    @Bind(R.id.title3_tv)
    RecycleCategoryTitleView title3Tv;
    @Bind(R.id.category3_fl)
    FlowLayout category3Fl;
    @Bind(R.id.recycle_price_et)
    ClearableEditText recyclePriceEt;
    @Bind(R.id.recycle_quantity_et)
    ClearableEditText recycleQuantityEt;
    @Bind(R.id.recycle_weight_et)
    ClearableEditText recycleWeightEt;
    @Bind(R.id.recycle_amount_et)
    ClearableEditText recycleAmountEt;
    @Bind(R.id.save_tv)
    TextView saveTv;

    /**
     * Selected item per category level, null when that level has no selection. saveGoods requires
     * a selection for every level whose title is visible.
     */
    private CategoryItemView selectedView0;
    private CategoryItemView selectedView1;
    private CategoryItemView selectedView2;
    private CategoryItemView selectedView3;
    /**
     * Id of the level-0 choice, which saveGoods writes as the first element of the id string. In
     * new mode the default level-0 item sets it; onCategorySelected sets it for each level-0
     * selection.
     */
    private int selectedPropertyId;
    private String goodsItemId;
    private String goodsName;
    private String packItemUnit;
    private String qrCode;
    /**
     * Taken from the "isEdit" extra. It decides how level 0 picks its initial item and whether
     * fillForm restores every field.
     */
    private boolean editMode = false;
    private PackRecycleGoodsBean packRecycleGoods;

    /**
     * Runs on any change to the price, the quantity, the weight or one of the three unit fields.
     * Quantity wins when the price unit equals both the quantity and the weight unit. For example,
     * price "2.5" in "个" with quantity "4" in "个" sets the amount to the formatted product of 2.5
     * and 4. When no unit matches, or the matching value is empty, the amount is left as it was,
     * not cleared. The amount field itself is not watched, so setting it here does not retrigger
     * the watcher.
     */
    private TextWatcher amountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            String price = recyclePriceEt.getText().toString();
            String priceUnit = recyclePriceUnitEt.getText().toString();
            String quantityUnit = recycleQuantityUnitEt.getText().toString();
            String weightUnit = recycleWeightUnitEt.getText().toString();
            if (!StringUtil.isEmpty(priceUnit) && !StringUtil.isEmpty(price)) {
                if (priceUnit.equals(quantityUnit) && !StringUtil.isEmpty(recycleQuantityEt.getText().toString())) {
                    //回收总额=回收价格*回收数量
                    recycleAmountEt.setText(StringUtil.formatNumber(BigDecimalUtils.multiply(price, recycleQuantityEt.getText().toString())));
                } else if (priceUnit.equals(weightUnit) && !StringUtil.isEmpty(recycleWeightEt.getText().toString())) {
                    //回收总额=回收价格*回收重量
                    recycleAmountEt.setText(StringUtil.formatNumber(BigDecimalUtils.multiply(price, recycleWeightEt.getText().toString())));
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_recycle_set_by_detail);
        // Views must be bound before loadIntentData, which writes to them right away.
        ButterKnife.bind(this);
        loadIntentData();
    }

    @Override
    @OnClick({R.id.save_tv})
    public void onClick(View v) {
        // save_tv is the only id routed here; others fall through to the base handler only.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.save_tv:
                saveGoods();
                break;
        }
    }

    /**
     * Order matters. Default units are set before any form filling, so later values can overwrite
     * them. Level 0 is rendered before fillForm, so selectCategoryById can find the level-0 views.
     */
    private void loadIntentData() {
        goodsItemId = getIntent().getStringExtra("goodsItemId");
        goodsName = getIntent().getStringExtra("goodsName");
        packItemUnit = getIntent().getStringExtra("packItemUnit");
        qrCode = getIntent().getStringExtra("qrCode");
        editMode = getIntent().getBooleanExtra("isEdit", false);
        if (StringUtil.isEmpty(packItemUnit)) {
            actionBarTitle.setTitleText(goodsName);
        } else {
            actionBarTitle.setTitleText(goodsName + "(" + packItemUnit + ")");
        }
        setupUnitSpinners();
        loadCategory0();
        // Edit mode restores everything from the passed bean. New mode keeps the defaults and may
        // be filled later by the server response.
        if (editMode) {
            packRecycleGoods = (PackRecycleGoodsBean) getIntent().getSerializableExtra("packRecycleGoodsBean");
            fillForm(packRecycleGoods, false);
        } else {
            requestGoodsDetail();
        }
    }

    /**
     * Serialises the top-level beans and parses them back as ChildPropBean, so level 0 uses the
     * same tag type and rendering path as the deeper levels. Nothing is rendered while the shared
     * list is null or empty.
     */
    private void loadCategory0() {
        if (!CollectionUtil.isEmptyCollection(PackRecycleCategoryUtil.categories)) {
            categoryTotalTv.setVisibility(View.VISIBLE);
            List<PackPropertyCategoryBean.ChildPropBean> childProp =
                    GsonUtils.fromJson(GsonUtils.toJson(PackRecycleCategoryUtil.categories), new TypeToken<List<PackPropertyCategoryBean.ChildPropBean>>() {
                    }.getType());
            renderCategoryLevel(category0Fl, title0Tv, 0, childProp);
        }
    }

    /**
     * Renders level 1 from the children of the first top-level category whose id equals
     * selectedPropertyId; nothing happens if none matches.
     */
    private void loadCategory1() {
        if (!CollectionUtil.isEmptyCollection(PackRecycleCategoryUtil.categories)) {
            categoryTotalTv.setVisibility(View.VISIBLE);
            for (PackPropertyCategoryBean packPropertyCategoryBean : PackRecycleCategoryUtil.categories) {
                if (packPropertyCategoryBean.getPropertyId() == selectedPropertyId) {
                    renderCategoryLevel(category1Fl, title1Tv, 1, packPropertyCategoryBean.getChildProp());
                    break;
                }
            }
        }
    }

    /**
     * Rebuilds one level: it clears the layout, titles it with the first child's typeName, and
     * adds a clickable item for each child with a non-empty name, storing the child bean as the
     * view's tag. An empty or null list hides both title and layout, which saveGoods reads as "no
     * selection needed".
     */
    private void renderCategoryLevel(FlowLayout flowLayout, RecycleCategoryTitleView titleView, final int level, List<PackPropertyCategoryBean.ChildPropBean> childProp) {
        flowLayout.removeAllViews();
        if (!CollectionUtil.isEmptyCollection(childProp)) {
            titleView.setVisibility(View.VISIBLE);
            flowLayout.setVisibility(View.VISIBLE);
            titleView.setTitleText(childProp.get(0).getTypeName());
            for (PackPropertyCategoryBean.ChildPropBean item : childProp) {
                if (TextUtils.isEmpty(item.getPropertyName())) continue;
                CategoryItemView categoryItemView = new CategoryItemView(context);
                categoryItemView.setContent(item.getPropertyName());
                categoryItemView.setTag(item);
                categoryItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PackPropertyCategoryBean.ChildPropBean tag = (PackPropertyCategoryBean.ChildPropBean) v.getTag();
                        onCategorySelected(tag, level, (CategoryItemView) v);
                    }
                });
                // Only for level 0 and only while nothing is chosen. In new mode the first
                // non-empty item becomes the default and sets selectedPropertyId. In edit mode
                // only the item whose id equals selectedPropertyId is chosen, and it is not marked
                // selected yet.
                if (level == 0 && selectedView0 == null) {
                    if (editMode) {
                        if (selectedPropertyId == item.getPropertyId()) {
                            selectedView0 = categoryItemView;
                        }
                    } else {
                        selectedView0 = categoryItemView;
                        selectedPropertyId = item.getPropertyId();
                    }
                }
                flowLayout.addView(categoryItemView);
            }
            // Runs the chosen level-0 item through onCategorySelected so it is marked and level 1
            // appears without a click.
            if (level == 0 && selectedView0 != null) {
                PackPropertyCategoryBean.ChildPropBean tag = (PackPropertyCategoryBean.ChildPropBean) selectedView0.getTag();
                onCategorySelected(tag, 0, selectedView0);
            }
        } else {
            titleView.setVisibility(View.GONE);
            flowLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Selecting at level n clears the selections deeper than n, hides levels n+2 and below, and
     * renders level n+1 from the chosen item's children. For example, a new level-0 click nulls
     * selectedView1..3, hides levels 2 and 3, and rebuilds level 1. Level 3 has no children to
     * render.
     */
    private void onCategorySelected(PackPropertyCategoryBean.ChildPropBean childProp, int level, CategoryItemView itemView) {
        switch (level) {
            case 0:
                selectedPropertyId = childProp.getPropertyId();
                // Deeper levels must be hidden, not just deselected, because saveGoods demands a
                // selection for any visible level.
                title2Tv.setVisibility(View.GONE);
                category2Fl.setVisibility(View.GONE);
                title3Tv.setVisibility(View.GONE);
                category3Fl.setVisibility(View.GONE);
                selectedView1 = null;
                selectedView2 = null;
                selectedView3 = null;
                // Unmarks the previous item before marking the new one, so at most one item per
                // level shows as selected.
                if (selectedView0 != null) {
                    selectedView0.setIsSelected(false);
                }
                selectedView0 = itemView;
                selectedView0.setIsSelected(true);
                renderCategoryLevel(category1Fl, title1Tv, 1, childProp.getChildProp());
                break;
            case 1:
                title3Tv.setVisibility(View.GONE);
                category3Fl.setVisibility(View.GONE);
                selectedView2 = null;
                selectedView3 = null;
                if (selectedView1 != null) {
                    selectedView1.setIsSelected(false);
                }
                selectedView1 = itemView;
                selectedView1.setIsSelected(true);
                renderCategoryLevel(category2Fl, title2Tv, 2, childProp.getChildProp());
                break;
            case 2:
                selectedView3 = null;
                if (selectedView2 != null) {
                    selectedView2.setIsSelected(false);
                }
                selectedView2 = itemView;
                selectedView2.setIsSelected(true);
                renderCategoryLevel(category3Fl, title3Tv, 3, childProp.getChildProp());
                break;
            case 3:
                if (selectedView3 != null) {
                    selectedView3.setIsSelected(false);
                }
                selectedView3 = itemView;
                selectedView3.setIsSelected(true);
                break;
        }
    }

    /**
     * Each unit edit text is paired with its spinner through an adapter. Defaults are price index
     * 2, quantity index 0 and weight index 0. The watcher is attached after the default text is
     * set, so the default does not trigger a calculation.
     */
    private void setupUnitSpinners() {
        UnitSpinnerAdapter priceAdapter = new UnitSpinnerAdapter(context, priceUnits, recyclePriceUnitEt);
        recyclePriceUnitSp.setAdapter(priceAdapter);
        String priceUnit = priceUnits[2];
        recyclePriceUnitEt.setText(priceUnit);
        recyclePriceUnitEt.setSelection(priceUnit.length());
        recyclePriceUnitEt.addTextChangedListener(amountWatcher);
        recyclePriceEt.addTextChangedListener(amountWatcher);

        UnitSpinnerAdapter quantityAdapter = new UnitSpinnerAdapter(context, quantityUnits, recycleQuantityUnitEt);
        recycleQuantityUnitSp.setAdapter(quantityAdapter);
        String quantityUnit = quantityUnits[0];
        recycleQuantityUnitEt.setText(quantityUnit);
        recycleQuantityUnitEt.setSelection(quantityUnit.length());
        recycleQuantityUnitEt.addTextChangedListener(amountWatcher);
        recycleQuantityEt.addTextChangedListener(amountWatcher);

        UnitSpinnerAdapter weightAdapter = new UnitSpinnerAdapter(context, weightUnits, recycleWeightUnitEt);
        weightAdapter.setWeightMode(true);
        recycleWeightUnitSp.setAdapter(weightAdapter);
        String weightUnit = weightUnits[0];
        recycleWeightUnitEt.setText(weightUnit);
        recycleWeightUnitEt.setSelection(weightUnit.length());
        recycleWeightUnitEt.addTextChangedListener(amountWatcher);
        recycleWeightEt.addTextChangedListener(amountWatcher);
    }

    /**
     * Asks for the last parameters used for this goods in the current store. The form is filled
     * only when the code is 200, the data parses and it has a non-empty property name. Errors are
     * ignored, and the defaults stay.
     */
    private void requestGoodsDetail() {
        ApiClient.recycleApi.getLastGoodsParams(goodsName, goodsItemId, GlobalData.storeId,
                new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String msg) {
                        try {
                            JSONObject jsonObject = new JSONObject(msg);
                            if (jsonObject.optInt("code") == 200) {
                                PackRecycleGoodsBean packRecycleGoodsBean = GsonUtils.fromJsonClass(jsonObject.optString("data"), PackRecycleGoodsBean.class);
                                if (packRecycleGoodsBean != null && !StringUtil.isEmpty(packRecycleGoodsBean.getPropertyName())) {
                                    fillForm(packRecycleGoodsBean, true);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                }
        );
    }

    /**
     * With isRequest true (server data), only the price, the non-empty units and the category path
     * are applied; quantity, weight and amount are left for the user to enter. With isRequest
     * false (edit mode), all fields are restored, including units that may be empty.
     */
    private void fillForm(PackRecycleGoodsBean goodsBean, boolean isRequest) {
        recyclePriceEt.setText(StringUtil.formatNumber(goodsBean.getPrice()));
        if (isRequest) {
            if (!StringUtil.isEmpty(goodsBean.getPriceUnit())) {
                recyclePriceUnitEt.setText(goodsBean.getPriceUnit());
            }
            if (!StringUtil.isEmpty(goodsBean.getQuantityUnit())) {
                recycleQuantityUnitEt.setText(goodsBean.getQuantityUnit());
            }
            if (!StringUtil.isEmpty(goodsBean.getWeightUnit())) {
                recycleWeightUnitEt.setText(goodsBean.getWeightUnit());
            }
        } else {
            recyclePriceUnitEt.setText(goodsBean.getPriceUnit());
            recycleQuantityUnitEt.setText(goodsBean.getQuantityUnit());
            recycleWeightUnitEt.setText(goodsBean.getWeightUnit());
        }
        if (!isRequest) {
            // Quantity and weight are written in their plain string form, while price and amount
            // go through formatNumber.
            recycleQuantityEt.setText(goodsBean.getQuantity() + "");
            recycleWeightEt.setText(goodsBean.getWeight() + "");
            recycleAmountEt.setText(StringUtil.formatNumber(goodsBean.getAmount()));
        }
        // Replays the saved path one level at a time. Each selection renders the next level, which
        // the following id is then looked up in. For example, "3+12+40" selects id 3 at level 0,
        // then 12 among its children, then 40. Ids after the fourth are ignored.
        String[] ids = goodsBean.getPropertyIdStr().split("\\+");
        if (ids.length > 0) {
            for (int i = 0; i < ids.length; i++) {
                if (i == 0) {
                    selectCategoryById(ids[i], category0Fl, 0);
                } else if (i == 1) {
                    selectCategoryById(ids[i], category1Fl, 1);
                } else if (i == 2) {
                    selectCategoryById(ids[i], category2Fl, 2);
                } else if (i == 3) {
                    selectCategoryById(ids[i], category3Fl, 3);
                }
            }
        }
    }

    /**
     * Scans the layout's children in order and selects the first whose tag id, as a decimal
     * string, equals the given id, just as a click would. When nothing matches, the level keeps
     * its current state.
     */
    private void selectCategoryById(String categoryId, FlowLayout categoryFl, int level) {
        boolean isFind = false;
        PackPropertyCategoryBean.ChildPropBean selectedBean = null;
        View selectedView = null;
        for (int i = 0; i < categoryFl.getChildCount(); i++) {
            selectedView = categoryFl.getChildAt(i);
            selectedBean = (PackPropertyCategoryBean.ChildPropBean) selectedView.getTag();
            if (selectedBean != null) {
                if (categoryId.equals(selectedBean.getPropertyId() + "")) {
                    isFind = true;
                    break;
                }
            }
        }
        if (isFind) {
            onCategorySelected(selectedBean, level, (CategoryItemView) selectedView);
        }
    }

    /**
     * Validation runs in this order: at least one of quantity or weight is filled, level 0 has a
     * selection, and each visible deeper level has one. The first failure shows a toast and stops.
     */
    private void saveGoods() {
        if (StringUtil.isEmpty(recycleQuantityEt.getText().toString()) && StringUtil.isEmpty(recycleWeightEt.getText().toString())) {
            showToast("回收数量和回收重量至少填写一个");
            return;
        }
        // A first-level item must be selected, because its tag supplies the leading name. There is
        // none while the shared category list has not been loaded.
        if (selectedView0 == null) {
            showToast(ToastUtil.DEFAULT_ERROR_MSG);
            return;
        }
        PackPropertyCategoryBean.ChildPropBean tag = (PackPropertyCategoryBean.ChildPropBean) selectedView0.getTag();
        // Ids and names are joined with "+" level by level, such as "3+12" with the matching
        // names. fillForm and formatPropertyName split this same format.
        StringBuilder propertyIdBuilder = new StringBuilder(selectedPropertyId + "");
        StringBuilder propertyNameBuilder = new StringBuilder(tag.getPropertyName());
        // A hidden level needs no selection and adds nothing to either string; a visible level
        // without one stops the save and names that level.
        if (title1Tv.getVisibility() == View.VISIBLE && selectedView1 == null) {
            showToast("请选择" + title1Tv.getCategoryName());
            return;
        } else {
            if (selectedView1 != null) {
                PackPropertyCategoryBean.ChildPropBean tag1 = (PackPropertyCategoryBean.ChildPropBean) selectedView1.getTag();
                propertyIdBuilder.append("+");
                propertyIdBuilder.append(tag1.getPropertyId());
                propertyNameBuilder.append("+");
                propertyNameBuilder.append(tag1.getPropertyName());
            }
        }
        if (title2Tv.getVisibility() == View.VISIBLE && selectedView2 == null) {
            showToast("请选择" + title2Tv.getCategoryName());
            return;
        } else {
            if (selectedView2 != null) {
                PackPropertyCategoryBean.ChildPropBean tag2 = (PackPropertyCategoryBean.ChildPropBean) selectedView2.getTag();
                propertyIdBuilder.append("+");
                propertyIdBuilder.append(tag2.getPropertyId());
                propertyNameBuilder.append("+");
                propertyNameBuilder.append(tag2.getPropertyName());
            }
        }
        if (title3Tv.getVisibility() == View.VISIBLE && selectedView3 == null) {
            showToast("请选择" + title3Tv.getCategoryName());
            return;
        } else {
            if (selectedView3 != null) {
                PackPropertyCategoryBean.ChildPropBean tag3 = (PackPropertyCategoryBean.ChildPropBean) selectedView3.getTag();
                propertyIdBuilder.append("+");
                propertyIdBuilder.append(tag3.getPropertyId());
                propertyNameBuilder.append("+");
                propertyNameBuilder.append(tag3.getPropertyName());
            }
        }

        // Numbers are parsed from the edit texts and units are copied as typed. The goods identity
        // comes from the intent extras.
        PackRecycleGoodsBean bean = new PackRecycleGoodsBean();
        bean.setPrice(StringUtil.parseNumber(recyclePriceEt.getText().toString()));
        bean.setPriceUnit(recyclePriceUnitEt.getText().toString());
        bean.setPropertyIdStr(propertyIdBuilder.toString());
        bean.setPropertyName(propertyNameBuilder.toString());
        bean.setQuantity(StringUtil.parseNumber(recycleQuantityEt.getText().toString()));
        bean.setQuantityUnit(recycleQuantityUnitEt.getText().toString());
        bean.setWeight(StringUtil.parseNumber(recycleWeightEt.getText().toString()));
        bean.setWeightUnit(recycleWeightUnitEt.getText().toString());
        bean.setAmount(StringUtil.parseNumber(recycleAmountEt.getText().toString()));
        bean.setGoodsItemId(goodsItemId);
        bean.setPackItemName(goodsName);
        bean.setPackItemUnit(packItemUnit);
        bean.setQrCode(qrCode);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Uses the same key that edit mode reads its input bean from, so a result can be passed
        // back in for editing.
        bundle.putSerializable("packRecycleGoodsBean", bean);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        // Called after setResult so the caller gets RESULT_OK together with the bean.
        onBackPressed();
    }
}
