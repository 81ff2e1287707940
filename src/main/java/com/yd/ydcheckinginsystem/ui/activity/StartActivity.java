/*
 * Splash screen that requests a set of runtime permissions and, on API 26 and later, may prompt
 * the user to allow installs from unknown sources. After a 500 ms delay it opens LoginActivity
 * when MyApplication holds no user, or NewMainActivity otherwise. mTargetPending marks a
 * navigation that is waiting. onStop removes the delayed message and onStart posts it again, so
 * navigation happens only while the screen is started. An Intent whose action is "exit_system"
 * closes the screen and kills the process, whether it arrives at creation or through onNewIntent.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.content.res.ResourcesCompat;

import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.util.AppUtil;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;

/**
 * 启动页
 */
@ContentView(R.layout.activity_start_layout)
public class StartActivity extends BaseActivity {

    /**
     * Created in onCreate on the main thread, so message 1 is handled there and performs the
     * navigation.
     */
    private Handler mHandler;

    /**
     * This is true from startTarget until the handler runs, and it lets onStart re-arm a
     * navigation that onStop cancelled.
     */
    private boolean mTargetPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // It is assigned before super.onCreate so the value is already false while the base
        // class's onCreate runs.
        isResetApp = false;
        super.onCreate(savedInstanceState);
        exitSystem(getIntent());
        mHandler = new MyHandler();
        init();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        exitSystem(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (mTargetPending) {
            // The old message is removed first so at most one navigation is queued. For example,
            // if the screen stops 300 ms in and starts again, navigation happens 500 ms after
            // onStart.
            mHandler.removeMessages(1);
            mHandler.sendEmptyMessageDelayed(1, 500);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeMessages(1);
    }

    private class MyHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The flag is cleared before leaving, so a later onStart does not post a second
            // navigation.
            mTargetPending = false;
            Class clazz;
            if (((MyApplication) getApplication()).user == null) {
                clazz = LoginActivity.class;
            } else {
                clazz = NewMainActivity.class;
            }
            Intent intent = new Intent(StartActivity.this, clazz);
            animStartActivity(intent);
            // Finishing the splash means Back from the next screen does not return here.
            finish();
        }
    }

    private void startTarget() {
        startLocalService();

        mTargetPending = true;
        // The delay gives the splash a fixed 500 ms on screen before the target screen opens.
        mHandler.sendEmptyMessageDelayed(1, 500);
    }

    private void init() {
        List<PermissionItem> permissionItems = new ArrayList<PermissionItem>();
        // These items are handed to HiPermission, which presents the permission request using each
        // label and icon.
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, "读写存储卡", R.drawable.permission_sdcade_bg));
        permissionItems.add(new PermissionItem(Manifest.permission.READ_PHONE_STATE, "读取手机识别码", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_NETWORK_STATE,"查看网络状态", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.INTERNET,"连接网络", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_WIFI_STATE,"查看WIFI状态", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.CHANGE_WIFI_STATE,"查看WIFI状态", R.drawable.permission_ic_phone));
        permissionItems.add(new PermissionItem(Manifest.permission.CAMERA, "使用相机", R.drawable.permission_ic_camera));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_COARSE_LOCATION,"获取位置信息", R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION,"获取GPS位置", R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.WAKE_LOCK,"唤醒屏幕", R.drawable.permission_ic_phone));

        HiPermission.create(this)
                .permissions(permissionItems)
                .filterColor(ResourcesCompat.getColor(getResources(), R.color.bg_blue_1, getTheme()))
                .style(R.style.PermissionBlueStyle)
                .checkMutiPermission(new PermissionCallback() {
                    @Override
                    public void onClose() {
                        // The user closed the permission request, so the app finishes without
                        // navigating anywhere.
                        Toast.makeText(getApplicationContext(), "请在系统设置中授予应用相关权限！", Toast.LENGTH_LONG).show();
                        LogUtil.i("用户关闭权限申请");
                        finish();
                    }

                    @Override
                    public void onFinish() {
                        LogUtil.i("所有权限申请完成");
                        // canRequestPackageInstalls exists only from API 26, hence the version
                        // check. Below 26, or when the permission is already granted, startTarget
                        // runs at once.
                        if (Build.VERSION.SDK_INT >= 26 && !getPackageManager().canRequestPackageInstalls()) {
                            AppUtil.showUserDialog(StartActivity.this, "提示", "请在应用设置中打开安装未知来源应用权限，否则应用将无法自动安装更新！", "我知道了", "去设置", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The first button continues without changing the setting.
                                    startTarget();
                                }
                            }, new View.OnClickListener() {
                                @RequiresApi(api = 26)
                                @Override
                                public void onClick(View v) {
                                    Uri packageURI = Uri.parse("package:" + getPackageName());
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                                    // The second button opens the system page for this package.
                                    // The flow continues in onActivityResult under request code
                                    // 10086.
                                    startActivityForResult(intent, 10086);
                                }
                            });
                        } else {
                            startTarget();
                        }
                    }

                    @Override
                    public void onDeny(String permission, int position) {
                        LogUtil.i("onDeny");
                    }

                    @Override
                    public void onGuarantee(String permission, int position) {
                        LogUtil.i("onGuarantee");
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flow continues whenever the settings page returns, whether or not the user granted
        // the permission.
        if (requestCode == 10086) {
            startTarget();
        }
    }

    private void exitSystem(Intent intent) {
        // The null check lets this be called safely with whatever getIntent or onNewIntent
        // supplies. Only the "exit_system" action triggers the shutdown.
        if (intent != null && "exit_system".equals(intent.getAction())) {
            animFinish();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

}
