/*
 * Robolectric tests of CustomerListActivity against the fake server. The setup seeds three
 * customers: one with an account of 50 that is verified, one with -20, and one that is stopped. It
 * then opens the list and waits for the two active ones. filter opens the filter popup if it is
 * hidden, applies an optional toggle and an address keyword, confirms, and waits until the adapter
 * shows the expected names. Other tests cover the detail-to-edit path, stopping and re-enabling,
 * retrying a failed page, and dropping crops that were picked but not confirmed. The last test
 * covers the beans' sort order.
 */
package com.example.kingnew.basis.customer;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.myadapter.CustomerListAdapter;
import com.example.kingnew.myview.CustomSearchEditTextNew;
import com.example.kingnew.server.CustomerEndpoints;
import com.example.kingnew.util.GlobalData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.example.kingnew.basis.customer.CustomerTestSupport.confirm;
import static com.example.kingnew.basis.customer.CustomerTestSupport.dialog;
import static com.example.kingnew.basis.customer.CustomerTestSupport.row;
import static com.example.kingnew.basis.customer.CustomerTestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerListActivityTest extends AppTestBase {

    private CustomerListActivity list;
    private CustomerEndpoints.Customer zhang;
    private CustomerEndpoints.Customer wang;

    @Before
    public void openList() {
        signIn();
        // Arguments are name, phone, account and crop. An account of 50 shows under arrears and
        // -20 under balance, so positive means owing.
        zhang = seed(server.db, "张三", "13900000001", 50, "水稻");
        zhang.address = "广东省广州市天河区石牌街道";
        zhang.identityStatus = 1;
        zhang.idCardNo = "440106199001010013";
        seed(server.db, "李四", "13900000002", -20, "小麦");
        wang = seed(server.db, "王五", "13900000003", 0, null);
        // Status 0 is stopped, so this customer is left out of the default list and the wait below
        // expects two names.
        wang.status = 0;
        // As the home entry starts it.
        list = start(CustomerListActivity.class, new Intent());
        waitFor(() -> names().size() == 2);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (CustomerListBean bean : adapter().getData()) {
            names.add(bean.getCustomerName());
        }
        return names;
    }

    private CustomerListAdapter adapter() {
        return (CustomerListAdapter) ((RecyclerView) list.findViewById(R.id.list_rv)).getAdapter();
    }

    private String text(int id) {
        return ((TextView) list.findViewById(id)).getText().toString();
    }

    /** Opens the filter, sets it, confirms and waits for the server's page. */
    private void filter(int toggle, String address, List<String> expected) {
        // The filter button toggles the popup, so it is clicked only when the popup is hidden.
        if (list.findViewById(R.id.shaixuanpop).getVisibility() != View.VISIBLE) {
            list.findViewById(R.id.goodsoutlistselect).performClick();
        }
        if (toggle != 0) {
            list.findViewById(toggle).performClick();
        }
        ((EditText) list.findViewById(R.id.address_keyword)).setText(address);
        list.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> names().equals(expected));
    }

    @Test
    public void listSearchAndFilterAreAnsweredByTheServer() {
        // Sorted by the names' spelling, so the -20 customer comes first.
        assertEquals(Arrays.asList("李四", "张三"), names());
        assertEquals("客户数量：2 个", text(R.id.khaccount));
        assertEquals(View.VISIBLE, list.findViewById(R.id.doubleaccounttv).getVisibility());
        assertTrue(text(R.id.totalarrears).startsWith("50"));
        assertTrue(text(R.id.totalbalance).startsWith("20"));

        // By the name's pinyin initials, then by phone.
        ((EditText) ((CustomSearchEditTextNew) list.findViewById(R.id.search_et)).getChildAt(0)).setText("zs");
        // The search text is sent on confirming the filter; "zs" matches by name initials and
        // "0002" by phone.
        filter(0, "", Arrays.asList("张三"));
        ((EditText) ((CustomSearchEditTextNew) list.findViewById(R.id.search_et)).getChildAt(0)).setText("0002");
        filter(0, "", Arrays.asList("李四"));
        ((EditText) ((CustomSearchEditTextNew) list.findViewById(R.id.search_et)).getChildAt(0)).setText("");
        filter(0, "", Arrays.asList("李四", "张三"));

        // Balance only: just the customer with the negative account, whose 20 becomes the single
        // total.
        filter(R.id.showbalance, "", Arrays.asList("李四"));
        assertEquals("余额总金额：20.00元", text(R.id.singleaccounttv));
        // Arrears only, narrowed by an address keyword found in zhang's address.
        filter(R.id.showarrears, "天河", Arrays.asList("张三"));
        // Clearing the filter brings back both active customers.
        filter(R.id.btn_clean, "", Arrays.asList("李四", "张三"));
    }

    @Test
    public void editingAVerifiedCustomerFromItsDetailKeepsItVerified() {
        // Row 1 is zhang; tapping the row opens its detail screen.
        row((RecyclerView) list.findViewById(R.id.list_rv), 1).findViewById(R.id.whole_ll).performClick();
        CustomerMessageActivity detail = start(CustomerMessageActivity.class, shadowOf(list).getNextStartedActivity());
        detail.findViewById(R.id.edit_btn).performClick();
        CustomerAddActivity edit = start(CustomerAddActivity.class, shadowOf(detail).getNextStartedActivity());
        waitFor(() -> "13900000001".equals(((TextView) edit.findViewById(R.id.telphone_tv)).getText().toString()));
        assertEquals(View.VISIBLE, edit.findViewById(R.id.id_card_success_ll).getVisibility());
        ((EditText) edit.findViewById(R.id.comments_et)).setText("老客户");
        edit.findViewById(R.id.customersave).performClick();
        waitFor(edit::isFinishing);
        assertEquals("老客户", zhang.note);
        // Saving the edit keeps zhang's verified status and ID number.
        assertEquals(1, zhang.identityStatus);
        assertEquals("440106199001010013", zhang.idCardNo);
    }

    @Test
    public void stopAndReEnableACustomer() {
        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_rv);
        // 张三 is the second row; stopping asks first.
        row(rows, 1).findViewById(R.id.enable_btn).performClick();
        waitFor(() -> dialog(list) != null);
        confirm(list);
        waitFor(() -> names().equals(Arrays.asList("李四")));
        assertEquals(0, zhang.status);
        assertEquals("已停用", ShadowToast.getTextOfLatestToast());
        assertEquals("客户数量：1 个", text(R.id.khaccount));

        // Showing stopped customers brings all three back, with wang now at row 1 offering 启用.
        filter(R.id.showstop, "", Arrays.asList("李四", "王五", "张三"));
        TextView enable = (TextView) row(rows, 1).findViewById(R.id.enable_btn);
        assertEquals("启用", enable.getText().toString());
        enable.performClick();
        waitFor(() -> "已启用".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, wang.status);
    }

    @Test
    public void aFailedPageIsAskedForAgainByTheNextScroll() {
        // 20 more customers with unique phones: the first page then holds 20 of the 22 active
        // ones.
        for (int i = 10; i < 30; i++) {
            seed(server.db, "客户" + i, "139000001" + i, 0, null);
        }
        list.findViewById(R.id.goodsoutlistselect).performClick();
        list.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> names().size() == 20);

        RecyclerView rows = (RecyclerView) list.findViewById(R.id.list_rv);
        String token = GlobalData.token;
        // An expired token makes the next page fail with the sign-in toast.
        GlobalData.token = "expired";
        scrollToEnd(rows);
        waitFor(() -> "登录已过期，请重新登录".equals(ShadowToast.getTextOfLatestToast()));
        GlobalData.token = token;
        // With the token restored, scrolling back and to the end again asks for the failed page
        // once more, and the list reaches all 22.
        rows.scrollBy(0, -200);
        scrollToEnd(rows);
        waitFor(() -> names().size() == 22);
    }

    @Test
    public void cropsPickedButNotConfirmedAreDroppedWithThePopup() {
        list.findViewById(R.id.goodsoutlistselect).performClick();
        click(list, R.id.plant_crop_ll);
        // The crop picker's answer comes back as a string list.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("cropsList", new ArrayList<>(Arrays.asList("小麦"))));
        assertEquals("小麦", text(R.id.plant_crop_tv));
        list.findViewById(R.id.goodsoutlistselect).performClick();
        // Reopening the popup clears crops that were picked but not confirmed.
        assertEquals("", text(R.id.plant_crop_tv));
        // All three show, so the dropped crop was not applied as a filter.
        filter(R.id.showstop, "", Arrays.asList("李四", "王五", "张三"));
    }

    @Test
    public void customersWithoutASpellingSortFirst() {
        List<CustomerListBean> beans = new ArrayList<>();
        for (String spell : new String[]{"wangwu", "", "lisi"}) {
            CustomerListBean bean = new CustomerListBean();
            bean.setCustomerNameSpell(spell);
            beans.add(bean);
        }
        // An empty spelling sorts before any other; the rest are in alphabetical order.
        Collections.sort(beans);
        assertEquals("", beans.get(0).getCustomerNameSpell());
        assertEquals("lisi", beans.get(1).getCustomerNameSpell());
        assertEquals("wangwu", beans.get(2).getCustomerNameSpell());
    }
}
