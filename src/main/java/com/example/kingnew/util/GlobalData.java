/*
 * Holds the app's shared session, store and setting values as public static fields that any code
 * reads and writes directly, with no accessors or locking. Each field keeps the default shown
 * until other code assigns it, and reference fields without an initializer start null.
 * PromptManager relies on several of them. It puts storeId, userId, groupId and companyId into
 * request parameters and preference keys. The dialog switches and prompt counters decide which
 * popups appear, and it writes back debtSmsPerMonth, promptYear and promptMonth.
 */
package com.example.kingnew.util;

import android.graphics.Bitmap;

import com.example.kingnew.enums.VipHelper;
import com.example.kingnew.javabean.ActivityBean;
import com.example.kingnew.javabean.AttendInfoBean;
import com.example.kingnew.javabean.BannerBean;
import com.example.kingnew.javabean.UpdateVersionBean;
import com.example.kingnew.javabean.UserLoginBean;
import com.example.kingnew.network.NetworkManager;

import java.util.ArrayList;

public class GlobalData {
    public static int printSize = 1;

    public static String accountName;

    public static int avatarSize = 40;

    public static int iconSize = 32;

    public static int buttonHeight = 48;

    public static String authToken = "";

    /**
     * Matched by prefix in PromptManager.shouldShowRegionDialog, so an empty value turns the three
     * province checks off.
     */
    public static String provinceName = "";        //该账套所在省份

    public static String merchantName = "";

    /**
     * An empty value makes PromptManager.getNextShowIndex return -1 at once; it also prefixes the
     * per-store preference keys holding the province popup dates.
     */
    public static String storeId = "";//用户当前账套Id

    public static String groupId;

    public static String printerAddress = "";

    public static String storeName = "";

    public static ArrayList<UserLoginBean.StoresBean> storeList;
    public static UserLoginBean.StoresBean currentStore;

    /**
     * When false, the monthly, sign-in and province checks in PromptManager return false; the
     * activity, version-update and fast-scan steps do not look at it.
     */
    public static boolean isDialogEnabled = true;  // 是否打开弹窗

    public static int reportVersion = 1;

    public static int applyType = 1;

    public static int titleColor;

    public static boolean isVipExpired;

    public static boolean isSoundEnabled = true;

    public static boolean isPrintOn;

    public static boolean isOffline;

    public static boolean isFirstLaunch;

    public static boolean isRefreshing;

    public static NetworkManager apiClient;

    /**
     * Null keeps the first sign-in prompt from being chosen, though the second sign-in check does
     * not read it.
     */
    public static AttendInfoBean attendInfo;   // 签到信息
    /**
     * Its start and end times are read as seconds and scaled to milliseconds; null, or a zero
     * start or end, means no activity is in progress.
     */
    public static ActivityBean activityInfo;

    public static String userName;

    public static String companyId;

    public static boolean isBindingPhone;

    public static String token = "";

    public static Bitmap qrCodeBitmap;

    public static String loginAccount = "";
    public static String password = "";
    public static String shopAccount = "";

    /**
     * Prefixes the preference keys for the monthly prompt year and month and for the fast-scan
     * time, so those records are kept per user.
     */
    public static String userId = "";             //当前用户id
    public static String userPhone = "";
    public static boolean isPrinterConnected;

    public static UserLoginBean loginInfo;

    public static UpdateVersionBean updateVersionInfo;

    public static boolean isNetworkAvailable = true;

    public static boolean isAutoPrint;
    public static boolean isScanEnabled;

    public static String lastSyncTime = "";
    public static String deviceId = "";
    public static int priceLevel = 1;

    public static String loginToken;

    public static int screenWidth;
    public static int screenHeight;
    public static int statusBarHeight;

    public static String fontScale;

    public static boolean isLoggedIn;

    /**
     * Compared with VipHelper.OPEN to decide whether the contact screen is limited to once a week.
     */
    public static int vipState = VipHelper.NOTVIP;//用户的VIP状态

    public static int sortOrder = 0;

    public static int applyStatus = 3;

    public static int printCopies = 1;

    public static int accountType = 2;

    public static long applyId = 0L;

    public static boolean isCashBoxOpen = true;

    public static long lastRefreshMillis = 0L;

    public static boolean isSendSmsOn = true;

    public static boolean isMenuEnabled = true;

    public static boolean isPromptEnabled = true;

    public static boolean isRemindOn = true;

    /**
     * Filled from the server by PromptManager.loadDebtSmsConfig and 0 before that; a value of 1
     * drops the monthly prompt step and skips the arrears customer load.
     */
    public static int debtSmsPerMonth = 0;//欠款短信推送

    public static String smsSign = "";

    public static long lastCheckMillis = 0L;

    public static String lastPromptDay = "";
    /**
     * Both are overwritten from preferences each time PromptManager.isNeedShowPrompt runs, so
     * values assigned here beforehand do not last.
     */
    public static String promptYear = "";  //提示的年份
    public static String promptMonth = "";  //提示的月份

    public static boolean isNoPromptThisMonth = false;

    public static boolean isSyncing = false;

    public static boolean isPrintingReceipt = false;

    public static boolean isWeChatBound = false;

    public static boolean isAlipayBound = false;

    public static boolean isTrialVersion = false;

    public static boolean isNotificationOn = true;

    public static long lastBannerTime = 0L;

    /**
     * Starts as an empty list, unlike storeList, which stays null until assigned.
     */
    public static ArrayList<BannerBean> bannerList = new ArrayList<>();

    /**
     * Below 3 the first sign-in check applies; from 3 on, only the once-a-day second check can
     * fire.
     */
    public static int promptCount = 0;             // 签到提示次数
    public static String lastPromptDate = "";     // 上次签到提示的日期
    /**
     * Read by the second sign-in check, kept apart from lastPromptDate so the two checks track
     * their days separately; isSecondAttendOn false turns that check off.
     */
    public static String lastPromptDateAlt = "";
    public static boolean isSecondAttendOn = true;

    public static String lastGuideShown = "";

    public static long integralConsume = 1L;

    public static long integralPoints = 1L;

    public static String description = "";

    public static boolean isIntegralOn = false;

    public static boolean isDescriptionOn = false;

    public static boolean isDataLoaded = false;

    public static double longitude = 0.0;

    public static double latitude = 0.0;

    public static String locationProvince = "";

    public static String locationCity = "";

    public static String locationDistrict = "";

    public static boolean isReportAutoSave = true;

    public static String reportCompanyId = "";
    public static String reportKey = "";
    public static String memberCardNo = "";
    public static String memberLevel = "";
    public static String couponCode = "";

    public static String bankName = "";
    public static String bankAccount = "";
    public static String remark = "";

    public static boolean isVipFeatureVisible = true;

    /**
     * Nothing sets this, so it stays 0; kept because first-commit code (GoodsOutOrderActivity440,
     * the bill-date lock) reads it.
     */
    public static int billDateEditFlag = 0;

    /**
     * Nothing sets this, so it stays ""; kept because first-commit code (ApplyLoanActivity) hands it
     * to LoanHistoryActivity.
     */
    public static String loanHistoryData = "";
}
