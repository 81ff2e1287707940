/*
 * Handles the reply to a photo delete request. A success flag of "1" shows a toast, shows the
 * bottom tab bar, hides the delete button and re-enables the shutter; any other flag shows the
 * server message or a default one. Malformed JSON and network errors show a failure toast, and the
 * progress dialog is dismissed on every path.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.view.View

import com.yd.ydcheckinginsystem.util.StringCallback

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil

/**
 *  - 删除照片回调
 */
internal class DeletePicCallback(private val activity: WorkPicTakePictureActivity) : StringCallback(activity) {
    override fun onResultSuccess(result: String) {
        try {
            val resultObj = JSONObject(result)
            if ("1" == resultObj.optString("success", "")) {
                activity.toast("删除成功！")
                activity.bottomTabLl.visibility = View.VISIBLE
                activity.delPicTv.visibility = View.GONE
                activity.startPreview()
            } else {
                activity.toast(resultObj.optString("msg", "删除失败，请刷新重试！"))
            }
        } catch (e: JSONException) {
            LogUtil.e("onSuccess", e)
            activity.toast("删除失败，请刷新重试！")
        }

        activity.dismissProgressDialog()
    }

    override fun onError(ex: Throwable?, isOnCallback: Boolean) {
        activity.toast("删除失败，请检查您的网络连接是否正常！")
        activity.dismissProgressDialog()
        LogUtil.e("onError", ex)
    }
}
