/*
 * Handles the clock-check reply sent before a shot is saved, and holds the captured frame. When
 * success is "1" and data.TimeNowStatus is 1, it disables the shutter and calls startSavePic; any
 * other status opens the blocking clock-error dialog.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.graphics.Bitmap

import com.yd.ydcheckinginsystem.util.StringCallback

import org.json.JSONObject
import org.xutils.common.util.LogUtil

/**
 *  - 时间验证回调
 */
internal class TimeCheckCallback(private val activity: WorkPicTakePictureActivity,
                                 private val bmp: Bitmap) : StringCallback(activity) {
    override fun onResultSuccess(result: String) {
        try {
            val resultObj = JSONObject(result)
            if ("1" == resultObj.optString("success", "")) {
                // A missing data object or TimeNowStatus key throws here and is caught below as a
                // load failure.
                val dataObj = resultObj.getJSONObject("data")
                val timeNowStatus = dataObj.getInt("TimeNowStatus")

                if (timeNowStatus == 1) {
                    //允许拍照上传
                    activity.takePictureIv.isEnabled = false
                    activity.startSavePic(bmp)
                } else {
                    //时间校验失败
                    activity.showTimeErrorDialog()
                }
            } else {
                activity.toast(resultObj.optString("msg", "数据加载失败，请刷新重试！"))
            }
        } catch (e: Exception) {
            LogUtil.e("onSuccess", e)
            activity.toast("数据加载失败，请刷新重试！")
        }
    }

    override fun onError(ex: Throwable, isOnCallback: Boolean) {
        activity.toast("数据加载失败，请检查您的网络连接是否正常！")
        LogUtil.e("onError", ex)
    }
}
