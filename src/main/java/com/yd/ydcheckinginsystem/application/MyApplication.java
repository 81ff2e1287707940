/*
 * Sets up process-wide state at app start: activity tracking, a crash handler, the GMT+8 time zone
 * and simplified Chinese locale, the xUtils framework, the map and location SDKs, analytics and
 * push registration. When push registration succeeds, the device token is stored and, if a user is
 * already set, the user number is bound as a push alias. Each custom push message is parsed on the
 * main thread. Its count goes to the count listener, and its first log entry goes to the info
 * listener or into a system notification. removeUser and clearComponents undo this state in part,
 * and screens take part by registering and removing the two listeners.
 */
package com.yd.ydcheckinginsystem.application;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import androidx.multidex.MultiDex;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.yd.ydcheckinginsystem.Service.AppStatusService;
import com.yd.ydcheckinginsystem.beans.MessageInfo;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.util.AppActivityLifecycleCallbacks;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.AppCrashHandler;
import com.yd.ydcheckinginsystem.util.AppPushUtil;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.x;

public class MyApplication extends Application {

    private final String DB_NAME = "Application.db";
    private final int DB_VERSION = 1;

    private OnNewMessageInfoListener onNewMessageInfoListener;
    private OnNewMessageCountListener onNewMessageCountListener;

    private AppActivityLifecycleCallbacks actCallback;

    /**
     * The logged-in user. Its user number is the push alias value, and removeUser reads it before
     * setting it to null.
     */
    public User user;

    public PushAgent mPushAgent;

    /**
     * Filled in only by the push registration success callback, which runs asynchronously, so it
     * is null until registration completes.
     */
    public String deviceToken;

    /**
     * Read only when an info listener is set; then a notification is shown only while this is
     * true. It starts true, registerNewMessageListener sets it false, and nothing in this class
     * sets it back.
     */
    public boolean isNotification = true;

    @Override
    public void onCreate() {
        super.onCreate();

        // The callback is kept in a field so clearComponents can later call removeAllActivity on
        // the same instance that tracked the activities.
        actCallback = new AppActivityLifecycleCallbacks();
        registerActivityLifecycleCallbacks(actCallback);

        AppCrashHandler.DefCrashHandler.init(this);

        // Runs before the SDK setup, so later code in the process formats dates in GMT+8 with the
        // simplified Chinese locale.
        setDefTimeZoneAndLocale();

        // xUtils must be initialised with the application before LogUtil or other x utilities are
        // used.
        x.Ext.init(this);
        x.Ext.setDebug(false);

        // 百度地图隐私合规接口，必须同意隐私政策才展示地图。
        SDKInitializer.setAgreePrivacy(this, true);
        // 初始化百度地图SDK。
        SDKInitializer.initialize(this);
        // 百度地图隐私合规接口，必须同意隐私政策才定位准确。
        LocationClient.setAgreePrivacy(true);

        //关闭友盟统计调试模式
        MobclickAgent.setDebugMode(false);
        // Automatic activity duration tracking is turned off and the normal scenario type is set.
        MobclickAgent.openActivityDurationTrack(false);
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

        //实例化PushAgent对象
        mPushAgent = PushAgent.getInstance(this);
        //关闭通知免打扰模式
        mPushAgent.setNoDisturbMode(0, 0, 0, 0);
        //通知栏5秒内静音
        mPushAgent.setMuteDurationSeconds(5);
        //注册推送服务
        mPushAgent.register(new IUmengRegisterCallback() {
            //注册成功回调，返回设备唯一标识device_token
            @Override
            public void onSuccess(String deviceToken) {
                MyApplication.this.deviceToken = deviceToken;
                LogUtil.i("推送服务注册成功！deviceToken=" + deviceToken);
                // Binds only when a user already exists at the moment registration succeeds. The
                // alias type is the literal "UserNO", and removeUser deletes the same pair.
                if (user != null) {
                    mPushAgent.addAlias(user.getUserNO(), "UserNO", new UTrack.ICallBack() {
                        @Override
                        public void onMessage(boolean isSuccess, String message) {
                            LogUtil.i("绑定用户成功！");
                        }
                    });
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtil.i("推送服务注册失败！s = " + s + "...s1 = " + s1);
            }
        });
        mPushAgent.setMessageHandler(new UmengMessageHandler() {

            private Gson gson = new Gson();

            //自定义消息的回调方法
            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                LogUtil.i("收到推送消息：" + msg.custom);
                //切换到UI线程处理
                new Handler(getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // Expects a payload such as {"Count":3,"PushLogList":[{...},{...}]}.
                            // The count listener receives 3, and only element 0 of the list is
                            // parsed into a MessageInfo.
                            JSONObject jsonObject = new JSONObject(msg.custom);
                            int newMessageCount = jsonObject.getInt("Count");
                            if (onNewMessageCountListener != null) {
                                onNewMessageCountListener.onNewMessageCount(newMessageCount);
                            }
                            // A missing key or an empty list throws here, after the count listener
                            // has already been called; the catch below logs the error and drops
                            // the message.
                            JSONArray jsonArray = jsonObject.getJSONArray("PushLogList");
                            String itemString = jsonArray.getString(0);
                            MessageInfo messageInfo = gson.fromJson(itemString, MessageInfo.class);
                            // With an info listener set, the screen is notified, and a
                            // notification also appears only if isNotification is true. With no
                            // listener set, a notification is always shown.
                            if (onNewMessageInfoListener != null) {
                                //回调界面刷新UI
                                onNewMessageInfoListener.onNewMessageInfo(messageInfo, newMessageCount);

                                if (isNotification) {
                                    // The third argument is the current millisecond time narrowed
                                    // to int, so messages handled in different milliseconds pass
                                    // different values.
                                    AppPushUtil.initNotification(MyApplication.this, messageInfo, (int) System.currentTimeMillis(), getItemTitle(messageInfo.getPushType()));
                                }
                            } else {
                                AppPushUtil.initNotification(MyApplication.this, messageInfo, (int) System.currentTimeMillis(), getItemTitle(messageInfo.getPushType()));
                            }
                        } catch (Exception e) {
                            LogUtil.e("onSuccess", e);
                        }
                    }
                });
            }
        });

    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex must be installed here because attachBaseContext runs before onCreate, ahead of
        // any class loaded from a secondary dex file.
        MultiDex.install(this);
    }

    /**
     * Requires user to be non-null, since the alias is deleted with user.getUserNO(). The
     * deleteAlias call must therefore stay before user is cleared. Afterwards the status service
     * is stopped and all notifications are cancelled.
     */
    public void removeUser() {
        new AppConFileUtil(this).clearUserInfo();
        mPushAgent.deleteAlias(user.getUserNO(), "UserNO", new UTrack.ICallBack() {
            @Override
            public void onMessage(boolean isSuccess, String message) {
                LogUtil.i("用户退出！");
            }
        });
        user = null;
        //停止后台服务
        stopService(new Intent(this, AppStatusService.class));
        AppPushUtil.cancelAllNotification(this);
    }

    /**
     * 注册新消息监听
     */
    public void registerNewMessageListener(OnNewMessageInfoListener onNewMessageInfoListener) {
        // Registering cancels any notifications already shown and turns off further ones for
        // messages delivered to this listener.
        this.onNewMessageInfoListener = onNewMessageInfoListener;
        AppPushUtil.cancelAllNotification(this);
        isNotification = false;
    }

    /**
     * 移除新消息监听
     */
    public void removeNewMessageListener() {
        // Only the listener is cleared. isNotification keeps its current value, and with no
        // listener set, notifications are shown again regardless of it.
        this.onNewMessageInfoListener = null;
    }

    /**
     * 注册新消息数量监听
     */
    public void registerNewMessageCountListener(OnNewMessageCountListener onNewMessageCountListener) {
        this.onNewMessageCountListener = onNewMessageCountListener;
    }

    /**
     * 移除新消息数量监听
     */
    public void removeNewMessageCountListener() {
        this.onNewMessageCountListener = null;
    }

    /**
     * Maps the message push type code to a notification title. For example, "1" gives the check-in
     * reminder and "7" gives the leave reminder. Any other code, including "6", falls through to
     * the post-change title.
     */
    private String getItemTitle(String pushType) {
        switch (pushType) {
            case "1":
                return "上班考勤提醒";
            case "2":
                return "队员上班未打卡提醒";
            case "3":
                return "队员下班未打卡提醒";
            case "4":
                return "人员上下班未打卡提醒";
            case "5":
                return "提前下班提醒";
            case "7":
                return "队员请假提醒";
            default:
                return "岗位换人提醒";
        }
    }

    /**
     * 设置本地时区和使用语言
     */
    public static void setDefTimeZoneAndLocale() {
        //设置本地时区为GMT+8
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        //设置使用语言
        Locale.setDefault(Locale.SIMPLIFIED_CHINESE);
    }

    /**
     * Stops the status service and finishes every activity tracked by the lifecycle callback.
     * Unlike removeUser, it leaves the user, stored info and push alias untouched.
     */
    public void clearComponents() {
        //停止后台服务
        stopService(new Intent(this, AppStatusService.class));
        if (actCallback != null) {
            actCallback.removeAllActivity();
        }
    }

    /**
     * Called on the main thread with the parsed first log entry and the payload's Count value.
     */
    public interface OnNewMessageInfoListener {
        public void onNewMessageInfo(MessageInfo messageInfo, int newMessageCount);
    }

    /**
     * Called on the main thread for every parsed push message, before the log list is read.
     */
    public interface OnNewMessageCountListener {
        public void onNewMessageCount(int newMessageCount);
    }
}
