/*
 * Collects an invitation for a new store assistant and sends it through PresenterInviteInsider.
 * The form holds name, phone, a verification code, permission checkboxes and a remark. A shared
 * text watcher enables submit only while name, phone and code are all non-empty. Sending a code
 * first rejects the login account's own phone and any phone already in the "assistants" extra. It
 * then starts a countdown that a Handler drives by re-posting MSG_COUNTDOWN to itself every
 * second. onInviteSuccess queues MSG_FINISH to close the screen, and onDestroy drops all pending
 * handler messages.
 */
package com.example.kingnew.user.assistant;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.view.InviteInsiderView;
import com.example.kingnew.javabean.StoreMemberBean;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.present.PresenterInviteInsider;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.timearea.DateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zn.text.SimpleTextWatcher;

/**
 * 邀请店员
 */

public class InvideInsiderActivity extends BaseActivity implements View.OnClickListener, InviteInsiderView {
    @Bind(R.id.back_btn) Button backBtn;
    @Bind(R.id.text_time) TextView textTime;//显示出当前的时间
    @Bind(R.id.insider_name) ClearableEditText insiderName;//输入的店员名字
    @Bind(R.id.insider_phone) ClearableEditText insiderPhone;//输入的店员手机号
    @Bind(R.id.verification_code) ClearableEditText verificationCode;//输入的验证码
    @Bind(R.id.view_own_cb) CheckBox viewOwnCb;
    @Bind(R.id.allow_adjust_stock_rl) RelativeLayout allowAdjustStockRl;
    @Bind(R.id.allow_adjust_stock_cb) CheckBox allowAdjustStockCb;
    @Bind(R.id.adjust_order_time_cb) CheckBox adjustOrderTimeCb;
    @Bind(R.id.serviceAgreement_checked) CheckBox serviceAgreementChecked;//勾选的服务协议的选择状态
    @Bind(R.id.remark_content) EditText remarkContent;//备注的内容
    @Bind(R.id.button_sure_code) Button sureCodeBtn;//（发送）确认码按钮
    @Bind(R.id.button_submit) Button submitBtn;//提交的按钮
    @Bind(R.id.button_permission_detail) Button permissionDetailBtn;
    @Bind(R.id.stock_adjust_hint) TextView stockAdjustHint;
    private PresenterInviteInsider presenter;
    /**
     * Created in initData during onCreate. Both the code button path and onInviteSuccess send
     * messages through it, so it must exist before any click.
     */
    private static Handler handler;
    private List<StoreMemberBean> storeMembers;
    /**
     * Goes down by one per MSG_COUNTDOWN message and is reset to 60 once it reaches 0.
     */
    private int countdownSeconds = 60;//重新发送验证码的倒计时秒数
    private static final int MSG_COUNTDOWN = 1;//通知计时和重新发送验证码的标志
    private static final int MSG_FINISH = 2;//结束界面标志

    /**
     * All three required fields share this watcher, so any edit re-checks all three and the submit
     * button follows the latest state.
     */
    private SimpleTextWatcher textWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            super.afterTextChanged(editable);

            if (!TextUtils.isEmpty(insiderPhone.getText().toString()) && !TextUtils.isEmpty(insiderName.getText().toString())
                    && !TextUtils.isEmpty(verificationCode.getText().toString())){
                submitBtn.setEnabled(true);
            }else {
                submitBtn.setEnabled(false);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = PresenterFactory.presenterInviteInsider();
        presenter.setView(this);
        setContentView(R.layout.activity_invide_insider);
        ButterKnife.bind(this);
        // initListeners needs the views bound just above; initData creates the handler that the
        // code and submit paths rely on.
        initListeners();
        initData();
    }


    @OnClick({R.id.back_btn,R.id.allow_adjust_stock_rl,R.id.button_sure_code,R.id.button_submit,
            R.id.button_permission_detail})
    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id){
            case R.id.back_btn://返回按钮
                goBack();
                break;
            case R.id.allow_adjust_stock_rl://允许修改商品库存
                // A tap anywhere on the row flips the checkbox, so the whole row works as the
                // toggle.
                allowAdjustStockCb.setChecked(!allowAdjustStockCb.isChecked());
                break;
            case R.id.button_sure_code://（发送）确认码按钮
                sendVerificationCode();
                break;
            case R.id.button_submit://提交邀请店员的提交按钮
                submitInvite();
                break;
            case R.id.button_permission_detail://店员权限详情
                openPermissionDetail();
                break;
        }
    }


    @Override
    public void onInviteSuccess() {
        showToast("邀请成功");
        // Finishing is queued through the handler instead of called directly, so it runs on a
        // later loop pass on the handler's thread, after the toast call.
        handler.sendEmptyMessage(MSG_FINISH);
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The list InsiderManager sent; it is used only to reject phones that already belong to a
        // member.
        storeMembers = (List<StoreMemberBean>) getIntent().getSerializableExtra("assistants");
        textTime.setText(DateUtil.format(System.currentTimeMillis(),"yyyy-MM-dd HH:mm"));
        // The no-argument Handler binds to the looper of the thread running onCreate, so every
        // message below is handled on that thread.
        handler = new Handler(){
            @SuppressLint("SetTextI18n")
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what){
                    case MSG_COUNTDOWN:
                        // Starting from 60, each message lowers the count and re-posts itself
                        // after 1000 ms. The first shows "重新发送59" and the 60th shows "重新发送0". The
                        // 61st, about 60 s after sending, finds 0, re-enables the button and
                        // resets the count.
                        if (countdownSeconds > 0){
                            countdownSeconds --;
                            sureCodeBtn.setEnabled(false);
                            sureCodeBtn.setText("重新发送"+countdownSeconds);
                            // Re-posting keeps the countdown going without a separate timer;
                            // onDestroy removes the pending message.
                            handler.sendEmptyMessageDelayed(MSG_COUNTDOWN,1000);
                        }else {
                            sureCodeBtn.setEnabled(true);
                            sureCodeBtn.setText("发送确认码");
                            countdownSeconds = 60;
                        }
                        break;
                    case MSG_FINISH:
                        finish();
                        break;

                }
            }
        };
    }

    /**
     * 初始化监听事件
     */
    private void initListeners(){
        insiderName.addTextChangedListener(textWatcher);
        insiderPhone.addTextChangedListener(textWatcher);
        verificationCode.addTextChangedListener(textWatcher);
    }


    /**
     * 发送验证码
     */
    private void sendVerificationCode(){
        String phone = insiderPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast("店员手机号不能为空");
            return;
        }
        // A phone equal to GlobalData.loginAccount is refused with the invite_insider message.
        if (phone.equals(GlobalData.loginAccount)){
            showToast(getResources().getString(R.string.invite_insider));
            return;
        }
        // Compares the phone with each member's screenName, the same field that submitInvite fills
        // with the phone.
        if (!CollectionUtil.isEmptyCollection(storeMembers)){
            for (StoreMemberBean bean : storeMembers){
                if (phone.equals(bean.getScreenName())){
                    ToastUtil.show(getContext(),"该账号已是您的店员，请勿重复邀请");
                    return;
                }

            }

        }
        // The toast and the countdown both start here without waiting for the presenter's request
        // to finish.
        ToastUtil.show(this,"验证码已发送");
        presenter.onRequestVerificationCode(phone);
        handler.sendEmptyMessage(MSG_COUNTDOWN);
    }

    /**
     * 提交邀请
     */
    private void submitInvite(){
        String remarkStr = remarkContent.getText().toString();
        String insiderNameStr = insiderName.getText().toString();
        String insiderPhoneStr = insiderPhone.getText().toString();
        String verificationCodeStr = verificationCode.getText().toString();
        // A checked viewOwn box sends "0" and an unchecked one sends "1".
        String viewOwnStr = viewOwnCb.isChecked() ? "0" : "1";
        // These keys form the request that addInviteInsider receives; the phone is sent as
        // screenName.
        Map<String,Object> map = new HashMap<>();
        map.put("companyId", GlobalData.companyId);
        map.put("appId", GlobalData.userName);
        map.put("storeId", GlobalData.storeId);
        map.put("screenName",insiderPhoneStr);
        map.put("name",insiderNameStr);
        map.put("status","0");
        map.put("userRole", "assistant");
        map.put("viewOwn",viewOwnStr);
        map.put("verifyCode",verificationCodeStr);
        map.put("comments",remarkStr);
        // Each permission flag is 1 when its box is checked and 0 otherwise. Both go into one JSON
        // object, which is the only element of the "permissions" array.
        int isUpdateStock = allowAdjustStockCb.isChecked() ? 1 : 0;
        int isEditorOrderTime = adjustOrderTimeCb.isChecked() ? 1 : 0;
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        // If put throws, the error is printed and the request is still sent with whatever the
        // array holds.
        try {
            jsonObject.put("isAdjustRepertory",isUpdateStock);
            jsonObject.put("changeOrderTimeEnable",isEditorOrderTime);
            array.put(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        map.put("permissions",array);
        // Sent as the literal text of an empty JSON object, not as a JSON value.
        map.put("serviceContext","{}");
        presenter.addInviteInsider(map);
    }

    /**
     * 打开权限详情
     */
    private void openPermissionDetail(){
        startActivity(new Intent(this,PermissionDetailActivity.class));
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending message and callback, which stops the countdown and
        // any queued finish once the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }



}
