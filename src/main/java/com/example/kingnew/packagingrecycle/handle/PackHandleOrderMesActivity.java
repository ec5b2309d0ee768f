/*
 * Shows and edits one packaging disposal order. onCreate reads handleOrderId, binds the views and
 * fetches the order's detail, which showOrder spreads over the text views. The save button sends
 * the edited remark and the revoke button revokes the order. Each request uses the inner Answer
 * listener, and on success both end in changed, which toasts, sets RESULT_OK and finishes. The
 * order id and GlobalData.storeId go with every call.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.HandleOrgTypesListSelectedBean;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CodeAnswerListener;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleCategoryUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * A disposal order ("handleOrderId"): its unit, date, lines, total and remark. The remark can be
 * changed and the order revoked; either change returns RESULT_OK.
 */
public class PackHandleOrderMesActivity extends BaseActivity {

    private long handleOrderId;
    private TextView orgNameTv;
    private TextView orderDateTv;
    private TextView statusTv;
    private TextView goodsTv;
    private TextView totalAmountTv;
    private EditText descriptionEt;
    private View revokeBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pack_handle_order_mes);
        // Defaults to 0 when the extra is missing; the same value is used by the detail, save and
        // revoke calls.
        handleOrderId = getIntent().getLongExtra("handleOrderId", 0);
        orgNameTv = (TextView) findViewById(R.id.org_name_tv);
        orderDateTv = (TextView) findViewById(R.id.order_date_tv);
        statusTv = (TextView) findViewById(R.id.status_tv);
        goodsTv = (TextView) findViewById(R.id.goods_tv);
        totalAmountTv = (TextView) findViewById(R.id.total_amount_tv);
        descriptionEt = (EditText) findViewById(R.id.description_et);
        revokeBtn = findViewById(R.id.revoke_btn);
        findViewById(R.id.back_btn).setOnClickListener(this);
        findViewById(R.id.save_btn).setOnClickListener(this);
        revokeBtn.setOnClickListener(this);
        showLoading();
        ApiClient.handleApi.getHandleOrderDetail(handleOrderId, GlobalData.storeId, new Answer() {
            @Override
            public void onOk(JSONObject answer) {
                showOrder(answer.optJSONObject("data"));
            }
        });
    }

    @Override
    public void onClick(View v) {
        // super.onClick gets every click first, back included; this method adds only the revoke
        // and save cases.
        super.onClick(v);
        if (v.getId() == R.id.revoke_btn) {
            showLoading();
            ApiClient.handleApi.revokeHandleOrder(handleOrderId, GlobalData.storeId, new Answer() {
                @Override
                public void onOk(JSONObject answer) {
                    changed("撤销成功");
                }
            });
        } else if (v.getId() == R.id.save_btn) {
            showLoading();
            // The remark is sent as typed, an empty box included, and on success the screen closes
            // without reloading.
            ApiClient.handleApi.updateHandleOrder(handleOrderId, GlobalData.storeId, descriptionEt.getText().toString(), new Answer() {
                @Override
                public void onOk(JSONObject answer) {
                    changed("保存成功");
                }
            });
        }
    }

    private void showOrder(JSONObject order) {
        orgNameTv.setText(order.optString("handleOrgName"));
        orderDateTv.setText(order.optString("orderDate"));
        // orderStatus 2 marks a revoked order: it gets the 已撤销 label and a disabled revoke button,
        // so it cannot be revoked again from here. Any other status leaves the label empty.
        boolean revoked = order.optInt("orderStatus") == 2;
        statusTv.setText(revoked ? "已撤销" : "");
        revokeBtn.setEnabled(!revoked);
        List<HandleOrgTypesListSelectedBean> lines = GsonUtils.fromJson(order.optString("handleTypeList"),
                new TypeToken<List<HandleOrgTypesListSelectedBean>>() {
                }.getType());
        StringBuilder text = new StringBuilder();
        // The first line adds no separator and each later one starts with two newlines; name,
        // summary and amount then follow on their own lines.
        for (HandleOrgTypesListSelectedBean line : lines) {
            text.append(text.length() == 0 ? "" : "\n\n").append(line.getPropertyName()).append("\n")
                    .append(PackRecycleCategoryUtil.buildSummary(line.getPrice(), line.getQuantity(),
                            line.getQuantityUnit(), line.getWeight(), line.getWeightUnit()))
                    .append("\n金额：").append(StringUtil.formatAmount(line.getAmount())).append(" 元");
        }
        goodsTv.setText(text);
        // A missing totalAmount formats as 0.
        totalAmountTv.setText("合计：" + StringUtil.formatAmount(order.optDouble("totalAmount", 0)) + " 元");
        descriptionEt.setText(order.optString("description"));
    }

    /**
     * Only the success callbacks reach here, so the opener gets RESULT_OK just when the order was
     * changed.
     */
    private void changed(String message) {
        showToast(message);
        setResult(RESULT_OK);
        finish();
    }

    /** Hides the loading on any answer; a failed call shows the default text. */
    private abstract class Answer extends CodeAnswerListener {

        Answer() {
            super(PackHandleOrderMesActivity.this);
        }

        @Override
        protected void onLoadEnd() {
            hideLoading();
        }

        @Override
        public void onError(String error) {
            super.onError(ToastUtil.DEFAULT_ERROR_MSG);
        }
    }
}
