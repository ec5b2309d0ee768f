/*
 * Base class for the app's screens, which subclasses extend by overriding its empty hooks and
 * calling its shared helpers. onCreate stores the activity as mContext and context, then calls
 * initStatusBar, setStatusBarColor, loadData, refreshView and onInitData in that order. The
 * loading dialog is created on the first showLoading and reused after that; every show and hide
 * alias leads to showLoading or closeLoading. A permission request keeps its callback and the
 * missing permissions in fields until onRequestPermissionsResult reports the answer. onDestroy
 * cancels pending delayed tasks and dismisses the dialog before the activity goes.
 */
package com.example.kingnew;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.permission.PermissionCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the app's screens: the loading dialog, toasts, the back buttons, the runtime
 * permission request and the window hooks that a screen overrides.
 */
public class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * onRequestPermissionsResult answers only results under this code, so a request that a
     * subclass makes with its own code never reaches the stored callback.
     */
    private static final int PERMISSION_REQUEST_CODE = 0x5a;

    /**
     * Both context fields hold this activity from onCreate on and are null before it; subclass
     * listeners use them as a Context.
     */
    protected Context mContext;
    protected Context context;

    /** Hands the screens their presenters. */
    protected final ActivityComponent activityComponent = new ActivityComponent();

    /**
     * Null until the first showLoading, then kept and reused for the life of the activity.
     */
    private ProgressDialog loadingDialog;
    /**
     * Only one request is pending at a time; a second request before the answer replaces both the
     * callback and the list.
     */
    private PermissionCallback permissionCallback;
    private List<String> requestedPermissions;
    /**
     * Runs runDelayed tasks on the main thread; onDestroy removes whatever is still queued, so a
     * delayed task never runs after destruction.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set first, so the hooks below can already use the context fields.
        mContext = this;
        context = this;
        initStatusBar();
        setStatusBarColor();
        loadData();
        refreshView();
        onInitData();
    }

    @Override
    protected void onDestroy() {
        // Clears the queue before the window goes and dismisses the loading dialog so it does not
        // outlive its activity.
        handler.removeCallbacksAndMessages(null);
        hideLoading();
        super.onDestroy();
    }

    /** Hooks, in the order onCreate calls them, before the screen sets its content. */
    protected void initStatusBar() {
    }

    protected void setStatusBarColor() {
    }

    protected void loadData() {
    }

    protected void refreshView() {
    }

    protected void onInitData() {
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Three layouts name their back button differently; a subclass that overrides onClick and
        // calls super keeps this behaviour.
        if (id == R.id.back_btn || id == R.id.id_btnback || id == R.id.btn_back) {
            goBack();
        }
    }

    public void goBack() {
        // Hidden before finish, while the focused view still has a window token to pass to the
        // input method.
        hideSoftInput();
        finish();
    }

    public Context getContext() {
        return this;
    }

    public void showLoading() {
        // A finishing activity can no longer show a dialog, so nothing is created.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            loadingDialog.setMessage(getString(R.string.loading));
            // Not cancelable, so the user cannot close it; only closeLoading, through hideLoading
            // or one of its aliases, dismisses it.
            loadingDialog.setCancelable(false);
        }
        // Calling this twice in a row still leaves one dialog on screen.
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void hideLoading() {
        closeLoading();
    }

    /** The body of both hideLoading and dismissLoading, so a screen may override either one. */
    private void closeLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public boolean isLoadingShown() {
        return loadingDialog != null && loadingDialog.isShowing();
    }

    public void dismissLoading() {
        closeLoading();
    }

    /**
     * Each of these aliases leads to showLoading or to hideLoading, so they behave alike.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    public void hideLoadingDialog() {
        hideLoading();
    }

    public void dismissLoadingDialog() {
        hideLoading();
    }

    public void showDialog() {
        showLoading();
    }

    public void dismissDialog() {
        hideLoading();
    }

    public void showToast(String message) {
        ToastUtil.show(this, message);
    }

    public void showMessage(String message) {
        showToast(message);
    }

    public void showErrorMessage(String message) {
        ToastUtil.showError(message);
    }

    public void runDelayed(Runnable runnable, long delayMillis) {
        handler.postDelayed(runnable, delayMillis);
    }

    public void hideSoftInput() {
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // With no focused view, or no input method service, nothing is hidden.
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /** Paints the status bar with a colour resource. */
    protected void setStatusBarColor(int colorRes) {
        // Below Lollipop the call has no effect. This overload takes a colour resource, unlike the
        // empty setStatusBarColor() hook.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(this, colorRes));
        }
    }

    protected void applyStatusBarColor(int colorRes) {
        setStatusBarColor(colorRes);
    }

    /** Sizes the window as a centred dialog, 85% of the screen wide. */
    protected void applyDialogMode() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // For example, a 1080-pixel-wide screen gives a window 918 pixels wide.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.85);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
    }

    /** Lays the window over the whole width at the bottom of the screen. */
    protected void applyWindowStyle() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /** Asks for the permissions not yet granted; the callback hears the outcome. */
    public void requestPermissions(String[] permissions, PermissionCallback callback) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // When every permission is already granted, onGranted runs at once and the system is not
        // asked. A null callback is allowed.
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onGranted();
            }
            return;
        }
        permissionCallback = callback;
        requestedPermissions = missing;
        ActivityCompat.requestPermissions(this, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
    }

    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        requestPermissions(permissions, callback);
    }

    public void checkAndRequestPermissions(String[] permissions, PermissionCallback callback) {
        requestPermissions(permissions, callback);
    }

    public void requestRuntimePermissions(String[] permissions, PermissionCallback callback) {
        requestPermissions(permissions, callback);
    }

    public void requestPermission(String[] permissions, PermissionCallback callback) {
        requestPermissions(permissions, callback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Results under another code, or with no pending callback, are left to the superclass.
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallback == null) {
            return;
        }
        PermissionCallback callback = permissionCallback;
        // Cleared before the callback runs, so a callback that starts a new request can install
        // its own callback.
        permissionCallback = null;
        if (grantResults.length == 0) {
            // The request was interrupted: it counts as cancelled.
            callback.onDenied(requestedPermissions);
            return;
        }
        // A permission is denied if its result is missing or not granted. For example, [CAMERA,
        // LOCATION] with [GRANTED, DENIED] gives onDenied([LOCATION]).
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (denied.isEmpty()) {
            callback.onGranted();
        } else {
            callback.onDenied(denied);
        }
    }

    public static class ActivityComponent {
        /**
         * Returns a new presenter on each call; nothing is cached.
         */
        public PresenterCreateNewUser presenterCreateNewUser() {
            return new PresenterCreateNewUser();
        }
    }
}
