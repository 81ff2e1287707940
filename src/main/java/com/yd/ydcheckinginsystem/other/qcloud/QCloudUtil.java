package com.yd.ydcheckinginsystem.other.qcloud;

import android.content.Context;

import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.model.object.PutObjectRequest;
import com.yd.ydcheckinginsystem.BuildConfig;
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealMedia;

import java.io.File;

import org.xutils.common.util.LogUtil;

/**
 * Uploads files to Tencent Cloud object storage (COS). Face pictures and appeal material go to the
 * BUCKET_FACE bucket, log files to the BUCKET bucket, each stored under its file name. The
 * listener is called on a COS worker thread, not on the main thread.
 */
public class QCloudUtil {

    /**
     * 存储桶所在地域
     */
    private static final String REGION = "ap-shanghai";

    private static CosXmlService cosXmlService;

    /**
     * One service is built on first use and shared by every upload.
     */
    private static synchronized CosXmlService getCosXmlService(Context context) {
        if (cosXmlService == null) {
            CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                    .setRegion(REGION)
                    .isHttps(true)
                    .builder();
            cosXmlService = new CosXmlService(context.getApplicationContext(), serviceConfig);
        }
        return cosXmlService;
    }

    /**
     * 上传文件
     *
     * @param bucket  存储桶
     * @param cosPath 存储桶中的对象键（文件名）
     * @param srcPath 本地文件路径
     */
    public static void upload(Context context, String bucket, String cosPath, String srcPath, CosXmlResultListener listener) {
        PutObjectRequest putObjectRequest = new PutObjectRequest(bucket, cosPath, srcPath);
        getCosXmlService(context).putObjectAsync(putObjectRequest, listener);
    }

    /**
     * 上传考勤人脸照片，对象键为照片文件名，考勤接口随后只提交该文件名
     */
    public static void uploadFaceFile(Context context, File faceFile, CosXmlResultListener listener) {
        upload(context, BuildConfig.BUCKET_FACE, faceFile.getName(), faceFile.getPath(), listener);
    }

    /**
     * 上传考勤申诉材料（图片或视频），对象键为调用方给的文件名
     */
    public static void uploadFileAppeal(Context context, String fileName, CheckingAppealMedia media, CosXmlResultListener listener) {
        upload(context, BuildConfig.BUCKET_FACE, fileName, media.getSrcPath(), listener);
    }

    /**
     * 上传考勤行为日志；上传成功后删除本地文件，失败时留给下次上传
     */
    public static void uploadFile(Context context, File logFile) {
        upload(context, BuildConfig.BUCKET, logFile.getName(), logFile.getPath(), new CosXmlResultListener() {
            @Override
            public void onSuccess(CosXmlRequest cosXmlRequest, CosXmlResult cosXmlResult) {
                LogUtil.d("上传日志成功！文件名：" + logFile);
                if (!logFile.delete()) {
                    LogUtil.e("删除日志文件失败：" + logFile);
                }
            }

            @Override
            public void onFail(CosXmlRequest cosXmlRequest, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                if (clientException != null) {
                    LogUtil.e("上传日志失败", clientException);
                } else {
                    LogUtil.e("上传日志失败", serviceException);
                }
            }
        });
    }
}
