/*
 * Picks the startup popups for the home screen one at a time and runs the requests and dialogs
 * behind several of them. A caller asks getNextShowIndex for each next step. A fixed priority
 * order plus one flag per step make each step come up at most once per instance, ending with
 * VIEW_FINISHED and then -1. The load methods query the server and either open a dialog or screen,
 * or call the given callback so the caller can move on. State is shared through GlobalData and
 * through company preferences that store the day or time each popup last appeared, keyed by store
 * or user id.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;

import com.example.kingnew.accountreport.guangdong.ReportInfoOfGuangDongActivity410;
import com.example.kingnew.accountreport.guangdong.ReportProtocolOfGuangDongActivity;
import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.exception.ResponseException;
import com.example.kingnew.javabean.CustomerSimpleBean;
import com.example.kingnew.javabean.GetDebtSmsPerMonthBean;
import com.example.kingnew.javabean.ReportCompanyBean;
import com.example.kingnew.model.Constants;
import com.example.kingnew.network.apiInterface.CommonOkhttpReqListener;
import com.example.kingnew.network.http.ApiClient;
import com.example.kingnew.other.capital.CapitalAccountActivity;
import com.example.kingnew.other.message.DebtSmsNotifier;
import com.example.kingnew.util.dialog.CommonDialog;
import com.example.kingnew.util.dialog.CommonDialogFullScreen;
import com.example.kingnew.util.dialog.ContactWXKFDialog;
import com.example.kingnew.util.timearea.TimeFormatter;
import com.google.gson.reflect.TypeToken;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PromptManager {

    // 视图标记
    public static final int VIEW_INITIAL        = 0;  // 初始加载
    public static final int VIEW_ACTIVITY       = 1;  // 活动信息
    public static final int    VIEW_BEGIN        = 0;
    public static final int VIEW_UPDATE_VERSION = 2;
    public static final int VIEW_PROMPT         = 3;  // 提示
    public static final int VIEW_ATTEND         = 4;  // 签到提示
    public static final int VIEW_SECOND_ATTEND  = 5;
    public static final int VIEW_GUANGDONG     = 6;  // 广东省报备
    public static final int VIEW_GUANGXI       = 7;  // 广西省报备
    public static final int VIEW_ANHUI         = 8;  // 安徽省报备
    public static final int VIEW_FAST_SCAN      = 9;  // 收款快捷扫码
    /**
     * Returned once, on the call that runs out of steps; after that getNextShowIndex returns -1
     * for this instance.
     */
    public static final int VIEW_FINISHED       = 999;   // 加载结束

    /**
     * Stored with GlobalData.userId in front, and the value saved under it is a time in seconds,
     * not milliseconds.
     */
    private static final String FAST_SCAN_DIALOG_TIME_KEY = "lastShowFastScanDialogTime";

    /**
     * Both bounds are seconds: 75 days is 6,480,000 s and 89 days is 7,689,600 s; the final long
     * factor makes the product a long.
     */
    private static final long LOWER_BOUND_SECONDS = 75 * 24 * 60 * 60L;
    private static final long UPPER_BOUND_SECONDS = 89 * 24 * 60 * 60L;

    /**
     * Each key is stored with GlobalData.storeId in front and holds the formatted date its
     * province popup last appeared.
     */
    private static final String GUANGDONG_INFO_DATE_KEY = "GuangdongInfoDate";
    private static final String GUANGXI_INFO_DATE_KEY = "GuangxiInfoDate";
    private static final String ANHUI_INFO_DATE_KEY = "AnhuiInfoDate";
    

    private CommonDialogFullScreen reportDialog;   // 报备弹窗
    /**
     * Each dialog is built on first use and then reused, so its button handler keeps the isEdit
     * and context passed on that first call.
     */
    private CommonDialogFullScreen guangdongDialog;  // 广东省报备弹窗
    private CommonDialogFullScreen guangxiDialog;  // 广西省报备弹窗
    private CommonDialogFullScreen anhuiDialog;  // 安徽省报备弹窗
    private CommonDialogFullScreen fastScanDialog;

    /**
     * The flags set in getNextShowIndex mark a step as picked, not as actually shown, so a step is
     * chosen at most once per instance even if its check passes again.
     */
    private boolean isInitialShown    = false;  // 初始加载标志
    private boolean isReportShown   = false;  // 报备弹窗标志
    private boolean isActivityShown = false;  // 活动信息标志
    private boolean isUpdateVersionShown = false;
    private boolean isPromptShown         = false;  // 提示标志
    private boolean isAttendShown         = false;    // 签到弹窗标志
    private boolean isSecondAttendShown   = false;
    private boolean isGuangdongShown = false;  // 广东省版本信息填写提示
    private boolean isGuangxiShown = false;  // 广西省版本信息填写提示
    private boolean isAnhuiShown = false;  // 安徽省版本信息填写提示
    private boolean isFastScanShown = false;
    /**
     * Starts at -1 before any step; once it holds VIEW_FINISHED no further step is picked.
     */
    private int currentShowIndex = -1;   // 视图加载标志

    private Context context;

    public PromptManager(Context context) {
        this.context = context;
    }

    // 获取下一个该显示的弹窗
    public int getNextShowIndex() {
        Log.i("PromptLog1", "getNextShowIndex: currentShowIndex = "+currentShowIndex);
        // With no store selected, or after finishing, -1 tells the caller nothing is left.
        if (TextUtils.isEmpty(GlobalData.storeId) || currentShowIndex == VIEW_FINISHED) {  // 未登录或已加载完成
            return -1;
        }
        // The first call always picks VIEW_INITIAL; later calls test the steps below in order and
        // take the first unpicked one that is due. Example: with an activity running and nothing
        // else due, calls return 0, 1, 999, then -1.
        if (!isInitialShown) {
            isInitialShown = true;
            currentShowIndex = VIEW_INITIAL;
        } else if (isActivityInProgress() && !isActivityShown) {  // 首页活动弹窗
            isActivityShown= true;
            currentShowIndex =  VIEW_ACTIVITY;
        }  else if (!isUpdateVersionShown && AppVersionUtils.isUpdateRequired(context)) {
            isUpdateVersionShown= true;
            currentShowIndex =  VIEW_UPDATE_VERSION;
        } else if (!isPromptShown && isNeedShowPrompt() && GlobalData.debtSmsPerMonth != 1) {  // 首页提示弹窗
            isPromptShown = true;
            currentShowIndex = VIEW_PROMPT;
        } else if (!isAttendShown && shouldShowAttendPrompt()) {  // 签到弹窗
            isAttendShown = true;
            currentShowIndex = VIEW_ATTEND;
        } else if (!isAttendShown && !isSecondAttendShown && shouldShowSecondAttend()) {
            isSecondAttendShown = true;
            currentShowIndex = VIEW_SECOND_ATTEND;
        }
        else if (!isGuangdongShown && shouldShowGuangdongDialog()) {
            isGuangdongShown = true;
            currentShowIndex = VIEW_GUANGDONG;
        } else if (!isGuangxiShown && shouldShowGuangxiDialog()) {
            isGuangxiShown = true;
            currentShowIndex = VIEW_GUANGXI;
        }else if (!isAnhuiShown &&  shouldShowAnhuiDialog()) {
            isAnhuiShown = true;
            currentShowIndex = VIEW_ANHUI;
        }else if (!isFastScanShown && shouldShowFastScanDialog()) {                 // 省级报备弹窗 -> 快速收款弹窗
            isFastScanShown = true;
            currentShowIndex = VIEW_FAST_SCAN;
        }  else {
            currentShowIndex = VIEW_FINISHED;
        }

        return currentShowIndex;
    }


    /**
     * 首页活动是否在进行中
     *
     * @return
     */
    public static boolean isActivityInProgress() {
        // Both ends count as inside the range. Example: start 100 and end 200 cover 100000 to
        // 200000 ms of clock time.
        boolean isInProgress = false;
        if (GlobalData.activityInfo != null) {
            long startMillis = GlobalData.activityInfo.getStartTime() * 1000L;
            long endMillis = GlobalData.activityInfo.getEndTime() * 1000L;
            long now = System.currentTimeMillis();
            if (startMillis != 0 && endMillis != 0 && now >= startMillis && now <= endMillis) {
                isInProgress = true;
            }
        }

        return isInProgress;
    }

    public static boolean shouldShowAttendPrompt() {
        // Only reads GlobalData and records nothing, so it stays true all day until promptCount or
        // lastPromptDate changes. Example: promptCount 2 with yesterday's lastPromptDate gives
        // true.
        if (GlobalData.isDialogEnabled == false ||  GlobalData.attendInfo == null) {
            return false;
        }
        String todayDate = TimeFormatter.formatDate(System.currentTimeMillis());
        return  GlobalData.promptCount < 3 && !todayDate.equals(GlobalData.lastPromptDate);
    }

    // 签到提示达到3次后，每天提示一次
    private boolean shouldShowSecondAttend() {
        if (GlobalData.isDialogEnabled == false || GlobalData.isSecondAttendOn == false) {
            return false;
        }
        // Below three prompts the first sign-in check is still in charge, so this one stays
        // silent.
        if (GlobalData.promptCount < 3) {
            return false;
        }
        String todayDate = TimeFormatter.formatDate(System.currentTimeMillis());
        return !todayDate.equals(GlobalData.lastPromptDateAlt);
    }

    /**
     * 提示弹窗, 当月的1-3号
     * 本地缓存登录账户的年月信息, 和当前时间的年月不同, 并且当前时间在1-3号，则提示
     * @return
     */
    private boolean isNeedShowPrompt(){
        Log.i("PromptLog", " isNeedShowPrompt:  debtSmsPerMonth = "+GlobalData.debtSmsPerMonth);
        // Experience accounts never get this popup.
        if(GlobalData.isDialogEnabled == false || CommonUtil.isExperienceAccount()) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        long currentDateMillis = calendar.getTimeInMillis();
        String currentYear = TimeFormatter.yearFormat.format(currentDateMillis);
        String currentMonth = TimeFormatter.monthFormat.format(currentDateMillis);
        String currentDay = TimeFormatter.dayFormat.format(currentDateMillis);

        SharedPreferences sp = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
        // Reads the year and month saved under the user id and copies them into GlobalData;
        // nothing here saves them, so the step stays due on each of days 1 to 3 until the current
        // year and month are stored.
        GlobalData.promptYear = sp.getString(GlobalData.userId + "year", "");
        GlobalData.promptMonth = sp.getString(GlobalData.userId + "month", "");

        // True only when the saved year and month differ from now and the day formats as 01, 02 or
        // 03. Example: a saved month equal to this month and year gives false even on day 02; an
        // empty saved value on day 03 gives true.
        return (!(currentMonth.equals(GlobalData.promptMonth) && currentYear.equals(GlobalData.promptYear))
                && (currentDay.equals("01") || currentDay.equals("02") || currentDay.equals("03")));
    }

    /**
     * 查询签到状态
     */
    public  void  loadAttendData(final CommonOkhttpReqListener listener) {
        Map<String, Object> param = new HashMap<>();
        param.put("groupId", GlobalData.groupId);
        param.put("userId", GlobalData.userId);
        // Success and failure both report the same fixed message to the listener; the server's
        // error text is only logged.
        ApiClient.post("attend", "user-attend-check", param, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // Any exception from the response check or the JSON parse lands in the catch
                    // and becomes onError; the parsed object is discarded, so the parse only
                    // checks that the body is a JSON object.
                    ResponseException.checkResponse(response, context);
                    new JSONObject(response);
                    // A null listener is allowed; the request still runs and the result is
                    // dropped.
                    if(listener!=null){
                        listener.onSuccess(response);
                    }
                } catch (Exception e) {
                    if(listener!=null){
                        listener.onError("请求失败");
                    }
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String info) {
                Log.d("PromptLog", "onloadAttendData onError "+info);
                if (listener != null) {
                    listener.onError("请求失败");
                }
            }
        });
    }

    /**
     * 省级报备弹窗通用判断
     *
     * @param region      地区名  例如：浙江省   西藏  ...
     * @param intervalKey 保存的key
     * @return
     */
    public boolean shouldShowRegionDialog(String region, String intervalKey) {
        if (!GlobalData.isDialogEnabled || TextUtils.isEmpty(GlobalData.provinceName)) {
            return false;
        }
        // A provinceName counts when it begins with region, so "广西" also matches any longer name
        // starting with those characters.
        if (GlobalData.provinceName.startsWith(region)) {
            long currentTime = System.currentTimeMillis();
            String todayDate = TimeFormatter.formatDate(currentTime);
            // True once per calendar day per store: today's formatted date is compared with the
            // one saveDialogShowDate last stored, and stays true until that method runs.
            String lastDate = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE).getString(GlobalData.storeId + intervalKey, "");
            return !todayDate.equals(lastDate);
        }
        return false;
    }
    /**
     * 广东省报备
     */
    public boolean shouldShowGuangdongDialog() {
        return shouldShowRegionDialog("广东省", GUANGDONG_INFO_DATE_KEY);
    }
    /**
     * 广西报备
     */
    public boolean shouldShowGuangxiDialog() {
        return shouldShowRegionDialog("广西", GUANGXI_INFO_DATE_KEY);
    }
    /**
     * 安徽报备
     */
    public boolean shouldShowAnhuiDialog() {
        return shouldShowRegionDialog("安徽省", ANHUI_INFO_DATE_KEY);
    }

    public static void saveDialogShowDate(Context context, String intervalKey) {
        long currentTime = System.currentTimeMillis();
        String todayDate = TimeFormatter.formatDate(currentTime);
        SharedPreferences sp = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
        // apply() updates the in-memory preferences at once and writes to disk in the background,
        // so a region check right after this already sees today's date.
        sp.edit().putString(GlobalData.storeId + intervalKey, todayDate).apply();
    }

    /**
     * 查询报备信息，需要时弹出报备弹窗
     */
    public void loadReportCompany(int type, NextCallback next){
        // type is sent as source and also picks the dialog in showReportDialog: 1 Guangdong, 2
        // Guangxi, 3 Anhui.
        Map<String, Object> param = new HashMap<>();
        param.put("storeId", GlobalData.storeId);
        param.put("source", type);
        param.put("version", Constants.VERSION_CODE);
        ApiClient.get("report", "get-report-company-new",  param, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                Log.e("PromptLog", response);
                try {
                    ResponseException.checkResponse(response);
                    ReportCompanyBean result = GsonUtils.fromJsonClass(response, ReportCompanyBean.class);
                    // Code 200 with an empty operName opens the dialog in edit mode, code 201
                    // opens it in protocol mode, and any other code moves on; next runs only when
                    // no dialog is opened.
                    if (result.getCode() == 200 &&  TextUtils.isEmpty(result.getData().getOperName())){
                        showReportDialog(type,true);
                    }else if(result.getCode() == 201){
                        showReportDialog(type,false);
                    }else {
                        next.onNext();
                    }
                } catch (Exception e) {
                    // A parse failure, or a 200 reply whose getData() returns null, throws inside
                    // the try and also moves on through next.
                    Log.d("PromptLog", " onloadReportCompany Exception = " + e.getMessage());
                    next.onNext();
                    e.printStackTrace();
                }
            }
            @Override
            public void onError(String info) {
                Log.d("PromptLog", "onloadReportCompany onError " + info);
                next.onNext();
            }
        });
    }
    private void showReportDialog(int type,boolean isEdit){
        // A type other than 1, 2 or 3 opens nothing here.
        if (type == 1){                                                                //广东报备
            showGuangdongDialog(context,isEdit);
        }else if(type == 2){                                                          //广西报备
            showGuangxiDialog(context,isEdit);
        }else if(type == 3){                                                         //安徽报备
            showAnhuiDialog(context,isEdit);
        }
    }
//------------------------------------------------广东省报备版本提示------------------------------------------------------------------------------------------------------
    private void showGuangdongDialog(Context context, boolean isEdit ) {
        // Built once; later calls reuse the dialog, so the isEdit read by its OK handler is the
        // one from the first call.
        if (guangdongDialog  == null) {
            guangdongDialog  = new CommonDialogFullScreen();
            guangdongDialog.setContent("按广东省农药监管的要求，您需要补充完善店铺相关信息");
            guangdongDialog.setRightText("去完善");
            guangdongDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    // Edit mode opens the info form with isEdit set, otherwise the protocol screen
                    // opens; all three provinces use these same two activities, told apart only by
                    // the type extra.
                    if (isEdit){
                        Intent intent = new Intent(PromptManager.this.context, ReportInfoOfGuangDongActivity410.class); //自动进入广东省备案信息填写
                        intent.putExtra("isEdit",true);
                        intent.putExtra("type","guangdong");
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(PromptManager.this.context, ReportProtocolOfGuangDongActivity.class); //自动进入广东省备案协议
                        intent.putExtra("type","guangdong");
                        context.startActivity(intent);
                    }
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                }
            });
        }
        // The date is saved before showing, so the Guangdong check in getNextShowIndex is false
        // for the rest of the day.
        saveDialogShowDate(context, GUANGDONG_INFO_DATE_KEY);
        // The stored context must be a FragmentActivity, or this cast throws ClassCastException.
        DialogUtil.showDialogFragment(((FragmentActivity) PromptManager.this.context).getSupportFragmentManager(), guangdongDialog, CommonDialog.TAG);
    }

    private void showGuangxiDialog(Context context, boolean isEdit ) {
        // Same flow as the Guangdong dialog, with the Guangxi text, type "guangxi" and
        // GUANGXI_INFO_DATE_KEY.
        if (guangxiDialog  == null) {
            guangxiDialog  = new CommonDialogFullScreen();
            guangxiDialog.setContent("按广西省农药监管的要求，您需要补充完善店铺相关信息");
            guangxiDialog.setRightText("去完善");
            guangxiDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    if (isEdit){
                        Intent intent = new Intent(PromptManager.this.context, ReportInfoOfGuangDongActivity410.class); //自动进入广西省备案信息填写
                        intent.putExtra("isEdit",true);
                        intent.putExtra("type","guangxi");
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(PromptManager.this.context, ReportProtocolOfGuangDongActivity.class); //自动进入广西省备案协议
                        intent.putExtra("type","guangxi");
                        context.startActivity(intent);
                    }
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                }
            });
        }
        saveDialogShowDate(context, GUANGXI_INFO_DATE_KEY);
        DialogUtil.showDialogFragment(((FragmentActivity) PromptManager.this.context).getSupportFragmentManager(), guangxiDialog, CommonDialog.TAG);
    }

    private void showAnhuiDialog(Context context, boolean isEdit ) {
        // Same flow again with the Anhui text, type "anhui" and ANHUI_INFO_DATE_KEY.
        if (anhuiDialog  == null) {
            anhuiDialog  = new CommonDialogFullScreen();
            anhuiDialog.setContent("按安徽省农药监管的要求，您需要补充完善店铺相关信息");
            anhuiDialog.setRightText("去完善");
            anhuiDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    if (isEdit){
                        Intent intent = new Intent(PromptManager.this.context, ReportInfoOfGuangDongActivity410.class); //自动进入安徽省备案信息填写
                        intent.putExtra("isEdit",true);
                        intent.putExtra("type","anhui");
                        context.startActivity(intent);
                    }else {
                        Intent intent = new Intent(PromptManager.this.context, ReportProtocolOfGuangDongActivity.class); //自动进入安徽省备案协议
                        intent.putExtra("type","anhui");
                        context.startActivity(intent);
                    }
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                }
            });
        }
        saveDialogShowDate(context, ANHUI_INFO_DATE_KEY);
        DialogUtil.showDialogFragment(((FragmentActivity) PromptManager.this.context).getSupportFragmentManager(), anhuiDialog, CommonDialog.TAG);
    }

    /**
     * 收款快捷扫码弹窗: 未保存过显示时间, 或距上次显示在75 - 89天之间
     */
    public boolean shouldShowFastScanDialog() {
        long lastShowTime = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE)
                .getLong(GlobalData.userId + FAST_SCAN_DIALOG_TIME_KEY, 0L);
        // Both values are seconds. Example: a time saved 80 days ago gives 6,912,000 s, inside the
        // open range, so true; 10 or 100 days give false; a missing value of 0 gives true at once.
        long sinceLastShow = System.currentTimeMillis() / 1000L - lastShowTime;
        return lastShowTime == 0L || sinceLastShow > LOWER_BOUND_SECONDS && sinceLastShow < UPPER_BOUND_SECONDS;
    }

    /**
     * 收款快捷扫码: 查询上次使用时间, 在75 - 89天之间则弹窗提示
     */
    public void loadLastUseTime(Context context,NextCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("groupId", GlobalData.groupId);
        param.put("userId", GlobalData.userId);
        ApiClient.post("fundsaccount", "get-last-use-time", param, new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ResponseException.checkResponse(response);
                    JSONObject jsonData = new JSONObject(response);
                    // The data value is divided by 1000 and compared straight with the day bounds,
                    // so it is handled as an elapsed span in milliseconds. Example: 6,912,000,000
                    // becomes 6,912,000 s, 80 days, and the dialog shows; a missing field reads as
                    // 0 and the callback runs.
                    long lastUseTime = jsonData.optLong("data") / 1000L;
                    if (lastUseTime > LOWER_BOUND_SECONDS && lastUseTime < UPPER_BOUND_SECONDS) {  // 限制的75 - 89天之间弹窗提示
                        showFastScanDialog(context);
                       // Saves the show time in seconds under the key shouldShowFastScanDialog
                       // reads; callback is not called on this path.
                       long currentTime = System.currentTimeMillis() / 1000L;
                        SharedPreferences sp = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
                        sp.edit().putLong(GlobalData.userId + FAST_SCAN_DIALOG_TIME_KEY, currentTime)
                                .apply();
                    } else {
                        callback.onNext();
                    }
                } catch (Exception e) {
                    callback.onNext();
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String info) {
                Log.d("PromptLog", "onloadLastUseTime onError " + info);
                callback.onNext();
            }
        });
    }

    private void showFastScanDialog(Context activityContext) {
        // Built once, so its OK handler keeps the activityContext from the first call; unlike the
        // province dialogs it saves no date itself, loadLastUseTime does.
        if (fastScanDialog == null) {
            fastScanDialog = new CommonDialogFullScreen();
            fastScanDialog.setContent("您长期未使用扫码收款功能，近期仍不使用将自动封停您的扫码收款账户，封停后无法进行扫码收款和零钱提现。");
            fastScanDialog.setRightText("快速扫码收款");
            fastScanDialog.setListener(new CommonDialog.OnDialogButtonListener() {
                @Override
                public void commonDialogBtnOkListener(int dialogId, int requestCode) {
                    activityContext.startActivity(new Intent(PromptManager.this.context, CapitalAccountActivity.class));
                }

                @Override
                public void commonDialogBtnCancelListener(int dialogId, int requestCode) {

                }
            });
        }
        DialogUtil.showDialogFragment(((FragmentActivity) PromptManager.this.context).getSupportFragmentManager(), fastScanDialog, CommonDialog.TAG);
    }

    /**
     * 检测微信客服添加状态, 未添加时弹出联系客服界面
     *
     * @param context
     */
    public void checkVipAndContact(Context context, NextCallback nextCallback) {

        // Experience accounts skip the check and continue at once.
        if (CommonUtil.isExperienceAccount()) {
            nextCallback.onNext();
            return;
        }

        // With no token it refreshes and then runs the whole check again; if the refresh fails the
        // contact screen opens and nextCallback is not called.
        if (TokenHelper.isTokenEmpty()) {
            TokenHelper.refreshToken(new CommonOkhttpReqListener() {
                @Override
                public void onSuccess(String data) {
                    checkVipAndContact(context, nextCallback);
                }

                @Override
                public void onError(String error) {
                    startContactWXKF(context);
                }
            });
            return;
        }

        com.example.kingnew.network.ApiClient.friendApi.queryFriendState(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    // true代表不显示
                    JSONObject jsonData = new JSONObject(data);
                    // A 200 code with data true means the contact is already added and the chain
                    // continues; any other code, a parse error or a failed request opens the
                    // contact screen.
                    if (jsonData.optInt("code") == 200) {
                        boolean isAdded = jsonData.optBoolean("data");
                        Log.i("PromptLog", "onSuccess: isAdded = "+isAdded+", vipState = "+GlobalData.vipState);
                        if (isAdded) {
                            //已添加
                            nextCallback.onNext();
                            return;
                        }

                        if (GlobalData.vipState == VipHelper.OPEN) {//开通了VIP的情况下

                            SharedPreferences sharedPreferences = context.getSharedPreferences(Constants.SP_NAME_COMPANY, Context.MODE_PRIVATE);
                            // The week check reads lastShowContactWXKFDay, default 0, which this
                            // method does not write; VIP users see the screen only when that time
                            // is outside this week, others see it each time this point is reached.
                            long lastDate = sharedPreferences.getLong("lastShowContactWXKFDay", 0);

                            boolean inThisWeek = TimeFormatter.isInThisWeek(lastDate);
                            Log.i("PromptLog", "onSuccess: inThisWeek = "+inThisWeek+",lastDate = "+lastDate);
                            // nextCallback is not called when the screen opens.
                            if(!inThisWeek){  //本周没有显示
                                Intent intent = new Intent(PromptManager.this.context, ContactWXKFDialog.class);
                                context.startActivity(intent);
                            } else {
                                nextCallback.onNext();
                            }

                        } else {//未开通VIP
                            Intent intent = new Intent(PromptManager.this.context, ContactWXKFDialog.class);
                            context.startActivity(intent);
                        }

                    } else {
                        startContactWXKF(context);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    startContactWXKF(context);
                }

            }

            @Override
            public void onError(String error) {
                startContactWXKF(context);
            }
        });
    }

    private void startContactWXKF(Context context) {
        // The intent is built from the stored context but started from the one passed in; no
        // callback runs after it.
        Intent intent = new Intent(this.context, ContactWXKFDialog.class);
        context.startActivity(intent);
    }

    // 欠款客户加载回调
    public interface ArrearsCallback {
        /**
         * The two outcomes of loadDebtSmsConfig: nothing to act on, or a non-empty list of
         * customers.
         */
        void onNoArrears();
        void onArrearsLoaded(List<CustomerSimpleBean> customers);
    }

    /**
     * 欠款短信配置
     * @param context
     * @param callback
     */
    public void loadDebtSmsConfig(final Context context, final ArrearsCallback callback) {
        // getNextShowIndex reads the debtSmsPerMonth stored here, so running this first lets the
        // monthly prompt step see the server value instead of the default 0.
        com.example.kingnew.network.ApiClient.organizationApi.getDebtSmsPerMonth(new CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    GetDebtSmsPerMonthBean response = GsonUtils.fromJsonClass(data, GetDebtSmsPerMonthBean.class);

                    // A null bean, a non-200 code, a parse error or a failed request each end in
                    // onNoArrears.
                    if (response != null) {
                        if (response.getCode() == 200) {
                            GlobalData.debtSmsPerMonth = response.getData().getDebtSmsPerMonth();
                            // A non-empty note is shown whatever the debtSmsPerMonth value.
                            if (!TextUtils.isEmpty(response.getData().getDebtSmsNote())) {
                                DebtSmsNotifier.showNote(PromptManager.this.context, response.getData().getDebtSmsNote());
                            }
                            // A value of 1 ends here with onNoArrears; any other value loads the
                            // customers, whose outcome reaches the same callback.
                            if (GlobalData.debtSmsPerMonth != 1) {
                                loadArrearsCustomers(context, callback);
                            }else {
                                callback.onNoArrears();
                            }
                        } else {
                            callback.onNoArrears();
                        }
                    } else {
                        callback.onNoArrears();
                    }
                } catch (Exception e) {
                    callback.onNoArrears();
                }
            }

            @Override
            public void onError(String error) {
                callback.onNoArrears();
            }
        });
    }


    private void loadArrearsCustomers(Context context, final ArrearsCallback callback) {
        Map<String, Object> param = new HashMap<>();
        param.put("companyId", GlobalData.companyId);
        param.put("groupId", GlobalData.groupId);
        param.put("storeId", GlobalData.storeId);

        ApiClient.post("user", "get-arrears-customers-by-store", param, new    CommonOkhttpReqListener() {
            @Override
            public void onSuccess(String data) {
                try {
                    // The whole reply is parsed as a customer list; an empty or null list, a
                    // failed check or a parse error all report onNoArrears.
                    ResponseException.checkResponse(data, PromptManager.this.context);

                    List<CustomerSimpleBean> customers = GsonUtils.fromJson(data,
                            new TypeToken<List<CustomerSimpleBean>>() {}.getType());
                    if (!CollectionUtil.isEmptyCollection(customers)) {
                        callback.onArrearsLoaded(customers);
                    } else {
                        callback.onNoArrears();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNoArrears();
                }
            }

            @Override
            public void onError(String error) {
                callback.onNoArrears();
            }
        },false);
    }

    /**
     * 回调接口
     */
    public interface NextCallback {
        /**
         * Run by the load methods when they open no dialog or screen, so the caller can go on to
         * its next step.
         */
        void onNext();    // 完成后回调
    }
}
