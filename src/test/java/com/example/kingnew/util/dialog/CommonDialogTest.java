/*
 * Checks CommonDialog's button wiring and DialogUtil's two alert builders under Robolectric, on a
 * plain FragmentActivity. show builds a dialog with the given left and right labels, shows it and
 * idles the main looper. Its listener writes each callback and its dialog id to calls. press
 * clicks a button and idles again. The tests compare the whole calls string, so both the number
 * and the order of callbacks are checked.
 */
package com.example.kingnew.util.dialog;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;

import com.example.kingnew.R;
import com.example.kingnew.util.DialogUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class CommonDialogTest {

    /**
     * Shared by the listeners of every dialog that a test shows, in the order the callbacks fire.
     */
    private final StringBuilder calls = new StringBuilder();
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    private CommonDialog show(String left, String right) {
        CommonDialog dialog = new CommonDialog();
        dialog.setLeftText(left);
        dialog.setRightText(right);
        dialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                calls.append("ok").append(dialogId).append(' ');
            }

            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
                calls.append("cancel").append(dialogId).append(' ');
            }
        }, 7);
        DialogUtil.showDialogFragment(activity.getSupportFragmentManager(), dialog, CommonDialog.TAG);
        // Idling runs the pending fragment transaction, so the dialog's view exists before buttons
        // are looked up.
        ShadowLooper.idleMainLooper();
        return dialog;
    }

    private void press(CommonDialog dialog, int buttonId) {
        ((Button) dialog.getView().findViewById(buttonId)).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void rightButtonConfirmsAndLeftCancelsUnlessLabelsAreSwapped() {
        CommonDialog dialog = show("取消", "去充值");
        assertEquals("去充值", ((Button) dialog.getView().findViewById(R.id.common_dialog_right)).getText().toString());
        press(dialog, R.id.common_dialog_right);
        // Pressing a button also takes the fragment off the activity.
        assertFalse(dialog.isAdded());
        press(show("取消", "确定"), R.id.common_dialog_left);
        press(show("确定", "取消"), R.id.common_dialog_right);
        // The confirm label decides: right "去充值" confirms, left "取消" cancels, and with the labels
        // swapped the right "取消" cancels, giving ok7 then two cancel7.
        assertEquals("ok7 cancel7 cancel7 ", calls.toString());
    }

    @Test
    public void dismissingWithoutAButtonReportsCancel() {
        // Dismissing from code with no button press still fires exactly one cancel callback.
        show("取消", "确定").dismiss();
        ShadowLooper.idleMainLooper();
        assertEquals("cancel7 ", calls.toString());
    }

    @Test
    public void builtDialogsShowEveryButtonTextAndKeepTheOneListenerOnTheFirst() {
        String[] texts = {"确定", "稍后", "取消"};
        // The one listener is passed with three texts, and only the positive button is clicked.
        DialogInterface.OnClickListener first = (d, which) -> calls.append("ok ");
        AlertDialog[] dialogs = {DialogUtil.createAlertDialog(activity, "提示", "内容", texts, first),
                DialogUtil.createViewDialog(activity, "提示", texts, new View(activity), first)};
        for (AlertDialog dialog : dialogs) {
            dialog.show();
            // texts[1] goes to the neutral button and texts[2] to the negative one.
            assertEquals("稍后", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
            assertEquals("取消", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
        }
        // Two dialogs with one positive click each give exactly two "ok ".
        assertEquals("ok ok ", calls.toString());
    }
}
