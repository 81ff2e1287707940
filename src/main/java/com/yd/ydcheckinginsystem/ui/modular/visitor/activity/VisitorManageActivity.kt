/*
 * Shows a paged list of today's visitors fetched from a management endpoint, with the results
 * placed in the view model's adapter. The view model's startLoad value drives loading: a value of
 * 1 resets paging to the first page, then commonLoadData requests the current page using the
 * user's token. A successful page either replaces or extends the adapter's data, and the page
 * counter advances only when the page is non-empty. Every outcome clears both swipe-refresh flags.
 * Returning from a result with OK for request code 2018 sets the refresh flag again.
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
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorManageBinding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.base.NewBaseActivity
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.x

class VisitorManageActivity : NewBaseActivity() {
    override fun getViewModelClass(): Class<VisitorManageVm> {
        return VisitorManageVm::class.java
    }

    override fun getContentLayoutId(): Int {
        return R.layout.activity_visitor_manage
    }

    companion object {
        @JvmStatic
        fun startNewActivity(baseActivity: BaseActivity) {
            // The screen is opened for a result with request code 2018, the same code
            // onActivityResult checks.
            baseActivity.animStartActivityForResult(Intent(baseActivity, VisitorManageActivity::class.java), 2018)
        }

        @JvmStatic
        fun startNewActivity(baseFragment: BaseFragment) {
            baseFragment.animStartActivityForResult(Intent(baseFragment.activity, VisitorManageActivity::class.java), 2018)
        }
    }

    override fun getTitleText(): String {
        return "今日访客"
    }

    /**
     * Next page to request. It starts at 1 and grows by one after each non-empty page, so after
     * two non-empty loads it is 3.
     */
    private var page = 1
    lateinit var vm: VisitorManageVm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // OK is set up front, so the caller receives RESULT_OK however this screen is closed.
        setResult(Activity.RESULT_OK)
        vm = viewModel as VisitorManageVm
        (binding as ActivityVisitorManageBinding).vm = vm
        initData()
    }

    private fun initData() {
        val toolbarData = vm.toolbarData.value
        toolbarData?.apply {
            toolsText = "搜索"
            toolsOnClick = {
                VisitorSearchActivity.startNewActivity(this@VisitorManageActivity)
            }
        }
        // Any value other than 1, or null, keeps the current page, so the request continues from
        // the next unloaded page.
        vm.startLoad.observe(this, Observer { integer ->
            if (integer != null && integer == 1) {
                page = 1
            }
            commonLoadData()
        })
    }

    /**
     * Clears both the refresh and load-more flags. Every request callback calls this, including
     * parse failures and invalid logins.
     */
    fun finishSrlState() {
        vm.srlRefreshState.value = false
        vm.srlLoadMoreState.value = false
    }

    override fun commonLoadData() {
        val param = RequestParams("https://api.service.example/rel/api/management/visitList")
        param.addHeader("token", (application as MyApplication).user.token)
        param.addBodyParameter("page", page)
        LogUtil.d(param.toString())
        x.http().get(param, object : StringCallback(this) {
            override fun onResultSuccess(result: String) {//此处为请求成功进入回调
                val json = result
                LogUtil.d(json)
                try {
                    val jobj = JSONObject(json)
                    // The success field is compared as the string "1". A missing or other value
                    // falls through to the msg toast.
                    if ("1" == jobj.optString("success", "")) {
                        //成功
                        val jbd = jobj.getJSONObject("data")
                        val gson = Gson()
                        val listType = object : TypeToken<List<VisitorItem>>() {

                        }.type
                        val datas = gson.fromJson<List<VisitorItem>>(jbd.getString("visitList"), listType)
                        vm.nowDateStr.value = jbd.optString("dateTime", "--")
                        // Defaults to 2 when the response has no isQrcode field.
                        vm.isQrcode.value = jbd.optInt("isQrcode", 2)
                        if (page == 1) {
                            // The cast relies on the parsed list being mutable.
                            vm.rvAdapter.setNewData(datas as MutableList<VisitorItem>)
                            if (datas.isEmpty()) {
                                toast("今日无访客")
                            } else {
                                // An empty first page leaves page at 1, so the next load asks for
                                // page 1 again and replaces the list.
                                page++
                            }
                        } else {
                            // On later pages, an empty result means the list has ended. Existing
                            // rows are kept and page does not move.
                            if (datas.isEmpty()) {
                                toast("没有更多数据了")
                            } else {
                                vm.rvAdapter.addData(datas)
                                page++
                            }
                        }
                    } else {
                        //失败
                        toast(jobj.optString("msg", "数据加载失败，请稍后重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请稍后重试！")
                }

                finishSrlState()
            }


            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                finishSrlState()
                LogUtil.e("onError", ex)
            }

            override fun onLoginInvalid() {
                super.onLoginInvalid()
                finishSrlState()
            }
        })
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only OK with request code 2018 triggers a reload, by setting srlRefreshState to true.
        // Any other result goes to the base class.
        if (resultCode == Activity.RESULT_OK && requestCode == 2018) {
            vm.srlRefreshState.value = true
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }
}
