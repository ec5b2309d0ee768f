/*
 * Fetches three platform activity resources, the banner list, the start page and the attendance
 * info, each with the same empty-parameter request, and stores each parsed result in a GlobalData
 * field before notifying the caller. Each loader first runs the response through
 * ResponseException.checkResponse, so a failed check and a parse failure both land in the same
 * catch block, which reports a fixed failure message. Network errors from ApiClient also reach the
 * caller as that fixed message; the original text only goes to the debug log. Callers should read
 * GlobalData only after the success callback, because each field is written just before that
 * callback fires.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.util.Log;

import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.ActivityBean;
import com.example.kingnew.javabean.AttendInfoBean;
import com.example.kingnew.javabean.BannerBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityDataLoader {

    /**
     * The callback may be null; every notify step checks it first.
     */
    public static void loadBanner(final Context context, final BannerCallback callback){
        ApiClient.requestForPlatform("activity","banner","dian","Android",new HashMap<>(),new CommonOkhttpReqListener(){
            @Override
            public void onSuccess(String jsonString) {
                try {
                    ResponseException.checkResponse(jsonString, context);
                    // Parses the body as a JSON array of BannerBean. The TypeToken keeps the
                    // generic List element type, which a plain Class argument would lose.
                    GlobalData.bannerList=new Gson().fromJson(jsonString,new TypeToken<List<BannerBean>>(){}.getType());
                    // Gson returns null for an empty body, so the null is replaced with an empty
                    // list, and readers see a non-null bannerList after this path.
                    if (GlobalData.bannerList==null){
                        GlobalData.bannerList=new ArrayList<>();
                    }
                    if (callback!=null){
                        // An exception thrown from inside this callback is caught below, so the
                        // caller then also receives onBannerError.
                        callback.onBannerLoaded();
                    }
                } catch (Exception e) {
                    Log.d("cj","onloadBanner  Exception "+e.getMessage());
                    if (callback!=null){
                        // Every failure reaches the caller as the same fixed message rather than
                        // e.getMessage(), including an error response rejected by checkResponse.
                        callback.onBannerError("请求失败");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Log.d("cj","onloadBanner onError "+errorMsg);
                if (callback!=null){
                    callback.onBannerError("请求失败");
                }
            }
        });

    }

    public static void loadStartPage(final Context context, final StartPageCallback callback){
        ApiClient.requestForPlatform("activity","startPage","dian","Android",new HashMap<>(),new CommonOkhttpReqListener(){
            @Override
            public void onSuccess(String jsonString) {
                try {
                    ResponseException.checkResponse(jsonString, context);
                    // There is no empty fallback here, unlike the banner list, so activityInfo
                    // holds null whenever parsing yields null.
                    GlobalData.activityInfo =GsonUtils.fromJsonClass(jsonString, ActivityBean.class);
                    if (callback!=null){
                        callback.onStartPageLoaded();
                    }
                } catch (Exception e) {
                    Log.d("cj","onloadStartPage Exception "+e.getMessage());
                    if (callback!=null){
                        callback.onStartPageError("请求失败");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Log.d("cj","onloadStartPage onError "+errorMsg);
                if (callback!=null){
                    callback.onStartPageError("请求失败");
                }
            }
        });
    }

    /**
     * Takes a plain CommonOkhttpReqListener instead of a dedicated callback. On success, the
     * caller receives the raw response string after GlobalData.attendInfo has been set.
     */
    public static void loadAttendInfo(final Context context, final CommonOkhttpReqListener listener){
        ApiClient.requestForPlatform("activity","attendInfo","dian","Android",new HashMap<>(),new CommonOkhttpReqListener(){
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response, context);
                    GlobalData.attendInfo =GsonUtils.fromJsonClass(response, AttendInfoBean.class);
                    if (listener!=null){
                        listener.onSuccess(response);
                    }

                } catch (Exception e) {
                    Log.d("cj"," onloadAttendInfo Exception "+e.getMessage());
                    if (listener!=null){
                        listener.onError("请求失败");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String errorMsg) {
                Log.d("cj","onloadAttendInfo onError "+errorMsg);
                if (listener!=null){
                    listener.onError("请求失败");
                }
            }
        });
    }

    /**
     * Callback for loadBanner. onBannerLoaded means GlobalData.bannerList has just been replaced.
     */
    public interface BannerCallback{
        void onBannerLoaded();
        void onBannerError(String errorMsg);
    }
    /**
     * Callback for loadStartPage. onStartPageLoaded means GlobalData.activityInfo has just been
     * written.
     */
    public interface StartPageCallback{
        void onStartPageLoaded();
        void onStartPageError(String errorMsg);
    }
}
