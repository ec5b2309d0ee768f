/*
 * Client side of ID card scanning: checking a number and name, saving a scanned card onto a
 * customer, recognising a card from an image, buying scan quota by wallet or paid order, reading
 * purchase and scan history, looking up corporate records and reading remaining scans. Most
 * methods build a JSON body, send it through ApiClient.sendRequest and report a JSONException to
 * listener.onError. recognizeIdCard instead builds a multipart upload for a service interface from
 * ApiClient.createService, parses the reply with GsonUtils and hands the result to an
 * IdCardCallback on the main thread through the shared MAIN handler.
 */
package com.example.kingnew.network.api;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.example.kingnew.idcard.IdCardCallback;
import com.example.kingnew.idcard.IdCardScanService;
import com.example.kingnew.javabean.GetIdentifyBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;

import io.reactivex.annotations.NonNull;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public class IdCardScanApi {

    /**
     * Static and bound to the main looper, so every instance shares it. Each posted callback runs
     * later on the UI thread, never inline in the caller.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public void verifyIdCard(@NonNull Object idCardNo,
                             @NonNull Object name,
                             @NonNull Object storeId,
                             @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // idCardNo and name go out exactly as given; no format or checksum check is done here.
            object.put("idCardNo",idCardNo);
            object.put("name",name);
            object.put("storeId",storeId);
            ApiClient.sendRequest("idcardscan/jdwxIdCardScan",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    public void quickSaveCustomerIdCard(@NonNull Object customerId,
                                        @NonNull Object idCardNo,
                                        @NonNull Object name,
                                        @NonNull Object storeId,
                                        @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("customerId",customerId);
            object.put("idCardNo",idCardNo);
            object.put("name",name);
            object.put("storeId",storeId);
            ApiClient.sendRequest("idcardscan/jdwxIdCardScanQuickSaveCustomer",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    //    图片身份证识别
    public void recognizeIdCard(@NonNull Object storeId, @NonNull Object image,
                                @Nullable IdCardCallback callback) {

        // execute() runs the upload synchronously, so this method blocks the calling thread and
        // must not run on the main thread. The callback is posted to the main thread.
        IdCardScanService idCardScanService = ApiClient.createService(IdCardScanService.class);
        // The cast sits outside the try, so an image that is not a File throws ClassCastException
        // to the caller rather than reaching callback.onFailure.
        File file = (File) image;
        RequestBody fileBody = RequestBody.create(file,MediaType.parse("multipart/form-data"));
        // The file goes in a form part named "img1" under its own file name; storeId travels as a
        // separate text part in params.
        MultipartBody.Part part = MultipartBody.Part.createFormData("img1", file.getName(), fileBody);
        Map<String, RequestBody> params = new HashMap<>();
        // ！！！注意，这里描述内容一定要用toTextBody转一下==
        params.put("storeId", toTextBody(String.valueOf(storeId)));
        try {
            // A network error, a missing or empty body (NullPointerException) or a parse failure
            // all end in callback.onFailure.
            GetIdentifyBean identifyBean = Objects.requireNonNull(GsonUtils.fromJsonClass(idCardScanService.uploadIdCard(ApiClient.getBaseUrl(), "idcardscan/bdIdCardScan",
                    part, params).execute().body().string(), GetIdentifyBean.class));
            // Posting defers onSuccess to the main thread; the captured bean is the non-null
            // parsed value.
            MAIN.post(() -> callback.onSuccess(identifyBean));
        } catch (Exception e) {
            e.printStackTrace();
            // Every failure reports the same shared message, so the callback cannot tell a network
            // error from a parse error.
            MAIN.post(() -> callback.onFailure(ToastUtil.ERROR_MESSAGE));
        }
    }
    //    钱包扣费购买次数
    public void addOrderByWallet(@NonNull Object groupId,
                                 @NonNull Object storeId,
                                 @NonNull Object totalPrice,
                                 @NonNull Object quantity,
                                 @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // Unlike addOrder, groupId and storeId come from the caller rather than GlobalData.
            // The key order differs from the parameter order, but JSON object members are
            // unordered.
            object.put("groupId",groupId);
            object.put("storeId",storeId);
            object.put("quantity",quantity);
            object.put("totalPrice",totalPrice);
            ApiClient.sendRequest("idcardscan/addIdCardScanOrderByWallet",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
//    创建身份证识别付款订单
public void addOrder(@NonNull Object quantity,
                     @NonNull Object totalPrice,
                     @Nullable CommonOkhttpReqListener listener){
    JSONObject object=new JSONObject();
    try{
        // Group and store are taken from GlobalData at call time, so only quantity and totalPrice
        // vary per call.
        object.put("groupId",GlobalData.groupId);
        object.put("storeId", GlobalData.storeId);
        object.put("quantity",quantity);
        object.put("totalPrice",totalPrice);
        ApiClient.sendRequest("idcardscan/addIdCardScanOrder",object,listener);
    }catch (JSONException e){
        e.printStackTrace();
        listener.onError(ToastUtil.ERROR_MESSAGE);
    }
}
    //    获取身份证识别次数购买记录
    public void getChargeHistory(@NonNull Object storeId,
                                  @NonNull Object pageNo,
                                  @NonNull Object pageSize,
                                  @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // The paging values are passed through untouched; getHistory sends the same three keys
            // to a different path.
            object.put("storeId",storeId);
            object.put("pageNo",pageNo);
            object.put("pageSize",pageSize);
            ApiClient.sendRequest("idcardscan/addHistory",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    //获取身份证扫描历史记录
    public void getHistory(@NonNull Object storeId,
                           @NonNull Object pageNo,
                                @NonNull Object pageSize,
                                @Nullable CommonOkhttpReqListener listener){


        JSONObject object=new JSONObject();
        try{
        object.put("storeId",storeId);
        object.put("pageNo",pageNo);
        object.put("pageSize",pageSize);
        ApiClient.sendRequest("idcardscan/bdIdCardScanHistory",object,listener);
    }catch (JSONException e){
        e.printStackTrace();
        listener.onError(ToastUtil.ERROR_MESSAGE);
    }
}
//    根据姓名模糊搜索法人信息
public void searchCorporateByName(@NonNull Object keyword ,
                                  @Nullable CommonOkhttpReqListener listener){
    JSONObject object=new JSONObject();
    try{
        // keyword is the only field; no store or group id is attached, unlike the scan calls.
        object.put("keyword",keyword);
        ApiClient.sendRequest("corporate/aqcSearchByName",object,listener);
    }catch (JSONException e){
        e.printStackTrace();
        listener.onError(ToastUtil.ERROR_MESSAGE);
    }
}
//    根据pid搜索法人信息
public void searchCorporateByPid(@NonNull Object pid ,
                                  @Nullable CommonOkhttpReqListener listener){
    JSONObject object=new JSONObject();
    try{
        // pid is sent as given; a null pid drops the key and leaves the body empty.
        object.put("pid",pid);
        ApiClient.sendRequest("corporate/aqcSearchByPid",object,listener);
    }catch (JSONException e){
        e.printStackTrace();
        listener.onError(ToastUtil.ERROR_MESSAGE);
    }
}
//    获取剩余扫描次数
    public void getUnusedTimes(@NonNull Object storeId ,
                                 @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("storeId",storeId);
            ApiClient.sendRequest("idcardscan/unusedTimes",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
//    获取订单支付参数
    public void getOrderParams(@Nullable CommonOkhttpReqListener listener){
        // No put is made, so no JSONException can arise and there is no try; any exception from
        // sendRequest reaches the caller directly.
        JSONObject object=new JSONObject();
        ApiClient.sendRequest("idcardscan/getIdCardScanOrderParams",object,listener);
    }

    /**
     * Wraps a string as a text/plain request body, so it can go in the multipart upload as a form
     * field alongside the image part.
     */
    private static RequestBody toTextBody(String textString) {
        return RequestBody.create(MediaType.parse("text/plain"), textString);
    }

}
