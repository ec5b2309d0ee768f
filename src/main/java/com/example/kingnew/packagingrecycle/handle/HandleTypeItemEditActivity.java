/*
 * A small edit form for one disposal item: price, quantity and weight, each with a unit, plus an
 * amount, which it returns to the caller as a bean. onCreate binds the views, fits the unit
 * spinners and defaults, and attaches one shared watcher to every value and unit field. Only after
 * that does it fill the fields from an incoming bean in edit mode. The watcher recomputes the
 * amount as price times quantity or price times weight, whichever unit matches the price unit.
 * Confirm checks the input, builds a fresh bean and finishes with RESULT_OK.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.HandleOrgTypesListSelectedBean;
import com.example.kingnew.myadapter.UnitSelectAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.util.BigDecimalUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import zn.text.SimpleTextWatcher;

public class HandleTypeItemEditActivity extends BaseActivity {
    /**
     * The price units hold both the weight units and the quantity units, so the price unit can
     * match either field, which is what the amount watcher compares against.
     */
    private static final String[] quantityUnits = {"个", "只", "袋", "瓶", "桶", "罐", "自定义"};
    private static final String[] weightUnits = {"斤", "千克"};
    private static final String[] priceUnits = {"斤", "千克", "个", "只", "袋", "瓶", "桶", "罐", "自定义"};
    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    @Bind(R.id.confirm_btn)
    Button confirmBtn;
    @Bind(R.id.title_tv)
    TextView titleTv;
    @Bind(R.id.handle_price_et)
    ClearableEditText handlePriceEt;
    @Bind(R.id.handle_price_unit_et)
    EditText handlePriceUnitEt;
    @Bind(R.id.handle_price_unit_iv)
    ImageView handlePriceUnitIv;
    @Bind(R.id.handle_price_unit_sp)
    Spinner handlePriceUnitSp;
    @Bind(R.id.handle_quantity_et)
    ClearableEditText handleQuantityEt;
    @Bind(R.id.handle_quantity_unit_et)
    EditText handleQuantityUnitEt;
    @Bind(R.id.handle_quantity_unit_iv)
    ImageView handleQuantityUnitIv;
    @Bind(R.id.handle_quantity_unit_sp)
    Spinner handleQuantityUnitSp;
    @Bind(R.id.handle_weight_et)
    ClearableEditText handleWeightEt;
    @Bind(R.id.handle_weight_unit_et)
    EditText handleWeightUnitEt;
    @Bind(R.id.handle_weight_unit_iv)
    ImageView handleWeightUnitIv;
    @Bind(R.id.handle_weight_unit_sp)
    Spinner handleWeightUnitSp;
    @Bind(R.id.handle_amount_et)
    ClearableEditText handleAmountEt;

    private HandleOrgTypesListSelectedBean selectedBean;
    private String propertyIdStr;
    private String propertyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets a tap outside the window finish the activity when it is shown as a dialog-style
        // window.
        setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_handle_type_item_edit);
        ButterKnife.bind(this);

        // Views must be set up before loadIntentData, because that method wires the unit selectors
        // and may write edit values into these views.
        initViews();
        loadIntentData();
    }

    @Override
    protected void onInitData() {

    }

    private void initViews() {
    }

    @Override
    @OnClick({R.id.confirm_btn, R.id.cancel_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
            // Cancel returns nothing; no result is set, so the caller gets its default cancelled
            // result.
            case R.id.cancel_btn:///取消
                onBackPressed();
                break;
            case R.id.confirm_btn:///确认
                saveSelection();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        // A zero transition turns off the exit animation; saveSelection does the same after
        // finishing.
        overridePendingTransition(0, 0);
    }


    @SuppressLint("SetTextI18n")
    private void loadIntentData() {
        // Selectors and watchers are set up before the edit values are filled in, so the text set
        // by fillEditValues passes through the amount watcher like user input.
        setupUnitSelectors();
        Intent intent = getIntent();
        propertyIdStr = intent.getStringExtra("propertyIdStr");
        propertyName = intent.getStringExtra("propertyName");
        titleTv.setText(propertyName);
        // Without "isEdit" set to true the form keeps only the default units, and any
        // "selectedBean" extra is ignored.
        if (intent.getBooleanExtra("isEdit", false)) {
            selectedBean = (HandleOrgTypesListSelectedBean)intent.getSerializableExtra("selectedBean");

            fillEditValues();
        }
    }

    // Recalculates the amount when the price unit matches the quantity or weight unit
    private TextWatcher amountWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // Quantity is checked before weight, so if the price unit matches both units, quantity
            // wins. If neither unit matches, or the matching value is empty, the amount field is
            // left as it was and can be typed by hand. For example, with the default units (price
            // and weight both the second weight unit), price 2 and weight 3 give 6, formatted by
            // StringUtil.formatPrice.
            String p = handlePriceEt.getText().toString();
            String pu = handlePriceUnitEt.getText().toString();
            String qu = handleQuantityUnitEt.getText().toString();
            String wu = handleWeightUnitEt.getText().toString();
            if (!StringUtil.isEmpty(pu) && !StringUtil.isEmpty(p)) {
                if (pu.equals(qu) && !StringUtil.isEmpty(handleQuantityEt.getText().toString())) {
                    handleAmountEt.setText(StringUtil.formatPrice(BigDecimalUtils.multiply(p, handleQuantityEt.getText().toString())));
                } else if (pu.equals(wu) && !StringUtil.isEmpty(handleWeightEt.getText().toString())) {
                    handleAmountEt.setText(StringUtil.formatPrice(BigDecimalUtils.multiply(p, handleWeightEt.getText().toString())));
                }
            }
        }
    };

    private void setupUnitSelectors() {
        // Each adapter is handed its unit EditText as well as its unit list.
        UnitSelectAdapter pus = new UnitSelectAdapter(context, priceUnits, handlePriceUnitEt);
        handlePriceUnitSp.setAdapter(pus);
        // The default price unit is taken from index 1, the same text as the default weight unit
        // at weightUnits[1]. A new item therefore prices by weight until a unit is changed.
        String pu = priceUnits[1];
        handlePriceUnitEt.setText(pu);
        // Puts the cursor after the default text.
        handlePriceUnitEt.setSelection(pu.length());
        handlePriceUnitEt.addTextChangedListener(amountWatcher);
        handlePriceEt.addTextChangedListener(amountWatcher);

        UnitSelectAdapter qus = new UnitSelectAdapter(context, quantityUnits, handleQuantityUnitEt);
        handleQuantityUnitSp.setAdapter(qus);
        String qu = quantityUnits[0];
        handleQuantityUnitEt.setText(qu);
        handleQuantityUnitEt.setSelection(qu.length());
        handleQuantityUnitEt.addTextChangedListener(amountWatcher);
        handleQuantityEt.addTextChangedListener(amountWatcher);

        UnitSelectAdapter wus = new UnitSelectAdapter(context, weightUnits, handleWeightUnitEt);
        wus.setWeightMode(true);
        handleWeightUnitSp.setAdapter(wus);
        String wu = weightUnits[1];
        handleWeightUnitEt.setText(wu);
        handleWeightUnitEt.setSelection(wu.length());
        handleWeightUnitEt.addTextChangedListener(amountWatcher);
        handleWeightEt.addTextChangedListener(amountWatcher);

    }

    /**
     * Each setText here fires the amount watcher, so earlier lines can cause a recomputation. The
     * amount is written last, so the stored amount is what finally shows.
     */
    private void fillEditValues() {
        if (selectedBean != null) {
            handlePriceEt.setText(StringUtil.formatPrice(selectedBean.getPrice()));
            handlePriceUnitEt.setText(selectedBean.getPriceUnit());

            handleWeightEt.setText(StringUtil.formatNumber(selectedBean.getWeight()));
            handleWeightUnitEt.setText(selectedBean.getWeightUnit());

            handleQuantityEt.setText(StringUtil.formatNumber(selectedBean.getQuantity()));
            handleQuantityUnitEt.setText(selectedBean.getQuantityUnit());

            handleAmountEt.setText(StringUtil.formatPrice(selectedBean.getAmount()));
        }
    }

    private void saveSelection() {
        try {
            if (StringUtil.isEmpty(handleQuantityEt.getText().toString()) && StringUtil.isEmpty(handleWeightEt.getText().toString())) {
                showToast("处置数量和处置重量至少填写一个");
                return;
            }
            // A new bean is built rather than changing the one passed in. Its id and name come
            // from the launch extras, and it is always marked selected.
            selectedBean = new HandleOrgTypesListSelectedBean();
            selectedBean.setPrice(StringUtil.toDouble(handlePriceEt.getText().toString()));
            selectedBean.setPriceUnit(handlePriceUnitEt.getText().toString());
            selectedBean.setWeight(StringUtil.toDouble(handleWeightEt.getText().toString()));
            selectedBean.setWeightUnit(handleWeightUnitEt.getText().toString());
            selectedBean.setQuantity(StringUtil.toDouble(handleQuantityEt.getText().toString()));
            selectedBean.setQuantityUnit(handleQuantityUnitEt.getText().toString());
            selectedBean.setAmount(StringUtil.toDouble(handleAmountEt.getText().toString()));
            selectedBean.setPropertyIdStr(propertyIdStr);
            selectedBean.setPropertyName(propertyName);
            selectedBean.setSelect(true);

            Intent intent = new Intent();
            intent.putExtra("selectedBean", selectedBean);

            setResult(RESULT_OK, intent);
            finish();
            overridePendingTransition(0, 0);
        } catch (Exception e) {
            showToast(ToastUtil.ERROR_MESSAGE);
        }
    }
}
