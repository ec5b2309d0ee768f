/*
 * Hosts the business-report screen: a date tab strip and a custom start/finish date picker on top,
 * and a ViewPager of report fragments below, with a customer page and, for open-VIP non-trial
 * accounts, a goods page. Every preset choice and every custom query is passed to all fragments in
 * the list, so each page holds the same range whether it is shown or not. The chosen custom dates
 * live as Long tags on the two date buttons. Clicks copy those tags into the inherited startTime
 * and finishTime before showing the picker, confirming a date or running a query. Trial or non-VIP
 * accounts get a touch listener that turns taps on the date and title controls into an upgrade
 * dialog.
 */
package com.example.kingnew.report.operationstate;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.R;
import com.example.kingnew.enums.ExperienceHelper;
import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.myview.CustomDateTab;
import com.example.kingnew.myview.DateSelecter;
import com.example.kingnew.report.TimeAboutActivity;
import com.example.kingnew.util.CommonUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.timearea.DateUtil;
import com.example.kingnew.util.timearea.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

/**
 * Note: 经营报告主界面
 * Items: 客户交易统计、商品交易统计
 */
public class OperationStatementActivity extends TimeAboutActivity {
    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.date_select_tab)
    CustomDateTab dateSelectTab;
    @Bind(R.id.fragment_pager)
    ViewPager fragmentPager;
    @Bind(R.id.title_radio_group)
    RadioGroup titleRadioGroup;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.date_select_ll)
    LinearLayout dateSelectLl;
    @Bind(R.id.btn_start_date)
    Button btnStartDate;
    @Bind(R.id.btn_finish_date)
    Button btnFinishDate;
    @Bind(R.id.btn_select)
    Button btnSelect;
    @Bind(R.id.date_selecter)
    DateSelecter dateSelecter;
    @Bind(R.id.btn_cancel)
    Button btnCancel;
    @Bind(R.id.btn_confirm)
    Button btnConfirm;
    @Bind(R.id.ll_time_select)
    LinearLayout llTimeSelect;

    /**
     * Pages in pager order. The adapter reads this list and instantiateItem swaps in the instances
     * the manager hands back, so loops over it reach the fragments actually attached.
     */
    private List<OperationStatementFragment> fragments; // 不同的fragment
    /**
     * Each preset clears the query button's tag, hides the custom date row and any open picker
     * panel, then lets every fragment compute and query its own range.
     */
    private CustomDateTab.DateTabListener dateTabListener = new CustomDateTab.DateTabListener() {
        @Override
        public void selectToday() {
            // 今日
            btnSelect.setTag(null);
            dateSelectLl.setVisibility(View.GONE);
            llTimeSelect.setVisibility(View.GONE);
            for (OperationStatementFragment f : fragments) {
                f.selectToday();
            }
        }

        @Override
        public void selectLastWeek() {
            // 最近7天
            btnSelect.setTag(null);
            dateSelectLl.setVisibility(View.GONE);
            llTimeSelect.setVisibility(View.GONE);
            for (OperationStatementFragment f : fragments) {
                f.selectLastWeek();
            }
        }

        @Override
        public void selectLastMonth() {
            // 最近30天
            btnSelect.setTag(null);
            dateSelectLl.setVisibility(View.GONE);
            llTimeSelect.setVisibility(View.GONE);
            for (OperationStatementFragment f : fragments) {
                f.selectLastMonth();
            }
        }

        // Custom mode only reveals the date row and leaves the picker panel as it was; no range is
        // queried until btn_select is tapped.
        @Override
        public void onDatePickerOpened() {
            // 自定义
            btnSelect.setTag(null);
            dateSelectLl.setVisibility(View.VISIBLE);

            for (OperationStatementFragment f : fragments) {
                f.onDatePickerOpened();
            }
        }
    };

    /**
     * Maps the two title radios to pager pages 0 and 1; the opposite direction, from swipe to
     * radio, is handled in pageChangeListener.
     */
    private RadioGroup.OnCheckedChangeListener titleCheckListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
            switch (checkedId) {
                case R.id.title_left_radio:
                    fragmentPager.setCurrentItem(0);
                    break;
                case R.id.title_right_radio:
                    fragmentPager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Returns true for every event, so the touched control never gets the touch and cannot change
     * state. On ACTION_DOWN only, a trial account sees the experience dialog; otherwise an account
     * whose VIP state is not open sees the VIP status dialog.
     */
    private View.OnTouchListener vipTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                if (CommonUtil.isExperienceAccount()) {
                    new ExperienceHelper(context).showDialogExperience();
                } else if (GlobalData.vipState != VipHelper.OPEN) {
                    new VipHelper(context).showVipStatusDialog();
                }
            }
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_operation_statement);
        ButterKnife.bind(this);
        // Date views are wired before the fragments exist; the listeners only loop over fragments
        // when fired, after initFragments has filled the list.
        initDateViews();
        initFragments();
    }

    private void initDateViews() {
        dateSelectTab.initTabs();
        dateSelectTab.setOnCheckChangeListener(dateTabListener);
        titleRadioGroup.setOnCheckedChangeListener(titleCheckListener);

        // Only restricted accounts get vipTouchListener, on each date radio, each title radio and
        // the query button, which blocks those controls' normal behaviour.
        if (CommonUtil.isExperienceAccount() ||
                GlobalData.vipState != VipHelper.OPEN) {
            RadioGroup dateGroup = dateSelectTab.getDateRg();
            for (int i = 0; i < dateGroup.getChildCount(); i++) {
                dateGroup.getChildAt(i).setOnTouchListener(vipTouchListener);
            }
            for (int i = 0; i < titleRadioGroup.getChildCount(); i++) {
                titleRadioGroup.getChildAt(i).setOnTouchListener(vipTouchListener);
            }
            btnSelect.setOnTouchListener(vipTouchListener);
        }
    }

    /**
     * 初始化fragments
     */
    private void initFragments() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        fragments = new ArrayList<>();

        OperationStatementFragment customerFragment = new CustomerFragment();
        // The first page starts as selected so it can drive the loading indicator before any
        // page-change event has fired.
        customerFragment.setSelected(true);
        OperationStatementFragment goodsFragment = new GoodsFragment();
        fragments.add(customerFragment);
        // The goods fragment is created either way but only added for open-VIP non-trial accounts,
        // which otherwise see a one-page pager.
        if(!CommonUtil.isExperienceAccount() &&
                GlobalData.vipState == VipHelper.OPEN){
            // 是会员显示商品交易统计tab
            fragments.add(goodsFragment);
        }

        FragmentAdapter adapter = new FragmentAdapter(fragmentManager);
        fragmentPager.addOnPageChangeListener(pageChangeListener);
        fragmentPager.setAdapter(adapter);

        // 0L marks a date not yet picked, and makes the later (long) getTag casts valid before any
        // date has been confirmed.
        btnStartDate.setTag(0L);
        btnFinishDate.setTag(0L);
        // The latest allowed instant is the last millisecond of today: for a day start T, T +
        // 86400000 - 1 gives T + 86399999. isTimeRangeInvalid checks against it.
        latestTime = DateUtil.getDayStart(System.currentTimeMillis()) + 86400000 - 1;
    }

    @Override
    @OnClick({R.id.id_btnback, R.id.btn_start_date, R.id.btn_finish_date,
            R.id.btn_select, R.id.btn_cancel, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_btnback: // 返回
                onBackPressed();
                break;
            case R.id.btn_start_date: // 开始日期
                // Tapping a date button while the picker panel is open only closes it.
                if (llTimeSelect.getVisibility() == View.VISIBLE) {
                    llTimeSelect.setVisibility(View.GONE);
                } else {
                    startTime = (long) btnStartDate.getTag();
                    finishTime = (long) btnFinishDate.getTag();
                    // With no finish date yet, confirm shows the next-step text, so confirming the
                    // start date moves straight on to picking the finish date.
                    btnConfirm.setText(finishTime == 0 ? nextStepText : confirmText);
                    dateSelecter.setDate(startTime);
                    tvTitle.setText(startDateTitle);
                    llTimeSelect.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_finish_date: // 结束日期
                if (llTimeSelect.getVisibility() == View.VISIBLE) {
                    llTimeSelect.setVisibility(View.GONE);
                } else {
                    startTime = (long) btnStartDate.getTag();
                    finishTime = (long) btnFinishDate.getTag();
                    btnConfirm.setText(confirmText);
                    dateSelecter.setDate(finishTime);
                    tvTitle.setText(finishDateTitle);
                    llTimeSelect.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.btn_select: // 查询
                if (llTimeSelect.getVisibility() == View.VISIBLE) {
                    llTimeSelect.setVisibility(View.GONE);
                } else {
                    // The tag is null after a preset choice and non-null after a custom query.
                    btnSelect.setTag("");
                    startTime = (long) btnStartDate.getTag();
                    finishTime = (long) btnFinishDate.getTag();

                    Log.i("dev", "btn_select: startTime = " + TimeFormatter.formatTime(startTime)
                            + " , finishTime = " + TimeFormatter.formatTime(finishTime));

                    // When isTimeRangeInvalid, inherited from TimeAboutActivity, rejects the
                    // range, no fragment is queried.
                    if (isTimeRangeInvalid(startTime, finishTime, latestTime)) // 验证日期
                        return;

                    for (OperationStatementFragment f : fragments) {
                        f.queryByTimeRange(startTime, finishTime);
                    }
                }
                break;

            case R.id.btn_cancel:
                llTimeSelect.setVisibility(View.GONE);
                break;
            case R.id.btn_confirm:
                // The title text tells which date the picker is editing. Both tags are reloaded
                // first, so the date not being edited keeps its stored value.
                String txt = tvTitle.getText().toString();
                startTime = (long) btnStartDate.getTag();
                finishTime = (long) btnFinishDate.getTag();
                if (txt.equals(startDateTitle)) {
                    startTime = dateSelecter.getDate();
                    btnStartDate.setTag(startTime);
                    String startDateStr = TimeFormatter.dateFormat.format(startTime);
                    btnStartDate.setText(startDateStr);

                    // Next-step text means this is the first pass from the start button. The
                    // picker then switches to the finish date, loaded from its stored tag, instead
                    // of closing.
                    if (btnConfirm.getText().toString().equals(nextStepText)) {
                        // 是起始日期的确定键
                        btnConfirm.setText(confirmText);
                        dateSelecter.setDate(finishTime);
                        tvTitle.setText(finishDateTitle);
                    } else {
                        llTimeSelect.setVisibility(View.GONE);
                    }
                } else if (txt.equals(finishDateTitle)) {
                    finishTime = dateSelecter.getDate();
                    btnFinishDate.setTag(finishTime);
                    String finishDateStr = TimeFormatter.dateFormat.format(finishTime);
                    btnFinishDate.setText(finishDateStr);
                    llTimeSelect.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * Serves the fragments list by position; positions past the end of the list give null.
     */
    private class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments != null && fragments.size() > position
                    ? fragments.get(position) : null;
        }

        @Override
        public int getCount() {
            return fragments != null ? fragments.size() : 0;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After a recreate the manager hands back the fragment it restored, not the one in the
            // list; the list takes it over, so dates and queries reach the page that is shown.
            OperationStatementFragment f = (OperationStatementFragment) super.instantiateItem(container, position);
            // Carries the selected flag from the list entry over to the instance being shown,
            // before that instance replaces the entry.
            f.setSelected(fragments.get(position).isVisibleToUser());
            fragments.set(position, f);
            return f;
        }
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Checking the radio fires titleCheckListener, which sets the same current item again,
            // so swipes and title taps stay in step.
            RadioButton rb = (RadioButton) titleRadioGroup.getChildAt(position);
            rb.setChecked(true);

            for (OperationStatementFragment f : fragments) {
                f.setSelected(false);
            }
            // Only the page at position stays selected, so only that page can show or hide the
            // activity's loading indicator.
            fragments.get(position).setSelected(true);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };
}
