/*
 * Recycling-order requests: creating an order, paging through orders with filters, viewing and
 * revoking one, and fetching the parameters last used for a goods item. Each method copies its
 * arguments into a new JSON body under the server's field names and sends it to a "recycle/..."
 * path through ApiClient.sendRequest. A JSONException is printed and reported to listener.onError
 * with ToastUtil's shared message, and no request is made. Store ids come from the caller, not
 * from GlobalData.
 */
package com.example.kingnew.network.api;

import android.support.annotation.Nullable;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.ToastUtil;

import io.reactivex.annotations.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class RecycleApi {
    //    回收
    public void addRecycle(@NonNull Object customerId,
                           @NonNull Object customerName,
                           @NonNull Object goodsList,
                           @NonNull Object orderDate,
                           @NonNull Object storeId,
                           @NonNull Object totalAmount,
                           @NonNull Object description,
                           @Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("customerId", customerId);
            object.put("customerName", customerName);
            // goodsList is placed as one value, so a JSONArray argument becomes a nested array;
            // the caller owns its contents, and nothing here checks them against totalAmount.
            object.put("goodsList", goodsList);
            object.put("orderDate", orderDate);
            object.put("storeId", storeId);
            // A Double totalAmount that is NaN or infinite makes put throw, ending in onError with
            // nothing sent.
            object.put("totalAmount", totalAmount);
            object.put("description", description);
            ApiClient.sendRequest("recycle/addRecycle", object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    //    回收单列表查询
    public void getRecycleList(@NonNull Object storeId,
                               @NonNull Long handleEndDate,
                               @NonNull Long handleStartDate,
                               @NonNull Object keyword,
                               @NonNull Object pageNo,
                               @NonNull Object pageSize,
                               @NonNull Object recycleEndDate,
                               @NonNull Object recycleStartDate,
                               @NonNull Object showHandle,
                               @NonNull Object showRevoke,
                               @Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("storeId", storeId);
            // The handle-date bounds are unboxed Longs and must be non-null. A value of 0 or less
            // omits the key: handleEndDate 0 with handleStartDate 5000 sends only handleStartDate.
            if (handleEndDate > 0) {
                object.put("handleEndDate", handleEndDate);
            }
            if (handleStartDate > 0) {
                object.put("handleStartDate", handleStartDate);
            }
            object.put("keyword", keyword);
            object.put("pageNo", pageNo);
            object.put("pageSize", pageSize);
            // The recycle dates are plain Objects put without a greater-than-zero check, so 0 is
            // sent as 0, while null drops the key.
            object.put("recycleEndDate", recycleEndDate);
            object.put("recycleStartDate", recycleStartDate);
            object.put("showHandle", showHandle);
            object.put("showRevoke", showRevoke);
            ApiClient.sendRequest("recycle/recycleList", object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    //    回收单详情
    public void getRecycleDetail(@NonNull Object recycleOrderId,
                                 @NonNull Object storeId,
                                 @Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            // recycleOrderId plus storeId is the key pair that the detail and revoke calls share.
            object.put("recycleOrderId", recycleOrderId);
            object.put("storeId", storeId);
            ApiClient.sendRequest("recycle/recycleDetail", object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    //    撤销回收单
    public void revokeRecycle(@NonNull Object recycleOrderId,
                              @NonNull Object storeId,
                              @Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("recycleOrderId", recycleOrderId);
            object.put("storeId", storeId);
            ApiClient.sendRequest("recycle/revokeRecycle", object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

    //    获取货物上一次的参数
    public void getLastGoodsParams(@NonNull Object goodsName,
                                   @NonNull Object goodsId,
                                   @NonNull Object storeId,
                                   @Nullable CommonOkhttpReqListener listener) {
        JSONObject object = new JSONObject();
        try {
            object.put("goodsName",goodsName);
            // goodsId is optional: a null value skips the put, so the body then carries only
            // goodsName and storeId. put would also drop a null value, but the check makes the
            // optional key explicit.
            if(goodsId!=null) {
                object.put("goodsId", goodsId);
            }
            object.put("storeId",storeId);
            ApiClient.sendRequest("recycle/lastGoodsParams", object, listener);
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(ToastUtil.ERROR_MESSAGE);
        }
    }

}
