/*
 * Collects a payment code for an order whose parameters, SMS package and print commander arrive as
 * arguments. Confirm rejects an empty code, adds the code and the heMaYunAmount argument to the
 * params map, disables itself and calls postOrder; the Runnable re-enables the button when the
 * request ends, if the dialog is still attached. postOrder is static, so any activity can use the
 * same save-then-follow-up path. For a response with a non-zero orderId, it starts the SMS and
 * print services, clears the order config, posts the list-refresh events, opens the completion
 * page, checks red packets and finishes the activity.
 */
package com.example.kingnew.util.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.example.kingnew.BaseDialogFragment;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.goodsout.order.GoodsOutOrderCompleteActivity;
import com.example.kingnew.goodsout.order.GoodsOutOrderConfig;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.other.message.SmsHelper;
import com.example.kingnew.redpacket.RedPacketHelper;
import com.example.kingnew.service.PrintIntentService;
import com.example.kingnew.service.SMSSendService;
import com.example.kingnew.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

/**
 * Scan payment of an order: the amount due, and the customer's payment code, which a scanner
 * types into the code field. Collecting posts the order with the code and the amount; once it is
 * saved, the order's SMS and receipt go out and the completion page opens.
 */
public class ScanPaymentEditDialog extends BaseDialogFragment {

    private EditText codeEt;
    private View confirmBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_scan_payment, container, false);
        codeEt = (EditText) view.findViewById(R.id.payment_code_et);
        confirmBtn = view.findViewById(R.id.confirm_btn);
        ((TextView) view.findViewById(R.id.amount_tv)).setText(getArguments().getString("heMaYunAmount") + " 元");
        confirmBtn.setOnClickListener(this);
        view.findViewById(R.id.cancel_btn).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.cancel_btn) {
            dismiss();
            return;
        }
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getActivity(), "请扫描客户的付款码");
            return;
        }
        Bundle args = getArguments();
        // qrCode and heMaYunAmount are put into the map taken from the arguments; a repeated
        // confirm overwrites the same two keys.
        @SuppressWarnings("unchecked")
        Map<String, Object> params = (Map<String, Object>) args.getSerializable("paramsMap");
        params.put("qrCode", code);
        params.put("heMaYunAmount", args.getString("heMaYunAmount"));
        // The button stays disabled until onLoadEnd, so repeated scanner input or taps are ignored
        // while the order is posting.
        confirmBtn.setEnabled(false);
        postOrder(getActivity(), params, (SmsHelper.SmsPackage) args.getSerializable("smsPackage"),
                (PrintIntentService.PrintCommander) args.getSerializable("commander"), new Runnable() {
                    @Override
                    public void run() {
                        // The request can end after the dialog is gone; isAdded keeps the view
                        // from being touched then.
                        if (isAdded()) {
                            confirmBtn.setEnabled(true);
                        }
                    }
                });
    }

    /**
     * Saves a paid order, then sends its SMS, prints its receipt, opens the completion page and
     * closes the order form (the activity given, and those listed to close with it).
     */
    public static void postOrder(final Activity activity, final Map<String, Object> params, final SmsHelper.SmsPackage smsPackage,
                                 final PrintIntentService.PrintCommander commander, final Runnable onLoadEnd) {
        ApiClient.goodsOutApi.addOrder(params, new RequestListenerWithCheck(activity) {
            @Override
            public void onCheckedSuccess(String body) {
                try {
                    // optLong gives 0 for a missing or non-numeric orderId, so such a body counts
                    // as a failure and none of the follow-up steps run.
                    if (new JSONObject(body).optLong("orderId") == 0) {
                        ToastUtil.show(context, ToastUtil.ERROR_MESSAGE);
                        return;
                    }
                } catch (JSONException e) {
                    // A body that is not a JSON object shows the parser's message, or the default
                    // text when that message is empty.
                    ToastUtil.show(context, ToastUtil.getErrorMessage(e.getMessage(), context));
                    return;
                }
                // Each optional part is skipped when null: no SMS package means no message, and no
                // commander means no printout.
                if (smsPackage != null) {
                    SMSSendService.start(smsPackage, activity);
                }
                if (commander != null) {
                    PrintIntentService.startPrint(activity, commander);
                }
                // GoodsOutOrderConfig is cleared only after a save that returned an orderId, never
                // on failure.
                GoodsOutOrderConfig.clear();
                EventBus.getDefault().post(new MessageEvent(MessageCollectUtil.UPDATE_GOODSOUT_LIST));
                EventBus.getDefault().post(new MessageEvent(MessageCollectUtil.PRE_SELL_UPDATE));
                GoodsOutOrderCompleteActivity.start(activity);
                try {
                    // The goods parameter is reparsed as a JSON array and checked with 2 when an
                    // SMS package exists, otherwise 1; if goods is not a JSON array, only a stack
                    // trace is printed and the remaining steps still run.
                    RedPacketHelper.checkRedPacket(new JSONArray(params.get("goods").toString()), smsPackage != null ? 2 : 1);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // issuccess tells the caller the order was saved, before this activity finishes
                // and the application's finishActivities runs.
                activity.setResult(Activity.RESULT_OK, new Intent().putExtra("issuccess", true));
                activity.finish();
                DaggerApplication.getInstance().finishActivities();
            }

            @Override
            protected void onLoadEnd() {
                // The caller's Runnable runs after the base class's own onLoadEnd.
                super.onLoadEnd();
                onLoadEnd.run();
            }
        });
    }
}
