/*
 * Runs a practice face check-in. Tapping ciTv first checks that the front-indexed camera can be
 * opened, then starts FaceCheckingActivity with an empty UserScheduleInfo, and onActivityResult
 * shows a pass dialog when that screen returns result code 183 for this request.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.View;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.util.AppUtil;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 模拟考勤 Activity
 */
@ContentView(R.layout.activity_simul_checking_in)
public class SimulCheckingInActivity extends BaseActivity{

    /**
     * This value is sent as the "flagWork" extra and is also used as the request code, which is
     * how onActivityResult recognises the reply from this practice run.
     */
    public static int FLAG_WORK_MNKQ = 0x3F3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("模拟考勤");
    }

    @Event(R.id.ciTv)
    private void ciTvOnClick(View view) {
        // -1 is passed as the "position" extra because no real schedule entry is involved.
        downloadFeature(new UserScheduleInfo(), FLAG_WORK_MNKQ, -1);
    }

    /**
     * 检查相机是否可用，可用则打开人脸考勤界面
     */
    private void downloadFeature(UserScheduleInfo userScheduleInfo, int flagCiCo, int ciCoType) {
        // Camera 0 is opened and released at once only to test that it is available. Releasing it
        // frees the camera for FaceCheckingActivity. A failure, such as a missing permission or
        // the camera being in use elsewhere, shows a dialog and stops before navigating.
        try {
            Camera mCamera = Camera.open(0);
            mCamera.stopPreview();
            mCamera.release();
        } catch (Exception e) {
            LogUtil.e("打开摄像头失败！", e);
            AppUtil.showAlertDialog1(this, "提示", "调用相机失败，请在系统或权限管理软件中授予应用调用相机权限，或者检查相机是否已在其它应用中打开，如已打开请先关闭相机后重试！", null);
            return;
        }
        Intent intent = new Intent(this, FaceCheckingActivity.class);
        intent.putExtra("userScheduleInfo", userScheduleInfo);
        intent.putExtra("flagWork", flagCiCo);
        intent.putExtra("position", ciCoType);
        animStartActivityForResult(intent, flagCiCo);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 183 is the result code treated as a successful check-in. Any other result returns
        // silently.
        if (resultCode == 183) {
            // 考勤成功
            if (requestCode == FLAG_WORK_MNKQ) {
                AppUtil.showAlertDialog1(this, "提示", "模拟考勤通过！", null);
            }
        }
    }
}
