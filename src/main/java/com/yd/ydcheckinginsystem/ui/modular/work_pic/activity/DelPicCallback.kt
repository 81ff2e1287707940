/*
 * Handles the reply to a picture delete request. On success it shows a toast, resets state
 * according to the page that opened the activity and starts a list refresh. Any failure shows a
 * toast, and the progress dialog is closed after either path.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import com.yd.ydcheckinginsystem.util.StringCallback

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil

class DelPicCallback(private val activity: WorkPicMainActivity) :
    StringCallback(activity) {

    override fun onResultSuccess(result: String) {
        try {
            val jsonObject = JSONObject(result)
            if ("1" == jsonObject.optString("success", "")) {
                activity.toast("删除成功！")
                // typeOfPreviousPage 0 leaves selection mode. A value of 1 clears the pending
                // delete and commit id collections and updates the commit count text. Other values
                // reset nothing.
                if (activity.typeOfPreviousPage == 0) {
                    activity.resetMode()
                } else if (activity.typeOfPreviousPage == 1) {
                    activity.delPicIds.clear()
                    activity.commitPicIds.clear()
                    activity.setCommitNumText()
                }
                activity.srl.autoRefresh()
            } else {
                activity.toast(jsonObject.optString("msg", "删除失败，请刷新重试！"))
            }
        } catch (e: JSONException) {
            LogUtil.e("onSuccess", e)
            activity.toast("删除失败，请刷新重试！")
        }
        activity.dismissProgressDialog()
    }

    override fun onError(ex: Throwable?,  isOnCallback: Boolean) {
        activity.toast("删除失败，请检查您的网络连接是否正常！")
        activity.dismissProgressDialog()
        LogUtil.e("onError", ex)
    }
}
