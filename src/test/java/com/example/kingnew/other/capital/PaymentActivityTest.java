/*
 * Checks the payment screen against the test server's voice flags. Both QR images must decode to
 * the same store URL, which ends in the group id. Saving the code shows a toast, and each tap on
 * the voice-reminder toggle writes the server's flag and the WebSocketHelper connection state. A
 * server error on the flag path puts the toggle back to off. The zxing reader turns each
 * ImageView's bitmap back into text so the drawn codes can be compared.
 */
package com.example.kingnew.other.capital;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.server.StubServer;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.WebSocketHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

public class PaymentActivityTest extends AppTestBase {

    /**
     * Copies the drawable's pixels row by row, with the bitmap width as stride, into an ARGB
     * array, then runs the zxing QR reader over a hybrid-binarized luminance source built from it.
     */
    private String decode(ImageView view) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
    }

    /** The store's QR is drawn and saved, and the voice switch is what the server keeps. */
    @Test
    public void qrCodeAndVoiceSwitch() throws Exception {
        signIn();
        // Flag 0 stored for the group makes the toggle start unchecked.
        server.db.voiceFlags.put(GlobalData.groupId, 0);
        PaymentActivity screen = start(PaymentActivity.class, null);
        waitFor(() -> !screen.isLoadingShown());
        assertEquals("https://app.shop-host.example/shopmini/" + GlobalData.groupId,
                decode((ImageView) screen.findViewById(R.id.qr_code_iv)));
        assertEquals(decode((ImageView) screen.findViewById(R.id.qr_code_iv)),
                decode((ImageView) screen.findViewById(R.id.qr_code1_iv)));

        // The off-screen copy is laid out, so it is drawn into an image and handed to the gallery.
        screen.findViewById(R.id.save_payment_code_btn).performClick();
        assertNotNull(ShadowToast.getTextOfLatestToast());

        ToggleButton voice = (ToggleButton) screen.findViewById(R.id.payment_reminder_tb);
        assertFalse(voice.isChecked());
        voice.performClick();
        // Waiting for both the stored flag and the loading view to clear means the reply has been
        // handled before connectState is read; flag 1 goes with state 1, flag 0 with state 0.
        waitFor(() -> Integer.valueOf(1).equals(server.db.voiceFlags.get(GlobalData.groupId)) && !screen.isLoadingShown());
        assertEquals(1, WebSocketHelper.connectState);
        voice.performClick();
        waitFor(() -> Integer.valueOf(0).equals(server.db.voiceFlags.get(GlobalData.groupId)) && !screen.isLoadingShown());
        assertEquals(0, WebSocketHelper.connectState);

        // A change that the server refuses puts the switch back.
        server.path("fundsaccount/setReceiveStreamVoiceFlag", call -> {
            throw new StubServer.ApiError(500, "服务繁忙");
        });
        voice.performClick();
        waitFor(() -> !screen.isLoadingShown());
        assertFalse(voice.isChecked());
    }
}
