/*
 * Home screen: fills a button list with entries that open the app's other screens, and starts the
 * background work in onCreate. A start-up chain of prompts runs one step at a time. onNext asks
 * PromptManager for the next index and handles it. A step that opens another screen or a dialog
 * sets waitingForReturn, so onResume calls onNext again when home comes back. Steps that end here
 * call onNext themselves. The first step loads four pieces of data in parallel and advances only
 * after all four have answered. onActivityResult handles the ID card scan result and the arrears
 * confirmation dialog.
 */
package com.example.kingnew;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.kingnew.accountreport.base.DataReportActivity;
import com.example.kingnew.basis.customer.CustomerAddActivity;
import com.example.kingnew.idcard.view.IDCardScanActivity;
import com.example.kingnew.javabean.GetIdentifyBean;
import com.example.kingnew.javabean.CustomerSimpleBean;
import com.example.kingnew.javabean.MessageEvent;
import com.example.kingnew.model.Constants;
import com.example.kingnew.model.MessageCollectUtil;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.other.message.MessageHelper;
import com.example.kingnew.other.message.SmsHelper;
import com.example.kingnew.packagingrecycle.PackRecycleManageActivity;
import com.example.kingnew.repertory.transfer.StockTransferActivity;
import com.example.kingnew.report.operationstate.OperationStatementActivity;
import com.example.kingnew.service.SMSSendService;
import com.example.kingnew.user.about.AccountingRemindSetActivity;
import com.example.kingnew.user.about.CustomerIntegralSetActivity;
import com.example.kingnew.user.about.IntegralTasks;
import com.example.kingnew.user.about.KingNewAbout;
import com.example.kingnew.user.about.UserFeedbackActivity;
import com.example.kingnew.user.assistant.InsiderDetailActivity;
import com.example.kingnew.user.assistant.InsiderManager;
import com.example.kingnew.user.print.PrintSettingsActivity;
import com.example.kingnew.user.print.PrintSetupActivity;
import com.example.kingnew.user.videoweb.WebViewActivity;
import com.example.kingnew.util.ActivityDataLoader;
import com.example.kingnew.util.DialogUtil;
import com.example.kingnew.util.GlobalData;
import com.example.kingnew.util.LocationHelper;
import com.example.kingnew.util.PromptManager;
import com.example.kingnew.util.WebSocketHelper;
import com.example.kingnew.util.dialog.CheckPromptDialog;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.UpdateVersionDialog;
import com.example.kingnew.util.permission.PermissionCallback;
import com.example.kingnew.util.timearea.TimeFormatter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Home: the signed-in store, one entry for each screen that the app opens from here, and the
 * place where the start-up parts are set going.
 */
public class MainActivity extends BaseActivity implements PromptManager.NextCallback {

    /**
     * Request codes that onActivityResult tells apart: the check prompt dialog and the ID card
     * scan.
     */
    private static final int REQUEST_CHECK_PROMPT = 1;
    private static final int REQUEST_ID_CARD = 2;

    private LinearLayout entries;
    private PromptManager promptManager;
    /** A prompt has opened another screen (or a dialog): the chain goes on when home resumes. */
    private boolean waitingForReturn = true;
    /**
     * Counts the start-up loads still waiting for an answer; startUpLoaded calls onNext when it
     * reaches zero.
     */
    private int startUpLoads;
    /**
     * Customers in arrears from the debt SMS setting. Starts empty, and is replaced with a new
     * empty list when there are none, so it is never null for onActivityResult.
     */
    private List<CustomerSimpleBean> arrearsCustomers = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The BaseActivity hooks run inside super.onCreate, before the layout below is set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((TextView) findViewById(R.id.store_name_tv)).setText(GlobalData.storeName);
        entries = (LinearLayout) findViewById(R.id.main_entries);
        addEntries();
        promptManager = new PromptManager(this);
        // Registered here and unregistered in onDestroy, so onMessageEvent receives events only
        // while this screen exists.
        EventBus.getDefault().register(this);
        MessageHelper.loadReminder(this);
        PrintSettingsActivity.loadPrintSettings(this);
        IntegralTasks.loadIntegralData(this);
        ActivityDataLoader.loadBanner(this, null);
        WebSocketHelper.notifyMoney(false, null, this);
        // Location starts only once the permission is granted, right away if it already was. A
        // denial leaves location off and nothing else happens.
        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new PermissionCallback() {
            @Override
            public void onGranted() {
                LocationHelper.start(MainActivity.this);
            }

            @Override
            public void onDenied(List<String> permissions) {
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (waitingForReturn) {
            onNext();
        }
    }

    @Override
    protected void onDestroy() {
        // Reverses what onCreate started: the event bus, the location updates and the WebSocket
        // connection.
        EventBus.getDefault().unregister(this);
        LocationHelper.stop();
        WebSocketHelper.disconnect();
        super.onDestroy();
    }

    /** The next prompt of the start-up chain, until PromptManager reports VIEW_FINISHED. */
    @Override
    public void onNext() {
        // Cleared first. Only steps that leave this screen set it again, so a step that stays here
        // does not run twice on the next resume.
        waitingForReturn = false;
        int index = promptManager.getNextShowIndex();
        switch (index) {
            case PromptManager.VIEW_INITIAL:
                loadStartUpData();
                break;
            case PromptManager.VIEW_ACTIVITY:
                // waitingForReturn stays false here; the dialog's buttons decide whether the chain
                // goes on at once or after a return.
                showPrompt(null, getString(R.string.home_activity_prompt), GlobalData.activityInfo.getLinkUrl());
                break;
            case PromptManager.VIEW_UPDATE_VERSION:
                waitingForReturn = true;
                startActivity(new Intent(this, UpdateVersionDialog.class));
                break;
            case PromptManager.VIEW_PROMPT:
                waitingForReturn = true;
                startActivityForResult(new Intent(this, CheckPromptDialog.class), REQUEST_CHECK_PROMPT);
                break;
            case PromptManager.VIEW_ATTEND:
            case PromptManager.VIEW_SECOND_ATTEND:
                checkAttend(index == PromptManager.VIEW_ATTEND);
                break;
            case PromptManager.VIEW_GUANGDONG:
            case PromptManager.VIEW_GUANGXI:
            case PromptManager.VIEW_ANHUI:
                waitingForReturn = true;
                // Maps the index to a province number so that VIEW_GUANGDONG gives 1. That is the
                // number ReportInfoOfGuangDongActivity410.source gives for guangdong.
                promptManager.loadReportCompany(index - PromptManager.VIEW_GUANGDONG + 1, this);
                break;
            case PromptManager.VIEW_FAST_SCAN:
                waitingForReturn = true;
                promptManager.loadLastUseTime(this, this);
                break;
            case PromptManager.VIEW_FINISHED:
                // The last step; waitingForReturn stays false, so later resumes do not restart the
                // chain.
                promptManager.checkVipAndContact(this, () -> { });
                break;
            default:
                break;
        }
    }

    /** The new version, the start page, the attendance activity and the debt-SMS setting, before the prompts. */
    private void loadStartUpData() {
        // One per load below. Each load calls startUpLoaded once, whether it succeeds or fails: 4,
        // 3, 2, 1, then 0 calls onNext.
        startUpLoads = 4;
        // The same listener serves both the version load and the attendance load, and each call
        // counts once.
        CommonOkhttpReqListener loaded = new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                startUpLoaded();
            }

            @Override
            public void onError(String msg) {
                startUpLoaded();
            }
        };
        UpdateVersionDialog.loadNewVersion(loaded);
        ActivityDataLoader.loadStartPage(this, new ActivityDataLoader.StartPageCallback() {
            @Override
            public void onStartPageLoaded() {
                startUpLoaded();
            }

            @Override
            public void onStartPageError(String errorMsg) {
                startUpLoaded();
            }
        });
        ActivityDataLoader.loadAttendInfo(this, loaded);
        promptManager.loadDebtSmsConfig(this, new PromptManager.ArrearsCallback() {
            @Override
            public void onNoArrears() {
                arrearsCustomers = new ArrayList<>();
                startUpLoaded();
            }

            @Override
            public void onArrearsLoaded(List<CustomerSimpleBean> customers) {
                arrearsCustomers = customers;
                startUpLoaded();
            }
        });
        SharedPreferences sp = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE);
        // The keys are prefixed with the user id, so each user on this device keeps a separate
        // count and dates. For example, user 7 reads "7attendPromptCount".
        GlobalData.promptCount = sp.getInt(GlobalData.userId + "attendPromptCount", 0);
        GlobalData.lastPromptDate = sp.getString(GlobalData.userId + "attendPromptDate", "");
        GlobalData.lastPromptDateAlt = sp.getString(GlobalData.userId + "attendPromptDateAlt", "");
    }

    private void startUpLoaded() {
        if (--startUpLoads == 0) {
            onNext();
        }
    }

    /** Asks whether the user attended today; if not, counts the prompt and shows it. */
    private void checkAttend(final boolean first) {
        promptManager.loadAttendData(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String body) {
                boolean attended;
                try {
                    // A body that does not parse counts as not attended, so the prompt is shown.
                    attended = new JSONObject(body).optBoolean("attend");
                } catch (JSONException e) {
                    attended = false;
                }
                if (attended) {
                    onNext();
                    return;
                }
                String today = TimeFormatter.formatDate(System.currentTimeMillis());
                SharedPreferences.Editor editor = getSharedPreferences(Constants.SP_NAME_COMPANY, MODE_PRIVATE).edit();
                // The first attendance prompt raises the count and stores its date. The second
                // prompt stores only its own date.
                if (first) {
                    GlobalData.promptCount++;
                    GlobalData.lastPromptDate = today;
                    editor.putInt(GlobalData.userId + "attendPromptCount", GlobalData.promptCount)
                            .putString(GlobalData.userId + "attendPromptDate", today);
                } else {
                    GlobalData.lastPromptDateAlt = today;
                    editor.putString(GlobalData.userId + "attendPromptDateAlt", today);
                }
                editor.apply();
                showPrompt(GlobalData.attendInfo.getTitle(), GlobalData.attendInfo.getContent(), GlobalData.attendInfo.getUrl());
            }

            @Override
            public void onError(String msg) {
                // A failed load skips the prompt and goes on with the chain.
                onNext();
            }
        });
    }

    /** A prompt whose button opens a page; either button goes on with the chain. */
    private void showPrompt(String title, String content, final String url) {
        CommonDialog dialog = CommonDialog.newInstance();
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setRightText(getString(R.string.home_prompt_open));
        dialog.setListener(new CommonDialog.OnDialogButtonListener() {
            @Override
            public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                // The chain resumes when the web page closes and home resumes; Cancel goes on at
                // once.
                waitingForReturn = true;
                startActivity(new Intent(MainActivity.this, WebViewActivity.class).putExtra("url", url));
            }

            @Override
            public void commonDialogBtnCancelListener(int dialogId, int requestCode) {
                onNext();
            }
        });
        DialogUtil.showDialogFragment(getSupportFragmentManager(), dialog, CommonDialog.TAG);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful scan that returns data opens the new customer form.
        if (requestCode == REQUEST_ID_CARD && resultCode == RESULT_OK && data != null) {
            // The recognised card opens a new customer with that identity already verified.
            GetIdentifyBean.DataBean card = ((GetIdentifyBean) data.getSerializableExtra("identify")).getData();
            startActivity(screen(CustomerAddActivity.class).putExtra("identifystatus", "1")
                    .putExtra("name", card.getName()).putExtra("cardnum", card.getIdCardNo())
                    .putExtra("birth", card.getBirth()).putExtra("gender", card.getGender())
                    .putExtra("nation", card.getNation()).putExtra("headImgBase64", card.getHeadImgBase64())
                    .putExtra("location", card.getLocation()));
        }
        // Only a confirmed check prompt with at least one customer in arrears leads to an SMS. Any
        // other result leaves waitingForReturn as the prompt step set it, so onResume goes on with
        // the chain.
        if (requestCode == REQUEST_CHECK_PROMPT && data != null && data.getBooleanExtra("isConfirm", false)
                && !arrearsCustomers.isEmpty()) {
            // When sending is allowed, the SMS goes out directly. waitingForReturn is still true,
            // so the resume that follows this result moves the chain on.
            if (SmsHelper.canSend(GlobalData.smsSign)) {
                sendReconciliation();
            } else {
                // The chain waits for the answer, so the next prompt does not replace this dialog.
                waitingForReturn = false;
                SmsHelper.confirmSend(this, new SmsHelper.SmsCallback() {
                    @Override
                    public void onConfirm() {
                        sendReconciliation();
                        // Continues the chain here because waitingForReturn was cleared above.
                        onNext();
                    }

                    @Override
                    public void onCancel() {
                        onNext();
                    }
                });
            }
        }
    }

    /** The monthly reconciliation SMS to each customer in arrears. */
    private void sendReconciliation() {
        // Collects the id of every customer in arrears into one list for a single send.
        List<String> customerIds = new ArrayList<>();
        for (CustomerSimpleBean customer : arrearsCustomers) {
            customerIds.add(customer.getCustomerId());
        }
        SMSSendService.start(new SmsHelper.SmsPackage(1, 2, false, customerIds, GlobalData.smsSign,
                getString(R.string.home_reconciliation_sms, GlobalData.storeName)), this);
    }

    /**
     * Delivered on the main thread, so the toast and the sound can run here directly. Any other
     * message is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        // Only the money-received message is handled here.
        if (MessageCollectUtil.RECEIVE_MONEY_TOAST.equals(event.getMsg())) {
            showToast(getString(R.string.home_receive_money, event.getData()));
            WebSocketHelper.playMoneySound(event.getData(), this);
        }
    }

    private void addEntries() {
        // Buttons appear in the order they are added.
        addEntry(R.string.customer_list, screen(com.example.kingnew.basis.customer.CustomerListActivity.class));

        addEntry(R.string.supplier_list, screen(com.example.kingnew.basis.supplier.SupplierListActivity.class));

        addEntry(R.string.recycle_entry, screen(PackRecycleManageActivity.class));

        addEntry(R.string.sales_order, screen(com.example.kingnew.goodsout.order.GoodsOutOrderItemSelectActivity.class));

        addEntry(R.string.stock_transfer_title, screen(StockTransferActivity.class));
        addEntry(R.string.operation_statement_title, screen(OperationStatementActivity.class));
        addEntry(R.string.data_report_title, screen(DataReportActivity.class));

        // Started for a result, so onActivityResult receives the recognised card under
        // REQUEST_ID_CARD.
        addEntry(R.string.idcard_scan, v -> startActivityForResult(screen(IDCardScanActivity.class), REQUEST_ID_CARD));

        addEntry(R.string.capital_account_title, screen(com.example.kingnew.other.capital.CapitalAccountActivity.class));

        addEntry(R.string.user_about, screen(KingNewAbout.class));
        addEntry(R.string.user_accounting_remind, screen(AccountingRemindSetActivity.class));
        addEntry(R.string.user_integral_set, screen(CustomerIntegralSetActivity.class));
        addEntry(R.string.user_insider_manager, screen(InsiderManager.class));
        addEntry(R.string.user_insider_detail, screen(InsiderDetailActivity.class));
        addEntry(R.string.user_print_setup, screen(PrintSetupActivity.class));
        addEntry(R.string.user_feedback, screen(UserFeedbackActivity.class));
        // The same feedback screen opens under three entries, told apart by the "form" extra.
        addEntry(R.string.user_withdrawal_description, screen(UserFeedbackActivity.class).putExtra("form", 1));
        addEntry(R.string.user_use_help, screen(UserFeedbackActivity.class).putExtra("form", 2));

    }

    private void addEntry(int labelRes, final Intent intent) {
        // The same Intent object is started on every click of this button.
        addEntry(labelRes, v -> startActivity(intent));
    }

    private void addEntry(int labelRes, View.OnClickListener listener) {
        Button button = new Button(this);
        button.setText(labelRes);
        button.setOnClickListener(listener);
        entries.addView(button);
    }

    private Intent screen(Class<?> screenClass) {
        return new Intent(this, screenClass);
    }
}
