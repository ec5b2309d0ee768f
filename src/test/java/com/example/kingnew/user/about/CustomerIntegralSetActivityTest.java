/*
 * Checks that the points-rule screen's confirm button refuses an empty consume amount and a zero
 * points value. Each time it shows a toast, leaves GlobalData's rule at its preset 5 and 2, and
 * keeps the activity open.
 */
package com.example.kingnew.user.about;

import android.content.Intent;
import android.widget.EditText;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.util.GlobalData;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

public class CustomerIntegralSetActivityTest extends AppTestBase {

    /** An empty or zero amount is refused: the rule stays as it was and the screen stays open. */
    @Test
    public void refusesAnEmptyOrAZeroValue() {
        // Non-default presets, so any write by a refused confirm would show in the asserts.
        GlobalData.integralConsume = 5;
        GlobalData.integralPoints = 2;
        CustomerIntegralSetActivity screen = start(CustomerIntegralSetActivity.class, new Intent());
        // Each pair is {consume, points}: first an empty consume amount, then a valid 10 with zero
        // points.
        String[][] inputs = {{"", "3"}, {"10", "0"}};
        for (String[] input : inputs) {
            ((EditText) screen.findViewById(R.id.input_consume_et)).setText(input[0]);
            ((EditText) screen.findViewById(R.id.input_integral_et)).setText(input[1]);
            // Cleared so the toast read below comes only from this iteration's click.
            ShadowToast.reset();
            screen.findViewById(R.id.determine_btn).performClick();

            assertEquals("请输入合理的数值", ShadowToast.getTextOfLatestToast());
            assertEquals(5, GlobalData.integralConsume);
            assertEquals(2, GlobalData.integralPoints);
            assertFalse(screen.isFinishing());
        }
    }
}
