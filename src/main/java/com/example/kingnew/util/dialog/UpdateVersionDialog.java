/*
 * Offers the version that loadNewVersion stored in GlobalData.updateVersionInfo: its name in the
 * title, its description below, and an update button that opens the download address through an
 * ACTION_VIEW intent. loadNewVersion is static and has to succeed before this activity starts,
 * since onCreate closes at once when the field is null. Both buttons finish the activity, the
 * update button after starting the intent.
 */
package com.example.kingnew.util.dialog;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.UpdateVersionBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The new-version prompt: the version that the server offers, and a button that downloads it.
 * It shows the version already known (GlobalData.updateVersionInfo, which loadNewVersion fills);
 * with none it closes at once. Its starters open it only when a version is known.
 */
public class UpdateVersionDialog extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_version);
        findViewById(R.id.update_btn).setOnClickListener(this);
        findViewById(R.id.update_cancel_btn).setOnClickListener(this);
        // The button listeners are set before this check; with no version the activity finishes
        // before showVersion, which reads the field.
        if (GlobalData.updateVersionInfo == null) {
            finish();
            return;
        }
        showVersion();
    }

    @Override
    protected void loadData() {
        applyDialogMode();
    }

    /** Asks the server for a version newer than this build into GlobalData.updateVersionInfo. */
    public static void loadNewVersion(final CommonOkhttpReqListener listener) {
        Map<String, Object> params = new HashMap<>();
        params.put("versionCode", Constants.VERSION_CODE);
        ApiClient.requestForPlatform("version", "get-new-version", "dian", "Android", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    ResponseException.checkResponse(body);
                    // Only a reply that passes checkResponse replaces the shared field; on an
                    // error reply any earlier value stays and the caller's onError gets the
                    // message.
                    GlobalData.updateVersionInfo = GsonUtils.fromJsonClass(body, UpdateVersionBean.class);
                    // The caller receives the raw reply after the field is set, so it can read
                    // GlobalData.updateVersionInfo right away.
                    listener.onSuccess(body);
                } catch (ResponseException e) {
                    listener.onError(e.getMessage());
                }
            }

            @Override
            public void onError(String msg) {
                listener.onError(msg);
            }
        });
    }

    private void showVersion() {
        UpdateVersionBean version = GlobalData.updateVersionInfo;
        ((TextView) findViewById(R.id.update_title_tv)).setText(getString(R.string.update_title, version.getVersionName()));
        ((TextView) findViewById(R.id.update_content_tv)).setText(version.getDescription());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.update_btn) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GlobalData.updateVersionInfo.getDownloadUrl())));
        }
        finish();
    }
}
