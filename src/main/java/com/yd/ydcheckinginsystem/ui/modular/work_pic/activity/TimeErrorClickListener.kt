/*
 * Click handler that dismisses the given dialog and then finishes the activity, leaving the result
 * as it was last set.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.app.Dialog
import android.view.View

import com.yd.ydcheckinginsystem.util.OnSingleClickListener

/**
 *  - 打卡时间错误点击事件
 */
internal class TimeErrorClickListener(private val dialog: Dialog,
                                      private val activity: WorkPicTakePictureActivity) : OnSingleClickListener() {
    override fun onClick(v: View, lastClickTime: Long) {
        dialog.dismiss()
        activity.finish()
    }
}
