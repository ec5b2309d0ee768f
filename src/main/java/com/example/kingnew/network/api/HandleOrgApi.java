/*
 * Creates a handle organisation and pages through a store's list of them. addHandleOrg copies
 * seventeen caller values one-to-one into a JSON body under the same key names and posts it to
 * "handleorg/addHandle". getStoreHandles does the same with five search fields for
 * "handleorg/selectStoreHandles". Both report a JSONException to listener.onError with ToastUtil's
 * shared message and send nothing in that case.
 */
package com.example.kingnew.network.api;

import android.support.annotation.Nullable;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.ToastUtil;

import io.reactivex.annotations.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class HandleOrgApi {
    //    创建处理方
    public void addHandleOrg(@NonNull Object handleOrgName,
                             @NonNull Object name,
                             @NonNull Object screenName,
                             @NonNull Object storeId,
                             @NonNull Object businessLicenseNo,
                             @NonNull Object city,
                             @NonNull Object cityCode,
                             @NonNull Object reserved1,
                             @NonNull Object county,
                             @NonNull Object countyCode,
                             @NonNull Object creditCode,
                             @NonNull Object province,
                             @NonNull Object provinceCode,
                             @NonNull Object reserved2,
                             @NonNull Object street1,
                             @NonNull Object town,
                             @NonNull Object townCode,
                             @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // Every field is put even when blank. An empty string is still sent under its key,
            // while a null value leaves that key out, because put removes the mapping for null.
            object.put("handleOrgName",handleOrgName);
            object.put("name",name);
            object.put("screenName",screenName);
            object.put("storeId",storeId);
            object.put("businessLicenseNo",businessLicenseNo);
            // Each region goes in as a name and code pair (city/cityCode, county/countyCode,
            // province/provinceCode, town/townCode); nothing here checks that a name and its code
            // agree.
            object.put("city",city);
            object.put("cityCode",cityCode);
            object.put("reserved1",reserved1);
            object.put("county",county);
            object.put("countyCode",countyCode);
            object.put("creditCode",creditCode);
            object.put("province",province);
            object.put("provinceCode",provinceCode);
            object.put("reserved2",reserved2);
            object.put("street1",street1);
            object.put("town",town);
            object.put("townCode",townCode);
            // Sending sits inside the try, so the request is made only after all seventeen puts
            // succeed.
            ApiClient.sendRequest("handleorg/addHandle",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }
    //    查询门店处理方列表
    public void getStoreHandles(@NonNull Object storeId,
                                @NonNull Object keyword,
                                @NonNull Object pageNo,
                                @NonNull Object pageSize,
                                @NonNull Object status,
                                @Nullable CommonOkhttpReqListener listener){
        JSONObject object=new JSONObject();
        try{
            // status is passed straight through with the paging values; no default is filled in
            // here, so the caller chooses the filter.
            object.put("storeId",storeId);
            object.put("keyword",keyword);
            object.put("pageNo",pageNo);
            object.put("pageSize",pageSize);
            object.put("status",status);
            ApiClient.sendRequest("handleorg/selectStoreHandles",object,listener);
        }catch (JSONException e){
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

}
