/*
 * Keeps app settings in private SharedPreferences files. An instance bound to a Context manages
 * the user file: setUserInfo writes each String field of User by reflection under its field name,
 * getUserInfo rebuilds a User from those keys, and the TBD keys keep a schedule id and start time
 * in the same file, so clearUserInfo also wipes them. The static getValue and setValue read and
 * write one string key in any named file, such as FILE_NAME_CONFIG or FILE_NAME_LOGIN_INFO. Every
 * write uses commit, which writes to disk before returning.
 */
package com.yd.ydcheckinginsystem.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.yd.ydcheckinginsystem.beans.User;

import java.lang.reflect.Field;

import org.xutils.common.util.LogUtil;

/**
 * 管理应用控制程序的配置文件
 */
public class AppConFileUtil {
    //存储控制配置的文件名
    public static final String FILE_NAME_CONFIG = "FILE_NAME_CONFIG";

    //存储登录信息的文件名
    public static final String FILE_NAME_LOGIN_INFO = "FILE_NAME_LOGIN_INFO";

    //存储登录Code列表的文件名
    public static final String FILE_NAME_LOGIN_SIGN_CODES = "FILE_NAME_LOGIN_SIGN_CODES";

    public static final String UPDATE_APK_DOWNLOAD_FILE_PATH = "UPDATE_APK_DOWNLOAD_FILE_PATH";        //APP更新下载的APK文件存放路径
    public static final String UPDATE_APK_DOWNLOAD_ID = "UPDATE_APK_DOWNLOAD_ID";                       //APP更新下载的ID
    public static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";                                                 //登录的用户名

    //存储用户基本信息的文件名
    private final String FILE_NAME_USER = "FILE_NAME_USER";
    /**
     * These two keys live in the user file, not the config file, so they share its lifetime.
     */
    public static final String TBD_ID = "TBD_schedule_id";
    public static final String TBD_TIME = "TBD_TIME";

    private Context context;

    public AppConFileUtil(Context context) {
        this.context = context;
    }

    /**
     * 保存用户的基本信息
     *
     * @param userInfo
     */
    public void setUserInfo(User userInfo) {
        SharedPreferences userFile = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor userFileEditor = userFile.edit();

        // Only String fields are written; fields of any other type are not stored and come back
        // with their default values on read.
        Field[] fields = User.class.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                if (field.getType() == String.class)
                    userFileEditor.putString(field.getName(), (String) field.get(userInfo));
            }
        } catch (Exception e) {
            LogUtil.e("保存用户基本信息失败！", e);
        }

        // Reached even after a reflection failure, so fields already put before the exception are
        // still saved.
        userFileEditor.commit();
    }

    /**
     * 获取用户基本信息
     *
     * @return
     */
    public User getUserInfo() {
        SharedPreferences userFile = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        User userInfo = new User();

        Field[] fields = User.class.getDeclaredFields();
        try {
            for (Field field : fields) {
                field.setAccessible(true);
                // CREATOR is skipped by name so the Parcelable creator is never read or
                // overwritten.
                if (String.class == field.getType() && !"CREATOR".equals(field.getName())) {
                    String str = userFile.getString(field.getName(), "");
                    // An empty stored value for any String field except originPlace makes the
                    // whole read return null. A partly saved user therefore counts as no saved
                    // user.
                    if (!TextUtils.isEmpty(str) || "originPlace".equals(field.getName())) {
                        field.set(userInfo, str);
                    } else {
                        return null;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.e("获取用户基本信息失败！", e);
            return null;
        }

        // Even when every field loaded, a user without a user number is treated as not logged in.
        if (TextUtils.isEmpty(userInfo.getUserNO())) {
            return null;
        }

        return userInfo;
    }

    /**
     * 保存排班ID和时间
     * @param schedule_id
     * @param startDateTime
     */
    public void putTbdValue(String schedule_id, long startDateTime) {
        SharedPreferences userFile = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor userFileEditor = userFile.edit();
        userFileEditor.putString(TBD_ID, schedule_id);
        // The long is stored as its decimal text, for example 1700000000000 becomes
        // "1700000000000"; readers get it through getUserValue(TBD_TIME) and must parse it back.
        userFileEditor.putString(TBD_TIME, String.valueOf(startDateTime));
        userFileEditor.commit();
    }

    /**
     * 获取用户数据
     * @param key
     * @return
     */
    public String getUserValue(String key) {
        SharedPreferences userFile = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        // A missing key yields "", the same as a key cleared by clearTbdValue.
        return userFile.getString(key, "");
    }

    /**
     * 清除保存的排班ID和时间
     */
    public void clearTbdValue(){
        SharedPreferences userFile = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor userFileEditor = userFile.edit();
        // The keys are set to "" rather than removed, so getUserValue returns "" whether they were
        // cleared or never set.
        userFileEditor.putString(TBD_ID, "");
        userFileEditor.putString(TBD_TIME, "");
        userFileEditor.commit();
    }

    /**
     * 清空用户基本信息
     */
    public void clearUserInfo() {
        SharedPreferences userFile = context.getSharedPreferences(FILE_NAME_USER, Context.MODE_PRIVATE);
        SharedPreferences.Editor userFileEditor = userFile.edit();

        // Removes every key in the user file, including the schedule id and time.
        userFileEditor.clear();
        userFileEditor.commit();
    }

    /**
     * 获取指定键的值
     *
     * @param context
     * @param fileName
     * @param key
     * @param defVal  当键不存在时候，返回的默认值
     * @return
     */
    public static String getValue(Context context, String fileName, String key, String defVal) {
        SharedPreferences configFile = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        // Unlike getUserValue, the caller chooses the default returned when the key is missing.
        return configFile.getString(key, defVal);
    }

    /**
     * 设置指定键的值
     *
     * @param context
     * @param fileName
     * @param key
     * @param value
     */
    public static void setValue(Context context, String fileName, String key, String value) {
        SharedPreferences configFile = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        SharedPreferences.Editor configFileEditor = configFile.edit();

        configFileEditor.putString(key, value);
        configFileEditor.commit();
    }
}
