package com.example.kingnew.user.about;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.util.GlobalData;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class SettingsRestartTest extends AppTestBase {

    /** The reconciliation-reminder switch and the points rule are read back when the app starts again. */
    @Test
    public void settingsSurviveARestart() {
        signIn();
        start(MainActivity.class, new Intent());
        AccountingRemindSetActivity remind = start(AccountingRemindSetActivity.class, new Intent());
        ToggleButton reminders = (ToggleButton) remind.findViewById(R.id.reminders_tb);
        assertTrue(reminders.isChecked());
        reminders.performClick();
        final CustomerIntegralSetActivity points = start(CustomerIntegralSetActivity.class, new Intent());
        ((EditText) points.findViewById(R.id.input_consume_et)).setText("10");
        ((EditText) points.findViewById(R.id.input_integral_et)).setText("3");
        ((ToggleButton) points.findViewById(R.id.integral_tb)).setChecked(true);
        points.findViewById(R.id.determine_btn).performClick();
        assertTrue(points.isFinishing());
        waitFor(() -> CustomerDao.getInstance(points).loadIntegral() != null);

        GlobalData.isAccountingRemindEnabled = true;
        GlobalData.integralConsume = 1;
        GlobalData.integralPoints = 1;
        GlobalData.isIntegralEnabled = false;
        GlobalData.isLoggedIn = false;
        signIn();
        start(MainActivity.class, new Intent());
        waitFor(() -> GlobalData.integralConsume == 10);

        CustomerIntegralSetActivity reopened = start(CustomerIntegralSetActivity.class, new Intent());
        assertEquals("10", ((EditText) reopened.findViewById(R.id.input_consume_et)).getText().toString());
        assertEquals("3", ((EditText) reopened.findViewById(R.id.input_integral_et)).getText().toString());
        assertTrue(((ToggleButton) reopened.findViewById(R.id.integral_tb)).isChecked());
        remind = start(AccountingRemindSetActivity.class, new Intent());
        assertFalse(((ToggleButton) remind.findViewById(R.id.reminders_tb)).isChecked());
    }
}
