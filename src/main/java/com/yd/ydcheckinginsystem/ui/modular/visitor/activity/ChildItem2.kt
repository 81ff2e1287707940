/*
 * Pairs a required and an optional VerifyInfo for one visitor detail row, and on a click opens a
 * one-image preview of the chosen url. An empty url does nothing.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.text.TextUtils
import android.view.View
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity

/**
 * @Description:
 * 访客详情子条目类型2
 */

data class ChildItem2(val vi1: VerifyInfo, var vi2: VerifyInfo? = null) {

    fun previewPicOnClick1(view: View) {
        if (TextUtils.isEmpty(vi1.url)) return
        (arrayListOf<String>(vi1.url) as ArrayList<String>).let {
            // Expects the view's context to be a BaseActivity.
            PicPreviewActivity.startPicPreview(view.context as BaseActivity, it, 0)

        }
    }

    fun previewPicOnClick2(view: View) {
        // A null vi2 counts as empty here, so the !! below runs only when vi2 is set.
        if (TextUtils.isEmpty(vi2?.url)) return
        (arrayListOf<String>(vi2!!.url) as ArrayList<String>).let {
            PicPreviewActivity.startPicPreview(view.context as BaseActivity, it, 0)
        }


    }


}
