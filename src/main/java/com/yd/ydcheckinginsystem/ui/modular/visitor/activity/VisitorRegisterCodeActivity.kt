/*
 * Loads the list of visitor customers from the server and passes it to the layout through
 * VisitorRegisterCodeVm. onCreate casts the base class's viewModel and binding to their concrete
 * types and attaches the view model to the binding before any data is loaded, so the request
 * callback can write into it. A successful response fills the vm's customs, customCount,
 * selPosition and selCustom, which the layout observes. Any failure only shows a toast and closes
 * the progress dialog.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorRegisterCodeBinding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.base.NewBaseActivity
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.x

class VisitorRegisterCodeActivity : NewBaseActivity() {
    lateinit var vm: VisitorRegisterCodeVm

    companion object {
        @JvmStatic
        fun startNewActivity(baseActivity: BaseActivity) {
            val intent = Intent(baseActivity, VisitorRegisterCodeActivity::class.java)
            baseActivity.animStartActivityForResult(intent, 2018)
        }
    }

    override fun getTitleText(): String {
        return "查看二维码"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast relies on viewModel being an instance of the class returned by
        // getViewModelClass.
        vm = viewModel as VisitorRegisterCodeVm
        (binding as ActivityVisitorRegisterCodeBinding).vm = vm
        initData()
    }

    private fun initData() {
        commonLoadData()
    }

    override fun commonLoadData() {
        val requestParams = RequestParams("https://api.example/rel/api/visitingInfo/customerList")
        // The request is authorised by sending the logged-in user's token as a header.
        requestParams.addHeader("token", (application as MyApplication).user.token)
        LogUtil.d(requestParams.toString());
        showProgressDialog("正在加载数据...", null, x.http().get(requestParams, object : StringCallback(this@VisitorRegisterCodeActivity) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result);
                try {
                    val jsonObject = JSONObject(result)
                    // Only the string "1" counts as success. A missing field defaults to empty, so
                    // the else branch shows the server's msg or the fallback text.
                    if ("1" == jsonObject.optString("success", "")) {
                        val customs = Gson().fromJson<List<VisitorCustom>>(
                            jsonObject.getString("data"),
                            object : TypeToken<List<VisitorCustom>>() {}.type
                        )
                        vm.customs = customs
                        vm.customCount.value = customs.size
                        // A new list always resets the selection to the first entry. With an empty
                        // list, selCustom becomes null and customCount becomes 0, so the change
                        // popup will not open.
                        vm.selPosition = 0
                        vm.selCustom.value = if (vm.customs.isNotEmpty()) vm.customs[0] else null
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请稍后重试！")
                }
                // This runs after both the parsed path and the JSONException path, so the dialog
                // closes either way.
                dismissProgressDialog()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                dismissProgressDialog()
                LogUtil.e("onError", ex)
            }
        }))
    }


    override fun getContentLayoutId(): Int {
        return R.layout.activity_visitor_register_code
    }


    override fun getViewModelClass() = VisitorRegisterCodeVm::class.java
}
