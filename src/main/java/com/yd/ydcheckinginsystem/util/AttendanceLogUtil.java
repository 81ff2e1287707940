/*
 * Records attendance actions as lines of JSON, one object per line, in files under an ActionLogs
 * folder in the external files directory. The static nowLogFile caches the file in use: the first
 * addLog after start or after clearNowLogFile names a new file from that call's user number and
 * time, and later calls append to it whatever userno and now they pass. getNowUploadLogFiles
 * returns every file in the folder for upload, and clearNowLogFile makes the next record start a
 * new file.
 */
package com.yd.ydcheckinginsystem.util;

import android.content.Context;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.LogUtil;

/*
 * 考勤行为记录日志
 */

public class AttendanceLogUtil {
    /**
     * Shared by all calls in the process; it stays set until clearNowLogFile, so a new user's
     * records go into the current file until then.
     */
    private static File nowLogFile = null;

    /**
     * 日志操作码
     */
    public enum ActionCode {
        /**
         * Each constant carries the code string written as actioncode in a record.
         */
        ACTION_CODE_10001("10001"),
        ACTION_CODE_10002("10002"),
        ACTION_CODE_10003("10003"),
        ACTION_CODE_10004("10004"),
        ACTION_CODE_10005("10005"),
        ACTION_CODE_10006("10006"),
        ACTION_CODE_10007("10007"),
        ACTION_CODE_10008("10008"),
        ACTION_CODE_10009("10009"),
        ACTION_CODE_10010("10010"),
        ;

        private String actionCode;

        ActionCode(String actionCode) {
            this.actionCode = actionCode;
        }

        public String getActionCode() {
            return actionCode;
        }
    }

    /**
     * 清除当前可用的日志文件
     */
    public static void clearNowLogFile() {
        nowLogFile = null;
    }

    /**
     * 获取要上传的日志文件列表
     *
     * @return
     */
    public static List<File> getNowUploadLogFiles(Context context) {
        List<File> logFileList = new ArrayList<>();
        File logFilePath = getLogFilePath(context);
        if (logFilePath != null) {
            // Every file in the folder is returned, including the one addLog is still appending
            // to.
            for (File logFile : logFilePath.listFiles()) {
                logFileList.add(logFile);
            }
        }

        return logFileList;
    }

    /**
     * 获取日志文件存放路径
     *
     * @param context
     * @return
     */
    public static File getLogFilePath(Context context) {
        if (context.getExternalFilesDir(null) == null) {
            LogUtil.e("存储不可用！");
            return null;
        }

        // Returns null only when external storage is unavailable; otherwise the folder is created
        // on demand.
        File nowUsePath = new File(context.getExternalFilesDir(null), "ActionLogs");
        if (!nowUsePath.exists()) {
            nowUsePath.mkdirs();
        }

        return nowUsePath;
    }

    /**
     * 获取日志文件名
     *
     * @param userno
     * @param now
     * @return
     */
    public static String getLogFileName(String userno, long now) {
        StringBuilder sb = new StringBuilder();
        // The name follows yyyyMMdd_userno_android_HHmmssSSS.json; the millisecond time keeps
        // files for the same user and day apart.
        sb.append(AppUtil.getTimeToString(now, "yyyyMMdd"))
                .append("_").append(userno)
                .append("_").append("android")
                .append("_").append(AppUtil.getTimeToString(now, "HHmmssSSS"))
                .append(".json");

        return sb.toString();
    }

    /**
     * 获取日志文件
     */
    private static File getLogFile(Context context, String userno, long now) {
        if (context.getExternalFilesDir(null) == null) {
            LogUtil.e("存储不可用！");
            return null;
        }

        File logFileStoragePath = getLogFilePath(context);
        return new File(logFileStoragePath, getLogFileName(userno, now));
    }

    /**
     * 写入日志文件
     *
     * @param nowLogFile
     * @param content
     */
    private static void writeFile(File nowLogFile, String content) {
        BufferedWriter bw = null;
        try {
            // The second argument true opens the file for appending, so earlier records stay and
            // each write adds one line.
            bw = new BufferedWriter(new FileWriter(nowLogFile.toString(), true));
            bw.write(content);
            bw.newLine();
            bw.flush();
        } catch (IOException e) {
            LogUtil.e("写入日志文件失败！", e);
        } finally {
            if (bw != null) {
                try {
                    bw.close();
                } catch (IOException e) {
                    LogUtil.e("关闭日志文件失败！", e);
                }
            }
        }
    }

    public static void addLog(Context context, ActionCode actionCode, String userno, long now,
                              String result, String schedule_id, String errmsg) {
        // A file is chosen only once and then reused, so the file name reflects the first record's
        // user and time.
        if (nowLogFile == null) {
            nowLogFile = getLogFile(context, userno, now);
        }

        // With no storage available the record is dropped without error.
        if (nowLogFile == null) {
            return;
        }

        //记录日志
        JSONObject objectAction = null;
        try {
            objectAction = new JSONObject();
            objectAction.put("app", "work");
            objectAction.put("sys", "android");
            objectAction.put("date", AppUtil.getTimeToString(now, "yyyy-MM-dd"));
            objectAction.put("user_no", userno);

            JSONObject objectByApp = new JSONObject();
            objectByApp.put("actioncode", actionCode.getActionCode());
            objectByApp.put("timestamp", AppUtil.getUnixTime(now));
            objectByApp.put("result", result);
            objectByApp.put("schedule_id", schedule_id);
            objectByApp.put("errMsg", errmsg);

            // The per-action fields sit in a nested action object under the shared app, sys, date
            // and user_no fields.
            objectAction.put("action", objectByApp);
        } catch (JSONException e) {
            LogUtil.e("创建考勤日志失败！", e);
            // A record that cannot be built is not written at all.
            return;
        }

        //保存日志到文件
        writeFile(nowLogFile, objectAction.toString());
    }
}
