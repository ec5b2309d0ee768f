/*
 * Client calls for the handle-order flow: listing which types a store may handle, creating an
 * order, paging through orders, and viewing, revoking and updating one. Every method packs its
 * arguments into a fresh JSON body keyed by the server's field names and sends it to a fixed
 * "handle/..." path through ApiClient.sendRequest. On a JSONException it prints the trace, sends
 * nothing and calls listener.onError with ToastUtil's shared message, so the listener sees one
 * message whatever went wrong. Unlike the bonus calls, the store id here comes from the caller,
 * not from GlobalData.
 */
package com.example.kingnew.network.api;

import android.support.annotation.Nullable;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.ToastUtil;

import io.reactivex.annotations.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleApi {
    //    获取可以操作出购业务的类型
    public void getCanHandleTypes(@NonNull Object storeId,@Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // storeId is stored as given; a null value would leave the key out, because put
            // removes a mapping whose value is null.
            object.put("storeId",storeId);
            ApiClient.sendRequest("handle/canHandleTypes",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    //    创建出购单
    public void addHandle(@NonNull Object handleOrgId,
                          @NonNull Object handleOrgName,
                          @NonNull Object orderDate,
                          @NonNull Object storeId,
                          @NonNull Object totalAmount,
                          @NonNull Object description,
                          @NonNull Object handleTypeList,
                          @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("handleOrgId",handleOrgId);
            object.put("handleOrgName",handleOrgName);
            object.put("orderDate",orderDate);
            object.put("storeId",storeId);
            // A Double totalAmount that is NaN or infinite makes put throw JSONException, which
            // ends in onError instead of a request.
            object.put("totalAmount",totalAmount);
            object.put("description",description);
            // handleTypeList is put as one value, so its JSON shape is whatever the caller passes;
            // for example, a JSONArray becomes a nested array in the body.
            object.put("handleTypeList",handleTypeList);
            ApiClient.sendRequest("handle/addHandle",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    //    获取出购单列表
    public void getHandleOrderList(@NonNull Object storeId,
                                   @NonNull Long handleEndDate,
                                   @NonNull Long handleStartDate,
                                   @NonNull Object keyword,
                                   @NonNull Object pageNo,
                                   @NonNull Object pageSize,
                                   @NonNull Object showRevoke,
                                   @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("storeId",storeId);
            // Both dates are unboxed Longs here, so they must be non-null. A value of 0 or less
            // leaves that key out: handleEndDate 0 with handleStartDate 5000 sends only
            // handleStartDate.
            if(handleEndDate>0){
            object.put("handleEndDate",handleEndDate);}
            if(handleStartDate>0) {
            object.put("handleStartDate",handleStartDate);
            }
            // These four keys go in unconditionally; only the two date bounds are optional.
            object.put("keyword",keyword);
            object.put("pageNo",pageNo);
            object.put("pageSize",pageSize);
            object.put("showRevoke",showRevoke);
            ApiClient.sendRequest("handle/handleOrderList",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    //    获取出购单详情
    public void getHandleOrderDetail(@NonNull Object handleOrderId,
                                     @NonNull Object storeId,
                                     @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("handleOrderId",handleOrderId);
            object.put("storeId",storeId);
            ApiClient.sendRequest("handle/handleOrderDetail",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
//    出购单撤销
    public void revokeHandleOrder(@NonNull Object handleOrderId,
                                  @NonNull Object storeId,
                                  @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("handleOrderId",handleOrderId);
            object.put("storeId",storeId);
            ApiClient.sendRequest("handle/revokeHandleOrder",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
//    出购单信息更新
    public void updateHandleOrder(@NonNull Object handleOrderId,
                                  @NonNull Object storeId,
                                  @NonNull Object description,
                                  @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            object.put("handleOrderId",handleOrderId);
            object.put("storeId",storeId);
            // Only description accompanies the two ids in this body.
            object.put("description",description);
            ApiClient.sendRequest("handle/updateHandleOrder",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

}
