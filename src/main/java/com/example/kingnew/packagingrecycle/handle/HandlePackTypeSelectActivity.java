/*
 * Lists the property types the store can handle and keeps selectedList, the chosen entries, each
 * tied to a type by propertyIdStr. Tapping a type opens an edit screen for a result; on return the
 * type's old entry is replaced or a new one is added and the type is flagged as selected, while
 * unselecting a type removes its entry. The next button is enabled only while selectedList has
 * entries. goNext either sends the list, together with the organisation from the intent, to the
 * order screen, or returns it to the calling screen.
 */
package com.example.kingnew.packagingrecycle.handle;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.javabean.HandleOrgTypesListBean;
import com.example.kingnew.javabean.HandleOrgTypesListSelectedBean;
import com.example.kingnew.myadapter.HandleOrgTypesAdapter;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 描    述：选择自定义属性项目
 */
@SuppressLint({"SetTextI18n", "InflateParams"})
public class HandlePackTypeSelectActivity extends BaseActivity implements HandleOrgTypesAdapter.OnTypeItemListener {

    // Marks results coming back from the type edit screen.
    private static final int REQUEST_CODE = 1;

    @Bind(R.id.no_data_iv)
    ImageView noDataIv;
    @Bind(R.id.customerlist_layout)
    LinearLayout customerlistLl;
    @Bind(R.id.actionbar_title)
    TextView mActionBarTitle;
    @Bind(R.id.customer_rv)
    RecyclerView mRecyclerView;
    @Bind(R.id.frame_content_ll)
    FrameLayout frameContentLl;
    @Bind(R.id.list_top_ll)
    LinearLayout listTopLl;
    @Bind(R.id.next_step_btn)
    Button nextStepBtn;
    // Set in readIntent; decides where selectedList comes from and where goNext sends it.
    private boolean isFromOrder = false;

    //已选中的项
    private List<HandleOrgTypesListSelectedBean> selectedList;

    //列表数据
    private HandleOrgTypesAdapter adapter;
    //选中-需要编辑-的项
    private HandleOrgTypesListBean selectedType;

    //选中的客户
    private Long handleOrgId;
    // The organisation name, together with handleOrgId, is read from the intent and only passed on
    // in goNext when the screen was not opened from an order.
    private String handleOrgName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_handle_pack_type_select);
        ButterKnife.bind(this);
        // readIntent must run before loadTypes, because showTypes marks types using the
        // selectedList it sets.
        readIntent();
        initRecyclerView();
        showLoading();
        loadTypes();
    }

    @Override
    @OnClick({R.id.back_btn, R.id.next_step_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                onBackPressed();
                break;
            case R.id.next_step_btn:
                goNext();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A return without an intent, even with RESULT_OK, leaves the selections as they were.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                //是否改变选中状态
                if (selectedType.isSelected()) {
                    removeSelected(selectedType.getPropertyIdStr());
                } else {
                    selectedType.setSelected(true);
                    adapter.notifyDataSetChanged();
                }
                // A missing "selectedBean" extra adds nothing.
                HandleOrgTypesListSelectedBean selectedBean = (HandleOrgTypesListSelectedBean) data.getSerializableExtra("selectedBean");
                if (selectedBean != null) {
                    selectedList.add(selectedBean);
                }
                updateNextButton();
            }
        }
    }


    @Override
    protected void onDestroy() {
        DaggerApplication.activityList.remove(this);
        super.onDestroy();
    }

    private void readIntent() {
        Intent intent = getIntent();
        isFromOrder = intent.getBooleanExtra("isFromOrder", false);
        // A missing "handleOrgId" gives 0.
        handleOrgId = intent.getLongExtra("handleOrgId", 0);
        handleOrgName = intent.getStringExtra("handleOrgName");
        if (isFromOrder) {
            // From an order, the caller passes the entries already chosen so this screen edits
            // them; otherwise the selection starts empty.
            selectedList = (List<HandleOrgTypesListSelectedBean>) intent.getSerializableExtra("selectedList");
        } else {
            selectedList = new ArrayList<>();
        }
    }

    private void initRecyclerView() {
        adapter = new HandleOrgTypesAdapter(mContext);
        adapter.setOnTypeItemListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setAdapter(adapter);
    }

    private void loadTypes() {
        ApiClient.handleApi.getCanHandleTypes(GlobalData.storeId, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // The loading indicator is hidden before parsing, so it also stops when the
                    // body is malformed.
                    finishLoading();
                    JSONObject obj = new JSONObject(response);
                    int status = obj.optInt("code");
                    if (status == 200) {
                        String data = obj.optString("data");
                        // A TypeToken keeps the element type of the list, which a plain class
                        // literal cannot carry, so Gson builds HandleOrgTypesListBean items.
                        java.lang.reflect.Type type = new TypeToken<List<HandleOrgTypesListBean>>() {
                        }.getType();
                        List<HandleOrgTypesListBean> list = GsonUtils.fromJson(data, type);
                        showTypes(list);
                    } else {
                        String message = obj.optString("message");
                        // An empty server message falls back to the default error text.
                        message = StringUtil.isEmpty(message) ? ToastUtil.DEFAULT_ERROR_MSG : obj.optString("message");
                        showToast(message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    finishLoading();
                    showToast(ToastUtil.DEFAULT_ERROR_MSG);
                }
            }

            @Override
            public void onError(String message) {
                finishLoading();
                showToast(ToastUtil.DEFAULT_ERROR_MSG);
            }
        });
    }

    private void showTypes(List<HandleOrgTypesListBean> data) {
        if (CollectionUtil.isEmptyCollection(data)) {
            // With no types, the header row and the list are hidden and only the no-data image
            // shows.
            noDataIv.setVisibility(View.VISIBLE);
            listTopLl.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mRecyclerView.setVisibility(View.VISIBLE);
            listTopLl.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.GONE);

            //选中状态
            if (!CollectionUtil.isEmptyCollection(selectedList)) {

                // Types are flagged before the adapter gets them, so entries passed in from an
                // order show as selected on the first draw. The button is updated only when
                // selectedList has entries; otherwise this method leaves it unchanged.
                for (HandleOrgTypesListBean typeBean : data) {
                    HandleOrgTypesListSelectedBean selectedBean = findSelected(typeBean);
                    if (selectedBean != null) {
                        typeBean.setSelected(true);
                    }
                }
                updateNextButton();
            }
            adapter.setData(data);
        }
    }

    private void finishLoading() {
        hideLoading();
    }


    @Override
    public void onTypeItemClick(HandleOrgTypesListBean item) {
        // Saved for onActivityResult, which needs to know which type the returned entry belongs
        // to.
        selectedType = item;
        Intent intent = new Intent(mContext, HandleTypeItemEditActivity.class);
        intent.putExtra("propertyName", item.getPropertyName());
        intent.putExtra("propertyIdStr", item.getPropertyIdStr());
        // A selected type opens in edit mode with its current entry; an unselected one opens
        // blank.
        if (item.isSelected()) {
            intent.putExtra("isEdit", true);
            Bundle bundle = new Bundle();
            bundle.putSerializable("selectedBean", findSelected(item));
            intent.putExtras(bundle);
        } else {
            intent.putExtra("isEdit", false);
        }
        startActivityForResult(intent, REQUEST_CODE);
        // Passing 0 for both animations opens the edit screen without a transition.
        overridePendingTransition(0, 0);
    }

    /**
     * 选中列表里寻找存在的选中项
     */
    private HandleOrgTypesListSelectedBean findSelected(HandleOrgTypesListBean item) {
        // Returns the first entry whose propertyIdStr equals the item's, or null when there is
        // none or the list is empty.
        if (!CollectionUtil.isEmptyCollection(selectedList)) {
            for (HandleOrgTypesListSelectedBean selected : selectedList) {
                if (selected.getPropertyIdStr().equals(item.getPropertyIdStr())) {
                    return selected;
                }
            }
        }
        return null;
    }

    private void removeSelected(String propertyIdStr) {
        if (!CollectionUtil.isEmptyCollection(selectedList)) {
            Iterator<HandleOrgTypesListSelectedBean> it = selectedList.iterator();
            // Only the first matching entry is removed; the loop stops right after it.
            while (it.hasNext()) {
                HandleOrgTypesListSelectedBean bean = it.next();
                if (bean.getPropertyIdStr().equals(propertyIdStr)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    @Override
    public void onTypeItemUnselect(HandleOrgTypesListBean item) {
        // Only the entry is removed and the button rechecked; the item's selected flag is not
        // changed here.
        removeSelected(item.getPropertyIdStr());
        updateNextButton();
    }


    private void updateNextButton() {
        // Enabled exactly when at least one entry is selected.
        nextStepBtn.setEnabled(!CollectionUtil.isEmptyCollection(selectedList));
    }

    private void goNext() {
        Intent intent;
        if (!isFromOrder) {
            intent = new Intent(mContext, PackHandleOrderActivity.class);
            intent.putExtra("handleOrgName", handleOrgName);
            intent.putExtra("handleOrgId", handleOrgId);
        } else {
            intent = new Intent();
        }
        // The cast lets the list use the Serializable overload of putExtra; when the list was
        // built in readIntent it is an ArrayList.
        intent.putExtra("selectedList", (Serializable) selectedList);
        if (!isFromOrder) {
            startActivity(intent);
            // After the order screen starts, finishActivities is called on the application and
            // this screen finishes too; from an order, the list is only set as the result before
            // finish.
            DaggerApplication.getInstance().finishActivities();
        } else {
            setResult(RESULT_OK, intent);
        }
        finish();
    }
}
