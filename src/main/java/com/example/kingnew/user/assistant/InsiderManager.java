/*
 * Lists the current store's assistants in a RecyclerView, in one of two modes chosen by the
 * "select" intent extra. In manage mode, tapping a row opens StoreMemberInfoActivity. The invite
 * button opens InvideInsiderActivity, or shows a VIP status dialog when VIP is not open. In select
 * mode the invite button is hidden, and tapping a row returns that StoreMemberBean as the activity
 * result. PresenterInsider is asked for data on every onResume and answers through the InsiderView
 * callbacks showStoreMembers, showLoading and hideLoading. Row taps are resolved by position in
 * presenter.getStoreMembers(), not in the adapter.
 */
package com.example.kingnew.user.assistant;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.view.InsiderView;
import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.javabean.StoreMemberBean;
import com.example.kingnew.myadapter.InsiderAdapter;
import com.example.kingnew.present.PresenterInsider;
import com.example.kingnew.user.store.StoreMemberInfoActivity;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Describe:店员管理界面
 */
public class InsiderManager extends BaseActivity implements View.OnClickListener,InsiderView,InsiderAdapter.OnItemClickListener {
    @Bind(R.id.id_btnback) Button idBtnback;
    @Bind(R.id.new_btn) Button newBtn;//邀请添加店员的按钮
    @Bind(R.id.recycler_insiders) RecyclerView recyclerInsiders;
    @Bind(R.id.no_data_iv) ImageView noDataIv;//店员为空时候显示的默认图片
    @Bind(R.id.actionbar_title) TextView actionbarTitle;

    private InsiderAdapter insiderAdapter;//店员列表
    private PresenterInsider presenter;//列表对应的presenter
    /**
     * Read from the "select" extra in initViews. It switches the title, the invite button's
     * visibility, what a row tap does and which presenter query onResume runs.
     */
    private boolean selectMode;
    /**
     * Read from the "type" extra with a default of 1; it is used only by getAllStoreUsers in
     * select mode.
     */
    private int userType;//查找用户的类型

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insidermanager);
        ButterKnife.bind(this);
        // setView runs here, before onResume starts any request, so presenter callbacks such as
        // showStoreMembers always have a view to reach.
        presenter = PresenterFactory.presenterInsider();//店员的presenter
        presenter.setView(this);
        // initViews must come first, because initListeners registers on the adapter that initViews
        // creates.
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //请求当前店铺所有的店员
        if (selectMode){
            presenter.getAllStoreUsers(userType);
        }else {
            presenter.onRequestInsiders();
        }
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId){
            case R.id.new_btn://邀请添加店员
                // Only VipHelper.OPEN allows inviting; any other state shows the VIP status dialog
                // instead.
                if (GlobalData.vipState == VipHelper.OPEN){
                    openInviteInsider();
                }else {
                    new VipHelper(context).showVipStatusDialog();
                }

                break;
        }
    }


    @Override
    public void showToast(String result) {
        ToastUtil.show(getContext(),result);
    }

    public void btnback(View view) {
        finish();
    }

    /**
     * 打开邀请店员界面
     */
    private void openInviteInsider(){
        Intent intent = new Intent(this,InvideInsiderActivity.class);
        // The invite screen uses this list to refuse a phone number that already belongs to a
        // member; the cast needs the returned list object to be Serializable.
        intent.putExtra("assistants", (Serializable) presenter.getStoreMembers());
        startActivity(intent);
    }



    private void initViews(){
        Intent intent = getIntent();
        selectMode = intent.getBooleanExtra("select",false);
        userType = intent.getIntExtra("type", 1);
        recyclerInsiders.setLayoutManager(new LinearLayoutManager(this));
        insiderAdapter = new InsiderAdapter(this,selectMode);

        recyclerInsiders.setAdapter(insiderAdapter);
        if (selectMode){
            // INVISIBLE hides the button but keeps its space in the action bar layout.
            newBtn.setVisibility(View.INVISIBLE);
            actionbarTitle.setText("选择开单人");
        }else {
            newBtn.setVisibility(View.VISIBLE);
            actionbarTitle.setText("店员管理");
        }
    }

    private void initListeners(){
        insiderAdapter.setOnItemClickListener(this);
        newBtn.setOnClickListener(this);
    }
    @Override
    public void onItemClick(View view, int position) {
        // The position is looked up in the presenter's list, so it has to be a valid index into
        // that list.
        StoreMemberBean bean = presenter.getStoreMembers().get(position);
        if (selectMode){
            Intent intent = new Intent();
            // The chosen bean goes back to the caller under "storeMemberBean", and the screen
            // closes at once.
            intent.putExtra("storeMemberBean",bean);
            setResult(RESULT_OK,intent);
            finish();
        }else {
            Intent intent = new Intent(this,StoreMemberInfoActivity.class);
            intent.putExtra("storeMemberBean", presenter.getStoreMembers().get(position));
            startActivity(intent);
        }

    }

    @Override
    public void showStoreMembers(List<StoreMemberBean> storeMembers) {
        // A non-empty list replaces the adapter data and shows the list. An empty one hides the
        // list and shows noDataIv, and the adapter keeps its previous rows.
        if(!CollectionUtil.isEmptyCollection(storeMembers)){
            // The cast needs the presenter to pass an ArrayList instance.
            insiderAdapter.setData( (ArrayList<StoreMemberBean>) storeMembers);
            recyclerInsiders.setVisibility(View.VISIBLE);
            noDataIv.setVisibility(View.INVISIBLE);
        }else {
            recyclerInsiders.setVisibility(View.INVISIBLE);
            noDataIv.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showLoading() {
        super.showLoading();
    }

    @Override
    public void hideLoading() {
        // Maps the interface's hideLoading onto BaseActivity.dismissLoading.
        super.dismissLoading();
    }

    @Override
    public Context getContext() {
        return this;
    }


}
