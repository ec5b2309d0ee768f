/*
 * Adds a goods item: it collects the name, packing quantity, accessory and primary units, input
 * code and QR code, posts them with the group and store ids, and saves the item the server returns
 * in the local goods table through CustomerDao. The qrCode and inputCode extras prefill the two
 * code fields. On success returnGoods decides what the caller receives: with comeFromSelect the
 * new itemId, plus the scanned code when scanAdd is set; otherwise the screen just closes. Name
 * and primary unit must be filled before any request is sent.
 */
package com.example.kingnew.basis.goodsitem;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;

/**
 * Adds a goods item to the store's group (goodsitem/add-item-with-app-v380) and keeps it on this
 * device. In: "qrCode" or "inputCode" fills that code; "comeFromSelect" returns the new item to
 * the picking screen: "itemId", and with "scanAdd" the scanned code as "scanAddItemCode".
 */
public class GoodsitemAddActivity extends BaseActivity {

    private EditText nameEt;
    private EditText packingQuantityEt;
    private EditText accessoryUnitEt;
    private EditText primaryUnitEt;
    private EditText inputCodeEt;
    private EditText qrCodeEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goodsitem_add);
        nameEt = (EditText) findViewById(R.id.name_et);
        packingQuantityEt = (EditText) findViewById(R.id.packing_quantity_et);
        accessoryUnitEt = (EditText) findViewById(R.id.accessory_unit_et);
        primaryUnitEt = (EditText) findViewById(R.id.primary_unit_et);
        inputCodeEt = (EditText) findViewById(R.id.input_code_et);
        qrCodeEt = (EditText) findViewById(R.id.qr_code_et);
        // A missing extra passes null, which leaves the field empty.
        inputCodeEt.setText(getIntent().getStringExtra("inputCode"));
        qrCodeEt.setText(getIntent().getStringExtra("qrCode"));
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // super runs first for every click, so back is handled by BaseActivity and save is only an
        // addition.
        super.onClick(v);
        if (v.getId() == R.id.save_btn) {
            save();
        }
    }

    private void save() {
        // The required-field checks run on the raw text, before normalize, so what counts as empty
        // is StringUtil.isEmpty's rule.
        if (StringUtil.isEmpty(nameEt.getText().toString())) {
            showToast("请输入商品名称");
            return;
        }
        if (StringUtil.isEmpty(primaryUnitEt.getText().toString())) {
            showToast("请输入商品单位");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", GlobalData.groupId);
        params.put("storeId", GlobalData.storeId);
        // Every field passes through StringUtil.normalize, and the optional fields are sent even
        // when empty.
        params.put("name", StringUtil.normalize(nameEt.getText().toString()));
        params.put("packingQuantity", StringUtil.normalize(packingQuantityEt.getText().toString()));
        params.put("accessoryUnit", StringUtil.normalize(accessoryUnitEt.getText().toString()));
        params.put("primaryUnit", StringUtil.normalize(primaryUnitEt.getText().toString()));
        params.put("inputCode", StringUtil.normalize(inputCodeEt.getText().toString()));
        params.put("qrCode", StringUtil.normalize(qrCodeEt.getText().toString()));
        showLoading();
        ApiClient.request("goodsitem", "add-item-with-app-v380", params, new RequestListenerWithCheck(this) {
            @Override
            public void onCheckedSuccess(String response) {
                // The server's answer is parsed as the saved item and stored with updateGoodsItem,
                // replacing any local copy with the same itemId, so local lookups by code find it
                // at once.
                GoodsItemBean goods = GsonUtils.fromJsonClass(response, GoodsItemBean.class);
                CustomerDao.getInstance(mContext).updateGoodsItem(goods);
                showToast("新增成功");
                // The result is set and the screen finished only after the local save, so a caller
                // never gets an itemId missing from the device's table.
                returnGoods(goods);
            }

            @Override
            protected void onLoadEnd() {
                hideLoading();
            }
        });
    }

    private void returnGoods(GoodsItemBean goods) {
        if (getIntent().getBooleanExtra("comeFromSelect", false)) {
            Intent data = new Intent();
            data.putExtra("itemId", goods.getItemId());
            if (getIntent().getBooleanExtra("scanAdd", false)) {
                // The QR code is preferred and the input code used when it is empty: qrCode ""
                // with inputCode "ABC" returns "ABC".
                data.putExtra("scanAddItemCode", StringUtil.isEmpty(goods.getQrCode()) ? goods.getInputCode() : goods.getQrCode());
            }
            // Without comeFromSelect no result is set, so the caller sees Android's default
            // RESULT_CANCELED.
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
