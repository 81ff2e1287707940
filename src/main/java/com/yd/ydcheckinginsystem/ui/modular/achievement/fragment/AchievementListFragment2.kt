/*
 * Shows a server-supplied ranking list of captains' achievements, and a separate banner row for
 * the signed-in user when their own rank is above 100. Pulling the SmartRefreshLayout, or calling
 * refreshData, which calls autoRefresh, leads to loadData. loadData sends the token and user
 * number, parses the JSON, replaces the adapter's rows and stores the user's own entry in
 * nowUserRanding. The adapter reads nowUserRanding to highlight the user's row, and tapping a row
 * or the banner opens AchievementTypeListActivity for that user number. isRefresh is shared state:
 * refreshData checks it, and every end of a load clears it.
 */
package com.yd.ydcheckinginsystem.ui.modular.achievement.fragment

import android.content.Intent
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment
import com.yd.ydcheckinginsystem.ui.modular.achievement.activity.AchievementTypeListActivity
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import java.util.Locale
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.fragment_achievement_list2)
class AchievementListFragment2 : BaseFragment() {

    @ViewInject(R.id.rv)
    private lateinit var rv: RecyclerView
    @ViewInject(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @ViewInject(R.id.rankingInfoLl)
    lateinit var rankingInfoLl: LinearLayout
    @ViewInject(R.id.rankingTv)
    lateinit var rankingTv: TextView
    @ViewInject(R.id.regionTv)
    lateinit var regionTv: TextView
    @ViewInject(R.id.captainNameTv)
    lateinit var captainNameTv: TextView
    @ViewInject(R.id.scoreTv)
    lateinit var scoreTv: TextView

    /**
     * Set by refreshData and loadData, and cleared on success, on error and in onClearLoadBar, so
     * that refreshData never starts a second load while one is running.
     */
    var isRefresh = false

    lateinit var rvAdapter: AchievementRvAdapter
    /**
     * loadData reassigns this field to the parsed list and passes that same list to setNewData, so
     * the click listener's listData[position] indexes the rows actually shown.
     */
    var listData: MutableList<AchievementItem> = ArrayList()
    /**
     * getDimension returns pixels, so convert applies these sizes with COMPLEX_UNIT_PX to avoid
     * scaling them a second time.
     */
    private var text_size_dpi_m = 0f
    private var text_size_dpi_h = 0f

    override fun onViewCreatedInit() {
        super.onViewCreatedInit()

        setMytoolEnabled(false)
        //设置刷新样式
        AppUtil.initSmartRefreshLayout(srl, false)

        text_size_dpi_m = resources.getDimension(R.dimen.text_size_dpi_m)
        text_size_dpi_h = resources.getDimension(R.dimen.text_size_dpi_h)

        rv.layoutManager = LinearLayoutManager(activity)
        rvAdapter = AchievementRvAdapter(listData)
        rv.adapter = rvAdapter
        rvAdapter.setOnItemClickListener { _, _, position ->
            startNextPage(listData[position].PointUserActual)
        }
        //下拉刷新监听
        srl.setOnRefreshListener { loadData() }
    }

    fun refreshData() {
        // Returns at once while a load is running; otherwise it sets the flag and lets autoRefresh
        // show the header and fire the refresh listener.
        if (isRefresh) {
            // 刷新中
            return
        }
        isRefresh = true

        srl.autoRefresh()
    }

    @Event(R.id.rankingInfoLl)
    private fun rankingInfoLlOnClick(view: View?) {
        // Reads the entry that loadData stored, so the banner click depends on a completed
        // successful load.
        startNextPage(nowUserRanding.PointUserActual)
    }

    private fun startNextPage(userNo: String) {
        AchievementTypeListActivity.startNewActivity(this, userNo)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a result code of -1 together with request code 2018 reloads the list; every other
        // combination goes to the superclass.
        if (resultCode == -1) {
            if (requestCode == 2018) {
                refreshData()
                return
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    inner class AchievementRvAdapter(data: MutableList<AchievementItem>)
        : BaseQuickAdapter<AchievementItem, BaseViewHolder>(R.layout.rv_achievement_list_item, data) {

        /**
         * Holders are recycled, so the icon visibility, text size and text colour are reset before
         * the rank branch. For example, Ranking 2 shows ranking_02, while Ranking 7 hides the icon
         * and uses the larger size and the other colour.
         */
        override fun convert(baseViewHolder: BaseViewHolder, ai: AchievementItem) {
            val rankingTv = baseViewHolder.getView<TextView>(R.id.rankingTv)
            baseViewHolder.setVisible(R.id.rankingIv, true)
            rankingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_dpi_m)
            rankingTv.setTextColor(-0x1)
            when (ai.Ranking) {
                1 -> {
                    baseViewHolder.setImageResource(R.id.rankingIv, R.drawable.ranking_01)
                }
                2 -> {
                    baseViewHolder.setImageResource(R.id.rankingIv, R.drawable.ranking_02)
                }
                3 -> {
                    baseViewHolder.setImageResource(R.id.rankingIv, R.drawable.ranking_03)
                }
                else -> {
                    baseViewHolder.setVisible(R.id.rankingIv, false)
                    rankingTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_dpi_h)
                    rankingTv.setTextColor(-0x343435)
                }
            }
            // The user's own row overrides the text colour and background whatever its rank. Other
            // rows alternate backgrounds by position parity, so positions 0, 2 and 4 share one
            // colour.
            if (ai.PointUserActual == nowUserRanding.PointUserActual) {
                rankingTv.setTextColor(-0xb5b5b6)
                baseViewHolder.setBackgroundColor(R.id.rootLl, -0x1113)
            } else {
                val color = if (baseViewHolder.adapterPosition % 2 == 0) -0x50506 else -0x1
                baseViewHolder.setBackgroundColor(R.id.rootLl, color)
            }
            // Pads to at least two digits with ASCII numerals: 5 becomes "05", and 123 stays
            // "123".
            rankingTv.text = String.format(Locale.US, "%02d", ai.Ranking)
            baseViewHolder.setText(R.id.regionTv, ai.CompanyName)
            baseViewHolder.setText(R.id.captainNameTv, ai.UserName)
            baseViewHolder.setText(R.id.scoreTv, ai.TotalScore)
        }

    }

    private fun loadData() {
        isRefresh = true
        val params = RequestParams("https://checkin.example/API/CaptainAchievementRankingList.aspx?")

        // The non-null assertion throws if the fragment is no longer attached to an activity.
        params.addBodyParameter("token", (activity!!.application as MyApplication).user.token)
        params.addBodyParameter("pointUserActual", (activity!!.application as MyApplication).user.userNO)
        LogUtil.d(params.toString())
        x.http().get(params, object : StringCallback(this) {
            // Resets the same refresh state as the success and error paths.
            override fun onClearLoadBar() {
                isRefresh = false
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val obj = JSONObject(result)
                    // The flag is compared as the string "1". optString gives "" for a missing
                    // key, which falls through to the message toast.
                    if ("1" == obj.optString("success", "")) {// 成功，返回排行榜数据
                        val jsonObject = obj.getJSONObject("data")
                        val gson = Gson()
                        val type = object : TypeToken<List<AchievementItem>>() {

                        }.type
                        // getString throws if the list key is missing. The catch below then shows
                        // a toast and leaves the old rows in place.
                        listData = gson.fromJson(jsonObject.getString("CompanyAchievementRankingList"), type)
                        rvAdapter.setNewData(listData)

                        // An empty or absent self entry becomes a default AchievementItem. Its
                        // Ranking is 0, so the banner is hidden, and its user number is "0", so it
                        // highlights only a row whose PointUserActual is also "0".
                        var tempStr = jsonObject.optString("OneSelfAchievementRankingList")
                        val temp: AchievementItem
                        if (!TextUtils.isEmpty(tempStr)) {
                            temp = gson.fromJson(tempStr, AchievementItem::class.java)
                        } else {
                            temp = AchievementItem()
                        }

                        nowUserRanding = temp
                        // The banner appears only when the rank is above 100: rank 101 shows it,
                        // while rank 100 hides it.
                        if (nowUserRanding.Ranking > 100) {
                            rankingInfoLl.visibility = View.VISIBLE
                            rankingTv.text = "${nowUserRanding.Ranking}"
                            regionTv.text = "${nowUserRanding.CompanyName}"
                            captainNameTv.text = "${nowUserRanding.UserName}"
                            scoreTv.text = "${nowUserRanding.TotalScore}"
                        } else {
                            rankingInfoLl.visibility = View.GONE
                        }

                    } else {
                        toast(obj.optString("msg", "数据加载失败，请刷新重试！"))
                    }
                } catch (e: Exception) {
                    // Any parse failure is logged and shown as a toast. Control still reaches the
                    // reset below.
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请刷新重试！")
                }

                // Runs after both the success and failure branches, so the refresh header always
                // stops.
                isRefresh = false
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                isRefresh = false
                srl.finishRefresh()
                srl.finishLoadMore()
                LogUtil.e("onError", ex)
            }
        })
    }

    /**
     * Property names match the JSON keys that Gson reads. Because every parameter has a default,
     * Kotlin also generates the no-argument constructor that loadData uses for the empty self
     * entry. TotalScore is a String, so it goes straight into the TextViews.
     */
    data class AchievementItem(
        val Id: String = "0",
        val PointUserActual: String = "0",
        val CompanyName: String = "",
        val TotalScore: String = "--",
        val Ranking: Int = 0,
        val UserName: String = ""
    )

    /**
     * Must be assigned by loadData before convert or the banner click reads it. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var nowUserRanding: AchievementItem
}
