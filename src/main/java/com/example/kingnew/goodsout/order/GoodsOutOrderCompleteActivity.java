/*
 * Shows the screen that follows a finished goods-out order. It fetches a bonus amount the user can
 * claim and fills bannerContainer with one native express ad. onCreate binds the views and calls
 * loadBonus. loadBonus makes sure GlobalData.token is set, fetching a new token when it is empty,
 * and then asks for the bonus amount. A status-0 answer shows the amount and keeps its
 * bonusStreamId for the claim request sent by the receive button. The activity is also its own ad
 * listener: loadNativeAd asks for one ad, onADLoaded places it in the container, and onDestroy
 * releases it.
 */
package com.example.kingnew.goodsout.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.GlobalData;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.util.AdError;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for its own NativeExpressAD, so the ad callbacks below run on this
 * activity; View.OnClickListener is served by the ButterKnife-bound onClick.
 */
public class GoodsOutOrderCompleteActivity extends BaseActivity implements View.OnClickListener, NativeExpressAD.NativeExpressADListener {
    @Bind(R.id.has_amount_fl)
    FrameLayout hasAmountFl;
    @Bind(R.id.banner_container)
    FrameLayout bannerContainer;
    @Bind(R.id.amount_tv)
    TextView amountTv;
    @Bind(R.id.receive_to_wallet_tv)
    TextView receiveToWalletTv;
    @Bind(R.id.re_order_tv)
    TextView reOrderTv;
    /**
     * Id of the bonus to claim; it stays 0 until a status-0 bonus answer sets it, and receiveBonus
     * sends whatever value it holds.
     */
    private int bonusStreamId = 0;
    /**
     * Page number sent with each bonus request; nothing in this class changes it from 1.
     */
    private int pageIndex = 1;
    private static final String TAG = "GoodsOutOrderComplete";
    private UnifiedBannerView bannerView;
    private String posId;
    /**
     * Created anew by each loadNativeAd call and reports its results to this activity.
     */
    private NativeExpressAD nativeExpressAD;
    /**
     * The ad currently placed in bannerContainer; onADLoaded destroys it before replacing it, and
     * onDestroy destroys it.
     */
    private NativeExpressADView adView;
    @Bind(R.id.received_tv)
    TextView receivedTv;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GoodsOutOrderCompleteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_out_order_complete);
        ButterKnife.bind(this);
        // The requests start only after ButterKnife.bind, because their callbacks write into the
        // bound views.
        loadBonus();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the shown ad, if one has arrived, when the screen goes away.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Resizes the banner to the new display width after a rotation or other configuration
        // change.
        if (bannerView != null) {
            bannerView.setLayoutParams(createBannerLayoutParams());
        }
    }

    /**
     * Sizes a banner to the full display width with a 6.4 to 1 ratio: a display 1080 px wide gives
     * 1080 / 6.4 = 168.75, rounded to a height of 169 px.
     */
    private FrameLayout.LayoutParams createBannerLayoutParams() {
        Point point = new Point();
        getWindowManager().getDefaultDisplay().getSize(point);
        return new FrameLayout.LayoutParams(point.x, Math.round(point.x / 6.4f));
    }

    private void loadBonus() {
        // ensureToken shows the loading state; the ad request starts right after it without
        // waiting for the token or bonus answer.
        ensureToken();
        loadNativeAd();
    }

    @Override
    @OnClick({R.id.re_order_tv, R.id.receive_to_wallet_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_order_tv:
                // Opens item selection for a new order, then leaves this screen through
                // onBackPressed.
                GoodsOutOrderItemSelectActivity.builder().start(this);
                onBackPressed();
                break;
            case R.id.receive_to_wallet_tv:
                // Claims the bonus whose id loadBonusAmount stored.
                receiveBonus();
                break;
            default:
                break;
        }
    }

    /**
     * 确保token存在
     */
    private void ensureToken() {
        // The loading state shown here is hidden by the callbacks of loadBonusAmount or of the
        // token request.
        showLoading();
        // A non-empty GlobalData.token holds the token from an earlier request, so no new
        // token is fetched.
        if (!StringUtil.isEmpty(GlobalData.token)) {
            loadBonusAmount();
            return;
        }
        Map<String, Object> params = new LinkedHashMap<>(4);
        // The "password" key is always sent, with an empty value when GlobalData.password is empty.
        if (!StringUtil.isEmpty(GlobalData.password)) {
            params.put("password", GlobalData.password);
        } else {
            params.put("password", "");
        }
        // Uses the http ApiClient, a different class from the ApiClient imported for the bonus
        // calls; the loading state stays up through both this request and the bonus request that
        // follows.
        com.example.kingnew.network.http.ApiClient.post("user", "get-new-token", params, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The token is stored globally before the bonus request is made; if the answer
                    // has no token field, optString stores an empty string.
                    GlobalData.token = new JSONObject(response).optString("token");
                    loadBonusAmount();
                } catch (JSONException e) {
                    e.printStackTrace();
                    hideLoading();
                    showToast(ToastUtil.DEFAULT_ERROR_MSG);
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(ToastUtil.DEFAULT_ERROR_MSG);
            }
        });
    }

    /**
     * 获取收入红包金额
     */
    private void loadBonusAmount() {
        // Answers with code 200 carry the bonus under data; any other code shows the server's
        // message, or the default error text when that message is empty.
        ApiClient.bonusApi.getBonus(pageIndex, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    JSONObject result = new JSONObject(response);
                    if (result.optInt("code") == 200) {
                        // data is read as text and parsed again, so this works whether the server
                        // sends a nested object or a JSON string.
                        JSONObject data = new JSONObject(result.optString("data"));
                        // getInt throws when status is missing, which lands in the catch below and
                        // shows the default error.
                        int status = data.getInt("status");
                        // Only status 0 shows the amount and keeps the bonus id; any other status
                        // hides hasAmountFl.
                        if (status == 0) {
                            String amount = data.optString("amount");
                            // formatAmount formats the raw amount text, and the unit 元 is appended
                            // after it.
                            amountTv.setText(StringUtil.formatAmount(amount) + "元");
                            bonusStreamId = data.optInt("bonusStreamId");
                            hasAmountFl.setVisibility(View.VISIBLE);
                        } else {
                            hasAmountFl.setVisibility(View.GONE);
                        }
                    } else {
                        String message = (StringUtil.isEmpty(result.optString("message"))) ? ToastUtil.DEFAULT_ERROR_MSG : result.optString("message");
                        showToast(message);
                    }

                } catch (Exception e) {
                    // Any parse or view error ends in the default error toast after the loading
                    // state is hidden.
                    e.printStackTrace();
                    hideLoading();
                    showToast(ToastUtil.DEFAULT_ERROR_MSG);
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(ToastUtil.DEFAULT_ERROR_MSG);
            }
        });
    }

    /**
     * 领取
     */
    private void receiveBonus() {
        // Sends the stored bonusStreamId; hideLoading is called on every path of the answer.
        ApiClient.bonusApi.openBonus(bonusStreamId, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    hideLoading();
                    JSONObject result = new JSONObject(response);
                    if (result.optInt("code") == 200) {
                        // On success the claim button is swapped for the received label, so this
                        // screen offers no second claim of the same bonus.
                        receiveToWalletTv.setVisibility(View.GONE);
                        receivedTv.setVisibility(View.VISIBLE);
                        showToast("领取成功");
                    } else {
                        // Falls back to the default error text when the server message is empty,
                        // as loadBonusAmount does.
                        String message = (StringUtil.isEmpty(result.optString("message"))) ? ToastUtil.DEFAULT_ERROR_MSG : result.optString("message");
                        showToast(message);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showToast(ToastUtil.DEFAULT_ERROR_MSG);
                }
            }

            @Override
            public void onError(String msg) {
                hideLoading();
                showToast(ToastUtil.DEFAULT_ERROR_MSG);
            }
        });
    }

    /**
     * Returns the existing banner when its posId matches the current one; otherwise the old banner
     * is taken out of the container and destroyed.
     */
    protected UnifiedBannerView showBanner() {
        String posId = getPosId();
        if (this.bannerView != null && this.posId.equals(posId)) {
            return this.bannerView;
        }
        if (bannerView != null) {
            bannerContainer.removeView(bannerView);// 从布局中移除
            bannerView.destroy();    //   注销广告条广告
        }
        bannerContainer.addView(bannerView, createBannerLayoutParams());
        return bannerView;
    }

    private String getPosId() {
        // Takes the ad position id from the pos_id intent extra and falls back to the fixed id
        // when the extra is absent or empty.
        String posId = getIntent().getStringExtra("pos_id");
        return TextUtils.isEmpty(posId) ? "YOUR_AD_POS_ID" : posId;
    }


    @Override
    public void onNoAD(AdError adError) {
        // Only logs the error code and message; the container keeps whatever it already holds.
        Log.i("devlog", "onNoAD: adError = " + adError.getErrorCode() + ", msg = " + adError.getErrorMsg());
    }

    @Override
    public void onADLoaded(List<NativeExpressADView> list) {
        Log.i("devlog", "onADLoaded: " + list.size());
        // An answer that comes after onDestroy is released at once, as nothing would release it
        // later.
        if (isDestroyed()) {
            list.get(0).destroy();
            return;
        }
        // Destroys the ad shown before, so only one ad view is held at a time.
        if (adView != null) {
            adView.destroy();
        }
        // Only the first ad is used; loadNativeAd asks for one.
        adView = list.get(0);
        // render lays out the express ad; its outcome goes to onRenderSuccess or onRenderFail,
        // which take no action here.
        adView.render();
        int childCount = bannerContainer.getChildCount();
        // Clears the container so the new ad replaces any earlier content instead of stacking
        // under it.
        if (childCount > 0) {
            bannerContainer.removeAllViews();
        }
        bannerContainer.addView(adView);
    }

    @Override
    public void onRenderFail(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onRenderSuccess(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Exposure, click, close and leave-app events are not acted on.
     */
    @Override
    public void onADExposure(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClicked(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADClosed(NativeExpressADView nativeExpressADView) {

    }

    @Override
    public void onADLeftApplication(NativeExpressADView nativeExpressADView) {

    }

    /**
     * Logs a few video events under TAG; the other callbacks do nothing.
     */
    private NativeExpressMediaListener mediaListener = new NativeExpressMediaListener() {
        @Override
        public void onVideoInit(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoLoading(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoReady(NativeExpressADView nativeExpressADView, long duration) {
            Log.i(TAG, "onVideoReady");
        }

        @Override
        public void onVideoStart(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoPause(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoComplete(NativeExpressADView nativeExpressADView) {

        }

        @Override
        public void onVideoError(NativeExpressADView nativeExpressADView, AdError adError) {
            Log.i(TAG, "onVideoError");
        }

        @Override
        public void onVideoPageOpen(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageOpen");
        }

        @Override
        public void onVideoPageClose(NativeExpressADView nativeExpressADView) {
            Log.i(TAG, "onVideoPageClose");
        }

        @Override
        public void onVideoCached(NativeExpressADView nativeExpressADView) {

        }
    };

    /**
     * 加载信息流广告
     */
    private void loadNativeAd() {
        // Requests ads 340 wide with a height set by the ad itself, using the fixed position id,
        // and makes this activity the listener.
        nativeExpressAD = new NativeExpressAD(this, new ADSize(
                340,
                ADSize.AUTO_HEIGHT), "YOUR_AD_POS_ID", this);
        nativeExpressAD.setVideoOption(new VideoOption.Builder()
                .setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI)
                .setAutoPlayMuted(true)
                .build());
        nativeExpressAD.setVideoOption(createVideoOption());
        // Asks for a single ad; the answer arrives in onADLoaded or onNoAD.
        nativeExpressAD.loadAD(1);

    }

    /**
     * Builds video settings that autoplay only on Wi-Fi, with sound both while autoplaying and on
     * the detail page.
     */
    public VideoOption createVideoOption() {
        // NOTE：设置视频播放策略
        VideoOption.Builder videoOptionBuilder = new VideoOption.Builder();
        videoOptionBuilder.setAutoPlayPolicy(VideoOption.AutoPlayPolicy.WIFI);
        // NOTE：设置自动播放时是否有声音
        videoOptionBuilder.setAutoPlayMuted(false);
        videoOptionBuilder.setDetailPageMuted(false);
        return videoOptionBuilder.build();
    }
}
