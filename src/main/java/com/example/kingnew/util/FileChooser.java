/*
 * Bridges a WebView file-input request to a system picker or to a camera, video or audio recorder,
 * then hands the chosen file back through a ValueCallback. A request enters through chooseFile
 * (single-Uri callback) or onShowFileChooser (Uri-array callback); each stores its callback and
 * routes the accept type through openChooserByType, which launches an activity for result with a
 * class-specific request code. The host Activity must forward its onActivityResult here. toUris
 * turns the result into a file Uri and rejects files over 50 MiB, and onFileChosen delivers the
 * answer and clears the stored callbacks. cameraImagePath and videoPath carry the capture target
 * from launch to result.
 */
package com.example.kingnew.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.io.File;

public class FileChooser {
    private final String[] PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    public static final int REQUEST_CODE = 1;
    /**
     * onActivityResult matches on these codes to decide how to read a result, so they must stay
     * distinct from each other.
     */
    private static final int REQUEST_CAMERA = 8193;
    private static final int REQUEST_IMAGE = 8194;
    private static final int REQUEST_FILE = 8195;
    private static final int REQUEST_VIDEO = 8196;
    private static final int REQUEST_AUDIO = 8197;

    private static final String IMAGE_MIME = "image/*";
    /**
     * These accept values are matched only by exact string equality in openChooserByType.
     */
    private static final String CAMERA_MIME = "camera/*";
    private static final String FILE_MIME = "file/*";
    private static final String AUDIO_MIME = "audio/*";
    private static final String VIDEO_MIME = "video/*";

    private Activity activity;
    /**
     * Written when a camera intent is built, and read back in onActivityResult and
     * handleResultIntent.
     */
    private String cameraImagePath;
    private String videoPath;
    private ValueCallback uploadCallback;
    private ValueCallback<Uri[]> uploadCallbackArray;

    public FileChooser(Activity activity) {
        this.activity = activity;
    }

    /**
     * Single-Uri entry point; acceptType alone decides which picker opens.
     */
    public void chooseFile(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        setUploadCallback(uploadFile);
        openChooserByType(acceptType);
    }

    public void onShowFileChooser(final WebView view, ValueCallback<Uri[]> filePath, final WebChromeClient.FileChooserParams fileChooserParams) {
        setUploadCallbackArray(filePath);
        String[] acceptTypes = {};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && fileChooserParams != null && fileChooserParams.getAcceptTypes() != null) {
            acceptTypes = fileChooserParams.getAcceptTypes();
        }
        String acceptType = acceptTypes.length > 0 ? acceptTypes[0] : "";
        openChooserByType(acceptType);
    }

    public void setUploadCallback(ValueCallback vc) {
        uploadCallback = vc;
    }

    public void setUploadCallbackArray(ValueCallback<Uri[]> vc) {
        uploadCallbackArray = vc;
    }

    public void openChooserByType(String type) {
        if (TextUtils.isEmpty(type)) type = "*/*";
        if (FILE_MIME.equals(type)) {
            openFileChooser(activity, type, REQUEST_FILE);
        } else if (IMAGE_MIME.equals(type)) {
            openImageChooser(activity, REQUEST_IMAGE);
        } else if (CAMERA_MIME.equals(type)) {
            openCamera(activity, REQUEST_CAMERA);
        } else if (VIDEO_MIME.equals(type)) {
            openVideoCapture(activity, -1, REQUEST_VIDEO);
        } else if (AUDIO_MIME.equals(type)) {
            openAudioRecorder(activity, REQUEST_AUDIO);
        } else {
            openDefaultChooser(activity, REQUEST_FILE);
        }
    }

    /**
     * Both callbacks are set to null after use, so a repeated result cannot answer the same
     * request twice. The single-Uri callback gets only the first array element.
     */
    public void onFileChosen(Uri[] result) {
        if (uploadCallbackArray != null) {
            uploadCallbackArray.onReceiveValue(result);
            uploadCallbackArray = null;
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(result == null ? null : result[0]);
            uploadCallback = null;
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Uri data = null;
        // Any non-OK result, such as the user backing out, still answers with null, so the pending
        // callback is completed and cleared.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // The camera writes to the path chosen before launch, so the result intent is not
                // consulted.
                onFileChosen(toUris(cameraImagePath));
            } else if (requestCode == REQUEST_IMAGE) {
                handleResultIntent(intent);
            } else if (requestCode == REQUEST_VIDEO) {
                onFileChosen(toUris(videoPath));
            } else if (requestCode == REQUEST_AUDIO) {
                // The returned content Uri is converted to a path through UriUtils.getPath before
                // the existence and size checks in toUris.
                if (intent != null) data = intent.getData();
                onFileChosen(toUris(UriUtils.getPath(activity, data)));
            } else if (requestCode == REQUEST_FILE) {
                handleResultIntent(intent);
            }
        } else {
            onFileChosen((Uri[]) null);
        }
    }

    /**
     * When no intent comes back, the result is taken to be a photo at the path prepared before
     * launch, but only if that file exists.
     */
    private void handleResultIntent(Intent it) {
        if (it != null) {
            Uri data = it.getData();
            onFileChosen(toUris(UriUtils.getPath(activity, data)));
        } else {
            if (cameraImagePath != null && new File(cameraImagePath).exists()) {
                onFileChosen(toUris(cameraImagePath));
            } else {
                onFileChosen((Uri[]) null);
            }
        }
    }

    /**
     * Returns a one-element array for an existing file of at most 50 * 1024 * 1024 = 52,428,800
     * bytes. A missing or larger file shows a toast and yields null; an empty path yields null
     * without a toast. onFileChosen treats null as a cancelled upload.
     */
    private Uri[] toUris(String path) {
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if (file.exists()) {
                if(file.length()<=50*1024*1024){
                    return new Uri[]{Uri.fromFile(file)};
                }else{
                    ToastUtil.show("文件过大");
                    return null;
                }
            } else {
                ToastUtil.show("未找到");
                return null;
            }
        }else{
            return null;
        }
    }

    public void openDefaultChooser(final Activity activity, int requestCode) {
        activity.startActivityForResult(createChooserIntent(activity), requestCode);
    }

    public void openFileChooser(final Activity activity, String mimeType, int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType(mimeType);
        activity.startActivityForResult(Intent.createChooser(i, "File Chooser"), requestCode);
    }

    public void openImageChooser(final Activity activity, int requestCode) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // createCameraIntent sets cameraImagePath as a side effect, which handleResultIntent
        // relies on when the camera entry is picked.
        Intent chooser = createChooser(activity, createCameraIntent(activity));
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        activity.startActivityForResult(chooser, requestCode);
    }

    public void openCamera(final Activity activity, int requestCode) {
        // The target path must be set before launch, because onActivityResult reads it back to
        // build the Uri.
        cameraImagePath = createImageFile();
        activity.startActivityForResult(IntentUtils.imageCaptureIntent(activity, cameraImagePath), requestCode);
    }

    public void openVideoCapture(final Activity activity, int maxSeconds, int requestCode) {
        // The file name is the current time in milliseconds, placed in the app's external cache
        // directory.
        videoPath = activity.getExternalCacheDir().getAbsolutePath() + File.separator + System.currentTimeMillis() + ".mp4";

        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A quality value of 1 asks the recorder for high quality.
        videoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        if (Build.VERSION.SDK_INT < 24) {
            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(videoPath)));
        } else {
            //7.0以上要通过FileProvider将File转化为Uri
            videoIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // FileProvider.getUriForFile requires this authority, the package name plus
            // ".fileprovider", to be declared as a provider covering the cache path.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(videoPath));
            videoIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        }
        // -1 means no duration limit, and openChooserByType always passes -1.
        if (maxSeconds != -1)
            videoIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, maxSeconds);
        activity.startActivityForResult(videoIntent, requestCode);
    }

    public void openAudioRecorder(final Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(Audio.Media.RECORD_SOUND_ACTION), requestCode);
    }

    public Intent createChooserIntent(Context activity) {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        // Offers camera, video and audio capture as extra entries next to the generic picker. Only
        // the camera entry has a preset output path; the other entries come back through the
        // result intent.
        Intent chooser = createChooser(activity, createCameraIntent(activity), createVideoIntent(), createAudioIntent());
        chooser.putExtra(Intent.EXTRA_INTENT, i);
        return chooser;
    }

    /**
     * Creates the {@link Intent#ACTION_CHOOSER} {@link Intent}.
     *
     * @param initialIntents Initial intents to be shown.
     */
    private Intent createChooser(Context activity, Intent... initialIntents) {
        // Callers must add EXTRA_INTENT afterwards, as openImageChooser and createChooserIntent
        // both do.
        Intent chooser = new Intent(Intent.ACTION_CHOOSER);
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, initialIntents);
        chooser.putExtra(Intent.EXTRA_TITLE, "选择文件");
        return chooser;
    }

    private Intent createCameraIntent(Context activity) {
        cameraImagePath = createImageFile();
        return IntentUtils.imageCaptureIntent(activity, cameraImagePath);
    }

    private Intent createVideoIntent() {
        return new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
    }

    private Intent createAudioIntent() {
        return new Intent(Audio.Media.RECORD_SOUND_ACTION);
    }

    /**
     * Only creates the directory and builds a millisecond-stamped .jpg path; the capture app
     * writes the file itself.
     */
    private String createImageFile() {
        File storageDir = new File(StoragePaths.getCameraDir());
        if (!storageDir.exists()) storageDir.mkdirs();
        return storageDir.getPath() + File.separator + System.currentTimeMillis() + ".jpg";
    }

}
