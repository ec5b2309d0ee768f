/*
 * Lets the user pick a packaging recycle item through up to three linked category levels, enter
 * price, quantity, weight and units, and send the result back as a PackRecycleGoodsBean. Category
 * choices flow downward: picking an item at one level rebuilds the next level's FlowLayout from
 * that item's children and clears deeper selections. Item IDs are joined with "+" into
 * propertyIdStr on save, and fillGoodsData splits that string to replay the same selections level
 * by level. In edit mode the form is filled from the bean passed in; otherwise it is filled from
 * the last goods parameters fetched from the server. One shared TextWatcher recomputes the total
 * amount whenever a price, quantity, weight or unit field changes.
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
import com.example.kingnew.util.text.StringUtil;

import java.util.List;

import org.json.JSONObject;

import zn.text.SimpleTextWatcher;
import zn.view.FlowLayout;

public class PackRecycleSetByCategoryActivity extends BaseActivity {

    /**
     * Index 1 of priceUnits and of weightUnits hold the same literal, so the default price unit
     * equals the default weight unit and the amount is first computed from weight.
     */
    private static final String[] priceUnits = {"斤","千克", "个", "只", "袋", "瓶", "桶", "罐", "自定义"};
    private static final String[] quantityUnits = {"个", "只", "袋", "瓶", "桶", "罐", "自定义"};
    private static final String[] weightUnits = {"斤","千克"};

    /**
     * Top-level property ID. It comes from the intent first and is replaced by the first part of
     * propertyIdStr whenever fillGoodsData runs.
     */
    private int packPropertyId;
    /**
     * Base of the saved property name. A trailing two-character packaging suffix is removed in
     * initFromIntent.
     */
    private String propertyName;

    @Bind(R.id.action_bar_title)
    CustomActionBar actionBarTitle;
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
    @Bind(R.id.category_total_tv)
    TextView categoryTotalTv;
    @Bind(R.id.recycle_price_et)
    ClearableEditText recyclePriceEt; //回收单价
    @Bind(R.id.recycle_price_unit_et)
    EditText recyclePriceUnitEt; //回收单价单位
    @Bind(R.id.recycle_price_unit_sp)
    Spinner recyclePriceUnitSp;
    @Bind(R.id.recycle_quantity_et)
    ClearableEditText recycleQuantityEt; //回收数量
    @Bind(R.id.recycle_quantity_unit_et)
    EditText recycleQuantityUnitEt; //回收数量单位
    @Bind(R.id.recycle_quantity_unit_sp)
    Spinner recycleQuantityUnitSp;
    @Bind(R.id.recycle_weight_et)
    ClearableEditText recycleWeightEt; //回收重量
    @Bind(R.id.recycle_weight_unit_et)
    EditText recycleWeightUnitEt; //回收重量单位
    @Bind(R.id.recycle_weight_unit_sp)
    Spinner recycleWeightUnitSp;
    @Bind(R.id.recycle_amount_et)
    ClearableEditText recycleAmountEt; //回收总价
    @Bind(R.id.recycle_price_unit_iv)
    ImageView recyclePriceUnitIv;
    @Bind(R.id.recycle_quantity_unit_iv)
    ImageView recycleQuantityUnitIv;
    @Bind(R.id.recycle_weight_unit_iv)
    ImageView recycleWeightUnitIv;
    @Bind(R.id.save_tv)
    TextView saveTv;

    private PackRecycleGoodsBean editingGoods;
    /**
     * Title shown in the action bar, sent as the server query key, and stored as packItemName on
     * save.
     */
    private String packTitle;
    private boolean isEdit = false;

    /**
     * Each selected view's tag holds its ChildPropBean, which submitResult reads to build the ID
     * and name strings.
     */
    private CategoryItemView selectedCategory1View; //选中的品项-one
    private CategoryItemView selectedCategory2View; //选中的品项-two
    private CategoryItemView selectedCategory3View; //选中的品项-three

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_recycle_set_by_category);
        ButterKnife.bind(this);
        // Must run after ButterKnife.bind, because it writes to the bound views.
        initFromIntent(); //初始化
    }

    @Override
    @OnClick(value = {R.id.save_tv})
    public void onClick(View v){
        // BaseActivity's handler runs first, then save_tv triggers submitResult.
        super.onClick(v);
        switch (v.getId()){
            case R.id.save_tv:
                submitResult(); //保存
                break;
        }
    }


    /**
     * 初始化
     */
    private void initFromIntent(){
        // Defaults to 0 and false when the extras are missing. In edit mode the ID is overwritten
        // later from the bean's propertyIdStr.
        packPropertyId = getIntent().getIntExtra("propertyId", 0);
        propertyName = getIntent().getStringExtra("propertyName");
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Three cases: a name equal to the first literal is used as is; a name containing the
        // packaging word becomes the title and is cut by two characters (e.g. "纸箱包装" gives title
        // "纸箱包装" and name "纸箱"); any other name gets the packaging word appended for the title.
        if("农膜".equals(propertyName)){
            packTitle = propertyName;
        }else if(propertyName.contains("包装")){
            packTitle = propertyName;
            propertyName = propertyName.substring(0, propertyName.length() - 2);
        }else{
            packTitle = propertyName + "包装";
        }
        actionBarTitle.setTitleText(packTitle);

        // Units and watchers are set up before any data is filled, so the values filled afterwards
        // overwrite the defaults and trigger the amount watcher.
        setupUnitInputs();
        if(isEdit){
            editingGoods = (PackRecycleGoodsBean) getIntent().getSerializableExtra("packRecycleGoodsBean");
            fillGoodsData(editingGoods, false);
        }else{
            showFirstCategory();
            requestRecycleGoods(); //请求回收物品、规格、价格等信息
        }
    }

    /**
     * 显示第一级品项
     */
    private void showFirstCategory(){
        // Reads the shared category list held in PackRecycleCategoryUtil. If it is empty, or no
        // entry matches packPropertyId, no level is populated.
        if(!CollectionUtil.isEmptyCollection(PackRecycleCategoryUtil.categories)){
            categoryTotalTv.setVisibility(View.VISIBLE);
            //获取对应的包装品项信息
            for(PackPropertyCategoryBean bean : PackRecycleCategoryUtil.categories){
                //根据品项属性ID，找到对应的品项
                if(bean.getPropertyId() == packPropertyId){
                    // Only the first matching entry is used.
                    populateCategoryLevel(category1Fl, title1Tv, 1, bean.getChildProp());
                    break;
                }
            }
        }
    }

    /**
     * 展示某一级品项
     * @param fl 填充的布局
     * @param titleView 品项文字标题
     * @param level 品项的级别（第1级、第2级、第3级）
     * @param goodsItems 品项信息
     */
    private void populateCategoryLevel(FlowLayout fl, RecycleCategoryTitleView titleView
            , final int level, List<PackPropertyCategoryBean.ChildPropBean> goodsItems) {
        // Old items are removed each time, so re-selecting a parent rebuilds this level instead of
        // appending to it.
        fl.removeAllViews(); //清除所有子控件
        if (!CollectionUtil.isEmptyCollection(goodsItems)) {
            titleView.setVisibility(View.VISIBLE); //显示品项标题
            fl.setVisibility(View.VISIBLE); //显示品项内容
            // The heading comes from the first child's typeName, which assumes all siblings share
            // one type.
            titleView.setTitleText(goodsItems.get(0).getTypeName()); //类目类型（最上面的标题）
            //类目具体品项
            for (PackPropertyCategoryBean.ChildPropBean goodsItem : goodsItems) {
                // Skipped children produce no view, so a list made only of unnamed children shows
                // a visible but empty level.
                if(TextUtils.isEmpty(goodsItem.getPropertyName())){
                    continue; //属性名称为空则跳到下一条，因为此处只要显示品项
                }
                CategoryItemView categoryItemView = new CategoryItemView(context);
                categoryItemView.setContent(goodsItem.getPropertyName());
                // The tag carries the bean so that the click handler, selectCategoryById and
                // submitResult can recover it from the view.
                categoryItemView.setTag(goodsItem);
                //点击事件
                categoryItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PackPropertyCategoryBean.ChildPropBean itemClickData = (PackPropertyCategoryBean.ChildPropBean) v.getTag();
                        // level is captured as a final parameter, so each listener knows which
                        // tier it belongs to.
                        onCategorySelected(itemClickData, level, (CategoryItemView) v); //保存选中的具体品项，分表以为第1、2、3级
                    }
                });
                fl.addView(categoryItemView);
            }
        } else {
            titleView.setVisibility(View.GONE);
            fl.setVisibility(View.GONE);
            // An empty first level means the property has no categories at all, so the category
            // summary text is hidden as well.
            if(level == 1){
                categoryTotalTv.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 保存选中的具体品项，分表以为第1、2、3级
     */
    private void onCategorySelected(PackPropertyCategoryBean.ChildPropBean childPropBean,
                                    int level, CategoryItemView itemView) {
        // Selecting at a level clears every deeper selection and rebuilds the level directly
        // below. This is what makes the visibility checks in submitResult reflect only the current
        // path.
        switch (level) {
            case 1:
                // Level 3 is hidden here because its parent selection is gone. Level 2 is rebuilt
                // (or hidden when empty) by populateCategoryLevel below.
                title3Tv.setVisibility(View.GONE);
                category3Fl.setVisibility(View.GONE);

                // The level 2 and 3 views are about to be discarded, so only the level 1 highlight
                // needs to be cleared by hand.
                selectedCategory2View = null;
                selectedCategory3View = null;
                if (null != selectedCategory1View) {
                    selectedCategory1View.setIsSelected(false);
                }
                selectedCategory1View = itemView;
                selectedCategory1View.setIsSelected(true);

                // If the chosen item has no children, populateCategoryLevel hides level 2, and
                // submitResult then does not require it.
                populateCategoryLevel(category2Fl, title2Tv, 2, childPropBean.getChildProp());

                break;
            case 2:
                // The old level 3 views are removed by the following populateCategoryLevel call,
                // so the reference is just dropped.
                selectedCategory3View = null;
                if (null != selectedCategory2View) {
                    selectedCategory2View.setIsSelected(false);
                }
                selectedCategory2View = itemView;
                selectedCategory2View.setIsSelected(true);

                populateCategoryLevel(category3Fl, title3Tv, 3, childPropBean.getChildProp());

                break;
            case 3:

                // Level 3 has no children to load; only the highlight moves.
                if (null != selectedCategory3View) {
                    selectedCategory3View.setIsSelected(false);
                }
                selectedCategory3View = itemView;
                selectedCategory3View.setIsSelected(true);

                break;
            default:
                break;
        }
    }

    //回收价格、数量、重量、计量单位输入框
    private void setupUnitInputs(){
        // Each adapter receives its unit EditText. The weight adapter is set read-only, limiting
        // weight units to the two listed.
        UnitSpinnerAdapter priceUnitsAdapter = new UnitSpinnerAdapter(context, priceUnits, recyclePriceUnitEt);
        recyclePriceUnitSp.setAdapter(priceUnitsAdapter);
        // Default price unit is index 1, quantity index 0, and weight index 1.
        String priceUnit = priceUnits[1];
        recyclePriceUnitEt.setText(priceUnit);
        recyclePriceUnitEt.setSelection(priceUnit.length());
        // Unit fields are watched as well as number fields, because changing a unit can switch the
        // amount between the quantity-based and weight-based formula.
        recyclePriceUnitEt.addTextChangedListener(amountWatcher);
        recyclePriceEt.addTextChangedListener(amountWatcher);


        UnitSpinnerAdapter quantityUnitsAdapter = new UnitSpinnerAdapter(context, quantityUnits, recycleQuantityUnitEt);
        recycleQuantityUnitSp.setAdapter(quantityUnitsAdapter);
        String recycleQuantityUnit = quantityUnits[0];
        recycleQuantityUnitEt.setText(recycleQuantityUnit);
        recycleQuantityUnitEt.setSelection(recycleQuantityUnit.length());
        recycleQuantityUnitEt.addTextChangedListener(amountWatcher);
        recycleQuantityEt.addTextChangedListener(amountWatcher);


        UnitSpinnerAdapter weightUnitsAdapter = new UnitSpinnerAdapter(context, weightUnits, recycleWeightUnitEt);
        weightUnitsAdapter.setReadOnly(true);
        recycleWeightUnitSp.setAdapter(weightUnitsAdapter);
        String recycleWeightUnit = weightUnits[1];
        recycleWeightUnitEt.setText(recycleWeightUnit);
        recycleWeightUnitEt.setSelection(recycleWeightUnit.length());
        recycleWeightUnitEt.addTextChangedListener(amountWatcher);
        recycleWeightEt.addTextChangedListener(amountWatcher);
    }


    //自动计算回收总金额
    /**
     * 自动计算
     */
    private TextWatcher amountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            // The amount is written only when price and price unit are non-empty and the price
            // unit equals the quantity unit or the weight unit, with quantity checked first. If
            // neither matches, the amount field keeps whatever it held, including a typed value.
            String priceStr = recyclePriceEt.getText().toString();
            String priceUnit = recyclePriceUnitEt.getText().toString();
            String quantityUnit = recycleQuantityUnitEt.getText().toString();
            String weightUnit = recycleWeightUnitEt.getText().toString();
            if(!StringUtil.isEmpty(priceUnit) && !StringUtil.isEmpty(priceStr)){
                //金额=回收单价*数量
                if( priceUnit.equals(quantityUnit) && !StringUtil.isEmpty(recycleQuantityEt.getText().toString())){
                    // Example: price 2.5 with unit equal to the quantity unit and quantity 4 gives
                    // 10, then passed through StringUtil.format.
                    recycleAmountEt.setText(StringUtil.format(BigDecimalUtils.multiply(priceStr, recycleQuantityEt.getText().toString())));
                }else if(priceUnit.equals(weightUnit) && !StringUtil.isEmpty(recycleWeightEt.getText().toString())){
                    //金额=回收单价*重量
                    recycleAmountEt.setText(StringUtil.format(BigDecimalUtils.multiply(priceStr, recycleWeightEt.getText().toString())));
                }
            }
        }
    };


    //获取回收属性项对应的回收物品
    /**
     * 请求回收物品
     */
    private void requestRecycleGoods(){
        // Queries by packTitle and the global store ID. The callback fills the form only when the
        // response code is 200 and the parsed bean has a non-empty propertyName; anything else
        // leaves the defaults in place.
        ApiClient.recycleApi.getLastGoodsParams(packTitle, null, GlobalData.storeId, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try{
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.optInt("code") == 200) {
                        PackRecycleGoodsBean packRecycleGoodsBean = GsonUtils.fromJsonClass(jsonObject.optString("data"), PackRecycleGoodsBean.class);
                        if(packRecycleGoodsBean != null && !StringUtil.isEmpty(packRecycleGoodsBean.getPropertyName())){
                            fillGoodsData(packRecycleGoodsBean, true);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {

            }
        });
    }

    /**
     * dataFromServer decides two things. Server data keeps the default units where the server sent
     * none and never touches quantity, weight or amount. Edit data overwrites all three units and
     * all values.
     */
    private void fillGoodsData(PackRecycleGoodsBean packRecycleGoodsBean, boolean dataFromServer){
        recyclePriceEt.setText(StringUtil.format(packRecycleGoodsBean.getPrice()));
        if(dataFromServer){
            //服务器端返回的计量单位不为空时才赋值
            if(!StringUtil.isEmpty(packRecycleGoodsBean.getPriceUnit())){
                recyclePriceUnitEt.setText(packRecycleGoodsBean.getPriceUnit());
            }
            if(!StringUtil.isEmpty(packRecycleGoodsBean.getQuantityUnit())){
                recycleQuantityUnitEt.setText(packRecycleGoodsBean.getQuantityUnit());
            }
            if(!StringUtil.isEmpty(packRecycleGoodsBean.getWeightUnit())){
                recycleWeightUnitEt.setText(packRecycleGoodsBean.getWeightUnit());
            }
        }else{
            recyclePriceUnitEt.setText(packRecycleGoodsBean.getPriceUnit());
            recycleQuantityUnitEt.setText(packRecycleGoodsBean.getQuantityUnit());
            recycleWeightUnitEt.setText(packRecycleGoodsBean.getWeightUnit());
        }
        //编辑时回填数量、重量、金额
        if(!dataFromServer){
            // Setting quantity and weight fires the watcher, which may recompute the amount, so
            // the saved amount is written afterwards to win.
            recycleQuantityEt.setText(packRecycleGoodsBean.getQuantity()+"");
            recycleWeightEt.setText(packRecycleGoodsBean.getWeight()+"");
            recycleAmountEt.setText(StringUtil.format(packRecycleGoodsBean.getAmount()));
        }

        // propertyIdStr has the form built by submitResult, e.g. "5+12+30": 5 is the property, 12
        // the level 1 item, 30 the level 2 item.
        String[] propertyIds = packRecycleGoodsBean.getPropertyIdStr().split("\\+");
        packPropertyId = StringUtil.toInt(propertyIds[0]);
        // Rebuilds level 1 for the parsed property, replacing the level 1 built earlier in
        // initFromIntent when data comes from the server.
        showFirstCategory(); //根据packPropertyId显示第一级品项

        //propertyIds[0]表示packPropertyId。下面从1开始，就表示选中的具体品项
        if(propertyIds.length > 1){
            // Selections must run in order, because choosing level i is what fills the FlowLayout
            // searched for level i+1. Parts beyond the third level are ignored.
            for(int i = 1; i < propertyIds.length; i ++){
                if(i == 1){
                    selectCategoryById(propertyIds[i], category1Fl, 1);
                }else if(i == 2){
                    selectCategoryById(propertyIds[i], category2Fl, 2);
                }else if(i == 3){
                    selectCategoryById(propertyIds[i], category3Fl, 3);
                }
            }
        }
    }

    //根据ID选中对应的品项
    private void selectCategoryById(String id, FlowLayout categoryFl, int level){
        // Searches only the children currently in the given layout. An ID with no matching child
        // selects nothing, and the deeper levels then stay unpopulated.
        boolean found = false;
        View itemView = null;
        PackPropertyCategoryBean.ChildPropBean childPropBean = null;
        for(int i = 0; i < categoryFl.getChildCount(); i ++){
            itemView = categoryFl.getChildAt(i);
            childPropBean = (PackPropertyCategoryBean.ChildPropBean) itemView.getTag();
            // IDs are compared as strings, so the int propertyId is turned into a string first.
            if(childPropBean != null && id.equals("" + childPropBean.getPropertyId())){
                found = true;
                break;
            }
        }
        if(found){
            onCategorySelected(childPropBean, level, (CategoryItemView) itemView);
        }
    }

    /**
     * 保存
     */
    private void submitResult(){
        // At least one of quantity or weight is required. Price and amount are not checked here.
        if(StringUtil.isEmpty(recycleQuantityEt.getText().toString()) && StringUtil.isEmpty(recycleWeightEt.getText().toString())){
            showToast("回收数量和回收重量至少填写一个");
            return;
        }
        // The ID and name strings start with the top-level property and get one "+"-separated part
        // per selected level. Their order matches what fillGoodsData parses back.
        StringBuilder propertyIdsb = new StringBuilder(packPropertyId + "");
        StringBuilder propertyNamesb = new StringBuilder(propertyName);
        // A level counts as required only while its title is visible, which populateCategoryLevel
        // sets only when that level has children.
        if(title1Tv.getVisibility() == View.VISIBLE && selectedCategory1View == null){
            showToast("请选择" + title1Tv.getCategoryName());
            return;
        }else if(selectedCategory1View != null){
            PackPropertyCategoryBean.ChildPropBean bean1 = (PackPropertyCategoryBean.ChildPropBean) selectedCategory1View.getTag();
            propertyIdsb.append("+" + bean1.getPropertyId());
            propertyNamesb.append("+" + bean1.getPropertyName());
        }

        if(title2Tv.getVisibility() == View.VISIBLE && selectedCategory2View == null){
            showToast("请选择" + title2Tv.getCategoryName());
            return;
        }else if(selectedCategory2View != null){
            PackPropertyCategoryBean.ChildPropBean bean2 = (PackPropertyCategoryBean.ChildPropBean) selectedCategory2View.getTag();
            propertyIdsb.append("+" + bean2.getPropertyId());
            propertyNamesb.append("+" + bean2.getPropertyName());
        }

        if(title3Tv.getVisibility() == View.VISIBLE && selectedCategory3View == null){
            showToast("请选择" + title3Tv.getCategoryName());
            return;
        }else if(selectedCategory3View != null){
            PackPropertyCategoryBean.ChildPropBean bean3 = (PackPropertyCategoryBean.ChildPropBean) selectedCategory3View.getTag();
            propertyIdsb.append("+" + bean3.getPropertyId());
            propertyNamesb.append("+" + bean3.getPropertyName());
        }

        // Numbers are parsed from the raw field text, and the units are the current EditText
        // contents, including custom typed units.
        PackRecycleGoodsBean packRecycleGoodsBean = new PackRecycleGoodsBean();
        packRecycleGoodsBean.setPrice(StringUtil.parseDecimal(recyclePriceEt.getText().toString()));
        packRecycleGoodsBean.setPriceUnit(recyclePriceUnitEt.getText().toString());
        packRecycleGoodsBean.setPropertyIdStr(propertyIdsb.toString());
        packRecycleGoodsBean.setPropertyName(propertyNamesb.toString());
        packRecycleGoodsBean.setQuantity(StringUtil.parseDecimal(recycleQuantityEt.getText().toString()));
        packRecycleGoodsBean.setQuantityUnit(recycleQuantityUnitEt.getText().toString());
        packRecycleGoodsBean.setWeight(StringUtil.parseDecimal(recycleWeightEt.getText().toString()));
        packRecycleGoodsBean.setWeightUnit(recycleWeightUnitEt.getText().toString());
        packRecycleGoodsBean.setAmount(StringUtil.parseDecimal(recycleAmountEt.getText().toString()));
        // The item ID is fixed to "0", and the title built in initFromIntent is stored as the item
        // name.
        packRecycleGoodsBean.setGoodsItemId("0");
        packRecycleGoodsBean.setPackItemName(packTitle);

        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("packRecycleGoodsBean", packRecycleGoodsBean);
        intent.putExtras(bundle);
        // The bean is returned to the caller under the same "packRecycleGoodsBean" key that edit
        // mode reads from its intent, and onBackPressed then closes the screen.
        setResult(RESULT_OK, intent);
        onBackPressed();
    }
}
