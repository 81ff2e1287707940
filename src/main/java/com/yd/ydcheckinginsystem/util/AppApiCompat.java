/*
 * Thin static wrappers around platform calls that need newer API levels: notification builders and
 * channels with a channel id, starting a foreground service, the display-cutout layout mode and
 * building window insets. Keeping them here lets callers place each call behind their own SDK
 * version check, as AppPushUtil and AppUpdateUtil do before creating channels.
 */
package com.yd.ydcheckinginsystem.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;

public final class AppApiCompat {
    /**
     * 获取颜色码
     *
     * @param colorId
     * @return
     */
    public static int getColor(FragmentActivity activity, int colorId) {
        return activity.getColor(colorId);
    }

    /**
     * 创建NotificationBuilder
     *
     * @param context
     * @param number
     * @return
     */
    public static Notification.Builder newNotificationBuilder(Context context, String number) {
        // The number string is passed as the notification channel id, so a channel with that id
        // must exist for the notification to show.
        return new Notification.Builder(context, number);
    }

    /**
     * 新建一个通知渠道
     *
     * @param number
     * @param title
     * @param importance
     * @return
     */
    public static NotificationChannel newNotificationChannel(String number, CharSequence title, int importance) {
        return new NotificationChannel(number, title, importance);
    }

    /**
     * 启动前台服务
     */
    public static ComponentName startForegroundService(BaseActivity baseActivity, Intent intent) {
        return baseActivity.startForegroundService(intent);
    }

    /**
     * 无操作函数
     */
    public static void noOp() {
    }

    //处理异形屏问题
    public static void setLayoutInDisplayCutoutMode(WindowManager.LayoutParams lp, int val) {
        // val is expected to be one of the WindowManager.LayoutParams
        // LAYOUT_IN_DISPLAY_CUTOUT_MODE constants.
        lp.layoutInDisplayCutoutMode = val;
    }

    //处理异形屏问题
    public static WindowInsets.Builder newWindowInsetsBuilder(WindowInsets rootWindowInsets) {
        // Starts from a copy of the root view's insets so single inset types can be changed and
        // the rest kept.
        return new WindowInsets.Builder(rootWindowInsets);
    }
}
