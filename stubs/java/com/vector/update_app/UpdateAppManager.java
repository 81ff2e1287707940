// Stand-in for update_app (com.vector.update_app), not served by Maven Central:
// checkNewApp asks the update URL through the app's HttpManager (post or get), hands the answer to
// the UpdateCallback's parseJson, and then hasNewApp or noNewApp. The default hasNewApp shows a plain
// dialog with the update log (not cancelable when the update is forced); its button downloads the
// APK through the HttpManager into the target path and then asks the system to install it.
package com.vector.update_app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class UpdateAppManager {
    private final Activity activity;
    private final HttpManager httpManager;
    private final String updateUrl;
    private final boolean post;
    private final Map<String, String> params;
    private final String targetPath;
    private final boolean showNotificationProgress;

    private UpdateAppManager(Builder builder) {
        activity = builder.activity;
        httpManager = builder.httpManager;
        updateUrl = builder.updateUrl;
        post = builder.post;
        params = builder.params;
        targetPath = builder.targetPath;
        showNotificationProgress = builder.showNotificationProgress;
    }

    public void checkNewApp(final UpdateCallback callback) {
        // update_app already throws a NullPointerException from Builder.build() when the activity,
        // HttpManager or update URL is missing; this stub builds without them and throws
        // IllegalStateException only here, once checkNewApp is called.
        if (activity == null || httpManager == null || TextUtils.isEmpty(updateUrl)) {
            throw new IllegalStateException("activity, httpManager and updateUrl must be set");
        }
        callback.onBefore();
        HttpManager.Callback answer = new HttpManager.Callback() {
            @Override
            public void onResponse(String result) {
                callback.onAfter();
                UpdateAppBean bean = callback.parseJson(result);
                if (bean != null && bean.isUpdate()) {
                    callback.hasNewApp(bean, UpdateAppManager.this);
                } else {
                    callback.noNewApp("没有新版本");
                }
            }

            @Override
            public void onError(String error) {
                callback.onAfter();
                callback.noNewApp(error);
            }
        };
        if (post) {
            httpManager.asyncPost(updateUrl, params, answer);
        } else {
            httpManager.asyncGet(updateUrl, params, answer);
        }
    }

    /** Asks the user about the new version; yes downloads and installs it. */
    public void showDialog(final UpdateAppBean bean) {
        if (bean.isHideDialog() && !bean.isConstraint()) {
            download(bean, null);
            return;
        }
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity)
                .setTitle("是否升级到" + (bean.getNewVersion() == null ? "" : bean.getNewVersion()) + "版本？")
                .setMessage(bean.getUpdateLog())
                .setCancelable(!bean.isConstraint())
                .setPositiveButton("升级", (d, which) -> download(bean, null));
        if (!bean.isConstraint()) {
            dialog.setNegativeButton("取消", null);
        }
        dialog.show();
    }

    /** Downloads the APK through the HttpManager into the target path, then starts its install. */
    public void download(UpdateAppBean bean, final HttpManager.FileCallback listener) {
        String url = bean.getApkFileUrl();
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onError("no apk url");
            }
            return;
        }
        String fileName = Uri.parse(url).getLastPathSegment();
        if (fileName == null || !fileName.endsWith(".apk")) {
            fileName = "app-" + bean.getNewVersion() + ".apk";
        }
        String path = targetPath != null ? targetPath : activity.getCacheDir().getAbsolutePath();
        httpManager.download(url, path, fileName, new HttpManager.FileCallback() {
            @Override
            public void onProgress(float progress, long total) {
                if (listener != null) {
                    listener.onProgress(progress, total);
                }
            }

            @Override
            public void onError(String error) {
                if (listener != null) {
                    listener.onError(error);
                }
            }

            @Override
            public void onResponse(File file) {
                if (listener != null) {
                    listener.onResponse(file);
                }
                install(file);
            }

            @Override
            public void onBefore() {
                if (listener != null) {
                    listener.onBefore();
                }
            }
        });
    }

    private void install(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // update_app hands the installer a FileProvider content URI from Android 7 on; this stub
        // always passes a plain file URI.
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            // nothing on this device installs packages
        }
    }

    public boolean isShowNotificationProgress() {
        return showNotificationProgress;
    }

    public static class Builder {
        private Activity activity;
        private HttpManager httpManager;
        private String updateUrl;
        private boolean post;
        private Map<String, String> params = new HashMap<>();
        private String targetPath;
        private boolean showNotificationProgress = true;

        public Builder setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder setHttpManager(HttpManager httpManager) {
            this.httpManager = httpManager;
            return this;
        }

        public Builder setUpdateUrl(String updateUrl) {
            this.updateUrl = updateUrl;
            return this;
        }

        public Builder setPost(boolean post) {
            this.post = post;
            return this;
        }

        public Builder setParams(Map<String, String> params) {
            this.params = params;
            return this;
        }

        /**
         * Only stored here: update_app shows download progress in a notification unless this is
         * called, while download in this stub shows none and only reports to the listener it was
         * given.
         */
        public Builder dismissNotificationProgress() {
            showNotificationProgress = false;
            return this;
        }

        public Builder setTargetPath(String targetPath) {
            this.targetPath = targetPath;
            return this;
        }

        public UpdateAppManager build() {
            return new UpdateAppManager(this);
        }
    }
}
