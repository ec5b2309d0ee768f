/*
 * Shows the store's payment QR code, lets the user save it as an image, and keeps a payment
 * voice-reminder switch in step with the server. onCreate binds the views and calls loadQrCode,
 * which fills both image views and both store-name views. It then fetches the reminder flag, first
 * getting a new token when none is held. The switch's listener is attached only after the flag
 * arrives, so setting the initial state sends no update. When the server rejects a change,
 * restoreReminder puts the switch back with its listener detached.
 */
package com.example.kingnew.other.capital;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myview.CustomActionBar;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.WebSocketHelper;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.DisplayUtils;
import com.example.kingnew.util.GlobalData;
import com.uuzuche.lib_zxing.activity.a_2;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

import zn.util.ImageUtils;

public class PaymentActivity extends BaseActivity{


    @Bind(R.id.qr_code_iv)
    ImageView qrCodeIv;
    @Bind(R.id.save_payment_code_btn)
    Button savePaymentCodeBtn;
    @Bind(R.id.action_bar_title)
    CustomActionBar actionBarTitle;
    @Bind(R.id.store_name_tv)
    TextView storeNameTv;

    /**
     * Shared by both image views; it is null until loadQrCode runs, and the save button does
     * nothing while it is null.
     */
    private Bitmap qrBitmap;
    @Bind(R.id.payment_reminder_tb)
    ToggleButton paymentReminderTb;
    @Bind(R.id.content_ll)
    ConstraintLayout contentLl;
    @Bind(R.id.top_ll)
    LinearLayout topLl;
    @Bind(R.id.store_name1_tv)
    TextView storeName1Tv;
    @Bind(R.id.qr_code1_iv)
    ImageView qrCode1Iv;
    @Bind(R.id.save_content_ll)
    ConstraintLayout saveContentLl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        // Must come after ButterKnife.bind, because loadQrCode writes into the bound views.
        loadQrCode();
    }

    @OnClick(R.id.save_payment_code_btn)
    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()){
            case R.id.save_payment_code_btn:
                // Captures saveContentLl as it is currently drawn rather than the QR bitmap alone.
                // The file name is GlobalData.storeName followed by a fixed suffix.
                if (qrBitmap!=null){
                    Bitmap bitmap = captureView(saveContentLl);
                    ImageUtils.saveBitmap(mContext,bitmap,GlobalData.storeName+"店管家收款码");
                }
                break;
        }
    }
    private void loadQrCode(){
        String shopUrl = "https://app.shop-host.example/";
        // Both branches append GlobalData.groupId; with the host assigned above, the result is the
        // shopmini path plus that id.
        if (shopUrl.startsWith("https://app.shop-test.example/")) {
            shopUrl = "https://app.shop-host.example/shopmini/shouyin/" + GlobalData.groupId;
        }else{
            shopUrl = "https://app.shop-host.example/shopmini/" + GlobalData.groupId;
        }

        // The pixel size DisplayUtils gives for 300dp is passed to a_2.a, and the result is kept
        // in qrBitmap for both image views and for the save check.
        int qrCodeSize = DisplayUtils.dpToPx(mContext, 300f);
        qrBitmap = a_2.a(shopUrl, qrCodeSize, null);
        qrCodeIv.setImageBitmap(qrBitmap);
        qrCode1Iv.setImageBitmap(qrBitmap);
        storeNameTv.setText(GlobalData.storeName);
        storeName1Tv.setText(GlobalData.storeName);
        // With an empty token, refreshToken runs first and calls loadReminderState itself on
        // success. The return keeps the flag from being fetched twice.
        if (StringUtil.isEmpty(GlobalData.token)){
            refreshToken();
            return;
        }
        loadReminderState();
    }

    /**
     * 将view绘制成Bitmap
     **/

    public  Bitmap captureView(View view) {
        // The view must already be laid out, because Bitmap.createBitmap throws when the width or
        // height is zero. A view measured at 0×0 before layout cannot be captured.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(),
                view.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private void setupReminderListener(){
        // setOnCheckedChangeListener replaces any earlier listener, so calling this again after
        // restoreReminder never stacks two listeners.
        paymentReminderTb.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            onReminderToggled(compoundButton, isChecked);
        });
    }

    private void onReminderToggled(CompoundButton compoundButton, boolean isChecked) {
        // Checked sends 1 and unchecked sends 0; updateReminder and restoreReminder both rely on
        // this mapping.
        updateReminder(isChecked ? 1 : 0);
    }

    private void loadReminderState(){
        showLoading();
        ApiClient.fundsAccountApi.getReceiveStreamVoiceFlag(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    int data = jsonObject.optInt("data");
                    // optInt gives 0 when "data" is missing, which shows as unchecked. The check
                    // state is applied before the listener exists, so this setChecked does not
                    // call updateReminder.
                    paymentReminderTb.setChecked(data == 1);
                    setupReminderListener();
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.showError(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil.showError(error);
            }
        });
    }

    private void refreshToken(){
        // The password is sent when GlobalData holds one, otherwise an empty string; the key is
        // always present.
        Map<String,Object> map = new LinkedHashMap<>(4);
        if (!StringUtil.isEmpty(GlobalData.password)){
            map.put("password",GlobalData.password);
        }else {
            map.put("password","");
        }
        showLoading();
        com.example.kingnew.network.http.ApiClient.request("user", "get-new-token",map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString yields an empty string when "token" is absent, and
                    // loadReminderState is called regardless.
                    GlobalData.token = jsonObject.optString("token");
                    // Loading stays shown here without a hide; loadReminderState shows it again
                    // and hides it when its own request ends.
                    loadReminderState();
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.showError(e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                hideLoading();
                ToastUtil.showError(error);
            }
        });
    }

    private void updateReminder(int reminder){

        showLoading();
        ApiClient.fundsAccountApi.setReceiveStreamVoiceFlag(reminder, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    JSONObject jsonObject = new JSONObject(response);
                    // Only code 200 counts as success. The returned data picks the toast, 1 for on
                    // and anything else for off, and is passed on to WebSocketHelper with the
                    // context.
                    if (jsonObject.optInt("code") == 200){
                        int data = jsonObject.optInt("data");
                        if (data == 1){
                            showToast("已开启");
                        }else {
                            showToast("已关闭");
                        }

                        WebSocketHelper.setConnectState(data,mContext);
                    }else {
                        String msg = jsonObject.optString("message");
                        if (StringUtil.isEmpty(msg)){
                            msg = ToastUtil.defaultErrorMessage;
                        }else {
                            msg = jsonObject.optString("message");
                        }
                        showToast(msg);
                        restoreReminder(reminder);
                    }
                } catch (Exception e) {
                    hideLoading();
                    ToastUtil.showError(e.getMessage());
                    e.printStackTrace();
                    // A reply that cannot be parsed also reverts the switch, so the UI never keeps
                    // a state the server did not confirm.
                    restoreReminder(reminder);
                }
            }

            @Override
            public void onError(String error) {
                // Transport errors revert the switch the same way a rejected code does.
                ToastUtil.showError(error);
                hideLoading();
                restoreReminder(reminder);
            }
        });
    }

    /** A change that the server did not take: the switch goes back to what it holds. */
    private void restoreReminder(int reminder) {
        // The listener is removed first so this programmatic change sends no new request, then
        // reattached.
        paymentReminderTb.setOnCheckedChangeListener(null);
        // reminder is the value that was sent, so the previous state is its opposite: a failed 1
        // leaves the switch unchecked and a failed 0 leaves it checked.
        paymentReminderTb.setChecked(reminder != 1);
        setupReminderListener();
    }
}
