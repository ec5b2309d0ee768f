package com.example.kingnew.goodsout.order;

import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.util.text.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * The sales order being made: its goods lines ({@link SelectedGoodsItemBean}) and packages
 * (JSONObject {packageId, packageName, packagePrice, packageQuantity, goodsItems}), shared by the
 * goods picker and the order form, and what the receipt prints of them.
 */
public class GoodsOutOrderConfig {

    public static List<Object> selectedGoods = new ArrayList<>();

    /** Category names and descriptions of the order's goods (the pesticide real-name rule). */
    public static List<String> categoryNames = new ArrayList<>();

    /** Receipt rows of the goods: name, quantity, unit price, amount. */
    public static List<String[]> printGoods = new ArrayList<>();

    public static List<JSONObject> printPackages = new ArrayList<>();

    public static void clear() {
        selectedGoods.clear();
        categoryNames.clear();
        printGoods.clear();
        printPackages.clear();
        GoodsOutOrderActivity440.categoryNames.clear();
    }

    public static JSONArray getGoodsJson() {
        JSONArray goods = new JSONArray();
        categoryNames.clear();
        printGoods.clear();
        try {
            for (Object o : selectedGoods) {
                if (o instanceof SelectedGoodsItemBean) {
                    SelectedGoodsItemBean item = (SelectedGoodsItemBean) o;
                    JSONObject json = new JSONObject();
                    json.put("itemId", item.getItemId());
                    json.put("goodsName", item.getGoodsName());
                    json.put("categoryName", item.getCategoryName());
                    json.put("unit", item.getUnit());
                    json.put("quantity", item.getQuantity());
                    json.put("price", item.getPrice());
                    goods.put(json);
                    categoryNames.add(item.getCategoryName());
                    categoryNames.add(item.getCategoryDescription());
                    String amount = new BigDecimal(item.getQuantity()).multiply(new BigDecimal(item.getPrice())).toString();
                    printGoods.add(new String[]{item.getGoodsName(), item.getQuantity() + StringUtil.nullToEmpty(item.getUnit()),
                            StringUtil.formatAmount(item.getPrice()), StringUtil.formatAmount(amount)});
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return goods;
    }

    public static JSONArray getPackagesJson() {
        JSONArray packages = new JSONArray();
        printPackages.clear();
        for (Object o : selectedGoods) {
            if (o instanceof JSONObject) {
                packages.put(o);
                printPackages.add((JSONObject) o);
            }
        }
        return packages;
    }
}
