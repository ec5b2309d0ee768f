/*
 * Sells identification counts. The user sets a count that starts at 300 and moves in steps of 100.
 * A price query supplies the unit price, and updateSubtotal multiplies the two with BigDecimal
 * into totalPrice. Charging goes either through the presenter's Weixin order flow or, after a
 * password check, through a wallet order request. chargeBtn is disabled while a charge runs and is
 * re-enabled by the callbacks that report its outcome. An EventBus subscription (registered in
 * bindListeners, removed in onDestroy) receives Weixin payment results and asks the presenter to
 * re-query, and that answer comes back through onPayResult.
 */
package com.example.kingnew.idcard.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.presenterimpl.MessageChargePresenter;
import com.example.kingnew.viewinterface.PayResultListener;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.javabean.ScanOrderBean;
import com.example.kingnew.javabean.WalletAmountBean;
import com.example.kingnew.javabean.WalletChargeBean;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.present.PresenterMessageCharge;
import com.example.kingnew.user.MultiStoreLoginChecker;
import com.example.kingnew.util.ClickGuard;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.wechat.MiniProgramLauncher;
import com.google.gson.Gson;
import com.umeng.a.c_2;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;

import zn.text.SimpleTextWatcher;

/**
 * 身份识别充值
 */
public class IdentifyChargeActivity extends BaseActivity implements View.OnClickListener, PayResultListener {
    @Bind(R.id.charge_btn)
    Button chargeBtn;
    @Bind(R.id.wx_cb)
    ImageView wxCb;
    @Bind(R.id.wx_ll)
    LinearLayout wxLl;
    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.tv_reduce)
    TextView tv_reduce;
    @Bind(R.id.tv_release)
    TextView tv_release;
    @Bind(R.id.tv_cishu)
    TextView tv_cishu;
    @Bind(R.id.tv_xiaoji)
    TextView tv_xiaoji;
    @Bind(R.id.tv_history)
    Button tvHistory;
    @Bind(R.id.lishijilu)
    TextView lishijilu;
    @Bind(R.id.vipcishu)
    TextView vipcishu;
    @Bind(R.id.lq_amount_tv)
    TextView lqAmountTv;
    @Bind(R.id.lq_cb)
    ImageView lqCb;
    @Bind(R.id.lq_ll)
    LinearLayout lqLl;
    /**
     * totalPrice is the charge count times the unit price. It stays null until the price query
     * succeeds, so no charge can be started before then.
     */
    private BigDecimal totalPrice;
    /**
     * Holds the last count that updateSubtotal converted; it is only read there.
     */
    private BigDecimal countDecimal;
    /**
     * Stays null until loadVipInfo succeeds; until then updateSubtotal returns early and
     * totalPrice stays null.
     */
    private BigDecimal pricePerTimeDecimal;
    /**
     * Replaced by the parsed wallet order response; the success screen is opened only when that
     * parse gives a non-null bean.
     */
    private WalletChargeBean chargeResult = new WalletChargeBean();
    /**
     * Replaced by the parsed balance response. Each balance comparison first checks for null, so
     * with no bean held the wallet option and wallet charge are not blocked on balance.
     */
    private WalletAmountBean walletAmount = new WalletAmountBean();
    private PresenterMessageCharge presenter;
    /**
     * true sends charge_btn to chargeByWeixin, false sends it to the password dialog and wallet
     * charge; set only by taps on wx_ll and lq_ll.
     */
    private boolean isWxPay = true;
    /**
     * A fraction; multiplied by 100 it gives the free counts per 100 bought, shown in vipcishu.
     */
    private double vipGivePercent;
    /**
     * Allows one extra presenter re-query when a payment reply has code "4"; onPayResult clears it
     * and each new Weixin result event sets it again.
     */
    private boolean canRetryWxPay = true;
    private double pricePerTime;//充值单价
    /**
     * Never drops below 300 (tv_reduce stops there) and has no upper bound.
     */
    private int chargeCount = 300;//识别次数
    /**
     * Taken from the launching intent and forwarded unchanged to both history screens; null if the
     * extra is absent.
     */
    private String remainingCount = "";//剩余次数

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_identify_charge);
        // Views must be bound before bindListeners attaches click listeners to them, and initData
        // must create the presenter before a charge tap can reach chargeByWeixin.
        ButterKnife.bind(this);
        bindListeners();
        initData();
        loadVipInfo();
        // The wallet row is shown and its balance queried only under this flag; otherwise
        // walletAmount keeps its initial bean and the row cannot be tapped.
        if (GlobalData.isDialogEnabled) {
            lqLl.setVisibility(View.VISIBLE);
            loadWalletAmount();
        } else {
            lqLl.setVisibility(View.GONE);
        }

    }

    private void loadVipInfo() {
        // On success it stores the VIP bonus and unit price, sets the note text and refreshes the
        // subtotal. Any other code, a parse error or a network error only shows a message, which
        // leaves totalPrice null and keeps charging blocked.
        ApiClient.idCardScanApi.getOrderParams(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    ScanOrderBean bean = new Gson().fromJson(result, ScanOrderBean.class);
                    if (bean.getCode() == 200) {
                        vipGivePercent = bean.getData().getVipGivePercent();
                        pricePerTime = bean.getData().getPricePreTime();
                        // Building from String.valueOf keeps the decimal digits exact. Example:
                        // 0.05 times 100 gives "5.00", the integer part "5" makes the note read
                        // 送5次; 0.004 gives "0.400", integer part "0", so the note is hidden.
                        BigDecimal bigDecimal = new BigDecimal(String.valueOf(vipGivePercent));
                        BigDecimal bigDecimal1 = new BigDecimal(String.valueOf(100));
                        String s = bigDecimal.multiply(bigDecimal1).toString();
                        if ("0".equals(s.split("\\.")[0])) {
                            vipcishu.setVisibility(View.GONE);
                        } else {
                            vipcishu.setText(" 注：店管家VIP会员每充值100次送" + s.split("\\.")[0] + "次\n" + "购买后的识别次数无使用时间限制");
                        }
                        pricePerTimeDecimal = new BigDecimal(String.valueOf(pricePerTime));
                        // Uses the current chargeCount, which +/- taps may already have changed
                        // before this reply arrived.
                        updateSubtotal(chargeCount);

                    } else {
                        String message = StringUtil.isEmpty(bean.getMessage()) ? ToastUtil.DEFAULT_ERROR_MESSAGE : bean.getMessage();
                        showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage(ToastUtil.DEFAULT_ERROR_MESSAGE);
                }
            }

            @Override
            public void onError(String result) {
                showMessage(ToastUtil.DEFAULT_ERROR_MESSAGE);
            }
        });
    }


    /**
     * 更新小计
     */
    private void updateSubtotal(int count) {
        // Waits for the price query, whose success shows the subtotal for the count then chosen.
        if (pricePerTimeDecimal == null) {
            return;
        }
        // The scale of the product is the sum of the scales. Example: count 300 (scale 0) times
        // price 0.1 (scale 1) gives 30.0, shown as 小计30.0元.
        countDecimal = new BigDecimal(String.valueOf(count));
        totalPrice = countDecimal.multiply(pricePerTimeDecimal);
        tv_xiaoji.setText("小计" + totalPrice + "元");
    }

    /**
     * 查询零钱余额
     */
    private void loadWalletAmount() {
        try {
            Map<String, Object> body = new HashMap<>();
            body.put("groupId", GlobalData.groupId);
            showLoading();
            com.example.kingnew.network.http.ApiClient.request("wallet", "get-wallet-amount", body, new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        // Throws ResponseException for an error response; its message is toasted
                        // by the catch below.
                        ResponseException.check(result, mContext);
                        walletAmount = GsonUtils.fromJsonClass(result, WalletAmountBean.class);
                        if (walletAmount != null) {
                            lqAmountTv.setText("零钱余额 " + walletAmount.getWalletTotal() + " 元");
                        }
                        hideLoading();
                    } catch (ResponseException e) {
                        hideLoading();
                        ToastUtil.showToast(mContext, e.getMessage());
                    } catch (RuntimeException e) {
                        hideLoading();
                        onError(ToastUtil.DEFAULT_ERROR_MESSAGE);
                    }
                }

                @Override
                public void onError(String result) {
                    hideLoading();
                    ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(result, mContext));
                }
            });
        } catch (Exception e) {
            hideLoading();
        }
    }

    private void initData() {
        remainingCount = getIntent().getStringExtra("shengyucishu");
        tv_cishu.setText("" + chargeCount);
        // Registering this activity as the view makes the presenter report through
        // onRequestFailed, onRequestError, onPayResult and onPayError.
        presenter = new MessageChargePresenter(mContext);
        presenter.setView(this);
    }

    private void bindListeners() {
        // Paired with unregister in onDestroy; without that the bus would keep a reference to the
        // finished activity.
        EventBus.getDefault().register(this);
        idBtnback.setOnClickListener(this);
        chargeBtn.setOnClickListener(this);
        tvHistory.setOnClickListener(this);
        lqLl.setOnClickListener(this);
        wxLl.setOnClickListener(this);
        tv_reduce.setOnClickListener(this);
        tv_release.setOnClickListener(this);
        lishijilu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btnback:
                finish();
                break;
            case R.id.charge_btn:
                c_2.c(mContext, "080309");
                // totalPrice is null while the price query is pending or has failed, so neither
                // payment path can run with no amount.
                if (totalPrice == null) {
                    showMessage(ToastUtil.DEFAULT_ERROR_MESSAGE);
                    break;
                }
                if (isWxPay) {
                    chargeByWeixin();
                } else {
                    showPasswordDialog();
                }
                break;
            case R.id.wx_ll:
                // The two radio images are swapped by hand; only isWxPay decides which path
                // charge_btn takes.
                isWxPay = true;
                lqCb.setImageResource(R.drawable.ic_radio_nor);
                wxCb.setImageResource(R.drawable.ic_radio_sel);
                break;
            case R.id.lishijilu:
                //跳转进入历史记录
                Intent historyIntent = new Intent(mContext, IdentifyHistoryActivity.class);
                historyIntent.putExtra("shengyucishu", remainingCount);
                startActivity(historyIntent);
                break;
            case R.id.lq_ll:
                // The wallet is refused only when both balance and total are known and the balance
                // is lower. Example: balance 20.0 with total 30.0 shows 零钱余额不足 and keeps Weixin
                // selected. Raising the count later does not undo a wallet choice; chargeByWallet
                // checks again.
                if (walletAmount != null && totalPrice != null && walletAmount.getWalletTotal() < totalPrice.doubleValue()) {
                    ToastUtil.showToast(mContext, "零钱余额不足");
                } else {
                    isWxPay = false;
                    lqCb.setImageResource(R.drawable.ic_radio_sel);
                    wxCb.setImageResource(R.drawable.ic_radio_nor);
                }
                break;
            case R.id.tv_history:
                //跳转进入充值记录
                Intent chargeHistoryIntent = new Intent(mContext, IdentifyChargeHistoryActivity.class);
                chargeHistoryIntent.putExtra("shengyucishu", remainingCount);
                startActivity(chargeHistoryIntent);
                break;
            case R.id.tv_reduce:
                //充值数量减少
                if (chargeCount > 300) {
                    chargeCount = chargeCount - 100;
                }
                tv_cishu.setText("" + chargeCount);
                updateSubtotal(chargeCount);
                break;
            case R.id.tv_release:
                //充值数量增多
                chargeCount = chargeCount + 100;
                tv_cishu.setText("" + chargeCount);
                updateSubtotal(chargeCount);
                break;
        }
    }

    /**
     * 显示登录密码确认弹框
     */
    private void showPasswordDialog() {
        // The confirm button starts disabled and is enabled only while the password field holds
        // text, so an empty password is never checked.
        final Dialog dialog = new Dialog(mContext, R.style.CustomDialog);
        dialog.setContentView(R.layout.dialog_recharge_layout);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
            }
        });
        dialog.show();
        //初始化控件
        final Button positiveButton = (Button) dialog.findViewById(R.id.positiveButton);
        final Button negativeButton = (Button) dialog.findViewById(R.id.negativeButton);
        positiveButton.setTextColor(getResources().getColor(R.color.the_theme_color_dis));
        positiveButton.setEnabled(false);
        final ClearableEditText et_password = (ClearableEditText) dialog.findViewById(R.id.et_password);
        et_password.requestFocus();
        //密码输入框回调
        et_password.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                if (!TextUtils.isEmpty(editable)) {
                    positiveButton.setTextColor(getResources().getColor(R.color.the_theme_color));
                    positiveButton.setEnabled(true);
                } else {
                    positiveButton.setTextColor(getResources().getColor(R.color.the_theme_color_dis));
                    positiveButton.setEnabled(false);
                }
            }
        });
        //取消按钮回调
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //确定按钮回调
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated fast taps are dropped so that one confirmation starts only one check.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                String password = et_password.getText().toString();
                // The wallet charge starts only when the checker allows the password. chargeBtn is
                // disabled first so a second charge cannot start while the request runs; every
                // exit path of chargeByWallet re-enables it.
                MultiStoreLoginChecker.checkMultiStoreLogin(mContext, password, new MultiStoreLoginChecker.LoginCallback() {
                    @Override
                    public void onLoginAllowed() {
                        chargeBtn.setEnabled(false);
                        chargeByWallet();
                        dialog.dismiss();
                    }

                    @Override
                    public void onLoginDenied() {
                        ToastUtil.showToast(mContext, "登录密码错误");
                    }
                });
            }
        });
    }

    /**
     * 零钱支付充值
     */
    private void chargeByWallet() {
        // Checked again because the count may have grown after the wallet was chosen. Example:
        // balance 25.0 with count raised to 400 at 0.1 (total 40.0) stops here and re-enables the
        // button.
        if (walletAmount != null && walletAmount.getWalletTotal() < totalPrice.doubleValue()) {
            ToastUtil.showToast(mContext, "零钱余额不足");
            chargeBtn.setEnabled(true);
            return;
        }
        try {
            // The amount is sent as a double taken from the BigDecimal total, together with the
            // current count.
            ApiClient.idCardScanApi.addOrderByWallet(GlobalData.groupId, GlobalData.storeId, totalPrice.doubleValue(), chargeCount, new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String result) {
                    try {
                        ResponseException.check(result, mContext);
                        chargeResult = GsonUtils.fromJsonClass(result, WalletChargeBean.class);
                        Log.e("asd", chargeResult.toString());
                        if (chargeResult != null) {
                            // The success screen receives the subtotal and count as strings, and
                            // this screen closes.
                            Intent intent = new Intent(mContext, IdentifyChargeSucceedActivity.class);
                            intent.putExtra("xiaoji", String.valueOf(totalPrice.doubleValue()));
                            intent.putExtra("cishu", String.valueOf(chargeCount));
                            startActivity(intent);
                            finish();
                        }
                        hideLoading();
                    } catch (ResponseException e) {
                        hideLoading();
                        ToastUtil.showToast(mContext, e.getMessage());
                    } catch (RuntimeException e) {
                        hideLoading();
                        onError(ToastUtil.DEFAULT_ERROR_MESSAGE);
                    }
                    // Runs after every parse outcome, including the one that has already called
                    // finish.
                    chargeBtn.setEnabled(true);
                }

                @Override
                public void onError(String result) {
                    hideLoading();
                    chargeBtn.setEnabled(true);
                    ToastUtil.showToast(mContext, ToastUtil.getErrorMessage(result, mContext));
                }
            });
        } catch (Exception e) {
            hideLoading();
            chargeBtn.setEnabled(true);
        }
    }

    /**
     * 微信支付充值
     */
    private void chargeByWeixin() {
        // Installation and version are checked before any order is created, so a missing client
        // never reaches the presenter.
        if (!presenter.isWeixinInstalled()) {
            showMessage("微信未安装");
            return;
        }
        if (!presenter.isWeixinSupport()) {
            showMessage("微信版本不支持");
            return;
        }
        // Results come back asynchronously through the PayResultListener methods below, not
        // through a return value.
        presenter.onAddIdentifyOrder(chargeCount, totalPrice.doubleValue());
    }

    @Override
    public void onRequestError(String message) {
        // Only hides loading; it neither re-enables chargeBtn nor shows a message.
        hideLoading();
    }

    @Override
    public void onRequestFailed(String message) {
        chargeBtn.setEnabled(true);
        showMessage(message);
        hideLoading();
    }

    @Override
    public void onPayResult(String code, String message) {
        // Code "0" means success and closes with RESULT_OK, and code "4" allows one re-query. Any
        // other code, or an empty one, shows the server message, or 支付失败 when that message is
        // empty.
        chargeBtn.setEnabled(true);
        if (!TextUtils.isEmpty(code)) {
            if (code.equals("0")) {
                //支付成功
                showMessage("支付成功");
                c_2.c(mContext, "080310");
                // Returns RESULT_OK with an empty intent so the caller learns the charge
                // succeeded.
                setResult(RESULT_OK, new Intent());
                finish();
            } else if (code.equals("4")) {
                //正在处理
                if (canRetryWxPay) {
                    //避免陷入死循环
                    canRetryWxPay = false;
                    // Any later "4" reply for the same payment now falls through to the message
                    // branch instead of querying again.
                    presenter.onCallBackWxPay();
                } else {
                    if (TextUtils.isEmpty(message)) {
                        showMessage("支付失败");
                    } else {
                        showMessage(message);
                    }
                }
            } else if (TextUtils.isEmpty(message)) {
                showMessage("支付失败");
            } else {
                showMessage(message);
            }
        } else if (TextUtils.isEmpty(message)) {
            showMessage("支付失败");
        } else {
            showMessage(message);
        }
    }

    @Override
    public void onPayError(String message) {
        chargeBtn.setEnabled(true);
        showMessage(message);
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no pay-result event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 监听微信支付回调结果
     */
    @Subscribe
    public void onEventMainThread(final MessageEvent messageEvent) {
        if (MessageCollectUtil.UPDATE_WECHAT_PAY_RESULT.equals(messageEvent.getMsg())) {
            // The result code is read from MiniProgramLauncher rather than from the event, which
            // only signals that a result is ready. 0 asks the presenter to confirm the order, -2
            // is a cancel, and anything else is a failure.
            switch (MiniProgramLauncher.getPayResultCode()) {
                case 0:
                    //支付成功
                    showMessage("支付完成，请稍后");
                    //避免陷入死循环
                    canRetryWxPay = true;
                    // canRetryWxPay is reset first so the confirm request gets one re-query if the
                    // server still reports code "4".
                    presenter.onCallBackWxPay();
                    break;
                case -2:
                    chargeBtn.setEnabled(true);
                    showMessage("取消支付");
                    break;
                default:
                    chargeBtn.setEnabled(true);
                    showMessage("支付失败");
                    break;
            }
        }
    }
}
