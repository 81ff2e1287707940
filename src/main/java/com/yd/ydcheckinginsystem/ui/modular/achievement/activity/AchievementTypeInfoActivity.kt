/*
 * Shows one achievement type's items for a user in a three-column grid, loaded from the server by
 * pull-to-refresh. startNewActivity supplies userNo, achievementType and achievementName as
 * extras; onCreate reads them, sets the title and calls init, which wires the adapter and starts
 * an automatic refresh that runs loadData. loadData parses the response into listData, hands it to
 * the adapter and shows the type's score. Tapping an item with Status 2 submits a claim through
 * commitGetAchievementData and refreshes again when that finishes; taps on any other status do
 * nothing. listData and the adapter hold the same list, so the click handler's position lookup
 * matches what is shown.
 */
package com.yd.ydcheckinginsystem.ui.modular.achievement.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.modular.achievement.util.commitGetAchievementData
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import com.yd.ydcheckinginsystem.util.getImageOptionsBuilder
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.activity_achievement_type_info)
class AchievementTypeInfoActivity : BaseActivity() {
    private var achievementType: Int = 0

    @ViewInject(R.id.srl)
    internal lateinit var srl: SmartRefreshLayout
    @ViewInject(R.id.rv)
    private lateinit var rv: RecyclerView
    @ViewInject(R.id.totalScoreTv)
    internal lateinit var totalScoreTv: TextView

    private lateinit var userNo: String
    internal lateinit var rvAdapter: AchievementRvAdapter
    /**
     * Replaced on each successful load and passed to the adapter, so the click listener can index
     * it by adapter position.
     */
    internal var listData: List<AchievementItemInfo> = ArrayList()

    private var achievementName = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before anything else, so the caller started with request code 2018 gets RESULT_OK
        // even if the user leaves without claiming anything.
        setResult(Activity.RESULT_OK)

        // All three extras are required; the !! calls throw if userNo or achievementName is
        // missing, and startNewActivity always puts all three.
        userNo = intent.extras!!.getString("userNo")!!
        achievementName = intent.extras!!.getString("achievementName")!!
        // getInt gives 0 when the extra is absent.
        achievementType = intent.extras!!.getInt("achievementType")
        title = achievementName
        init()
    }

    private fun init() {
        AppUtil.initSmartRefreshLayout(srl, false)

        // Three columns; convert picks the connecting-line image from the position modulo 3, so
        // both must change together.
        rv.layoutManager = GridLayoutManager(this, 3)
        rvAdapter = AchievementRvAdapter(listData)
        rv.adapter = rvAdapter
        // The listener reads listData rather than the adapter. This is correct only while both
        // refer to the same list, which loadData keeps by passing listData to setNewData.
        rvAdapter.setOnItemClickListener { _, _, position ->
            achievementPicClick(listData[position])
        }

        srl.setOnRefreshListener { loadData() }
        // autoRefresh fires the refresh listener, so the first load also goes through loadData.
        srl.autoRefresh()
    }

    private fun achievementPicClick(aii: AchievementItemInfo) {
        val user = (application as MyApplication).user
        // Only Status 2 (claimable) falls through to the submit call. Status 1 (already achieved)
        // and every other value (not achieved) return without a request.
        when (aii.Status) {
            1 -> {
                //已达成
                return
            }
            2 -> {
                //可获得，提交领取
            }
            else -> {
                //未达成
                return
            }
        }
        // Sends the tapped item's Level, Explain, Score and PreScore. The trailing lambda
        // refreshes the list so the claimed item's new status is shown.
        commitGetAchievementData(this, user, userNo, achievementType, aii.Level, aii.Explain, aii.Score, aii.PreScore) {
            srl.autoRefresh()
        }
    }

    private fun loadData() {
        val params = RequestParams("https://attendance.example/API/CaptainAchievementRankingItem.aspx?")
        params.addBodyParameter("token", (application as MyApplication).user.token)
        params.addBodyParameter("pointUserActual", userNo)
        // explainId carries the achievement type taken from the intent.
        params.addBodyParameter("explainId", achievementType)
        LogUtil.d(params.toString())
        x.http().get(params, object : StringCallback(this) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val obj = JSONObject(result)
                    // Success needs the success field to equal the string "1". A missing field
                    // defaults to an empty string and takes the else branch, which shows the
                    // server's msg or the default text.
                    if ("1" == obj.optString("success", "")) {
                        val jsonObject = obj.getJSONObject("data")
                        val gson = Gson()
                        val type = object : TypeToken<List<AchievementItemInfo>>() {}.type
                        // The list arrives as the JSON text of this field and is parsed by Gson. A
                        // missing key throws JSONException, which the catch below turns into a
                        // toast.
                        listData = gson.fromJson(jsonObject.getString("CaptainWorkInfo_AchievementList"), type)
                        // The adapter now holds the same list object that the click listener
                        // indexes.
                        rvAdapter.setNewData(listData as MutableList<AchievementItemInfo>)
                        totalScoreTv.text = "得分：" + jsonObject.getString("TypeScore")
                    } else
                        toast(obj.optString("msg", "数据加载失败，请刷新重试！"))
                } catch (ex: Exception) {
                    LogUtil.e("onSuccess", ex)
                    toast("数据加载失败，请刷新重试！")
                }

                // Runs after success, server failure and parse errors alike, so the refresh header
                // is always stopped.
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            override fun onClearLoadBar() {
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            // Transport failures show a network message and stop both indicators, as the success
            // path does.
            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                srl.finishRefresh()
                srl.finishLoadMore()
                LogUtil.e("onError", ex)
            }
        })
    }

    /**
     * Gson fills these properties by matching their names to JSON keys, so they keep the server's
     * capitalisation. Pic is loaded as an image, and Status drives both the click logic and how
     * the cell is drawn.
     */
    internal data class AchievementItemInfo(val Pic: String,
                                            val Status: Int,
                                            val Level: String,
                                            val Score: String,
                                            val PreScore: String,
                                            val Explain: String)

    /**
     * The data is cast to MutableList and used directly, so the adapter shares the activity's list
     * instead of copying it.
     */
    internal class AchievementRvAdapter(data: List<AchievementItemInfo>)
        : BaseQuickAdapter<AchievementItemInfo, BaseViewHolder>(R.layout.rv_achievement_type_info_item, data as MutableList<AchievementItemInfo>) {
        val imageOption: ImageOptions = getImageOptionsBuilder().setImageScaleType(ImageView.ScaleType.FIT_XY).build()
        /**
         * Each status has three line drawables, one for each column position in the grid.
         */
        val lineBgAs: List<Int> = mutableListOf(R.drawable.achievement_gl_a_1, R.drawable.achievement_gl_a_2, R.drawable.achievement_gl_a_3)
        val lineBgBs: List<Int> = mutableListOf(R.drawable.achievement_gl_b_1, R.drawable.achievement_gl_b_2, R.drawable.achievement_gl_b_3)
        val lineBgCs: List<Int> = mutableListOf(R.drawable.achievement_gl_c_1, R.drawable.achievement_gl_c_2, R.drawable.achievement_gl_c_3)

        override fun convert(helper: BaseViewHolder, aii: AchievementItemInfo) {
            x.image().bind(helper.getView(R.id.gradeIv), aii.Pic, imageOption)
            setExplainTextColor(helper.getView(R.id.nameTv), aii.Status, aii.Explain)


            // Status chooses the label, colours, icon and line set: 1 uses the C set with the
            // score in the label, 2 uses the B set, and any other value uses the A set.
            val lineBgIdList: List<Int> = when (aii.Status) {
                1 -> {
                    helper.setText(R.id.statusTv, "已达成 ${aii.Score}")
                    helper.setTextColor(R.id.statusTv, 0xFFb5804a.toInt())
                    helper.setBackgroundResource(R.id.lineIconIv, R.drawable.achievement_bg_point_fcd29e)
                    helper.setImageResource(R.id.lineIconIv, R.drawable.achievement_icon_unlocked)
                    lineBgCs
                }
                2 -> {
                    helper.setText(R.id.statusTv, "可获得")
                    helper.setTextColor(R.id.statusTv, 0xFFb5804a.toInt())
                    helper.setBackgroundResource(R.id.lineIconIv, R.drawable.achievement_bg_point_ffecd4)
                    helper.setImageResource(R.id.lineIconIv, R.drawable.achievement_icon_unlocking)
                    lineBgBs
                }
                else -> {
                    helper.setText(R.id.statusTv, "未达成")
                    helper.setTextColor(R.id.statusTv, 0xFFc9c9c9.toInt())
                    helper.setBackgroundResource(R.id.lineIconIv, R.drawable.achievement_bg_point_f3f3f3)
                    helper.setImageResource(R.id.lineIconIv, R.drawable.achievement_icon_unlocked_not)
                    lineBgAs
                }
            }
            // The column comes from the position modulo 3. For example, position 6 gives 0 and
            // index 0, position 4 gives 1 and index 1, and position 5 gives 2 and index 2.
            if (helper.adapterPosition == 0 || helper.adapterPosition % 3 == 0) {
                helper.setImageResource(R.id.lineIv, lineBgIdList[0])
            } else if (helper.adapterPosition % 3 == 2) {
                helper.setImageResource(R.id.lineIv, lineBgIdList[2])
            } else {
                helper.setImageResource(R.id.lineIv, lineBgIdList[1])
            }
        }

        /**
         * Only achieved items (status 1) get the highlighted colour; every other status gets the
         * grey one.
         */
        fun setExplainTextColor(tv: TextView, status: Int, text: String) {
            tv.text = text
            tv.setTextColor(if (status == 1) 0xFFb5804a.toInt() else 0xFFe4e4e4.toInt())
        }
    }

    companion object {
        @JvmStatic
        fun startNewActivity(baseActivity: BaseActivity, userNo: String, achievementType: Int, achievementName: String) {
            val intent = Intent(baseActivity, AchievementTypeInfoActivity::class.java)
            intent.putExtra("userNo", userNo)
            intent.putExtra("achievementType", achievementType)
            intent.putExtra("achievementName", achievementName)
            baseActivity.animStartActivityForResult(intent, 2018)
        }
    }

}
