/*
 * Tests the ID card camera screen. cameraOn starts IDCardScanActivity and calls its surface
 * callbacks by hand. takePic saves a photo when storage is mounted. choosePic uploads the photo,
 * and the test server matches the upload against idCardPhotos. The screen returns the recognised
 * identity as a GetIdentifyBean, which the home screen passes on to CustomerAddActivity.
 */
package com.example.kingnew.idcard.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.MainActivity;
import com.example.kingnew.R;
import com.example.kingnew.basis.customer.CustomerAddActivity;
import com.example.kingnew.javabean.GetIdentifyBean;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Base64;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

public class IDCardScanActivityTest extends AppTestBase {

    /**
     * A photo taken in the frame from home is read by the server, using up the store's one bought
     * check, and opens a new customer with that identity.
     */
    @Test
    public void aPhotographedCardIsRecognisedIntoTheAddScreen() throws Exception {
        signIn();
        // The store gets one check, and the test asserts below that recognition uses it up.
        server.db.idCheckCounts.put(GlobalData.storeId, 1);
        // Storage must be mounted for the shot to be saved.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity main = tapHomeEntry("拍摄身份证");
        Intent request = started(IDCardScanActivity.class);
        IDCardScanActivity scan = cameraOn(request);

        scan.findViewById(R.id.takePic).performClick();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.photoView).getVisibility());
        // Trying again returns from the photo preview to the camera view.
        scan.findViewById(R.id.tryagain).performClick();
        assertEquals(View.VISIBLE, scan.findViewById(R.id.relativeLayout_takephoto).getVisibility());
        scan.findViewById(R.id.takePic).performClick();

        File[] photos = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "IMMQY").listFiles();
        JsonObject card = new JsonObject();
        card.addProperty("name", "张三");
        card.addProperty("idCardNo", "11010519491231002X");
        // The server finds the card by the Base64 of the uploaded bytes, so the entry is keyed on
        // the saved photo file's own bytes.
        server.db.idCardPhotos.put(Base64.getEncoder().encodeToString(Files.readAllBytes(photos[photos.length - 1].toPath())), card);
        scan.findViewById(R.id.choosePic).performClick();
        waitFor(scan::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        GetIdentifyBean identify = (GetIdentifyBean) shadowOf(scan).getResultIntent().getSerializableExtra("identify");
        assertEquals("张三", identify.getData().getName());
        assertEquals("11010519491231002X", identify.getData().getIdCardNo());
        // The birth date 1949-12-31 matches the eight digits 19491231 inside the ID number.
        assertEquals("1949-12-31", identify.getData().getBirth());
        assertEquals(0, (int) server.db.idCheckCounts.get(GlobalData.storeId));

        // The scan's result is handed to the home screen, which then starts the customer add
        // screen.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
        CustomerAddActivity add = start(CustomerAddActivity.class, started(CustomerAddActivity.class));
        assertEquals("姓名:  张三", ((TextView) add.findViewById(R.id.xingming_tv)).getText().toString());
        assertEquals("身份证号:  11010519491231002X", ((TextView) add.findViewById(R.id.shenfenzhenghao_tv)).getText().toString());
    }

    /** A shot with no storage to save it in leaves the camera ready; an upload that fails closes the loading. */
    @Test
    public void aShotNotSavedOrNotSentLeavesTheScreenUsable() {
        // With storage unmounted, the shot shows a toast and the camera view stays up.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        IDCardScanActivity scan = cameraOn(new Intent());
        scan.findViewById(R.id.takePic).performClick();
        assertEquals("没有检测到内存卡", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, scan.findViewById(R.id.relativeLayout_takephoto).getVisibility());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        scan = cameraOn(new Intent());
        scan.findViewById(R.id.takePic).performClick();
        // Stopping the server makes the upload fail.
        server.stop();
        scan.findViewById(R.id.choosePic).performClick();
        waitFor(() -> ToastUtil.ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        // The failure hides the loading indicator and leaves the screen open.
        assertFalse(scan.isLoadingShown());
        assertFalse(scan.isFinishing());
    }

    /** The camera screen with its preview surface ready. */
    private IDCardScanActivity cameraOn(Intent request) {
        IDCardScanActivity scan = start(IDCardScanActivity.class, request);
        SurfaceView surface = (SurfaceView) scan.findViewById(R.id.surfaceView);
        // The surface callbacks are not triggered here, so they are called directly with a 320x470
        // preview size.
        scan.surfaceCreated(surface.getHolder());
        scan.surfaceChanged(surface.getHolder(), 0, 320, 470);
        return scan;
    }
}
