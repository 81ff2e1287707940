/*
 * Installs an app-wide handler for uncaught exceptions. init stores the application, keeps the
 * previous default handler and registers this one. On a crash, uncaughtException logs the
 * throwable and writes a report to a file: time, device, Android version, user number and stack
 * trace. It then clears the app's components and kills the process. init must run before any
 * crash, because killProcess and the report both read app.
 */
package com.yd.ydcheckinginsystem.util

import android.os.Process
import android.util.Log

import com.yd.ydcheckinginsystem.application.MyApplication

import java.io.File
import java.io.FileOutputStream

import kotlin.system.exitProcess

import org.xutils.common.util.LogUtil

/**
 * Description: 应用异常退出捕获类
 */
abstract class AppCrashHandler : Thread.UncaughtExceptionHandler {

    private lateinit var app: MyApplication
    private var defHandler: Thread.UncaughtExceptionHandler? = null

    /** 初始化设置 */
    fun init(app: MyApplication) {
        this.app = app
        defHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    /** 当UncaughtException发生时会转入该函数来处理 */
    override fun uncaughtException(t: Thread, e: Throwable) {
        // catchCrashException returns false only for a null throwable. Only then, and only if a
        // previous handler was saved, is the crash passed on.
        if (!catchCrashException(e) && defHandler != null) {
            // Let the system kill the process
            defHandler!!.uncaughtException(t, e)
        } else {//结束进程
            killProcess()
        }
    }

    /** 处理捕获到的异常 */
    private fun catchCrashException(ex: Throwable?): Boolean {
        if (ex == null) {
            return false
        } else {
            LogUtil.e("应用异常退出！", ex)
            saveCrashInfoFile(ex)
            return true
        }
    }

    /** 结束进程 */
    private fun killProcess() {
        // 清理组件
        app.clearComponents()
        Process.killProcess(Process.myPid())
        // exitProcess follows killProcess as a second way to end the process.
        exitProcess(1)
    }

    /** 将异常信息保存为文件 */
    private fun saveCrashInfoFile(ex: Throwable) {
        val curTime = System.currentTimeMillis()
        val sb = StringBuilder()
        sb.append(AppUtil.getTimeToString(curTime, "yyyy/MM/dd HH:mm:ss")).append("：\n")
        sb.append(AppUtil.getDeviceBrand()).append(",\n")
        sb.append(AppUtil.getSystemModel()).append(",\n").append("Android：").append(AppUtil.getSystemVersion()).append(",\n")
        sb.append("用户编号：")
        // A missing user writes one placeholder, and a user without a number writes another.
        app.user?.run {
            // 存储错误日志时，用户已经登录
            sb.append(userNO ?: "空")
        } ?: sb.append("未知")
        sb.append(",\n")

        // 建立路径和文件
        val fileDir = getErrorLogPath(app)
        val fileName = getErrorLogFile(curTime, if (null == app.user) null else app.user!!.userNO)
        val file = File(fileDir, fileName)

        var fos: FileOutputStream? = null
        // Write errors are only logged, so crash handling still goes on to killProcess; the
        // finally block closes the stream on every path.
        try {
            // 保存设备信息
            fos = FileOutputStream(file)
            fos.write(sb.toString().toByteArray())

            // 保存异常信息
            fos.write(Log.getStackTraceString(ex).toByteArray())
            fos.flush()
        } catch (e: Exception) {
            LogUtil.e("保存错误日志失败！", e)
        } finally {
            try {
                if (fos != null) fos.close()
            } catch (e: Exception) {
                LogUtil.e("关闭文件流失败！", e)
            }
        }
    }

    /** 默认的应用异常退出管理工具 */
    companion object DefCrashHandler : AppCrashHandler()
}
