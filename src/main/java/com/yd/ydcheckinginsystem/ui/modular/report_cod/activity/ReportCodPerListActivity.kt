/*
 * Loads, for one chosen day, a list of people whose daily report awaits review, each with a
 * nucleic-acid test status and a health-code status, and opens a detail screen for any entry. Both
 * the initial setup and every date change call commonLoadData. It sends the user's token and
 * number with a one-day time window, parses the JSON reply into PerItem objects and hands them to
 * the adapter. When a row's review button is tapped, the adapter reads the selector's date again,
 * so the detail screen gets the day selected at that moment.
 */
package com.yd.ydcheckinginsystem.ui.modular.report_cod.activity

import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.view.SelDateLayoutNew
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback

import java.io.Serializable

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.activity_report_cod_per_list)
class ReportCodPerListActivity : BaseActivity(){
    @ViewInject(R.id.selDateLayout)
    private lateinit var selDateLayout: SelDateLayoutNew
    @ViewInject(R.id.rv)
    private lateinit var rv: RecyclerView
    lateinit var rvAdapter: RvAdapter
    /**
     * The list handed to the adapter's constructor. commonLoadData later points this field at a
     * newly parsed list, so the adapter only sees new rows through setNewData, not through this
     * assignment.
     */
    var dataList = ArrayList<PerItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("每日报告审查")
        init()
    }

    private fun init(){
        selDateLayout.setSelMode(selDateLayout.MODE_DAY, "yyyy-MM-dd")
        // Every change of the selected day reloads the whole list from the server.
        selDateLayout.setOnDateChangerListener {
            commonLoadData()
        }
        // The adapter must exist before commonLoadData runs, because the success callback calls
        // rvAdapter.setNewData on this lateinit field.
        rvAdapter = RvAdapter()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = rvAdapter
        commonLoadData()
    }

    /**
     * Builds the request from the logged-in user and the selected day. It passes the request's
     * cancelable handle to showProgressDialog, and each callback below dismisses the dialog.
     */
    override fun commonLoadData() {
        val params =
                RequestParams("https://api.service.example/API/CovidReporApprovaltList.aspx?")
        params.addBodyParameter(
                "token",
                (application as MyApplication).user.token
        )
        params.addBodyParameter(
                "user_no",
                (application as MyApplication).user.userNO
        )
        // Read once so that both bounds below are computed from the same date value.
        val nowDate = selDateLayout.nowDate
        // Query range covers the selected day: from its start to the start of the next day
        params.addBodyParameter(
                "start_time",
                AppUtil.getUnixTime(AppUtil.weeHours(nowDate, 0).time)
        )
        params.addBodyParameter(
                "end_time",
                AppUtil.getUnixTime(AppUtil.weeHours(nowDate, 1).time)
        )

        showProgressDialog(
                "正在加载数据...",
                null,
                x.http().get(
                        params,
                        object : StringCallback(this) {
                            override fun onResultSuccess(result: String) {
                                LogUtil.d(result)
                                try {
                                    val jsonObject = JSONObject(result)
                                    // The success flag is compared as the string "1". A missing
                                    // flag defaults to an empty string and goes to the failure
                                    // branch, which shows the server's msg or the default text.
                                    if("1" == jsonObject.optString("success","")){
                                        // getString throws JSONException when data is absent,
                                        // which lands in the catch below. Gson fills PerItem
                                        // fields by their exact names.
                                        dataList = Gson().fromJson(
                                                jsonObject.getString("data"),
                                                object :TypeToken<List<PerItem>>(){}.type
                                        )
                                        rvAdapter.setNewData(dataList)
                                    }else{
                                        toast(jsonObject.optString("msg","数据加载失败，请刷新重试！"))
                                    }
                                } catch (e: JSONException) {
                                    LogUtil.e("onSuccess", e)
                                    toast("数据加载失败，请刷新重试！")
                                }
                                // Runs after the try/catch, so the dialog closes whether the items
                                // were shown, the server reported failure, or parsing threw a
                                // JSONException.
                                dismissProgressDialog()
                            }

                            override fun onError(
                                    ex: Throwable,
                                    isOnCallback: Boolean
                            ) {
                                // On a network failure the list keeps whatever rows it showed
                                // before.
                                toast("数据加载失败，请检查您的网络连接是否正常！")
                                dismissProgressDialog()
                                LogUtil.e("onError", ex)
                            }
                        }
                )
        )
    }

    /**
     * The property names must match the server's JSON keys. Serializable lets a whole item travel
     * as an Intent extra to the detail screen. For display, a status of 2 counts as verified and
     * any other value as pending.
     */
    data class PerItem(
            var UserNo : String,
            var TrueName : String,
            var Status : Int,
            var Pic : String,
            var HealthCodeStatus : Int,
            var HealthCodePic : String
    ) : Serializable

    /**
     * It is an inner class, so rows can read the activity's selDateLayout and start activities
     * from it.
     */
    inner class RvAdapter : BaseQuickAdapter<PerItem, BaseViewHolder>(R.layout.rv_report_cod,dataList){
        override fun convert(helper: BaseViewHolder, item: PerItem) {
            val editTv = helper.getView<TextView>(R.id.editTv)
            val statusTv = helper.getView<TextView>(R.id.statusTv)
            // The row's dateTv view shows the person's name here.
            helper.setText(R.id.dateTv,item.TrueName)
            editTv.text = "审查"
            setStatusText(statusTv,item.Status,item.HealthCodeStatus)
            // On tap, takes the date selected at that moment as yyyy-MM-dd and sends it with the
            // tapped item. The detail screen is started for a result with request code 2018.
            editTv.setOnClickListener {
                animStartActivityForResult(
                        Intent(this@ReportCodPerListActivity,ReportCodPerInfoActivity::class.java).apply {
                            putExtra("dateStr",AppUtil.getTimeToString(selDateLayout.nowDate.time,"yyyy-MM-dd"))
                            putExtra("item",item)
                        },
                        2018
                )
            }
        }

        /**
         * Writes two coloured segments, the test status first and then the health-code status. For
         * example, Status 2 and HealthCodeStatus 1 give a verified first segment, a pending second
         * one and the bohui1 icon.
         */
        private fun setStatusText(statusTv: TextView,status : Int,healthCodeStatus : Int){
            statusTv.text = if(status == 2){
                SpannableString("核酸已核验").apply {
                    setSpan(ForegroundColorSpan(0xFF25DA4F.toInt()),0,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }else{
                SpannableString("核酸待核验").apply {
                    setSpan(ForegroundColorSpan(0xFFFF6459.toInt()),0,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
            // Adds a single space between the two status segments.
            statusTv.append(" ")
            statusTv.append(if(healthCodeStatus == 2){
                SpannableString("健康码已核验").apply {
                    setSpan(ForegroundColorSpan(0xFF25DA4F.toInt()),0,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }else{
                SpannableString("健康码待核验").apply {
                    setSpan(ForegroundColorSpan(0xFFFF6459.toInt()),0,length,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            })
            // The icon is set on every bind because row views are recycled. Without this, a row
            // could keep the icon of an earlier item. tibao appears only when both checks equal 2.
            if(status == 2 && healthCodeStatus == 2){
                statusTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.tibao,0)
            }else{
                statusTv.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.bohui1,0)
            }
        }
    }
}
