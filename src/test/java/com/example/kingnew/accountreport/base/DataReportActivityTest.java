/*
 * Robolectric tests of DataReportActivity, the filing form, against the fake server. The first
 * test fills every field, saves through a confirm dialog, checks what the server stored, then
 * reopens the filing for edit through ReportPreview2Activity. The other two tests type into the
 * company name fields and wait for the server's registry search to fill the result list. The last
 * one also picks a result, fetches its key and saves. Each test signs in before the form is
 * started.
 */
package com.example.kingnew.accountreport.base;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.ToggleButton;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.util.dialog.CommonDialog;
import com.google.gson.JsonObject;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class DataReportActivityTest extends AppTestBase {


    /** A new filing with automatic reports every three months on the 20th, no SMS; then edited. */
    @Test
    public void filingIsSavedAndLoadedAgainForEdit() {
        signIn();
        DataReportActivity form = start(DataReportActivity.class, new Intent());
        ((EditText) form.findViewById(R.id.unit_name_et)).setText("示例农资店有限公司");
        ((EditText) form.findViewById(R.id.social_idno_et)).setText("91440106MA5C000001");
        ((EditText) form.findViewById(R.id.business_license_et)).setText("44010612345");
        ((EditText) form.findViewById(R.id.secret_key_et)).setText("abc key");
        // Choosing automatic reporting turns the manual toggle off.
        click(form, R.id.auto_report_rl);
        assertFalse(((ToggleButton) form.findViewById(R.id.manual_report_toggle_btn)).isChecked());
        ((Spinner) form.findViewById(R.id.report_cycle_spinner)).setSelection(2);
        click(form, R.id.report_date_tv);
        Intent dayPicker = shadowOf(form).getNextStartedActivity();
        // The day picker's answer comes back as the string "20"; it is stored as the number 20.
        shadowOf(form).receiveResult(dayPicker, Activity.RESULT_OK, new Intent().putExtra("result", "20"));
        // Clicking the send toggle leaves it off: reportNotify is saved as 0 and the toggle is
        // unchecked on reload.
        click(form, R.id.send_toggle_btn);
        click(form, R.id.save_btn);
        // Runs the pending fragment transaction at once, so the confirm dialog can be found and
        // clicked without waiting.
        form.getSupportFragmentManager().executePendingTransactions();
        DialogFragment confirm = (DialogFragment) form.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG);
        confirm.getView().findViewById(R.id.common_dialog_right).performClick();
        waitFor(form::isFinishing);

        JsonObject filing = server.db.report.companies.values().iterator().next();
        // The stored license has text put in front of the typed number, but the edit form shows
        // the bare number again.
        assertEquals("农药经许44010612345", filing.get("businessLicense").getAsString());
        // The typed key "abc key" is stored with its space removed.
        assertEquals("abckey", filing.get("reportKey").getAsString());
        assertEquals(1, filing.get("reportType").getAsInt());
        assertEquals(3, filing.get("reportPeriod").getAsInt());
        assertEquals(20, filing.get("reportDate").getAsInt());
        assertEquals(0, filing.get("reportNotify").getAsInt());

        // Saving finishes the form and starts the preview screen.
        Intent toPreview = shadowOf(form).getNextStartedActivity();
        assertEquals(ReportPreview2Activity.class.getName(), toPreview.getComponent().getClassName());
        ReportPreview2Activity preview = start(ReportPreview2Activity.class, toPreview);
        click(preview, R.id.preview_edit_btn);
        DataReportActivity edit = start(DataReportActivity.class, shadowOf(preview).getNextStartedActivity());
        // The edit form loads the filing asynchronously; a non-empty key field shows that the load
        // has arrived.
        waitFor(() -> text(edit, R.id.secret_key_et).length() > 0);
        assertEquals("示例农资店有限公司", text(edit, R.id.unit_name_et));
        assertEquals("91440106MA5C000001", text(edit, R.id.social_idno_et));
        assertEquals("44010612345", text(edit, R.id.business_license_et));
        assertEquals("abckey", text(edit, R.id.secret_key_et));
        assertEquals("三个月", text(edit, R.id.report_cycle_text));
        assertEquals("当月20号", text(edit, R.id.report_date_tv));
        assertTrue(((ToggleButton) edit.findViewById(R.id.auto_report_toggle_btn)).isChecked());
        assertFalse(((ToggleButton) edit.findViewById(R.id.send_toggle_btn)).isChecked());
    }

    /** A chain's branch name, not its head office's, is what the branch field looks up. */
    @Test
    public void branchFieldSearchesTheBranchName() {
        JsonObject branch = new JsonObject();
        branch.addProperty("enterPriseName", "郑州丰收农资有限公司");
        branch.addProperty("corporateName", "郑州丰收农资有限公司");
        server.db.companies.add(branch);
        signIn();
        DataReportActivity form = start(DataReportActivity.class, new Intent());
        // Turns on the chain option, which brings up the branch name field.
        click(form, R.id.is_chain_tb);
        ((EditText) form.findViewById(R.id.unit_name_et)).setText("示例农资店有限公司");
        // Lets any search started by the head-office name finish before the branch name is typed.
        settle();
        ((EditText) form.findViewById(R.id.sub_unit_name_et)).setText("郑州丰收农资");
        RecyclerView found = (RecyclerView) form.findViewById(R.id.chooseType_list);
        // The registry entry matches only the branch text, so the list can fill only if the branch
        // field is what is searched.
        waitFor(() -> found.getAdapter().getItemCount() > 0);
    }

    /** From home: the company found in the registry gets the key that the platform holds for it. */
    @Test
    public void secretKeyOfTheFoundCompanyIsFetchedAndSaved() {
        JsonObject company = new JsonObject();
        company.addProperty("enterPriseName", "郑州丰收农资有限公司");
        company.addProperty("corporateName", "郑州丰收农资有限公司");
        company.addProperty("corporateNo", "91410100MA44000001");
        company.addProperty("businessLicenseCode", "农药经许（豫）41010200099");
        company.addProperty("secretKey", "ab12 cd34");
        server.db.companies.add(company);
        signIn();
        // Opens the form the way the home screen's entry does, and uses the intent that the entry
        // started.
        tapHomeEntry("农药台账上报");
        DataReportActivity form = start(DataReportActivity.class, started(DataReportActivity.class));
        ((EditText) form.findViewById(R.id.unit_name_et)).setText("郑州丰收农资");
        RecyclerView found = (RecyclerView) form.findViewById(R.id.chooseType_list);
        waitFor(() -> found.getAdapter().getItemCount() > 0);
        // Measured and laid out by hand so that a view holder exists for position 0.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 1000);
        click(found.findViewHolderForAdapterPosition(0).itemView);
        // Picking the entry fills the license field with the registry code minus the text before
        // the bracket.
        assertEquals("（豫）41010200099", text(form, R.id.business_license_et));

        click(form, R.id.create_key_tv);
        // The key is fetched from the server asynchronously; the field is non-empty once it is in.
        waitFor(() -> text(form, R.id.secret_key_et).length() > 0);
        // The platform's key "ab12 cd34" comes back with its space removed.
        assertEquals("ab12cd34", text(form, R.id.secret_key_et));
        click(form, R.id.save_btn);
        waitFor(form::isFinishing);
        assertEquals("ab12cd34", server.db.report.companies.values().iterator().next().get("reportKey").getAsString());
    }
}
