/*
 * Static helpers used across the app for time conversion, dialogs, pickers, refresh-view setup,
 * device and network queries, and small text and number formatting. Time values come in two units:
 * methods with "Unix" in the name take or return seconds, and they multiply or divide by 1000 to
 * reach the millisecond values that Date and SimpleDateFormat use. Dialog methods come in overload
 * chains. The short forms fill in defaults and forward to one full form, which builds the layout,
 * wires each button to dismiss the dialog and call the caller's listener, and then shows it. No
 * state is shared between calls, and each call builds its own formatter, dialog or picker.
 */
package com.yd.ydcheckinginsystem.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.location.LocationProvider;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.yd.ydcheckinginsystem.R;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.xutils.common.util.DensityUtil;
import org.xutils.common.util.LogUtil;

/**
 * All members are static and there are no fields, so callers need no instance. Each date method
 * creates its own SimpleDateFormat in the default locale and time zone, so parallel calls never
 * share one formatter.
 */
public class AppUtil {

    /**
     * 判断服务是否开启
     *
     * @param serviceClassName 服务类名
     */
    public static boolean isServiceRunning(Context mContext, String serviceClassName) {
        boolean isRunning = false;
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE asks for every entry the system will report, so no count limit cuts
        // the scan short.
        List<ActivityManager.RunningServiceInfo> serviceList = activityManager
                .getRunningServices(Integer.MAX_VALUE);
        if (!(serviceList.size() > 0)) {
            return false;
        }
        // The linear scan compares each entry's full class name exactly, so serviceClassName must
        // be the package-qualified name and not the simple class name.
        for (int i = 0; i < serviceList.size(); i++) {
            if (serviceList.get(i).service.getClassName().equals(serviceClassName)) {
                isRunning = true;
                break;
            }
        }
        return isRunning;
    }

    // 安装apk
    public static void installApk(Context context, File file) {
        // A missing file returns silently, and the caller gets no sign that nothing was launched.
        if (!file.exists())
            return;
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // NEW_TASK lets this start from a non-Activity Context, such as an application or service
        // context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // From Android 7 a file:// URI may not leave the app, so the installer reads it through the
        // FileProvider.
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // The authority must match a FileProvider declared for this app, and the file must lie
            // under a path that provider exposes; otherwise getUriForFile throws
            // IllegalArgumentException.
            uri = FileProvider.getUriForFile(context, "com.yd.ydcheckinginsystem.provider", file);
            // Without this grant the installer cannot open the content URI it is handed.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // 执行的数据类型
        intent.setDataAndType(uri,
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }


    /**
     * 获取当前应用的版本号
     */
    public static int getVersionCode(Context ctx) {
        // 获取packagemanager的实例
        PackageManager packageManager = ctx.getPackageManager();
        // getPackageName()是当前应用的包名，0代表是获取版本信息
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks for no extra package data. On NameNotFoundException packInfo stays null
            // and the code below reports 0.
            packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // 0 is lower than any real positive version code, so a failed lookup compares as the
        // oldest version.
        if (packInfo != null) {
            return packInfo.versionCode;
        } else {
            return 0;
        }
    }

    /**
     * 获得App的版本名称
     *
     * @param context
     */
    public static String getVersionName(Context context) {
        String versionName;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(
                    context.getPackageName(), 0);
            versionName = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // '--' is the placeholder text for a failed lookup; getUnixTimeToString uses the same
            // text for an unset time.
            versionName = "--";
            LogUtil.e("获取版本号失败！", e);
        }

        return versionName;
    }


    /**
     * 获取时间戳（毫秒），解析失败时返回当前时间
     *
     * @param date 格式为标准的时间格式
     */
    public static long getStringToDate(String date, String format) {
        // Parsing uses the default locale and time zone, so the same string gives different
        // millisecond values on devices set to different zones.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Starting from now means a ParseException leaves the current time as the result, and
        // callers cannot tell a failed parse from a real one. parse(String) also accepts trailing
        // text, e.g. '08:30xyz' with 'HH:mm' parses as 08:30.
        Date dates = new Date();
        try {
            dates = sdf.parse(date);
        } catch (ParseException e) {
        }
        return dates.getTime();
    }

    /**
     * 将时间戳（秒）转为指定格式的时间字符串
     *
     * @param timesamp 时间戳（秒）
     */
    public static String getUnixTimeToString(long timesamp, String format) {
        // Zero or negative seconds count as unset and give '--' instead of the epoch.
        if (timesamp <= 0) {
            return "--";
        }
        // Seconds are scaled to milliseconds for Date, e.g. 3600 gives one hour after the epoch,
        // printed in the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // 这个就是把时间戳经过处理得到期望格式的时间
        return sdf.format(new Date(timesamp * 1000));
    }

    /**
     * 获取当前时间戳（秒）
     */
    public static long getUnixTime() {
        // Integer division drops the part below a whole second.
        return new Date().getTime() / 1000;
    }

    /**
     * 转秒
     *
     * @param dateTime 时间戳（毫秒）
     */
    public static long getUnixTime(long dateTime) {
        // Inverse of getUnixTimeToTime except that sub-second milliseconds are lost, e.g. 2,999
        // becomes 2.
        return dateTime / 1000;
    }

    /**
     * 将时间戳（毫秒）转为指定格式的时间字符串
     */
    public static String getTimeToString(long dateTime, String format) {
        // Takes milliseconds, unlike getUnixTimeToString, which takes seconds. There is no '--'
        // guard here, so 0 prints as the epoch in the device's zone.
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date(dateTime));
    }

    /**
     * 获取当前时间的指定格式字符串
     */
    public static String getNowTimeToString(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(new Date());
    }

    /**
     * 将时长(秒)转为天数，不足一天按一天计
     *
     * @param dateTime
     */
    public static long getUnixTimeToDay(long dateTime) {
        // Seconds become milliseconds and are then rounded up to whole days. Example: 90,000 s
        // gives 90,000,000 ms, which is 1 day plus 3,600,000 ms, so the result is 2.
        return getTimeToDay(dateTime * 1000);
    }

    /**
     * 将时长(毫秒)转为天数，不足一天按一天计
     *
     * @param dateTime
     */
    public static long getTimeToDay(long dateTime) {
        // One day in milliseconds is 86,400,000, which still fits the int arithmetic before it is
        // widened to long.
        long day = 24 * 60 * 60 * 1000;
        // Any positive span under a day counts as one day. The general path below would also give
        // 1, since the remainder is nonzero.
        if (dateTime > 0 && dateTime < day) {
            return 1;
        }
        // Zero and negative spans give 0 days.
        if (dateTime <= 0) {
            return 0;
        }
        // Ceiling division: 129,600,000 ms (1.5 days) gives quotient 1 and a nonzero remainder, so
        // 2. Exactly 86,400,000 gives 1 with no remainder.
        long temp = dateTime / day;
        if (dateTime % day != 0) {
            temp += 1;
        }
        return temp;
    }

    /**
     * 将时长转为天、小时、分钟的文字
     *
     * @param time 时长（毫秒）
     * @return 天：小时：分
     */
    public static String getTimeToSecond(long time) {
        // Each unit is taken from the total and reduced modulo the next larger unit, and leftover
        // seconds are dropped. Example: 90,061,000 ms is 90,061 s, so minute is 1501 % 60 = 1,
        // hour is 25 % 24 = 1 and day is 1, giving '1天1小时1分钟'.
        long minute = (time / 1000 / 60) % 60;
        long hour = (time / 1000 / 60 / 60) % 24;
        long day = (time / 1000 / 60 / 60 / 24);
        StringBuilder stringBuilder = new StringBuilder();
        if (day > 0) {
            stringBuilder.append(day)
                    .append("天");
        }
        // Hours are printed whenever a day is present, even if zero, e.g. 86,400,000 gives
        // '1天0小时'. Minutes are left out at zero, and a span under one minute yields an empty
        // string.
        if (hour > 0 || day > 0) {
            stringBuilder.append(hour).append("小时");
        }
        if (minute > 0) {
            stringBuilder.append(minute).append("分钟");
        }
        return stringBuilder.toString();
    }


    /**
     * 得到N天内的凌晨几点
     *
     * @param input 时间
     * @param days  几天
     * @return Date 几天内的凌晨几点(0<=days<=1)
     */
    public static Date weeHours(Date input, int days) {
        // The Calendar uses the default time zone, so the result is local midnight of the input's
        // day.
        Calendar cal = Calendar.getInstance();
        cal.setTime(input);
        // This is the time of day as an offset in milliseconds, built from hour, minute, second
        // and millisecond. Subtracting it moves cal to 00:00:00.000 of the same day. For example,
        // 14:30:15.000 gives 52,215,000 ms.
        long weeHours = cal.get(Calendar.HOUR_OF_DAY) * 60 * 60 * 1000
                + cal.get(Calendar.MINUTE) * 60 * 1000 + cal.get(Calendar.SECOND)
                * 1000 + cal.get(Calendar.MILLISECOND);
        cal.setTimeInMillis(cal.getTimeInMillis() - weeHours);
        // days 0 returns the start of the day.
        if (days == 0) {
            return cal.getTime();
        }
        if (days == 1) {
            // Adding 23 h 59 min 59 s (86,399,000 ms) to midnight gives 23:59:59.000 of the same
            // day, the last whole second, with milliseconds at zero.
            cal.setTimeInMillis(cal.getTimeInMillis() + 23 * 3600 * 1000 + 59 * 60 * 1000 + 59 * 1000);
            return cal.getTime();
        }
        // Any days value other than 0 or 1 falls through here and returns midnight, the same as 0.
        return cal.getTime();
    }

    /**
     * 将Calendar的星期值转为中文
     *
     * @param type type
     * @return String
     */
    public static String getWeek(int type) {

        // type follows Calendar.DAY_OF_WEEK, where SUNDAY is 1 and SATURDAY is 7, so 2 through 7
        // map to Monday through Saturday.
        switch (type) {
            case 2:
                return "周一";
            case 3:
                return "周二";
            case 4:
                return "周三";
            case 5:
                return "周四";
            case 6:
                return "周五";
            case 7:
                return "周六";
            case 1:
                return "周日";

        }
        // Values outside 1 to 7 also give Sunday instead of an error.
        return "周日";
    }

    // 判断是否联网
    public static boolean isConnect(Context ctx) {
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivity = (ConnectivityManager) ctx
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取网络连接管理的对象
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        // A null active network means false; otherwise the result is that network's isAvailable()
        // flag.
        if (info != null) {
            if (info.isAvailable()) {
                // 判断当前网络是否已经连接
                return true;
            }
        }
        return false;
    }

    /**
     * 弹出提示框
     *
     * @param mContext
     * @param title    标题
     * @param str      内容
     * @param listener 确定监听事件
     */
    public static void showAlertDialog(Context mContext, String title,
                                       String str, DialogInterface.OnClickListener listener) {
        // The negative button has a null listener, so tapping it only dismisses. The positive
        // listener receives the DialogInterface and the button code, and the dialog closes after
        // the listener runs.
        new AlertDialog.Builder(mContext).setTitle(title).setMessage(str)
                .setPositiveButton("确定", listener)
                .setNegativeButton("取消", null).create().show();
    }


    /**
     * 弹出提示框
     *
     * @param mContext
     * @param title    标题
     * @param str      内容
     * @param listener 确定监听事件
     */
    public static void showAlertDialog1(Context mContext, String title,
                                        String str, DialogInterface.OnClickListener listener) {
        // Single-button variant with no cancel button. Back press and outside taps still close it,
        // because the builder's cancelable default is left unchanged.
        new AlertDialog.Builder(mContext).setTitle(title).setMessage(str)
                .setPositiveButton("确定", listener)
                .create().show();
    }


    /**
     * 普通对话框
     *
     * @param mContext                       mContext
     * @param title                          标题
     * @param msg                            内容
     * @param textClose                      关闭选项
     * @param textOk                         确定选项
     * @param isShowClose                    是否显示关闭按钮
     * @param isShowOk                       是否显示操作按钮
     * @param clickListener                  操作事件
     * @param clearClickListener             关闭事件
     */
    public static void showUserDialog(final Context mContext, String title, String msg,
                                      String textOk, String textClose,
                                      final View.OnClickListener clickListener,
                                      final View.OnClickListener clearClickListener, final boolean isShowOk, boolean isShowClose) {
        // Parameter order is textOk then textClose, clickListener then clearClickListener, and
        // isShowOk then isShowClose, which differs from the javadoc order.
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = View.inflate(mContext, R.layout.dialog_app_layout, null);
        dialog.setContentView(view);
        // A fully transparent background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Outside taps do not close it, but back press still can, since setCancelable is left at
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        // The views are looked up after show(). setContentView has already attached the layout, so
        // findViewById finds them.
        dialog.show();
        TextView titleTv = (TextView) dialog.findViewById(R.id.titleMsgTv);
        TextView msgTv = (TextView) dialog.findViewById(R.id.msgTv);
        TextView okTv = (TextView) dialog.findViewById(R.id.positiveTv);
        TextView clearTv = (TextView) dialog.findViewById(R.id.clearTv);
        titleTv.setText(title);
        msgTv.setText(msg);
        okTv.setText(textOk);
        clearTv.setText(textClose);
        // The close icon dismisses without calling either listener.
        dialog.findViewById(R.id.closeIv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        //是否需要关闭按钮
        if (isShowClose) {
            // Here the caller's listener runs before dismiss, the reverse of the eleven-argument
            // overload.
            clearTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clearClickListener != null) {
                        clearClickListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            // A button turned off stays visible but disabled, with no listener, so its textClose
            // or textOk label still shows.
            clearTv.setEnabled(false);
        }

        if (isShowOk) {
            okTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
        } else {
            okTv.setEnabled(false);
        }
    }

    /**
     * 无关闭按钮
     * 默认确定按钮操作
     *
     * @param mContext  mContext
     * @param content   内容
     * @param clickable 按钮操作
     */
    public static void showUserDialog(Context mContext, String title, String content, View.OnClickListener clickable) {
        // contentColor 0 keeps the layout's text color, and null button texts keep the layout's
        // default labels, because the full overload skips both when they are 0 or empty.
        int contentColor = 0;
        int gravity = Gravity.CENTER;
        String okBtnTxt = null;
        boolean isOKVisible = true;
        String cancelBtnTxt = null;
        boolean isCancelVisible = true;
        // Both buttons are visible; cancel has no callback and only dismisses.
        showUserDialog(mContext, title, content, contentColor, gravity, okBtnTxt, isOKVisible, cancelBtnTxt, isCancelVisible, clickable, null);
    }

    /**
     * Same defaults as above, but with caller-chosen labels and a cancel callback.
     */
    public static void showUserDialog(Context mContext, String title, String content, String okBtnTxt, String cancelBtnTxt, View.OnClickListener okBtnClickListener, View.OnClickListener cancelBtnClickListener) {
        int contentColor = 0;
        int gravity = Gravity.CENTER;
        boolean isOKVisible = true;
        boolean isCancelVisible = true;
        showUserDialog(mContext, title, content, contentColor, gravity, okBtnTxt, isOKVisible, cancelBtnTxt, isCancelVisible, okBtnClickListener, cancelBtnClickListener);
    }

    public static void showUserDialog(Context mContext, String title, String content, int contentColor, int gravity, String okBtnTxt, boolean isOKVisible, String cancelBtnTxt, boolean isCancelVisible, View.OnClickListener okBtnClickListener, View.OnClickListener clearBtnClickListener) {
        final Dialog dialog = new Dialog(mContext, R.style.UserDialog);
        // requestFeature must come before setContentView, because the window rejects feature
        // requests once content has been set.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_user_layout);
        TextView tvContent = (TextView) dialog.findViewById(R.id.contentTv);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.titleTv);
        // 0 is the "no override" sentinel, so fully transparent black (0x00000000) cannot be
        // chosen as a text color.
        if (contentColor != 0) {
            tvContent.setTextColor(contentColor);
        }
        tvContent.setGravity(gravity);
        tvTitle.setText(title);
        tvContent.setText(content);
        TextView tvConfirm1 = (TextView) dialog.findViewById(R.id.clearTv);
        // A hidden button is GONE, which removes it from layout instead of only making it
        // invisible.
        if (isCancelVisible) {
            if (!TextUtils.isEmpty(cancelBtnTxt)) {
                tvConfirm1.setText(cancelBtnTxt);
            }
            tvConfirm1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // dismiss runs before the listener, so a listener that opens another dialog
                    // does so after this one has closed.
                    dialog.dismiss();
                    if (clearBtnClickListener != null) {
                        clearBtnClickListener.onClick(v);
                    }
                }
            });
        } else {
            tvConfirm1.setVisibility(View.GONE);
        }
        TextView tvConfirm2 = (TextView) dialog.findViewById(R.id.okTv);
        if (isOKVisible) {
            if (!TextUtils.isEmpty(okBtnTxt)) {
                tvConfirm2.setText(okBtnTxt);
            }
            tvConfirm2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (okBtnClickListener != null) {
                        okBtnClickListener.onClick(v);
                    }
                }
            });
        } else {
            tvConfirm2.setVisibility(View.GONE);
        }
        // Neither back press nor outside taps close this dialog, only a visible button does.
        // Callers must therefore leave at least one of isOKVisible and isCancelVisible true.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    /**
     * Tip variant: one confirm button, no cancel button, default labels and color.
     */
    public static void showTipDialog(Context mContext, String title, String content, View.OnClickListener clickable) {
        int contentColor = 0;
        int gravity = Gravity.CENTER;
        String okBtnTxt = null;
        boolean isOKVisible = true;
        String cancelBtnTxt = null;
        boolean isCancelVisible = false;
        showTipDialog(mContext, title, content, contentColor, gravity, okBtnTxt, isOKVisible, cancelBtnTxt, isCancelVisible, clickable, null);
    }

    public static void showTipDialog(Context mContext, String title, String content, int contentColor, int gravity, String okBtnTxt, boolean isOKVisible, String cancelBtnTxt, boolean isCancelVisible, View.OnClickListener okBtnClickListener, View.OnClickListener clearBtnClickListener) {
        final Dialog dialog = new Dialog(mContext, R.style.UserDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_tip_layout);
        TextView tvContent = (TextView) dialog.findViewById(R.id.contentTv);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.titleTv);
        if (contentColor != 0) {
            tvContent.setTextColor(contentColor);
        }
        tvContent.setGravity(gravity);
        tvTitle.setText(title);
        tvContent.setText(content);
        TextView tvConfirm1 = (TextView) dialog.findViewById(R.id.clearTv);
        if (isCancelVisible) {
            if (!TextUtils.isEmpty(cancelBtnTxt)) {
                tvConfirm1.setText(cancelBtnTxt);
            }
            tvConfirm1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (clearBtnClickListener != null) {
                        clearBtnClickListener.onClick(v);
                    }
                }
            });
        } else {
            tvConfirm1.setVisibility(View.GONE);
        }
        TextView tvConfirm2 = (TextView) dialog.findViewById(R.id.okTv);
        if (isOKVisible) {
            if (!TextUtils.isEmpty(okBtnTxt)) {
                tvConfirm2.setText(okBtnTxt);
            }
            tvConfirm2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (okBtnClickListener != null) {
                        okBtnClickListener.onClick(v);
                    }
                }
            });
        } else {
            tvConfirm2.setVisibility(View.GONE);
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        Window win = dialog.getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        // The width is set after show, as five sixths of DensityUtil.getScreenWidth() with the
        // division done first. Example: 1080 gives 180 * 5 = 900, and 1085 also gives 900.
        lp.width = DensityUtil.getScreenWidth() / 6 * 5;
        dialog.getWindow().setAttributes(lp);
        // A transparent window background means only the layout's own background draws.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public static <T> void showCommOptionsDialog(Context mContext, List<T> list, List<List<T>> list1, List<List<List<T>>> list2, boolean isDialog, OnOptionsSelectListener optionsSelectListener) {
        // Converts a pixel dimension to a dip number for the picker's text sizes. The same size is
        // used for the button row and for the items.
        int i = DensityUtil.px2dip(mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_dpi_h));
        OptionsPickerView optionsPickerView = new OptionsPickerBuilder(mContext, optionsSelectListener)
                .setSubmitText("确定").setCancelText("取消").setSubCalSize(i).setSubmitColor(ContextCompat.getColor(mContext, R.color.text_blue_1))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.text_gray_3))
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.bg_gray_1))
                .setBgColor(ContextCompat.getColor(mContext, R.color.bg_white))
                .setContentTextSize(i)
                .isDialog(isDialog)
                .isRestoreItem(true)
                .build();
        // The number of columns depends on which lists are non-null, checked from the deepest
        // first: list2 gives three linked columns, otherwise list1 gives two, otherwise one.
        if (list2 != null) {
            optionsPickerView.setPicker(list, list1, list2);
        } else if (list1 != null) {
            optionsPickerView.setPicker(list, list1);
        } else {
            optionsPickerView.setPicker(list);
        }
        optionsPickerView.show();
    }


    /**
     * @param mContext                 mContext
     * @param list                     list
     * @param optionsSelectListener    optionsSelectListener
     * @param <T>                      <T>
     */
    public static <T> void showCommOptionsDialog(Context mContext, List<T> list, OnOptionsSelectListener optionsSelectListener){
        // Single column, shown as an ordinary panel instead of a dialog.
        showCommOptionsDialog(mContext, list,null, null,false,optionsSelectListener);
    }

    /**
     * @param mContext                 mContext
     * @param list                     list
     * @param optionsSelectListener    optionsSelectListener
     * @param <T>                      <T>
     */
    public static <T> void showCommOptionsDialog(Context mContext, List<T> list, List<List<T>> list1, OnOptionsSelectListener optionsSelectListener){
        // Two linked columns, not shown as a dialog.
        showCommOptionsDialog(mContext, list, list1, null,false,optionsSelectListener);
    }

    /**
     * type chooses which of the year, month, day, hour, minute and second columns appear, in the
     * same order as the labels set below. selectedDate is the initial value, and startDate and
     * endDate bound the choices.
     */
    public static void showCommTimeDialog(Context mContext, Calendar selectedDate, Calendar startDate, Calendar endDate, boolean[] type, boolean isDialog, OnTimeSelectListener timeSelectListener) {
        int i = DensityUtil.px2dip(mContext.getResources().getDimensionPixelOffset(R.dimen.text_size_dpi_h));
        new TimePickerBuilder(mContext, timeSelectListener)
                .setType(type)
                .setSubmitText("确定").setCancelText("取消").setSubCalSize(i).setSubmitColor(ContextCompat.getColor(mContext, R.color.text_blue_1))
                .setCancelColor(ContextCompat.getColor(mContext, R.color.text_gray_3))
                .setTitleBgColor(ContextCompat.getColor(mContext, R.color.bg_gray_1))
                .setBgColor(ContextCompat.getColor(mContext, R.color.bg_white))
                .setContentTextSize(i)
                .setLabel("年", "月", "日", "时", "分", "秒")
                .isCenterLabel(false)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .isDialog(isDialog)
                .build()
                .show();
    }

    //设置下拉刷新和上拉加载的提示文字
    @SuppressWarnings("rawtypes")
    public static void setPullToRefreshViewText(PullToRefreshBase pullView) {
        // (true, false) addresses only the start (pull-down) loading layouts and (false, true)
        // only the end (pull-up) ones, so each direction gets its own three labels.
        pullView.getLoadingLayoutProxy(true, false).setPullLabel("下拉刷新");
        pullView.getLoadingLayoutProxy(true, false)
                .setRefreshingLabel("正在加载数据...");
        pullView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");

        pullView.getLoadingLayoutProxy(false,
                true).setPullLabel("上拉加载更多");
        pullView.getLoadingLayoutProxy(false,
                true).setRefreshingLabel("正在加载数据...");
        pullView.getLoadingLayoutProxy(false,
                true).setReleaseLabel("放开以加载更多数据");
    }


    /**
     * 获取当前手机系统语言。
     *
     * @return 返回当前系统语言代码。例如：当前设置的是“中文-中国”，则返回“zh”
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * 获取当前系统上的语言列表(Locale列表)
     *
     * @return 语言列表
     */
    public static Locale[] getSystemLanguageList() {
        return Locale.getAvailableLocales();
    }

    /**
     * 获取手机系统版本号
     *
     * @return 系统版本号
     */
    public static String getSystemVersion() {
        return android.os.Build.VERSION.RELEASE;
    }


    /**
     * 获取手机Models
     *
     * @return 手机Models
     */
    public static String getSystemModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取手机厂商
     *
     * @return 手机厂商
     */
    public static String getDeviceBrand() {
        return android.os.Build.BRAND;
    }


    /**
     * 获取手机IMEI(需要“android.permission.READ_PHONE_STATE”权限)
     *
     * @return 手机IMEI
     */
    public static String getIMEI(Context ctx) {
        // Returns null when no TelephonyManager is available.
        TelephonyManager tm = (TelephonyManager) ctx
                .getSystemService(Activity.TELEPHONY_SERVICE);
        if (tm != null) {
            return tm.getDeviceId();
        }
        return null;
    }

    /**
     * Formats an origin label in full-width parentheses and strips one trailing '省'. Example:
     * '广东省' becomes '（广东）', '北京' becomes '（北京）', and null or empty gives '（未知籍贯）'.
     */
    public static String textIsEmpty(String str) {
        String s = "（未知籍贯）";
        if (!TextUtils.isEmpty(str)) {
            if (str.endsWith("省")) {
                str = str.substring(0, str.length() - 1);
            }
            s = "（" + str + "）";
        }
        return s;
    }


    /**
     * 判断是否开启模拟位置
     *
     * @param context
     * @return true 开启模拟位置
     */

    public static boolean isMockLocation(Context context) {
        // From API 23 the check probes the system by registering a GPS test provider. That call
        // throws SecurityException unless this app is allowed to supply mock locations, and the
        // catch turns that into false.
        if (Build.VERSION.SDK_INT > 22) {
            try {
                LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                LocationProvider localLocationProvider = locationManager.getProvider(LocationManager.GPS_PROVIDER);
                // The real GPS provider's properties are copied when it exists. Otherwise fixed
                // values are used, and the last two arguments fill the power-requirement and
                // accuracy slots.
                if (localLocationProvider != null) {
                    locationManager.addTestProvider(localLocationProvider.getName(),
                            localLocationProvider.requiresNetwork(),
                            localLocationProvider.requiresSatellite(),
                            localLocationProvider.requiresCell(),
                            localLocationProvider.hasMonetaryCost(),
                            localLocationProvider.supportsAltitude(),
                            localLocationProvider.supportsSpeed(),
                            localLocationProvider.supportsBearing(),
                            localLocationProvider.getPowerRequirement(),
                            localLocationProvider.getAccuracy());
                } else {
                    locationManager.addTestProvider(LocationManager.GPS_PROVIDER, true, true, false, false, true, true, true, 3, 1);
                }
                // After a successful registration the provider is enabled, given a status and then
                // removed, so the probe leaves no test provider behind.
                locationManager.setTestProviderEnabled(LocationManager.GPS_PROVIDER, true);
                locationManager.setTestProviderStatus(LocationManager.GPS_PROVIDER, 2, null, System.currentTimeMillis());
                locationManager.removeTestProvider(LocationManager.GPS_PROVIDER);
            } catch (SecurityException e) {
                return false;
            }
        }else{
            // Up to API 22 the secure setting 'mock_location' decides: 0 or absent means off.
            if (Settings.Secure.getInt(context.getContentResolver(), "mock_location", 0) == 0) {
                return false;
            } else {
                return true;
            }
        }

        // Reached only on API 23 and up, after the probe finished without a SecurityException.
        return true;
    }

    public static void setColorSchemeResources(SwipeRefreshLayout swipeRefreshLayout) {
        // The refresh spinner cycles through these four holo colors; initSmartRefreshLayout uses
        // the same set for its header.
        swipeRefreshLayout.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light
        );
    }

    /**
     * 将字符串转成MD5值
     *
     * @param string
     */
    public static String MD5(String string) {
        byte[] hash;
        try {
            // Hashes the UTF-8 bytes, so the same text gives the same digest on any device. Any
            // exception, including a NullPointerException from a null string, is logged and gives
            // a null result.
            hash = MessageDigest.getInstance("MD5").digest(string.getBytes("utf-8"));
        } catch (Exception e) {
            LogUtil.e("加密失败！", e);
            return null;
        }
        // The 16-byte digest becomes 32 uppercase hex characters.
        return toHex(hash);
    }

    private static String toHex(byte[] hash) {
        char[] hex = "0123456789ABCDEF".toCharArray();
        StringBuilder r = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // The high nibble comes first, and & 0xf removes sign extension from negative bytes.
            // Example: byte -1 (0xFF) gives (-1 >> 4) & 0xf = 15 and -1 & 0xf = 15, so 'FF'.
            r.append(hex[(b >> 4) & 0xf]);
            r.append(hex[b & 0xf]);
        }
        return r.toString();
    }

    public static String getMessageText(String type) {
        String text = "未知";
        // type must be non-null, because a switch on a null String throws NullPointerException.
        // Any code other than 2 through 5, including '1', leaves '未知'.
        switch (type) {
            case "2":
                text = "队员上班未打卡";
                break;
            case "3":
                text = "队员下班未打卡";
                break;
            case "4":
                text = "队员上下班未打卡";
                break;
            case "5":
                text = "队员提前下班";
                break;
        }
        return text;
    }

    public static void initSmartRefreshLayout(SmartRefreshLayout layout) {
        // Defaults to load-more enabled.
        initSmartRefreshLayout(layout, true);
    }

    public static void initSmartRefreshLayout(SmartRefreshLayout layout, boolean isLoadMore) {
        layout.setEnableRefresh(true);
        layout.setEnableLoadMore(isLoadMore);
        //是否在列表不满一页时候开启上拉加载功能
        layout.setEnableLoadMoreWhenContentNotFull(false);
        //刷新时禁止操作内容视图
        layout.setDisableContentWhenRefresh(true);

        // A new MaterialHeader is built on each call and replaces any header the layout already
        // had.
        layout.setRefreshHeader(new MaterialHeader(layout.getContext()).setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light));
    }

    /**
     * 默认确定按钮操作
     *
     * @param mContext  mContext
     * @param content   内容
     * @param clickable 按钮操作
     */
    public static void showAppCommitDialog(Context mContext, String content, View.OnClickListener clickable) {
        // Defaults: both buttons shown, close icon hidden, and, through the next overloads,
        // cancelable true.
        showAppCommitDialog(mContext, content, true, true, clickable, null);
    }

    public static void showAppCommitDialog(Context mContext, String content, boolean showOk, boolean showClear, View.OnClickListener okListener, View.OnClickListener clearListener) {
        showAppCommitDialog(mContext, content, showOk, showClear, false, okListener, clearListener);
    }

    public static void showAppCommitDialog(Context mContext, String content, boolean showOk, boolean showClear, boolean showClose, View.OnClickListener okListener, View.OnClickListener clearListener) {
        showAppCommitDialog(mContext, content, showOk, showClear, showClose, true, okListener, clearListener);
    }

    /**
     * cancelable controls both back press and outside taps. Cancelling that way dismisses without
     * calling either listener.
     */
    public static void showAppCommitDialog(Context mContext, String content, boolean showOk, boolean showClear, boolean showClose, boolean cancelable, View.OnClickListener okListener, View.OnClickListener clearListener) {
        final Dialog dialog = new Dialog(mContext, R.style.UserDialog);
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_commit);
        TextView tvContent = dialog.findViewById(R.id.contentTv);
        tvContent.setText(content);
        ImageView closeIv = dialog.findViewById(R.id.closeIv);
        closeIv.setVisibility(showClose ? View.VISIBLE : View.GONE);
        // All three views use OnSingleClickListener, and these handlers override its onClick(View,
        // long). The close icon only dismisses.
        closeIv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long second) {
                dialog.dismiss();
            }
        });
        TextView clearTv = dialog.findViewById(R.id.clearTv);
        clearTv.setVisibility(showClear ? View.VISIBLE : View.GONE);
        clearTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long second) {
                // dismiss runs before the caller's listener, as it does for the ok button.
                dialog.dismiss();
                if (clearListener != null) {
                    clearListener.onClick(v);
                }
            }
        });
        TextView okTv = dialog.findViewById(R.id.okTv);
        okTv.setVisibility(showOk ? View.VISIBLE : View.GONE);
        okTv.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onClick(View v, long second) {
                dialog.dismiss();
                if (okListener != null) {
                    okListener.onClick(v);
                }
            }
        });
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    /**
     * 保留两位小数，不四舍五入
     */
    public static String formatDouble(Double d) {

        // The default DecimalFormat uses the current locale's pattern, which groups digits, so
        // 12345.678 shows as '12,345.67' where commas group.
        DecimalFormat df = new DecimalFormat();
        //保留两位小数
        df.setRoundingMode(RoundingMode.DOWN);
        df.setMinimumFractionDigits(2);
        df.setMaximumFractionDigits(2);
        // Going through String.valueOf formats the short decimal text instead of the double's
        // longer binary expansion. DOWN then cuts toward zero: 1.239 gives '1.23', -1.239 gives
        // '-1.23' and 5.0 gives '5.00'.
        return df.format(new BigDecimal(String.valueOf(d)));
    }

    /**
     * Same truncation with num fraction digits, padded with zeros. Example: (3.14159, 3) gives
     * '3.141' and (2.5, 0) gives '2'.
     */
    public static String formatDouble(double d, int num) {

        DecimalFormat df = new DecimalFormat();
        //保留num位小数，不四舍五入
        df.setRoundingMode(RoundingMode.DOWN);
        df.setMinimumFractionDigits(num);
        df.setMaximumFractionDigits(num);
        return df.format(new BigDecimal(String.valueOf(d)));
    }

    public static String secondToTime(long second) {
        // day holds whole hours, not days, so it can exceed 24. Example: 3725 s gives 1 hour with
        // 125 s left, then 2 minutes and 5 seconds, so '1小时2分钟5秒'.
        long day = second / 3600;//转换小时数
        second = second % 3600;//剩余秒数
        long minute = second / 60;
        second = second % 60;
        // Only leading zero units are dropped; inner zeros stay. So 3605 gives '1小时0分钟5秒' and 59
        // gives '59秒'.
        if (0 < day) {
            return day + "小时" + minute + "分钟" + second + "秒";
        } else if (0 < minute) {
            return minute + "分钟" + second + "秒";

        } else {
            return second + "秒";
        }
    }


    /**
     * 是否是字母或者数字
     *
     * @param content c
     * @return b
     */
    public static boolean isLetterDigit(String content) {
        // Accepts only ASCII letters and digits, at least one of them. An empty string is false,
        // and characters such as '_' or full-width digits fail.
        return content.matches("^[a-z0-9A-Z]+$");
    }

    public static void hideSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        // Only the view's window token is used, so any view in the same window serves.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm == null)
            return;
        // Flag 0 requests the keyboard without forcing it.
        imm.showSoftInput(view, 0);
    }

    public static void setStatusBarTextColor(Activity activity, boolean isDark) {
        // Each setSystemUiVisibility call replaces the whole flag set, so the branch below decides
        // the final flags. With isDark, LIGHT_STATUS_BAR draws dark status-bar icons and
        // LAYOUT_STABLE is left out; otherwise the icons stay light.
        activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);

        if (isDark) {//黑色
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {//白色
            activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    public static SpannableString getTextSpanner(int color, String text) {
        SpannableString msp = new SpannableString(text);
        // One foreground color span covers the whole text. EXCLUSIVE_EXCLUSIVE means text inserted
        // later at either edge is not colored.
        msp.setSpan(new ForegroundColorSpan(color), 0, msp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return msp;
    }


    /**
     * 计算点是否在矩形范围内 返回true:在|| false:不在
     *
     * @param minLongitude 边界经度1
     * @param minLatitude  边界纬度1
     * @param maxLongitude 边界经度2
     * @param maxLatitude  边界纬度2
     * @param longitude    经度
     * @param latitude     纬度
     */
    public static boolean getLocation(double minLongitude, double minLatitude, double maxLongitude, double maxLatitude, double longitude, double latitude) {
        // Each axis accepts its two bounds in either order and tests them inclusively. Example:
        // bounds 116.5 and 116.3 with longitude 116.4 take the swapped branch and pass.
        if (minLongitude > maxLongitude) {
            // The empty branch means pass. Only the else returns false; otherwise control falls
            // through to the latitude test.
            if (longitude <= minLongitude && longitude >= maxLongitude) {
            } else {
                return false;
            }
        } else {
            if (longitude >= minLongitude && longitude <= maxLongitude) {
            } else {
                return false;
            }
        }
        // Once longitude is in range, the latitude test alone decides the result.
        if (minLatitude > maxLatitude) {
            if (latitude <= minLatitude && latitude >= maxLatitude) {
                return true;
            } else {
                return false;
            }
        } else {
            if (latitude >= minLatitude && latitude <= maxLatitude) {
                return true;
            } else {
                return false;
            }
        }
    }

    public static long getUnixTimeToTime(long second) {
        // Converts seconds to milliseconds for Date and the getTimeTo methods; values above
        // Long.MAX_VALUE / 1000 overflow.
        return second * 1000;
    }

}
