/*
 * Handles the server reply to a share submission by logging the outcome. Success means the JSON
 * success field equals "1"; any other value logs the msg field instead.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import com.yd.ydcheckinginsystem.util.StringCallback

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil

class CommitShareDataCallback(private val activity: WorkPicMainActivity) :
    StringCallback(activity) {

    override fun onResultSuccess(result: String) {
        try {
            val jsonObject = JSONObject(result)
            if ("1" == jsonObject.optString("success", "")) {
                LogUtil.d("提交分享成功！")
            } else {
                LogUtil.e(jsonObject.optString("msg", "删除失败，请刷新重试！"))
            }
        } catch (e: JSONException) {
            LogUtil.e("onSuccess", e)
        }
    }

    /**
     * Only this error path closes the progress dialog.
     */
    override fun onError(ex: Throwable?,  isOnCallback: Boolean) {
        activity.dismissProgressDialog()
        LogUtil.e("onError", ex)
    }
}
