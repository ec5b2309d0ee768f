/*
 * Exercises CheckPromptDialog, an activity opened after signIn with GlobalData.smsSign emptied and
 * debtSmsPerMonth at 0. Ticking the check box and confirming finishes with isConfirm true and
 * stores the current month in the company preferences. Ticking auto-send and confirming opens a
 * signature dialog instead. That dialog refuses a signature by toast when it has fewer than four
 * characters, more than eight, or any non-Chinese character. A Chinese signature of four to eight
 * characters sets the monthly flag, is saved locally and on the server, and finishes the screen
 * with isConfirm false.
 */
package com.example.kingnew.util.dialog;

import android.app.Dialog;
import android.widget.EditText;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.model.Constants;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.timearea.TimeFormatter;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CheckPromptDialogTest extends AppTestBase {

    private CheckPromptDialog dialog;

    @Before
    public void openPrompt() {
        signIn();
        // Both are cleared so that the values checked after signing can only come from the
        // accepted signature.
        GlobalData.smsSign = "";
        GlobalData.debtSmsPerMonth = 0;
        dialog = Robolectric.buildActivity(CheckPromptDialog.class).setup().get();
    }

    @Test
    public void reconcilingWithNotThisMonthReportsConfirmAndKeepsTheMonth() {
        dialog.findViewById(R.id.check_dialog_box).performClick();
        dialog.findViewById(R.id.confirm_btn).performClick();

        assertTrue(dialog.isFinishing());
        assertTrue(shadowOf(dialog).getResultIntent().getBooleanExtra("isConfirm", false));
        long now = System.currentTimeMillis();
        // The key is the user id followed by "month"; the value is now in the month format.
        assertEquals(TimeFormatter.monthFormat.format(now), dialog.getSharedPreferences(Constants.SP_NAME_COMPANY, 0)
                .getString(GlobalData.userId + "month", ""));
    }

    @Test
    public void autoSendTakesAChineseSignatureOfFourToEight() {
        dialog.findViewById(R.id.dialog_auto_send_msg_cb).performClick();
        dialog.findViewById(R.id.confirm_btn).performClick();
        Dialog sign = ShadowDialog.getLatestDialog();
        EditText signEt = (EditText) sign.findViewById(R.id.sign_et);
        // Each pair holds an input and the toast it must give: three characters, ten characters,
        // and a name with a Latin letter.
        String[][] refused = {{"示例店", "签名不能少于4个字"}, {"示例农资店示例农资店", "签名不能多于8个字"},
                {"示例农资A店", "签名处只可输入汉字"}};
        for (String[] sample : refused) {
            signEt.setText(sample[0]);
            sign.findViewById(R.id.dialog_confirm_btn).performClick();
            assertEquals(sample[1], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused signatures may close the screen.
        assertFalse(dialog.isFinishing());

        signEt.setText("示例农资店");
        sign.findViewById(R.id.dialog_confirm_btn).performClick();
        // The accepted signature finishes the screen only later, so the test waits for it.
        waitFor(() -> dialog.isFinishing());

        assertEquals(1, GlobalData.debtSmsPerMonth);
        assertEquals("示例农资店", GlobalData.smsSign);
        assertEquals("示例农资店", server.db.debtSms.get(GlobalData.storeId).get("debtSmsNote").getAsString());
        // The default true would make this pass only if the extra were put as false, so a missing
        // extra fails.
        assertFalse(shadowOf(dialog).getResultIntent().getBooleanExtra("isConfirm", true));
    }
}
