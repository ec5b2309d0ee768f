/*
 * Robolectric tests of CustomerAddActivity against the fake server. The tests cover adding,
 * editing and deleting a customer, the prompt for an empty phone, and the server refusing a
 * duplicate name. They also cover the ID card and portrait photo picks. The photo helpers wait for
 * PhotoSelect to be started for a result, fill PhotoCache's static fields the way the picker
 * would, and hand back the result. savedWithSuccess marks success as finishing with RESULT_OK and
 * issuccess true.
 */
package com.example.kingnew.basis.customer;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.AppTestBase;
import com.example.kingnew.R;
import com.example.kingnew.server.CustomerEndpoints;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.picture.PhotoCache;
import com.example.kingnew.util.picture.PhotoSelect;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Base64;

import static com.example.kingnew.basis.customer.CustomerTestSupport.confirm;
import static com.example.kingnew.basis.customer.CustomerTestSupport.dialog;
import static com.example.kingnew.basis.customer.CustomerTestSupport.seed;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CustomerAddActivityTest extends AppTestBase {

    @Before
    public void signInFirst() {
        signIn();
    }

    private void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private void savedWithSuccess(Activity screen) {
        waitFor(screen::isFinishing);
        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("issuccess", false));
    }

    /**
     * Asserts there is exactly one customer on the server before returning it.
     */
    private CustomerEndpoints.Customer only() {
        assertEquals(1, server.db.customers.size());
        return server.db.customers.get(0);
    }

    @Test
    public void addThenEditThenDeleteACustomer() {
        // Added from the list, as its "add" button starts the screen.
        CustomerAddActivity add = start(CustomerAddActivity.class, new Intent().putExtra("comeFromList", true));
        type(add, R.id.user_name_tv, "赵六");
        type(add, R.id.telphone_tv, "13900000006");
        type(add, R.id.comments_et, "老客户");
        add.findViewById(R.id.customersave).performClick();
        savedWithSuccess(add);
        CustomerEndpoints.Customer saved = only();
        assertEquals("赵六", saved.customerName);
        assertEquals("13900000006", saved.screenName);
        assertEquals("老客户", saved.note);
        // A newly added customer is stored with status 1.
        assertEquals(1, saved.status);
        // The store's address is the new customer's.
        assertEquals("石牌街道", saved.town);

        // Edited from the customer, by its id.
        Intent byId = new Intent().putExtra("customerId", saved.customerId);
        // Opened for edit by customer id; the fields load asynchronously, hence the wait on the
        // name.
        CustomerAddActivity edit = start(CustomerAddActivity.class, byId);
        waitFor(() -> "赵六".equals(((TextView) edit.findViewById(R.id.user_name_tv)).getText().toString()));
        // The title shows that the screen is in edit mode.
        assertEquals("编辑客户", ((TextView) edit.findViewById(R.id.actionbar_title)).getText().toString());
        type(edit, R.id.telphone_tv, "13900000007");
        edit.findViewById(R.id.customersave).performClick();
        savedWithSuccess(edit);
        assertEquals("13900000007", only().screenName);
        // Editing the phone leaves the town taken from the store unchanged.
        assertEquals("石牌街道", only().town);

        CustomerAddActivity delete = start(CustomerAddActivity.class, byId);
        waitFor(() -> "13900000007".equals(((TextView) delete.findViewById(R.id.telphone_tv)).getText().toString()));
        // Deleting asks for confirmation first; the customer is removed only after confirm.
        delete.findViewById(R.id.delete_btn).performClick();
        waitFor(() -> dialog(delete) != null);
        confirm(delete);
        savedWithSuccess(delete);
        assertTrue(server.db.customers.isEmpty());
    }

    @Test
    public void anEmptyPhoneIsAskedAboutAndADuplicateNameIsRefusedByTheServer() {
        // An existing customer with the same name, so the server has a duplicate to refuse.
        seed(server.db, "张三", "13900000001", 0, null);
        CustomerAddActivity add = start(CustomerAddActivity.class, new Intent().putExtra("comeFromList", true));
        type(add, R.id.user_name_tv, "张三");
        // With no phone typed, saving first shows a dialog, and nothing is sent yet.
        add.findViewById(R.id.customersave).performClick();
        waitFor(() -> dialog(add) != null);
        assertEquals(1, server.db.customers.size());

        confirm(add);
        // After confirming, the server refuses the name and its message becomes the dialog's
        // title; the screen stays open.
        waitFor(() -> dialog(add) != null && "客户姓名已存在".equals(((TextView) dialog(add).getDialog()
                .findViewById(R.id.common_dialog_title)).getText().toString()));
        assertFalse(add.isFinishing());
        assertEquals(1, server.db.customers.size());
    }

    /** Taps the view and waits for the photo picker that it starts. */
    private Intent photoPicker(CustomerAddActivity screen, int id) {
        click(screen, id);
        // A one-slot array, so the lambda can keep the intent it takes from the queue.
        ShadowActivity.IntentForResult[] next = new ShadowActivity.IntentForResult[1];
        // getNextStartedActivityForResult removes the entry, so each call waits for a fresh start.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivityForResult()) != null);
        assertEquals(PhotoSelect.class.getName(), next[0].intent.getComponent().getClassName());
        return next[0].intent;
    }

    /** Hands the picker's answer back, as PhotoSelect does through PhotoCache. */
    private void picked(CustomerAddActivity screen, Intent picker, Bitmap photo) {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The screen reads the picked photo from these static fields when the result comes back,
        // so they are set before it.
        PhotoCache.imageBytes = png.toByteArray();
        PhotoCache.bitmap = photo;
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent());
    }

    /** The add screen, with a recognition count left and the camera and storage allowed. */
    private CustomerAddActivity cardReady() {
        // One recognition left for the store on the server.
        server.db.idCheckCounts.put(GlobalData.storeId, 1);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return start(CustomerAddActivity.class, new Intent().putExtra("comeFromList", true));
    }

    @Test
    public void aCancelledCardPickLeavesThePortraitAPortraitAndTheCardPhotoIsNotKept() {
        CustomerAddActivity add = cardReady();
        // A cancelled card pick, which should leave the next pick to be treated as a portrait.
        shadowOf(add).receiveResult(photoPicker(add, R.id.photo_id_card_tv), Activity.RESULT_CANCELED, null);

        picked(add, photoPicker(add, R.id.customer_image_iv), Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        // The portrait pick uploads one image.
        waitFor(() -> server.db.images.size() == 1);

        Bitmap card = Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        card.compress(Bitmap.CompressFormat.PNG, 100, png);
        JsonObject registered = new JsonObject();
        registered.addProperty("name", "张三");
        registered.addProperty("idCardNo", "11010519491231002X");
        // The fake server answers a card photo by the Base64 of its bytes. This entry is keyed by
        // the same PNG bytes that picked() puts in PhotoCache.
        server.db.idCardPhotos.put(Base64.getEncoder().encodeToString(png.toByteArray()), registered);
        picked(add, photoPicker(add, R.id.photo_id_card_tv), card);
        waitFor(() -> "姓名:  张三".equals(text(add, R.id.xingming_tv)));
        // Still one image: the card photo was read for its details but not stored as an image.
        assertEquals(1, server.db.images.size());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "crop.jpg").exists());
        // The working crop file is gone from the cache directory once the card is handled.
        waitFor(() -> !new File(add.getCacheDir(), "crop.jpg").exists());
    }

    @Test
    public void aCardPhotoThatCannotBeSentClosesTheLoading() {
        CustomerAddActivity add = cardReady();
        Intent picker = photoPicker(add, R.id.photo_id_card_tv);
        // With the server stopped, sending the card photo fails.
        server.stop();
        picked(add, picker, Bitmap.createBitmap(8, 5, Bitmap.Config.ARGB_8888));
        waitFor(() -> ToastUtil.ERROR_MESSAGE.equals(ShadowToast.getTextOfLatestToast()));
        // The error toast shows, and the loading indicator is closed again.
        assertFalse(add.isLoadingShown());
    }
}
