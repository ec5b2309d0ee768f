/*
 * Builds and submits a sales order from a customer, the goods held in
 * GoodsOutOrderConfig.selectedGoods, an optional discount and balance offset, and one of four
 * settlement modes. Amounts pass from view to view as text: refreshGoodsList sums the goods into
 * totalAmount, updateAmounts derives the bill and the amount due, and the topayAmount watcher
 * together with updateChangeAndCredit fills the received, change and credit fields. Submitting
 * validates the form with isOrderInvalid and copies it into orderParams with buildOrderParams. A
 * non-scan order is then posted; a scan order skips the post. Both continue through SMS, printing
 * and the real-name check into completeOrder. That method either closes the screen or opens scan
 * payment. State is shared through static fields, GlobalData and GoodsOutOrderConfig.
 */
package com.example.kingnew.goodsout.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.kingnew.DaggerApplication;
import com.example.kingnew.R;
import com.example.kingnew.db.CustomerDao;
import com.example.kingnew.basis.customer.CustomerAddActivity;
import com.example.kingnew.basis.customer.CustomerSelectActivity;
import com.example.kingnew.enums.ExperienceHelper;
import com.example.kingnew.enums.FundsApplyHelper;
import com.example.kingnew.javabean.ApplyHomeBean;
import com.example.kingnew.javabean.BillTypeBean;
import com.example.kingnew.javabean.CustomerListBean;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.javabean.SelectedGoodsItemBean;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.myadapter.BillTypeAdapter;
import com.example.kingnew.myadapter.SelectedGoodsAdapter;
import com.example.kingnew.myview.ClearableEditText;
import com.example.kingnew.network.apiInterface.RequestListenerWithCheck;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.other.capital.SelectReceiptActivity;
import com.example.kingnew.service.PrintIntentService;
import com.example.kingnew.service.SMSSendService;
import com.example.kingnew.user.about.IntegralTasks;
import com.example.kingnew.user.bluetooth.BluetoothPermissions;
import com.example.kingnew.user.bluetooth.BluetoothPrinterStateSubscribeActivity;
import com.example.kingnew.user.bluetooth.PendingPrintHelper;
import com.example.kingnew.user.print.PrintConnectionActivity;
import com.example.kingnew.util.BigDecimalUtils;
import com.example.kingnew.util.CommonUtil;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.GsonUtils;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.text.StringUtil;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.ScanPaymentEditDialog;
import com.example.kingnew.util.timearea.DataTimeSelect;
import com.example.kingnew.util.timearea.DateUtil;
import com.example.kingnew.util.timearea.TimeFormatter;
import com.umeng.a.c_2;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.kingnew.dian.GoodsItemBean;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import zn.widget.RecyclerViewBinder;
import zn.text.SimpleTextWatcher;

/**
 * 销售开单页面
 */
@SuppressLint("SetTextI18n")
public class GoodsOutOrderActivity440 extends BluetoothPrinterStateSubscribeActivity implements BillTypeAdapter.OnBillTypeSelectListener, CommonDialog.OnDialogButtonListener{

    /**
     * Request codes passed to startActivityForResult. Each value is distinct, so the switch in
     * onActivityResult can tell the results apart.
     */
    private final static int REQUEST_CUSTOMER = 1;
    private static final int REQUEST_BILL_DATE = 2;
    private static final int REQUEST_GOODS = 3;
    private final static int REQUEST_REMIND_DATE = 4;
    private static final int REQUEST_RECEIPT = 5;
    private static final int REQUEST_PRINTER = 6;


    /**
     * These values are indexes into payTypeNames and billTypeCodes. The bill type grid is built in
     * payTypeNames order, and the index reported to onBillTypeSelected is stored straight into
     * payType. All three orders must therefore stay in step.
     */
    private static final int PAY_SCAN = 0;
    private static final int PAY_FULL_CREDIT = 1;
    private static final int PAY_CASH = 2;
    private static final int PAY_PARTIAL_CREDIT = 3;

    // 结算方式对应提交给接口的 billType
    private static final int[] billTypeCodes = {4, 3, 1, 2};

    /**
     * These labels feed the grid, and buildPrintContent also prints them for non-scan orders via
     * payTypeNames[payType]. setupViews preselects the entry equal to "扫码收款", so renaming that
     * entry changes which item starts selected.
     */
    private static final String[] payTypeNames = {"扫码收款", "全部赊账", "现金结算", "部分赊账"};

    /**
     * Static and shared with the goods-selection flow. It is replaced by the results for
     * REQUEST_CUSTOMER and REQUEST_GOODS. initData and refreshCustomerInfo read its fields
     * directly, so the launching intent must supply a customer.
     */
    public static CustomerListBean currentCustomer;

    @Bind(R.id.action_bar)
    RelativeLayout actionBar;
    @Bind(R.id.back_btn)
    Button backBtn;
    @Bind(R.id.actionbar_title)
    TextView actionbarTitle;
    @Bind(R.id.close_btn)
    Button closeBtn;
    @Bind(R.id.scroll_view)
    ScrollView scrollView;
    @Bind(R.id.customeruser_ll)
    LinearLayout customeruserLl;
    @Bind(R.id.customeruser)
    TextView customeruser;
    @Bind(R.id.customeruserview)
    ImageView customeruserview;
    @Bind(R.id.accountbalance)
    TextView accountbalance;

    @Bind(R.id.amountbalancelayout)
    LinearLayout amountbalancelayout;
    @Bind(R.id.goodsitemselect_ll)
    LinearLayout goodsitemselectLl;
    @Bind(R.id.goodsitemselect)
    TextView goodsitemselect;
    @Bind(R.id.goodsitemselectview)
    ImageView goodsitemselectview;
    @Bind(R.id.goodsitemll)
    LinearLayout goodsitemll;
    @Bind(R.id.goodsitemlistview)
    ListView goodsitemlistview;
    @Bind(R.id.add_goods)
    TextView addGoods;
    @Bind(R.id.add_goods_by_scan)
    ImageView addGoodsByScan;
    /**
     * Holds the formatted goods total followed by " 元". updateAmounts, isOrderInvalid and
     * buildOrderParams read it back through StringUtil.removeUnit, so the suffix format must stay
     * removable.
     */
    @Bind(R.id.totalAmount)
    TextView totalAmount;
    @Bind(R.id.discountAmount)
    ClearableEditText discountAmount;
    /**
     * Shows how much of the customer's balance can be offset, which is the smaller of the balance
     * and the bill. buildOrderParams and computeOwedAmount read this text rather than recomputing
     * it.
     */
    @Bind(R.id.offsetAmountBalance)
    TextView offsetAmountBalance;
    /**
     * The amount due after discount and offset. Every setText on it fires the watcher in
     * bindListeners, which redraws the payment section, so updateAmounts effectively drives the
     * whole lower half of the form.
     */
    @Bind(R.id.topayAmount)
    TextView topayAmount;
    @Bind(R.id.creditAmount)
    TextView creditAmount;
    @Bind(R.id.actualAmount)
    ClearableEditText actualAmount;
    @Bind(R.id.giveChangeAmount)
    TextView giveChangeAmount;
    @Bind(R.id.goodsitemsave)
    Button goodsitemsave;
    @Bind(R.id.out_order_bill_date_tv)
    TextView outOrderBillDateTv;
    @Bind(R.id.out_order_bill_date_iv)
    ImageView outOrderBillDateIv;
    @Bind(R.id.offsetToggleButton)
    ToggleButton offsetToggleButton;
    @Bind(R.id.sendtogglebtn)
    ToggleButton sendtogglebtn;
    @Bind(R.id.goodsitemsaveandadd)
    Button goodsitemsaveandadd;
    @Bind(R.id.printtogglebtn)
    ToggleButton printtogglebtn;
    @Bind(R.id.offsetAmountll)
    LinearLayout offsetAmountll;
    @Bind(R.id.collection_remind_tb)
    ToggleButton collectionRemindTb;
    @Bind(R.id.collection_remind_tv)
    TextView collectionRemindTv;
    @Bind(R.id.collection_remind_ic)
    ImageButton collectionRemindIc;
    @Bind(R.id.collection_remind_date_tv)
    TextView collectionRemindDateTv;
    @Bind(R.id.collection_remind_ll)
    LinearLayout collectionRemindLl;
    @Bind(R.id.integral_ll)
    LinearLayout integralLl;
    @Bind(R.id.integral_toogle_btn)
    ToggleButton integralToogleBtn;
    @Bind(R.id.integral_tv)
    TextView integralTv;
    @Bind(R.id.integral_tv2)
    TextView integralTv2;
    @Bind(R.id.integral_et)
    ClearableEditText integralEt;
    @Bind(R.id.link_to_receipt_btn)
    Button linkToReceiptBtn;
    @Bind(R.id.offsetAmounttooglebtn)
    ToggleButton offsetAmounttooglebtn;
    @Bind(R.id.offsetAmount)
    TextView offsetAmount;
    @Bind(R.id.offsetAmount_ic)
    ImageButton offsetAmountIc;
    @Bind(R.id.offsetAmount_tv)
    TextView offsetAmountTv;
    @Bind(R.id.printer_connect_warning_rl)
    RelativeLayout printerConnectWarningRl;
    @Bind(R.id.billType_list)
    RecyclerView billTypeList;
    /**
     * The bill after discount and before any offset, without a unit. updateIntegral,
     * buildOrderParams and sendSms all read their bill figure from this text.
     */
    @Bind(R.id.bill_amount_tv)
    TextView billAmountTv;
    @Bind(R.id.billType_ic)
    ImageButton billTypeIc;
    @Bind(R.id.actualAmountll)
    LinearLayout actualAmountll;
    @Bind(R.id.giveChangeAmountll)
    LinearLayout giveChangeAmountll;
    @Bind(R.id.creditAmountll)
    LinearLayout creditAmountll;
    @Bind(R.id.send_sms_layout)
    RelativeLayout sendSmsLayout;
    @Bind(R.id.description)
    ClearableEditText description;
    @Bind(R.id.description_toogle_btn)
    ToggleButton descriptionToogleBtn;
    @Bind(R.id.description_tv)
    TextView descriptionTv;
    @Bind(R.id.description_tv2)
    TextView descriptionTv2;
    /**
     * Besides grouping the settlement grid, this layout's visibility acts as a flag that says
     * whether anything is due.
     */
    @Bind(R.id.billType_ll)
    LinearLayout billTypeLl;
    @Bind(R.id.prepay_num_ll)
    LinearLayout prepayNumLl;
    @Bind(R.id.prepay_num_tv)
    TextView prepayNumTv;

    // 常用颜色值（从资源读取）
    private int themeColor;
    /**
     * Filled from resources in initData before refreshCustomerInfo runs, because that method
     * colors the balance text with themeColor and grayColor.
     */
    private int grayColor;
    private int textColor;
    private int hintColor;

    /**
     * This id tags the real-name dialog; both dialog callbacks check it.
     */
    private final int realNameDialogId = 100;
    /**
     * Created lazily by showRealNameDialog on first use and then shown again on later calls.
     */
    private CommonDialog realNameDialog;
    /**
     * Replaced with a fresh map on each submit by buildOrderParams. It is later read by
     * buildPrintContent and completeOrder and handed to the scan dialog or the receipt screen. The
     * LinkedHashMap keeps keys in insertion order.
     */
    private Map<String, Object> orderParams;
    /**
     * Held in milliseconds for display and sent to the server in seconds as billDate.
     */
    private long billDateMillis;
    /**
     * Set at the start of each submitOrder call and read later, inside the asynchronous
     * funds-overview callback in completeOrder, to choose between the receipt screen and the scan
     * payment dialog.
     */
    private boolean receiptPending;

    /**
     * -1 means no mode is chosen yet. initData replaces it with PAY_SCAN, and buildOrderParams may
     * overwrite it with PAY_CASH.
     */
    private int payType = -1;
    /**
     * The integral and note toggles keep these two flags in step with their checked state;
     * updateIntegral, buildOrderParams and the topayAmount watcher read the flags.
     */
    private boolean integralEnabled = false;
    private boolean descriptionEnabled = false;
    /**
     * Defaults the reminder to one millisecond past DateUtil.getEndOfDay of now plus 2592000000
     * ms, which is 30 × 86400000, or 30 days. The remind-date picker replaces it, and it is sent
     * in seconds as notifyDate.
     */
    private long remindDateMillis = DateUtil.getEndOfDay(System.currentTimeMillis() + 2592000000L) + 1L;

    /**
     * Remains null until buildPrintContent runs. It is passed to the scan dialog and the receipt
     * screen, so with printing off those screens receive null.
     */
    private PrintIntentService.PrintCommander commander;
    /**
     * Built by sendSms. A scan order does not send it there; instead it is handed on to the
     * payment dialog or the receipt screen.
     */
    private com.example.kingnew.other.message.SmsHelper.SmsPackage smsPackage;
    SelectedGoodsAdapter goodsitemAdapter;
    /**
     * This list is rebuilt on every refreshGoodsList call and searched as one string in
     * checkBeforeComplete for the Shanghai pesticide real-name rule.
     */
    public static List<String> categoryNames = new ArrayList<>();//用于判断根据商品分类是否时农药进行实名制

    /**
     * Order matters here. Views must be bound before any of them is touched, and listeners must be
     * attached before initData. initData's setChecked and setText calls fire those listeners,
     * which set integralEnabled and descriptionEnabled and run the amount watchers.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_out_order440);
        ButterKnife.bind(this);
        loadCustomerFromIntent();
        setupViews();
        bindListeners();
        initData();
    }

    /**
     * 从 Intent 中加载上一页传来的已选客户
     */
    private void loadCustomerFromIntent() {
        // Returns null when the extra is missing. Later code then fails on the first access to the
        // customer's fields.
        currentCustomer = (CustomerListBean) getIntent().getSerializableExtra("customerListBean");
    }

    /**
     * 初始化视图组件配置
     */
    private void setupViews() {
        accountbalance.setVisibility(View.VISIBLE);
        // 初始化付款方式选择列表
        List<BillTypeBean> billTypeList = new ArrayList<>();
        for (String name : payTypeNames) {
            // Only the scan entry starts selected. This matches the onBillTypeSelected(PAY_SCAN,
            // null) call at the end of initData.
            billTypeList.add(new BillTypeBean(name, "扫码收款".equals(name)));
        }
        BillTypeAdapter adapter = new BillTypeAdapter(mContext);
        adapter.setData(billTypeList);
        adapter.setOnBillTypeSelectListener(this);
        // A two-column grid, so the four settlement modes appear as two rows in payTypeNames
        // order.
        RecyclerViewBinder.bindGrid(this.billTypeList, 2, adapter);

        // The adapter works on the shared static list, so edits made on the goods-selection screen
        // show here after refreshGoodsList.
        goodsitemAdapter = new SelectedGoodsAdapter(GoodsOutOrderConfig.selectedGoods, goodsitemlistview);
        goodsitemlistview.setAdapter(goodsitemAdapter);
    }

    /**
     * 绑定事件监听
     */
    @SuppressLint("ClickableViewAccessibility")
    private void bindListeners() {

        // Any change reported by the adapter, such as an edited quantity or a removed line,
        // rebuilds the list and recomputes every amount from scratch.
        goodsitemAdapter.setOnGoodsChangedListener(new SelectedGoodsAdapter.OnGoodsChangedListener() {
            @Override
            public void onGoodsChanged(int action, Object value) {
                refreshGoodsList();
            }
        });
        // Tapping a line reopens the selection screen in edit mode at that row, with the row id
        // cast to a position. The result returns through REQUEST_GOODS.
        goodsitemlistview.setOnItemClickListener((parent, view, position, id) -> {
            GoodsOutOrderItemSelectActivity
                    .builder()
                    .requestCode(REQUEST_GOODS)
                    .fromOrder(true)
                    .position((int) id)
                    .editMode(true)
                    .customer(currentCustomer)
                    .start((Activity) mContext);
        });

        // A discount change recomputes the bill and the amount due. Setting topayAmount then
        // cascades through its own watcher.
        discountAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                updateAmounts();
            }
        });

        actualAmount.addTextChangedListener(new SimpleTextWatcher() {
            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The amount due is re-read from its text each time, so the differences below
                // always use the value currently on screen.
                double topay = StringUtil.parseDouble(StringUtil.removeUnit(topayAmount.getText().toString()));
                double actual = StringUtil.parseDouble(s.toString());
                switch (payType) {
                    // Cash change is received minus due. For example, due 80 and received 100 give
                    // 20.00 元.
                    case PAY_CASH:
                        giveChangeAmount.setText(StringUtil.formatAmount(new BigDecimal(actual).subtract(new BigDecimal(topay)).toString()) + " 元");
                        break;
                    // Partial credit is due minus received. For example, due 80 and received 30
                    // give 50.00 元. The reminder row is re-evaluated because its visibility
                    // depends on the credit text. Scan and full credit derive nothing here.
                    case PAY_PARTIAL_CREDIT:
                        creditAmount.setText(StringUtil.formatAmount(new BigDecimal(topay).subtract(new BigDecimal(actual)).toString()) + " 元");
                        updateCollectionRemind();
                        break;
                }
            }
        });

        topayAmount.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every setText from updateAmounts, so discount, offset, customer and
                // goods changes all pass through here.
                double topay = StringUtil.parseDouble(StringUtil.removeUnit(topayAmount.getText().toString()));
                // When nothing is due, the payment section is hidden. isOrderInvalid and
                // buildOrderParams key off billTypeLl's visibility: hidden skips every pay-type
                // check and the order is submitted as cash.
                if (topay > 0) {
                    billTypeLl.setVisibility(View.VISIBLE);
                    // updatePaymentLayout runs before updateChangeAndCredit below, which then
                    // overwrites the received and credit values from the new amount due.
                    updatePaymentLayout();
                } else {
                    billTypeLl.setVisibility(View.GONE);
                    collectionRemindLl.setVisibility(View.GONE);
                    collectionRemindTb.setChecked(false);
                    actualAmountll.setVisibility(View.GONE);
                    giveChangeAmountll.setVisibility(View.GONE);
                    creditAmountll.setVisibility(View.GONE);
                }
                updateSaveButton(topay);
                if (descriptionEnabled) {
                    // While the note toggle is on, each change to the amount due puts
                    // GlobalData.description back into the note field.
                    description.setText(GlobalData.description);
                }
                // This overwrites whatever the user typed as received. Cash and scan get the full
                // amount due, and the credit modes get 0.00, so any change to the amount due
                // discards a hand-entered amount.
                updateChangeAndCredit();
                updateIntegral();
            }
        });

        // Touching the discount field empties it, and the emptied text fires the discount watcher
        // so the amounts recompute at once. Returning false lets the field still handle the touch
        // for focus and the cursor.
        discountAmount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (v instanceof TextView) {
                    ((TextView) v).setText(null);
                }
                return false;
            }
        });

        discountAmount.setFilters(new InputFilter[]{StringUtil.AMOUNT_FILTER});
        actualAmount.setFilters(new InputFilter[]{StringUtil.AMOUNT_FILTER});
        // Turning printing on without a connected printer shows the warning row, which opens the
        // connection screen when tapped. Turning printing off hides it.
        printtogglebtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!BluetoothPermissions.isPrinterConnected()) {
                        printerConnectWarningRl.setVisibility(View.VISIBLE);
                    } else {
                        printerConnectWarningRl.setVisibility(View.GONE);
                    }
                } else {
                    printerConnectWarningRl.setVisibility(View.GONE);
                }
            }
        });
        // The toggle only recolors the row and swaps the 18 dp icon here. buildOrderParams reads
        // isChecked directly to decide notifyStatus.
        collectionRemindTb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                int color = isChecked ? GoodsOutOrderActivity440.this.textColor : GoodsOutOrderActivity440.this.hintColor;
                collectionRemindTv.setTextColor(color);
                collectionRemindDateTv.setTextColor(color);
                int id = isChecked ? R.drawable.ic_customer_comment : R.drawable.ic_customer_default;
                Drawable drawable = getResources().getDrawable(id);
                int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
                drawable.setBounds(0, 0, size, size);
                collectionRemindDateTv.setCompoundDrawables(null, null, drawable, null);

            }
        });
        // Turning the toggle off clears the points field, so buildOrderParams then sends
        // pointAmount 0. Turning it on recomputes the points from the current bill.
        integralToogleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                integralEnabled = isChecked;
                int color = isChecked ? GoodsOutOrderActivity440.this.textColor : GoodsOutOrderActivity440.this.hintColor;
                integralTv.setTextColor(color);
                integralTv2.setTextColor(color);
                integralEt.setTextColor(color);
                if (integralEnabled) {
                    updateIntegral();
                } else {
                    integralEt.setText("");
                }
                integralEt.setEnabled(isChecked);
            }
        });
        // Turning the toggle off leaves the note text in place. buildOrderParams sends the text of
        // the description field regardless of this toggle.
        descriptionToogleBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                descriptionEnabled = isChecked;
                int color = isChecked ? GoodsOutOrderActivity440.this.textColor : GoodsOutOrderActivity440.this.hintColor;
                descriptionTv.setTextColor(color);
                descriptionTv2.setTextColor(color);
                if (descriptionEnabled) {
                    description.setText(GlobalData.description);
                }
            }
        });
    }


    private void initData() {
        // Starts non-null so that later code never sees a null map, and it is replaced on each
        // submit.
        orderParams = new LinkedHashMap<String, Object>();
        goodsitemselect.setText(null);
        themeColor = getResources().getColor(R.color.the_theme_color);
        grayColor = getResources().getColor(R.color.textcolor_gray_normal);
        textColor = getResources().getColor(R.color.textcolor);
        hintColor = getResources().getColor(R.color.common_hint_color);

        actualAmountll.setVisibility(View.GONE);
        giveChangeAmountll.setVisibility(View.GONE);
        creditAmountll.setVisibility(View.GONE);
        // Clears the payment fields before any mode is applied. The rows stay hidden until
        // updatePaymentLayout shows the ones the chosen mode needs.
        giveChangeAmount.setText("0.00 元");
        creditAmount.setText("0.00 元");
        actualAmount.setText("0.00");

        billDateMillis = System.currentTimeMillis();
        outOrderBillDateTv.setText(TimeFormatter.DATE_TIME_FORMAT.format(billDateMillis));
        collectionRemindDateTv.setText(TimeFormatter.DATE_FORMAT.format(remindDateMillis));
        // setChecked fires the listeners bound earlier, so the row colors and icons follow the
        // saved defaults.
        collectionRemindTb.setChecked(GlobalData.isRemindOn);
        printtogglebtn.setChecked(GlobalData.isPrintOn);

        if (GlobalData.isPrintOn && !BluetoothPermissions.isPrinterConnected()) {
            printerConnectWarningRl.setVisibility(View.VISIBLE);
        } else {
            printerConnectWarningRl.setVisibility(View.GONE);
        }
        offsetToggleButton.setChecked(GlobalData.isPrintOn);

        // SMS starts on only when the global default is on and the customer's screen name does not
        // match CommonUtil.containsLsOrAm. refreshCustomerInfo applies the same rule again.
        sendtogglebtn.setChecked(GlobalData.isSendSmsOn
                && !CommonUtil.containsLsOrAm(currentCustomer.getScreenName()));
        sendSmsLayout.setVisibility(View.VISIBLE);
        integralToogleBtn.setChecked(GlobalData.isIntegralOn);
        int color = GlobalData.isIntegralOn ? textColor : hintColor;
        integralTv.setTextColor(color);
        integralTv2.setTextColor(color);
        integralEt.setTextColor(color);
        descriptionToogleBtn.setChecked(GlobalData.isDescriptionOn);
        // These run while payType is still -1, so no case matches in the pay-type switches. Only
        // the amounts get filled in. The onBillTypeSelected call that follows then applies the
        // scan layout.
        refreshCustomerInfo();
        refreshGoodsList();

        // PAY_SCAN is the item preselected in setupViews.
        onBillTypeSelected(PAY_SCAN, null);
        updateBillDateVisibility();
    }

    /**
     * A positive account is money owed and a negative one is a balance. For example, "150" shows
     * 欠款 150 in the theme color, and "-200" shows 余额 200 in gray. Only a balance lets the offset
     * row appear.
     */
    private void refreshCustomerInfo() {
        // Changing customer turns the offset off, because the previous customer's balance no
        // longer applies.
        offsetToggleButton.setChecked(false);
        customeruser.setText(currentCustomer.getCustomerName());
        double account = StringUtil.parseDouble(currentCustomer.getAccount());
        if (account > 0) {
            accountbalance.setText(TextUtils.concat("欠款 ", StringUtil.formatDouble(account), " 元"));
            amountbalancelayout.setVisibility(View.GONE);
            accountbalance.setTextColor(themeColor);
        } else {
            accountbalance.setTextColor(grayColor);
            if (account != 0) {
                // A balance exists, but the offset row stays hidden when the screen name matches
                // CommonUtil.containsLs.
                amountbalancelayout.setVisibility(CommonUtil.containsLs(currentCustomer.getScreenName()) ? View.GONE : View.VISIBLE);
            } else {
                amountbalancelayout.setVisibility(View.GONE);
            }
            accountbalance.setText(TextUtils.concat("余额 ", StringUtil.formatDouble(-account), " 元"));
        }
        // The amounts must be recomputed because the maximum offset comes from this customer's
        // account.
        updateAmounts();
        updateChangeAndCredit();
        boolean isAcOrLs = CommonUtil.containsLsOrAm(currentCustomer.getScreenName());
        sendSmsLayout.setVisibility(isAcOrLs ? View.GONE : View.VISIBLE);
        // Keeps the user's current SMS choice, except that excluded customers are forced off.
        sendtogglebtn.setChecked(!isAcOrLs && sendtogglebtn.isChecked());
        updateCollectionRemind();

        boolean isLs = CommonUtil.containsLs(currentCustomer.getScreenName());
        integralLl.setVisibility(isLs ? View.GONE : View.VISIBLE);
        // This fires the integral listener, which updates integralEnabled and either recomputes or
        // clears the points.
        integralToogleBtn.setChecked(!isLs && GlobalData.isIntegralOn);
    }

    @OnClick({R.id.add_goods, R.id.customeruser_ll, R.id.back_btn, R.id.close_btn,
            R.id.goodsitemsave, R.id.actualAmount, R.id.goodsitemselect_ll, R.id.out_order_bill_date_iv, R.id.out_order_bill_date_tv,
            R.id.collection_remind_date_tv, R.id.add_goods_by_scan, R.id.printtogglebtn, R.id.sendtogglebtn, R.id.integral_et, R.id.offsetToggleButton,
            R.id.link_to_receipt_btn, R.id.billType_ic, R.id.offsetAmount_ic, R.id.printer_connect_warning_rl, R.id.collection_remind_ic})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.add_goods:
            case R.id.goodsitemselect_ll:
                // Both entries open the same selection screen. Only the argument to c_2.c differs.
                if(view.getId()==R.id.add_goods){
                    c_2.c(mContext, "040702");
                }else{
                    c_2.c(mContext, "040703");
                }

                GoodsOutOrderItemSelectActivity.builder().requestCode(REQUEST_GOODS).fromOrder(true)
                        .customer(currentCustomer)
                        .start(this);
                break;
            case R.id.add_goods_by_scan:
                GoodsOutOrderItemSelectActivity.builder().requestCode(REQUEST_GOODS).fromOrder(true)
                        .customer(currentCustomer).scanMode(
                        true
                ).start(this);
                break;
            case R.id.customeruser_ll:
                c_2.c(mContext, "040701");
                // The selected customer returns through REQUEST_CUSTOMER in the "customerListBean"
                // extra.
                Intent intent = new Intent(mContext, CustomerSelectActivity.class);
                intent.putExtra("flag", 1011);
                intent.putExtra("isFromOrder", true);
                intent.putExtra("finishAfterChoose", true);
                startActivityForResult(intent, REQUEST_CUSTOMER);
                break;
            case R.id.goodsitemsave:
                c_2.c(mContext, "040712");
                // The save button submits without the receipt flag, and the receipt link below
                // submits with it. That link is visible only for scan with a positive amount due.
                submitOrder(false);
                break;
            case R.id.out_order_bill_date_tv:
            case R.id.out_order_bill_date_iv:
                // The picker starts at the current bill date and returns its choice in the
                // "timelong" extra.
                Intent billDateSelect = new Intent(mContext, DataTimeSelect.class);
                billDateSelect.putExtra("dateTime", billDateMillis);
                billDateSelect.putExtra("beforeTodayLimit", true);
                billDateSelect.putExtra("keepCurrentTime", true);
                startActivityForResult(billDateSelect, REQUEST_BILL_DATE);
                break;
            case R.id.back_btn:
            case R.id.close_btn:
                onBackPressed();
                break;
            case R.id.actualAmount:
                c_2.c(mContext, "040715");
                break;
            case R.id.printtogglebtn:
                c_2.c(mContext, "040711");
                break;
            case R.id.collection_remind_date_tv:
                // The remind date can be changed only while the reminder is on.
                if (collectionRemindTb.isChecked()) {
                    Intent remindDateSelect = new Intent(mContext, DataTimeSelect.class);
                    remindDateSelect.putExtra("dateTime", remindDateMillis);
                    remindDateSelect.putExtra("todayLimit", true);
                    startActivityForResult(remindDateSelect, REQUEST_REMIND_DATE);
                }
                break;
            case R.id.collection_remind_ic:
                showCollectionRemindTip();
                break;
            case R.id.integral_et:
                c_2.c(mContext, "040716");
                break;
            case R.id.sendtogglebtn:
                c_2.c(mContext, "040709");
                break;
            case R.id.link_to_receipt_btn:
                c_2.c(mContext, "040718");
                submitOrder(true);
                break;
            case R.id.offsetAmount_ic:
                showOffsetTip();
                break;
            case R.id.billType_ic:
                showBillTypeTip();
                break;
            case R.id.offsetToggleButton:
                // By the time this click handler runs, the ToggleButton has already flipped its
                // checked state, so toggleOffset reads the new state.
                toggleOffset();
                break;
            case R.id.printer_connect_warning_rl:
                // Any OK result from this screen hides the warning row in onActivityResult.
                Intent printerConnect = new Intent(mContext, PrintConnectionActivity.class);
                printerConnect.putExtra("from", "qulianjie");
                startActivityForResult(printerConnect, REQUEST_PRINTER);
                break;
        }
    }


    /**
     * These tip dialogs have one button. They differ only in title and text, and the
     * collection-remind tip keeps the dialog's default right button text.
     */
    private void showOffsetTip() {
        CommonDialog dialog = new CommonDialog();
        dialog.setTitle("提示");
        dialog.setContent("当客户账户中有余额时，可开启余额冲抵来冲抵消费金额。");
        dialog.hideLeftButton();
        dialog.setRightText("我知道了");
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    private void showBillTypeTip() {
        CommonDialog dialog = new CommonDialog();
        dialog.setTitle("提示");
        dialog.setContent("针对“待付金额”选择结算方式。\n选择赊账后，赊账的金额会记录在客户名下");
        dialog.hideLeftButton();
        dialog.setRightText("我知道了");
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    private void showCollectionRemindTip() {
        CommonDialog dialog = new CommonDialog();
        dialog.setTitle("提示");
        dialog.setContent("账款到期时，系统将通过“我的消息”和短信渠道给予开单人提醒");
        dialog.hideLeftButton();
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled pickers and screens leave every value as it was.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CUSTOMER:
                currentCustomer = (CustomerListBean) data.getSerializableExtra("customerListBean");
                refreshCustomerInfo();
                break;
            case REQUEST_BILL_DATE:
                // If the extra is missing, the previous date is kept.
                billDateMillis = data.getLongExtra("timelong", billDateMillis);
                outOrderBillDateTv.setText(TimeFormatter.DATE_TIME_FORMAT.format(billDateMillis));
                break;
            case REQUEST_REMIND_DATE:
                remindDateMillis = data.getLongExtra("timelong", remindDateMillis);
                collectionRemindDateTv.setText(TimeFormatter.DATE_FORMAT.format(remindDateMillis));
                break;
            case REQUEST_GOODS:
                // The goods screen also returns a customer, since the customer can change there.
                // The customer is refreshed first, and the list refresh then recomputes the
                // totals.
                currentCustomer = (CustomerListBean) data.getSerializableExtra("customerListBean");
                refreshCustomerInfo();
                refreshGoodsList();
                break;
            case REQUEST_PRINTER:
                printerConnectWarningRl.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onBillTypeSelected(int payType, BillTypeBean bean) {
        // The order of the calls below matters. The layout may rewrite the received field;
        // updateChangeAndCredit then sets the received and credit values from the amount due; the
        // reminder reads that new credit text; the button label reads the amount due. For example,
        // due 100 with partial credit gives received 0.00, credit 100 元 and a visible reminder
        // row.
        this.payType = payType;
        updatePaymentLayout();
        updateChangeAndCredit();
        updateCollectionRemind();
        updateSaveButton(StringUtil.parseDouble(StringUtil.removeUnit(topayAmount.getText().toString())));
    }

    @SuppressLint("SetTextI18n")
    private void updateAmounts() {
        // bill = total − discount, floored at 0. For example, total 120 and discount 20 give a
        // bill of 100.
        double total = StringUtil.parseDouble(StringUtil.removeUnit(totalAmount.getText().toString()));
        double discount = StringUtil.parseDouble(discountAmount.getText().toString());
        double amount = total - discount;
        if (amount < 0) {
            amount = 0;
        }
        billAmountTv.setText(StringUtil.formatDouble(amount));
        // Only a negative account, meaning a balance, allows an offset. With an account of 0 or
        // more, the amount due equals the bill and offsetAmountBalance keeps its previous text.
        double maxOffset = StringUtil.parseDouble(currentCustomer.getAccount());
        if (maxOffset < 0) {
            maxOffset = -maxOffset;
            if (amount != 0) {
                // The offset is capped at the bill. For example, a balance of 30 against a bill of
                // 100 offsets 30 and leaves 70 due with the toggle on, while a balance of 250
                // offsets 100 and leaves 0 due.
                if (maxOffset > amount) {
                    offsetAmountBalance.setText(StringUtil.formatDouble(amount) + " 元");
                } else {
                    offsetAmountBalance.setText(StringUtil.formatDouble(maxOffset) + " 元");
                }
                if (offsetToggleButton.getVisibility() == View.VISIBLE && offsetToggleButton.isChecked()) {
                    // The subtraction is done by BigDecimalUtils on strings, and the offset is
                    // read back from the text set just above.
                    topayAmount.setText(StringUtil.formatDouble(BigDecimalUtils.subtract(amount + "", StringUtil.removeUnit(offsetAmountBalance.getText().toString()))) + " 元");
                } else {
                    topayAmount.setText(StringUtil.formatDouble(amount) + " 元");
                }
            } else {
                // With a zero bill, nothing is offset and nothing is due, whatever the balance.
                offsetAmountBalance.setText("0.00 元");
                topayAmount.setText("0.00 元");
            }
        } else {
            topayAmount.setText(StringUtil.formatDouble(amount) + " 元");
        }
    }

    @SuppressLint("SetTextI18n")
    private void updatePaymentLayout() {
        switch (payType) {
            case PAY_SCAN:
                actualAmountll.setVisibility(View.GONE);
                giveChangeAmountll.setVisibility(View.GONE);
                creditAmountll.setVisibility(View.GONE);
                break;
            case PAY_FULL_CREDIT:
                actualAmountll.setVisibility(View.GONE);
                giveChangeAmountll.setVisibility(View.GONE);
                giveChangeAmount.setText("0.00 元");
                creditAmountll.setVisibility(View.GONE);
                creditAmount.setText("0.00 元");
                actualAmount.setText("0.00");
                break;
            case PAY_CASH:
                actualAmountll.setVisibility(View.VISIBLE);
                giveChangeAmountll.setVisibility(View.VISIBLE);
                creditAmountll.setVisibility(View.GONE);
                creditAmount.setText("0.00 元");
                // Prefills the received field with the due text, including its unit;
                // updateChangeAndCredit then replaces it with the formatted number.
                actualAmount.setText(topayAmount.getText().toString());
                break;
            case PAY_PARTIAL_CREDIT:
                actualAmountll.setVisibility(View.VISIBLE);
                giveChangeAmountll.setVisibility(View.GONE);
                giveChangeAmount.setText("0.00 元");
                // This empties the field, but updateChangeAndCredit, which follows in
                // onBillTypeSelected, sets it to 0.00. isOrderInvalid then rejects a zero received
                // amount for partial credit.
                actualAmount.setText("");
                creditAmountll.setVisibility(View.VISIBLE);
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateChangeAndCredit() {
        String topayText = StringUtil.removeUnit(topayAmount.getText().toString());
        creditAmount.setText("0.00 元");
        giveChangeAmount.setText("0.00 元");
        switch (payType) {
            case PAY_SCAN:
            case PAY_CASH:
                c_2.c(mContext, "040705");
                // Setting the received field fires its watcher. For cash, that computes the change
                // as due minus due, which is 0.
                actualAmount.setText(StringUtil.formatAmount(topayText));
                break;
            case PAY_FULL_CREDIT:
                c_2.c(mContext, "040706");
                actualAmount.setText("0.00");
                creditAmount.setText(StringUtil.formatAmount(topayText) + " 元");
                break;
            case PAY_PARTIAL_CREDIT:
                c_2.c(mContext, "040707");
                actualAmount.setText("0.00");
                creditAmount.setText(StringUtil.formatAmount(topayText) + " 元");
                break;
        }
    }

    private void toggleOffset() {
        c_2.c(mContext, "040704");
        // The visibility check treats a hidden toggle as off, the same test used in updateAmounts,
        // buildOrderParams and computeOwedAmount.
        boolean isChecked = offsetToggleButton.getVisibility() == View.VISIBLE && offsetToggleButton.isChecked();
        int color = isChecked ? textColor : hintColor;
        offsetAmountTv.setTextColor(color);
        int amountColor = isChecked
                ? getResources().getColor(R.color.sub_textcolor)
                : getResources().getColor(R.color.common_hint_color);
        offsetAmountBalance.setTextColor(amountColor);
        updateAmounts();
        updateChangeAndCredit();
    }

    /**
     * Rebuilds the list and totals from the shared selection. Plain items add quantity × price,
     * and package JSON objects add packageQuantity × packagePrice. For example, 2 × 15.5 plus one
     * package at 40 gives 71.
     */
    private void refreshGoodsList() {
        int goodsCount = GoodsOutOrderConfig.selectedGoods.size();
        goodsitemll.setVisibility(goodsCount > 0 ? View.VISIBLE : View.GONE);
        goodsitemAdapter.setData(GoodsOutOrderConfig.selectedGoods);
        // The adapter is set again and the list is measured to its full height, because the list
        // sits inside a ScrollView and would otherwise not show every row.
        goodsitemlistview.setAdapter(goodsitemAdapter);
        CommonUtil.setListViewHeightByChildren(goodsitemlistview);
        CharSequence goodsCountText = goodsCount > 0 ? TextUtils.concat("(", String.valueOf(goodsCount), ")") : "";
        goodsitemselect.setText(goodsCountText);
        BigDecimal total = new BigDecimal(0);
        Log.e("asd", GoodsOutOrderConfig.selectedGoods.toString());
        // The list is cleared first so that names from removed goods do not linger. Only plain
        // items add names. This is why checkBeforeComplete also searches the raw selection for
        // packages.
        categoryNames.clear();
        for (Object o : GoodsOutOrderConfig.selectedGoods) {
            if (o instanceof SelectedGoodsItemBean) {
                SelectedGoodsItemBean goodsItem = (SelectedGoodsItemBean) o;
                BigDecimal qty = new BigDecimal(goodsItem.getQuantity());
                BigDecimal price = new BigDecimal(goodsItem.getPrice());
                total = total.add(qty.multiply(price));
                categoryNames.add(goodsItem.getCategoryName());
                categoryNames.add(goodsItem.getCategoryDescription());
            } else if (o instanceof JSONObject) {
                JSONObject pack = (JSONObject) o;
                int packQty = pack.optInt("packageQuantity");
                double packPrice = pack.optDouble("packagePrice");
                total = total.add(new BigDecimal(packQty).multiply(new BigDecimal(packPrice)));
            }
        }
        // Setting the total triggers nothing by itself, so the derived amounts are recomputed
        // explicitly here.
        totalAmount.setText(TextUtils.concat(StringUtil.formatAmount(total.toString()), " 元"));
        updateAmounts();
        updateChangeAndCredit();
    }

    private void updateCollectionRemind() {
        // Reads the credit text, so callers must run this after that text is set.
        double credit = StringUtil.parseDouble(StringUtil.removeUnit(creditAmount.getText().toString()));
        // The reminder row appears only for the two credit modes with a positive credit. The
        // toggle follows the global default but is forced off whenever the row is hidden.
        boolean showRemind = credit > 0 && payType != PAY_CASH && payType != PAY_SCAN;
        collectionRemindLl.setVisibility(showRemind ? View.VISIBLE : View.GONE);
        collectionRemindTb.setChecked(GlobalData.isRemindOn && showRemind);
    }

    private void updateSaveButton(double topay) {
        // Scan with something due changes the label to 收款 and shows the receipt link. Every other
        // case shows 保存 and hides the link.
        boolean showReceipt = topay > 0 && payType == PAY_SCAN;
        goodsitemsave.setText(showReceipt ? "收款" : "保存");
        linkToReceiptBtn.setVisibility(showReceipt ? View.VISIBLE : View.GONE);
    }

    /**
     * points = bill × integralPoints ÷ integralConsume, truncated toward zero. Example: bill 150 with 1 and
     * 10 gives 15.
     */
    private void updateIntegral() {
        if (integralEnabled) {
            // Uses the bill after discount and before offset. If integralConsume is 0, the double
            // division yields Infinity, or NaN when the bill is also 0. The long cast turns those
            // into Long.MAX_VALUE or 0.
            double bill = StringUtil.parseDouble(billAmountTv.getText().toString());
            double points = GlobalData.integralPoints;
            double consume = GlobalData.integralConsume;
            double earned = bill * points / consume;
            integralEt.setText((long) earned + "");
        }
    }

    //保存备注内容及其开关状态
    private void saveDescriptionPrefs() {
        // The note is trimmed before it is stored. Its only caller is onOrderSaved, so the note
        // and toggle are stored only after an order has been posted.
        GlobalData.description = description.getText().toString().trim();
        GlobalData.isDescriptionOn = descriptionEnabled;
        IntegralTasks.saveIntegralData(mContext);
    }

    private void showScanPaymentDialog(String value) {
        // Resets streamIds to a new empty list before the map is handed to the dialog.
        orderParams.put("streamIds", new ArrayList<>());
        ScanPaymentEditDialog dialog = new ScanPaymentEditDialog();
        Bundle args = new Bundle();
        args.putSerializable("smsPackage", smsPackage);
        args.putSerializable("commander", commander);
        args.putString("heMaYunAmount", StringUtil.formatAmount(value));
        args.putSerializable("paramsMap", (Serializable) orderParams);
        args.putInt("paymentType", 1);
        dialog.setArguments(args);
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
        // The save button is re-enabled once the dialog is shown, so the form is usable again if
        // the dialog is dismissed.
        goodsitemsave.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Leaves at once only when there is no customer and no goods. Otherwise a confirmation is
        // shown. OK clears the shared selection before closing, and Cancel does nothing.
        if (currentCustomer == null && GoodsOutOrderConfig.selectedGoods.size() == 0) {
            super.onBackPressed();
        } else {
            c_2.c(mContext, "040713");
            CommonDialog dialog = new CommonDialog();
            dialog.setContent(getString(R.string.order_cancel_tip));
            dialog.setLeftText("取消");
            dialog.setRightText("确定");
            dialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    GoodsOutOrderConfig.clear();
                    GoodsOutOrderActivity440.super.onBackPressed();
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
                }
            });
            DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
        }
    }


    private boolean isOrderInvalid() {
        // The checks run in order, and the first failure shows a toast and returns true.
        if (currentCustomer == null) {
            ToastUtil.show("请先选择客户");
            return true;
        }
        if (GoodsOutOrderConfig.selectedGoods.size() == 0) {
            ToastUtil.show("请先选择商品");
            return true;
        }
        // For example, a total of 100 with a discount of 120 is rejected. An empty discount skips
        // the check.
        if (!TextUtils.isEmpty(discountAmount.getText())) {
            double billAmount = new BigDecimal(
                    StringUtil.removeUnit(totalAmount.getText().toString()))
                    .subtract(new BigDecimal(discountAmount.getText().toString()))
                    .doubleValue();
            if (billAmount < 0) {
                ToastUtil.show(mContext, "优惠金额应小于等于总金额");
                return true;
            }
        }
        // Every pay-type check requires the payment section to be visible. With nothing due, none
        // of them apply.
        if (payType == -1 && billTypeLl.getVisibility() == View.VISIBLE) {
            ToastUtil.show(mContext, "请选择结算方式");
            return true;
        }
        // Full credit needs no received amount. For partial credit, an entered 0 is rejected here.
        if (billTypeLl.getVisibility() == View.VISIBLE && payType != PAY_FULL_CREDIT) {
            String actual = actualAmount.getText().toString();
            if (TextUtils.isEmpty(actual)) {
                ToastUtil.show(mContext, "请输入实收金额");
                return true;
            }
            if (payType == PAY_PARTIAL_CREDIT) {
                double actualVal = StringUtil.parseDouble(actual);
                if (actualVal == 0) {
                    ToastUtil.show(mContext, "部分赊账时实收应大于零");
                    return true;
                }
            }
        }
        // For cash, received must be at least the amount due. For example, 70 against 80 is
        // rejected.
        if (billTypeLl.getVisibility() == View.VISIBLE && payType == PAY_CASH) {
            if (new BigDecimal(actualAmount.getText().toString()).subtract(
                    new BigDecimal(StringUtil.removeUnit(topayAmount.getText().toString()))).doubleValue() < 0) {
                ToastUtil.show(mContext, "现金结算时实收金额应大于待付金额");
                return true;
            }
        }
        // For partial credit, received must be below the amount due. For example, 80 against 80 is
        // rejected, so valid partial credit means 0 < received < due.
        if (billTypeLl.getVisibility() == View.VISIBLE && payType == PAY_PARTIAL_CREDIT) {
            if (new BigDecimal(actualAmount.getText().toString()).subtract(
                    new BigDecimal(StringUtil.removeUnit(topayAmount.getText().toString()))).doubleValue() >= 0) {
                ToastUtil.show(mContext, "部分赊账时实收金额应小于待付金额");
                return true;
            }
        }
        return false;
    }

    private void submitOrder(boolean forReceipt) {
        receiptPending = forReceipt;
        // Both buttons are disabled before validation to block repeated taps. They are re-enabled
        // on a validation failure, in onLoadEnd after the request, in onOrderSaved and in the
        // scan-flow callbacks.
        setButtonsEnabled(false);
        if (isOrderInvalid()) {
            setButtonsEnabled(true);
            return;
        }
        buildOrderParams();

        // Adds 10 to choiceNum in the local goods database for each plain item. This runs before
        // the branch below, so scan orders update it as well.
        CustomerDao customerDao = CustomerDao.getInstance(mContext);
        for (Object o : GoodsOutOrderConfig.selectedGoods) {
            if (o instanceof SelectedGoodsItemBean) {
                SelectedGoodsItemBean gi = (SelectedGoodsItemBean) o;
                GoodsItemBean item = customerDao.getGoodsItem(gi.getItemId());
                item.setChoiceNum(item.getChoiceNum() + 10);
                customerDao.updateGoodsItem(item);
            }
        }
        // buildOrderParams has already forced PAY_CASH when nothing is due, so a scan choice with
        // 0 due takes the posting branch. A real scan order skips the post and goes to SMS or
        // printing, and completeOrder then opens the payment path.
        if (forReceipt || payType == PAY_SCAN) {
            if (CommonUtil.containsLsOrAm(currentCustomer.getScreenName()) || !sendtogglebtn.isChecked()) {
                printIfNeeded();
            } else {
                sendSmsIfNeeded();
            }
        } else {
            com.example.kingnew.network.ApiClient.goodsOutApi.addOrder(orderParams, new RequestListenerWithCheck(mContext) {
                @Override
                public void onCheckedSuccess(String body) {
                    try {
                        JSONObject json = new JSONObject(body);
                        // A missing or zero orderId is treated as an error, and a body that is not
                        // JSON reports the exception message.
                        long orderId = json.has("orderId") ? json.optLong("orderId") : 0;
                        if (orderId != 0) {
                            onOrderSaved(orderId);
                        } else {
                            onError("");
                        }
                    } catch (Exception e) {
                        onError(e.getMessage());
                    }
                }

                @Override
                protected void onLoadEnd() {
                    // Runs once the request ends, which re-enables the buttons after both success
                    // and failure.
                    super.onLoadEnd();
                    setButtonsEnabled(true);
                }
            });
        }
    }

    private void setButtonsEnabled(boolean enabled) {
        linkToReceiptBtn.setEnabled(enabled);
        goodsitemsave.setEnabled(enabled);
    }


    private void buildOrderParams() {
        // A fresh map, so values from an earlier attempt never carry over.
        orderParams = new LinkedHashMap<>();
        orderParams.put("groupId", GlobalData.groupId);
        orderParams.put("storeId", GlobalData.storeId);
        orderParams.put("customerId", currentCustomer.getCustomerId());
        orderParams.put("customerName", currentCustomer.getCustomerName());
        orderParams.put("totalAmount", StringUtil.removeUnit(totalAmount.getText().toString()));
        String billAmount = billAmountTv.getText().toString();
        // An empty bill text or a lone "." is sent as 0.
        if (!TextUtils.isEmpty(billAmount) && !billAmount.equals(".")) {
            orderParams.put("billAmount", new BigDecimal(billAmount));
        } else {
            orderParams.put("billAmount", new BigDecimal("0"));
        }
        // 未显示结算方式时按现金结算处理
        payType = (billTypeLl.getVisibility() == View.VISIBLE) ? payType : PAY_CASH;
        // payType is always 0 to 3 here. With the payment section shown, isOrderInvalid has already
        // rejected -1. With it hidden, the line above forces PAY_CASH. That assignment also
        // changes the field itself, so the receipt text and completeOrder see PAY_CASH too.
        // Example: bill 50 fully offset by a balance of 50 leaves 0 due and sends
        // billTypeCodes[2], which is 1.
        int billType = billTypeCodes[payType];
        orderParams.put("billType", billType);
        // Milliseconds are converted to seconds with integer division. For example, 1234567 ms
        // becomes 1234 s.
        orderParams.put("billDate", billDateMillis / 1000);
        String discount = discountAmount.getText().toString();
        // Any discount text that StringUtil.isNumber rejects, including empty text, is sent as 0.
        if (!StringUtil.isNumber(discount)) {
            discount = "0";
        }
        orderParams.put("discountAmount", new BigDecimal(discount));

        double offset = StringUtil.parseDouble(StringUtil.removeUnit(offsetAmountBalance.getText().toString()));
        // An offset is sent only when the toggle is visible and on and the displayed offset is
        // positive. Otherwise it is 0.
        if (offsetToggleButton.getVisibility() == View.VISIBLE && offsetToggleButton.isChecked() && offset > 0) {
            orderParams.put("offsetAmount", BigDecimal.valueOf(offset));
        } else {
            orderParams.put("offsetAmount", new BigDecimal("0"));
        }

        orderParams.put("arrearageAmount", new BigDecimal("0"));
        orderParams.put("receivableAmount", new BigDecimal("0"));

        String creditText = StringUtil.removeUnit(creditAmount.getText().toString());
        // The credit text, for example "50.00 元", loses its unit and is parsed twice: as a
        // BigDecimal for the reminder test below and as a double for the request.
        BigDecimal creditBig = new BigDecimal(creditText);
        orderParams.put("creditAmount", StringUtil.parseDouble(creditText));

        String actualText = actualAmount.getText().toString();
        orderParams.put("actualAmount", StringUtil.parseDouble(actualText));

        orderParams.put("giveChangeAmount", StringUtil.removeUnit(giveChangeAmount.getText().toString()));

        orderParams.put("orderStatus", 1);
        orderParams.put("description", description.getText().toString());
        // notifyDate is sent even when no reminder applies. notifyStatus below decides whether it
        // is used.
        orderParams.put("notifyDate", remindDateMillis / 1000);

        int notifyStatus = 0;
        // Reminders apply only to the two credit modes with positive credit and the reminder
        // toggle on, which mirrors the rule in updateCollectionRemind.
        if (payType != PAY_CASH && payType != PAY_SCAN) {
            if (creditBig.doubleValue() > 0 && collectionRemindTb.isChecked()) {
                notifyStatus = 1;
            }
        }
        orderParams.put("notifyStatus", notifyStatus);

        // Goods and packages are sent as JSON strings. completeOrder parses "goods" back into an
        // array for the red-packet check.
        orderParams.put("goods", GoodsOutOrderConfig.getGoodsJson().toString());
        orderParams.put("packages", GoodsOutOrderConfig.getPackagesJson().toString());
        orderParams.put("streamIds", new ArrayList());
        orderParams.put("qrCode", "");
        orderParams.put("heMaYunAmount", 0);

        // Points are sent as the typed string only when enabled and neither empty nor "0".
        // Otherwise the integer 0 is sent. buildPrintContent parses either form with
        // StringUtil.parseInt.
        if (integralEnabled && !TextUtils.isEmpty(integralEt.getText().toString())
                && !"0".equals(integralEt.getText().toString().trim())) {
            orderParams.put("pointAmount", integralEt.getText().toString());
        } else {
            orderParams.put("pointAmount", 0);
        }
    }

    private void onOrderSaved(long orderId) {
        // Two events are posted on the default EventBus so that subscribers can refresh their
        // lists.
        EventBus.getDefault().post(new MessageEvent(MessageCollectUtil.UPDATE_GOODSOUT_LIST));
        EventBus.getDefault().post(new MessageEvent(MessageCollectUtil.PRE_SELL_UPDATE));
        // The buttons are re-enabled after 2000 ms, independent of the SMS and print steps that
        // follow.
        runDelayed(this::enableButtons, 2000L);
        saveDescriptionPrefs();
        // The same routing as the scan branch of submitOrder. Excluded customers or SMS off go
        // straight to printing; otherwise SMS comes first, and every SMS path ends in
        // printIfNeeded.
        if (CommonUtil.containsLsOrAm(currentCustomer.getScreenName()) || !sendtogglebtn.isChecked()) {
            printIfNeeded();
        } else {
            sendSmsIfNeeded();
        }
    }

    private void enableButtons() {
        setButtonsEnabled(true);
    }

    private void completeOrder(boolean shouldPrint) {
        // For a saved order, the screen closes with RESULT_OK and "issuccess", the shared
        // selection is cleared, and the complete screen is started. The pending-print flag is set
        // only when printing was asked for but could not run.
        if (payType != PAY_SCAN) {
            if (shouldPrint) {
                PendingPrintHelper.setPending(this, true);
            }
            GoodsOutOrderCompleteActivity.start(mContext);
            GoodsOutOrderConfig.clear();
            Intent result = new Intent();
            result.putExtra("issuccess", true);
            setResult(RESULT_OK, result);
            finish();
            try {
                // The second argument is 2 when SMS was on for a customer not excluded by
                // containsLsOrAm, and 1 otherwise. A goods string that does not parse is only
                // logged.
                com.example.kingnew.redpacket.RedPacketHelper.checkRedPacket(new JSONArray(orderParams.get("goods").toString()), sendtogglebtn.isChecked() && !CommonUtil.containsLsOrAm(currentCustomer.getScreenName()) ? 2 : 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else if (CommonUtil.isExperienceAccount()) {
            ExperienceHelper helper = new ExperienceHelper(mContext);
            helper.showDialogExperience();
        } else {
            c_2.c(mContext, "040717");
            Map<String, Object> params = new HashMap<>();
            params.put("groupId", GlobalData.groupId);
            params.put("userId", GlobalData.userId);
            params.put("version", "4.0");
            // A scan order re-reads the funds account overview first and stores it in GlobalData.
            // FundsApplyHelper.isOpenStatus then decides whether any payment path opens. When it
            // is false, nothing further happens here.
            ApiClient.request("fundsaccount", "get-funds-account-overview", params, new RequestListenerWithCheck(mContext) {

                @Override
                public void onCheckedSuccess(String body) {
                    GoodsOutOrderActivity440.this.setButtonsEnabled(true);
                    ApplyHomeBean bean = GsonUtils.fromJsonClass(body, ApplyHomeBean.class);
                    GlobalData.applyId = bean.getApplyId();
                    GlobalData.applyStatus = bean.getApplyStatus();
                    GlobalData.accountType = bean.getAccountType();
                    GlobalData.applyType = bean.getApplayType();

                    if (FundsApplyHelper.isOpenStatus(GoodsOutOrderActivity440.this)) {

                        // The receipt link leads to the receipt-selection screen, which gets the
                        // order map, SMS package and print commander. The save button instead
                        // opens the scan dialog for the amount due.
                        if (receiptPending) {
                            Intent intent = new Intent(GoodsOutOrderActivity440.this.mContext, SelectReceiptActivity.class);
                            DaggerApplication.activityList.add(GoodsOutOrderActivity440.this);
                            intent.putExtra("paramsMap", (Serializable) orderParams);
                            intent.putExtra("smsPackage", smsPackage);
                            intent.putExtra("commander", commander);
                            intent.putExtra("paymentType", 1);
                            startActivityForResult(intent, REQUEST_RECEIPT);
                        } else {
                            // Strips the unit from the due text. For example, "80.00 元" becomes
                            // "80.00".
                            String topay = topayAmount.getText().toString().replace("元", "").trim();
                            showScanPaymentDialog(topay);
                        }
                    }
                }

                @Override
                public void onError(String msg) {
                    super.onError(msg);
                    GoodsOutOrderActivity440.this.setButtonsEnabled(true);
                }
            });
        }
    }

    private void showRealNameDialog() {
        // Created once and reused. The listener is registered with realNameDialogId, so both
        // button callbacks on this activity can recognise it.
        if (null == realNameDialog) {
            realNameDialog = CommonDialog.newInstance();
            realNameDialog.setTitle("已保存");
            realNameDialog.setContent("温馨提示:该用户未实名认证，根据上海市相关法律规定购买农药需要采用实名制，请尽快完成实名认证");
            realNameDialog.setLeftText("取消");
            realNameDialog.setRightText("去实名认证");
            // Touching outside cannot dismiss the dialog, so the user must pick one of the two
            // buttons, which both route back here through realNameDialogId.
            realNameDialog.setDialogCancelable(false);
            realNameDialog.setListener(this, realNameDialogId);
        }
        DialogUtil.showDialogFragment(getSupportFragmentManager(), realNameDialog, CommonDialog.TAG);
    }

    /**
     * 判断是否可以发送短信
     */
    private void sendSmsIfNeeded() {
        // If SmsHelper.canSend accepts the sign, the message is sent directly. Otherwise the user
        // confirms first: confirming sends, and cancelling skips to printing.
        if (com.example.kingnew.other.message.SmsHelper.canSend(GlobalData.smsSign)) {
            sendSms();
        } else {
            com.example.kingnew.other.message.SmsHelper.confirmSend(mContext, new com.example.kingnew.other.message.SmsHelper.SmsCallback() {
                @Override
                public void onConfirm() {
                    sendSms();
                }

                @Override
                public void onCancel() {
                    printIfNeeded();
                }
            });
        }
    }

    /**
     * 发送短信
     */
    private void sendSms() {
        c_2.c(mContext, "040708");
        List customerIds = new ArrayList<>();
        // A message goes only to a screen name that StringUtil.isPhoneNumber accepts. Otherwise a
        // toast is shown and the flow continues to printing.
        if (StringUtil.isPhoneNumber(currentCustomer.getScreenName())) {
            customerIds.add(currentCustomer.getCustomerId());
        } else {
            ToastUtil.show(mContext, getString(R.string.sms_phone_num_illlegal));
            printIfNeeded();
            return;
        }
        // The text is assembled from string resources, the customer name, the goods names, the
        // bill after discount and the owed-or-balance text.
        smsPackage = new com.example.kingnew.other.message.SmsHelper.SmsPackage(1, 4, false, customerIds, GlobalData.smsSign,
                getString(R.string.sms_reminders_content1) + currentCustomer.getCustomerName()
                        + getString(R.string.sms_reminders_content9) + buildGoodsNames()
                        + getString(R.string.sms_reminders_content10) + StringUtil.formatAmount(billAmountTv.getText().toString()) +
                        getString(R.string.sms_reminders_content11) + buildSmsBalanceText() + getString(R.string.sms_reminders_content12));
        // A scan order is not sent here. The package stays in smsPackage and goes to the payment
        // dialog or the receipt screen.
        if (payType != PAY_SCAN) {
            SMSSendService.start(smsPackage, mContext);
        }
        printIfNeeded();

    }


    /**
     * 拼接所选商品名称，用于短信内容
     */
    private String buildGoodsNames() {
        // Joins names with "、". For example, items A and B give "A、B", and a package at index 0
        // holding X and Y gives "X、Y".
        StringBuilder sb = new StringBuilder();
        try {
            for (int i = 0; i < GoodsOutOrderConfig.selectedGoods.size(); i++) {
                Object o = GoodsOutOrderConfig.selectedGoods.get(i);
                if (o instanceof SelectedGoodsItemBean) {
                    SelectedGoodsItemBean goodsItemBean = (SelectedGoodsItemBean) o;
                    String goodsName = goodsItemBean.getGoodsName();
                    if (!TextUtils.isEmpty(goodsName)) {
                        // The separator depends on the item's position in the list, not on whether
                        // anything has been appended yet.
                        if (i > 0) {
                            sb.append("、");
                        }
                        sb.append(goodsName);
                    }
                } else if (o instanceof JSONObject) {
                    JSONObject pgItem = (JSONObject) o;
                    // A package without a goodsItems array throws JSONException. Building stops
                    // there and the names gathered so far are returned.
                    JSONArray pgItems = pgItem.getJSONArray("goodsItems");
                    for (int j = 0; j < pgItems.length(); j++) {
                        JSONObject item = pgItems.getJSONObject(j);
                        String goodsName = item.optString("goodsName");
                        if (!TextUtils.isEmpty(goodsName)) {
                            if (i > 0 || j > 0) {
                                sb.append("、");
                            }
                            sb.append(goodsName);
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return sb.toString();
    }

    /**
     * 构建短信中客户的欠款或余额文本
     */
    private String buildSmsBalanceText() {
        double balance = computeOwedAmount();
        // A positive amount picks the owed wording. Zero and negative amounts pick the balance
        // wording, and the absolute value is printed.
        String balanceText = balance > 0
                ? getString(R.string.sms_reminders_content15)
                : getString(R.string.sms_reminders_content16);
        return balanceText + StringUtil.formatDouble(Math.abs(balance));
    }

    /**
     * 计算客户累计欠款额（负数表示余额）
     */
    private double computeOwedAmount() {
        String accountStr = currentCustomer.getAccount();
        double account;
        // A null account counts as 0.
        if (accountStr != null) {
            account = StringUtil.parseDouble(currentCustomer.getAccount());
        } else {
            account = 0;
        }
        double offsetAmt = 0;
        if (offsetToggleButton.getVisibility() == View.VISIBLE && offsetToggleButton.isChecked()) {
            offsetAmt = StringUtil.parseDouble(StringUtil.removeUnit(offsetAmountBalance.getText().toString()));
        }
        // owed = account + offset used, plus the credit except for cash. For example, with an
        // account of -30 (a balance of 30), 30 offset and 50 on partial credit, the result is 50
        // owed. A cash order with the same offset gives 0.
        if (payType == PAY_CASH) {
            return account + offsetAmt;
        } else {
            return account + offsetAmt + StringUtil.parseDouble(StringUtil.removeUnit(
                    creditAmount.getText().toString()));
        }
    }

    /**
     * 根据打印开关决定是否打印
     */
    private void printIfNeeded() {
        c_2.c(mContext, "040710");
        // With printing off, the flow goes straight to the completion check without the
        // pending-print flag.
        if (printtogglebtn.isChecked()) {
            requestBluetoothPermission();
        } else {
            checkBeforeComplete(false);
        }
    }

    private void requestBluetoothPermission() {
        checkPermissions(BluetoothPermissions.PERMISSIONS,
                new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        printReceipt();
                    }

                    @Override
                    public void onDenied(List<String> failedPermissionsList) {
                        // A refused permission does not block the order. It completes without
                        // printing or setting the pending-print flag.
                        ToastUtil.show(GoodsOutOrderActivity440.this.mContext, "权限被拒绝");
                        checkBeforeComplete(false);
                    }
                });
    }


    /**
     * 打印收据
     */
    private void printReceipt() {
        // With no printer connected, the toast is shown first. After 1000 ms, completion runs with
        // printAfterBack true, so a saved order sets the pending-print flag for the complete
        // screen.
        if (!BluetoothPermissions.isPrinterConnected()) {
            ToastUtil.show(mContext, "未连接蓝牙打印机");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    checkBeforeComplete(true);
                }
            }, 1000);
        } else {
            buildPrintContent();
        }
    }


    /**
     * Everything printed comes from orderParams, not the views, except the customer, payType and
     * owed amount. buildOrderParams must therefore have run first, which each path through
     * submitOrder guarantees.
     */
    public void buildPrintContent() {
        try {
            commander = new PrintIntentService.PrintCommander();
            String title = GlobalData.storeName + "销售单据";
            // printSize 1 uses a different title layout from every other mode.
            if (GlobalData.printSize != 1) {
                commander.appendCommand(4).appendSection(title, false).newLine().appendCommand(0);
            } else {
                commander.appendCommand(14).appendCommand(15).appendTitle(title, false).newLine().appendCommand(0);
            }
            commander.appendSpacing(1);
            // billDate was stored in seconds and is multiplied back to milliseconds for
            // formatting.
            Date billDate = new Date(Long.parseLong(orderParams.get("billDate").toString()) * 1000);
            commander.appendLine("开单日期:" + TimeFormatter.DATE_TIME_FORMAT.format(billDate)).appendLine("开单人:" + GlobalData.userName);
            commander.appendSection("客户信息", true);
            // The customer block depends on the screen name. A containsLs match prints only a
            // generic label, a containsAm match prints the name without the phone, and any other
            // customer gets name and phone in two columns plus ID number and address.
            if (CommonUtil.containsLs(currentCustomer.getScreenName())) {
                commander.appendLine("普通客户");
            } else {
                if (CommonUtil.containsAm(currentCustomer.getScreenName())) {
                    commander.appendLine("客户名:" + currentCustomer.getCustomerName());
                } else {
                    commander.appendColumns("客户名:" + currentCustomer.getCustomerName(), "手机号:" + currentCustomer.getScreenName());
                }
                commander.appendLine("身份证号:" + currentCustomer.getIdCardNo());
                commander.appendLine("地址:" + currentCustomer.getAddress());
            }
            commander.appendSection("商品信息", true).setBold(false).appendDivider(true);
            commander.appendTable(
                    GsonUtils.toJson(
                            GoodsOutOrderConfig.printGoods),
                    true
            );
            commander.appendDivider(true);
            commander.appendPackages(GoodsOutOrderConfig.printPackages);
            commander.appendTotal("合计金额:" + StringUtil.formatAmount(orderParams.get("totalAmount").toString()) + " 元").appendSection("结账信息", true);
            if (StringUtil.parseDouble(orderParams.get("discountAmount").toString()) > 0) {
                commander.appendLine("优惠金额:" + StringUtil.formatAmount(orderParams.get("discountAmount").toString()) + " 元");
            }

            if (StringUtil.parseInt(orderParams.get("pointAmount").toString()) > 0) {
                commander.appendLine("客户积分:" + orderParams.get("pointAmount").toString() + " 积分");
            }

            if (StringUtil.parseDouble(orderParams.get("offsetAmount").toString()) != 0) {
                commander.appendLine("用余额冲抵:" + StringUtil.formatAmount(orderParams.get("offsetAmount").toString()) + " 元");
            }
            // The amount-due line appears only when a discount or offset makes it differ from the
            // total. It is bill − offset, for example 100 − 30 = 70.
            if (StringUtil.parseDouble(orderParams.get("discountAmount").toString()) > 0 || StringUtil.parseDouble(orderParams.get("offsetAmount").toString()) != 0) {
                commander.appendLine("待付金额:" + StringUtil.formatAmount((StringUtil.parseDouble(orderParams.get("billAmount").toString()) - StringUtil.parseDouble(orderParams.get("offsetAmount").toString())) + "") + " 元");
            }
            // The settlement block is skipped when nothing remains after the offset, matching the
            // hidden payment section on screen.
            if (StringUtil.parseDouble(orderParams.get("billAmount").toString()) - StringUtil.parseDouble(orderParams.get("offsetAmount").toString()) > 0) {
                if (payType == PAY_SCAN) {
                    commander.appendLine("结算方式：扫码收款");
                } else {
                    commander.appendLine("结算方式:" + payTypeNames[payType]);
                }

                switch (payType) {
                    case PAY_SCAN:
                        commander.appendLine("实收:" + StringUtil.formatAmount(orderParams.get("actualAmount").toString()) + " 元");
                        break;
                    case PAY_CASH:
                        commander.appendColumns("实收现金:" + StringUtil.formatAmount(orderParams.get("actualAmount").toString()) + " 元",
                                "找零:" + StringUtil.formatAmount(orderParams.get("giveChangeAmount").toString()) + " 元");
                        break;
                    case PAY_PARTIAL_CREDIT:
                        commander.appendColumns("实收现金:" + StringUtil.formatAmount(orderParams.get("actualAmount").toString()) + " 元", "赊账:" + orderParams.get("creditAmount").toString() + " 元");
                        break;
                    case PAY_FULL_CREDIT:
                        break;
                }
                if (payType == PAY_SCAN) {
                    commander.appendSection("(实收金额供参考，实际以扫码收款的支付信息为准)", false);
                }
            }
            commander.appendDivider(true).appendLine("上述商品清单所涉及的商品及数量，本人已提货签收");
            // Every pay type except cash gets a customer signature line. printSize 0 splits it
            // over two lines.
            if (payType != PAY_CASH) {
                if (GlobalData.printSize != 0) {
                    commander.appendLine("本人确认以上交易  客户签名:");
                } else {
                    commander.appendLine("本人确认以上交易").appendLine("客户签名:");
                }
            }

            // Recomputed from the current views, so it includes this order's credit and offset.
            // The receipt line reports a positive result as owed, a negative one as a balance, and
            // prints nothing for 0.
            double owedAmount = computeOwedAmount();
            long current = System.currentTimeMillis();
            commander.appendSection("", true).appendLine("截止" + TimeFormatter.DATE_TIME_FORMAT.format(current));
            if (owedAmount > 0) {
                commander.appendLine("您累计欠款总金额为:" + StringUtil.formatAmount(owedAmount+"") + " 元");
            } else if (owedAmount < 0) {
                commander.appendLine("您有余额:" + StringUtil.formatAmount((-owedAmount)+"") + " 元");
            }
            if (!TextUtils.isEmpty(orderParams.get("description").toString())) {
                commander.appendSection("备注", true).appendLine(orderParams.get("description").toString());
            }
            commander.appendSection("", false);
            commander.appendSection(getString(R.string.pesticide_attention), false);
            commander.appendSection("店铺信息", true).appendLine("店名:" + GlobalData.storeName).appendLine("联系方式:" + GlobalData.loginAccount).appendLine("地址:" + GlobalData.currentStore.getProvince() + GlobalData.currentStore.getCity() + GlobalData.currentStore.getCounty() + GlobalData.currentStore.getTown()).appendSection("谢谢惠顾！", false).appendSection(getString(R.string.print_tips), false).feed(4).newLine();
            // A scan order's receipt is built but not printed here. The commander goes with the
            // payment path instead.
            if (payType != PAY_SCAN) {
                PrintIntentService.startPrint(mContext, commander);
            }
            checkBeforeComplete(false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkBeforeComplete(boolean printAfterBack) {
        // The check applies only to stores whose province is "上海市". A pesticide match is "nongyao"
        // or "农药" in the category names, or "nongyao" anywhere in the raw selection, which also
        // covers packages.
        hideLoading();
        if ("上海市".equals(GlobalData.currentStore.getProvince())) {
            if (categoryNames.toString().contains("nongyao")
                    || categoryNames.toString().contains("农药")
                    || GoodsOutOrderConfig.selectedGoods.toString().contains("nongyao")) {
                // The dialog appears only when the customer has a blank ID card number and an
                // identityStatus other than 1. Either one lets the order complete.
                if (StringUtil.isBlank(currentCustomer.getIdCardNo())
                        && (currentCustomer.getIdentityStatus() != 1)) {
                    showRealNameDialog();
                } else {
                    completeOrder(printAfterBack);
                }
            } else {
                completeOrder(printAfterBack);
            }
        } else {
            completeOrder(printAfterBack);
        }
    }

    @Override
    public void commonDialogBtnOkListener(int dialogId, int requestCode) {
        // OK leaves for the customer edit screen without calling completeOrder; a saved order's
        // form finishes, while an unpaid scan order stays to be paid on return. Cancel completes
        // the order without the pending-print flag.
        if (dialogId == realNameDialogId) {
            c_2.c(mContext, "040719");
            Intent intent = new Intent(this, CustomerAddActivity.class);
            intent.putExtra("customerId", currentCustomer.getCustomerId());
            startActivity(intent);
            if (payType != PAY_SCAN) {
                finish();
            }
        }
    }

    @Override
    public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
        // Dialogs with other ids are ignored.
        if (dialogId == realNameDialogId) {
            completeOrder(false);
        }
    }

    private void updateBillDateVisibility() {
        // Date editing is turned off only when both GlobalData.isDialogEnabled is false and
        // billDateEditFlag is 0. A disabled text view no longer delivers clicks, and hiding the
        // icon removes the other entry point.
        if (!GlobalData.isDialogEnabled && GlobalData.billDateEditFlag == 0) {
            outOrderBillDateTv.setEnabled(false);
            outOrderBillDateIv.setVisibility(View.GONE);
        }
    }

}
