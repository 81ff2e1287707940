/*
 * Loads the list of posts for one visitor and either returns the tapped post to the caller or
 * opens the visitor's details with it. onCreate reads the VisitorCustomInfo and the selection type
 * from the intent extras. It then requests the posts over HTTP and fills the view model's adapter
 * with them. A tapped row comes back through startVisitorInfo. A RESULT_OK reply for request code
 * 2018 closes this screen too.
 */
package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.databinding.ActivityVisitorSelectPostBinding
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.base.NewBaseActivity
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment
import com.yd.ydcheckinginsystem.ui.modular.visitor.util.VisitorCustomInfo
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.x

/**
 * 选择岗位界面
 */
const val KEY_SEL_TYPE = "REQUEST_CODE_SEL_TYPE"
const val VALUE_SEL_TYPE = 1

class VisitorSelectPostActivity : NewBaseActivity() {
  // <editor-fold defaultstate="collapsed" desc="公共代码">
  override fun getTitleText() = "请选择岗位"
  override fun getContentLayoutId() = R.layout.activity_visitor_select_post
  override fun getViewModelClass(): Class<VisitorSelectPostVm> = VisitorSelectPostVm::class.java
  lateinit var vm: VisitorSelectPostVm

  private var selType = 0

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // RESULT_OK is set first, so a caller still gets it if the screen closes without a pick; the
    // 2929 result in startVisitorInfo replaces it.
    setResult(Activity.RESULT_OK)
    // vm must be assigned before initData, because the load callback fills vm.rvAdapter.
    vm = viewModel as VisitorSelectPostVm
    (binding as ActivityVisitorSelectPostBinding).vm = vm
    initData()
  }

  private lateinit var visitorCustomInfo: VisitorCustomInfo

  // <editor-fold defaultstate="collapsed" desc="跳转">
  private fun initData() {
    // Both the bundle and the VisitorCustomInfo must be present, otherwise the !! throws here;
    // startNewActivity always puts them.
    visitorCustomInfo = intent.extras!!.getParcelable<VisitorCustomInfo>("KEY_VISITOR_CUSTOM")!!
    // A missing value defaults to 0, which takes the branch that opens VisitorInfoActivity.
    selType = intent.extras!!.getInt(KEY_SEL_TYPE, 0)
    commonLoadData()
  }

  /**
   * postIndex is the adapter position of the tapped row and indexes straight into
   * vm.rvAdapter.data.
   */
  fun startVisitorInfo(postIndex: Int) {
    // For example, selType 1 returns the post to the caller, while 0 or any other value opens
    // VisitorInfoActivity with it.
    if (selType == VALUE_SEL_TYPE) {
      val it = Intent()
      it.putExtra("KEY_VISITOR_POST_INFO", vm.rvAdapter.data[postIndex])
      // 2929 is a custom result code, so the caller must test for it rather than for RESULT_OK.
      setResult(2929, it)
      animFinish()
    } else {
      // The cast only succeeds when this activity is a BaseActivity.
      VisitorInfoActivity.startNewActivity(this as BaseActivity, visitorCustomInfo, 1, vm.rvAdapter.data[postIndex])
    }
  }

  override fun commonLoadData() {
    val params = RequestParams("https://api.example/rel/api/visitingInfo/postList")
    params.addHeader("token", (application as MyApplication).user.token)
    // Posts are requested for the visitorId of the VisitorCustomInfo passed in.
    params.addBodyParameter("Id", visitorCustomInfo.visitorId)
    LogUtil.d(params.toString())
    showProgressDialog("正在加载数据...", null, x.http().get(params, object : StringCallback(this) {
      override fun onResultSuccess(result: String) {
        LogUtil.d(result)
        try {
          val json = JSONObject(result)
          // Success is the string "1"; any other value shows the server's msg, or a default text
          // if msg is missing.
          if ("1" == json.optString("success", "")) {
            val gson = Gson()
            val listType = object : TypeToken<List<PostItem>>() {}.type
            // getString throws JSONException when data is absent, and the first catch handles it;
            // a JSON null gives a null list.
            val list = gson.fromJson<List<PostItem>>(json.getString("data"), listType)
            if (list != null) {
              // A non-null list replaces all rows, so an empty array clears the list.
              vm.rvAdapter.setNewData(list as MutableList<PostItem>)
            } else {
              toast("数据加载失败，请稍后重试！")
            }
          } else {
            toast(json.optString("msg", "数据加载失败，请稍后重试！"))
          }
        } catch (e: JSONException) {
          LogUtil.e("onSuccess", e)
          toast("数据加载失败，请稍后重试！")
        } catch (e: JsonParseException) {
          LogUtil.e("onSuccess", e)
          toast("数据加载失败，请稍后重试！")
        }
        // Placed after both catches, so the dialog closes whether parsing succeeded or failed with
        // either caught exception.
        dismissProgressDialog()
      }

      override fun onError(ex: Throwable, isOnCallback: Boolean) {
        toast("数据加载失败，请检查您的网络连接是否正常！")
        dismissProgressDialog()
        LogUtil.e("onError", ex)
      }
    }))
  }
  // </editor-fold>

  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // 2018 is the request code this screen's own launchers use, so a RESULT_OK coming back through
    // this screen also closes it.
    if (resultCode == Activity.RESULT_OK && requestCode == 2018) {
      finish()
    } else {
      super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * There are two launchers, one for an activity and one for a fragment; the fragment version
   * always uses request code 2018.
   */
  companion object {
    /**
     * 外部调用这个方法进入该Activity
     */
    @JvmStatic
    fun startNewActivity(baseActivity: BaseActivity, visitorCustomInfo: VisitorCustomInfo, selType: Int = 0,
                         requestCode: Int = 2018) {
      val intent = Intent(baseActivity, VisitorSelectPostActivity::class.java)
      intent.putExtra("KEY_VISITOR_CUSTOM", visitorCustomInfo)
      intent.putExtra(KEY_SEL_TYPE, selType)
      baseActivity.animStartActivityForResult(intent, requestCode)
    }

    @JvmStatic
    fun startNewActivity(baseFragment: BaseFragment, visitorCustomInfo: VisitorCustomInfo, selType: Int = 0) {
      val intent = Intent(baseFragment.activity, VisitorSelectPostActivity::class.java)
      intent.putExtra("KEY_VISITOR_CUSTOM", visitorCustomInfo)
      intent.putExtra(KEY_SEL_TYPE, selType)
      baseFragment.animStartActivityForResult(intent, 2018)
    }
  }
  // </editor-fold>
}
