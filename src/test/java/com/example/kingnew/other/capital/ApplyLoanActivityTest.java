/*
 * Exercises the loan screens against the test server's funds-account, qualification and loan
 * tables. A store with an open account and a qualification is sent to ApplyOpenWebViewActivity
 * with a URL built from the server base and its merchant number, and the web view loads that same
 * URL. The history screen lists the seeded loan as a date and a two-decimal amount. Without an
 * account, and then with an account but no qualification, the apply tap shows a CommonDialog with
 * the matching reason and starts nothing. A third test feeds a camera result back to the web
 * page's file chooser.
 */
package com.example.kingnew.other.capital;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.myview.X5WebView;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.dialog.CommonDialog;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ApplyLoanActivityTest extends AppTestBase {

    /**
     * Stores a funds account for the signed-in group; its merchantSn is the value the apply URL
     * carries as its merchantSn parameter.
     */
    private void openAccount() {
        JsonObject account = new JsonObject();
        account.addProperty("fundsAccountId", 501);
        account.addProperty("groupId", GlobalData.groupId);
        account.addProperty("merchantSn", "M501");
        account.addProperty("bankAccountPhoneNo", "13900139000");
        server.db.fundsAccounts.put(GlobalData.groupId, account);
    }

    /**
     * Reads the message of the dialog found under CommonDialog.TAG, so it needs that dialog shown
     * and its view already created.
     */
    private String dialogText(ApplyLoanActivity screen) {
        Fragment dialog = screen.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG);
        return ((TextView) dialog.getView().findViewById(R.id.common_dialog_content)).getText().toString();
    }

    /** A qualified store's application goes on to the bank's page; its loans are listed. */
    @Test
    public void loanFlowReachesTheEntryPage() {
        signIn();
        openAccount();
        // The apply tap reaches the web page only with both the account and the group's entry in
        // loanQualified; the refusal test leaves out each in turn.
        server.db.loanQualified.add(GlobalData.groupId);
        JsonObject loan = new JsonObject();
        loan.addProperty("fundsAccountId", 501);
        loan.addProperty("amount", "3000");
        // createDate is epoch milliseconds and the amount a string; the history row is expected to
        // read them as the date 2024-05-01 and 3000.00 元.
        loan.addProperty("createDate", 1714521600000L);
        server.db.loans.add(loan);
        ApplyLoanActivity screen = start(ApplyLoanActivity.class, null);

        screen.findViewById(R.id.apply_tv).performClick();
        Intent page = started(ApplyOpenWebViewActivity.class);
        assertEquals(server.baseUrl() + "loan/apply?merchantSn=M501", page.getStringExtra("url"));
        ApplyOpenWebViewActivity web = start(ApplyOpenWebViewActivity.class, page);
        X5WebView webView = (X5WebView) web.findViewById(R.id.details_web_view);
        assertEquals(page.getStringExtra("url"), shadowOf((android.webkit.WebView) webView.getView()).getLastLoadedUrl());

        screen.findViewById(R.id.loan_his_tv).performClick();
        LoanHistoryActivity history = start(LoanHistoryActivity.class, started(LoanHistoryActivity.class));
        ListView loans = (ListView) history.findViewById(R.id.loan_lv);
        waitFor(() -> loans.getAdapter() != null);
        assertEquals("2024-05-01  3000.00 元", loans.getAdapter().getItem(0));
    }

    /** A store without an open account, or with too little flow, is told why and sees no page. */
    @Test
    public void refusedStoresAreToldWhy() {
        signIn();
        ApplyLoanActivity screen = start(ApplyLoanActivity.class, null);
        // The MainActivity start that comes with opening the screen is taken off the queue here,
        // so the closing assertNull sees only starts caused by the apply taps.
        started(MainActivity.class);
        screen.findViewById(R.id.apply_tv).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG) != null);
        assertEquals("开通扫码收款绑定银行卡账户即可申请现金贷款到银行卡", dialogText(screen));
        ((CommonDialog) screen.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG)).dismiss();
        // Dismissing and settling first removes the first dialog, so the next wait can only pass
        // on the second one.
        settle();

        openAccount();
        screen.findViewById(R.id.apply_tv).performClick();
        waitFor(() -> screen.getSupportFragmentManager().findFragmentByTag(CommonDialog.TAG) != null);
        assertEquals("你使用“扫码收款”产生的资金流水较少，暂无法通过贷款主体资格审核，请增加使用扫码收款次数", dialogText(screen));
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    /** The bank's page gets the photo taken for its file input; keys other than back stay the system's. */
    @Test
    public void entryPageTakesAPhotoAndLeavesOtherKeys() {
        // The permissions are granted and external storage is mounted before the screen starts, so
        // the take-photo tap below runs with camera and storage access available.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        ApplyOpenWebViewActivity web = start(ApplyOpenWebViewActivity.class,
                new Intent().putExtra("url", server.baseUrl() + "loan/apply?merchantSn=M501"));
        // false from onKeyDown hands the volume key to the system's default handling; only back is
        // taken by the page.
        assertFalse(web.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        X5WebView page = (X5WebView) web.findViewById(R.id.details_web_view);
        Uri[][] chosen = new Uri[1][];
        // The chooser callback stores the chosen Uris in a one-slot array, because a lambda may
        // write into a captured array but not reassign a local.
        page.getWebChromeClient().onShowFileChooser(page, uris -> chosen[0] = uris, null);
        click(web, R.id.take_photo);
        Intent camera;
        // Other activities may be started before the camera, so the queue is read until the
        // ACTION_IMAGE_CAPTURE intent comes up.
        do {
            camera = shadowOf(web).getNextStartedActivity();
        } while (!MediaStore.ACTION_IMAGE_CAPTURE.equals(camera.getAction()));
        // An OK result with no data intent means the photo is the file named by EXTRA_OUTPUT, and
        // that Uri is what the chooser callback must receive.
        shadowOf(web).receiveResult(camera, Activity.RESULT_OK, null);
        assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), chosen[0][0]);
    }
}
