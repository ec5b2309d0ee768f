/*
 * Shared base for screens that show the goods of one package, slide in from the bottom and return
 * a result to the caller. start launches the chosen subclass for a result, passing a flag and the
 * package as JSON text. onCreate binds the views and then runs parseIntent, initRecyclerView,
 * setupViews and showPackageName in that order; each is marked @CallSuper so that subclasses
 * extend it rather than replace it. parseIntent fills the fields that the later steps read.
 * Decrease, increase and confirm are hooks for subclasses, while the collapse label, both top
 * spaces and cancel close the screen.
 */
package com.example.kingnew.goodsout.order;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.myadapter.GoodsPackageItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zn.widget.RecyclerViewBinder;

/**
 * Abstract, so only subclasses are launched; start takes the subclass to open.
 */
public abstract class GoodsOutPackageBaseActivity extends BaseActivity {
    @Bind(R.id.collapse_space)
    Space collapseSpace;
    @Bind(R.id.collapse_tv)
    TextView collapseTv;
    @Bind(R.id.title_space_left)
    Space titleSpaceLeft;
    @Bind(R.id.title_space_right)
    Space titleSpaceRight;
    @Bind(R.id.divider)
    View divider;
    @Bind(R.id.btn_ll)
    LinearLayout btnLl;
    @Bind(R.id.content_ll)
    LinearLayout contentLl;
    /**
     * Not assigned in this class; subclasses manage its value.
     */
    protected double returnPrice;

    /**
     * Starts as an empty object, so showPackageName shows an empty name when the data cannot be
     * parsed.
     */
    protected JSONObject packageData = new JSONObject();
    protected double packagePrice;
    protected int packageQuantity;
    /**
     * Keeps the quantity as first read, while packageQuantity may change afterwards.
     */
    protected int initialQuantity;
    /**
     * Read from the flag extra, 0 when absent, and passed to the goods adapter.
     */
    protected int flag;
    @Bind(R.id.top_space_1)
    View topSpace1;
    @Bind(R.id.top_space_2)
    View topSpace2;
    @Bind(R.id.title_ll)
    LinearLayout titleLl;
    @Bind(R.id.package_out_return_price_et)
    EditText packageOutReturnPriceEt;
    @Bind(R.id.confirm_btn)
    Button confirmBtn;
    @Bind(R.id.cancel_btn)
    Button cancelBtn;
    @Bind(R.id.goods_package_item_rv)
    RecyclerView goodsPackageItemRv;
    protected GoodsPackageItemAdapter goodsAdapter;
    @Bind(R.id.package_count_et)
    EditText packageCountEt;
    @Bind(R.id.goods_package_name_tv)
    TextView goodsPackageNameTv;
    @Bind(R.id.package_quantity_tv)
    TextView packageQuantityTv;
    @Bind(R.id.total_amount_tv)
    TextView totalAmountTv;
    @Bind(R.id.package_count_tv)
    TextView packageCountTv;
    @Bind(R.id.package_count_edit_rl)
    RelativeLayout packageCountEditRl;
    @Bind(R.id.package_out_return_tv)
    TextView packageOutReturnTv;
    @Bind(R.id.package_decrease_tv)
    TextView packageDecreaseTv;
    @Bind(R.id.package_increase_tv)
    TextView packageIncreaseTv;
    /**
     * Goods of the package, filled by parseIntent and handed to the adapter.
     */
    protected List<JSONObject> goodsItems;

    /**
     * Opens clazz for a result under requestCode and slides it in from the bottom; the answer
     * comes back to the caller's onActivityResult.
     */
    public static void start(Activity activity, int flag, int requestCode, String data, Class<? extends GoodsOutPackageBaseActivity> clazz) {
        Intent intent = new Intent(activity, clazz);
        intent.putExtra("flag", flag);
        intent.putExtra("data", data);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_bottom, 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_out_package_edit);
        ButterKnife.bind(this);
        // parseIntent must run first, because the adapter and the name label read the fields it
        // sets.
        parseIntent();
        initRecyclerView();
        setupViews();
        showPackageName();
    }

    @CallSuper
    protected void parseIntent() {
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", 0);
        String dataStr = intent.getStringExtra("data");

        goodsItems = new ArrayList<>();
        try {
            packageData = new JSONObject(dataStr);
            // Accepts the goods list under goodsItems or, when that key is missing, under goods;
            // if neither exists, getJSONArray throws.
            String goodsTag = packageData.has("goodsItems") ? "goodsItems" : "goods";
            JSONArray goodsArray = packageData.getJSONArray(goodsTag);
            for (int i = 0; i < goodsArray.length(); i++) {
                goodsItems.add(goodsArray.getJSONObject(i));
            }

            // optDouble gives NaN when packagePrice is missing, while a missing packageQuantity
            // makes getInt throw.
            packagePrice = packageData.optDouble("packagePrice");
            packageQuantity = packageData.getInt("packageQuantity");
            initialQuantity = packageQuantity;
        } catch (JSONException e) {
            // On failure the fields keep what was set before it: goodsItems may be empty or partly
            // filled, and packageQuantity stays 0.
            e.printStackTrace();
        }
    }

    @CallSuper
    protected void initRecyclerView() {
        goodsAdapter = new GoodsPackageItemAdapter(flag);
        // Depends on flag and goodsItems, so it must run after parseIntent.
        RecyclerViewBinder.setup(goodsPackageItemRv, goodsAdapter);
        goodsAdapter.setData(goodsItems);
    }

    @CallSuper
    protected void setupViews() {

    }

    protected void setCollapsed(boolean collapsed) {
        // true shows the collapse label and its spacer and hides the two title side spaces; false
        // does the reverse.
        collapseTv.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        collapseSpace.setVisibility(collapsed ? View.VISIBLE : View.GONE);
        titleSpaceLeft.setVisibility(collapsed ? View.GONE: View.VISIBLE);
        titleSpaceRight.setVisibility(collapsed ? View.GONE:  View.VISIBLE);
    }


    @CallSuper
    protected void showPackageName() {
        goodsPackageNameTv.setText(packageData.optString("packageName"));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the closing screen slides out to the bottom, matching the slide-in
        // used by start.
        overridePendingTransition(0, R.anim.slide_out_bottom);
    }


    @Override
    protected void initStatusBar() {
        setStatusBarColor(R.color.black_70_tranparent);
    }

    @OnClick({R.id.cancel_btn, R.id.confirm_btn, R.id.collapse_tv, R.id.top_space_1, R.id.top_space_2, R.id.package_decrease_tv, R.id.package_increase_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.package_decrease_tv:
                onDecrease();
                break;
            case R.id.package_increase_tv:
                onIncrease();
                break;
            // Tapping the collapse label or either top space closes the screen the same way cancel
            // does.
            case R.id.collapse_tv:
            case R.id.top_space_1:
            case R.id.top_space_2:
            case R.id.cancel_btn:
                onBackPressed();
                break;
            case R.id.confirm_btn:
                confirm();
                break;
        }
    }

    /**
     * Hook for subclasses; it does nothing here.
     */
    protected void onIncrease() {

    }

    protected void onDecrease() {

    }

    /**
     * 确定
     */
    @CallSuper
    protected void confirm() {
        // Closes the screen; subclasses that override confirm must call super, which is what
        // closes it.
        onBackPressed();
    }
}
