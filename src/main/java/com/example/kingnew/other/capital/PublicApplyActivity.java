/*
 * Hosts the funds-account application forms, personal and unit, in a view pager with tab radios,
 * and requests SMS verification codes for them. setupViews builds the pager from
 * GlobalData.applyStatus and applyType. For statuses 0, 1, 2 and 4 it then loads the saved
 * application into the matching form and creates the presenter; status 3 only creates the
 * presenter. sendVerifyCode reads the phone number from the form on the current page, starts a
 * 30-second countdown on that form's button and asks the presenter for a code, and the presenter
 * answers through the VerifyCodeView callbacks. needResult decides whether leaving the page
 * returns RESULT_OK.
 */
package com.example.kingnew.other.capital;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.view.VerifyCodeView;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.ApplyDetailsBean;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.present.PresenterCreateNewUser;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.GlobalData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import zn.view.NoScrollViewPager;

public class PublicApplyActivity extends BaseActivity implements View.OnClickListener, VerifyCodeView {

    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.title_left_radio)
    RadioButton titleLeftRadio;
    @Bind(R.id.title_right_radio)
    RadioButton titleRightRadio;
    @Bind(R.id.title_rg)
    RadioGroup titleRg;
    @Bind(R.id.viewpager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.title_name)
    TextView titleName;

    private ApplyOneFragment oneFragment;
    private ApplyTwoFragment twoFragment;
    /**
     * Counts 30 000 ms in ticks of 1 000 ms; onTick and onFinish drive the current form's verify
     * button.
     */
    private VerifyCodeTimer verifyCodeTimer = new VerifyCodeTimer(30 * 1000, 1000);
    private PresenterCreateNewUser presenter;

    /**
     * Replaced as a whole by loadApplyDetails; until that reply arrives it is an empty bean.
     */
    public ApplyDetailsBean applyDetails = new ApplyDetailsBean();
    /**
     * Set only by showSingleTitle; exitPage reads it to decide whether to report RESULT_OK.
     */
    public boolean needResult = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_apply);
        ButterKnife.bind(this);
        setupViews();
    }

    private void setupViews(){
        backBtn.setOnClickListener(this);
        setupViewPager();
        // Values outside 0 to 4 match no case, so neither the details nor the presenter is set up.
        switch (GlobalData.applyStatus){
            case 0:
            case 1:
            case 2:
            case 4:
                loadApplyDetails();
                initPresenter();
                break;
            case 3:
                initPresenter();
                break;
        }
    }

    private void initPresenter(){
        // sendVerifyCode calls the presenter created here.
        presenter = activityComponent.presenterCreateNewUser();
        presenter.setView(this);
    }

    public void sendVerifyCode(){
        String phone = "";
        // The phone number comes from the form on the current page.
        if (currentForm() == oneFragment){
            phone = oneFragment.shoujihaoEt.getText().toString();
        }else {
            phone = twoFragment.shoujihaoEt.getText().toString();
        }
        // Only emptiness is checked before the request; the format is not validated here.
        if (TextUtils.isEmpty(phone)){
            ToastUtil.showToast(mContext, "请输入正确的手机号");
            return;
        }
        // The countdown starts before the request so the button locks at once. If starting the
        // request throws, the timer is cancelled and onFinish is called by hand, because cancel
        // alone does not run onFinish and the button would stay grey and unclickable.
        try {
            showLoading();
            verifyCodeTimer.start();
            presenter.onRequestVerifyCode(11, phone);
        } catch (Exception e) {
            Log.i("dev", "sendVerifyCode: e = " + e.toString());
            ToastUtil.showToast(mContext, com.example.kingnew.util.ToastUtil.getErrorMessage(e.getMessage(),mContext));
            verifyCodeTimer.cancel();
            verifyCodeTimer.onFinish();
            hideLoading();
        }
    }

    /**
     * The form on the current page; in single-form mode page 0 holds whichever form is shown.
     */
    private ApplyBaseFragment currentForm() {
        // In two-form mode page 0 is oneFragment and page 1 is twoFragment. With only a unit form,
        // oneFragment is null, so page 0 resolves to twoFragment through the null check.
        return mViewPager.getCurrentItem() == 0 && oneFragment != null ? oneFragment : twoFragment;
    }

    /**
     * Once an application is submitted (1, under review) only its form stays on the screen.
     */
    public void setCurrentStatus(int status) {
        if (status == 1) {
            // Any other status leaves the tab layout unchanged.
            showSingleTitle(GlobalData.applyType);
        }
    }

    public void showSingleTitle(int type){
        mViewPager.setNoScroll(true);
        // From here on, exitPage reports RESULT_OK to the caller.
        needResult = true;
        titleRg.setVisibility(View.GONE);
        titleName.setVisibility(View.VISIBLE);
        // Type 1 gets the personal title and any other value the unit title, the same split
        // setupViewPager uses.
        if (type == 1) {
            titleName.setText("个人账户");
        }else {
            titleName.setText("单位账户");
        }
    }

    public void loadApplyDetails(){
        showLoading();
        final Map<String, Object> map = new HashMap<>();
        // GlobalData.applyId selects the application to fetch.
        map.put("applyId", GlobalData.applyId);
        ApiClient.request("fundsaccountapply", "get-funds-account-apply-v400", map, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A ResponseException from checkResponse is shown with its own message.
                    // Parsing or other failures fall to the generic handler with a fixed default
                    // text.
                    ResponseException.checkResponse(response, mContext);
                    applyDetails = GsonUtils.fromJsonClass(response, ApplyDetailsBean.class);
                    // applyType 1 fills the personal form and any other value fills the unit
                    // form.
                    if (GlobalData.applyType == 1){
                        // In single-form mode setupViewPager built the form for this same
                        // applyType, so the form filled here is the one that exists.
                        oneFragment.fillStoreName();
                    }else {
                        twoFragment.fillApplyData();
                    }
                    hideLoading();
                } catch (ResponseException e) {
                    showToast(e.getMessage());
                    hideLoading();
                } catch (Exception e) {
                    e.printStackTrace();
                    hideLoading();
                    showToast(com.example.kingnew.util.ToastUtil.getErrorMessage(e.getMessage(),mContext,"获取数据失败"));
                }
            }

            @Override
            public void onError(String errorMsg) {
                hideLoading();
                showToast(com.example.kingnew.util.ToastUtil.getErrorMessage(errorMsg,mContext,"获取数据失败"));
            }
        }, false);
    }

    public void exitPage(){
        // Both paths close the page; only the needResult path sets a result first.
        if (needResult){
            setResult(RESULT_OK, new Intent());
            finish();
        }else {
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.back_btn:
                exitPage();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        exitPage();
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so its callbacks no longer touch the form buttons after the page is
        // destroyed.
        verifyCodeTimer.cancel();
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void hideKeyboard() {
        // peekDecorView returns null when the window has no decor yet, and then there is no window
        // token to hide the keyboard from.
        View decorView = getWindow().peekDecorView();
        if(decorView != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }

    /**
     * Tab checks move the pager, and the pager listener checks the radios back, so tabs and pages
     * stay in step whichever one changes first.
     */
    private RadioGroup.OnCheckedChangeListener titleCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int id) {
            switch (id) {
                case R.id.title_left_radio:
                    mViewPager.setCurrentItem(0);
                    break;
                case R.id.title_right_radio:
                    mViewPager.setCurrentItem(1);
                    break;
            }
        }
    };
    /**
     * A nonzero applyStatus shows both forms with the tab radios. Zero shows one form chosen by
     * applyType, with a fixed title instead of tabs.
     */
    public void setupViewPager(){
        List<Fragment> fragments = new ArrayList<>();
        if (GlobalData.applyStatus != 0){
            oneFragment = new ApplyOneFragment();
            twoFragment = new ApplyTwoFragment();
            fragments.add(oneFragment);
            fragments.add(twoFragment);
            titleRg.setVisibility(View.VISIBLE);
            titleName.setVisibility(View.GONE);
        }else {
            titleRg.setVisibility(View.GONE);
            titleName.setVisibility(View.VISIBLE);
            if (GlobalData.applyType == 1) {
                oneFragment = new ApplyOneFragment();
                fragments.add(oneFragment);
                titleName.setText("个人账户");
            }else {
                twoFragment = new ApplyTwoFragment();
                fragments.add(twoFragment);
                titleName.setText("单位账户");
            }
        }
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
        titleRg.setOnCheckedChangeListener(titleCheckListener);
        // The adapter uses the list built above, so the pager has two pages in two-form mode and
        // one page otherwise.
        mViewPager.setAdapter(new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments));

        // The current item is set after the adapter and the page listener, so onPageSelected
        // checks the matching radio. applyType 2 opens page 1 and any other value opens page 0.
        if (GlobalData.applyType == 2) {
            // In single-form mode with applyType 2 there is only one page, and ViewPager clamps
            // index 1 to 0, which is the unit form.
            mViewPager.setCurrentItem(1);
        }else {
            mViewPager.setCurrentItem(0);
        }
    }
    /**
     * Each callback looks up currentForm again, so it acts on the form showing at that moment.
     */
    private class VerifyCodeTimer extends CountDownTimer {
        private VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onTick(long millisUntilFinished) {
            if (currentForm() == oneFragment){
                // The button stays grey and unclickable while counting and shows the whole seconds
                // left; for example, 12 500 ms left shows 12.
                oneFragment.yanzhengmaBtn.setClickable(false);
                oneFragment.yanzhengmaBtn.setText( millisUntilFinished / 1000 + "秒后重试");
                oneFragment.yanzhengmaBtn.setBackgroundResource(R.drawable.common_gray_btn_bg);
            }else {
                twoFragment.yanzhengmaBtn.setClickable(false);
                twoFragment.yanzhengmaBtn.setText( millisUntilFinished / 1000 + "秒后重试");
                twoFragment.yanzhengmaBtn.setBackgroundResource(R.drawable.common_gray_btn_bg);
            }
        }

        @Override
        public void onFinish() {
            // Turns the button red and clickable again. sendVerifyCode also calls this directly
            // when the request cannot be started.
            if (currentForm() == oneFragment){
                oneFragment.yanzhengmaBtn.setText("重新获取验证码");
                oneFragment.yanzhengmaBtn.setBackgroundResource(R.drawable.common_red_btn_bg);
                oneFragment.yanzhengmaBtn.setClickable(true);
            }else {
                twoFragment.yanzhengmaBtn.setText("重新获取验证码");
                twoFragment.yanzhengmaBtn.setBackgroundResource(R.drawable.common_red_btn_bg);
                twoFragment.yanzhengmaBtn.setClickable(true);
            }
        }
    }

    // 适配器
    public class MyFragmentPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragmentsList) {
            super(fm);
            // The list is stored as given, so each position maps straight to its index in that
            // list.
            fragments = fragmentsList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    // 页面变化监听器
    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // There are at most two pages, so any position other than 0 is the right-hand tab.
            if (position == 0) {
                titleLeftRadio.setChecked(true);
                titleRightRadio.setChecked(false);
            } else {
                titleLeftRadio.setChecked(false);
                titleRightRadio.setChecked(true);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void showLoading(){
        super.showLoading();
    }

    @Override
    public void hideLoading(){
        super.hideLoading();
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Both verify-code callbacks end the loading started in sendVerifyCode; the countdown keeps
     * running either way.
     */
    @Override
    public void onVerifyCodeSuccess() {
        hideLoading();
        ToastUtil.showToast(mContext, "获取验证码成功");
    }

    @Override
    public void onVerifyCodeError(String msg) {
        hideLoading();
        ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void onWarning(String msg) {

    }

    @Override
    public void onInfo(String msg) {

    }

    @Override
    public void onNotice(String msg) {

    }

    @Override
    public void onTipShown(String msg) {

    }

    /**
     * The submit callbacks only end loading and show a toast; the page stays open.
     */
    @Override
    public void onSubmitSuccess() {
        hideLoading();
        ToastUtil.showToast(mContext, "提交成功");
    }

    @Override
    public void onSubmitError(String msg) {
        hideLoading();
        ToastUtil.showToast(mContext, msg);
    }

    @Override
    public void onDataCleared() {

    }
}
