/*
 * Static factory for Android intents: installing and uninstalling packages, app settings, sharing,
 * launching explicit components with extras, dialing, SMS and photo capture. The methods only
 * build and return intents; the caller starts them. Most add FLAG_ACTIVITY_NEW_TASK so the intent
 * can be started from a non-Activity context. File-based intents use a file Uri below API 24 and,
 * from 24 on, a FileProvider content Uri with a read grant. The capture helpers chain down to
 * imageCaptureIntentForFile, which FileChooser uses.
 */
package com.example.kingnew.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.Serializable;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class IntentUtils {
    private IntentUtils() {
        // Throwing here means even a reflective call cannot produce an instance.
        throw new UnsupportedOperationException("u can't instantiate me...");
    }
    private static String MARKET_PACKAGE = "com.huawei.appmarket";//应用市场包名
    /**
     * 安装APK
     *
     * @param authority Manifest provider中的authority
     */
    public static Intent installApkByPath(Context context, String filePath, String authority) {
        // The File built here is never null, so installApk's null guard does not apply on this
        // route.
        return installApk(context, new File(filePath), authority);
    }

    public static Intent installApk(Context context, File file, String authority) {
        // Returns null instead of an intent for a null file, so callers must check the result
        // before starting it.
        if (file == null) return null;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri data;
        String type = "application/vnd.android.package-archive";
        if (Build.VERSION.SDK_INT < 24) {
            data = Uri.fromFile(file);
        } else {
            // setFlags replaces any flags set so far; NEW_TASK is added later with addFlags, so
            // both flags end up set.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            data = FileProvider.getUriForFile(context, authority, file);
        }
        intent.setDataAndType(data, type);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 卸载APK
     *
     * @param packageName 包名
     */
    public static Intent uninstallApp(String packageName) {
        Intent intent = new Intent(Intent.ACTION_DELETE);
        // Example: packageName "com.example.app" gives the data Uri "package:com.example.app".
        intent.setData(Uri.parse("package:" + packageName));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 获取应用的启动Intent
     *
     * @param context     上下文
     * @param packageName 包名
     */
    public static Intent getLaunchIntent(Context context, String packageName) {
        // The PackageManager returns null when the package is not installed or has no launcher
        // activity. Unlike most methods here, no flag is added.
        return context.getPackageManager().getLaunchIntentForPackage(packageName);
    }

    /**
     * 打开并应用详情界面
     *
     * @param packageName 包名
     */
    public static Intent openAppSettings(String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + packageName));
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 分享文本
     *
     * @param content 内容
     */
    public static Intent shareText(String content) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // setFlags overwrites any earlier flags, leaving only NEW_TASK.
        return intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 分享图片
     */
    public static Intent shareImage(String content, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_TEXT, content);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.setType("image/*");
        return intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 启动activity
     *
     * @see #launchComponentWithExtras(String, String, Bundle)
     */
    public static Intent launchComponent(String packageName, String className) {
        return launchComponentWithExtras(packageName, className, (Bundle) null);
    }

    /**
     * 启动activity 可发送bundle含有多种数据类型的数据
     *
     * @param packageName 包名
     * @param className   类名
     * @param bundle      bundle
     */

    public static Intent launchComponentWithExtras(String packageName, String className, Bundle bundle) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // With a null bundle the intent carries no extras; the explicit component alone picks the
        // target.
        if (bundle != null) intent.putExtras(bundle);
        ComponentName cn = new ComponentName(packageName, className);
        intent.setComponent(cn);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 不发送bundle的启动activity
     */

    public static Intent startActivityWithMap(Context context, Class cls, Map<String, Object> datas) {
        // Copies each map entry into the intent according to its runtime type. The order of checks
        // matters: Integer, Long and String are also Serializable, so they are matched first, and
        // a value that is both Serializable and Parcelable is stored as Serializable. Null values
        // and values of any other type are skipped silently. Example: {"id": 3, "ts": 10L} becomes
        // an int extra and a long extra.
        Intent intent = new Intent(context, cls);

        if (datas != null && !datas.isEmpty()) {
            Iterator itertor = datas.keySet().iterator();
            while (itertor.hasNext()) {
                String key = (String) itertor.next();
                Object value = datas.get(key);
                if (value instanceof Integer) {
                    intent.putExtra(key, (int) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) value);
                } else if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (float) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (long) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                }

            }
        }
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 简单跳转
     */

    public static Intent startActivityWithBundle(Context context, Class cls, Bundle bun) {
        // The Bundle's extras are copied as they are, with no per-type conversion.
        return new Intent(context, cls).putExtras(bun).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 不发送bundle的启动activity
     */

    public static Intent launchComponentWithMap(String packageName, String className, Map<String, Object> datas) {
        // Uses the same type dispatch as startActivityWithMap, but targets an explicit component
        // by package and class name, which may belong to another app.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (datas != null && !datas.isEmpty()) {
            Set keySets = datas.keySet();
            Iterator itertor = keySets.iterator();
            while (itertor.hasNext()) {
                String key = (String) itertor.next();
                Object value = datas.get(key);
                if (value instanceof Integer) {
                    intent.putExtra(key, (int) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra(key, (boolean) value);
                } else if (value instanceof String) {
                    intent.putExtra(key, (String) value);
                } else if (value instanceof Float) {
                    intent.putExtra(key, (float) value);
                } else if (value instanceof Long) {
                    intent.putExtra(key, (long) value);
                } else if (value instanceof Serializable) {
                    intent.putExtra(key, (Serializable) value);
                } else if (value instanceof Parcelable) {
                    intent.putExtra(key, (Parcelable) value);
                }

            }
        }
        ComponentName cn = new ComponentName(packageName, className);
        intent.setComponent(cn);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent shutdownIntent() {
        return new Intent(Intent.ACTION_SHUTDOWN)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent dialIntent(String telePhone) {
        // ACTION_DIAL opens the dialer with the number filled in. callIntent's ACTION_CALL places
        // the call directly and needs the CALL_PHONE permission.
        return new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + telePhone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent callIntent(String telePhone) {
        return new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + telePhone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent viewTelIntent(String telePhone) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("tel:" + telePhone))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static Intent smsIntent(String telePhone, String message) {
        Uri smsUri = Uri.parse("smsto:" + telePhone);
        // The "smsto:" Uri sets the recipient, and the "sms_body" extra pre-fills the message text
        // in the messaging app.
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, smsUri);
        sendIntent.putExtra("sms_body", message);
        return sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    /**
     * 拍照
     */
    public static Intent captureImageIntent(Uri uri) {
        // The caller supplies the output Uri, including any FileProvider handling. The read grant
        // is combined with NEW_TASK rather than replacing it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
    }

    /**
     * 拍照
     */
    public static Intent imageCaptureIntent(Context context, String filePath) {
        // Uses the authority formed from the package name plus ".fileprovider", the same authority
        // FileChooser uses for video capture.
        return imageCaptureIntentWithProvider(context, filePath, context.getPackageName() + ".fileprovider");
    }

    public static Intent imageCaptureIntentWithProvider(Context context, String filePath, String authority) {
        return imageCaptureIntentForFile(context, new File(filePath), authority);
    }

    public static Intent imageCaptureIntentForFile(Context context, File file, String authority) {
        // new File never yields null, so this guard only triggers for direct callers that pass
        // null.
        if (file == null) return null;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("orientation", 0);
        Uri uri;
        if (Build.VERSION.SDK_INT < 24) {
            uri = Uri.fromFile(file);
        } else {
            // setFlags leaves only the read grant, with no NEW_TASK. FileChooser starts this
            // intent from an Activity with startActivityForResult.
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uri = FileProvider.getUriForFile(context, authority, file);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        return intent;
    }
}
