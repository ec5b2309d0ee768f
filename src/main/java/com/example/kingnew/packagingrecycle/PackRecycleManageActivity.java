/*
 * Runs the packaging-recycling home screen, which shows a banner image and tiles that open the
 * recycle and disposal flows and their order lists. On creation it binds the views and then starts
 * two independent requests. One fetches banner data and shows the first image. The other fetches a
 * new token with the stored password and, once the token is written into GlobalData, calls
 * PackRecycleCategoryUtil.loadCategories. Tile taps only start other activities, and the bound
 * banner view is the only state the class holds.
 */
package com.example.kingnew.packagingrecycle;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.BannerBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.packagingrecycle.handle.HandleOrgSelectActivity;
import com.example.kingnew.packagingrecycle.handle.PackHandleOrderListActivity;
import com.example.kingnew.packagingrecycle.recyle.CustomerSelectRecycleActivity;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleCategoryUtil;
import com.example.kingnew.packagingrecycle.recyle.PackRecycleOrderListActivity;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.text.StringUtil;
import com.google.gson.reflect.TypeToken;
import image.loader.ImageLoader;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PackRecycleManageActivity extends BaseActivity {

    /**
     * Filled asynchronously by the success callback of loadBanner, so it must already be bound
     * when that callback runs.
     */
    @Bind(R.id.banner_iv)
    ImageView bannerIv;

    //生命周期
    //----------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_packaging_recycling_manage);
        // Binding has to come before loadBanner, because the banner callback writes into bannerIv.
        ButterKnife.bind(this);

        loadBanner();
        refreshToken();
    }

    //操作回调
    //----------------------------------------------------------------
    @Override
    @OnClick({R.id.back_btn,R.id.recycle_order_iv,R.id.disposal_order_iv,R.id.recycle_order_list_iv,R.id.disposal_order_list_iv})
    public void onClick(View v) {
        // The base class handles every click first; a case below then only opens its target
        // screen, and an id outside these five leaves the switch with no effect.
        super.onClick(v);

        switch (v.getId()) {

            case R.id.disposal_order_list_iv://代处置订单
                Intent handleListIntent = new Intent(context, PackHandleOrderListActivity.class);
                startActivity(handleListIntent);
                break;

            case R.id.back_btn:
                onBackPressed();
                break;

            case R.id.recycle_order_iv://回收流向

                Intent intent = new Intent(context, CustomerSelectRecycleActivity.class);
                startActivity(intent);

                break;

            case R.id.recycle_order_list_iv://回收订单
                Intent recycle_intent = new Intent(context, PackRecycleOrderListActivity.class);
                startActivity(recycle_intent);
                break;

            case R.id.disposal_order_iv://处置流向
                Intent handleIntent = new Intent(context, HandleOrgSelectActivity.class);
                startActivity(handleIntent);
                break;
        }
    }

    //功能函数
    //----------------------------------------------------------------

    /**
     * 加载banner
     */
    private void loadBanner(){
        String activityName = "dianPackRecycle";
        String platformName = "Android";
        HashMap<String,Object> par = new HashMap<>();
        // Sends the activity key and platform name given above, with an empty extra parameter map.
        ApiClient.request("activity","banner",activityName,platformName,par,new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {

                try {

                    // An exception from this check or from parsing lands in the catch below, so no
                    // image is loaded for that response.
                    ResponseException.checkResponse(response,context);

                    Type bannerList = new TypeToken<List<BannerBean>>(){}.getType();
                    List<BannerBean> banner = GsonUtils.fromJson(response,bannerList);
                    // An empty banner list leaves the view with whatever the layout gave it.
                    if (!CollectionUtil.isEmptyCollection(banner)){

                        // Only the first banner is shown even if several come back;
                        // R.drawable.banner_recycle is passed to the loader along with the URL.
                        String imgUrl = banner.get(0).getImageUrl();
                        ImageLoader.display(context, imgUrl ,R.drawable.banner_recycle, bannerIv);

                    }

                }catch (Exception e){
                    Log.d("dev","onloadBanner  Exception "+e.getMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String message) {
                // A failed request is only logged, and the banner keeps its layout content.
                Log.d("dev","onloadBanner onError "+message);
            }
        });
    }

    /**
     * 刷新token后加载回收品类
     */
    private void refreshToken(){

        String password = GlobalData.password;
        Map<String,Object> par = new LinkedHashMap<>(4);
        // An empty password still sends the "password" key, as an empty string, so the request always
        // carries it.
        if (!StringUtil.isEmpty(password)){
            par.put("password",password);
        }else {
            par.put("password","");
        }

        ApiClient.request("user","get-new-token",par,new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {

                try {

                    JSONObject jsonObject =new JSONObject(response) ;
                    // optString returns an empty string when "token" is absent, so such a reply
                    // still overwrites GlobalData.token with "" and categories still load.
                    String token=jsonObject.optString("token");
                    GlobalData.token=token;
                    // Categories load only after the returned token is stored in
                    // GlobalData.token, so the load starts after the new value is in place.
                    PackRecycleCategoryUtil.loadCategories();

                } catch (JSONException e) {
                    // When the reply is not valid JSON, neither the token nor the categories are
                    // updated.
                    e.printStackTrace();
                }
            }

            // Network errors are ignored here, so categories are not loaded on this path.
            @Override
            public void onError(String message) {

            }
        });
    }
}
