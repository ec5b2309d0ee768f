package com.example.kingnew.report.operationstate;

import com.example.kingnew.R;
import com.example.kingnew.util.text.StringUtil;

import org.json.JSONObject;

/**
 * 商品交易统计: the store's sales of the chosen days by goods item
 * (report/get-goods-statistics), laid out as the customer page.
 */
public class GoodsFragment extends CustomerFragment {

    @Override
    protected String action() {
        return "get-goods-statistics";
    }

    @Override
    protected String rowText(JSONObject row) {
        return getString(R.string.report_goods_row, row.optString("goodsName"), row.optString("quantity"),
                row.optString("unit"), StringUtil.formatAmount(row.optString("totalAmount")));
    }

    @Override
    protected String totalText(JSONObject answer) {
        return getString(R.string.report_goods_total, StringUtil.formatAmount(answer.optString("totalAmount")),
                answer.optInt("goodsCount"));
    }
}
