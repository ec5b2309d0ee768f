/*
 * Shows one of three web pages in a WebView, chosen by the int extra "form": 1 is withdrawal
 * notes, 2 is usage help, and anything else is user feedback. onCreate reads the extra, then
 * setupWebView enables JavaScript and wide-viewport fitting and calls loadFeedbackPage only when
 * the network is up; otherwise a toast appears and no page loads. The back key walks back through
 * web history before closing. WebView timers follow onPause and onResume, and the WebView is
 * destroyed in onDestroy.
 */
package com.example.kingnew.user.about;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.NetworkUtil;

/**
 * 功能：用户反馈界面，提现说明界面，使用帮助界面。
 */
public class UserFeedbackActivity extends BaseActivity {
    private WebView webView;
    @Bind(R.id.title_name)
    TextView titleName;
    private String url = "";
    /**
     * Stays 0 unless the intent carries "form"; it must be set before setupWebView, which leads to
     * loadFeedbackPage reading it.
     */
    private int formType = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        ButterKnife.bind(this);

        // A missing extra yields 0, which selects the feedback page.
        formType = getIntent().getIntExtra("form", 0);

        setupWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        webView = (WebView) findViewById(R.id.user_feedback_view);
        //启用javascript
        WebSettings web = webView.getSettings();
        web.setJavaScriptEnabled(true);

        //页面自适应
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        //网络环境检测
        if (!NetworkUtil.isNetworkAvailable(mContext)) {
            ToastUtil.show(mContext, "网络异常");
        } else {
            loadFeedbackPage();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 拦截返回操作
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
                break;
        }
        // Back is handled here, going through the web history first and then finishing, and
        // onBackPressed is not reached this way. Other keys keep their usual handling.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before the base class teardown runs.
        webView.destroy();
        super.onDestroy();

    }

    @Override
    protected void onPause() {
        // pauseTimers is process-wide and affects every WebView, so it must be paired with
        // resumeTimers in onResume.
        webView.pauseTimers(); // 暂停计时器响应,系统级别
        super.onPause();
    }

    @Override
    public void onResume() {
        webView.resumeTimers(); // 恢复响应,系统级别
        super.onResume();
    }


    private void loadFeedbackPage() {
        // The title and the url resource are picked together, and the url goes through
        // ApiClient.resolveUrl before loading. For example, form 2 sets the help title and the
        // help url.
        switch (formType) {
            case 1:
                titleName.setText("提现说明");
                url = getString(R.string.url_withdrawal_description);
                break;
            case 2:
                titleName.setText("使用帮助");
                url = getString(R.string.url_nongyao_report_use_help);
                break;
            default:
                titleName.setText("用户反馈");
                url = getString(R.string.url_userfeedback);
                break;
        }

        // 显示转菊花
        showLoading();
        //设置数据
        webView.loadUrl(ApiClient.resolveUrl(url));
        //设置Web视图  
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                // Both this callback and onPageFinished dismiss the spinner. It goes away once
                // content first becomes visible, and the later call repeats the dismissal.
                dismissLoading(); // 去掉转菊花
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                dismissLoading();// 去掉转菊花
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default leaves navigation to the WebView, so links open inside
                // this same view and add to the history the back key walks.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * 返回上一页
     */
    public void btnback(View view) {
        finish();
    }

    private void reservedHook() {
    }

}
