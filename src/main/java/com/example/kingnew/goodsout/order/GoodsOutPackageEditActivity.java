/*
 * The order variant of the package sheet hides the return fields and lets the seller step or type
 * how many packages are sold, keeping the total at price times quantity. On confirm it writes
 * packageQuantity into packageData and returns that JSON.
 */
package com.example.kingnew.goodsout.order;

import android.content.Intent;
import android.view.View;

import com.example.kingnew.util.text.StringUtil;

import org.json.JSONException;

import java.math.BigDecimal;

/**
 * The package sheet of a sales order: how many of the package are sold. Confirming returns the
 * package, with its new packageQuantity, as the "data" JSON.
 */
public class GoodsOutPackageEditActivity extends GoodsOutPackageBaseActivity {

    public static final int FLAG_ORDER = 1;

    @Override
    protected void setupViews() {
        super.setupViews();
        setCollapsed(false);
        packageOutReturnTv.setVisibility(View.GONE);
        packageOutReturnPriceEt.setVisibility(View.GONE);
        packageQuantityTv.setText("共" + goodsItems.size() + "种商品");
        showQuantity();
    }

    private void showQuantity() {
        packageCountEt.setText(String.valueOf(packageQuantity));
        packageCountTv.setText(String.valueOf(packageQuantity));
        // BigDecimal keeps the total exact, e.g. a price of 35.5 times 3 packages gives 106.5
        // before formatting.
        totalAmountTv.setText(StringUtil.formatAmount(new BigDecimal(String.valueOf(packagePrice))
                .multiply(new BigDecimal(packageQuantity)).toString()) + " 元");
    }

    @Override
    protected void onIncrease() {
        // Steps from the typed text, so a value typed by hand is the base; onDecrease stops at 1.
        packageQuantity = readQuantity() + 1;
        showQuantity();
    }

    @Override
    protected void onDecrease() {
        packageQuantity = Math.max(1, readQuantity() - 1);
        showQuantity();
    }

    private int readQuantity() {
        return StringUtil.parseInt(packageCountEt.getText().toString());
    }

    @Override
    protected void confirm() {
        // The field is read again here, so a typed value of 0 or less is refused.
        packageQuantity = readQuantity();
        if (packageQuantity <= 0) {
            showToast("请输入套餐数量");
            return;
        }
        try {
            packageData.put("packageQuantity", packageQuantity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result is set before the base confirm runs.
        setResult(RESULT_OK, new Intent().putExtra("data", packageData.toString()));
        super.confirm();
    }
}
