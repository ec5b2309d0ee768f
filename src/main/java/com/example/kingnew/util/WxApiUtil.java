/*
 * Checks through the given IWXAPI whether the WeChat client is installed and, for payment, whether
 * its reported API level is at least PAY_SUPPORTED_SDK_INT.
 */
package com.example.kingnew.util;

import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.openapi.IWXAPI;

public class WxApiUtil {


    // 判断微信客户端是否已安装且支持支付
    public static boolean isPaySupported(IWXAPI api){
        boolean isInstalled = api.isWXAppInstalled();
        int wxSdkVersion = api.getWXAppSupportAPI();
        return isInstalled && (wxSdkVersion >= Build.PAY_SUPPORTED_SDK_INT);
    }

    public static boolean isWxInstalled(IWXAPI api){
        return api.isWXAppInstalled();
    }
}
