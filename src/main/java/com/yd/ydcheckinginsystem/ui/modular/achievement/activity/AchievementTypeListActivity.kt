/*
 * Shows one user's achievement categories in a pull-to-refresh list, where each row carries three
 * graded badges. The caller passes the user number in, and onCreate reads it before init wires the
 * adapter and calls autoRefresh, whose refresh listener runs loadData. A successful response
 * replaces listData, hands that same list to the adapter and fills the name and total-score
 * header. Tapping a badge whose Status is 2 submits it through commitGetAchievementData and then
 * reloads. Tapping a row's clickPlace area opens the detail screen, and a RESULT_OK result for
 * request 2018 reloads the list.
 */
package com.yd.ydcheckinginsystem.ui.modular.achievement.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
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
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment
import com.yd.ydcheckinginsystem.ui.modular.achievement.util.commitGetAchievementData
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import com.yd.ydcheckinginsystem.util.getImageOptionsBuilder
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.activity_achievement_type_list)
class AchievementTypeListActivity : BaseActivity() {

    @ViewInject(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    @ViewInject(R.id.pageView)
    lateinit var pageView: View

    @ViewInject(R.id.userNameTv)
    lateinit var userNameTv: TextView

    @ViewInject(R.id.scoreTv)
    lateinit var scoreTv: TextView

    @ViewInject(R.id.rv)
    private lateinit var rv: RecyclerView
    private lateinit var rvAdapter: AchievementRvAdapter
    private var listData: MutableList<AchievementItem> = mutableListOf()

    private lateinit var userNo: String

    companion object {

        @JvmStatic
        fun startNewActivity(baseFragment: BaseFragment, userNo: String) {
            val intent = Intent(baseFragment.activity, AchievementTypeListActivity::class.java)
            intent.putExtra("userNo", userNo)
            baseFragment.animStartActivityForResult(intent, 2018)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result is set before anything else, so whenever this screen finishes, the caller
        // that started it for request 2018 gets RESULT_OK.
        setResult(RESULT_OK)
        setTitle("成就")
        // The user number extra is required: if the extras or the "userNo" string are missing, the
        // !! operators throw and the screen never opens.
        userNo = intent.extras!!.getString("userNo")!!
        init()
    }

    private fun init() {
        AppUtil.initSmartRefreshLayout(srl, false)
        rv.layoutManager = LinearLayoutManager(this)

        rvAdapter = AchievementRvAdapter(listData)
        rv.adapter = rvAdapter
        // Only these four child views report clicks to the listener below. Taps elsewhere in a row
        // do nothing.
        rvAdapter.addChildClickViewIds(R.id.gradeIv1, R.id.gradeIv2, R.id.gradeIv3, R.id.clickPlace)
        rvAdapter.setOnItemChildClickListener { _, view, position ->
            val item = listData[position]
            when (view.id) {
                // Badge taps read List[0..2] directly. When a row has fewer than three entries,
                // convert hides childGroup, so these views are not shown for such rows.
                R.id.gradeIv1 -> achievementPicClick(item.ExplainId, item.List[0])
                R.id.gradeIv2 -> achievementPicClick(item.ExplainId, item.List[1])
                R.id.gradeIv3 -> achievementPicClick(item.ExplainId, item.List[2])
                R.id.clickPlace -> goToAchievementTypeInfoActivity(position)
            }
        }
        srl.setOnRefreshListener { loadData() }
        // autoRefresh fires the refresh listener set above, so this call also does the first data
        // load.
        srl.autoRefresh()
    }

    private fun goToAchievementTypeInfoActivity(position: Int) {
        AchievementTypeInfoActivity.startNewActivity(
            this,
            userNo,
            listData[position].ExplainId,
            listData[position].AchievementName
        )
    }

    private fun achievementPicClick(explainId: Int, aii: AchievementItemInfo) {
        // Badges in any status other than 2 ignore the tap.
        if (aii.Status != 2) return
        commitGetAchievementData(
            this, (application as MyApplication).user,
            userNo, explainId, aii.Level, aii.Explain, aii.Score, aii.PreScore
        ) {
            // Once the submission's callback runs, the list reloads so the badge statuses and the
            // total score shown come from the server again.
            srl.autoRefresh()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a RESULT_OK result for request code 2018 triggers a reload. Every other result goes
        // to the base class unchanged.
        if (resultCode == RESULT_OK && requestCode == 2018) {
            srl.autoRefresh()
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun loadData() {
        val params = RequestParams("https://api.checkin.example/API/CaptainAchievementItem.aspx?")
        // The session token and the viewed user's number are sent as parameters of this GET
        // request.
        params.addBodyParameter("token", (application as MyApplication).user.token)
        params.addBodyParameter("pointUserActual", userNo)
        LogUtil.d(params.uri)
        x.http().get(params, object : StringCallback(this) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val jo = JSONObject(result)
                    // The success flag is compared as the string "1". A missing flag becomes "",
                    // which falls into the error toast, and that toast uses the server's msg when
                    // one is present.
                    if ("1" == jo.optString("success", "")) {
                        val job = jo.getJSONObject("data")
                        val type = object : TypeToken<MutableList<AchievementItem>>() {}.type
                        // The field is reassigned rather than filled in place. setNewData on the
                        // next line then gives the adapter this same list, keeping the click
                        // handler and the adapter in step. Gson matches the capitalised property
                        // names of the data classes below to the JSON keys.
                        listData = Gson().fromJson(job.getString("CaptainWorkInfo_AchievementList"), type)
                        rvAdapter.setNewData(listData)
                        userNameTv.text = job.getString("UserName")
                        scoreTv.text = job.getString("TotalScore")
                        // The content view is made visible only after a successful parse, so a
                        // first load that fails leaves it in its layout state.
                        pageView.visibility = View.VISIBLE
                    } else {
                        toast(jo.optString("msg", "数据加载失败，请刷新重试！"))
                    }
                } catch (e: Exception) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请刷新重试！")
                }
                // Both indicators are stopped after the success branch, the server-error branch
                // and the parse-failure branch alike, so the spinner never stays on after a
                // response.
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            override fun onClearLoadBar() {
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                srl.finishRefresh()
                srl.finishLoadMore()
                LogUtil.e("onError", ex)
            }
        })
    }

    private class AchievementRvAdapter(data: MutableList<AchievementItem>)
        :
        BaseQuickAdapter<AchievementItem, BaseViewHolder>(R.layout.rv_achievement_type_item, data) {
        /**
         * A single image option set with FIT_XY scaling is built once per adapter and shared by
         * all three badge images in every row.
         */
        val imageOption = getImageOptionsBuilder().setImageScaleType(ImageView.ScaleType.FIT_XY).build()

        /**
         * Status 1 gets the highlighted explanation colour, and every other status gets the grey
         * one.
         */
        fun setExplainTextColor(tv: TextView, status: Int, text: String) {
            tv.text = text
            tv.setTextColor(when (status) {
                1 -> 0xFFB5804A.toInt()
                else -> 0xFFE4E4E4.toInt()
            })
        }

        /**
         * Each of these three lists holds one connector drawable per badge position, so index 0 to
         * 2 picks the left, middle or right segment.
         */
        val lineBgAs: MutableList<Int> = mutableListOf(
            R.drawable.achievement_gl_a_1, R.drawable.achievement_gl_a_2, R.drawable.achievement_gl_a_3
        )
        val lineBgBs: MutableList<Int> = mutableListOf(
            R.drawable.achievement_gl_b_1, R.drawable.achievement_gl_b_2, R.drawable.achievement_gl_b_3
        )
        val lineBgCs: MutableList<Int> = mutableListOf(
            R.drawable.achievement_gl_c_1, R.drawable.achievement_gl_c_2, R.drawable.achievement_gl_c_3
        )

        /**
         * The status selects the set and type selects the position: status 1 uses the c set,
         * status 2 the b set and anything else the a set. For example, getLineRes(1, 2) returns
         * lineBgBs[1], achievement_gl_b_2. A type outside 0 to 2 throws.
         */
        fun getLineRes(type: Int, status: Int): Int {
            return when(status) {
                1 -> lineBgCs[type]
                2 -> lineBgBs[type]
                else -> lineBgAs[type]
            }
        }

        fun getLineTvBgRes(status: Int): Int {
            when (status) {
                1 -> return R.drawable.achievement_bg_point_fcd29e
                else -> return R.drawable.achievement_bg_point_f3f3f3
            }
        }

        /**
         * Rows with fewer than three entries hide the badge group entirely. Entries past the third
         * are never shown. The visibility is set on both branches, so a recycled row always shows
         * the right state.
         */
        override fun convert(helper: BaseViewHolder, ai: AchievementItem) {
            // The title is the achievement name and its count, joined by one space.
            helper.setText(R.id.typeNameTv, ai.AchievementName + " " + ai.AchievementCount)
            if (ai.List.size < 3) {
                helper.setVisible(R.id.childGroup, false)
            } else {
                helper.setVisible(R.id.childGroup, true)
                val info1 = ai.List[0]
                val info2 = ai.List[1]
                val info3 = ai.List[2]

                x.image().bind(helper.getView(R.id.gradeIv1), info1.Pic, imageOption)
                x.image().bind(helper.getView(R.id.gradeIv2), info2.Pic, imageOption)
                x.image().bind(helper.getView(R.id.gradeIv3), info3.Pic, imageOption)

                helper.setText(R.id.lineTv1, info1.Score)
                helper.setText(R.id.lineTv2, info2.Score)
                helper.setText(R.id.lineTv3, info3.Score)

                // Score labels are white when the badge's status is 1 and grey otherwise, matching
                // the background chosen by getLineTvBgRes.
                helper.setTextColor(R.id.lineTv1, when (info1.Status) {
                    1 -> 0xFFFFFFFF.toInt()
                    else -> 0xFFC9C9C9.toInt()
                })
                helper.setTextColor(R.id.lineTv2, when (info2.Status) {
                    1 -> 0xFFFFFFFF.toInt()
                    else -> 0xFFC9C9C9.toInt()
                })
                helper.setTextColor(R.id.lineTv3, when (info3.Status) {
                    1 -> 0xFFFFFFFF.toInt()
                    else -> 0xFFC9C9C9.toInt()
                })

                setExplainTextColor(helper.getView(R.id.nameTv1), info1.Status, info1.Explain)
                setExplainTextColor(helper.getView(R.id.nameTv2), info2.Status, info2.Explain)
                setExplainTextColor(helper.getView(R.id.nameTv3), info3.Status, info3.Explain)

                helper.setImageResource(R.id.lineIv1, getLineRes(0, info1.Status))
                helper.setImageResource(R.id.lineIv2, getLineRes(1, info2.Status))
                helper.setImageResource(R.id.lineIv3, getLineRes(2, info3.Status))

                helper.setBackgroundResource(R.id.lineTv1, getLineTvBgRes(info1.Status))
                helper.setBackgroundResource(R.id.lineTv2, getLineTvBgRes(info2.Status))
                helper.setBackgroundResource(R.id.lineTv3, getLineTvBgRes(info3.Status))

            }

        }
    }

    /**
     * The property names must equal the JSON keys exactly, because Gson fills these classes by
     * field name.
     */
    private data class AchievementItem(val ExplainId: Int, val AchievementCount: String,
                                       val AchievementName: String, val List: MutableList<AchievementItemInfo>)

    private data class AchievementItemInfo(val Pic: String, val Status: Int, val Level: String, val Score: String, val PreScore: String, val Explain: String)
}
