/*
 * Builds and shows three kinds of untitled modal dialogs from layout resources: a message that a
 * phone number is already bound, a failure message and a success message. Each String overload
 * wraps its text in a SpannableStringBuilder and delegates to the styled overload. Every dialog
 * ignores back presses and outside touches. The OK button is the way to close it: it dismisses the
 * dialog and, for failure and success, then runs the optional callback. The window is resized and
 * given a transparent background after show().
 */
package com.yd.ydcheckinginsystem.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.yd.ydcheckinginsystem.R;

import org.xutils.common.util.DensityUtil;

public class DialogUtils {

    /**
     * 绑定手机号失败的弹窗
     *
     * @param context
     */
    public static void showErrorDialog(Context context, String phone) {
        // The layout must contain msgTv and okTv; if either is missing, findViewById returns null
        // and the next call on it throws.
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_phone_num_error);
        TextView msgTv = dialog.findViewById(R.id.msgTv);
        // The message is built in three parts so that only the phone number carries the red span;
        // append keeps the span that was set on the SpannableString.
        msgTv.setText("该手机号已被\n");
        SpannableString spannableString = new SpannableString(phone);
        // SPAN_EXCLUSIVE_EXCLUSIVE covers exactly the phone's characters, so text appended
        // afterwards is not coloured.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff2813")), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgTv.append(spannableString);
        msgTv.append(" 绑定\n请换一个手机号绑定");
        dialog.findViewById(R.id.okTv).setOnClickListener(v -> {
            dialog.dismiss();
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 5 * 4 = 864 pixels.
        params.width = DensityUtil.getScreenWidth() / 5 * 4;
        dialog.getWindow().setAttributes(params);
        // A transparent window background means only the layout's own views are drawn, without the
        // default dialog background behind them.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }


    /**
     *
     * @param context
     * @param msg 提示信息
     * @param listener 点击确定的回调
     */
    public static void showFailDialog(Context context, String msg, OnSingleClickListener listener) {
        showFailDialog(context, new SpannableStringBuilder(msg), listener);
    }



    public static void showFailDialog(Context context, SpannableStringBuilder msg, OnSingleClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_fail_layout);
        TextView msgTv = dialog.findViewById(R.id.msgTv);
        msgTv.setText(msg);
        dialog.findViewById(R.id.okTv).setOnClickListener(v -> {
            // The dialog is dismissed before the callback runs, and the callback is skipped when
            // no listener was given.
            dialog.dismiss();
            if (listener != null) {
                // Calling the one-argument onClick passes through the listener's one-second
                // debounce before its two-argument handler runs.
                listener.onClick(v);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.getScreenWidth() / 5 * 4;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


    /**
     * 成功的弹窗
     * @param context
     * @param msg 弹窗内容
     * @param listener 点击确定的回调
     */
    public static void showSuccessDialog(Context context, String msg, OnSingleClickListener listener) {
        showSuccessDialog(context, new SpannableStringBuilder(msg), listener);
    }


    /**
     * 自定义提示内容的弹窗，
     * @param context
     * @param msg
     * @param listener
     */
    public static void showSuccessDialog(Context context, SpannableStringBuilder msg, OnSingleClickListener listener) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_app_success_layout);
        TextView msgTv = dialog.findViewById(R.id.msgTv);
        msgTv.setText(msg);
        dialog.findViewById(R.id.okTv).setOnClickListener(v -> {
            dialog.dismiss();
            if (listener != null) {
                listener.onClick(v);
            }
        });
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = DensityUtil.getScreenWidth() / 5 * 4;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }


}
