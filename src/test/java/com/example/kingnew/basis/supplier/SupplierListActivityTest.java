/*
 * Tests the supplier list and its add, edit and delete screen end to end against the test server.
 * Each test signs in, opens an empty list, taps into SupplierAddActivity, types fields and saves.
 * It then checks the server's supplier records and the list's row count. Screens started for a
 * result are not launched by the test framework. So opened starts the recorded intent by hand, and
 * returned hands the finished screen's result back to the list. Tests call these two in that order
 * on every visit.
 */
package com.example.kingnew.basis.supplier;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.myadapter.SupplierListAdapter;
import com.example.kingnew.server.SupplierEndpoints;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SupplierListActivityTest extends AppTestBase {

    /**
     * A new list is started for each test in openList.
     */
    private SupplierListActivity list;

    @Before
    public void openList() {
        signIn();
        list = start(SupplierListActivity.class, new Intent());
        // Waits until the empty-list label shows, so the first load has finished and row counts
        // begin at zero.
        waitFor(() -> list.findViewById(R.id.no_data_tv).getVisibility() == View.VISIBLE);
    }

    private int rows() {
        // Counts the adapter's data rather than laid-out views, so it can be polled without a
        // layout pass.
        return ((SupplierListAdapter) ((RecyclerView) list.findViewById(R.id.list_rv)).getAdapter()).getDataCount();
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** Types the supplier's name, contact and phone. */
    private void fill(SupplierAddActivity screen, String name, String contact, String phone) {
        type(screen, R.id.name_tv, name);
        type(screen, R.id.contact_name, contact);
        type(screen, R.id.telphone_tv, phone);
    }

    /** Starts the screen that the list started, as the system would. */
    private SupplierAddActivity opened() {
        // getNextStartedActivityForResult removes the recorded start as it returns it, so each
        // call yields the next screen the list launched.
        ShadowActivity.IntentForResult next = shadowOf(list).getNextStartedActivityForResult();
        // Fails early if the tap opened some other screen.
        assertEquals(SupplierAddActivity.class.getName(), next.intent.getComponent().getClassName());
        return start(SupplierAddActivity.class, next.intent);
    }

    /** Waits for the screen to finish with RESULT_OK and hands its result to the list. */
    private Intent returned(SupplierAddActivity screen) {
        // The save reaches the server asynchronously, so the screen finishes only after the reply.
        waitFor(screen::isFinishing);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // receiveResult finds the request by matching this intent against those the list started
        // for result, so its component must be SupplierAddActivity.
        shadowOf(list).receiveResult(new Intent(list, SupplierAddActivity.class), Activity.RESULT_OK,
                shadow.getResultIntent());
        return shadow.getResultIntent();
    }

    /**
     * Each call asserts again that exactly one supplier exists before returning it.
     */
    private SupplierEndpoints.Supplier only() {
        assertEquals(1, server.db.suppliers.size());
        return server.db.suppliers.get(0);
    }

    @Test
    public void addThenEditThenDeleteASupplierThroughTheList() {
        list.findViewById(R.id.add_btn).performClick();
        SupplierAddActivity add = opened();
        fill(add, "丰收农资", "钱七", "13900000008");
        add.findViewById(R.id.save_btn).performClick();
        returned(add);
        assertEquals("丰收农资", only().supplierName);
        assertEquals("钱七", only().storeUserName);
        // A new supplier is saved with status 1.
        assertEquals(1, only().status);
        waitFor(() -> rows() == 1);

        // The same exact 1080x1920 layout as elsewhere is needed so that a holder is bound at
        // position 0.
        RecyclerView rv = (RecyclerView) list.findViewById(R.id.list_rv);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.whole_ll).performClick();
        SupplierAddActivity edit = opened();
        // Waits for the edit screen to fill its form with the saved supplier before the contact is
        // changed.
        waitFor(() -> "丰收农资".equals(((TextView) edit.findViewById(R.id.name_tv)).getText().toString()));
        type(edit, R.id.contact_name, "孙八");
        edit.findViewById(R.id.save_btn).performClick();
        assertTrue(returned(edit).getBooleanExtra("issuccess", false));
        assertEquals("孙八", only().storeUserName);
        // The phone was not retyped, yet it keeps its saved value.
        assertEquals("13900000008", only().screenName);

        // rv keeps its layout, so the first row can be tapped again without measuring.
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.whole_ll).performClick();
        SupplierAddActivity delete = opened();
        waitFor(() -> "孙八".equals(((TextView) delete.findViewById(R.id.contact_name)).getText().toString()));
        delete.findViewById(R.id.delete_btn).performClick();
        // Delete asks for confirmation in a dialog that shows up later, so the test waits for it.
        waitFor(() -> deleteDialog(delete) != null);
        deleteDialog(delete).getDialog().findViewById(R.id.common_dialog_right).performClick();
        assertTrue(returned(delete).getBooleanExtra("issuccess", false));
        assertTrue(server.db.suppliers.isEmpty());
        waitFor(() -> rows() == 0);
    }

    /**
     * Unlike the customer helper, this returns the first DialogFragment that has a window, whether
     * shown or not and of whatever type.
     */
    private DialogFragment deleteDialog(SupplierAddActivity screen) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    /** A new supplier starts with the operating licence; 生产许可证 switches to the production one. */
    @Test
    public void typedLicencesSaveWithTheirType() {
        list.findViewById(R.id.add_btn).performClick();
        SupplierAddActivity add = opened();
        // The operating licence type is selected before anything is tapped.
        assertTrue(add.findViewById(R.id.operate_type_view).isSelected());
        fill(add, "丰收农资", "钱七", "13900000008");
        type(add, R.id.business_license_et, "（豫）41010200099");
        // Save-and-add keeps the screen open and clears the form, so the wait needs both the
        // stored record and an empty name field.
        add.findViewById(R.id.save_and_add_btn).performClick();
        waitFor(() -> server.db.suppliers.size() == 1 && text(add, R.id.name_tv).isEmpty());
        // The stored number is the type's prefix followed by the typed text: 农药经许 +
        // （豫）41010200099. The operating type is saved as memberType 1.
        assertEquals("农药经许（豫）41010200099", only().businessLicenseNo);
        assertEquals(1, only().memberType);

        // Picking the production type changes the label to 农药生许 and makes the next save use
        // memberType 2.
        click(add, R.id.product_type_view);
        assertEquals("农药生许", text(add, R.id.business_license_tv));
        fill(add, "绿源化工", "孙八", "13900000009");
        type(add, R.id.business_license_et, "（豫）0001");
        add.findViewById(R.id.save_btn).performClick();
        returned(add);
        assertEquals("农药生许（豫）0001", server.db.suppliers.get(1).businessLicenseNo);
        assertEquals(2, server.db.suppliers.get(1).memberType);
        waitFor(() -> rows() == 2);
    }

    /** Save-and-add clears the picked area too: the next supplier, given none, is saved without one. */
    @Test
    public void saveAndAddLeavesNoAddressForTheNextSupplier() {
        list.findViewById(R.id.add_btn).performClick();
        SupplierAddActivity add = opened();
        fill(add, "丰收农资", "钱七", "13900000008");
        click(add, R.id.cityselect_tv);
        // The area picker's answer is delivered by hand, giving its text together with the
        // province, city and district names and ids.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("result", "广东省广州市天河区").putExtra("CurrentProviceName", "广东省")
                        .putExtra("CurrentProviceNameId", 440000).putExtra("CurrentCityName", "广州市")
                        .putExtra("CurrentCityNameId", 440100).putExtra("CurrentDistrictName", "天河区")
                        .putExtra("CurrentDistrictId", 440106));
        add.findViewById(R.id.save_and_add_btn).performClick();
        waitFor(() -> text(add, R.id.cityselect_tv).isEmpty());
        // The first supplier is stored with town 石牌街道, although the picker returned only province,
        // city and district.
        assertEquals("石牌街道", only().town);

        fill(add, "绿源化工", "孙八", "13900000009");
        add.findViewById(R.id.save_btn).performClick();
        returned(add);
        // With no area picked after the reset, the second supplier has province code 0 and an
        // empty town.
        assertEquals(0, server.db.suppliers.get(1).provinceCode);
        assertEquals("", server.db.suppliers.get(1).town);
    }

    @Test
    public void aMissingPhoneIsRefusedWithoutARequest() {
        list.findViewById(R.id.add_btn).performClick();
        SupplierAddActivity add = opened();
        type(add, R.id.name_tv, "丰收农资");
        type(add, R.id.contact_name, "钱七");
        add.findViewById(R.id.save_btn).performClick();
        // settle runs the posted work, so that the toast from the check has been shown.
        settle();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // The refusal keeps the screen open and stores nothing.
        assertFalse(add.isFinishing());
        assertTrue(server.db.suppliers.isEmpty());
    }
}
