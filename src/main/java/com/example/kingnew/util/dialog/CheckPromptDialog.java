/*
 * Runs as a dialog-styled activity with two mutually exclusive choices: turn on the monthly
 * automatic reconciliation SMS, or mute this prompt for the current month by storing the year and
 * month for each user. The confirm button either stores the mute choice and closes, or enables
 * auto-send. To enable auto-send it needs a signature: it uses GlobalData.smsSign if one is
 * stored, and otherwise collects a Chinese-character signature through a nested sign dialog and
 * checks it in validateSign before requestEnableAutoSend calls the API. Cancel, plain confirm and
 * a successful enable all finish through onBackPressed, which saves the mute box and returns
 * RESULT_OK with an isConfirm extra.
 */
package com.example.kingnew.util.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.model.Constants;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.TextValidator;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

import zn.text.SimpleTextWatcher;

public class CheckPromptDialog extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.check_dialog_cancel)
    ImageView checkDialogCancel;
    @Bind(R.id.dialog_auto_send_msg_cb)
    CheckBox dialogAutoSendMsgCb;
    @Bind(R.id.rule_tv)
    TextView ruleTv;
    @Bind(R.id.check_dialog_box)
    CheckBox checkDialogBox;
    @Bind(R.id.confirm_btn)
    Button confirmBtn;

    /**
     * Becomes true only on the confirm path with auto-send unchecked; cancel and the successful
     * auto-send path both return it as false.
     */
    private boolean isConfirm = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(true);//在dialog 外面 点击关闭dialog
        setContentView(R.layout.check_prompt_dialog);
        ButterKnife.bind(this);
        // initRuleText and initListeners use the bound views, so they must run after
        // ButterKnife.bind.
        initRuleText();
        initListeners();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.check_dialog_cancel:
                onBackPressed();
                break;

            case R.id.confirm_btn:
                //上传每月短信发送实名协议状态
                if (dialogAutoSendMsgCb.isChecked()) {
                    if (!StringUtil.isEmpty(GlobalData.smsSign)) {
                        requestEnableAutoSend(GlobalData.smsSign, null);
                    } else {
                        showSignDialog();
                    }
                } else {
                    // saveCheckState runs here and again inside onBackPressed; writing the same
                    // values twice changes nothing.
                    saveCheckState();
                    isConfirm = true;
                    onBackPressed();
                }

                break;

        }

    }

    @Override
    public void onBackPressed() {
        // Saves the mute box on every close through this method, including cancel, so a checked
        // box takes effect even without pressing confirm.
        saveCheckState();
        Intent intentResult = new Intent();
        intentResult.putExtra("isConfirm", isConfirm);
        setResult(RESULT_OK, intentResult);
        finish();
        overridePendingTransition(0, 0);//去掉推出动画效果
    }

    @Override
    protected void loadData() {
        applyDialogMode();
    }

    private void initRuleText() {
        // The clickable span starts at the length of the fixed prefix and runs to the end, so only
        // the bracketed agreement title acts as a link. If the prefix changes here, the length
        // used in setSpan must change with it.
        String ruleText = "勾选即代表同意" + "《每月初自动发送对账短信协议》";
        SpannableString spannableString = new SpannableString(ruleText);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(mContext, WebViewActivity.class);
                intent.putExtra("url", getString(R.string.url_auto_send_msg_rule));
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Draws the link in the theme color and removes the default underline.
                ds.setColor(getResources().getColor(R.color.the_theme_color));
                ds.setUnderlineText(false);
            }
        }, "勾选即代表同意".length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ruleTv.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpan gets no taps; the transparent highlight
        // stops the pressed span from being tinted.
        ruleTv.setMovementMethod(LinkMovementMethod.getInstance());
        ruleTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void initListeners() {
        checkDialogCancel.setOnClickListener(this);
        confirmBtn.setOnClickListener(this);

        dialogAutoSendMsgCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking auto-send clears the mute box. Checking the mute box clears auto-send
                // in the listener below, which re-enters this listener with false and so hides the
                // rule text and resets the button label.
                if (isChecked) {
                    checkDialogBox.setChecked(false);
                }
                if (isChecked) {
                    // The agreement text and the 确定 label show only while auto-send is chosen;
                    // otherwise the button reads 一键对账.
                    ruleTv.setVisibility(View.VISIBLE);
                    confirmBtn.setText("确定");
                } else {
                    ruleTv.setVisibility(View.GONE);
                    confirmBtn.setText("一键对账");
                }
            }
        });


        checkDialogBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    dialogAutoSendMsgCb.setChecked(false);
                }
            }
        });
    }


    /**
     * isNoPromptThisMonth follows the box on every call, including false. Year and month are written
     * only when the box is checked, under keys prefixed by userId, so unchecking leaves an earlier
     * month stored.
     */
    private void saveCheckState() {
        GlobalData.isNoPromptThisMonth = checkDialogBox.isChecked();
        if (checkDialogBox.isChecked()) {
            SharedPreferences.Editor editor = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE).edit();
            long currentTime = System.currentTimeMillis();
            // Year and month come from the same timestamp, so the two values can't fall on
            // opposite sides of a month boundary.
            String year = TimeFormatter.yearFormat.format(currentTime);
            String month = TimeFormatter.monthFormat.format(currentTime);
            editor.putString(GlobalData.userId + "year", year);
            editor.putString(GlobalData.userId + "month", month);
            editor.apply();
        }
    }


    /**
     * Sends 1 to enable monthly sending. On success the signature becomes GlobalData.smsSign, so later
     * confirms skip the sign dialog. dialog is null when called straight from the confirm button.
     */
    private void requestEnableAutoSend(final String sign, final Dialog dialog) {
        // Only onCheckedSuccess is overridden here; other outcomes are left to
        // RequestListenerWithCheck.
        ApiClient.organizationApi.updateDebtSmsPerMonth(1, sign, new RequestListenerWithCheck(mContext) {
            @Override
            public void onCheckedSuccess(String message) {
                GlobalData.debtSmsPerMonth = 1;
                GlobalData.smsSign = sign;
                ToastUtil.showShort("已开启");
                // The sign dialog is dismissed before the activity finishes, so its window does
                // not outlive the activity.
                if (dialog != null) {
                    dialog.dismiss();
                }
                onBackPressed();
            }
        });
    }

    private void showSignDialog() {
        // The layout given to setView is replaced after show() by dialog_sign_layout2 on the
        // window, so every view below is looked up in that second layout.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext, R.style.CustomDialog).create();
        View view = ((LayoutInflater) mContext
                .getSystemService(LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_sign_layout, null);
        alertDialog.setView(view);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setContentView(R.layout.dialog_sign_layout2);
            WindowManager.LayoutParams params = window.getAttributes();

            // The width comes from a dimension resource converted to pixels; the height wraps the
            // content.
            int width = (int) mContext.getResources().getDimension(R.dimen.common_dialog_width);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            params.width = width;
            window.setAttributes(params);

            final Button confirmBtnDialog = (Button) alertDialog.findViewById(R.id.dialog_confirm_btn);
            Button cancelBtnDialog = (Button) alertDialog.findViewById(R.id.dialog_cancel_btn);
            final ClearableEditText signEt = (ClearableEditText) alertDialog.findViewById(R.id.sign_et);

            // Prefills any stored signature. On this path the field is normally empty, because
            // confirm opens this dialog only when GlobalData.smsSign is empty.
            signEt.setText(GlobalData.smsSign);
            signEt.addTextChangedListener(new SimpleTextWatcher() {
                @Override
                public void afterTextChanged(Editable s) {
                    String name = signEt.getText().toString();
                    // Confirm is enabled only while some text is present. The watcher fires only
                    // on changes, so the button's starting state comes from the layout.
                    if (!TextUtils.isEmpty(name)) {
                        confirmBtnDialog.setEnabled(true);
                    } else {
                        confirmBtnDialog.setEnabled(false);
                    }
                }
            });

            confirmBtnDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String sign = signEt.getText().toString();
                    // validateSign returns early on any rejection, leaving the dialog open so the
                    // user can correct the text.
                    validateSign(sign, alertDialog);
                }
            });
            cancelBtnDialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                }
            });
        }
    }

    private void validateSign(final String sign, final Dialog dialog) {
        // Lengths are counted in chars. A 3-character entry fails this check and a 9-character
        // entry fails the next one, while 4 to 8 characters go on to the Chinese-only check.
        if (sign.length() < 4) {
            ToastUtil.showShort("签名不能少于4个字");
            return;
        }
        if (sign.length() > 8) {
            ToastUtil.showShort("签名不能多于8个字");
            return;
        }
        if (!TextValidator.isAllChinese(sign)) {
            ToastUtil.showInContext(mContext, "签名处只可输入汉字");
            return;
        }
        requestEnableAutoSend(sign, dialog);
    }
}
