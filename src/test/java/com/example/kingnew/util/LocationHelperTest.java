/*
 * Checks that starting MainActivity after sign-in takes a location fix into GlobalData and posts
 * LOCATION_BAIDU_SUCCESS on the EventBus. The fix is supplied as "kingnew.location.*" system
 * properties and cleared after each test. An EventRecorder is registered before the activity
 * starts, so the event is caught and awaited.
 */
package com.example.kingnew.util;

import android.Manifest;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.model.MessageCollectUtil;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class LocationHelperTest extends AppTestBase {

    /**
     * Each pair is {property suffix, value}; each value is asserted later in GlobalData or in
     * LocationHelper's string.
     */
    private static final String[][] FIX = {{"latitude", "23.13"}, {"longitude", "113.36"},
            {"province", "广东省"}, {"city", "广州市"}, {"district", "天河区"}};

    /**
     * System properties outlive the test, so they are cleared so that no other test sees this fix.
     */
    @After
    public void clearFix() {
        for (String[] setting : FIX) {
            System.clearProperty("kingnew.location." + setting[0]);
        }
    }

    @Test
    public void homeTakesAFixIntoGlobalDataAndTellsTheEventBus() {
        signIn();
        for (String[] setting : FIX) {
            System.setProperty("kingnew.location." + setting[0], setting[1]);
        }
        // Emptied so the province assert can only pass from this fix.
        GlobalData.locationProvince = "";
        // Registered before MainActivity starts so the success event is not posted before anyone
        // listens.
        EventRecorder recorder = new EventRecorder();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> recorder.first(MessageCollectUtil.LOCATION_BAIDU_SUCCESS) != null);
        // Unregisters from the default EventBus so the recorder does not keep collecting in later
        // tests.
        recorder.stop();

        assertEquals("广东省", GlobalData.locationProvince);
        // City and district are joined with a "." in that order.
        assertEquals("广州市.天河区", LocationHelper.getLocationString());
        assertEquals(23.13, GlobalData.latitude, 1e-9);
        // Doubles are compared with a 1e-9 tolerance, since the values come through parsing.
        assertEquals(113.36, GlobalData.longitude, 1e-9);
    }
}
