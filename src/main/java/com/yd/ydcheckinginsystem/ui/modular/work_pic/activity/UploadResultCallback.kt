/*
 * Handles the reply to the metadata post made by commitData, and keeps the file, name and shot
 * time for a retry. A success flag of "1" returns RESULT_OK and closes the screen. A false flag,
 * bad JSON or a network error opens the upload-failure dialog with isUploadOK = true, so a retry
 * only resends the metadata. The progress dialog is dismissed on every path.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.app.Activity

import com.yd.ydcheckinginsystem.util.StringCallback

import java.io.File

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil

/**
 *  - 照片上传回调
 */
internal class UploadResultCallback(private val activity: WorkPicTakePictureActivity,
                                    private val file: File,
                                    private val fileName: String,
                                    private val shotTime: Long) : StringCallback(activity) {
    override fun onResultSuccess(result: String) {
        try {
            val resultObj = JSONObject(result)
            if ("1" == resultObj.optString("success", "")) {
                activity.toast("上传成功！")
                // Replaces the 8899 result set in onCreate, so the caller learns the photo was
                // stored.
                activity.setResult(Activity.RESULT_OK)
                activity.animFinish()
            } else {
                LogUtil.e(resultObj.optString("msg", "照片上传失败，请重试！"))
                activity.showUploadFailDialog(file, fileName, shotTime, true)
            }
        } catch (e: JSONException) {
            LogUtil.e("onSuccess", e)
            activity.showUploadFailDialog(file, fileName, shotTime, true)
        }

        activity.dismissProgressDialog()
    }

    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
        activity.showUploadFailDialog(file, fileName, shotTime, true)
        activity.dismissProgressDialog()
        LogUtil.e("onError", ex)
    }
}
