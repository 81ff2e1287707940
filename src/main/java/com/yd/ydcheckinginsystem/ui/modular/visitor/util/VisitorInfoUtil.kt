/*
 * Wraps four xUtils HTTP calls for visitors: fetching a visitor token and its settings, fetching
 * the visitor's form data, uploading a photo, and recording an exit from the back end. Each call
 * builds RequestParams with a token header and logs them. It then passes the running request to
 * showProgressDialog. In the StringCallback it dismisses the dialog, parses the reply and treats
 * success "1" as the only success. The token from getVisitorToken, carried in VisitorCustomInfo,
 * is the header for getVisitorFields and uploadImg, while the other two calls use the logged-in
 * user's token. Failures become toasts; only getVisitorToken passes the server message to its
 * caller.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.util

import com.google.gson.Gson
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.util.StringCallback

import java.io.File

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.http.RequestParams
import org.xutils.x

/**
 * Description: 访客信息相关
 */

const val KEY_VISITOR_POST_INFO = "KEY_VISITOR_POST_INFO"
const val KEY_VISITOR_STATE = "KEY_VISITOR_STATE"
const val KEY_VISITOR_CUSTOM = "KEY_VISITOR_CUSTOM"

const val VALUE_VISITOR_STATE_ENTRANCE = 1
const val VALUE_VISITOR_STATE_EXIT = 2
const val VALUE_VISITOR_STATE_INFO = 3

/**
 * 获取访客的 Token
 */
fun BaseActivity.getVisitorToken(type: Int, visitorId: Long, resultCallback: (customInfo: VisitorCustomInfo) -> Unit, errorCallback: (String) -> Unit) {
    // Captured so the anonymous callback can reach the activity, because inside the object
    // expression this refers to the callback.
    val baseActivity = this
    val params = RequestParams("https://check-api.example/rel/api/visitingInfo/visitToken")
    // The application must be a MyApplication, or this cast throws ClassCastException before any
    // request is sent.
    params.addHeader("token", (baseActivity.application as MyApplication).user.token)
    params.addBodyParameter("Id", visitorId)
    params.addBodyParameter("type", type)
    LogUtil.d(params.toString())
    baseActivity.showProgressDialog("正在加载数据...", null, x.http().get(params, object : StringCallback(baseActivity) {
        override fun onResultSuccess(result: String) {
            LogUtil.d(result)
            baseActivity.dismissProgressDialog()
            try {
                val jsonObject = JSONObject(result)
                // optString with an empty default makes a missing success key count as failure
                // instead of throwing. A numeric 1 also passes because optString turns it into
                // text.
                if ("1" == jsonObject.optString("success", "")) {
                    // Gson fills the fields from data by property name. Whatever it set for
                    // visitorId is then replaced by the argument, so requesting visitorId 42
                    // always yields customInfo.visitorId == 42.
                    val customInfo = Gson().fromJson(jsonObject.getString("data"), VisitorCustomInfo::class.java)
                    customInfo.visitorId = visitorId
                    resultCallback(customInfo)
                } else {
                    // The server message, or the default text, goes to errorCallback rather than a
                    // toast, so the caller decides how to show it.
                    val msg = jsonObject.optString("msg", "数据加载失败，请稍后重试！")
                    errorCallback(msg)
                }
            } catch (e: JSONException) {
                LogUtil.e("onSuccess", e)
                baseActivity.toast("数据加载失败，请稍后重试！")
            }
        }

        // Paired with the dismiss in onResultSuccess, so the progress dialog closes on both the
        // network-error path and the response path.
        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            baseActivity.toast("数据加载失败，请检查您的网络连接是否正常！")
            baseActivity.dismissProgressDialog()
            LogUtil.e("onError", ex)
        }
    }))
}

/**
 * 获取访客信息列表
 */
fun getVisitorFields(baseActivity: BaseActivity, visitorToken: String, visitorId: Long, resultCallback: (dataObject: JSONObject) -> Unit) {
    // Authenticates with the visitor token from getVisitorToken, not the user token, and sends the
    // id under the name visitId.
    val params = RequestParams("https://visit-api.example/xcx-rel/api/fillInfo/detail")
    params.addHeader("token", visitorToken)
    params.addBodyParameter("visitId", visitorId)
    LogUtil.d(params.toString())
    baseActivity.showProgressDialog("正在加载数据...", null, x.http().get(params, object : StringCallback(baseActivity) {
        override fun onResultSuccess(result: String) {
            LogUtil.d(result)
            baseActivity.dismissProgressDialog()
            try {
                val jsonObject = JSONObject(result)
                if ("1" == jsonObject.optString("success", "")) {
                    // getJSONObject throws JSONException if data is absent or not an object, and
                    // the catch below turns that into a toast instead of calling back.
                    val dataObject = jsonObject.getJSONObject("data")
                    resultCallback(dataObject)
                } else {
                    // Unlike getVisitorToken, a server-side failure is shown here directly, and
                    // resultCallback never runs.
                    baseActivity.toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"))
                }
            } catch (e: JSONException) {
                LogUtil.e("onSuccess", e)
                baseActivity.toast("数据加载失败，请稍后重试！")
            }
        }

        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            baseActivity.toast("数据加载失败，请检查您的网络连接是否正常！")
            baseActivity.dismissProgressDialog()
            LogUtil.e("onError", ex)
        }
    }))
}

/**
 * 上传图片
 */
fun BaseActivity.uploadImg(visitorToken: String, imgFile: File, resultCallback: (url: String) -> Unit) {
    val baseActivity = this
    val params = RequestParams("https://visit-api.example/xcx-rel/api/fillInfo/upload")
    // Multipart encoding is needed so the File below is sent as a file part next to the certType
    // field.
    params.isMultipart = true
    params.addHeader("token", visitorToken)
    params.addBodyParameter("certType", 6)
    // Passing a File makes it the multipart part named img.
    params.addParameter("img", imgFile)
    LogUtil.d(params.toString())
    baseActivity.showProgressDialog("正在上传照片...", null, x.http().post(params, object : StringCallback(baseActivity) {
        override fun onResultSuccess(result: String) {
            LogUtil.d(result)
            baseActivity.dismissProgressDialog()
            try {
                val jsonObject = JSONObject(result)
                if ("1" == jsonObject.optString("success", "")) {
                    // Only data.url reaches the caller. A success reply without it throws, and the
                    // user sees the upload-failure toast.
                    val url = jsonObject.getJSONObject("data").getString("url")
                    resultCallback(url)
                } else {
                    baseActivity.toast(jsonObject.optString("msg", "照片上传失败，请稍后重试！"))
                }
            } catch (e: JSONException) {
                LogUtil.e("onSuccess", e)
                baseActivity.toast("照片上传失败，请稍后重试！")
            }
        }

        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            baseActivity.toast("照片上传失败，请检查您的网络连接是否正常！")
            baseActivity.dismissProgressDialog()
            LogUtil.e("onError", ex)
        }
    }))
}

/**
 * 访客后台离场
 */
fun BaseActivity.visitorBackgroundExit(visitorId: Long, memo: String, resultCallback: (result: String) -> Unit) {
    val baseActivity = this
    val params = RequestParams("https://check-api.example/rel/api/management/out")
    params.addHeader("token", (baseActivity.application as MyApplication).user.token)
    // The body is sent as JSON content instead of form fields. For example, id 42 and memo "left"
    // produce {"id":42,"memo":"left"}.
    params.isAsJsonContent = true
    val jsonObject = JSONObject()
    jsonObject.put("id", visitorId)
    jsonObject.put("memo", memo)
    params.setBodyContent(jsonObject.toString())
    LogUtil.d(params.toString())
    baseActivity.showProgressDialog("正在加载数据...", null, x.http().post(params, object : StringCallback(baseActivity) {
        override fun onResultSuccess(result: String) {
            LogUtil.d(result)
            baseActivity.dismissProgressDialog()
            try {
                val resultJsonObject = JSONObject(result)
                if ("1" == resultJsonObject.optString("success", "")) {
                    // The caller receives the raw response text, not the parsed object, and must
                    // parse it again if it needs fields.
                    resultCallback(result)
                } else {
                    baseActivity.toast(resultJsonObject.optString("msg", "数据加载失败，请稍后重试！"))
                }
            } catch (e: JSONException) {
                LogUtil.e("onSuccess", e)
                baseActivity.toast("数据加载失败，请稍后重试！")
            }
        }

        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            baseActivity.toast("数据加载失败，请检查您的网络连接是否正常！")
            baseActivity.dismissProgressDialog()
            LogUtil.e("onError", ex)
        }
    }))
}
