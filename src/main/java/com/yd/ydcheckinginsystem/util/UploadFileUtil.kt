/*
 * Thin wrappers that send a local file to cloud object storage through QCloudUtil.upload, with the
 * bucket chosen from BuildConfig. Error logs go to BUCKET under their local file name. Report and
 * work photos both go to BUCKET_FACE under a key the caller chooses. Each result comes back only
 * through the given listener.
 */
package com.yd.ydcheckinginsystem.util

import android.content.Context

import com.tencent.cos.xml.listener.CosXmlResultListener
import com.yd.ydcheckinginsystem.BuildConfig
import com.yd.ydcheckinginsystem.other.qcloud.QCloudUtil

import java.io.File

/**
 * 上传错误日志文件，对象键为文件名；是否删除本地文件由调用方在回调中决定
 */
fun uploadErrorLogFile(context: Context, file: File, listener: CosXmlResultListener) {
    QCloudUtil.upload(context, BuildConfig.BUCKET, file.name, file.path, listener)
}

/**
 * 上传报备照片，对象键为调用方给的文件名
 */
fun uploadReportCodPicFile(context: Context, fileName: String, file: File, listener: CosXmlResultListener) {
    QCloudUtil.upload(context, BuildConfig.BUCKET_FACE, fileName, file.path, listener)
}

/**
 * 上传工作照片，对象键为调用方给的文件名
 */
fun uploadWorkPicFile(context: Context, fileName: String, file: File, listener: CosXmlResultListener) {
    QCloudUtil.upload(context, BuildConfig.BUCKET_FACE, fileName, file.path, listener)
}
