/*
 * Small UI and formatting helpers: sizing a ListView so every row fits without scrolling, matching
 * account keys against the substrings "ls" and "AM", turning a signed amount into a debt or
 * balance label, and reading login state and string resources through GlobalData and the
 * application instance.
 */
package com.example.kingnew.util;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.example.kingnew.DaggerApplication;
import com.example.kingnew.model.Constants;
import com.example.kingnew.util.text.StringUtil;

public class CommonUtil {

    /**
     * <p>计算ListView的高度，使测量的的高度获取完全</p>
     *
     * @param listView
     */
    public static void setListViewHeightByChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        // Rows are measured against the screen width stored in GlobalData, so that value must be
        // set before this runs.
        int pageWidth = GlobalData.screenWidth;
        int totalHeight = 0;
        int width = View.MeasureSpec.makeMeasureSpec(pageWidth,
                View.MeasureSpec.AT_MOST);
        int size = listAdapter.getCount();
        for (int i = 0; i < size; i++) {
            // Passing null as the convert view makes the adapter build a fresh row for each
            // position, which is measured and then discarded.
            View listItem = listAdapter.getView(i, null, listView);

            // A height spec of 0 is UNSPECIFIED with size 0, so each row reports its full natural
            // height.
            listItem.measure(width, 0);

            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        int dividerHeight = listView.getDividerHeight();

        // Dividers sit only between rows: three rows of 100px with a 2px divider give 100*3 + 2*2
        // = 304px.
        params.height = totalHeight + (dividerHeight * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }

    /**
     * <p>判断key是否包含ls</p>
     *
     * @param key
     */
    public static boolean containsLs(String key) {
        return !TextUtils.isEmpty(key) && key.contains("ls");
    }

    /**
     * <p>判断key是否包含AM</p>
     *
     * @param key
     */
    public static boolean containsAm(String key) {
        return !TextUtils.isEmpty(key) && key.contains("AM");
    }

    /**
     * <p>key为空或包含ls、AM时返回true</p>
     *
     * @param key
     */
    public static boolean containsLsOrAm(String key) {
        // Matching is case-sensitive, so "LS" or "am" do not count, while a null or empty key
        // returns true.
        return TextUtils.isEmpty(key) || !TextUtils.isEmpty(key) && (key.contains("ls") || key.contains("AM"));
    }

    /**
     * <p>大于0显示欠款，否则显示余额</p>
     *
     * @param amount
     */
    public static String formatBalance(String amount) {

        // A null or non-numeric amount throws from parseDouble. Example: "-12.5" is not above 0,
        // so the else branch negates it and the label shows a balance of 12.5.
        double money = Double.parseDouble(amount);

        String debtInfo;
        if (money > 0) {
            debtInfo = "欠款: " + StringUtil.formatNumber("" + money) + " 元";
        } else {
            debtInfo = "余额: " + StringUtil.formatNumber("" + (-money)) + " 元";
        }
        return debtInfo;
    }

    /**
     * <p>判断是否是体验账号</p>
     */
    public static boolean isExperienceAccount() {
        return !TextUtils.isEmpty(GlobalData.loginAccount) && GlobalData.loginAccount.equals(Constants.ExperienceZH);
    }

    public static String getResString(int resId){
        return DaggerApplication.getInstance().getResources().getString(resId);
    }
}
