/*
 * Runs queued background work that uploads two kinds of log files. Attendance logs picked by
 * AttendanceLogUtil are handed one by one to QCloudUtil. Error log files are each uploaded with
 * their own result listener, which deletes the file once its upload succeeds. Work is queued
 * through enqueueWork under one fixed job id and handled in onHandleWork off the main thread.
 */
package com.yd.ydcheckinginsystem.Service;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.JobIntentService;

import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.yd.ydcheckinginsystem.other.qcloud.QCloudUtil;
import com.yd.ydcheckinginsystem.util.AttendanceLogUtil;
import com.yd.ydcheckinginsystem.util.ErrorLogUtilKt;
import com.yd.ydcheckinginsystem.util.UploadFileUtilKt;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.xutils.common.util.LogUtil;

/**
 * 用于上传应用日志
 */
public class UploadActionLogService extends JobIntentService {
    /**
     * One fixed job id for every piece of work queued to this class, since JobIntentService
     * expects the same id each time for a given service.
     */
    public static final int JOB_ID = 1000;

    /**
     * 加入上传日志任务
     *
     * @param context
     * @param work
     */
    public static void enqueueWork(Context context, Intent work) {
        enqueueWork(context, UploadActionLogService.class, JOB_ID, work);
    }

    @Override
    protected void onHandleWork(Intent intent) {
        // Attendance logs are only passed to the upload helper here; nothing in this method
        // removes them.
        List<File> files = AttendanceLogUtil.getNowUploadLogFiles(this);
        LogUtil.d("需要上传：" + files.size());
        for (File file : files) {
            QCloudUtil.uploadFile(getApplicationContext(), file);
        }

        List<File> errLogFiles = ErrorLogUtilKt.getErrorLogFiles(this);
        for (File file : errLogFiles) {
            // Each error log file gets its own listener, which captures that file so the success
            // callback deletes the right one.
            UploadFileUtilKt.uploadErrorLogFile(this, file, new CosXmlResultListener() {
                /**
                 * 成功回调，删除文件
                 * @param cosXmlRequest
                 * @param cosXmlResult
                 */
                @Override
                public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                    LogUtil.d("上传文件成功！文件名：" + file);
                    try {
                        // From API 26 Files.delete throws on failure and the error is logged
                        // below; older versions use File.delete, which signals failure only by
                        // returning false.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            Files.delete(file.toPath());
                        } else {
                            file.delete();
                        }
                    } catch (Exception e) {
                        LogUtil.e("删除文件失败", e);
                    }
                }

                /**
                 * 失败回调
                 * @param cosXmlRequest
                 * @param clientException
                 * @param serviceException
                 */
                @Override
                public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                    // Logs whichever exception was reported, client side first; the file is not
                    // deleted, so a later run finds it again.
                    if (clientException != null) {
                        LogUtil.e("上传文件失败", clientException);
                    } else {
                        LogUtil.e("上传文件失败", serviceException);
                    }
                }
            });
        }
    }
}
