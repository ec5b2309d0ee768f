/*
 * Three loan requests: fetching an entry point and checking whether loans are open, both keyed by
 * a bank account phone number and merchantSn, and listing loans for a funds account. Each builds a
 * JSON body, sends it through ApiClient.sendRequest and reports a JSONException to
 * listener.onError with ToastUtil's shared message.
 */
package com.example.kingnew.network.api;

import android.support.annotation.Nullable;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.ToastUtil;

import io.reactivex.annotations.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanApi {
    public void getEntryPoint(@NonNull Object bankAccountPhoneNo,
                              @NonNull Object merchantSn,
                              @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // getEntryPoint and isLoanOpen send identical bodies and differ only in path, so one
            // pair of values can drive both calls.
            object.put("bankAccountPhoneNo",bankAccountPhoneNo);
            object.put("merchantSn", merchantSn);
            ApiClient.sendRequest("loan/entryPoint",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    public void isLoanOpen(@NonNull Object bankAccountPhoneNo,
                              @NonNull Object merchantSn,
                              @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("bankAccountPhoneNo",bankAccountPhoneNo);
            object.put("merchantSn", merchantSn);
            ApiClient.sendRequest("loan/isOpen",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    public void getLoanList(@NonNull Object fundsAccountId ,@Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // fundsAccountId alone selects the list; a null value would drop the key and send an
            // empty object.
            object.put("fundsAccountId",fundsAccountId);
            ApiClient.sendRequest("loan/loanList",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
}
