package com.example.kingnew.network.http;

import android.os.Handler;
import android.os.Looper;

import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import retrofit2.Retrofit;

/**
 * The one HTTP client of the app. Both request forms are a POST of a JSON body to one base URL,
 * which comes from the system property {@code kingnew.api} (default: this machine).
 * <ul>
 * <li>module/action: {@code <base>api/<module>/<action>}; the answer body is handed on raw, and an
 * error answer is {"error":{"code":N,"message":"..."}} (see ResponseException).</li>
 * <li>path: {@code <base><path>}; the answer is {code, message, data}, 200 for success.</li>
 * </ul>
 * The signed-in user's token and id go along as the headers "token" and "userId". Listeners are
 * called on the main thread. The other names that callers use (post, get, simpleRequest, the
 * forms with a trailing flag) hand on to request; requestForPlatform sends the platform and os
 * along with the params.
 */
public class ApiClient {

    public static final String DEFAULT_BASE_URL = "http://127.0.0.1:8080/";

    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static OkHttpClient client;

    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /** The address of a module/action call. */
    public static String moduleUrl(String module, String action) {
        return getBaseUrl() + "api/" + module + "/" + action;
    }

    /** An address that the app names: kept when absolute, else taken under the base URL. */
    public static String resolveUrl(String url) {
        if (url == null || url.contains("://")) {
            return url;
        }
        return getBaseUrl() + url.replaceFirst("^/+", "");
    }

    public static String getBaseUrl() {
        String base = System.getProperty("kingnew.api", DEFAULT_BASE_URL);
        return base.endsWith("/") ? base : base + "/";
    }

    public static void request(String module, String action, Map<String, Object> params,
                               CommonOkhttpReqListener listener) {
        enqueue(moduleUrl(module, action), params == null ? new JSONObject()
                : new JSONObject(params), listener);
    }

    public static void request(String module, String action, Map<String, Object> params,
                               CommonOkhttpReqListener listener, boolean flag) {
        request(module, action, params, listener);
    }

    public static void request(String module, String action, String platform, String os,
                               Map<String, Object> params, CommonOkhttpReqListener listener) {
        Map<String, Object> body = params == null ? new HashMap<>() : new HashMap<>(params);
        body.put("platform", platform);
        body.put("os", os);
        request(module, action, body, listener);
    }

    public static void requestForPlatform(String module, String action, String platform, String os,
                                          Map<String, Object> params, CommonOkhttpReqListener listener) {
        request(module, action, platform, os, params, listener);
    }

    public static void post(String module, String action, Map<String, Object> params,
                            CommonOkhttpReqListener listener) {
        request(module, action, params, listener);
    }

    public static void post(String module, String action, Map<String, Object> params,
                            CommonOkhttpReqListener listener, boolean flag) {
        request(module, action, params, listener);
    }

    public static void get(String module, String action, Map<String, Object> params,
                           CommonOkhttpReqListener listener) {
        request(module, action, params, listener);
    }

    public static void simpleRequest(String module, String action, Map<String, Object> params,
                                     CommonOkhttpReqListener listener) {
        request(module, action, params, listener);
    }

    /** A Retrofit service on the same base URL and OkHttp client (multipart uploads), same headers. */
    public static <T> T createService(Class<T> service) {
        OkHttpClient withHeaders = getClient().newBuilder().addInterceptor(chain ->
                chain.proceed(withUserHeaders(chain.request().newBuilder()).build())).build();
        return new Retrofit.Builder().baseUrl(getBaseUrl()).client(withHeaders).build().create(service);
    }

    public static void sendRequest(String path, JSONObject body, CommonOkhttpReqListener listener) {
        enqueue(getBaseUrl() + path, body == null ? new JSONObject() : body, listener);
    }

    public static Request buildRequest(String url, JSONObject body) {
        return withUserHeaders(new Request.Builder().url(url))
                .post(RequestBody.create(body.toString(), JSON))
                .build();
    }

    /** The signed-in user's token and id as the headers "token" and "userId". */
    private static Request.Builder withUserHeaders(Request.Builder request) {
        return request.header("token", GlobalData.token == null ? "" : GlobalData.token)
                .header("userId", GlobalData.userId == null ? "" : GlobalData.userId);
    }

    private static void enqueue(String url, JSONObject body, final CommonOkhttpReqListener listener) {
        getClient().newCall(buildRequest(url, body)).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(listener, null, ToastUtil.NETWORK_ERROR_MESSAGE);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String text = null;
                try {
                    if (response.isSuccessful() && response.body() != null) {
                        text = response.body().string();
                    }
                } catch (IOException ignored) {
                } finally {
                    response.close();
                }
                deliver(listener, text, ToastUtil.DEFAULT_ERROR_MESSAGE);
            }
        });
    }

    private static void deliver(final CommonOkhttpReqListener listener, final String body, final String error) {
        if (listener == null) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (body != null) {
                    listener.onSuccess(body);
                } else {
                    listener.onError(error);
                }
            }
        });
    }
}
