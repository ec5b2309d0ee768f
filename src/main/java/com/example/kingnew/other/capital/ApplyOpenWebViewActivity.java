/*
 * Shows a web page in an X5WebView, loaded from the url passed to launch, and serves the page's
 * file-upload requests. When the page opens a file chooser, the callback is kept and handed to
 * FileChooser. The native photo sheet offers camera, gallery or cancel, each behind a permission
 * request. Camera and gallery both return under REQUEST_PICK_IMAGE, and the chosen Uri goes to
 * FileChooser. JavaScript alerts appear as a CommonDialog with a single button. The back key walks
 * the page history before finishing, and the WebView's timers pause and resume with the activity.
 */
package com.example.kingnew.other.capital;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myview.X5WebView;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.FileChooser;
import com.example.kingnew.util.NetworkUtil;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.dialog.CommonDialog;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.util.List;

/**
 * 申请开通webView页
 */
public class ApplyOpenWebViewActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.details_web_view)
    X5WebView detailsWebView;
    @Bind(R.id.btn_back)
    Button btnBack;

    private ValueCallback<Uri> uploadCallback;
    /**
     * This is the page's pending chooser callback. onShowFileChooser sets it, and
     * cancelFileChooser clears it, as does a successful pick.
     */
    private ValueCallback<Uri[]> filePathCallbacks;
    /**
     * The camera and the gallery share this request code, so onActivityResult tells them apart by
     * whether the result carries data.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    @Bind(R.id.phototitle)
    LinearLayout selectPhotoPop; // 选择照片

    private FileChooser fileChooserHelper;
    private String url = "";
    /**
     * startCamera sets this before launching the camera. onActivityResult reads it when the camera
     * returns without data.
     */
    private Uri cameraImageUri;
    /**
     * The dialog is created on the first alert and reused for later alerts.
     */
    private CommonDialog jsDialog;

    /**
     * The url extra is the only input; initData reads it back.
     */
    public static void launch(String url, Context context) {
        Intent intent = new Intent(context, ApplyOpenWebViewActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_apply_open_webview);
        ButterKnife.bind(this);
        initData();
        initListeners();
    }

    @SuppressLint("SetTextI18n")
    private void initData() {
        url = getIntent().getStringExtra("url");
        Log.i("devlog", "init: url = " + url);
        initWebSettings();
        fileChooserHelper = new FileChooser(this);
        // The audio permissions are requested when the activity opens. Granting them does nothing
        // further, and denial only shows a toast.
        checkAndRequestPermissions(new String[]{"android.permission.RECORD_AUDIO", "android.permission.MODIFY_AUDIO_SETTINGS"},
            new PermissionCallback() {
                @Override
                public void onGranted() {
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    ToastUtil.show(context, "录音权限被拒绝");
                }
            });
    }

    private void initListeners() {
        btnBack.setOnClickListener(this);
    }

    /**
     * These four ids are bound by ButterKnife. btn_back reaches this same method through
     * initListeners. Cancel and a tap on the sheet's title area both dismiss the sheet and cancel
     * the pending chooser.
     */
    @OnClick({R.id.cancel_btn, R.id.phototitle, R.id.take_photo, R.id.select_photo})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.take_photo: //拍照
                requestCameraPermission();
                break;
            case R.id.select_photo:// 点击选择照片
                requestPickPhotoPermission();
                break;
            case R.id.cancel_btn:
            case R.id.phototitle:  //取消选择
                cancelFileChooser();
                break;
            default:

        }

    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSettings() {
        detailsWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSetting = detailsWebView.getSettings();
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setJavaScriptEnabled(true);
        //调试版本开启webview的调试模式
        WebView.setWebContentsDebuggingEnabled(
            (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Without a network the page is never loaded, and the user sees only the toast. The chrome
        // client below is still installed.
        if (!NetworkUtil.isNetworkAvailable(context)) {
            ToastUtil.show(context, "网络异常");
        } else {
            loadDetailsPage();
        }
        initWebChromeClient();
    }

    private void initWebChromeClient() {
        detailsWebView.setWebChromeClient(new WebChromeClient() {


            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The callback is kept so that a cancel can answer it. Returning true tells the
                // WebView that the app will answer the request.
                filePathCallbacks = filePathCallback;
                fileChooserHelper.onShowFileChooser(webView, filePathCallback, fileChooserParams);
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }


            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                if (jsDialog == null) {
                    jsDialog = CommonDialog.newInstance();
                    // Only the OK button is shown. It confirms the JsResult, which lets the page's
                    // alert() call return.
                    jsDialog.hideLeftButton();
                }
                jsDialog.setContent(message);
                jsDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                    @Override
                    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                        result.confirm();
                    }

                    @Override
                    public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                    }
                });
                DialogUtil.showDialogFragment(getSupportFragmentManager(), jsDialog, CommonDialog.TAG);

                // Returning true means the app handles the alert, and the WebView shows no dialog
                // of its own.
                return true;
            }

        });
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //如果返回键按下,webView页面可以返回
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the previous page while history exists; otherwise it closes the
            // activity. Either way the key is consumed.
            if (detailsWebView.canGoBack()) {
                detailsWebView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        detailsWebView.destroy();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // pauseTimers affects the WebView's JavaScript timers process-wide, so it is undone in
        // onResume.
        detailsWebView.pauseTimers();
        super.onPause();
    }

    @Override
    public void onResume() {
        detailsWebView.resumeTimers();
        super.onResume();
    }

    private void loadDetailsPage() {
        detailsWebView.loadUrl(url);
        detailsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded in this same WebView rather than handed to another app.
                view.loadUrl(url);
                return true;
            }
        });
    }

    private void showPhotoPop() {
        selectPhotoPop.setVisibility(View.VISIBLE);
    }

    //请求选择照片权限
    private void requestPickPhotoPermission() {

        // The gallery pick asks for the same camera and storage permissions as taking a photo.
        checkAndRequestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
            new PermissionCallback() {
                @Override
                public void onGranted() {
                    startPickPhotoIntent();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    showToast("权限被拒绝");
                }
            });
    }

    //点击选择照片
    private void startPickPhotoIntent() {
        Intent photoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(photoIntent, REQUEST_PICK_IMAGE);
        // The sheet is hidden right after the picker starts, so it is not visible when the user
        // returns.
        selectPhotoPop.setVisibility(View.GONE);
    }

    //取消选择
    private void cancelFileChooser() {
        if (selectPhotoPop != null) {
            selectPhotoPop.setVisibility(View.GONE);
        }
        if (null != filePathCallbacks) {
            // Passing null tells the page that no file was chosen. The field is then cleared so
            // the same callback is not answered twice.
            filePathCallbacks.onReceiveValue(null);
        }
        filePathCallbacks = null;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from both the camera and the gallery pick arrive under REQUEST_PICK_IMAGE: the
        // gallery returns the photo as the result's data, the camera wrote it to cameraImageUri.
        // The page's pending chooser gets that photo; other results are handed to FileChooser.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK) {
            fileChooserHelper.onFileChosen(new Uri[]{data != null && data.getData() != null ? data.getData() : cameraImageUri});
            filePathCallbacks = null;
            return;
        }
        // A cancelled camera or gallery result also lands here, because resultCode is not
        // RESULT_OK even though the request code matches.
        fileChooserHelper.onActivityResult(requestCode, resultCode, data);

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {
        fileChooserHelper.onActivityResult(requestCode, resultCode, data);
    }


    //请求相机权限
    private void requestCameraPermission() {
        checkAndRequestPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"},
            new PermissionCallback() {

                @Override
                public void onGranted() {
                    startCamera();
                }

                @Override
                public void onDenied(List<String> deniedPermissions) {
                    // 权限被拒绝
                    ToastUtil.show(context, "权限被拒绝");

                }
            });
    }

    //打开相机
    private void startCamera() {
        // The photo goes to a new file named "IMG_<millis>.jpg" in the external storage root, and
        // any old file with that name is removed first.
        File outputImage = new File(Environment.getExternalStorageDirectory(), "IMG_" + System.currentTimeMillis() + ".jpg");

        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();

        } catch (Exception e) {
            // A failure here only shows a toast; the camera is still launched with the same output
            // file.
            ToastUtil.show(context, "摄像头初始化失败");
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cameraImageUri = FileProvider.getUriForFile(context, "com.example.kingnew.fileprovider", outputImage);
        } else {
            cameraImageUri = Uri.fromFile(outputImage);
        }

        //启动相机程序
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //Android 7.0及以上版本
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);

        // The camera reuses REQUEST_PICK_IMAGE, so its result goes through the same branch in
        // onActivityResult as a gallery pick.
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
        selectPhotoPop.setVisibility(View.GONE);

    }

}
