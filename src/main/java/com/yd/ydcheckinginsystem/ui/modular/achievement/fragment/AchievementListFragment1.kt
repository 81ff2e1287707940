/*
 * Shows a monthly ranking list loaded from a server, lets the user step through months, and opens
 * a detail dialog for a tapped entry. onViewCreatedInit wires the refresh layout, the date picker
 * and the list adapter, and every refresh runs loadData. loadData fetches the ranking list,
 * refills listData in place, sets the picker's range on the first usable response and stores the
 * user's own entry in nowUserRanding. The list adapter reads nowUserRanding to highlight the
 * user's row. A row tap or a tap on the pinned own-ranking bar runs loadAchievementInfo, which
 * posts for that person's detail and passes the parsed result to showAchievementInfoDialog.
 */
package com.yd.ydcheckinginsystem.ui.modular.achievement.fragment

import android.app.Dialog
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.view.Window
import android.widget.ImageView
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
import com.yd.ydcheckinginsystem.ui.modular.achievement.activity.AchievementExplainActivity
import com.yd.ydcheckinginsystem.ui.view.SelDateLayoutNew
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import org.json.JSONObject
import org.xutils.common.util.DensityUtil
import org.xutils.common.util.LogUtil
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.fragment_achievement_list1)
class AchievementListFragment1: BaseFragment() {

    /**
     * xUtils view injection fills these fields from the ids given, along with the layout named in
     * ContentView.
     */
    @ViewInject(R.id.selDateLayout)
    lateinit var selDateLayout: SelDateLayoutNew
    @ViewInject(R.id.achievementExplainIv)
    lateinit var achievementExplainIv: ImageView
    @ViewInject(R.id.listTitleLl)
    lateinit var listTitleLl: View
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

    @ViewInject(R.id.rv)
    private lateinit var rv :RecyclerView
    @ViewInject(R.id.srl)
    lateinit var srl: SmartRefreshLayout

    /**
     * The same list instance is handed to the adapter, so loadData clears and refills it rather
     * than replacing it.
     */
    val listData: MutableList<AchievementItem> = ArrayList()
    lateinit var rvAdapter: AchievementRvAdapter
    /**
     * Both stay null until a response first fixes the selectable range; loadData sends year and
     * month only once startCal is set.
     */
    var startCal: Calendar? = null
    var endCal: Calendar? = null
    /**
     * True while a loadData request is in flight; each of the three network callbacks resets it,
     * and refreshData checks it to skip duplicate requests.
     */
    var isRefresh = false
    /**
     * Lets only the first onViewCreatedInit of this instance trigger an automatic load; later view
     * creations reuse the data already in listData.
     */
    private var isFirstOpen = true
    /**
     * Text sizes are stored in pixels from getDimension, so the adapter applies them with
     * COMPLEX_UNIT_PX.
     */
    private var text_size_dpi_m: Float = 0.toFloat()
    private var text_size_dpi_h: Float = 0.toFloat()

    /**
     * Assigned only by a successful loadData response; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var nowUserRanding: AchievementItem
    /**
     * Empty until loadData reads ExplainUrl; the explain icon is made visible at the same point.
     */
    var explainUrl = ""

    override fun onViewCreatedInit() {
        super.onViewCreatedInit()

        setMytoolEnabled(false)
        AppUtil.initSmartRefreshLayout(srl, false)

        selDateLayout.setDateTextColor(Color.WHITE)
        selDateLayout.setIvDrawableRes(R.drawable.zuo, R.drawable.you)
        // A month change goes through srl's refresh listener, so it reaches loadData the same way
        // a pull-to-refresh does.
        selDateLayout.setOnDateChangerListener { date -> srl.autoRefresh() }

        text_size_dpi_m = resources.getDimension(R.dimen.text_size_dpi_m)
        text_size_dpi_h = resources.getDimension(R.dimen.text_size_dpi_h)

        rv.layoutManager = LinearLayoutManager(requireActivity())
        rvAdapter = AchievementRvAdapter(listData)
        rv.adapter = rvAdapter
        // The empty view is registered but disabled here; loadData enables it only for one
        // specific month.
        rvAdapter.setEmptyView(R.layout.empty_view_achievement_list)
        rvAdapter.isUseEmpty = false
        // The tapped row's item supplies the PointUserActual used by the detail request.
        rvAdapter.setOnItemClickListener { adapter, view, position ->
            loadAchievementInfo(listData[position])
        }

        srl.setOnRefreshListener { loadData() }
        if(isFirstOpen) {
            isFirstOpen = false
            srl.autoRefresh()
        }
    }

    /**
     * Sets isRefresh before starting the refresh, so a second call made before the request
     * finishes returns early.
     */
    fun refreshData(){
        if(isRefresh) return
        isRefresh = true
        srl.autoRefresh()
    }

    @Event(R.id.rankingInfoLl)
    private fun rankingInfoLlOnClick(view: View) {
        loadAchievementInfo(nowUserRanding)
    }

    @Event(R.id.achievementExplainIv)
    private fun achievementExplainIvOnClick(view: View) {
        AchievementExplainActivity.startNewActivity(this, explainUrl)
    }

    /**
     * Field names match the JSON keys Gson maps. The defaults produce the placeholder built when
     * the response has no own-ranking entry: PointUserActual "0", Ranking 0, score "--".
     */
    data class AchievementItem(
        val Id: String = "0",               // 主键
        val PointUserActual: String = "0", // 方便提交到服务器
        val CompanyName: String = "",      // 地区
        val TotalScore: String = "--",       // 当月考核总分
        val Ranking: Int = 0,              // 当月排名
        val UserName: String = ""          // 队长名字
    )

    /**
     * Declared inner so it can read the fragment's text sizes and nowUserRanding.
     */
    inner class AchievementRvAdapter(data: List<AchievementItem>):
        BaseQuickAdapter<AchievementItem, BaseViewHolder>(R.layout.rv_achievement_list_item, data as MutableList<AchievementItem>) {
        /**
         * Ranks 1–3 show a medal image with medium white text. Any other rank hides the image and
         * uses larger grey text. The user's row, matched by PointUserActual, gets a highlight
         * background; other rows alternate, tinted at even adapter positions. Example: a rank of 7
         * at position 4 shows a tinted row with grey "07".
         */
        override fun convert(helper: BaseViewHolder, ai: AchievementItem) {
            val tv = helper.getView<TextView>(R.id.rankingTv)
            helper.setVisible(R.id.rankingIv, true)
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_dpi_m)
            tv.setTextColor(Color.WHITE)
            when (ai.Ranking) {
                1 -> helper.setImageResource(R.id.rankingIv, R.drawable.ranking_01)
                2 -> helper.setImageResource(R.id.rankingIv, R.drawable.ranking_02)
                3 -> helper.setImageResource(R.id.rankingIv, R.drawable.ranking_03)
                else -> {
                    helper.setVisible(R.id.rankingIv, false)
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size_dpi_h)
                    tv.setTextColor(-0x343435)
                }
            }
            if(ai.PointUserActual == nowUserRanding.PointUserActual) {
                tv.setTextColor(-0xb5b5b6)
                helper.setBackgroundColor(R.id.rootLl, -0x1113)
            } else {
                helper.setBackgroundColor(R.id.rootLl, if (helper.adapterPosition%2==0) -0x50506 else Color.WHITE)
            }
            // %02d pads to two digits: 5 becomes "05", while 123 stays "123".
            tv.text = String.format(Locale.US, "%02d", ai.Ranking)

            helper.setText(R.id.regionTv, ai.CompanyName)
            helper.setText(R.id.captainNameTv, ai.UserName)
            helper.setText(R.id.scoreTv, ai.TotalScore)
        }
    }

    /**
     * Builds a title-less dialog listing performance items first and bonus/deduction items after
     * them, with the veto line hidden when VetoItem is empty.
     */
    fun showAchievementInfoDialog(ai: AchievementInfo) {
        val dialog = Dialog(requireActivity())
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_achievement_info)
        dialog.findViewById<View>(R.id.closeIv).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<View>(R.id.closeTv).setOnClickListener { dialog.dismiss() }
        dialog.findViewById<TextView>(R.id.scoreTv).text = "绩效得分 ${ai.TotalScore}"
        val vetoItemTv = dialog.findViewById<TextView>(R.id.vetoItemTv)
        if(!TextUtils.isEmpty(ai.VetoItem)) {
            vetoItemTv.visibility = View.VISIBLE
            vetoItemTv.text = ai.VetoItem
        } else {
            vetoItemTv.visibility = View.GONE
        }

        val rv = dialog.findViewById<RecyclerView>(R.id.rv)
        rv.layoutManager = LinearLayoutManager(requireActivity())

        // A null bonus list is replaced with an empty one and written back, so the non-null
        // assertions below and the adapter always get a list.
        val tempList = ai.CaptainBonusAndSubList ?: ArrayList<AchievementVetoItem>()
        ai.CaptainBonusAndSubList = tempList
        // The order matters: AchievementInfoRvAdapter maps positions below
        // CaptainWorkAlertList.size to that list and the remaining positions to the bonus list.
        val data: MutableList<AchievementGroup> = ArrayList()
        data.addAll(ai.CaptainWorkAlertList)
        data.addAll(ai.CaptainBonusAndSubList!!)

        val adapter = AchievementInfoRvAdapter(data, ai.CaptainWorkAlertList, ai.CaptainBonusAndSubList!!)
        rv.adapter = adapter

        // The dialog cannot be dismissed by back or an outside touch, only by the two close views.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
        // Window attributes are changed after show(). Integer division comes first, so a 1080 px
        // wide screen gives 1080/6*5 = 900 px.
        val lp = dialog.window!!.attributes
        lp.width = DensityUtil.getScreenWidth() / 6 * 5//设置dialog宽度
        lp.height = DensityUtil.getScreenHeight()/5*4//设置dialog高度
        dialog.window!!.attributes = lp
        dialog.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Parsed by Gson from the detail response's data object; CaptainBonusAndSubList may arrive
     * null and is normalised in showAchievementInfoDialog.
     */
    data class AchievementInfo(
        val Id: String, // 主键
        val Ranking: String, // 排名
        val TotalScore: String, // 总分
        val VetoItem: String, // 否决项，为空则不显示
        val CaptainWorkAlertList: List<PerformanceInfoItem>, // 绩效内容
        var CaptainBonusAndSubList: List<AchievementVetoItem>? // 加扣分项，可能为 null
    )

    class PerformanceInfoItem(
        val CaptainWorkName: String, // 绩效内容
        val CaptainWorkScore: String // 绩效内容分值
    ): AchievementGroup

    class AchievementVetoItem(
        val BonusAndSubName: String, // 加扣分项
        val BonusAndSubScore: String // 加扣分分值
    ): AchievementGroup

    /**
     * A marker type that lets both item kinds share one adapter list.
     */
    interface AchievementGroup {

    }


    private class AchievementInfoRvAdapter(
        data: List<AchievementGroup>,
        val pis: List<PerformanceInfoItem>,
        val avis: List<AchievementVetoItem>
    ) : BaseQuickAdapter<AchievementGroup, BaseViewHolder>(R.layout.rv_achievement_rv_item, data as MutableList<AchievementGroup>) {

        /**
         * Chooses the item from helper.adapterPosition, not from ag. With three performance items,
         * positions 0–2 show those items with the divider hidden. Position 3 shows the first bonus
         * item with its divider shown as a section break, and position 4 shows the second bonus
         * item with the divider hidden.
         */
        override fun convert(helper: BaseViewHolder, ag: AchievementGroup) {
            helper.setTextColor(R.id.tagTv, -0xb5b5b6)

            val pos = helper.adapterPosition
            if (pos < pis.size) { //绩效内容
                helper.setGone(R.id.dividerLineView, true)
                helper.setText(R.id.tagTv, pis[pos].CaptainWorkName)
                helper.setText(R.id.scoreTv, pis[pos].CaptainWorkScore)
            } else { //加扣分内容
                val position = pos - pis.size
                helper.setGone(R.id.dividerLineView, if (position == 0) false else true)

                helper.setText(R.id.tagTv, avis[position].BonusAndSubName)
                helper.setText(R.id.scoreTv, avis[position].BonusAndSubScore)
            }
        }
    }

    /**
     * Requests the ranking list for the signed-in user with a GET, adding year and month only
     * after a date range exists.
     */
    private fun loadData() {
        isRefresh = true
        val params = RequestParams("https://check.example/API/CaptainWorkRankingList.aspx?")
        val mA = requireActivity().application as MyApplication
        params.addBodyParameter("token", mA.user.token)
        params.addBodyParameter("pointUserActual", mA.user.userNO)
        // 已有日期范围时按所选年月查询
        if(startCal!=null){
            val nowSelCal = Calendar.getInstance()
            nowSelCal.timeInMillis = selDateLayout.nowDate.time
            params.addBodyParameter("year", nowSelCal[Calendar.YEAR])
            // Calendar months start at 0, so March (2) is sent as 3.
            params.addBodyParameter("month", nowSelCal[Calendar.MONTH] + 1)
        }

        LogUtil.d(params.uri)
        x.http().get(params, object : StringCallback(this@AchievementListFragment1) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val o = JSONObject(result)
                    val success = o.optString("success", "")
                    // success is compared as a string, and any value other than "1" shows the
                    // server's msg or a default text.
                    if (success == "1") {
                        val jDataObject = o.getJSONObject("data")
                        // Missing times read as 0, which stops the date range from being taken
                        // from this response.
                        val starTime = jDataObject.optLong("StartTime", 0)
                        val endTime = jDataObject.optLong("EndTime", 0)
                        val gson = Gson()
                        val type = object : TypeToken<List<AchievementItem>>() {}.type
                        val jCompanyRankingList = gson.fromJson<List<AchievementItem>>(
                            jDataObject.getString("CompanyRankingList"), type)
                        listData.clear()
                        listData.addAll(jCompanyRankingList)
                        if(listData.size>0) {
                            listTitleLl.visibility = View.VISIBLE
                            // The range is set only once, from the first non-empty response that
                            // carries both times, and the picker then opens on the end month.
                            if(startCal==null && starTime!=0L && endTime!=0L){
                                startCal = Calendar.getInstance()
                                startCal!!.timeInMillis = AppUtil.getUnixTimeToTime(starTime)
                                endCal = Calendar.getInstance()
                                endCal!!.timeInMillis = AppUtil.getUnixTimeToTime(endTime)
                                selDateLayout.setRangDate(startCal, endCal)
                                selDateLayout.setTime(endCal!!.timeInMillis)
                                selDateLayout.visibility = View.VISIBLE
                            }
                        } else {
                            // With no rows and no range yet, start and end become the same
                            // instant, a fixed single-day range, so the picker has only one month.
                            if(startCal==null) {
                                startCal = Calendar.getInstance()
                                startCal!!.set(2023,0,1)
                                endCal = Calendar.getInstance()
                                endCal!!.timeInMillis = startCal!!.timeInMillis
                                selDateLayout.setRangDate(startCal, endCal)
                                selDateLayout.setTime(endCal!!.timeInMillis)
                                selDateLayout.visibility = View.VISIBLE
                            }
                            // The empty view appears only when the selected month is 2023-01;
                            // other empty months show a blank list.
                            rvAdapter.isUseEmpty = (
                                "2023-01" == AppUtil.getTimeToString(selDateLayout.nowDate.time, "yyyy-MM"))
                        }
                        rvAdapter.notifyDataSetChanged()

                        val jOneSelfRankingListStr = jDataObject.optString("OneSelfRankingList")
                        // A missing or empty OneSelfRankingList yields the default item, whose
                        // rank 0 keeps the pinned bar hidden.
                        val oneSelfRanking: AchievementItem = if (!TextUtils.isEmpty(jOneSelfRankingListStr)) {
                            gson.fromJson(jOneSelfRankingListStr, AchievementItem::class.java)
                        } else {
                            AchievementItem()
                        }
                        nowUserRanding = oneSelfRanking

                        // The pinned bar appears only for ranks above 100: 150 is shown, while 100
                        // or less hides the bar.
                        if(nowUserRanding.Ranking>100) {
                            rankingInfoLl.visibility = View.VISIBLE
                            rankingTv.text = nowUserRanding.Ranking.toString()
                            regionTv.text = nowUserRanding.CompanyName
                            captainNameTv.text = nowUserRanding.UserName
                            scoreTv.text = nowUserRanding.TotalScore
                        } else {
                            rankingInfoLl.visibility = View.GONE
                        }

                        // getString throws if ExplainUrl is absent. The catch below then reports a
                        // failure even though the list was already refreshed.
                        val explainUrl = jDataObject.getString("ExplainUrl")
                        this@AchievementListFragment1.explainUrl = explainUrl
                        achievementExplainIv.visibility = View.VISIBLE
                    } else {
                        val msg = o.optString("msg", "数据加载失败，请刷新重试！")
                        toast(msg)
                    }
                } catch (e: Exception) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请刷新重试！")
                }
                // The flag and both refresh and load-more animations are reset whether parsing
                // succeeded or not.
                isRefresh = false
                srl.finishRefresh()
                srl.finishLoadMore()
            }

            override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                isRefresh = false
                srl.finishRefresh()
                srl.finishLoadMore()
                LogUtil.e("onError", ex)
            }

            // This callback also resets the flag and the animations, so the refresh indicator is
            // not left running on this path.
            override fun onClearLoadBar() {
                isRefresh = false
                srl.finishRefresh()
                srl.finishLoadMore()
            }
        })
    }

    /**
     * Posts for one person's detail for the month shown in the picker. The request handle goes to
     * showProgressDialog, and every callback dismisses the dialog.
     */
    private fun loadAchievementInfo(ai: AchievementItem) {
        val params = RequestParams("https://check.example/API/Notice_CaptainWork.aspx?")
        val mA = requireActivity().application as MyApplication
        params.addBodyParameter("token", mA.user.token)
        params.addBodyParameter("pointUserActual", ai.PointUserActual)

        val nowSelCal = Calendar.getInstance()
        nowSelCal.timeInMillis = selDateLayout.nowDate.time
        params.addBodyParameter("year", nowSelCal[Calendar.YEAR])
        params.addBodyParameter("month", nowSelCal[Calendar.MONTH] + 1)
        LogUtil.d(params.uri)
        showProgressDialog("正在加载数据...", null, x.http().post(params, object : StringCallback(this@AchievementListFragment1) {
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val o = JSONObject(result)
                    val success = o.optString("success", "")
                    if (success == "1") {
                        val gson = Gson()

                        // Gson maps the data object onto AchievementInfo; a parse failure lands in
                        // the catch and shows the default failure toast.
                        val data = gson.fromJson(o.getString("data"), AchievementInfo::class.java)

                        showAchievementInfoDialog(data)

                    } else {
                        val msg = o.optString("msg", "数据加载失败，请刷新重试！")
                        toast(msg)
                    }
                } catch (e: Exception) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请刷新重试！")
                }
                dismissProgressDialog()
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                LogUtil.e("onError", ex)
                dismissProgressDialog()
            }
        }))
    }
}
