/*
 * Robolectric tests of the home screen's start-up chain of prompts, of the debt SMS sent after
 * reconciling, and of when the fast-scan prompt is due again. Each test seeds the fake server's
 * database after the shared sign-in and then builds MainActivity. The chain test walks the prompts
 * in order. nextDialog waits for a CommonDialog that differs from the last one handled and has its
 * view, and nextStarted waits for and takes the next activity the screen starts. Between steps the
 * activity is paused and resumed, standing in for the return from each started screen before the
 * next step is awaited.
 */
package com.example.kingnew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.example.kingnew.accountreport.guangdong.ReportProtocolOfGuangDongActivity;
import com.example.kingnew.model.Constants;
import com.example.kingnew.other.capital.CapitalAccountActivity;
import com.example.kingnew.other.message.SmsHelper;
import com.example.kingnew.server.CustomerEndpoints;
import com.example.kingnew.server.HomeEndpoints;
import com.example.kingnew.server.SalesEndpoints;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.PromptManager;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.ContactWXKFDialog;
import com.example.kingnew.util.dialog.UpdateVersionDialog;
import com.example.kingnew.util.timearea.TimeFormatter;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    /**
     * Kept so the tests can pause and resume the built activity between chain steps.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * The dialog that nextDialog last returned. It is null at the start of each test, so the first
     * CommonDialog found is accepted.
     */
    private Fragment lastDialog;

    @Before
    public void signInAsOwner() {
        signIn();
        // getNextStartedActivity removes the intent it returns, so this empty loop drains every
        // start queued during sign-in. Later checks on started activities then see only starts the
        // test itself causes.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // the sign-in's own start of home
        }
        // Cleared so that no version, activity or attendance data left over from sign-in or an
        // earlier test drives the chain; only what each test seeds does.
        GlobalData.updateVersionInfo = null;
        GlobalData.activityInfo = null;
        GlobalData.attendInfo = null;
    }

    /** The CommonDialog that the chain shows next, once it is on screen. */
    private Fragment nextDialog() {
        // The fragment must be new, not the one just handled, and must have its view inflated,
        // because callers click its buttons and read its text views.
        waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG);
            return f != null && f != lastDialog && f.getView() != null;
        });
        // Looked up again after the wait and remembered, so the next call waits past this same
        // dialog.
        lastDialog = main.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG);
        return lastDialog;
    }

    private String text(Fragment dialog, int id) {
        // Throws if the view is missing or is not a TextView.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private Intent nextStarted() {
        // Peeking does not consume the intent; the get on the next line then removes it, so the
        // following call waits for a newer start.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void startUpChainStepsThroughItsPromptsUntilFinished() {
        HomeEndpoints.Data home = server.db.home;
        long now = System.currentTimeMillis();
        home.startPage = new HomeEndpoints.StartPage();
        // Times are in seconds (now / 1000). The window opened a minute ago and closes in an hour,
        // so the start page is live.
        home.startPage.startTime = now / 1000 - 60;
        home.startPage.endTime = now / 1000 + 3600;
        home.startPage.linkUrl = "pages/activity.html";
        HomeEndpoints.Version version = new HomeEndpoints.Version();
        version.platform = "dian";
        // One above the running code, so the server's version counts as newer.
        version.versionCode = Constants.VERSION_CODE + 1;
        version.versionName = "4.1.1";
        home.versions.add(version);
        home.attendActivity = new HomeEndpoints.AttendActivity();
        home.attendActivity.title = "每日签到";
        home.attendActivity.url = "pages/attend.html";
        SalesEndpoints.Stream receipt = new SalesEndpoints.Stream();
        receipt.groupId = GlobalData.groupId;
        // Milliseconds: 80 × 24 × 3600 × 1000 = 6,912,000,000, past the int range, hence the long
        // literal 80L.
        receipt.createDate = now - 80L * 24 * 3600 * 1000;
        server.db.sales.streams.add(receipt);
        // The debt SMS goes out by itself each month, so the monthly reconciliation prompt is left out.
        JsonObject debtSms = new JsonObject();
        debtSms.addProperty("debtSmsPerMonth", 1);
        debtSms.addProperty("debtSmsNote", "示例农资店");
        server.db.debtSms.put(GlobalData.storeId, debtSms);
        // Emptied so that the assertion below can only pass if the sign is taken from the server's
        // debtSmsNote during start-up.
        GlobalData.smsSign = "";

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // setup() runs create, start and resume, which begins the start-up chain.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();

        // the start-page activity, once the start-up data is in
        Fragment dialog = nextDialog();
        assertEquals("示例农资店", GlobalData.smsSign);
        assertEquals(main.getString(R.string.home_activity_prompt), text(dialog, R.id.common_dialog_content));
        dialog.getView().findViewById(R.id.common_dialog_right).performClick();
        Intent page = nextStarted();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("pages/activity.html", page.getStringExtra("url"));
        // Stands in for coming back from the web page; the chain's next step is awaited after it.
        controller.pause().resume();

        // the new version
        Intent update = nextStarted();
        assertEquals(UpdateVersionDialog.class.getName(), update.getComponent().getClassName());
        assertEquals("4.1.1", GlobalData.updateVersionInfo.getVersionName());
        controller.pause().resume();

        // attendance: not attended today, so the prompt is counted and shown
        dialog = nextDialog();
        assertEquals("每日签到", text(dialog, R.id.common_dialog_title));
        // Showing the attendance prompt raises the count to 1 and stamps today's date in
        // TimeFormatter's format.
        assertEquals(1, GlobalData.promptCount);
        assertEquals(TimeFormatter.formatDate(now), GlobalData.lastPromptDate);
        // The left button closes this prompt; the test then waits for the next dialog.
        dialog.getView().findViewById(R.id.common_dialog_left).performClick();

        // the store is in Guangdong and has not filed: the agreement comes first
        dialog = nextDialog();
        dialog.getView().findViewById(R.id.common_dialog_right).performClick();
        Intent filing = nextStarted();
        assertEquals(ReportProtocolOfGuangDongActivity.class.getName(), filing.getComponent().getClassName());
        assertEquals("guangdong", filing.getStringExtra("type"));
        controller.pause().resume();

        // 80 days since money last came through the scan-to-pay account
        dialog = nextDialog();
        dialog.getView().findViewById(R.id.common_dialog_right).performClick();
        assertEquals(CapitalAccountActivity.class.getName(), nextStarted().getComponent().getClassName());
        controller.pause().resume();

        // finished: a store without VIP that has not added customer service is asked to
        Intent contact = nextStarted();
        assertEquals(ContactWXKFDialog.class.getName(), contact.getComponent().getClassName());
        controller.pause().resume();
        // Lets all pending work finish, so the null below shows that the chain started nothing
        // more.
        settle();
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void reconcilingSendsTheSmsToTheCustomersInArrears() {
        // Accounts 30 and -5: only the first customer, with the positive account, is expected in
        // the SMS, so a positive account is what counts as arrears here.
        for (double account : new double[]{30, -5}) {
            CustomerEndpoints.Customer customer = new CustomerEndpoints.Customer();
            customer.customerId = server.db.newId();
            customer.storeId = GlobalData.storeId;
            customer.account = account;
            server.db.customers.add(customer);
        }
        JsonObject debtSms = new JsonObject();
        // With 0 here the debt SMS is not automatic, unlike the chain test where 1 leaves the
        // reconciliation prompt out.
        debtSms.addProperty("debtSmsPerMonth", 0);
        debtSms.addProperty("debtSmsNote", "示例农资店");
        server.db.debtSms.put(GlobalData.storeId, debtSms);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Waits for the first start-up dialog, so start-up has loaded before the result is
        // delivered.
        nextDialog();

        // Delivered straight to the activity as a confirmed result with request code 1; the screen
        // answers by starting the SMS service.
        main.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("isConfirm", true));
        Intent sms = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        SmsHelper.SmsPackage sent = (SmsHelper.SmsPackage) sms.getSerializableExtra("smsPackage");
        assertEquals(Collections.singletonList(server.db.customers.get(0).customerId), sent.customerIds);
        assertEquals("示例农资店", sent.sign);
    }

    @Test
    public void fastScanPromptComesBackBetween75And89DaysAfterItWasShown() {
        PromptManager prompts = new PromptManager(RuntimeEnvironment.getApplication());
        // 10 days is too early and 80 falls inside the 75–89 day window, so only the 80 case
        // should say true.
        for (long daysAgo : new long[]{10, 80}) {
            // The last-shown time is stored in seconds, under a key made from the user id plus a
            // fixed suffix, in the company preferences.
            RuntimeEnvironment.getApplication().getSharedPreferences(Constants.SP_NAME_COMPANY, 0).edit()
                    .putLong(GlobalData.userId + "lastShowFastScanDialogTime",
                            System.currentTimeMillis() / 1000 - daysAgo * 24 * 3600).apply();
            assertEquals(daysAgo == 80, prompts.shouldShowFastScanDialog());
        }
    }
}
