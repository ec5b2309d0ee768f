/*
 * Shows a live camera preview behind a framing overlay, captures an ID card photo, and uploads it
 * for recognition. Surface callbacks open the camera, start the preview and release it, and
 * onPause and onRestart add to that. The shutter button applies camera parameters and calls
 * takePicture. pictureCallback rotates the photo, scales it to the overlay's size, crops it to the
 * overlay rectangle, and saves it under DCIM/IMMQY. It then switches to review mode, where the
 * user can retake the photo or upload it on a background thread. A recognition result with code
 * 200 is returned to the caller through setResult.
 */
package com.example.kingnew.idcard.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.kingnew.BaseActivity;
import com.example.kingnew.R;
import com.example.kingnew.idcard.util.IdCardCameraUtil;
import com.example.kingnew.idcard.IdCardCallback;
import com.example.kingnew.javabean.GetIdentifyBean;
import com.example.kingnew.network.ApiClient;
import com.example.kingnew.util.ToastUtil;
import com.example.kingnew.util.GlobalData;
import com.github.chrisbanes.photoview.PhotoView;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**身份证扫描 */
public class IDCardScanActivity extends BaseActivity  implements SurfaceHolder.Callback{

    @Bind(R.id.cancle) TextView cancle;
    /**
     * Its view size is the target size the rotated photo is scaled to, and its rect bounds are the
     * crop window, so the saved image holds only what the overlay frames.
     */
    @Bind(R.id.view) CameraTopRectView topRectView;
    @Bind(R.id.surfaceView) SurfaceView surfaceView;
    @Bind(R.id.takePic) ImageView takepic;
    @Bind(R.id.img_shanguangdeng) ImageView img_shanguangdeng;//闪光灯
    @Bind(R.id.photoView) PhotoView photoView;
    @Bind(R.id.choosePic) TextView choosePic;//选择照片
    @Bind(R.id.tryagain) TextView tryagain;//重拍
    @Bind(R.id.topView) RelativeLayout topView;
    @Bind(R.id.relativeLayout_takephoto)RelativeLayout relativeLayoutTakephoto;
    @Bind(R.id.relativeLayout_choosephoto)RelativeLayout relativeLayoutChoosephoto;

    private SurfaceHolder surfaceHolder;
    /**
     * Only the flash button listener changes this value; any value other than 0 or 1 would make
     * that toggle do nothing.
     */
    private int flashState=0; //初始状态/0表示闪光灯关闭，1表示闪光灯开启。
    /**
     * Cleared when the shutter is pressed, so further presses are ignored while a capture is still
     * in flight.
     */
    private boolean canTakePicture = true;
    private boolean useFrontCamera = false;
    /**
     * Records whether startPreview has run on the current camera; startPreview skips when it is
     * true, and releaseCamera and onPause use it to decide whether to stop the preview.
     */
    private boolean previewing = false;
    private Camera camera;
    private Point screenSize;
    /**
     * The file of the latest capture; imagePath is copied from it only after the bitmap was
     * written, and the upload button reads imagePath.
     */
    File photoFile;
    String imagePath;//被选中的图片的路径



    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        private Bitmap originBitmap;
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            Canvas canvas = new Canvas();
            topView.draw(canvas);
            BufferedOutputStream bos = null;
            Bitmap bitmap = null;
            boolean saved = false;

            try {
                // Decodes the JPEG bytes from the camera; a null bitmap or any exception further
                // on lands in the catch block, so saved stays false.
                bitmap = BitmapFactory.decodeByteArray(data, 0, data
                        .length);
                //检测存储卡--开始--
                String storageState = Environment.getExternalStorageState();
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    Matrix matrix = new Matrix();
                    int height = bitmap.getHeight();
                    int width = bitmap.getWidth();
                    // The 90 degree turn matches setDisplayOrientation(90) in setCameraParams,
                    // making the landscape sensor frame upright so its coordinates line up with
                    // the portrait overlay.
                    matrix.setRotate(90);
                    originBitmap = Bitmap.createBitmap(bitmap, 0, 0, width, height,
                            matrix, true);
                    Log.e("asd","---------执行到这里了吗+3");

                    //调用的是自定义的保存路径
                    photoFile = new File(Environment
                            .getExternalStoragePublicDirectory(Environment
                                    .DIRECTORY_DCIM).getAbsolutePath(),"IMMQY/IMG_"+System.currentTimeMillis()+".jpg");
                    if (!photoFile.getParentFile().exists()) {
                        photoFile.getParentFile().mkdirs();
                    }
                    Log.e("asd","---------自定义照片保存路径："+photoFile.getPath());
                    bos = new BufferedOutputStream(new
                            FileOutputStream(photoFile));
                    // Scaling to the overlay view's full size lets the rect coordinates index the
                    // bitmap directly. For example, left 100, right 980, top 400 and bottom 960
                    // crop an 880 by 560 region starting at (100, 400).
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(originBitmap,
                            topRectView.getViewWidth(), topRectView.getViewHeight(), true);
                    bitmap = Bitmap.createBitmap(scaledBitmap,
                            topRectView.getRectLeft(), topRectView.getRectTop(),
                            topRectView.getRectRight() - topRectView.getRectLeft(),
                            topRectView.getRectBottom() - topRectView.getRectTop());

                    // compress returns true only when the image was written, and saved decides
                    // whether the finally block opens review mode.
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);


                } else {
                    Toast.makeText(context, "没有检测到内存卡", Toast.LENGTH_SHORT)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs whatever happened in the try. This is the only place canTakePicture becomes
                // true again after a shot. Review mode is shown only for a photo that was written.
                try {
                    if (bos != null) {
                        bos.flush();
                        bos.close();
                    }
                    if (bitmap != null) {
                        bitmap.recycle();
                    }
                    // The camera stops its preview after takePicture, so without this restart the
                    // surface would stay frozen when the user chooses to retake.
                    IDCardScanActivity.this.camera.stopPreview();
                    IDCardScanActivity.this.camera.startPreview();
                    canTakePicture = true;
                    if (saved) {
                        imagePath = photoFile.getPath();//保存选中的图片的地址
                        setViewMode(0);//显示选择图片界面
                        Glide.with(IDCardScanActivity.this).load(imagePath).into(photoView);//显示被选中的图片
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_i_d_card_scan);
        ButterKnife.bind(this);
        initViews();
        initListeners();
    }

    private void initListeners() {
        //取消
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //点击拍照按钮
        takepic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Parameters are applied again before each capture so the picture size and focus
                // mode are set; the JPEG data then arrives in pictureCallback.
                if (canTakePicture){
                    setCameraParams(screenSize.x, screenSize.y);
                    camera.takePicture(null, null, pictureCallback);
                    canTakePicture = false;
                }
            }
        });
        //选择照片之后，点击按钮上传识别
        choosePic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //上传图片识别，成功之后返回约定格式！

                File sendFile = new File(imagePath);
                uploadFile(sendFile);
                showLoading();

            }
        });
        //重拍
        tryagain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setViewMode(1);//显示拍照界面
            }
        });
        //手电筒
        img_shanguangdeng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Torch mode keeps the light on continuously during the preview, rather than
                // firing only at capture time.
                if (flashState == 1) {
                    turnOffFlash();
                    flashState = 0;
                } else if(flashState ==0){
                    flashState = 1;
                    turnOnFlash();
                }
            }
        });
    }
    private void turnOffFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
    public void turnOnFlash() {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        camera.setParameters(parameters);
    }
    //--------------------------------识别图片---------------------------------------
    private void uploadFile(final File file) {
        // The recognition request is started on a new thread rather than on the click handler's
        // thread.
        new Thread(){
            @Override
            public void run() {
                ApiClient.idCardScanApi.recognizeIdCard(GlobalData.storeId, file, new IdCardCallback() {
                    @Override
                    public void onSuccess(GetIdentifyBean result) {
                        // On code 200 the result goes back to the caller under the "identify"
                        // extra with RESULT_OK; otherwise the server message is shown. Either way
                        // the activity closes. onFailure only hides loading and leaves the
                        // activity open, so the user can try again.
                        if(result.getCode()==200){
                            Intent data=new Intent();
                            data.putExtra("identify",result);
                            setResult(RESULT_OK,data);
                        }else{
                            showToast(result.getMessage());
                        }
                        hideLoading();
                        finish();
                    }

                    @Override
                    public void onFailure(String mMessage) {
                        hideLoading();
                        showToast(ToastUtil.ERROR_MESSAGE);
                    }
                });

            }
        }.start();

    }

    /**
     * 初始化页面控件
     */
    private void initViews() {
        setViewMode(1);//拍照

        // Used later by setCameraParams for the ratio match and the preview layout size.
        screenSize = IdCardCameraUtil.getScreenSize(this);

        surfaceHolder = surfaceView.getHolder();
        // Registering this activity lets the surface lifecycle drive camera opening, preview start
        // and release.
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);


    }

    /**
     * 设置拍照视图和拍照好查看照片视图
     * type=1 表示拍照视图  type=0 表示查看照片视图
     * @param type 视图类型
     */
    private void setViewMode(int type){
        // Type 1 shows the capture controls, the overlay and the live preview; type 0 shows the
        // review controls and the PhotoView; any other value leaves visibility unchanged.
        if(type==1){
            relativeLayoutTakephoto.setVisibility(View.VISIBLE);
            relativeLayoutChoosephoto.setVisibility(View.GONE);

            topView.setVisibility(View.VISIBLE);
            photoView.setVisibility(View.GONE);
            surfaceView.setVisibility(View.VISIBLE);

        }else if(type==0){
            relativeLayoutTakephoto.setVisibility(View.GONE);
            relativeLayoutChoosephoto.setVisibility(View.VISIBLE);

            topView.setVisibility(View.GONE);
            photoView.setVisibility(View.VISIBLE);
            surfaceView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void setStatusBarColor() {
        applyStatusBarColor(R.color.color_black);
    }
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The camera is opened only once the surface exists, since setPreviewDisplay attaches it
        // to the holder's surface.
        openCamera();
    }

    private void openCamera()
    {
        // Camera.open() with no id opens the first back-facing camera. The other branch scans
        // every camera id and opens each front-facing one it finds.
        if(!useFrontCamera)
        {
            camera = Camera.open();
            try {
                camera.setPreviewDisplay(surfaceHolder);
            } catch (IOException e1) {
                e1.printStackTrace();
            }
        }
        else
        {
            Camera.CameraInfo camInfo = new Camera.CameraInfo();
            for(int i = 0;i<Camera.getNumberOfCameras();i++)
            {
                Camera.getCameraInfo(i, camInfo);
                if(camInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT)
                {
                    camera = Camera.open(i);
                    useFrontCamera = true;
                }
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        startPreview();

    }

    private void startPreview() {
        // This guard needs an open camera that is not yet previewing, so repeated surfaceChanged
        // calls, or onRestart after the camera was released, do nothing.
        if (camera != null && !previewing) {
            Camera.Parameters cameraParams = camera.getParameters();
            if(!useFrontCamera){
                cameraParams.setFlashMode(Camera.Parameters.FLASH_MODE_AUTO);
            }
            setCameraParams(screenSize.x, screenSize.y);
            camera.startPreview();
            previewing = true;
            camera.cancelAutoFocus();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void releaseCamera() {
        // previewing is reset even when the camera is already null, so a later startPreview on a
        // newly opened camera is not skipped.
        if (camera != null) {
            if (previewing) {
                camera.stopPreview();
            }
            camera.release();
            camera = null;
        }
        previewing = false;
    }

    private void setCameraParams(int width, int height) {
        Log.e("asd","setCameraParams  width="+width+"  height="+height);
        Camera.Parameters parameters = camera.getParameters();
        //拍照分辨率选择
        List<Camera.Size> pictureSizeList = parameters.getSupportedPictureSizes();
        for (Camera.Size size : pictureSizeList) {
            Log.e("asd","pictureSizeList size.width="+size.width+"  size.height="+size.height);
        }
        // This is the screen's height over width, which chooseSize compares with the width over
        // height of camera sizes, because those are landscape. A 1080 by 1920 screen gives about
        // 1.7778, which matches a 1920 by 1080 size.
        float screenRatio = (float) height / width;
        Camera.Size picSize = chooseSize(pictureSizeList, screenRatio);
        if (null == picSize) {
            Log.e("asd","null == picSize");
            // Falls back to the camera's current picture size when neither the screen ratio nor
            // 4:3 is supported.
            picSize = parameters.getPictureSize();
        }
        Log.e("asd","picSize.width="+picSize.width+"  picSize.height="+picSize.height);
        float picRatio = (float) picSize.height / picSize.width;
        parameters.setPictureSize(picSize.width, picSize.height);
        // 预览控件宽度按照片宽高比随屏幕高度缩放
        float newHeight = height * picRatio;
        FrameLayout.LayoutParams surfaceParams = new FrameLayout.LayoutParams((int)newHeight,height);
        surfaceView.setLayoutParams(surfaceParams);

        List<Camera.Size> previewSizeList = parameters.getSupportedPreviewSizes();

        for (Camera.Size size : previewSizeList) {
            Log.e("asd","previewSizeList size.width="+size.width+"  size.height="+size.height);
        }
        Camera.Size preSize = chooseSize(previewSizeList, screenRatio);
        // The preview size stays at the camera default when no size matched.
        if (null != preSize) {
            Log.e("asd","preSize.width="+preSize.width+"  preSize.height="+preSize.height);
            parameters.setPreviewSize(preSize.width, preSize.height);
        }
        parameters.setJpegQuality(100);

        // Continuous picture focus is set only where it is listed as supported, because
        // setParameters throws on unsupported values.
        if (parameters.getSupportedFocusModes().contains(
                Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters
                    .setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        }
        camera.setDisplayOrientation(90);
        camera.setParameters(parameters);
    }

    /**
     * 参数：ratio为y/x
     */
    private Camera.Size chooseSize(List<Camera.Size> sizeList, float ratio) {
        Log.e("asd","screenRatio="+ratio);
        Camera.Size result = null;
            for (Camera.Size size : sizeList) {
                //竖屏，取第一个符合比例的
                if (((float)size.width/size.height - ratio) == 0) {
                    result = size;
                    break;
                }
            }
        //如果result=null 说明可以上面没有匹配的，取第一个4比3比例的
        if (null == result) {
            for (Camera.Size size : sizeList) {
                //取第一个4/3比例的
                if (((float)size.width/size.height) == (4f / 3)) {
                    result = size;
                    break;
                }
            }
        }
        return result;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The camera is released only when it is previewing; setting it to null means the
        // startPreview call in onRestart does nothing until surfaceCreated opens a new camera.
        if (null != camera && previewing) {
            camera.stopPreview();
            camera.release();
            camera = null;
            previewing = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        startPreview();
    }
}
