/*
 * Scan screen built on the zxing CaptureActivity. It supplies its own layout, tunes the capture
 * helper, and shows a hint only when the caller's "Flag" extra names one of three screens. It also
 * pads the return bar below the status bar.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.king.zxing.CaptureActivity;
import com.king.zxing.ViewfinderView;
import com.king.zxing.camera.FrontLightMode;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.util.OnSingleClickListener;

public class ScanCodeActivity extends CaptureActivity {
    /**
     * Request code that callers pass when starting this screen for a result. It is static but not
     * final.
     */
    public static int REQUEST_CODE_SCAN = 1020;

    private String flag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the caller sent no "Flag"; the isEmpty check below handles that case.
        flag = getIntent().getStringExtra("Flag");
        findViewById(R.id.returnIv).setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long lastClickTime) {
                finish();
            }
        });
        ViewfinderView viewfinderView = findViewById(R.id.viewfinderView);
        TextView hintTv = findViewById(R.id.hintTv);
        viewfinderView.setLaserStyle(ViewfinderView.LaserStyle.LINE);

        //开启震动
        getCaptureHelper()
                .vibrate(true)
                .frontLightMode(FrontLightMode.AUTO)
                .tooDarkLux(45f)
                .brightEnoughLux(100f)
                .supportLuminanceInvert(true);
        // The hint appears only for these three exact caller names; any other value, or none,
        // leaves it at its layout default.
        if (!TextUtils.isEmpty(flag) && (flag.equals("PatrolSituationActivity") || flag.equals("WorkContentActivity2nd") || flag.equals("DailyPatrolActivity"))) {
            hintTv.setVisibility(View.VISIBLE);
        }
        // Top padding equal to the status bar height keeps the return controls from sitting
        // underneath it.
        findViewById(R.id.returnFl).setPadding(0, getStatusBarHeight(), 0, 0);
    }

    public int getStatusBarHeight() {
        // Looks up the system's status bar dimension by name. An id of 0 means it was not found,
        // and then the fixed fallback of 50 pixels is used.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return getResources().getDimensionPixelSize(resourceId);
        }
        return 50;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_code;
    }
}
