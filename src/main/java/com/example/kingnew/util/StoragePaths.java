/*
 * Builds the app's storage directory paths, preferring external storage when it is mounted and
 * falling back to internal directories otherwise. The log, Vistor, attachment and upgrade folders
 * hang off getAppFilesDir, and the temp folder hangs off the cache directory. Subfolder paths end
 * with "/"; the root lookups do not. None of these methods creates a directory, so callers such as
 * FileChooser call mkdirs themselves.
 */
package com.example.kingnew.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.example.kingnew.DaggerApplication;

public class StoragePaths {
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getExternalStorageRoot() {
        return isExternalStorageMounted() ? Environment.getExternalStorageDirectory().getAbsolutePath() : Environment.getDataDirectory().getAbsolutePath();
    }

    public static String getLogDir() {
        return getAppFilesDir() + "/Log/";
    }

    public static String getVistorDir() {
        String subDir = "";
        if (TextUtils.isEmpty(subDir)) {
            subDir = "Vistor";
        }
        return getAppFilesDir() + "/" + subDir + "/";
    }

    public static String getCacheTempDir(Context context) {
        return getCacheDirPath(context) + "/Temp/";
    }

    public static String getAttachDir(String voucherDate) {
        String newDir = "";
        // Example: voucherDate "abc" gives "<files>/Vistor/abc/Attach/", while an empty or null
        // value gives "<files>/Vistor/Attach/".
        String datePath = TextUtils.isEmpty(voucherDate) ? newDir : voucherDate + "/";
        return getVistorDir() + datePath + "Attach/";
    }

    public static String getDefaultAttachDir() {
        return getAttachDir("");
    }

    public static String getUpgradeDir() {
        return getVistorDir() + "Upgrade/";
    }

    public static String getAppFilesDir() {
        Context context = DaggerApplication.getContext();
        // getExternalFilesDir can return null even while storage is mounted, so the internal files
        // directory is used as a second fallback.
        return isExternalStorageMounted() ? (context.getExternalFilesDir("") != null ? context.getExternalFilesDir("").getAbsolutePath() : context.getFilesDir().getAbsolutePath()) : context.getFilesDir().getAbsolutePath();
    }


    public static String getCacheDirPath(Context context) {
        // Same two-level fallback for the cache: external only when mounted and available,
        // otherwise internal.
        return isExternalStorageMounted() && context.getExternalCacheDir() != null ? context.getExternalCacheDir().getAbsolutePath() : context.getCacheDir().getAbsolutePath();
    }

    public static String getCameraDir() {
        // When storage is not mounted, falls back to DCIM/Camera under the system data directory,
        // not the app's own storage.
        return isExternalStorageMounted() ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera" : Environment.getDataDirectory().getAbsolutePath() + "/DCIM/Camera";
    }

}
