/*
 * Buys ID-card checks through WeChat Pay in two steps. onAddIdentifyOrder asks the server for an
 * order, keeps its orderId and passes the returned payment fields to WeChat. After WeChat answers,
 * onCallBackWxPay asks the server for that kept order's payStatus and reports paid or unpaid. The
 * orderId field is the only state the two steps share, so the query refers to the latest order
 * made by this instance. Every outcome reaches the PayResultListener, which must be set first.
 */
package com.example.kingnew.presenterimpl;

import android.content.Context;

import com.example.kingnew.model.Constants;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.present.PresenterMessageCharge;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.WxApiUtil;
import com.example.kingnew.viewinterface.PayResultListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Buys ID-card checks with WeChat Pay: the server makes an unpaid order with the payment's
 * parameters, WeChat pays it, and the order's state is asked again once WeChat has answered.
 */
public class MessageChargePresenter implements PresenterMessageCharge {

    private final Context context;
    private final IWXAPI api;
    private PayResultListener view;
    private String orderId = "";

    public MessageChargePresenter(Context context) {
        this.context = context;
        // Creates the WeChat handle and registers the app id; the install check, the support check
        // and the payment request below all use this handle.
        api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        api.registerApp(Constants.APP_ID);
    }

    @Override
    public void setView(PayResultListener view) {
        this.view = view;
    }

    @Override
    public boolean isWeixinInstalled() {
        return WxApiUtil.isWxInstalled(api);
    }

    @Override
    public boolean isWeixinSupport() {
        return WxApiUtil.isPaySupported(api);
    }

    @Override
    public void onAddIdentifyOrder(int quantity, double totalPrice) {
        ApiClient.idCardScanApi.addOrder(quantity, totalPrice, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject answer = new JSONObject(response);
                    // The order endpoint wraps its answer: code 200 comes with the order in data,
                    // and any other code comes with an optional message, which is shown instead of
                    // the default text.
                    if (answer.optInt("code") != 200) {
                        view.onRequestFailed(ToastUtil.getMessageOrDefault(answer.optString("message"), "下单失败"));
                        return;
                    }
                    JSONObject order = answer.getJSONObject("data");
                    // Kept for onCallBackWxPay; a failed order leaves the previous value in place.
                    orderId = order.optString("orderId");
                    PayReq req = new PayReq();
                    req.appId = Constants.APP_ID;
                    req.partnerId = order.optString("partnerId");
                    req.prepayId = order.optString("prepayId");
                    req.nonceStr = order.optString("nonceStr");
                    req.timeStamp = order.optString("timeStamp");
                    // Falls back to the fixed package value that WeChat Pay expects for app
                    // payments when the server leaves it out.
                    req.packageValue = order.optString("packageValue", "Sign=WXPay");
                    req.sign = order.optString("sign");
                    // sendReq returning false means WeChat could not be started. True only means
                    // payment began; its outcome is learned later through onCallBackWxPay.
                    if (!api.sendReq(req)) {
                        view.onPayError("微信支付启动失败");
                    }
                } catch (JSONException e) {
                    // A missing data object or an unparsable body ends here.
                    view.onRequestError(ToastUtil.ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(String error) {
                view.onRequestFailed(ToastUtil.getErrorMessage(error, context));
            }
        });
    }

    @Override
    public void onCallBackWxPay() {
        JSONObject body = new JSONObject();
        try {
            body.put("orderId", orderId);
            body.put("storeId", GlobalData.storeId);
        } catch (JSONException ignored) {
        }
        // Fully qualified because the imported ApiClient is the other one, from the network
        // package.
        com.example.kingnew.network.http.ApiClient.sendRequest("idcardscan/queryIdCardScanOrder", body,
                new CommonOkhttpReqListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject answer = new JSONObject(response);
                            if (answer.optInt("code") != 200) {
                                view.onPayError(ToastUtil.getMessageOrDefault(answer.optString("message"), "支付失败"));
                            } else if (answer.getJSONObject("data").optInt("payStatus") == 1) {
                                view.onPayResult("0", "支付成功");
                            } else {
                                view.onPayResult("4", "订单未支付");
                            }
                        } catch (JSONException e) {
                            view.onRequestError(ToastUtil.ERROR_MESSAGE);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        view.onPayError(ToastUtil.getErrorMessage(error, context));
                    }
                });
    }
}
