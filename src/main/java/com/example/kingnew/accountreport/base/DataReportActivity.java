/*
 * Edits and saves the store's ledger reporting entity: unit name, credit code, licence number,
 * signing key, optional chain headquarters/branch pair, report mode, period, day and SMS notice.
 * onCreate reads the "form" extra, binds views, runs initViews (defaults for add, a server load
 * for edit) and only then bindListeners. Typing at least six characters in a name field calls
 * CompanySearchPresenter; results come back through onSearchResult into the adapter, and a picked
 * row returns through onCompanySelected to fillCompany. Saving validates with hasMissingInput,
 * posts either a create or an update request, and on code 200 opens the preview screen for the
 * chosen mode.
 */
package com.example.kingnew.accountreport.base;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.javabean.CusCompanyInfoBean;
import com.example.kingnew.javabean.ReportCompanyBean;
import com.example.kingnew.javabean.SearchCompanyByPidBean;
import com.example.kingnew.myadapter.CompanySearchAdapter;
import com.example.kingnew.myadapter.PeriodSpinnerAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.myview.CustomToggleButton;
import com.example.kingnew.myview.ScrollViewWithRecycler;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.network.api.CompanySecretKeyApi;
import com.example.kingnew.other.cha.CompanySearchPresenter;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.util.CollectionUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.PrefsHelper;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.timearea.City_ZhenSelect;
import com.google.gson.JsonParseException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zn.text.SimpleTextWatcher;

/**
 * 农药台账上报
 */
public class DataReportActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemSelectedListener, CompanySearchAdapter.ChooseTypeListener, CustomToggleButton.ToggleListener, CompanySearchPresenter.SearchCallback {

    /**
     * Mode codes sent as reportType on save and compared with the server value on load. Auto (1)
     * is only the starting value until initViews or the loaded data sets the mode.
     */
    private static final int REPORT_TYPE_MANUAL = 0;
    private static final int REPORT_TYPE_AUTO = 1;
    private static final int DEFAULT_REPORT_TYPE = REPORT_TYPE_AUTO;
    /**
     * Labels passed to selectReportMode. It checks only for equality with AUTO_MODE_LABEL, so any
     * other string selects manual.
     */
    private static final String MANUAL_MODE_LABEL = "手动上报";
    private static final String AUTO_MODE_LABEL = "自动上报";
    @Bind(R.id.action_bar_rl)
    RelativeLayout actionBarRl;
    @Bind(R.id.id_btnback)
    Button idBtnback;
    @Bind(R.id.store_name_et)
    TextView storeNameEt;
    @Bind(R.id.unit_name_et)
    ClearableEditText unitNameEt;
    @Bind(R.id.business_license_et)
    ClearableEditText businessLicenseEt;
    @Bind(R.id.social_idno_et)
    ClearableEditText socialIdnoEt;
    @Bind(R.id.secret_key_et)
    ClearableEditText secretKeyEt;
    @Bind(R.id.sub_unit_name_et)
    ClearableEditText subUnitNameEt;
    @Bind(R.id.sub_social_idno_et)
    ClearableEditText subSocialIdnoEt;
    @Bind(R.id.report_cycle_spinner)
    Spinner reportCycleSpinner;
    @Bind(R.id.report_rules_ic)
    ImageButton reportRulesIc;
    @Bind(R.id.report_date_tv)
    TextView reportDateTv;
    @Bind(R.id.send_toggle_btn)
    ToggleButton sendToggleBtn;
    @Bind(R.id.send_SMS_Layout)
    RelativeLayout sendSMSLayout;
    @Bind(R.id.report_ll)
    LinearLayout reportLl;
    @Bind(R.id.ic_seal_review)
    ImageView icSealReview;
    @Bind(R.id.ScrollView_ll)
    ScrollViewWithRecycler ScrollViewLl;
    @Bind(R.id.save_btn)
    Button saveBtn;
    @Bind(R.id.report_cycle_text)
    EditText reportCycleText;
    @Bind(R.id.report_cycle_iv)
    ImageView reportCycleIv;
    @Bind(R.id.getkey_way_tv)
    TextView getkeyWayTv;
    @Bind(R.id.chooseType_list)
    RecyclerView chooseTypeList;
    @Bind(R.id.other_v)
    View otherV;
    @Bind(R.id.select_pop_ll)
    LinearLayout selectPopLl;
    @Bind(R.id.title)
    TextView title;
    @Bind(R.id.report_cycle_rl)
    RelativeLayout reportCycleRl;
    @Bind(R.id.select_container_1)
    FrameLayout selectContainer1;
    @Bind(R.id.select_container_2)
    FrameLayout selectContainer2;
    @Bind(R.id.report_help_btn)
    Button reportHelpBtn;
    @Bind(R.id.mask_rl)
    RelativeLayout maskRl;
    @Bind(R.id.auto_report_toggle_btn)
    ToggleButton autoReportToggleBtn;
    @Bind(R.id.auto_report_rl)
    RelativeLayout autoReportRl;
    @Bind(R.id.manual_report_toggle_btn)
    ToggleButton manualReportToggleBtn;
    @Bind(R.id.manual_report_rl)
    RelativeLayout manualReportRl;

    /**
     * Adapter for search results, created in initViews; it receives the search key and items in
     * onSearchResult.
     */
    private CompanySearchAdapter chooseTypeAdapter;
    private InputMethodManager inputMethodManager;
    private GridLayoutManager layoutManager;

    /**
     * Index i matches spinner position i and server reportPeriod i + 1. For example, server period
     * 2 gives index 1.
     */
    public static final String[] PERIOD_LABELS = new String[]{"一个月", "两个月", "三个月"};
    /**
     * Day choices 1 to 28 are handed to the day picker. Server reportDate d maps to DATE_OPTIONS[d
     * - 1], so 15 gives "15".
     */
    public static final String[] DATE_OPTIONS = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28"};

    private int reportType = DEFAULT_REPORT_TYPE;
    /**
     * Zero-based spinner position, updated by onItemSelected and by the edit-mode load, and sent
     * to the server as periodIndex + 1.
     */
    private int periodIndex = 0;
    /**
     * Day of month kept as text. It is replaced by the picker result or by loaded data, and
     * converted with StringUtil.toInt on save.
     */
    protected String reportDate = "15";

    /**
     * It is set around programmatic setText calls during load and fillCompany. The name watchers
     * still clear the credit code while it is set.
     */
    private boolean suppressTextWatch = false; //为 true 时文本变化不触发查询
    /**
     * Chooses which name and code pair fillCompany writes and which container showSelectPop uses;
     * each name watcher sets it just before searching.
     */
    private boolean editingSubUnit = false; //正在编辑分支机构名称

    /**
     * Set in onCreate to 144 dp in pixels, for example 288 px at density 2.0, and used only when
     * results show in the lower container.
     */
    private int scrollOffset; //选择列表显示时的滚动偏移量
    private CompanySearchPresenter presenter;

    /**
     * It also picks create or update on save and whether the intro mask may appear.
     */
    private int formType = 0; //接收页面跳转是否 form=1 为编辑, form=0 为新增
    /**
     * Holds the last parsed server response. It is replaced by load and save responses, and its
     * reportCompanyId identifies the record in update requests.
     */
    private ReportCompanyBean reportCompany = new ReportCompanyBean();

    /**
     * This is the key handed to the adapter in onSearchResult: the name last searched for.
     */
    private String pendingUnitName = "";
    /**
     * Runs on every change, typed or programmatic, and always clears the credit code first.
     * Callers must therefore set the name before the code, as loadReportCompany and fillCompany
     * do. A search needs suppressTextWatch false and at least 6 characters: a 5-character name
     * hides the list, a 6-character name searches.
     */
    private TextWatcher unitNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            // 清空社会信用代码
            socialIdnoEt.setText(null);
            if (!suppressTextWatch && unitNameEt.getText().length() >= 6) {
                editingSubUnit = false;
                pendingUnitName = unitNameEt.getText().toString();
                presenter.searchCompany(pendingUnitName);
            } else {
                showSelectPop(false);
            }
        }
    };
    /**
     * Branch counterpart of the unit watcher: it clears the branch credit code and sets
     * editingSubUnit to true. Results then open in the lower container, and a pick fills the
     * branch fields.
     */
    private TextWatcher subUnitNameWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            subSocialIdnoEt.setText(null);
            if (!suppressTextWatch && subUnitNameEt.getText().length() >= 6) {
                editingSubUnit = true;
                pendingUnitName = subUnitNameEt.getText().toString();
                presenter.searchCompany(pendingUnitName);
            } else {
                showSelectPop(false);
            }
        }
    };
    /**
     * Removes spaces from the key. The setText call re-enters this watcher once; that pass finds
     * no space and stops. For example, pasting "ab c" leaves "abc".
     */
    private TextWatcher secretKeyWatcher = new SimpleTextWatcher() {
        @Override
        public void afterTextChanged(Editable s) {
            super.afterTextChanged(s);
            String str = s.toString();
            if (str.contains(" ")) {
                String withoutSpaces = str.replaceAll(" ", "");
                secretKeyEt.setText(withoutSpaces);
            }
        }
    };
    /**
     * Keeps the two mode toggles exclusive: checking auto unchecks manual, and the reverse. The
     * echoing setChecked calls end because CompoundButton only notifies on an actual state change,
     * so the second echo finds the button already in that state.
     */
    private CompoundButton.OnCheckedChangeListener autoReportCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            manualReportToggleBtn.setChecked(!isChecked);
            if (isChecked) {
                reportType = REPORT_TYPE_AUTO;
                selectReportMode(AUTO_MODE_LABEL);
            }
        }
    };
    /**
     * On check it records manual mode; selectReportMode then unchecks auto, which the preceding
     * setChecked has already done, so no further callback fires.
     */
    private CompoundButton.OnCheckedChangeListener manualReportCheckedListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            autoReportToggleBtn.setChecked(!isChecked);
            if (isChecked) {
                reportType = REPORT_TYPE_MANUAL;
                selectReportMode(MANUAL_MODE_LABEL);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_data_report);
        ButterKnife.bind(this);

        // A missing extra gives 0, the add mode.
        formType = getIntent().getIntExtra("form", 0);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // 初始化界面
        scrollOffset = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72f * 2, getResources().getDisplayMetrics());
        // initViews runs before bindListeners, so its setChecked and setText calls reach no
        // watcher or toggle listener. The edit-mode load callback arrives later and does reach
        // them.
        initViews();
        bindListeners();
    }

    /**
     * Handles clicks for every view the binder wires. Mode rows flip their own toggle and let the
     * checked listeners sync the other. The action bar and mask close the intro mask. The period
     * views open the spinner. Save validates and then either saves directly (manual) or first
     * shows the auto-report notice, whose OK button saves. The SMS toggle has no case and falls to
     * default.
     */
    @Override
    @OnClick({R.id.id_btnback, R.id.report_cycle_text, R.id.report_cycle_iv, R.id.create_key_tv, R.id.send_toggle_btn, R.id.report_cycle_rl,R.id.save_btn, R.id.report_rules_ic, R.id.report_date_tv, R.id.report_help_btn, R.id.mask_rl, R.id.auto_report_rl, R.id.manual_report_rl,R.id.action_bar_rl})
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.auto_report_rl: {
                boolean currentAutoSelected = autoReportToggleBtn.isChecked();
                autoReportToggleBtn.setChecked(!currentAutoSelected);
            }
            break;
            case R.id.action_bar_rl:
            case R.id.mask_rl:
                dismissMask();
                break;
            case R.id.manual_report_rl: {
                boolean currentManualSelected = manualReportToggleBtn.isChecked();
                manualReportToggleBtn.setChecked(!currentManualSelected);
            }
            break;
            case R.id.report_help_btn:
                String helpUrl = getString(R.string.report_help_url);
                Intent intent = new Intent(context, WebViewActivity.class);
                intent.putExtra("url", helpUrl);
                startActivity(intent);
                dismissMask();
                break;
            case R.id.report_date_tv:
                // 选择日期
                pickReportDate();
                break;
            case R.id.report_rules_ic:
                // 显示规则
                showRulesDialog();
                break;
            case R.id.report_cycle_rl:
            case R.id.report_cycle_text:
            case R.id.report_cycle_iv:
                // 选择上报期
                reportCycleSpinner.performClick();
                break;
            case R.id.id_btnback:
                // 返回
                finish();
                dismissMask();
                break;
            case R.id.save_btn:
                // 保存
                boolean hasMissing = hasMissingInput(true);
                // Nothing is sent when a field is missing, since hasMissingInput has already shown
                // the message. formType 1 updates the record and any other value creates one.
                if (!hasMissing) {
                    if (!autoReportToggleBtn.isChecked()) {
                        saveReport(formType == 1);
                    } else {
                        showAutoReportDialog();
                    }
                }
                break;
            case R.id.create_key_tv: {
                // 获取密钥
                fetchSecretKey();
            }
            break;
            default:
                break;
        }
    }

    @Override
    @SuppressLint("SetTextI18n")
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 is the one pickReportDate uses. reportDate takes the result even when it
        // is empty; only the label update is skipped.
        if (data != null && requestCode == 1) {
            reportDate = data.getStringExtra("result");
            if (!StringUtil.isEmpty(reportDate)) {
                reportDateTv.setText("当月" + reportDate + "号");
            }
        }
    }

    /**
     * Called after presenter.searchCompany from a name watcher. The adapter gets the searched name
     * as its key, and the list is shown only for a non-empty result, in the container chosen by
     * editingSubUnit.
     */
    @Override
    public void onSearchResult(List<CusCompanyInfoBean> results) {
        chooseTypeAdapter.setSearchKey(pendingUnitName);
        chooseTypeAdapter.setItems(results);
        boolean hasResults = !CollectionUtil.isEmptyCollection(results);
        showSelectPop(hasResults);
    }

    @Override
    public void onCompanySelected(CusCompanyInfoBean data) {
        fillCompany(data);
    }

    /**
     * Chain mode relabels the main fields as headquarters and shows the branch rows.
     * hasMissingInput, saveReport and fetchSecretKey read the same toggle to require, send or use
     * the branch fields.
     */
    @Override
    public void onToggleStateChanged(boolean chainMode) {
        if (chainMode) {
            unitNameTv.setText("总部名称");
            socialIdNoTv.setText("总部统一社会信用代码");
            businessLicenseTitleTv.setText("总部农药经营许可证编号");
            subSocialIdNoLl.setVisibility(View.VISIBLE);
            subUnitNameLl.setVisibility(View.VISIBLE);
        } else {
            unitNameTv.setText("单位名称");
            socialIdNoTv.setText("统一社会信用代码");
            businessLicenseTitleTv.setText("农药经营许可证编号");
            subSocialIdNoLl.setVisibility(View.GONE);
            subUnitNameLl.setVisibility(View.GONE);
        }
    }

    private SearchCompanyByPidBean searchResult;
    @Bind(R.id.is_chain_tb)
    CustomToggleButton isChainTb;
    @Bind(R.id.business_license_tv)
    TextView businessLicenseTv;
    @Bind(R.id.create_key_tv)
    TextView createKeyTv;
    @Bind(R.id.unit_name_tv)
    TextView unitNameTv; //单位名称
    @Bind(R.id.social_id_no_tv)
    TextView socialIdNoTv; //信用代码
    @Bind(R.id.business_license_title_tv)
    TextView businessLicenseTitleTv; //经营许可证
    @Bind(R.id.sub_social_id_no_ll)
    RelativeLayout subSocialIdNoLl; //分支机构统一社会信用代码
    @Bind(R.id.sub_unit_name_ll)
    RelativeLayout subUnitNameLl; //分支机构名称

    private CommonDialog helpDialog;

    /**
     * Add mode starts manual, on day 15 with the SMS notice on. Edit mode blocks name searches
     * until the load callback clears the flag in its finally block or onError.
     */
    private void initViews() {
        // 默认非连锁
        isChainTb.setChecked(false);
        // 初始化门店名称
        CharSequence storeName = GlobalData.storeName;
        storeNameEt.setText(storeName);

        // formType 1 loads existing data and titles the page as entity info; every other value is
        // treated as a new entry.
        if (formType == 1) {
            // 上报主体信息
            suppressTextWatch = true; //程序禁止文本监听
            title.setText("上报主体信息");
            loadReportCompany();
        } else {
            // 新增
            title.setText("农药台账上报");
            selectReportMode(MANUAL_MODE_LABEL);
            reportDateTv.setText("当月" + reportDate + "号");
            sendToggleBtn.setChecked(true);
        }

        // 初始化列表
        presenter = new CompanySearchPresenter(this);
        layoutManager = new GridLayoutManager(context, 1, GridLayoutManager.VERTICAL, false);
        chooseTypeList.setLayoutManager(layoutManager);
        chooseTypeAdapter = new CompanySearchAdapter(context);
        chooseTypeAdapter.setChooseTypeListener(this);
        chooseTypeList.setAdapter(chooseTypeAdapter);
        PeriodSpinnerAdapter spinnerAdapter = new PeriodSpinnerAdapter(context, PERIOD_LABELS, reportCycleText);
        reportCycleSpinner.setAdapter(spinnerAdapter);
        reportCycleSpinner.setOnItemSelectedListener(this);

        getkeyWayTv.setText("农药经营企业在浏览器中输入网址“");

        SpannableString icamaLink = StringUtil.buildSpannable("https://www.icama.cn", true, R.color.the_theme_color, android.R.color.transparent, 0);
        getkeyWayTv.append(icamaLink);
        getkeyWayTv.append("”或百度搜索“");

        // 中国农药数字监督管理平台
        SpannableString monitorLink = StringUtil.buildSpannable("中国农药数字监督管理平台", true, R.color.the_theme_color, android.R.color.transparent, 0);
        getkeyWayTv.append(monitorLink);

        getkeyWayTv.append("”，在管理平台登录后，点击“全国农药质量追溯系统”模块获取企业签名秘钥。");

        // 未显示过遮罩且非编辑时显示遮罩
        if (!new PrefsHelper(context).getBoolean("dataReportMaskShowed", false) && formType != 1) {
            // The mask shows only in add mode and only until dismissMask has stored the flag.
            maskRl.setVisibility(View.VISIBLE);
        } else {
            maskRl.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after initViews, so only later changes, such as the edit-mode load callback or user
     * input, reach these listeners.
     */
    private void bindListeners() {
        subUnitNameEt.addTextChangedListener(subUnitNameWatcher);
        unitNameEt.addTextChangedListener(unitNameWatcher);
        secretKeyEt.addTextChangedListener(secretKeyWatcher);
        isChainTb.setListener(this);
        autoReportToggleBtn.setOnCheckedChangeListener(autoReportCheckedListener);
        manualReportToggleBtn.setOnCheckedChangeListener(manualReportCheckedListener);
    }

    /** 从服务器加载上报企业 */
    private void loadReportCompany() {
        // Requests the saved entity by storeId with source 0 and the app version code; the
        // callback fills the form in a fixed order.
        try {
            showDialog();

            Map<String, Object> param = new HashMap<>();
            param.put("storeId", GlobalData.storeId);
            param.put("source", 0);
            param.put("version", Constants.VERSION_CODE);
            ApiClient.request("report", "get-report-company-new", param, new CommonOkhttpReqListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(String response) {
                    try {
                        ResponseException.checkResponse(response, context);
                        reportCompany = GsonUtils.fromJsonClass(response, ReportCompanyBean.class);
                        // 判断是否为连锁
                        isChainTb.setChecked(!StringUtil.isEmpty(reportCompany.getData().getGroupName()));
                        // Chain data is recognised by a non-empty groupName. The stored company
                        // then fills the branch fields and the group fills the headquarters
                        // fields.
                        if (isChainTb.isToggleOn()) {
                            // Each name is set before its code because the name watchers clear the
                            // code on every change.
                            subUnitNameEt.setText(reportCompany.getData().getCompanyName());
                            subSocialIdnoEt.setText(reportCompany.getData().getCreditCode());
                            unitNameEt.setText(reportCompany.getData().getGroupName());
                            socialIdnoEt.setText(reportCompany.getData().getGroupCreditCode());
                        } else {
                            subUnitNameEt.setText("");
                            subSocialIdnoEt.setText("");
                            unitNameEt.setText(reportCompany.getData().getCompanyName());
                            socialIdnoEt.setText(reportCompany.getData().getCreditCode());
                        }
                        // 设置经营许可证
                        CharSequence business = CompanySearchPresenter.formatLicense(reportCompany.getData().getBusinessLicense());
                        businessLicenseEt.setText(business);
                        // Spaces are removed here so the loaded key matches what the key watcher
                        // would leave.
                        String reportKey = reportCompany.getData().getReportKey().replaceAll(" ", "");
                        secretKeyEt.setText(reportKey);
                        // Setting the mode after the toggles are bound runs the checked listeners,
                        // which update the other toggle.
                        reportType = reportCompany.getData().getReportType();
                        if (reportType == REPORT_TYPE_MANUAL) {
                            selectReportMode(MANUAL_MODE_LABEL);
                        } else if (reportType == REPORT_TYPE_AUTO) {
                            selectReportMode(AUTO_MODE_LABEL);
                        }
                        // Server period and day are 1-based. For example, period 1 picks label
                        // index 0, and day 15 picks DATE_OPTIONS[14], which is "15".
                        reportCycleText.setText(PERIOD_LABELS[reportCompany.getData().getReportPeriod() - 1]);
                        reportDate = DATE_OPTIONS[reportCompany.getData().getReportDate() - 1];
                        reportDateTv.setText("当月" + reportDate + "号");
                        sendToggleBtn.setChecked(reportCompany.getData().getReportNotify() == 1);
                        periodIndex = reportCompany.getData().getReportPeriod() - 1;
                        // Clamps a non-positive index to 0 before selecting the spinner item.
                        periodIndex = periodIndex > 0 ? periodIndex : 0;
                        reportCycleSpinner.setSelection(periodIndex);
                    } catch (ResponseException e) {
                        ToastUtil.showToast(context, e.getMessage());
                    } catch (JsonParseException e) {
                        onError(ToastUtil.defaultErrorMessage);
                    } finally {
                        // Runs on success and on caught failures, so searches resume and the
                        // progress dialog closes.
                        suppressTextWatch = false;
                        dismissDialog();
                    }
                }

                @Override
                public void onError(String error) {
                    suppressTextWatch = false;
                    dismissDialog();
                    ToastUtil.showToast(context, ToastUtil.getErrorMessage(error, context));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存上报单位信息
     *
     * @param isUpdate
     */
    private void saveReport(final boolean isUpdate) {
        try {
            showDialog();
            String serviceMethod; //服务方法
            // 选择了自动上报，保存后跳转自动上报预览界面
            // 未选择自动上报，保存后跳转手动上报预览界面
            Map<String, Object> map = new HashMap<>();
            // Create sends userId and storeId. Update sends only the reportCompanyId from the
            // loaded data, so it depends on loadReportCompany having filled reportCompany.
            if (!isUpdate) {
                serviceMethod = "save-report-company";
                map.put("userId", GlobalData.userId);
                map.put("storeId", GlobalData.storeId);
            } else {
                serviceMethod = "update-report-company";
                map.put("reportCompanyId", reportCompany.getData().getReportCompanyId());
            }
            map.put("storeName", GlobalData.storeName);
            // The licence field holds only the text after the fixed prefix; the prefix is added
            // back here and in fetchSecretKey.
            map.put("businessLicense", "农药经许" + StringUtil.normalize(businessLicenseEt.getText().toString()));
            map.put("reportKey", StringUtil.normalize(secretKeyEt.getText().toString()));
            // In chain mode the main fields go to group* and the branch fields to company*;
            // otherwise the group fields are sent empty.
            if (isChainTb.isToggleOn()) {
                map.put("groupName", StringUtil.normalize(unitNameEt.getText().toString()));
                map.put("groupCreditCode", StringUtil.normalize(socialIdnoEt.getText().toString()));
                map.put("companyName", StringUtil.normalize(subUnitNameEt.getText().toString()));
                map.put("creditCode", StringUtil.normalize(subSocialIdnoEt.getText().toString()));
            } else {
                map.put("companyName", StringUtil.normalize(unitNameEt.getText().toString()));
                map.put("creditCode", StringUtil.normalize(socialIdnoEt.getText().toString()));
                map.put("groupName", "");
                map.put("groupCreditCode", "");
            }
            // 1 自动，0 手动
            map.put("reportType", autoReportToggleBtn.isChecked() ? REPORT_TYPE_AUTO : REPORT_TYPE_MANUAL);
            // For example, spinner position 2 sends reportPeriod 3, and reportDate "15" sends 15.
            map.put("reportPeriod", periodIndex + 1); // 上报周期，从1开始
            map.put("reportDate", StringUtil.toInt(reportDate));
            map.put("reportNotify", sendToggleBtn.isChecked() ? 1 : 0);

            ApiClient.request("report", serviceMethod , map, new CommonOkhttpReqListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(String result) {
                    try {
                        dismissDialog();

                        // checkResponse throws ResponseException on an error response. A response
                        // that passes but whose code is not 200 is still shown as a toast with its
                        // msg or the default text.
                        ResponseException.checkResponse(result, context);
                        Intent previewIntent;
                        if (autoReportToggleBtn.isChecked()) {
                            previewIntent = new Intent(context, ReportPreview2Activity.class);

                        }
                        else {
                            // 手动上报
                            previewIntent = new Intent(context, ReportPreview1Activity.class);

                        }
                        previewIntent.putExtra("form", 1);
                        JSONObject json = new JSONObject(result);
                        String msg;
                        // Only code 200 updates the global key and company id, returns RESULT_OK
                        // and replaces this screen with the preview, which is always opened with
                        // form 1.
                        if (json.optInt("code") == 200) {
                            reportCompany = GsonUtils.fromJsonClass(result, ReportCompanyBean.class);
                            GlobalData.reportKey = reportCompany.getData().getReportKey();
                            GlobalData.reportCompanyId = reportCompany.getData().getReportCompanyId();
                            setResult(RESULT_OK);
                            startActivity(previewIntent);
                            finish();
                        } else {
                            msg = json.optString("msg");
                            ToastUtil.showGlobalToast(StringUtil.isEmpty(msg) ? ToastUtil.defaultErrorMessage : msg);
                        }
                    } catch (ResponseException e) {
                        dismissDialog();
                        ToastUtil.showToast(context, e.getMessage());
                    } catch (JSONException e) {
                        dismissDialog();
                        onError(ToastUtil.defaultErrorMessage);
                    }
                }

                @Override
                public void onError(String error) {
                    dismissDialog();
                    ToastUtil.showToast(context, ToastUtil.getErrorMessage(error, context));
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 验证非空 */
    public boolean hasMissingInput(boolean validateKey) {
        // true 表示有未填项
        boolean result = false;
        // 单位名称1
        if (StringUtil.isEmpty(unitNameEt.getText().toString())) {
            showMessage("请输入单位名称");
            result = true;
        } else if (StringUtil.isEmpty(socialIdnoEt.getText().toString())) {
            // 统一社会信用代码2
            showMessage("请输入统一社会信用代码");
            result = true;
        } else if (StringUtil.isEmpty(businessLicenseEt.getText().toString())) {
            showMessage("请输入农药经营许可证编号");
            result = true;
        } else if (validateKey && StringUtil.isEmpty(secretKeyEt.getText().toString())) {
            showMessage("请输入签名秘钥");
            result = true;
        } else if (isChainTb.isToggleOn()) {
            if (StringUtil.isEmpty(subUnitNameEt.getText().toString())) {
                showMessage("请输入分支机构名称");
                result = true;
            } else if (StringUtil.isEmpty(subSocialIdnoEt.getText().toString())) {
                showMessage("分支机构统一社会信用代码");
                result = true;
            }
        }
        // Fields are checked in order and only the first empty one is reported. For example, with
        // name and code both empty, only the name message shows. validateKey false skips the key
        // check. Branch fields are checked only in chain mode, after all main fields pass.
        return result;
    }

    /**
     * Both containers are emptied first because a view can have only one parent and addView throws
     * if it already has one. Branch editing uses the lower container and scrolls by scrollOffset
     * after the next layout through post.
     */
    private void showSelectPop(boolean show) {
        // 防止重复添加
        selectContainer1.removeAllViews();
        selectContainer2.removeAllViews();
        // 正在编辑分支机构时，列表放在下方容器并滚动过去
        if (editingSubUnit) {
            selectContainer2.addView(selectPopLl);
            if (scrollOffset > 0) {
                ScrollViewLl.post(new Runnable() {
                    @Override
                    public void run() {
                        ScrollViewLl.smoothScrollTo(0, scrollOffset);
                    }
                });
            }
        } else {
            selectContainer1.addView(selectPopLl);
        }
        if (show) {
            selectPopLl.setVisibility(View.VISIBLE);
        } else {
            selectPopLl.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the period spinner, as the period cases in onClick do.
     */
    public void reportCycleClick(View v) {
        reportCycleSpinner.performClick();
    }

    private CommonDialog confirmDialog;
    /** 显示帮助信息 */
    private void showRulesDialog() {
        // Built on first use and reused on later taps.
        if (helpDialog == null) {
            helpDialog = new CommonDialog();
            helpDialog.setTitle("提示");
            String rulesMsg = "您可选择在上报当月的几号上报台账，每次上报的数据截止上报日期的前一天：例如选择每月15号自动上报，上报截止当月14号的数据";
            helpDialog.setContent(rulesMsg);
            helpDialog.hideLeftButton();
            helpDialog.setRightText("我知道了");
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(), helpDialog, CommonDialog.TAG);
    }

    /** 选择上报日期 */
    private void pickReportDate() {
        // Request code 1 ties the result to onActivityResult; the picker receives the day choices
        // and the current day.
        Intent intent = new Intent(context, City_ZhenSelect.class);
        intent.putExtra("zhenDatas", DATE_OPTIONS);
        intent.putExtra("CurrentZhenName", reportDate);
        startActivityForResult(intent, 1);
    }

    /** 选择上报模式 */
    private void selectReportMode(String mode) {
        // Sets only the auto toggle. Once bound, its checked listener updates the manual toggle
        // and reportType.
        autoReportToggleBtn.setChecked(AUTO_MODE_LABEL.equals(mode));
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // position is 0-based; saveReport adds 1.
        periodIndex = position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Shown on save in auto mode. Only its OK button continues to saveReport, with the same create
     * or update choice as a manual save.
     */
    private void showAutoReportDialog() {
        if (confirmDialog == null) {
            confirmDialog = new CommonDialog();
            confirmDialog.setTitle("提示");
            String confirmMsg = "台账自动上报设置成功，自动上报前需要你手动上报一次，否则自动上报无法生效";
            confirmDialog.setContent(confirmMsg);
            confirmDialog.setRightText("我知道了");
            confirmDialog.hideLeftButton();
            confirmDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    confirmDialog.dismiss();
                    saveReport(formType == 1);
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                }
            });
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(), confirmDialog, CommonDialog.TAG);
    }

    /**
     * Stores the flag first so initViews hides the mask on later visits.
     */
    private void dismissMask() {
        new PrefsHelper(context).putBoolean("dataReportMaskShowed", true);
        maskRl.setVisibility(View.GONE);
    }

    /**
     * 填充参数
     *
     * @param data
     */
    private void fillCompany(CusCompanyInfoBean data) {
        // Blocks searches while the fields are filled. The name watcher still clears the code,
        // which is why the code is set after the name.
        suppressTextWatch = true;
        showSelectPop(false);
        EditText targetEditText;
        if (!editingSubUnit) {
            unitNameEt.setText(data.getCorporateName());
            socialIdnoEt.setText(data.getCorporateNo());
            targetEditText = unitNameEt;
        } else {
            subUnitNameEt.setText(data.getCorporateName());
            subSocialIdnoEt.setText(data.getCorporateNo());
            targetEditText = subUnitNameEt;
        }
        // The shared licence field is written whichever pair was filled, so picking a branch also
        // replaces the headquarters licence text.
        businessLicenseEt.setText(CompanySearchPresenter.formatLicense(data.getBusinessLicenseCode()));
        suppressTextWatch = false;
        // 隐藏键盘
        inputMethodManager.hideSoftInputFromWindow(targetEditText.getWindowToken(), 0);
    }

    /** 根据单位信息获取签名秘钥 */
    private void fetchSecretKey() {
        // Validates without the key, then requests one using the prefixed licence and the branch
        // name in chain mode, or the unit name otherwise.
        if (hasMissingInput(false)) {
            return;
        }
        String name;
        if (isChainTb.isToggleOn()) {
            name = subUnitNameEt.getText().toString();
        } else {
            name = unitNameEt.getText().toString();
        }
        showDialog();
        CompanySecretKeyApi.requestKey("农药经许" + businessLicenseEt.getText().toString(), "", "", name, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String result) {
                dismissDialog();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Only status "success" fills the key, and the text then passes through the
                    // space-stripping watcher. Any other status, a parse error or a network error
                    // shows the same failure message.
                    if ("success".equals(jsonObject.optString("status"))) {
                        secretKeyEt.setText(jsonObject.optString("key"));
                    } else {
                        showMessage("获取密钥失败，请检查单位信息");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    showMessage("获取密钥失败，请检查单位信息");
                }
            }

            @Override
            public void onError(String error) {
                dismissDialog();
                showMessage("获取密钥失败，请检查单位信息");
            }
        });
    }
}
