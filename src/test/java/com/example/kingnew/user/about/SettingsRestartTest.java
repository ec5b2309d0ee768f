package com.example.kingnew.user.about;

import android.content.Intent;
import android.widget.ToggleButton;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.GlobalData;

import org.junit.Test;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsRestartTest extends AppTestBase {

    /** The reconciliation-reminder switch is read back when the app starts again. */
    @Test
    public void settingsSurviveARestart() {
        signIn();
        start(MainActivity.class, new Intent());
        AccountingRemindSetActivity remind = start(AccountingRemindSetActivity.class, new Intent());
        ToggleButton reminders = (ToggleButton) remind.findViewById(R.id.reminders_tb);
        assertTrue(reminders.isChecked());
        reminders.performClick();

        GlobalData.isReportEnabled = true;
        GlobalData.isLoggedIn = false;
        signIn();
        start(MainActivity.class, new Intent());

        remind = start(AccountingRemindSetActivity.class, new Intent());
        assertFalse(((ToggleButton) remind.findViewById(R.id.reminders_tb)).isChecked());
    }
}
