/*
 * Lets the user pick a crop name and returns it to the caller as the "cropName" extra with
 * RESULT_OK; the same extra, read on start, marks a previous choice. Startup first makes sure
 * GlobalData.token is set, fetching one if it is empty. It then loads the customer's common crops
 * as clickable tags and the crop category tree into two linked lists, where clicking a category
 * fills the sub list. Typing in the search bar swaps the category panel for a search panel and
 * queries the keyword, with lastQuery ensuring only the newest answer is shown. The parsed
 * category tree is kept in CropTreeHolder.cropTree and reused while it is non-null.
 */
package com.example.kingnew.basis.customer;

import android.content.Intent;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.CropTreeBean;
import com.example.kingnew.myadapter.CropSelectAdapter;
import com.example.kingnew.myadapter.SubCropSelectAdapter;
import com.example.kingnew.myview.CategoryItemView;
import com.example.kingnew.myview.CustomSearchEditTextNew;
import com.example.kingnew.myview.RecycleCategoryTitleView;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zn.text.SimpleTextWatcher;
import zn.view.FlowLayout;

public class CropSelectActivity extends BaseActivity implements View.OnTouchListener {

    @Bind(R.id.list_rv)
    RecyclerView listRv;
    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.search_bar_ll)
    CustomSearchEditTextNew searchBarLl;
    @Bind(R.id.fragment_container)
    ConstraintLayout fragmentContainer;
    @Bind(R.id.main_content_bg)
    LinearLayout mainContentBg;
    @Bind(R.id.com_crop_tv)
    RecycleCategoryTitleView comCropTv;
    @Bind(R.id.com_crop_fl)
    FlowLayout comCropFl;
    @Bind(R.id.from_form_tv)
    RecycleCategoryTitleView fromFormTv;
    @Bind(R.id.sub_list_rv)
    RecyclerView subListRv;
    @Bind(R.id.search_crop_fl)
    FlowLayout searchCropFl;
    @Bind(R.id.search_fl)
    FrameLayout searchFl;
    @Bind(R.id.has_com_crop_view)
    View hasComCropView;
    @Bind(R.id.no_com_crop_view)
    View noComCropView;
    /**
     * Holds the top-level categories; clicking one fills subCropAdapter with that category's
     * children.
     */
    private CropSelectAdapter cropAdapter;
    private SubCropSelectAdapter subCropAdapter;
    /**
     * Latest search bar text, written by the text watcher and sent by loadSearchCrops.
     */
    private String searchKeyword;
    /** The number of the newest search; only its answer is shown. */
    private int lastQuery;
    /**
     * Null when the caller passes no extra; used to highlight and preselect the matching category.
     */
    private String cropName; //历史选择的作物名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_select);
        // Must run before initData, which uses the bound views and adapters at once.
        ButterKnife.bind(this);
        initData();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (v.getId()) {
            case R.id.fragment_container:
            case R.id.list_rv:
            case R.id.main_content_bg:
                searchBarLl.loseFocus();
                break;
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // No result is set here, so the caller receives the default cancelled result.
        searchBarLl.hideSoftKeyboard();
        finish();
    }

    /**
     * cropName is read before initAdapters passes it on, and the adapters exist before loadCrops,
     * because a cached tree is bound synchronously during that call.
     */
    private void initData() {
        cropName = getIntent().getStringExtra("cropName");
        searchBarLl.setTextHint("输入作物名称");
        bindListeners();
        initAdapters();
        loadCrops(false);
    }

    private void bindListeners() {
        mainContentBg.setOnTouchListener(this);
        fragmentContainer.setOnTouchListener(this);
        listRv.setOnTouchListener(this);
        searchBarLl.setOnClickListener(this);
        searchBarLl.setOnEditorActionListener(this::handleEditorAction);
        searchBarLl.addTextWatcher(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Every edit triggers handling: empty text just returns to the category panel,
                // while non-empty text fires a new search. Typing "abc" sends three requests, and
                // only the third answer is displayed.
                searchKeyword = s.toString();
                if (StringUtil.isEmpty(searchKeyword)) {
                    showSearchResult(false);
                } else {
                    showSearchResult(true);
                }
            }
        });
    }

    private boolean handleEditorAction(TextView v, int actionId, KeyEvent event) {
        // The search key only drops focus, since searches already run on each edit; returning
        // false keeps the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            searchBarLl.loseFocus();
        }
        return false;
    }

    private void showSearchResult(boolean isSearch) {
        if (isSearch) {
            // With a token already present, the search path shows no loading indicator.
            loadCrops(true);
            searchFl.setVisibility(View.VISIBLE);
            fragmentContainer.setVisibility(View.GONE);
        } else {
            searchFl.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    private void initAdapters() {
        // Both lists scroll vertically; the category list drives the sub list through
        // showSubCategories.
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        cropAdapter = new CropSelectAdapter(this);
        listRv.setAdapter(cropAdapter);
        cropAdapter.setItemClickListener(this::showSubCategories);

        subListRv.setLayoutManager(new LinearLayoutManager(getContext()));
        subCropAdapter = new SubCropSelectAdapter(this);
        subListRv.setAdapter(subCropAdapter);
        subCropAdapter.setOnItemClickListener(this::onSubCropSelected);

        if (!StringUtil.isEmpty(cropName)) {
            subCropAdapter.setSelectedName(cropName);
        }
    }

    /**
     * Replaces the sub list with the clicked category's children, without any request.
     */
    private void showSubCategories(CropTreeBean.ChildBean cropBean) {
        subCropAdapter.setData(cropBean.getChild());
    }

    private void onSubCropSelected(CropTreeBean.ChildBean cropBean) {
        returnCrop(cropBean.getName());
    }

    /**
     * Uses the same "cropName" key that initData reads, so a caller can pass the result back in
     * next time.
     */
    private void returnCrop(String crop) {
        Intent intent = new Intent();
        intent.putExtra("cropName", crop);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 加载作物列表
     */
    private void loadCrops(boolean needSearch) {
        // A non-empty GlobalData.token skips the get-new-token request. Otherwise the
        // "token" field from that response is stored there first, and then the same search or
        // common-crop branch runs.
        if (!StringUtil.isEmpty(GlobalData.token)) {
            if (needSearch) {
                loadSearchCrops();
            } else {
                // Only the common-crops path shows loading here; loadCommonCrops hides it when its
                // request ends.
                showLoading();
                loadCommonCrops();
            }
            return;
        }
        showLoading();
        // One entry is ever put, so the capacity of 4 is never exceeded.
        Map<String, Object> map = new LinkedHashMap(4);
        // The "password" key is always put in the map, with GlobalData.password or an empty value.
        if (!StringUtil.isEmpty(GlobalData.password)) {
            map.put("password", GlobalData.password);
        } else {
            map.put("password", "");
        }
        // Uses the http ApiClient, which is distinct from the imported network ApiClient used by
        // the crop requests.
        com.example.kingnew.network.http.ApiClient.request("user", "get-new-token", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String backJson) {
                try {
                    // optString yields an empty string when "token" is absent; the load still
                    // continues, and the next loadCrops call requests a token again.
                    GlobalData.token = new JSONObject(backJson).optString("token");
                    if (needSearch) {
                        //加载搜索作物
                        loadSearchCrops();
                    } else {
                        //加载常用作物
                        loadCommonCrops();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Loading was shown before the token request, so it must be cleared on this
                    // failure too.
                    hideLoading();
                    showToast(ToastUtil.defaultErrorMessage);
                }
            }

            @Override
            public void onError(String errormsg) {
                hideLoading();
                showToast(ToastUtil.defaultErrorMessage);
            }
        });


    }

    private void loadCommonCrops() {
        //先加载作物分类
        loadCropTree();
        ApiClient.cropApi.getCustomerCrops(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String backJson) {
                try {
                    // Hidden first, so the indicator clears on success, on a server error code,
                    // and on parse failure alike.
                    hideLoading();
                    JSONObject object = new JSONObject(backJson);
                    if (object.optInt("code") == 200) {
                        List<String> crops = GsonUtils.fromJson(object.optString("data"), new TypeToken<List<String>>() {
                        }.getType());
                        showCrops(crops, false);
                    } else {
                        // Prefers the server's "message" and falls back to the default text when
                        // it is empty or missing.
                        String message = StringUtil.isEmpty(object.optString("message")) ? ToastUtil.defaultErrorMessage : object.optString("message");
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showToast(ToastUtil.defaultErrorMessage);
                }
            }

            @Override
            public void onError(String errormsg) {
                hideLoading();
                showToast(ToastUtil.defaultErrorMessage);
            }
        });
    }

    private void loadSearchCrops() {
        // For example, if lastQuery is 2, this request gets 3; a later edit raises lastQuery to 4,
        // so the answer tagged 3 is ignored.
        final int query = ++lastQuery;
        ApiClient.cropApi.searchCropByKeyword(searchKeyword, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String backJson) {
                // An answer to a keyword that a newer search has replaced is dropped.
                if (query != lastQuery) {
                    return;
                }
                try {
                    // Pairs with the showLoading called before a token fetch; on the token-present
                    // path nothing is showing.
                    hideLoading();
                    JSONObject object = new JSONObject(backJson);
                    if (object.optInt("code") == 200) {
                        List<String> crops = GsonUtils.fromJson(object.optString("data"), new TypeToken<List<String>>() {
                        }.getType());
                        showCrops(crops, true);
                    } else {
                        String message = StringUtil.isEmpty(object.optString("message")) ? ToastUtil.defaultErrorMessage : object.optString("message");
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showToast(ToastUtil.defaultErrorMessage);
                }
            }

            @Override
            public void onError(String errormsg) {
                // A failed stale request is also ignored, so it cannot clear the indicator or show
                // a toast for the current search.
                if (query != lastQuery) {
                    return;
                }
                hideLoading();
                showToast(ToastUtil.defaultErrorMessage);
            }
        });
    }

    /**
     * 显示作物列表
     *
     * @param crops
     */
    private void showCrops(List<String> crops, boolean isSearch) {
        // A null or empty list hides the tag area and shows the empty-state views instead.
        if (!CollectionUtil.isEmptyCollection(crops)) {
            if (isSearch) {
                // Clears tags from the previous result before new ones are added.
                searchCropFl.removeAllViews();
                searchCropFl.setVisibility(View.VISIBLE);
                noDataIv.setVisibility(View.GONE);
            } else {
                comCropFl.removeAllViews();
                comCropFl.setVisibility(View.VISIBLE);
                comCropTv.setVisibility(View.VISIBLE);
                fromFormTv.setVisibility(View.VISIBLE);
                hasComCropView.setVisibility(View.VISIBLE);
                noComCropView.setVisibility(View.GONE);
            }
            for (String crop : crops) {
                // Blank names are skipped, so a list of only blanks leaves the tag area visible
                // but empty.
                if (!TextUtils.isEmpty(crop)) {
                    //添加
                    CategoryItemView tag = new CategoryItemView(mContext);
                    tag.setContent(crop);
                    // The name is stored as the tag because onCropClicked reads it back from the
                    // view.
                    tag.setTag(crop);
                    tag.setOnClickListener(this::onCropClicked);
                    if (isSearch) {
                        searchCropFl.addView(tag);
                    } else {
                        comCropFl.addView(tag);
                    }
                }
            }
        } else {
            if (isSearch) {
                searchCropFl.setVisibility(View.GONE);
                noDataIv.setVisibility(View.VISIBLE);
            } else {
                comCropFl.setVisibility(View.GONE);
                comCropTv.setVisibility(View.GONE);
                fromFormTv.setVisibility(View.GONE);
                hasComCropView.setVisibility(View.GONE);
                noComCropView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void onCropClicked(View view) {
        // Works for both common and search tags, since both store their name as the view tag.
        String crop = (String) view.getTag();
        returnCrop(crop);
    }

    /**
     * 加载作物分类
     */
    public void loadCropTree() {
        // A tree parsed earlier, even by another instance, is bound without a request.
        if (CropTreeHolder.cropTree != null) {
            bindCropTree();
        } else {
            ApiClient.cropApi.getCropTree(new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String backJson) {
                    try {
                        JSONObject object = new JSONObject(backJson);
                        if (object.optInt("code") == 200) {
                            // Stored before binding, so later opens of this screen skip the
                            // request.
                            CropTreeHolder.cropTree = GsonUtils.fromJsonClass(object.optString("data"), CropTreeBean.class);
                            bindCropTree();
                        } else {
                            String message = StringUtil.isEmpty(object.optString("message")) ? ToastUtil.defaultErrorMessage : object.optString("message");
                            showToast(message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Calls this listener's own onError, so parse failures show the same fixed
                        // message as network failures.
                        onError("获取种植作物失败");
                    }
                }

                @Override
                public void onError(String errormsg) {
                    showToast("获取种植作物失败");
                }
            });
        }
    }

    private void bindCropTree() {
        // When no tree is available, neither list is filled.
        if (CropTreeHolder.cropTree != null) {
            cropAdapter.setData(CropTreeHolder.cropTree.getChild());
            if (!CollectionUtil.isEmptyCollection(CropTreeHolder.cropTree.getChild())) {
                // i advances for every category, including those with no children, so it matches
                // adapter positions. If cropName sits in the third category, i is 2 when found and
                // position 2 is selected.
                int i = 0;
                boolean found = false;
                if (!StringUtil.isEmpty(cropName)) {
                    for (CropTreeBean.ChildBean bean : CropTreeHolder.cropTree.getChild()) {
                        if (!CollectionUtil.isEmptyCollection(bean.getChild())) {
                            for (CropTreeBean.ChildBean subBean : bean.getChild()) {
                                if (cropName.equals(subBean.getName())) {
                                    found = true;
                                    // Leaves only the inner loop; the check below then stops the
                                    // outer loop.
                                    break;
                                }
                            }
                            if (found) {
                                cropAdapter.setSelectedPosition(i);
                                subCropAdapter.setData(bean.getChild());
                                break;
                            }
                        }
                        i++;
                    }
                }
                // With no previous choice, or one that is in no category, the first category's
                // children fill the sub list.
                if (!found) {
                    // Takes the first entry of cropAdapter's data, which was set from the tree's
                    // children at the start of this method; no category position is selected in
                    // this case.
                    subCropAdapter.setData(cropAdapter.getData().get(0).getChild());
                }
            }
        }
    }
}
