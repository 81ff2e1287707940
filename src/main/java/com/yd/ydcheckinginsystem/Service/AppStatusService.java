/*
 * Runs as a started service that keeps a location client reporting fixes and, while a stored
 * schedule id and end time exist and the end time has not passed, posts the newest fix to the
 * check-in coordinate endpoint every ten minutes. The listener keeps each good fix in the static
 * bdLocation, which uploadData reads, and a failed fix clears it. Uploads form a self-rescheduling
 * chain on the static handler: every response, success or error, posts the next attempt 600000 ms
 * later. When no fix is there the chain pauses by setting locIsNull, and the next good fix
 * restarts it. saveUploadData restarts the chain after new schedule data is stored.
 */
package com.yd.ydcheckinginsystem.Service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.text.TextUtils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.application.MyApplication;
import com.yd.ydcheckinginsystem.beans.User;
import com.yd.ydcheckinginsystem.util.AppConFileUtil;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.SimpleCommonCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class AppStatusService extends Service {
    /**
     * Holds every pending delayed upload, so clearing its callbacks, as onDestroy and
     * saveUploadData do, cancels the chain.
     */
    private static Handler handler = new Handler();
    private final String CHANNEL_ID = "YdLocalService";
    /**
     * Set in onCreate; while it is null uploadData returns at once, so no upload runs before a
     * service instance exists.
     */
    private static AppStatusService context;
    /**
     * Latest good fix; it is null before the first one, after a failed fix and after onDestroy,
     * and uploadData sends nothing while it is null.
     */
    public static BDLocation bdLocation;
    /**
     * Set by uploadData when every check passed but no fix was there; the next good fix clears it
     * and calls uploadData once, so exactly one chain resumes.
     */
    private static boolean locIsNull; //标记位置信息是否为null

    /**
     * 定位SDK监听函数
     */
    public MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Receives each fix from the location client, about once a second given the scan span set in
     * onCreate.
     */
    public class MyLocationListenner extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The external listener sees every callback, null and failed fixes included, before
            // any filtering.
            if (myLocationInfoListenner != null) {
                myLocationInfoListenner.onLocationInfo(location);
            }
            // Server, network and criteria errors count as no fix; every other location type is
            // kept as a good fix.
            if (location == null || location.getLocType() == BDLocation.TypeServerError || location.getLocType() == BDLocation.TypeNetWorkException || location.getLocType() == BDLocation.TypeCriteriaException) {
                bdLocation = null;
                LogUtil.d("定位失败！");
                return;
            }
            bdLocation = location;
            // The first good fix after creation always calls uploadData, which itself returns when
            // no schedule is stored.
            if (isFirst) {
                isFirst = false;
                // This upload also stands for one that found no fix, so only one chain starts.
                locIsNull = false;
                uploadData();
            }
            // Resumes a chain that stopped because uploadData found bdLocation null.
            if (locIsNull) {
                locIsNull = false;
                uploadData();
            }
            String describe = TextUtils.isEmpty(bdLocation.getLocationDescribe()) ? "未知" : bdLocation.getLocationDescribe();
            LogUtil.d("当前位置：" + (TextUtils.isEmpty(bdLocation.getAddrStr()) ? "未知" : bdLocation.getAddrStr()) + "-----" + describe);
            LogUtil.d("当前gps：" + bdLocation.getLatitude() + "," + bdLocation.getLongitude());
        }

        @Override
        public void onLocDiagnosticMessage(int i, int i1, String s) {
            super.onLocDiagnosticMessage(i, i1, s);
            LogUtil.d(String.format("参数1：%d，参数2：%d，参数3：%s", i, i1, s));
        }
    }

    LocationClient mLocClient;
    /**
     * Instance field, so each new service instance uploads on its own first good fix.
     */
    private boolean isFirst = true;

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before the client starts, so uploads started from the listener can reach the
        // application and its user.
        context = this;
        try {
            //初始化百度定位
            mLocClient = new LocationClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mLocClient.registerLocationListener(myListener);
        //定位参数
        LocationClientOption option = new LocationClientOption();
        //可选，设置定位模式
        //LocationMode.Hight_Accuracy：高精度；
        //LocationMode. Battery_Saving：低功耗；
        //LocationMode. Device_Sensors：仅使用设备；
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        //可选，设置是否使用gps
        option.setOpenGps(true);
        //可选，设置返回经纬度坐标类型
        //gcj02：国测局坐标；
        //bd09ll:百度经纬度坐标；
        //bd09:百度墨卡托坐标；
        option.setCoorType("bd09ll");
        //可选，设置是否当gps有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //可选，设置发起定位请求的间隔，int类型，单位ms
        option.setScanSpan(1000);
        //可选，设置是否允许模拟gps
        option.setEnableSimulateGps(false);
        //可选，设置是否需要地址信息
        option.setIsNeedAddress(true);
        //可选，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        mLocClient.setLocOption(option);
        mLocClient.start();

        //设置成前台服务
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On API 26 and later the service becomes a foreground service with a notification in
            // its own channel; on older versions it stays an ordinary started service.
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "定位服务", NotificationManager.IMPORTANCE_HIGH);
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            channel.setShowBadge(true);
            channel.setDescription("用于获取当前位置");
            channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager.createNotificationChannel(channel);
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("定位服务")
                    .setContentText("运行中...")
                    .setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher))
                    .build();
            startForeground(1, notification);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the fix and every handler callback ends the upload chain; a later instance
        // starts again from its own first fix.
        bdLocation = null;
        mLocClient.stop();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 保存需要上传的数据
     *
     * @param context
     * @param schedule_id
     * @param unixTime
     */
    public static void saveUploadData(Context context, String schedule_id, long unixTime) {
        // Stores the schedule and its end time, then tries an upload at once instead of waiting
        // for the next fix. That upload starts the ten-minute chain again, so a pending one is dropped.
        new AppConFileUtil(context).putTbdValue(schedule_id, unixTime);
        handler.removeCallbacksAndMessages(null);
        uploadData();
    }

    /**
     * Checks in order: service created, user present, schedule id and end time stored, end time
     * parseable, end time not passed, fix present. Any failed check returns without scheduling
     * another attempt, so the chain stays stopped until the listener or saveUploadData calls
     * again.
     */
    private static void uploadData() {
        if (context == null) {
            return;
        }
        MyApplication app = (MyApplication) context.getApplication();
        final User user = app.user;
        if (user == null) {
            return;
        }
        AppConFileUtil util = new AppConFileUtil(context);
        String schedule_id = util.getUserValue("TBD_schedule_id");
        String unixTime = util.getUserValue("TBD_TIME");
        if (TextUtils.isEmpty(schedule_id) || TextUtils.isEmpty(unixTime))
            return;
        final long time;
        try {
            // A stored value that is not a number ends the chain here rather than retrying.
            time = Long.parseLong(unixTime);
        } catch (Exception e) {
            LogUtil.e("时间转换失败！", e);
            return;
        }
        //超过时间后停止上传
        if (AppUtil.getUnixTime() > time) {
            return;
        }
        if (bdLocation == null) {
            locIsNull = true;
            return;
        }
        RequestParams params = new RequestParams("https://api.example/API/CheckWorkCoordinateAdd.aspx?");
        params.addBodyParameter("schedule_id", schedule_id);
        // Latitude goes in coordinate_x and longitude in coordinate_y, as bd09ll coordinates set
        // in onCreate.
        params.addBodyParameter("coordinate_x", String.valueOf(bdLocation.getLatitude()));
        params.addBodyParameter("coordinate_y", String.valueOf(bdLocation.getLongitude()));
        String addrStr = TextUtils.isEmpty(bdLocation.getAddrStr()) ? "未知" : bdLocation.getAddrStr();
        String describe = TextUtils.isEmpty(bdLocation.getLocationDescribe()) ? "未知" : bdLocation.getLocationDescribe();
        // Address and semantic description are joined with a full-width semicolon, each replaced
        // by the placeholder when empty.
        params.addBodyParameter("coordinate_memo", addrStr + "；" + describe);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("add_user_no", user.getUserNO());
        // The response is only logged; both callbacks schedule the next attempt, so a rejected or
        // failed upload is retried at the same ten-minute pace.
        x.http().post(params, new SimpleCommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String success = jsonObject.optString("success", "");
                    // Only a success field equal to the string 1 counts as accepted; a missing
                    // field defaults to empty and is logged as a failure.
                    if ("1".equals(success)) {
                        LogUtil.i("数据上传成功！");
                    } else {
                        LogUtil.e("数据上传失败！");
                    }
                } catch (JSONException e) {
                    LogUtil.e("数据上传失败！", e);
                }
                // 600000 ms is ten minutes; the next run rereads the stored schedule and the
                // newest fix instead of reusing these values.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadData();
                    }
                }, 600000);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                LogUtil.e("数据上传失败，网络连接不正常！", ex);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        uploadData();
                    }
                }, 600000);
            }
        });
    }

    /**
     * Receives every raw fix from the listener, null and failed ones included.
     */
    public interface MyLocationInfoListenner {
        void onLocationInfo(BDLocation location);
    }

    /**
     * Holds one listener at a time; setting another replaces it, and null stops delivery.
     */
    private static MyLocationInfoListenner myLocationInfoListenner;

    public static void setMyLocationInfoListenner(MyLocationInfoListenner myLocationInfoListenner) {
        AppStatusService.myLocationInfoListenner = myLocationInfoListenner;
    }
}
