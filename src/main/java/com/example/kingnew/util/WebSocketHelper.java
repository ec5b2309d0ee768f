/*
 * Keeps one shared websocket client for the current group, turns its "receiveMoney" messages into
 * EventBus events, and decides from a server flag whether to use it. State lives in static fields:
 * the client, its current listener, and connectState. notifyMoney is the entry point: it may first
 * fetch a new token, then playMoneyIfAllowed posts the amount, connects, or asks the server for
 * the flag and makes the same choice.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.util.Log;

import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.javabean.WebSocketMsgBean;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.text.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import zn.voice.VoiceSpeaker;

public class WebSocketHelper {

    private static final String TAG = "WebSocketHelper";

    public static com.zhangke.websocket.f listener;
    private static com.zhangke.websocket.k client;
    /**
     * -1 means the flag has not been fetched; playMoneyIfAllowed acts on 1, queries on -1 and does
     * nothing for any other value such as 0.
     */
    public static int connectState = -1;


    public static void connect(final Context context) {
        Log.i(TAG, "connect: groupId = " + GlobalData.groupId);
        com.zhangke.websocket.l factory = new com.zhangke.websocket.l();
        factory.a(com.example.kingnew.network.http.ApiClient.getBaseUrl().replaceFirst("^http", "ws") + "dian/websocket/" + GlobalData.groupId);

        // An existing client is reused: the old listener goes to b, the new address to a, and a
        // fresh listener bound to this context replaces the static one; only the first call
        // creates the client through j.a.
        if (client != null) {
            client.b(listener);
            client.a(factory);
            listener = createListener(context);
            client.a(listener);
        } else {
            client = com.zhangke.websocket.j.a(factory);
            client.a();
            listener = createListener(context);
            client.a(listener);
        }
    }

    /**
     * Each callback logs and then calls the base class; only the text-message callback also passes
     * the text to handleMessage.
     */
    private static com.zhangke.websocket.f createListener(final Context context) {
        return new com.zhangke.websocket.f() {
            @Override
            public void a() {
                Log.i(TAG, "onConnected: connected ");
                super.a();
            }

            @Override
            public void a(Throwable cause) {
                Log.i(TAG, "onConnectFailed:  e = " + cause.getMessage());
                super.a(cause);
            }

            @Override
            public void a(org.java_websocket.framing.Framedata pong) {
                Log.i(TAG, "onPong:");
                super.a(pong);
            }

            @Override
            public void b() {
                Log.i(TAG, "onDisconnect: ");
                super.b();
            }

            @Override
            public <T> void a(String text, T data) {
                Log.i(TAG, "onMessage: message = " + text);
                handleMessage(text, context);
                super.a(text, data);
            }
        };
    }

    public static void disconnect() {
        if (client != null)
            client.d();
    }

    public static boolean isConnected() {
        return client != null && client.b();
    }

    private static void handleMessage(String message, Context context) {
        try {
            // Any exception from parsing or posting is caught and printed, so a malformed message
            // is dropped without throwing into the listener.
            WebSocketMsgBean bean = GsonUtils.fromJsonClass(message, WebSocketMsgBean.class);
            if (bean != null) {
                if ("receiveMoney".equals(bean.getType())) {
                    postReceiveMoney(bean.getData());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void postReceiveMoney(String price) {
        EventBus.getDefault().post(new MessageEvent(MessageCollectUtil.RECEIVE_MONEY_TOAST, price));
    }

    public static void playMoneySound(String money, Context context) {
        try {
            Log.i(TAG, "playMoneySound: money = " + money);
            if (!StringUtil.isEmpty(money)) {
                VoiceSpeaker.getInstance(context).speak("示例商家到账 " + money + " 元");
            }

        } catch (Exception e) {
            Log.i(TAG, "playMoneySound: e = " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void notifyMoney(final boolean isOpenReceiveMoneyState, final String money, final Context context){
        // Turning the feature off resets connectState to -1, so the next call asks the server for
        // the flag again instead of using the stored value.
        if(!isOpenReceiveMoneyState){
            connectState = -1;
        }

        // 没有token时先获取新的token
        if (StringUtil.isEmpty(GlobalData.token))
            refreshTokenAndPlay(isOpenReceiveMoneyState,money,context);
        else
            playMoneyIfAllowed(isOpenReceiveMoneyState,money,context);
    }

    private static void playMoneyIfAllowed(final boolean isOpenReceiveMoneyState,final String money,Context context) {
        // With the flag at 1, an open state posts the amount, connecting first if the socket is
        // down, while a closed state only connects and posts nothing.
        if (WebSocketHelper.connectState == 1) {
            if (isOpenReceiveMoneyState) {
                if (!isConnected())
                    WebSocketHelper.connect(context);
                WebSocketHelper.postReceiveMoney(money);
            } else
                WebSocketHelper.connect(context);
        } else if (WebSocketHelper.connectState == -1) {
            ApiClient.fundsAccountApi.getReceiveStreamVoiceFlag(new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject object = new JSONObject(result);
                        // optInt yields 0 when "data" is missing or not a number, which leaves a
                        // state that neither posts nor queries until it is reset to -1.
                        WebSocketHelper.connectState = object.optInt("data");
                        if (connectState == 1) {
                            if (isOpenReceiveMoneyState) {
                                postReceiveMoney(money);
                            } else
                                WebSocketHelper.connect(context);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onError(String error) {
                    ToastUtil.show(error);
                }
            });
        }
    }

    private static void refreshTokenAndPlay(final boolean isOpenReceiveMoneyState,final String money,final Context context){
        Map<String, Object> params = new LinkedHashMap<>(4);
        // An empty string is sent when no password is stored, so the request always carries a
        // password key.
        if (!StringUtil.isEmpty(GlobalData.password))
            params.put("password", GlobalData.password);
        else
            params.put("password", "");
        com.example.kingnew.network.http.ApiClient.request("user", "get-new-token", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // optString yields "" when "token" is absent; playMoneyIfAllowed still runs,
                    // and the next notifyMoney sees the empty token and fetches again.
                    GlobalData.token = jsonObject.optString("token");
                    playMoneyIfAllowed(isOpenReceiveMoneyState,money,context);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                ToastUtil.show(error);
            }
        });
    }

    public static void setConnectState(int connectState, Context context){
        WebSocketHelper.connectState = connectState;
        // 0 disconnects; any other value connects when no client exists yet and otherwise calls c
        // on the existing one. The value is stored first, so playMoneyIfAllowed sees it at once.
        if(connectState == 0){
            WebSocketHelper.disconnect();
        }else{
            if(WebSocketHelper.client == null)
                WebSocketHelper.connect(context);
            else
                WebSocketHelper.client.c();
        }
    }

}
