/*
 * Loads one page of grouped picture data and either replaces the activity's groupItems (when
 * isFirst) or appends to them. It then updates the adapter and stores nextReqDate as the cursor
 * for the next request. The refresh and load-more indicators on srl are stopped after results,
 * errors and the load-bar clear hook. For page type 1, tools and commit count are updated too.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yd.ydcheckinginsystem.util.StringCallback

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil

class LoadDataCallback(private val activity: WorkPicMainActivity, private val isFirst: Boolean) :
    StringCallback(activity) {

    override fun onResultSuccess(result: String) {
        LogUtil.d(result)
        try {
            val jsonObject = JSONObject(result)
            if ("1" == jsonObject.optString("success", "")) {
                val data = jsonObject.getJSONObject("data")
                // The list arrives as a JSON string inside data.data, so Gson parses it a second
                // time into GroupItem objects.
                val list = Gson().fromJson<List<WorkPicMainActivity.GroupItem>>(
                    data.getString("data"),
                    object : TypeToken<List<WorkPicMainActivity.GroupItem>>() {}.type
                )
                if (isFirst) {
                    activity.groupItems.clear()
                }
                // An empty page shows "no data" when nothing was loaded before, and "no more data"
                // when earlier items exist.
                if (activity.groupItems.size == 0) {
                    if (list.size == 0) {
                        activity.toast("没有可用的数据！")
                    }
                } else {
                    if (list.size == 0) {
                        activity.toast("没有更多数据了！")
                    }
                }
                activity.groupItems.addAll(list)
                activity.rvAdapter.notifyDataChanged()
                // Read after the items are added, so a missing nextReqDate keeps the new items but
                // leaves the old cursor.
                activity.requestDate = data.getLong("nextReqDate")
                if (activity.typeOfPreviousPage == 0) {

                } else if (activity.typeOfPreviousPage == 1) {
                    activity.setTakeViewVis(true)
                    activity.setToolsTvEnabled(true)
                    activity.setCommitNumText()
                    activity.rvAdapter.notifyDataChanged()
                }
            } else {
                activity.toast(jsonObject.optString("msg", "数据加载失败，请刷新重试！"))
            }
        } catch (e: JSONException) {
            LogUtil.e("onSuccess", e)
            activity.toast("数据加载失败，请刷新重试！")
        }
        activity.srl.finishRefresh()
        activity.srl.finishLoadMore()
    }

    override fun onClearLoadBar() {
        activity.srl.finishRefresh()
        activity.srl.finishLoadMore()
    }

    override fun onError(ex: Throwable?,  isOnCallback: Boolean) {
        activity.toast("数据加载失败，请检查您的网络连接是否正常！")
        activity.srl.finishRefresh()
        activity.srl.finishLoadMore()
        LogUtil.e("onError", ex)
    }
}
