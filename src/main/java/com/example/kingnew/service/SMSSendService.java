/*
 * Sends a customer SMS described by a SmsHelper.SmsPackage. start puts the package into an intent,
 * and onStartCommand posts its fields to message/send-customer-sms and stops itself when the
 * answer arrives. The result is shown only on failure, as a toast.
 */
package com.example.kingnew.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.other.message.SmsHelper;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import org.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends a customer SMS through the server, which charges it to the store's SMS balance.
 */
public class SMSSendService extends Service {

    public static void start(SmsHelper.SmsPackage smsPackage, Context context) {
        context.startService(new Intent(context, SMSSendService.class).putExtra("smsPackage", smsPackage));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        SmsHelper.SmsPackage sms = intent == null ? null : (SmsHelper.SmsPackage) intent.getSerializableExtra("smsPackage");
        // A null intent, or one without a package, ends this start at once.
        if (sms == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("groupId", GlobalData.groupId);
        params.put("storeId", GlobalData.storeId);
        params.put("type", sms.type);
        params.put("templateType", sms.templateType);
        params.put("toAll", sms.toAll);
        params.put("customerIds", new JSONArray(sms.customerIds));
        params.put("sign", sms.sign);
        params.put("content", sms.content);
        ApiClient.request("message", "send-customer-sms", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    ResponseException.checkResponse(body);
                } catch (ResponseException e) {
                    ToastUtil.show(SMSSendService.this, e.getMessage());
                }
                // stopSelf(startId) stops the service only when startId is the newest start, so a
                // send finishing while a later one is pending leaves the service running for it.
                stopSelf(startId);
            }

            @Override
            public void onError(String msg) {
                ToastUtil.show(SMSSendService.this, msg);
                stopSelf(startId);
            }
        });
        // With START_NOT_STICKY, the service is not restarted to resend if its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
