/*
 * Collects the app's fixed identifiers as static fields: third-party app IDs and keys, ad position
 * IDs, preference file and key names, SMS verification types and the download file name. There is
 * no logic, and other code reads these values directly. The final String and primitive fields are
 * compile-time constants that Java copies into each class that uses them, so changing one needs
 * those classes rebuilt. The non-final fields are read at run time and can be reassigned by any
 * code.
 */
package com.example.kingnew.model;

/**
 * 接口参数常量
 */
public class Constants {

    //屏闪接口分类
    public static final String SHANYAN_APP_ID = "YOUR_SHANYAN_APP_ID";
    public static final String SHANYAN_APP_KEY = "YOUR_SHANYAN_APP_KEY";
    public static final String SHANYAN_SDK_VERSION = "2.3.4"; //屏闪SDK版本号
    public static final String VENDOR_ID = "YOUR_VENDOR_ID";
    public static final String VENDOR_KEY = "YOUR_VENDOR_KEY";
    public static final String CHANNEL_ID_ALIVING = "kingnewdian001";
    public static final String CHANNEL_ID_ALIVING_NAME = "一般提示";

    public static final String APP_ID_NONG = "YOUR_WECHAT_APP_ID_NONG";
    public static final String APP_ID = "YOUR_WECHAT_APP_ID"; //c端微信支付APPID
    public static final String WETCHAT_APP_SECRET = "YOUR_WECHAT_APP_SECRET"; //微信第三方登录首要参数
    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";
    public static final String APP_NAME_HAODIANZHENGXUAN = "YOUR_WECHAT_ORIGINAL_ID";//微信号：

    public static final String NONGCHACHA_KEY = "YOUR_NONGCHACHA_KEY";
    public static final String SPLASH_POS_ID = "YOUR_SPLASH_POS_ID";
    public static final String TENCENT_AD_APPID = "YOUR_TENCENT_AD_APP_ID";
    public static final String BANNER_POS_ID = "YOUR_BANNER_POS_ID";
    /**
     * A relative path ending in '?', so query parameters can be appended straight after it.
     */
    public static final String ATTEND_SHARE_URL = "/form/configs/regist/registActivity.html?";

    //易宝类
    public static final String HMY_APP_ID = "YOUR_HMY_APP_ID";
    public static final String HMY_CODE = "YOUR_HMY_CODE";

    public static final String COMMERCE_VAGUE_KEY = "YOUR_COMMERCE_VAGUE_KEY";
    public static final String COMMERCE_VAGUE_SECRET_KEY = "YOUR_COMMERCE_VAGUE_SECRET_KEY";

    public static final String COMMERCE_BankCard_KEY = "YOUR_COMMERCE_BANK_CARD_KEY";

    /**
     * Compares two identical literals, so it is always true and is itself a compile-time constant.
     */
    public static final boolean APP_IS_DIAN = "com.example.kingnew".equals("com.example.kingnew");

    public static final int VERSION_CODE = 410;


    /**
     * Not final: any class may reassign this and the other fields below that lack final, and
     * readers see the latest value.
     */
    public static String SP_NAME_COMPANY = "company";

    public static String PRINTPREFERENCES = "print_state";
    public static String DEVICEADDRESSPREFERENCES = "driveraddress";
    public static String SP_KEY_JPUSHID = "jpushIdValue";
    public static String ExperienceZH = "YOUR_EXPERIENCE_ACCOUNT";//体验号账号
    public static String ExperienceMM = "YOUR_EXPERIENCE_PASSWORD";//体验号密码

    /**
     * Holds an empty JSON object literal.
     */
    public static final String SERVICE_CONTEXT = "{}";

    public static String SMS_TYPE_LOGIN = "login";//登录验证

    public static String SMS_TYPE_REGISTER = "register";//注册验证

    public static final String DOWN_LOAD_APP_NAME = "Kingnew.apk";
}
