/*
 * Runs a visitor search screen and fills its list from a server query. Each startLoad event from
 * the view model triggers commonLoadData, which sends commitSearchStr and the user's token as a
 * GET request. The visitList array from the JSON reply is parsed into VisitorItem objects and
 * given to the view model's adapter. A progress dialog covers the request and is dismissed in both
 * the success and error callbacks.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorSearchBinding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.base.NewBaseActivity
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.x

class VisitorSearchActivity : NewBaseActivity() {
    override fun getTitleText(): String = "搜索"

    companion object {
        @JvmStatic
        fun startNewActivity(baseActivity: BaseActivity) {
            // The caller receives request code 2018 in its activity-result callback.
            baseActivity.animStartActivityForResult(
                Intent(baseActivity, VisitorSearchActivity::class.java), 2018
            )
        }
    }

    lateinit var vm: VisitorSearchVm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result is set to RESULT_OK at creation, so the caller sees OK however this screen is
        // closed.
        setResult(Activity.RESULT_OK)

        // The base class builds viewModel and binding from getViewModelClass and
        // getContentLayoutId, so these casts depend on those overrides matching. This must run
        // before initData, whose observer reads vm.
        vm = viewModel as VisitorSearchVm
        (binding as ActivityVisitorSearchBinding).vm = vm
        initData()
    }

    private fun initData() {
        // Every emission of startLoad sends a new request.
        vm.startLoad.observe(this, Observer {
            commonLoadData()
        })
    }

    override fun commonLoadData() {
        val params = RequestParams("https://api.example/rel/api/management/visitList")
        params.addHeader("token", (application as MyApplication).user.token)
        params.addBodyParameter("searchContent", vm.commitSearchStr)

        LogUtil.d(params.toString())
        showProgressDialog("正在加载数据...", null, x.http().get(params, object : StringCallback(this) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val json = JSONObject(result)
                    // Only the string "1" counts as success. A missing field yields "" and falls
                    // to the msg toast.
                    if ("1" == json.optString("success", "")) {
                        val jsonObject = json.getJSONObject("data")
                        val gson = Gson()
                        // The anonymous TypeToken subclass keeps the generic List<VisitorItem>
                        // type, which Gson needs for parsing.
                        val type = object : TypeToken<List<VisitorItem>>() {

                        }.type
                        val data: MutableList<VisitorItem> = gson.fromJson(jsonObject.getString("visitList"), type)
                        // An empty result hides the title, and isUseEmpty lets the adapter show
                        // its empty view.
                        vm.isShowTitle.value = data.isNotEmpty()
                        vm.rvAdapter.isUseEmpty = true
                        vm.rvAdapter.setNewInstance(data)
                        vm.rvAdapter.notifyDataSetChanged()
                    } else {
                        toast(json.optString("msg", "数据加载失败，请稍后重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请稍后重试！")
                }
                dismissProgressDialog()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                dismissProgressDialog()
                LogUtil.e("onError", ex)
            }
        }))
    }

    override fun getContentLayoutId(): Int = R.layout.activity_visitor_search

    override fun getViewModelClass(): Class<VisitorSearchVm> = VisitorSearchVm::class.java
}
