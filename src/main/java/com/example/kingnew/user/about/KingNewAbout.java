/*
 * About screen showing the version text, an update entry, a function introduction, the user
 * agreement and a contact row. onCreate binds the views, then updateVersionInfo picks which rows
 * appear from Constants.APP_IS_DIAN and enables the update row only when
 * AppVersionUtils.hasNewVersion reports one. Clicks arrive through the generated binder at onClick
 * and are routed by view id. The call path goes from permission request, to confirm dialog, to
 * dialCustomerService. The update row opens UpdateVersionDialog.
 */
package com.example.kingnew.user.about;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.model.Constants;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.AppVersionUtils;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.UpdateVersionDialog;
import com.example.kingnew.util.DialogUtil;

import java.util.List;

/**
 * 功能：关于页面，显示版本信息、升级信息、功能介绍、用户协议、联系我们
 */
public class KingNewAbout extends BaseActivity {

    @Bind(R.id.version_code_tv)
    TextView versionCodeTv;
    @Bind(R.id.introduced_function_ll)
    LinearLayout introducedFunctionLl;
    @Bind(R.id.introduced_function_view)
    View introducedFunctionView;
    @Bind(R.id.user_protocol_ll)
    LinearLayout userProtocolLl;
    @Bind(R.id.call_tv)
    TextView callTv;
    @Bind(R.id.call_ll)
    LinearLayout callLl;
    @Bind(R.id.call_view)
    View callView;
    @Bind(R.id.update_tip_tv)
    TextView updateTipTv;
    @Bind(R.id.update_version_ll)
    LinearLayout updateVersionLl;

    /**
     * Created on the first permission grant and reused for later taps, so its content and listener
     * are set only once.
     */
    private CommonDialog callDialog;

    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kingnewabout);
        ButterKnife.bind(this);
        //设置版本信息
        updateVersionInfo();
    }

    @OnClick({R.id.back_btn, R.id.user_protocol_ll, R.id.call_tv, R.id.introduced_function_ll, R.id.update_version_ll})
    @Override
    public void onClick(View v) {
        // The base class handler runs first, before the switch on this activity's own ids.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.user_protocol_ll:
                //用户协议
                Intent intent = new Intent(mContext, WebViewActivity.class);
                // The agreement address and page title both come from string resources and are
                // passed as the "url" and "title" extras.
                intent.putExtra("url", getString(R.string.url_usercontract_store));
                intent.putExtra("title", getString(R.string.title_usercontract_store));
                mContext.startActivity(intent);
                break;
            case R.id.call_tv:
                //拨打电话
                requestCallPermission();
                break;
            case R.id.introduced_function_ll:
                //功能介绍
                startActivity(new Intent(mContext, IntroducedFunction.class));
                break;
            case R.id.update_version_ll:
                //去更新
                openUpdateDialog();
                break;
        }
    }

    /**
     * 设置版本信息
     */
    private void updateVersionInfo() {
        //设置版本信息
        if (Constants.APP_IS_DIAN) {
            // When APP_IS_DIAN is true, the version text gets one name prefix, and the
            // introduction and call rows show together with their divider views. Otherwise a
            // different prefix is used and all four views are GONE, so they take no space.
            versionCodeTv.setText("店管家 " + AppVersionUtils.getVersionName(mContext));
            introducedFunctionLl.setVisibility(View.VISIBLE);
            introducedFunctionView.setVisibility(View.VISIBLE);
            callLl.setVisibility(View.VISIBLE);
            callView.setVisibility(View.VISIBLE);
        } else {
            versionCodeTv.setText("农大师 " + AppVersionUtils.getVersionName(mContext));
            introducedFunctionLl.setVisibility(View.GONE);
            introducedFunctionView.setVisibility(View.GONE);
            callLl.setVisibility(View.GONE);
            callView.setVisibility(View.GONE);
        }

        // When no new version is known, the update row is disabled so taps on it do nothing, and
        // the tip text shows which case applies.
        if (AppVersionUtils.hasNewVersion(mContext)) {
            updateVersionLl.setEnabled(true);
            updateTipTv.setText("去更新");
        } else {
            updateVersionLl.setEnabled(false);
            updateTipTv.setText("当前已是最新版本");
        }
    }

    /**
     * 申请拨号权限后弹出拨号确认框
     */
    private void requestCallPermission() {
        String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
        requestPermissions(permissions, new PermissionCallback() {
            @Override
            public void onGranted() {
                // The null check keeps a single dialog instance across repeated taps on the
                // number.
                if (callDialog == null) {
                    callDialog = new CommonDialog();
                    callDialog.setContent("拨打400-000-0000");
                    callDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                        @Override
                        public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                            dialCustomerService();
                        }

                        @Override
                        public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                        }
                    });
                }
                // The cast requires mContext to be a FragmentActivity; the support FragmentManager
                // it yields shows the dialog under CommonDialog.TAG.
                DialogUtil.showDialogFragment(((FragmentActivity) mContext).getSupportFragmentManager(),
                        callDialog, CommonDialog.TAG);
            }

            @Override
            public void onDenied(List<String> deniedPermissions) {
                // On refusal only a toast appears; no dialog is shown and nothing is dialed.
                ToastUtil.show(mContext, "权限被拒绝");
            }
        });

    }

    /**
     * 拨打客服电话
     */
    private void dialCustomerService() {
        // The number dialed is taken from callTv's current text, not from the dialog content. For
        // example, text X gives the uri "tel:X".
        Uri uri = Uri.parse("tel:" + callTv.getText().toString());
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        // ACTION_CALL needs CALL_PHONE at the moment of the call. If the permission has been
        // withdrawn since the grant, the method returns without dialing.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivity(intent);
    }

    private void openUpdateDialog() {
        //直接弹出新版本提示对话框。
        Intent intent = new Intent(mContext, UpdateVersionDialog.class);
        // The extra "isDownDirectly" is set to true on the intent that opens the update dialog.
        intent.putExtra("isDownDirectly", true);
        startActivity(intent);
    }

}
