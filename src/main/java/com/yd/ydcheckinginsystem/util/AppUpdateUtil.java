/*
 * Checks a server for a newer APK and downloads it through the update_app library. The first
 * startAppUpdate builds an UpdateAppManager with UpdateAppHttpUtil as its transport and a download
 * folder under the app's files directory, then starts the check. The overload supplies the
 * callback: it turns the server JSON into an UpdateAppBean by comparing the server's version
 * number with the installed version code, and uses updateMode to decide whether a progress dialog
 * or an up-to-date toast is shown. UpdateAppHttpUtil carries the check request and the APK
 * download over xUtils, showing download progress in a notification on the "app_update" channel.
 */
package com.yd.ydcheckinginsystem.util;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.vector.update_app.HttpManager;
import com.vector.update_app.UpdateAppBean;
import com.vector.update_app.UpdateAppManager;
import com.vector.update_app.UpdateCallback;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.beans.AppUpdateInfo;
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

public class AppUpdateUtil {
    /**
     * 执行APP更新（手动更新、自动更新）
     *
     * @param activity
     * @param iUpdateHttpChecking
     */
    public static void startAppUpdate(BaseActivity activity, UpdateCallback iUpdateHttpChecking) {
        File downloadFilePath = activity.getExternalFilesDir(null);
        // The external files directory is null when shared storage is unavailable, so the APK then
        // goes under internal storage.
        if (downloadFilePath == null) {
            downloadFilePath = activity.getFilesDir();
        }

        // This map stays empty; UpdateAppHttpUtil does not read it and adds app_type to each
        // request itself.
        HashMap<String, String> params = new HashMap<>();
        UpdateAppManager appManager = new UpdateAppManager
                .Builder()
                .setActivity(activity)                              //必须设置，当前Activity
                .setHttpManager(new UpdateAppHttpUtil())            //必须设置，实现httpManager接口的对象
                .setUpdateUrl("https://ver.vendor.example/pages/appedition_view.aspx")   //必须设置，更新地址
                .setPost(true)                                      //get和post请求方式
                .setParams(params)                                  //参数
                .dismissNotificationProgress()                      //是否关闭通知栏位更新进度（默认显示）
                .setTargetPath(downloadFilePath.toString() + "/download/apk")  //下载APK存储路径
                .build();                                           //创建实例对象

        appManager.checkNewApp(iUpdateHttpChecking);               //调用接口
    }

    /**
     * 执行APP更新
     *
     * @param activity
     */
    public static void startAppUpdate(BaseActivity activity, String updateMode) {
        AppUpdateUtil.startAppUpdate(activity, new UpdateCallback() {
            /**
             * 解析json,自定义协议
             * @param json 服务器返回的json
             * @return UpdateAppBean
             */
            @Override
            protected UpdateAppBean parseJson(String json) {
                UpdateAppBean updateApp = new UpdateAppBean();
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // These defaults mean no update unless success is "1", data is not empty and
                    // the server number is higher than the installed version code.
                    updateApp.setUpdate("No")
                            .setNewVersion("0")
                            .setApkFileUrl("")
                            .setUpdateLog("")
                            .setHideDialog(false);

                    if ("1".equals(jsonObject.optString("success", ""))
                            && !TextUtils.isEmpty(jsonObject.getString("data"))) {
                        AppUpdateInfo appUpdateInfo = new Gson().fromJson(jsonObject.getString("data"), AppUpdateInfo.class);
                        // For example, installed version code 12 and server num 13 give an update
                        // offer; a server num of 12 or 13 against installed 13 gives none.
                        if (AppUtil.getVersionCode(activity) < appUpdateInfo.getNum()) {
                            updateApp.setUpdate("Yes")
                                    .setNewVersion(appUpdateInfo.getIntro())
                                    .setApkFileUrl(appUpdateInfo.getUrl())
                                    .setUpdateLog(appUpdateInfo.getContent());

                            // force_update "1" sets the bean's constraint flag for the library;
                            // any other value leaves it unset.
                            if ("1".equals(appUpdateInfo.getForce_update())) {
                                updateApp.setConstraint(true);
                            }
                        } else if (!TextUtils.isEmpty(updateMode) && updateMode.equals("Click")) {
                            activity.toast("当前已经是最新版本");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return updateApp;
            }

            @Override
            public void onBefore() {
                // In "dialog" mode onBefore and onAfter bracket the check request with a progress
                // dialog; other modes show nothing.
                if ("dialog".equals(updateMode)) {
                    activity.showProgressDialog("正在检查更新...", null, null);
                }
            }

            @Override
            public void onAfter() {
                if ("dialog".equals(updateMode)) {
                    activity.dismissProgressDialog();
                }
            }
        });
    }

    /**
     * 自定义APP版本更新网络请求方式
     */
    public static class UpdateAppHttpUtil implements HttpManager {

        /**
         * Adds a fixed app_type of 15 to the request; the url comes from the manager and the
         * params map is not used.
         */
        @Override
        public void asyncGet(String url, Map<String, String> params, final Callback callBack) {
            org.xutils.http.RequestParams mRequestParams = new org.xutils.http.RequestParams(url);
            mRequestParams.addBodyParameter("app_type", "15");
            x.http().get(mRequestParams, new SimpleCommonCallback<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // The library's callback takes a string, so the throwable is passed on as its
                    // toString text.
                    callBack.onError(ex.toString());
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    callBack.onResponse(result);
                }
            });
        }

        @Override
        public void asyncPost(String url, Map<String, String> params, final Callback callBack) {
            // Same request as asyncGet but sent as POST, which setPost(true) on the manager
            // selects.
            org.xutils.http.RequestParams mRequestParams = new org.xutils.http.RequestParams(url);
            mRequestParams.addBodyParameter("app_type", "15");
            x.http().post(mRequestParams, new SimpleCommonCallback<String>() {
                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    callBack.onError(ex.toString());
                }

                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    callBack.onResponse(result);
                }
            });
        }

        @Override
        public void download(String url, final String path, final String fileName, final FileCallback callback) {
            File fileDir = new File(path);
            // The download folder is created on first use, including any missing parent folders.
            if (!fileDir.exists() || !fileDir.isDirectory()) {
                fileDir.mkdirs();
            }

            final File targetFile = new File(fileDir, fileName);
            if (targetFile.exists()) {
                // An older APK with the same name is deleted so the new download writes a fresh
                // file.
                targetFile.delete();
            }

            org.xutils.http.RequestParams mRequestParams = new org.xutils.http.RequestParams(url);
            mRequestParams.setSaveFilePath(targetFile.toString());
            x.http().get(mRequestParams, new org.xutils.common.Callback.ProgressCallback<File>() {
                private NotificationManager mNotifyManager;
                private NotificationCompat.Builder mBuilder;

                @Override
                public void onWaiting() {
                }

                @Override
                public void onStarted() {
                    callback.onBefore();

                    // The notification objects are created here and used by onLoading and
                    // onSuccess, so they rely on onStarted running first.
                    mNotifyManager = (NotificationManager) x.app().getSystemService(Context.NOTIFICATION_SERVICE);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        mNotifyManager.createNotificationChannel(AppApiCompat.newNotificationChannel("app_update", "版本更新", NotificationManager.IMPORTANCE_LOW));
                    }
                    mBuilder = new NotificationCompat.Builder(x.app(), "app_update");
                    mBuilder.setContentTitle("版本更新")
                            .setContentText("正在下载...")
                            .setContentInfo("0%")
                            .setSmallIcon(R.mipmap.ic_launcher);
                }

                @Override
                public void onLoading(long total, long current, boolean isDownloading) {
                    // For example, total 2000000 and current 500000 give 0.25; the library
                    // callback gets 0.25 with max 100, and the notification shows a bar at 25 and
                    // the text "25%".
                    float progress =  current * 1.0f / total;
                    callback.onProgress(progress, 100);
                    mBuilder.setProgress(100, (int)( progress * 100), false);
                    mBuilder.setContentInfo(( (int)( progress * 100)) + "%");
                    // Id 1 is reused for each update, so one notification is refreshed instead of
                    // many posted.
                    mNotifyManager.notify(1, mBuilder.build());
                }

                @Override
                public void onSuccess(File file) {
                    callback.onResponse(file);

                    mBuilder.setContentText("正在下载...")
                            .setProgress(0, 0, false);
                    mNotifyManager.notify(1, mBuilder.build());

                    // The progress notification is removed as soon as the download succeeds.
                    mNotifyManager.cancel(1);
                }

                @Override
                public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    // Errors are passed on as text, matching the check request callbacks.
                    callback.onError(ex.toString());
                }

                @Override
                public void onFinished() {
                }
            });
        }
    }
}
