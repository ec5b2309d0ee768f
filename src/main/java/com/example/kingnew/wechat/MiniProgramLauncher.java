package com.example.kingnew.wechat;

import android.content.Context;

import com.example.kingnew.model.Constants;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens a WeChat mini-program page, and holds the result code of the last WeChat payment
 * (0 paid, -2 cancelled, else failed) that the pay callback leaves here.
 */
public class MiniProgramLauncher {

    public static int payResultCode = -1;

    public static void openMiniProgram(Context context, String miniProgramId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, Constants.APP_ID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    public static int getPayResultCode() {
        return payResultCode;
    }
}
