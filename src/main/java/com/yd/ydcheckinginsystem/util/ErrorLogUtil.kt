/*
 * Finds the error-log folder under the app's external files directory, names each log file from a
 * time and user number, and lists the folder for upload. getErrorLogFiles goes through
 * getErrorLogPath, so both give nothing (null or an empty list) when external storage is
 * unavailable.
 */
package com.yd.ydcheckinginsystem.util

import android.content.Context

import java.io.File

import org.xutils.common.util.LogUtil

/**
 * 错误日志存放路径：应用外部文件目录下的 ErrorLogs，不存在时创建。存储不可用时返回 null。
 */
fun getErrorLogPath(context: Context): File? {
    val externalFilesDir = context.getExternalFilesDir(null)
    if (externalFilesDir == null) {
        LogUtil.e("存储不可用！")
        return null
    }
    val errorLogPath = File(externalFilesDir, "ErrorLogs")
    if (!errorLogPath.exists()) {
        errorLogPath.mkdirs()
    }
    return errorLogPath
}

/**
 * 错误日志文件名：yyyyMMdd_<用户编号>_android_HHmmssSSS.txt。没有登录用户时用户编号写作 unknown。
 */
fun getErrorLogFile(time: Long, userNo: String?): String {
    return AppUtil.getTimeToString(time, "yyyyMMdd") +
            "_" + (userNo ?: "unknown") +
            "_android_" + AppUtil.getTimeToString(time, "HHmmssSSS") +
            ".txt"
}

/**
 * 需要上传的错误日志文件，即 ErrorLogs 下的全部文件
 */
fun getErrorLogFiles(context: Context): List<File> {
    val errorLogPath = getErrorLogPath(context) ?: return emptyList()
    // listFiles gives null when the folder can't be read, and that also becomes an empty list.
    return errorLogPath.listFiles()?.toList() ?: emptyList()
}
