/*
 * Shows one store assistant's detail screen. The back button closes it, and the delete button
 * opens a confirmation dialog. Confirming that dialog opens a second notice with a single button.
 * Both dialogs are built on first use, kept in fields and reused on later presses. The
 * permission-detail click starts PermissionDetailActivity.
 */
package com.example.kingnew.user.assistant;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.dialog.CommonDialog;

/**
 * 店员详情
 */

public class InsiderDetailActivity extends BaseActivity implements CommonDialog.OnDialogButtonListener{

    /**
     * Built once by showDeleteDialog, then shown again as the same instance on every later delete
     * press.
     */
    private CommonDialog deleteDialog;
    private CommonDialog unbindDialog;
    /**
     * Handed to deleteDialog.setListener together with this activity.
     */
    public static final int DELETE_REQUEST_CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insider_detail);
        ButterKnife.bind(this);
    }

    public void btnBack(View view) {
        finish();
    }

    public void btnDelete(View view) {
        showDeleteDialog();
    }

    /**
     * Any OK press that reaches here shows the unbind notice, whatever the dialogId and requestCode
     * values are. Of the two dialogs, only deleteDialog sets a listener.
     */
    @Override
    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
        showUnbindDialog();
    }

    /**
     * Title, content and listener are set only when the dialog is first created; later calls just
     * show the stored instance again.
     */
    private void showDeleteDialog(){
        if (deleteDialog == null){
            deleteDialog = CommonDialog.newInstance();
            deleteDialog.setTitle("提示");
            deleteDialog.setContent("删除后该店员将无法登录您的店铺，是否删除？");
            deleteDialog.setListener(this,DELETE_REQUEST_CODE);
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(),deleteDialog, CommonDialog.TAG);
    }

    /**
     * Setting the right text and hiding the left button leaves one acknowledge button; no listener
     * is set on this dialog here.
     */
    private void showUnbindDialog(){
        if (unbindDialog == null){
            unbindDialog = CommonDialog.newInstance();
            unbindDialog.setTitle("提示");
            unbindDialog.setContent("**农资店已与您的账号解除绑定关系。");
            unbindDialog.setRightText("知道了");
            unbindDialog.hideLeftButton();
        }
        // Both dialogs are shown under the same tag, CommonDialog.TAG.
        DialogUtil.showDialogFragment(getSupportFragmentManager(),unbindDialog, CommonDialog.TAG);

    }

    /**
     * 点击编辑
     */
    @OnClick(R.id.insider_editor_tv)
    void onInsiderEditorClick(){
    }

    /**
     * 点击权限详情
     */
    @OnClick(R.id.permission_detail_tv)
    void onPermissionDetailClick(){
        openPermissionDetail();
    }
    private void openPermissionDetail(){
        startActivity(new Intent(this,PermissionDetailActivity.class));
    }
    @Override
    public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

    }
}
