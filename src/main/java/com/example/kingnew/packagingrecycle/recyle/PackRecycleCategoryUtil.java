/*
 * Keeps the property-category tree fetched from the server in a shared static list and provides
 * text helpers for recycle goods. loadCategories fills `categories` asynchronously, and
 * getCategory and the detail activity read the field directly, so it is null until the first
 * successful response arrives. A failed request or a non-200 code leaves whatever list was there
 * before. buildSummary and formatPropertyName are stateless and only turn values into display
 * strings.
 */
package com.example.kingnew.packagingrecycle.recyle;

import com.example.kingnew.javabean.PackPropertyCategoryBean;
import com.example.kingnew.javabean.PackRecycleGoodsBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.text.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class PackRecycleCategoryUtil {

    /**
     * Package-visible so the activity can read it without a getter; it is replaced as a whole on
     * each successful load and is null before that.
     */
    static List<PackPropertyCategoryBean> categories;

    /**
     * Returns as soon as the request is issued, so code running right after this call cannot
     * expect `categories` to be set yet.
     */
    public static void loadCategories() {
        ApiClient.packPropertyApi.getAllProperty(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String msg) {
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Only a code of 200 replaces the list; a parse failure is caught and printed,
                    // and the old value stays.
                    if (jsonObject.optInt("code") == 200) {
                        categories = GsonUtils.fromJson(jsonObject.optString("data"), new TypeToken<List<PackPropertyCategoryBean>>() {}.getType());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    /**
     * Returns null when the list is null or empty, or when the index is at or beyond its size.
     */
    public static PackPropertyCategoryBean getCategory(int index) {
        if (!CollectionUtil.isEmptyCollection(categories) && index < categories.size()) {
            return categories.get(index);
        }
        return null;
    }

    /**
     * An empty id and the literal "0" both count as no goods item id.
     */
    public static boolean isGoodsItemIdEmpty(PackRecycleGoodsBean packRecycleGoods) {
        return StringUtil.isEmpty(packRecycleGoods.getGoodsItemId()) || "0".equals(packRecycleGoods.getGoodsItemId());
    }

    /**
     * Each field that is exactly 0.0 is shown as not filled, and the rest are formatted with their
     * unit. For example, price 2.5, quantity 0, weight 10 with "斤" gives the price part with "元",
     * then "、数量：未填写", then the formatted 10 followed by "斤".
     */
    public static String buildSummary(double price, double quantity, String quantityUnit, double weight, String weightUnit) {
        StringBuilder contentBuilder = new StringBuilder();
        if (price == 0.0) {
            contentBuilder.append("单价：未填写");
        } else {
            contentBuilder.append("单价：");
            contentBuilder.append(StringUtil.formatNumber(price));
            contentBuilder.append("元");
        }
        if (quantity == 0.0) {
            contentBuilder.append("、数量：未填写");
        } else {
            contentBuilder.append("、数量：");
            contentBuilder.append(StringUtil.formatQuantity(quantity));
            contentBuilder.append(quantityUnit);
        }
        if (weight == 0.0) {
            contentBuilder.append("、重量：未填写");
        } else {
            contentBuilder.append("、重量：");
            contentBuilder.append(StringUtil.formatQuantity(weight));
            contentBuilder.append(weightUnit);
        }
        return contentBuilder.toString();
    }

    /**
     * Splits on a literal "+" and rejoins at most four segments. A second, third or fourth segment
     * equal to "不区分" or "其他" gets a dimension word appended, so "瓶+其他+不区分" becomes
     * "瓶+其他容器类型+不区分材质". A second segment after "农膜" gets "颜色" instead. A name without "+" is
     * returned unchanged.
     */
    public static String formatPropertyName(String propertyName) {
        StringBuilder propertyNameBuilder = new StringBuilder();
        String[] parts = propertyName.split("\\+");
        propertyNameBuilder.append(parts[0]);
        if (parts.length > 1) {
            propertyNameBuilder.append("+");
            propertyNameBuilder.append(parts[1]);
            if ("不区分".equals(parts[1]) || "其他".equals(parts[1])) {
                if ("农膜".equals(parts[0])) {
                    propertyNameBuilder.append("颜色");
                } else {
                    propertyNameBuilder.append("容器类型");
                }
            }
        }
        if (parts.length > 2) {
            propertyNameBuilder.append("+");
            propertyNameBuilder.append(parts[2]);
            if ("不区分".equals(parts[2]) || "其他".equals(parts[2])) {
                propertyNameBuilder.append("材质");
            }
        }
        if (parts.length > 3) {
            propertyNameBuilder.append("+");
            propertyNameBuilder.append(parts[3]);
            if ("不区分".equals(parts[3]) || "其他".equals(parts[3])) {
                propertyNameBuilder.append("大小");
            }
        }
        return propertyNameBuilder.toString();
    }
}
