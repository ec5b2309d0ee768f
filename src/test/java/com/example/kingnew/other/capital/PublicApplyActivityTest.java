/*
 * Fills the funds-account application form through the UI and checks what the test server stores
 * and how the form shows it afterwards. openForm enters through CapitalAccountActivity's first
 * entry and waits for an ApplyOneFragment with a view. fill types each text field, answers each
 * picker with a result intent, asks the server for a verification code and types the code it
 * stored. A good submission is saved with status 0 and shown read-only under a review seal. A bad
 * ID or bank card number is refused with a toast, and nothing is stored.
 */
package com.example.kingnew.other.capital;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.util.GlobalData;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PublicApplyActivityTest extends AppTestBase {

    private static final String PHONE = "13900139000";

    /** Opens the application as the funds-account screen does, and returns its personal form. */
    private ApplyOneFragment openForm() {
        // Entering through the account screen, rather than starting PublicApplyActivity directly,
        // gives it the intent that screen builds for its first entry.
        CapitalAccountActivity account = start(CapitalAccountActivity.class, null);
        ViewGroup entries = (ViewGroup) account.findViewById(R.id.capital_entries);
        entries.getChildAt(0).performClick();
        PublicApplyActivity screen = start(PublicApplyActivity.class, started(PublicApplyActivity.class));
        Fragment[] form = new Fragment[1];
        // The fragments are scanned on each poll because the form may not be added yet; only a
        // fragment whose view exists counts, since every field is read from that view.
        waitFor(() -> {
            for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
                if (fragment instanceof ApplyOneFragment && fragment.getView() != null) {
                    form[0] = fragment;
                }
            }
            return form[0] != null;
        });
        return (ApplyOneFragment) form[0];
    }

    private void type(ApplyOneFragment form, int id, String text) {
        ((EditText) form.getView().findViewById(id)).setText(text);
    }

    /** Taps a picker field and answers for the picker it starts. */
    private void pick(ApplyOneFragment form, int id, Class<?> picker, Intent answer) {
        // The tap has to start the picker first; receiveResult then answers exactly the intent
        // that tap started, as if the user had made the choice.
        form.getView().findViewById(id).performClick();
        shadowOf(form.getActivity()).receiveResult(started(picker), Activity.RESULT_OK, answer);
    }

    private void fill(ApplyOneFragment form, String idCardNo, String bankCardNo) {
        type(form, R.id.store_name_et, "示例农资店天河总店");
        // The district id from this pick and the town index from the next one make up the address
        // code; the stored storeAddress is expected as 440106001, then //, then the street.
        pick(form, R.id.city_select_et, com.example.kingnew.util.timearea.CitySelect.class,
                new Intent().putExtra("CurrentDistrictId", 440106).putExtra("result", "广东省广州市天河区"));
        pick(form, R.id.district_select_et, com.example.kingnew.util.timearea.City_ZhenSelect.class,
                new Intent().putExtra("CurrentZhenNamenum", 0).putExtra("result", "石牌街道"));
        type(form, R.id.street1_et, "天河路一百号农资大楼");
        type(form, R.id.idcard_number_et, idCardNo);
        pick(form, R.id.end_date_tv, com.example.kingnew.util.timearea.DataTimeSelect.class,
                new Intent().putExtra("resultymd", "2035-01-01"));
        type(form, R.id.bankcard_number_et, bankCardNo);
        type(form, R.id.bank_name_et, "工商银行");
        pick(form, R.id.bank_branch_area_et, com.example.kingnew.util.timearea.CitySelect.class,
                new Intent().putExtra("CurrentDistrictId", 440106).putExtra("result", "广东省广州市天河区"));
        type(form, R.id.bank_branch_name_et, "天河支行");
        type(form, R.id.cardholder_name_et, "张三");
        type(form, R.id.shoujihao_et, PHONE);
        Button code = (Button) form.getView().findViewById(R.id.yanzhengma_btn);
        // The code button starts a countdown shown as text ending in 秒后重试, and the server keeps
        // the code under the phone number, which is then read back and typed in.
        code.performClick();
        waitFor(() -> server.db.verifyCodes.containsKey(PHONE));
        assertTrue(code.getText().toString().endsWith("秒后重试"));
        type(form, R.id.yanzhengma_et, server.db.verifyCodes.get(PHONE));
    }

    /** A submitted application is kept under review, and shown so, read-only, when opened again. */
    @Test
    public void applicationSubmittedAndShownUnderReview() {
        signIn();
        ApplyOneFragment form = openForm();
        // The bank card number is typed with spaces; the stored bankAccountNo has them removed.
        fill(form, "11010519491231002X", "6222 0202 0011 2233 445");
        form.getView().findViewById(R.id.apply_btn).performClick();
        // The review seal appears once the server has accepted the application and the form has
        // switched to its under-review state.
        waitFor(() -> form.getView().findViewById(R.id.ic_seal_review).getVisibility() == View.VISIBLE);
        JsonObject apply = server.db.fundsApplies.get(GlobalData.groupId);
        assertEquals(0, apply.get("applyStatus").getAsInt());
        assertEquals("440106001//天河路一百号农资大楼", apply.get("storeAddress").getAsString());
        assertEquals("6222020200112233445", apply.get("bankAccountNo").getAsString());
        assertEquals(View.GONE, form.getView().findViewById(R.id.apply_btn).getVisibility());

        // A second opening loads the stored application. Its fields are filled from the stored
        // data, the inputs are disabled and the title radio group is hidden.
        ApplyOneFragment again = openForm();
        waitFor(() -> "示例农资店天河总店".equals(((TextView) again.getView().findViewById(R.id.store_name_et)).getText().toString()));
        assertEquals(View.VISIBLE, again.getView().findViewById(R.id.ic_seal_review).getVisibility());
        assertEquals("石牌街道", ((TextView) again.getView().findViewById(R.id.district_select_et)).getText().toString());
        assertFalse(again.getView().findViewById(R.id.idcard_number_et).isEnabled());
        assertEquals(View.GONE, again.getActivity().findViewById(R.id.title_rg).getVisibility());
    }

    /** A wrong ID card number or bank card number is refused before anything is sent. */
    @Test
    public void wrongIdOrBankCardIsRefused() {
        signIn();
        ApplyOneFragment form = openForm();
        // This ID number differs from the accepted one only in its last character, 1 instead of X,
        // so it has the right length and form but fails the number check.
        fill(form, "110105194912310021", "6222020200112233445");
        form.getView().findViewById(R.id.apply_btn).performClick();
        assertEquals("请输入正确的身份证号码", ShadowToast.getTextOfLatestToast());
        type(form, R.id.idcard_number_et, "11010519491231002X");
        // With the ID now accepted, a four-digit bank number is refused, so each check is reached
        // in turn.
        type(form, R.id.bankcard_number_et, "6222");
        form.getView().findViewById(R.id.apply_btn).performClick();
        assertEquals("请输入正确的银行卡号", ShadowToast.getTextOfLatestToast());
        // After settling, no application is stored for the group, because both refusals came
        // before anything was sent.
        settle();
        assertNull(server.db.fundsApplies.get(GlobalData.groupId));
    }
}
