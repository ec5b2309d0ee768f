package com.example.kingnew.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * This build's version name, and whether the server offers a newer version
 * (GlobalData.updateVersionInfo holds the newer version the server offers, else null).
 */
public class AppVersionUtils {

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean hasNewVersion(Context context) {
        return GlobalData.updateVersionInfo != null;
    }

    /** The home screen asks for the update whenever a newer version is offered. */
    public static boolean isUpdateRequired(Context context) {
        return hasNewVersion(context);
    }
}
