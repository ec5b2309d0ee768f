/*
 * Dialog-styled activity that asks the user to add a customer-service WeChat contact. It
 * prefetches a QR code value at startup. The contact button opens a WeChat mini program with that
 * value, and the other button asks the server whether the contact was added and closes only when
 * it was. Outside taps never close the activity, and cancel and back work only when
 * GlobalData.vipState is VipHelper.OPEN. Both network calls first refresh an empty token and then
 * rerun themselves.
 */
package com.example.kingnew.util.dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.wechat.MiniProgramLauncher;
import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.TokenHelper;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;

import org.json.JSONObject;

public class ContactWXKFDialog extends BaseActivity implements View.OnClickListener {

    @Bind(R.id.cancel_btn)
    ImageView cancelBtn;
    @Bind(R.id.cancel_empty)
    View cancelEmpty;
    @Bind(R.id.head_iv)
    ImageView headIv;
    @Bind(R.id.contact_btn)
    Button contactBtn;
    @Bind(R.id.is_contacted_btn)
    Button isContactedBtn;
    @Bind(R.id.content_tv)
    TextView contentTv;

    private int state = 0;
    private int pendingCount = 0;
    /**
     * Empty until a fetch succeeds; the contact button uses the cached value and fetches again
     * only while it is empty.
     */
    private String qrCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setFinishOnTouchOutside(false);//在dialog 外面 不点击关闭dialog
        setContentView(R.layout.dialog_contact_wxkf);
        ButterKnife.bind(this);
        initListeners();
        refreshContent();
    }

    private void initListeners() {
        cancelBtn.setOnClickListener(this);
        contactBtn.setOnClickListener(this);
        isContactedBtn.setOnClickListener(this);
    }

    private void refreshContent() {
        // Only in the OPEN state is the time of this showing stored under lastShowContactWXKFDay
        // and the cancel control shown. In any other state the cancel controls are hidden and back
        // is ignored, so inside this activity only a confirmed contact in addContactWx closes it.
        if (GlobalData.vipState == VipHelper.OPEN) {
            SharedPreferences.Editor editor = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE).edit();
            editor.putLong("lastShowContactWXKFDay", System.currentTimeMillis());
            editor.apply();
            headIv.setImageResource(R.drawable.toast_wx_2);
            contentTv.setText("店管家是一款专门针对农资店开发的进销存管理软件，为了帮助您更好的学习使用，请添加客服微信免费咨询。");
            cancelBtn.setVisibility(View.VISIBLE);
            cancelEmpty.setVisibility(View.VISIBLE);
        } else {
            cancelBtn.setVisibility(View.GONE);
            cancelEmpty.setVisibility(View.GONE);
        }
        // Passing true prefetches without opening the chat, and shows nothing if the returned
        // value is empty.
        fetchQrCode(true);
    }

    @Override
    protected void loadData() {
        applyDialogMode();
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless vipState is OPEN, matching the hidden cancel button.
        if (GlobalData.vipState == VipHelper.OPEN) {
            closeDialog();
        }
    }

    private void closeDialog() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel_btn:
                closeDialog();
                break;

            case R.id.contact_btn:
                // A cached code opens the chat at once; otherwise fetchQrCode(false) fetches it
                // and then opens the chat or reports failure.
                if (!StringUtil.isEmpty(qrCode)) {
                    openWxChat();
                } else {
                    fetchQrCode(false);
                }
                break;

            case R.id.is_contacted_btn:
                addContactWx();
                break;
        }
    }

    private void openWxChat() {
        // qrCode is appended to the path as is, without URL encoding.
        MiniProgramLauncher.openMiniProgram(mContext, "YOUR_MINI_PROGRAM_ID", "workwx/workwx/workwx?qr_code=" + qrCode);
    }

    private void fetchQrCode(final boolean openChat) {
        showLoading();
        // refresh the token first, then retry
        if (TokenHelper.isTokenEmpty()) {
            TokenHelper.refreshToken(new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String s) {
                    fetchQrCode(openChat);
                }

                @Override
                public void onError(String s) {
                    hideLoading();
                    showMessage("获取链接失败");
                }
            });
            return;
        }
        ApiClient.friendApi.getFriendQrcode(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    // Only code 200 counts as success, with the QR value in data. Any other code
                    // shows the server message, or ToastUtil.defaultErrorMsg when that message is
                    // empty.
                    if (object.optInt("code") == 200) {
                        hideLoading();
                        qrCode = object.optString("data");
                        // true is the startup prefetch, which only caches the value; false comes
                        // from the contact button and either opens the chat or reports an empty
                        // value.
                        if (!openChat) {
                            if (StringUtil.isEmpty(qrCode)) {
                                showMessage("获取链接失败");
                            } else {
                                openWxChat();
                            }
                        }
                    } else {
                        hideLoading();
                        String message = StringUtil.isEmpty(object.optString("message")) ? ToastUtil.defaultErrorMsg : object.optString("message");
                        showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showMessage("获取链接失败");
                }
            }

            @Override
            public void onError(String s) {
                hideLoading();
                showMessage("获取链接失败");
            }
        });
    }

    private void addContactWx() {
        showLoading();
        // refresh the token first, then retry
        if (TokenHelper.isTokenEmpty()) {
            TokenHelper.refreshToken(new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String s) {
                    addContactWx();
                }

                @Override
                public void onError(String s) {
                    hideLoading();
                    showMessage("请求失败");
                }
            });
            return;
        }
        ApiClient.friendApi.queryFriendState(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject object = new JSONObject(s);
                    if (object.optInt("code") == 200) {
                        hideLoading();
                        // data true means the contact was added and the dialog closes; false keeps
                        // it open and shows a prompt.
                        if (object.optBoolean("data")) {
                            showMessage("添加成功");
                            closeDialog();
                        } else {
                            showMessage("您未添加客服微信");
                        }
                    } else {
                        hideLoading();
                        String message = StringUtil.isEmpty(object.optString("message")) ? ToastUtil.defaultErrorMsg : object.optString("message");
                        showMessage(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showMessage("请求失败");
                }
            }

            @Override
            public void onError(String s) {
                hideLoading();
                showMessage("请求失败");
            }
        });
    }
}
