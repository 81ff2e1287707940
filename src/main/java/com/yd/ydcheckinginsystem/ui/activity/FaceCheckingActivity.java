/*
 * Runs a camera-based attendance check: the front camera previews on a SurfaceView, and a tap on
 * startTv captures a JPEG. SavePicThread rotates and saves the picture, and SavePicHandler brings
 * the result back to the main thread. From there it is compressed with Luban, renamed after the
 * user's card ID and a Unix time, uploaded through QCloudUtil, and its name is posted with the
 * attendance form. The intent's position picks the mode (zero or more is scheduled attendance, -2
 * is face recognition, other values simulate a check), which changes the texts in msgs and the
 * body fields sent. In scheduled mode a 30-second countdown pauses in onPause and resumes from
 * elapsed time in onResume. Each failure step logs through addCheckingLog, shows the failure state
 * and restarts the countdown.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.Service.AppStatusService;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.other.qcloud.QCloudUtil;
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealMedia;
import com.yd.ydcheckinginsystem.ui.fragment.CheckingInInfoDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.AttendanceLogUtil;
import com.yd.ydcheckinginsystem.util.CheckingUtil;
import com.yd.ydcheckinginsystem.util.FileUtil;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;

/**
 * 人脸识别考勤
 */
@ContentView(R.layout.activity_face_checking)
public class FaceCheckingActivity extends BaseActivity {

    /**
     * Result codes returned to the caller: 183 after the server accepts the check, 184 when it
     * reports today's check is already recorded; onCreate sets RESULT_OK first, so closing by any
     * other path returns that.
     */
    public static final int RESULT_CODE_CHECKING_OK = 183;//签到成功
    public static final int RESULT_CODE_CHECKING_REP = 184;//已经签过
    @ViewInject(R.id.surfaceview)
    private SurfaceView surfaceview;
    @ViewInject(R.id.clearTv)
    private TextView clearTv;
    @ViewInject(R.id.timerTv)
    private TextView timerTv;
    @ViewInject(R.id.hintTv)
    private TextView hintTv;
    @ViewInject(R.id.hintTv1)
    private TextView hintTv1;
    @ViewInject(R.id.startTv)
    private TextView startTv;
    @ViewInject(R.id.stateIv)
    private ImageView stateIv;
    @ViewInject(R.id.neiIv)
    private ImageView neiIv;
    @ViewInject(R.id.waiIv)
    private ImageView waiIv;

    /**
     * lanDraw is put into stateIv on success and hongDraw on failure.
     */
    private Drawable lanDraw, hongDraw;

    /**
     * neiAnim and waiAnim loop around the face frame while previewing; neiAnim_1 and waiAnim_2
     * replace them while a capture is being processed.
     */
    private Animation neiAnim, waiAnim, neiAnim_1, waiAnim_2;

    /**
     * hintTv is white in the preview, capture and success states and text_red_4 in the failure
     * state.
     */
    private int text_white, text_red_4;
    //当前考勤对象
    private UserScheduleInfo userScheduleInfo;
    //任务班次列表缓存
    private ArrayList<UserScheduleInfo> scheduleInfos;
    //照片保存完后在主线程进行图片压缩上传
    private SavePicHandler savePicHandler;
    /**
     * Gives the raw capture file and the rotated output path shared by SavePicThread and
     * SavePicHandler.
     */
    private FileUtil fileUtil;
    /**
     * Opened in surfaceCreated and released and set to null in surfaceDestroyed; startTvOnClick
     * ignores taps while it is null.
     */
    private Camera camera;//相机
    /**
     * False means the next tap on startTv captures a picture; true means the next tap returns to
     * the live preview.
     */
    private boolean isStart = false;
    /**
     * True only while checkingStatusView is in state 1; it blocks clearTv and the back key so a
     * capture cannot be abandoned halfway.
     */
    private boolean isStartChecking = false;

    /**
     * Handle of the attendance POST, cancelled in onDestroy so its callback does not act on a
     * destroyed screen.
     */
    private Cancelable cancelable;//请求资源
    /**
     * position decides the mode and, in consecutive scheduled checks, where the search for the
     * next schedule in scheduleInfos starts.
     */
    private int flagWork, position;

    /**
     * Only the exact text "continueFlag" marks a consecutive check, which sends work_type 2
     * together with schedule_id2.
     */
    private String continueFlag;

    /**
     * Location handed in by the caller; it is sent as-is for FLAG_WORK_XG and FLAG_WORK_SG, so it
     * must be non-null for those flags.
     */
    private BDLocation checkingBDLoc;

    /**
     * Indexed by state: 0 preview hint, 1 in progress, 2 success, 3 failure; onCreate rewrites
     * entries 2 and 3 from msgTit, and entry 1 in face recognition mode.
     */
    private String[] msgs = {
            "请保持面部在取景框内，然后点击拍照按钮",
            "正在进行考勤...",
            "考勤成功！",
            "考勤失败，请重试！"};
    private String msgTit;

    /**
     * Optional; when present, each entry's type and network path go into the file_list JSON of a
     * scheduled check.
     */
    private ArrayList<CheckingAppealMedia> appealMedias;

    /**
     * Circle built from the schedule's two coordinate pairs; submitCheckingIn tests the current
     * location against it to choose the type sent for flags other than FLAG_WORK_XG and
     * FLAG_WORK_SG.
     */
    private LatLng center;
    private int circleR;

    private CheckingCountDownTimer countDownTimer;//读秒

    /**
     * elapsedRealtime in milliseconds when the countdown started, or 0 after stopTimer; resetTimer
     * uses it to work out how many seconds remain.
     */
    private long startTimer;
    /**
     * MAX_TIMER and TIMER_INTERVAL are in seconds; CheckingCountDownTimer multiplies them by 1000.
     */
    private final int MAX_TIMER = 30;
    private final int TIMER_INTERVAL = 1;
    private int timerCount = MAX_TIMER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        // Default result, replaced only when the server answers with success or "already checked".
        setResult(RESULT_OK);
        // The extras must be present and must hold userScheduleInfo, because both are dereferenced
        // without a null check.
        userScheduleInfo = getIntent().getExtras().getParcelable("userScheduleInfo");
        flagWork = getIntent().getExtras().getInt("flagWork");
        position = getIntent().getExtras().getInt("position");
        scheduleInfos = getIntent().getParcelableArrayListExtra("scheduleInfos");
        continueFlag = getIntent().getExtras().getString("continueFlag", null);
        checkingBDLoc = getIntent().getExtras().getParcelable("checkingBDLoc");
        appealMedias = getIntent().getExtras().getParcelableArrayList("CheckingAppealMedia");

        // Each empty coordinate string falls back to 0.0; a non-empty one must be a valid number,
        // or Double.parseDouble throws and onCreate fails.
        String x_Address1 = userScheduleInfo.getX_Address1();
        Double X_Address1 = 0.0;
        if (!TextUtils.isEmpty(x_Address1)) {
            X_Address1 = Double.parseDouble(x_Address1);
        }
        String y_Address1 = userScheduleInfo.getY_Address1();
        Double Y_Address1 = 0.0;
        if (!TextUtils.isEmpty(y_Address1)) {
            Y_Address1 = Double.parseDouble(y_Address1);
        }
        String x_Address2 = userScheduleInfo.getX_Address2();
        Double X_Address2 = 0.0;
        if (!TextUtils.isEmpty(x_Address2)) {
            X_Address2 = Double.parseDouble(x_Address2);
        }
        String y_Address2 = userScheduleInfo.getY_Address2();
        Double Y_Address2 = 0.0;
        if (!TextUtils.isEmpty(y_Address2)) {
            Y_Address2 = Double.parseDouble(y_Address2);
        }
        center = CheckingUtil.getCenterLatLng(X_Address1, Y_Address1, X_Address2, Y_Address2);
        // The int cast drops the fraction of the radius CheckingUtil returns, e.g. 152.8 becomes
        // 152.
        circleR = (int) CheckingUtil.getCircleR(center, X_Address1, Y_Address1);

        // Example: position 3 with FLAG_WORK_XG gives msgTit "下班考勤", so msgs[2] becomes "下班考勤成功！"
        // and msgs[3] "下班考勤失败，请重试！".
        if (position >= 0) {//任务考勤
            if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG
                    || flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG_YD) {//下工考勤
                msgTit = "下班考勤";
            } else {//上工考勤
                msgTit = "上班考勤";
            }
        } else if (position == -2) {//人脸识别
            msgTit = "人脸识别";
            msgs[1] = "正在进行识别...";
        } else {//模拟考勤
            msgTit = "模拟考勤";
        }
        msgs[2] = msgTit + "成功！";
        msgs[3] = msgTit + "失败，请重试！";

        fileUtil = new FileUtil(this);
        SurfaceHolder holder = surfaceview.getHolder();//SurefaceHolder是SurefaceView的控制接口
        holder.setFixedSize(176, 144);  //预览大小，横屏的分辨率
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceview.setKeepScreenOn(true); //保持屏幕常亮
        // MyCallback opens the camera once the surface exists, so camera stays null until then.
        holder.addCallback(new MyCallback());//添加变换回调函数
        text_white = ContextCompat.getColor(this, R.color.text_white);
        text_red_4 = ContextCompat.getColor(this, R.color.text_red_4);
        neiAnim = AnimationUtils.loadAnimation(this, R.anim.face_set_1);
        waiAnim = AnimationUtils.loadAnimation(this, R.anim.face_set_2);
        neiAnim_1 = AnimationUtils.loadAnimation(this, R.anim.face_set_3);
        waiAnim_2 = AnimationUtils.loadAnimation(this, R.anim.face_set_4);
        neiIv.startAnimation(neiAnim);
        waiIv.startAnimation(waiAnim);
        lanDraw = ContextCompat.getDrawable(this, R.drawable.lan);
        hongDraw = ContextCompat.getDrawable(this, R.drawable.hong);
        // Created on the main thread inside onCreate, so its messages are handled on the main
        // looper even when SavePicThread sends them.
        savePicHandler = new SavePicHandler();

        // Starts the countdown only in scheduled mode; initTimer does nothing when position is
        // negative.
        initTimer();
    }

    /**
     * Always starts a fresh 30-second countdown, dropping any running one; failure paths call it
     * so the user gets a full period to retry.
     */
    private void initTimer() {
        if (position >= 0) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
                countDownTimer = null;
            }
            // Recorded so resetTimer can subtract the time spent while the screen was paused.
            startTimer = SystemClock.elapsedRealtime();
            timerTv.setVisibility(View.VISIBLE);
            countDownTimer = new CheckingCountDownTimer(MAX_TIMER, TIMER_INTERVAL);
            countDownTimer.start();
        }
    }

    /**
     * Unlike pauseTimer it also clears startTimer, so a later onResume does not restart the
     * countdown while a capture is in progress.
     */
    private void stopTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        startTimer = 0;
        timerTv.setVisibility(View.INVISIBLE);
    }

    /**
     * Keeps startTimer, so time spent in the background still counts against the 30 seconds.
     */
    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * Example: started at elapsed 100000 ms and resumed at 112500 ms gives timer = 12, so a new
     * 18-second countdown starts; at 30 or more the text shows 0 and the tip dialog appears
     * instead.
     */
    private void resetTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // startTimer is 0 in non-scheduled mode and after stopTimer, so nothing restarts in those
        // cases.
        if (startTimer > 0) {
            long timer = (SystemClock.elapsedRealtime() - startTimer) / 1000;
            if (timer >= MAX_TIMER) {//返回上一级
                timerCount = 0;
                setTimerText();
                showTipDialog();//返回上一级
            } else {//继续读秒
                timerTv.setVisibility(View.VISIBLE);
                countDownTimer = new CheckingCountDownTimer((int) (MAX_TIMER - timer), TIMER_INTERVAL);
                countDownTimer.start();
            }
        }
    }

    /**
     * With timerCount 30 the text reads "请注意 30 秒后将返回上级界面".
     */
    private void setTimerText() {
        timerTv.setText("请注意 ");
        timerTv.append(String.valueOf(timerCount));
        timerTv.append(" 秒后将返回上级界面");
    }

    @Event(R.id.clearTv)
    private void clearTvOnClick(View v) {
        // Closing is refused while a capture is in progress.
        if (isStartChecking) {
            return;
        }
        animFinish();
    }

    /**
     * type 1 starts a capture, 2 shows success, 3 shows failure, and any other value (0 is used)
     * returns to the live preview; isStartChecking is true only for type 1.
     */
    private void checkingStatusView(int type, String msg) {
        hintTv.setText(msg);
        if (type == 1) {
            isStartChecking = true;
        } else {
            isStartChecking = false;
        }
        switch (type) {
            default://点击拍照按钮触发开始
                // Restarts the preview, which stops once takePicture has run.
                camera.startPreview();
                hintTv.setTextColor(text_white);
                hintTv1.setVisibility(View.INVISIBLE);
                stateIv.setVisibility(View.INVISIBLE);
                neiIv.setVisibility(View.VISIBLE);
                waiIv.setVisibility(View.VISIBLE);
                neiIv.startAnimation(neiAnim);
                waiIv.startAnimation(waiAnim);
                startTv.setText("点击拍照");
                startTv.setEnabled(true);
                clearTv.setVisibility(View.VISIBLE);
                break;
            case 1://人脸识别中
                // Stops the countdown entirely so it cannot close the screen while the picture is
                // saved, uploaded and submitted.
                stopTimer();
                hintTv.setTextColor(text_white);
                hintTv1.setVisibility(View.INVISIBLE);
                stateIv.setVisibility(View.INVISIBLE);
                neiIv.setVisibility(View.VISIBLE);
                waiIv.setVisibility(View.VISIBLE);
                neiIv.startAnimation(neiAnim_1);
                waiIv.startAnimation(waiAnim_2);
                startTv.setEnabled(false);
                // Only the JPEG callback is supplied; the bytes arrive in MyPictureCallback.
                camera.takePicture(null, null, new MyPictureCallback());
                clearTv.setVisibility(View.GONE);
                break;
            case 2://人脸识别成功
                hintTv.setTextColor(text_white);
                hintTv1.setVisibility(View.INVISIBLE);
                neiIv.clearAnimation();
                waiIv.clearAnimation();
                neiIv.setVisibility(View.INVISIBLE);
                waiIv.setVisibility(View.INVISIBLE);
                startTv.setText("确定");
                startTv.setEnabled(true);
                stateIv.setImageDrawable(lanDraw);
                stateIv.setVisibility(View.VISIBLE);
                clearTv.setVisibility(View.VISIBLE);
                break;
            case 3://人脸识别失败
                hintTv.setTextColor(text_red_4);
                neiIv.clearAnimation();
                waiIv.clearAnimation();
                neiIv.setVisibility(View.INVISIBLE);
                waiIv.setVisibility(View.INVISIBLE);
                startTv.setText("确定");
                startTv.setEnabled(true);
                stateIv.setImageDrawable(hongDraw);
                stateIv.setVisibility(View.VISIBLE);
                clearTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Event(R.id.startTv)
    private void startTvOnClick(View v) {
        // Taps before surfaceCreated has opened the camera, or after the surface is destroyed, do
        // nothing.
        if (camera == null) {
            return;
        }
        // States 2 and 3 leave isStart true, so the tap on "确定" after a result comes here and
        // restores the preview; the first tap sets it true and captures.
        if (isStart) {//重新开始预览
            // Posting runs the state change on the UI thread after the click handler returns.
            startTv.post(() -> checkingStatusView(0, msgs[0]));
            isStart = false;
        } else {
            isStart = true;
            startTv.post(() -> checkingStatusView(1, msgs[1]));
        }
    }

    private class CheckingCountDownTimer extends CountDownTimer {

        /**
         * Takes seconds and converts them to milliseconds for CountDownTimer; the constructor
         * shows the starting count at once.
         */
        public CheckingCountDownTimer(int timerCount, int interval) {
            super(timerCount * 1000, interval * 1000);
            FaceCheckingActivity.this.timerCount = timerCount;
            setTimerText();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Shows the current count and then decrements it, so after N ticks timerCount is N
            // lower than the starting value; ticks are ignored once the screen is finishing.
            if (!isFinishing()) {
                setTimerText();
                timerCount--;
            }
        }

        @Override
        public void onFinish() {
            // Shows the final count and then asks the user to leave.
            setTimerText();
            showTipDialog();//返回上一级
        }

    }

    /**
     * 知道最接近的 size
     *
     * @param w           屏幕宽
     * @param h           屏幕高
     * @param sizes       相机的分辨率
     * @return 返回最接近 size
     */
    protected Camera.Size getCloselyPreSize(int w, int h, List<Camera.Size> sizes) {
        // An exact width and height match wins outright; otherwise the size whose aspect ratio is
        // closest to w / h is used.
        for (Camera.Size size : sizes) {
            if (size.width == w && size.height == h) {
                return size;
            }
        }
        // Example: w 1920 and h 1080 give 1.778; among 640x480 (difference 0.444) and 1280x720
        // (difference 0), 1280x720 is chosen.
        float ratio = (float) w / (float) h; //屏幕的宽高比例
        float t = Float.MAX_VALUE; //屏幕的宽高比例差
        Camera.Size rs = null; //最接近的size
        for (Camera.Size size : sizes) {
            //计算相机的宽高比例和屏幕的差值
            float t2 = Math.abs((float) size.width / (float) size.height - ratio);
            if (t2 < t) {
                rs = size;
                t = t2;
            }
        }
        // Reached only when no difference beats Float.MAX_VALUE, e.g. h of 0 makes ratio infinite
        // and every difference infinite; the list must be non-empty, which the caller checks.
        if (rs == null) {
            //取第一项或中间项
            if (sizes.get(0).width > 240) {
                rs = sizes.get(0);
            } else {
                rs = sizes.get(sizes.size() / 2);
            }
        }
        return rs;
    }

    /**
     * 设置 surfaceView 中的缩放矩阵，达到预览是 Camera 全屏的效果。
     */
    public Matrix calculateSurfaceHolderTransform(int surfaceHeight, int surfaceWidth, int cameraWidth, int cameraHeight) {
        // viewAspectRatio is height over width because the caller passes the view's height and
        // width and the preview size in landscape order.
        float viewAspectRatio = (float) surfaceHeight / surfaceWidth;
        float cameraPreviewRatio = (float) cameraWidth / cameraHeight;
        float scaleX, scaleY;
        // The axis where the view is relatively longer is scaled up so the preview fills it;
        // example: view 1080x1920 gives 1.778, camera 1280x960 gives 1.333, so scaleY = 1.333 and
        // scaleX = 1.
        if (viewAspectRatio < cameraPreviewRatio) {
            scaleX = cameraPreviewRatio / viewAspectRatio;
            scaleY = 1;
        } else {
            scaleY = viewAspectRatio / cameraPreviewRatio;
            scaleX = 1;
        }
        // The matrix holds only a scale, so the translation entries the caller reads from it are
        // 0.
        Matrix matrix = new Matrix();
        matrix.postScale(scaleX, scaleY);
        return matrix;
    }

    private class MyCallback implements SurfaceHolder.Callback {//SurfaceHolder的回调接口

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            // Any failure here is only printed; if Camera.open throws, camera stays null and taps
            // on startTv are ignored.
            try {
                //此处设置camera的朝向，默认是后置
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
                //设置摄像头显示方向
                camera.setDisplayOrientation(90);
                // Parameters are read after setDisplayOrientation(90) and written back with the
                // chosen preview size before setPreviewDisplay and startPreview.
                Camera.Parameters params = camera.getParameters();
                params.setPictureFormat(ImageFormat.JPEG);
                Log.i("i", params.flatten());
                List<Camera.Size> pictureSizes = params.getSupportedPreviewSizes();
                if (pictureSizes.size() > 0) {
                    // Height and width are passed in that order to match the landscape order of
                    // the supported preview sizes against a portrait view.
                    Camera.Size size = getCloselyPreSize(surfaceview.getHeight(), surfaceview.getWidth(), pictureSizes);
                    params.setPreviewSize(size.width, size.height);
                    camera.setParameters(params);
                    Matrix matrix = calculateSurfaceHolderTransform(surfaceview.getHeight(), surfaceview.getWidth(), size.width, size.height);
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // Applies the scale as view properties, which scale around the view's pivot,
                    // by default its centre.
                    surfaceview.setTranslationX(values[Matrix.MTRANS_X]);
                    surfaceview.setTranslationY(values[Matrix.MTRANS_Y]);
                    surfaceview.setScaleX(values[Matrix.MSCALE_X]);
                    surfaceview.setScaleY(values[Matrix.MSCALE_Y]);
                    surfaceview.invalidate();
                }
                camera.setPreviewDisplay(holder); //通过surfaceview显示取景画面
                camera.startPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing here lets the next surfaceCreated open the camera again after the screen
            // returns.
            if (camera != null) {
                camera.release();
                camera = null;
            }
        }
    }

    private class MyPictureCallback implements Camera.PictureCallback {
        /**
         * Writing and decoding the JPEG are moved off the calling thread to SavePicThread.
         */
        public void onPictureTaken(byte[] data, Camera camera) {
            new Thread(new SavePicThread(data)).start();
        }
    };

    private class SavePicThread implements Runnable {

        /**
         * Raw JPEG bytes as delivered by takePicture.
         */
        byte[] data;

        public SavePicThread(byte[] data) {
            this.data = data;
        }

        @Override
        public void run() {
            try {
                // The raw bytes are written first because the bitmap is decoded from that file
                // rather than from the array.
                try (FileOutputStream out = new FileOutputStream(fileUtil.getFaceImgFile())) {
                    out.write(this.data);
                }
                // If the file cannot be decoded this is null, and the rotation throws inside the
                // try, which sends message 3.
                Bitmap picBitmap = BitmapFactory.decodeFile(fileUtil.getFaceImgFile().getPath());
                // Rotates by 270 degrees before saving, so the stored photo is turned relative to
                // the raw JPEG.
                Bitmap newPicBitmap = rotateBitmapByDegree(picBitmap, 270);
                // Message 1 means the rotated file was written, 2 means saveBitmap returned false,
                // 3 means an exception; SavePicHandler treats 2 and 3 alike.
                if (saveBitmap(newPicBitmap, fileUtil.getFaceImgNewPath())) {
                    savePicHandler.sendEmptyMessage(1);
                } else {
                    savePicHandler.sendEmptyMessage(2);
                }
            } catch (Exception e) {
                LogUtil.e("保存照片失败！", e);
                savePicHandler.sendEmptyMessage(3);
            }
        }

    }

    private class SavePicHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Runs on the main thread, so the failure branch can touch views and start the
            // countdown directly.
            switch (msg.what) {
                case 1:
                    compressPic(fileUtil.getFaceImgNewPath().getPath());
                    break;
                case 2:
                case 3:
                    addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "2", "保存照片失败！");
                    startTv.post(() -> checkingStatusView(3, "获取照片失败，请重试！"));
                    initTimer();
                    break;
            }
        }

    }

    /**
     * ignoreBy(100) is Luban's size threshold below which the file is kept as is; the listener's
     * calls drive the rest of the flow.
     */
    private void compressPic(String path) {
        Luban.with(this)
                .load(path)
                .ignoreBy(100)
                .setCompressListener(new OnNewCompressListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String source, File compressFile) {
                        LogUtil.d("大小：" + compressFile.length() + "；压缩后的照片路径：" + compressFile.toString());
                        // The file is renamed in its own directory, e.g. card ID 42 and Unix time
                        // 1234 give 42_1234.jpg.
                        String p = compressFile.getParent();
                        String newName = String.format("%s_%d.jpg",
                                ((MyApplication) getApplication()).user.getCardID(),
                                AppUtil.getUnixTime());
                        File newFile = new File(p, newName);
                        // On a failed rename the flow stops here with the failure state and a
                        // fresh countdown.
                        if (!compressFile.renameTo(newFile)) {
                            addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "2", "修改照片名称失败！");
                            startTv.post(() -> checkingStatusView(3, msgs[3]));
                            initTimer();
                            return;
                        }//修改照片路径，服务端需要的参数
                        uploadFaceFile(newFile);
                    }

                    @Override
                    public void onError(String source, Throwable e) {
                        // A null Throwable is logged with a fixed text instead of its message.
                        addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "2", "压缩照片失败，错误信息：" + (e == null ? "未获取到错误信息" : e.getMessage()));
                        LogUtil.i("处理图片失败！", e);
                        startTv.post(() -> checkingStatusView(3, msgs[3]));
                        initTimer();
                    }

                })
                .launch();
    }

    /**
     * 旋转照片
     */
    public static Bitmap rotateBitmapByDegree(Bitmap bitmap, int degree) {
        // On OutOfMemoryError the original bitmap is returned; when a new bitmap was made, the
        // input is recycled, so callers must use only the returned bitmap.
        Bitmap returnBm = null;
        // 根据旋转角度，生成旋转矩阵
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            // 将原始图片按照旋转矩阵进行旋转，并得到新的图片
            returnBm = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        if (returnBm == null) {
            returnBm = bitmap;
        }
        // createBitmap can return the same bitmap, so it is recycled only when a different one was
        // produced.
        if (bitmap != returnBm) {
            bitmap.recycle();
        }
        return returnBm;
    }

    //保存Bitmap为文件
    public boolean saveBitmap(Bitmap bm, File f) {
        // Writes at JPEG quality 100 and returns true after the flush; any exception is logged and
        // gives false.
        try (FileOutputStream out = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            return true;
        } catch (Exception e) {
            LogUtil.e("保存图片失败！", e);
        }
        return false;
    }

    private void uploadFaceFile(File newFile) {
        // Both outcomes switch to the UI thread with runOnUiThread before touching views.
        QCloudUtil.uploadFaceFile(this, newFile, new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                // Only after the upload succeeds is the attendance form sent, carrying just the
                // file name as pic_name.
                LogUtil.d("request请求：" + cosXmlRequest.toString());
                LogUtil.d("result：结果" + cosXmlResult.toString());
                LogUtil.d("照片名称：" + newFile.toString());
                //上传成功，开始请求考勤接口。
                runOnUiThread(() -> submitCheckingIn(newFile.getName()));
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException exception, CosXmlServiceException serviceException) {
                // Upload failure also shows hintTv1 on top of the usual failure state.
                runOnUiThread(() -> {
                    checkingStatusView(3, "网络传输失败");
                    hintTv1.setVisibility(View.VISIBLE);
                    initTimer();
                });
                // A client exception is logged with its error code, otherwise the service
                // exception's message is logged; result code "3" marks an upload failure.
                if (exception != null) {
                    addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "3", "客户端异常，错误码：" + exception.errorCode);
                    LogUtil.e("上传照片文件失败", exception);
                } else {
                    addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "3", "服务端异常，错误信息：" + serviceException.getMessage());
                    LogUtil.e("上传照片文件失败", serviceException);
                }
            }
        });
    }

    private void submitCheckingIn(String newFileName) {
        // Multipart POST; token and user_no are sent in every mode.
        RequestParams params = new RequestParams("https://check.service.example/API/CheckWork.aspx?");
        params.setMultipart(true);
        params.addBodyParameter("token", ((MyApplication) getApplication()).user.getToken());
        params.addBodyParameter("user_no", ((MyApplication) getApplication()).user.getUserNO());
        if (position >= 0) {//任务考勤
            // postType "2" is a non-task check: work_type and type are both 3, and the location
            // comes from AppStatusService or defaults to "0,0" and "未知".
            if ("2".equals(userScheduleInfo.getPostType())) {//非任务考勤
                params.addBodyParameter("work_type", "3");
                if (AppStatusService.bdLocation != null) {
                    params.addBodyParameter("coordinate", AppStatusService.bdLocation.getLongitude() + "," + AppStatusService.bdLocation.getLatitude());
                    String add = TextUtils.isEmpty(AppStatusService.bdLocation.getAddrStr()) ? "未知" : AppStatusService.bdLocation.getAddrStr();
                    String desc = TextUtils.isEmpty(AppStatusService.bdLocation.getLocationDescribe()) ? "未知" : AppStatusService.bdLocation.getLocationDescribe();
                    params.addBodyParameter("coordinate_memo", add + "；" + desc);
                } else {
                    params.addBodyParameter("coordinate", "0,0");
                    params.addBodyParameter("coordinate_memo", "未知");
                }
                params.addBodyParameter("type", "3");
            } else {//任务考勤
                if ("continueFlag".equals(continueFlag)) {//连续
                    params.addBodyParameter("work_type", "2");
                    String scheduleID2 = "0";
                    // schedule_id2 is the ID of the first later schedule whose getFilterContinue()
                    // is not 1, or "0" if none; example: position 1, entry 2 filtered and entry 3
                    // not, sends entry 3's ID.
                    for (int i = position + 1; i < scheduleInfos.size(); i++) {
                        if (scheduleInfos.get(i).getFilterContinue() == 1) {
                            continue;
                        }
                        scheduleID2 = scheduleInfos.get(i).getScheduleID();
                        break;
                    }
                    params.addBodyParameter("schedule_id2", scheduleID2);
                } else {//不连续
                    params.addBodyParameter("work_type", "1");
                }
                String requestTypeStr;
                // FLAG_WORK_XG maps to "2" and adds subsidy when present, FLAG_WORK_SG to "1",
                // FLAG_WORK_SG_YD to "3", and every other flag to "4".
                if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG) {//下工考勤
                    requestTypeStr = "2";
                    if (!TextUtils.isEmpty(userScheduleInfo.getSubsidy())) {
                        params.addBodyParameter("subsidy", userScheduleInfo.getSubsidy());
                    }
                } else if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG) {//上工考勤
                    requestTypeStr = "1";
                } else if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD) {//上工异地考勤
                    requestTypeStr = "3";
                } else {//下工
                    requestTypeStr = "4";
                }
                // Both flags reuse checkingBDLoc from the caller instead of the current service
                // location.
                if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG || flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG) {
                    //已经定位过了
                    params.addBodyParameter("coordinate", checkingBDLoc.getLongitude() + "," + checkingBDLoc.getLatitude());
                    String add = TextUtils.isEmpty(checkingBDLoc.getAddrStr()) ? "未知" : checkingBDLoc.getAddrStr();
                    String desc = TextUtils.isEmpty(checkingBDLoc.getLocationDescribe()) ? "未知" : checkingBDLoc.getLocationDescribe();
                    params.addBodyParameter("coordinate_memo", add + "；" + desc);
                } else {//重新获取位置判断
                    if (AppStatusService.bdLocation != null) {
                        LatLng myLocation = new LatLng(AppStatusService.bdLocation.getLatitude(), AppStatusService.bdLocation.getLongitude());
                        // Inside the circle, FLAG_WORK_SG_YD becomes "1" and any other flag here
                        // becomes "2"; outside it "3" or "4" stays; example: FLAG_WORK_XG_YD
                        // inside the circle sends "2".
                        boolean interPSign = SpatialRelationUtil.isCircleContainsPoint(center, circleR, myLocation);
                        if (interPSign && flagWork == CheckingInInfoDialogFragment.FLAG_WORK_SG_YD) {
                            requestTypeStr = "1";
                        } else if (interPSign) {
                            requestTypeStr = "2";
                        }
                        params.addBodyParameter("coordinate", AppStatusService.bdLocation.getLongitude() + "," + AppStatusService.bdLocation.getLatitude());
                        String add = TextUtils.isEmpty(AppStatusService.bdLocation.getAddrStr()) ? "未知" : AppStatusService.bdLocation.getAddrStr();
                        String desc = TextUtils.isEmpty(AppStatusService.bdLocation.getLocationDescribe()) ? "未知" : AppStatusService.bdLocation.getLocationDescribe();
                        params.addBodyParameter("coordinate_memo", add + "；" + desc);
                    } else {
                        // Without a current location the type is left unchanged and "0,0" and "未知"
                        // are sent.
                        params.addBodyParameter("coordinate", "0,0");
                        params.addBodyParameter("coordinate_memo", "未知");
                    }
                }
                params.addBodyParameter("type", requestTypeStr);
            }
            params.addBodyParameter("schedule_id", userScheduleInfo.getScheduleID());
            params.addBodyParameter("post_class_no", userScheduleInfo.getPostClassNO());
            params.addBodyParameter("memo", userScheduleInfo.getMemo());
            params.addBodyParameter("equip_no", AppUtil.getSystemVersion());
            params.addBodyParameter("data_type", "1");
            params.addBodyParameter("company_no", ((MyApplication) getApplication()).user.getCompanyNO());
            params.addBodyParameter("point_no", userScheduleInfo.getPointNO());
            params.addBodyParameter("post_no", userScheduleInfo.getPostNO());
            // A JSON error stops adding entries, but the entries already added are still sent.
            if (appealMedias != null) {
                JSONArray jsonArray = new JSONArray();
                try {
                    for (CheckingAppealMedia media : appealMedias) {
                        JSONObject jb = new JSONObject();
                        jb.put("file_type", media.getType());
                        jb.put("file_name", media.getNetworkPath());
                        jsonArray.put(jb);
                    }
                } catch (Exception ex) {
                    LogUtil.e("异地考勤申诉材料参数错误！", ex);
                }
                params.addBodyParameter("file_list", jsonArray.toString());
            }
        } else {//人脸识别或模拟考勤
            // Face recognition and simulated checks send only data_type 2 besides token, user_no
            // and pic_name.
            params.addBodyParameter("data_type", "2");
        }
        params.addBodyParameter("pic_name", newFileName);
        LogUtil.d(params.getUri());

        cancelable = x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                LogUtil.d(result);
                try {
                    JSONObject subJson = new JSONObject(result);
                    // "success" of "1" is a successful check; otherwise "data" of "1" means
                    // already checked; anything else is a failure shown with the server's msg, or
                    // msgs[3] when there is none.
                    if ("1".equals(subJson.optString("success", ""))) {
                        addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "1", "");
                        if (position >= 0) {// 修改考勤状态
                            // Clock-out flags leave the schedule's status unchanged; clock-in
                            // flags mark it with "1".
                            if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG || flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG_YD) {
                                //下工考勤不修改状态
                            } else {
                                // For non-task schedules the schedule ID and end time are also
                                // stored through AppStatusService.saveUploadData.
                                userScheduleInfo.setCheckWorkStatusUp("1");
                                //非任务的考勤，需要保存本地变量和文件，来检测下工考勤
                                if ("2".equals(userScheduleInfo.getPostType())) {
                                    AppStatusService.saveUploadData(FaceCheckingActivity.this, userScheduleInfo.getScheduleID(), userScheduleInfo.getEndTime());
                                }
                            }
                            // Shows the success state, sets result 183 and closes, all in one
                            // posted step on the UI thread.
                            startTv.post(() -> {
                                checkingStatusView(2, msgs[2]);
                                setResult(RESULT_CODE_CHECKING_OK);
                                animFinish();
                            });
                        } else {// 人脸此处跳转
                            setResult(RESULT_CODE_CHECKING_OK);
                            animFinish();
                        }
                    } else if ("1".equals(subJson.optString("data", ""))) {//今天已经考勤过了
                        // Result 184 tells the caller the check already exists; nothing is logged
                        // for this case.
                        setResult(RESULT_CODE_CHECKING_REP);
                        animFinish();
                    } else {// 考勤失败
                        addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "2", subJson.optString("msg", msgs[3]));
                        startTv.post(() -> checkingStatusView(3, subJson.optString("msg", msgs[3])));
                        initTimer();
                    }
                } catch (JSONException e) {
                    // An unparseable response is treated like a failed check, with the parser's
                    // message as the log remark.
                    addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "2", e.getMessage());
                    LogUtil.e("onSuccess", e);
                    startTv.post(() -> checkingStatusView(3, msgs[3]));
                    initTimer();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network or server errors show the generic failure text and restart the
                // countdown.
                addCheckingLog(AttendanceLogUtil.ActionCode.ACTION_CODE_10005, "2", ex == null ? "请求错误，未获取到错误信息！" : ex.getMessage());
                startTv.post(() -> checkingStatusView(3, msgs[3]));
                initTimer();
                LogUtil.e("onError", ex);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the countdown from elapsed time; onPause only cancels it.
        resetTimer();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseTimer();
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending POST and the countdown so neither calls back into the destroyed
        // screen.
        if (cancelable != null) {
            cancelable.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        super.onDestroy();
    }

    /**
     * Shows msgs[2] in a dialog that only its button can close; the button returns RESULT_OK and
     * closes the screen.
     */
    private void showUserDialog() {
        Dialog mDialog = new Dialog(this);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(this, R.layout.dialog_checking_hint_layout, null);
        mDialog.setContentView(view);
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.setCancelable(false);

        TextView titleMsgTv = (TextView) mDialog.findViewById(R.id.titleMsgTv);
        TextView msgTv = (TextView) mDialog.findViewById(R.id.msgTv);
        TextView positiveTv = (TextView) mDialog.findViewById(R.id.positiveTv);

        titleMsgTv.setText("提示");
        msgTv.setText(msgs[2]);
        positiveTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                setResult(RESULT_OK);
                animFinish();
            }
        });
        mDialog.show();
    }

    private void addCheckingLog(AttendanceLogUtil.ActionCode actionCode, String resultCode, String remark) {
        // Records the action code, user number, current time in milliseconds, result code ("1"
        // success, "2" failure, "3" upload failure in this class), schedule ID and remark.
        AttendanceLogUtil.addLog(this, actionCode, ((MyApplication) getApplication()).user.getUserNO(),
                System.currentTimeMillis(), resultCode, userScheduleInfo.getScheduleID(), remark);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // While a capture is in progress the back key is consumed and the screen stays open.
            if (isStartChecking)
                return true;//点击了人脸识别按钮，处于识别中状态     不能后退
            else
                return super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showTipDialog() {
        // Shown when the countdown expires; its button closes the screen with the result already
        // set.
        AppUtil.showTipDialog(this, "", "您在当前页面停留时间过长，将返回上一级页面", new OnSingleClickListener() {
            @Override
            public void onClick(View v, long last) {
                animFinish();
            }
        });
    }
}
