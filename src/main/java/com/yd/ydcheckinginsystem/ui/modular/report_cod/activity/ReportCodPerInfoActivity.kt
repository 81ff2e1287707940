/*
 * Shows one person's report for a given date with two images and lets a reviewer approve or reject
 * each image separately. onCreate reads the date string and the serialized PerItem from the
 * intent, init binds them to the views, and setStatus picks which buttons show from the item's two
 * status fields. A button click checks that something was submitted, then commitData sends the
 * decision to the server. Only a success reply updates the local item and runs setStatus again, so
 * the buttons follow confirmed state.
 */
package com.yd.ydcheckinginsystem.ui.modular.report_cod.activity

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.LogUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

@ContentView(R.layout.activity_report_cod_per_info)
class ReportCodPerInfoActivity : BaseActivity() {
    @ViewInject(R.id.nameTv) private lateinit var nameTv: TextView
    @ViewInject(R.id.dateTv) private lateinit var dateTv: TextView

    @ViewInject(R.id.picIv1) private lateinit var picIv1: ImageView
    @ViewInject(R.id.picIv2) private lateinit var picIv2: ImageView

    @ViewInject(R.id.space1) private lateinit var space1: View
    @ViewInject(R.id.clearTv1) private lateinit var clearTv1: TextView
    @ViewInject(R.id.okTv1) private lateinit var okTv1: TextView

    @ViewInject(R.id.space2) private lateinit var space2: View
    @ViewInject(R.id.clearTv2) private lateinit var clearTv2: TextView
    @ViewInject(R.id.okTv2) private lateinit var okTv2: TextView

    /**
     * A copy read from the intent; its Status and HealthCodeStatus fields are changed in place
     * after each successful commit, and they are all that setStatus reads.
     */
    private lateinit var item: ReportCodPerListActivity.PerItem
    private lateinit var dateStr: String
    private lateinit var options: ImageOptions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The result is set before anything else and carries no data, so the caller gets OK
        // whenever this screen closes normally, whether or not a decision was sent.
        setResult(Activity.RESULT_OK)
        title = "每日报告审查"

        // Both extras are required: a missing dateStr or item throws here, through !! or the cast,
        // before any view is filled.
        dateStr = intent.extras!!.getString("dateStr")!!
        item = intent.extras!!.getSerializable("item") as ReportCodPerListActivity.PerItem

        init()
    }

    private fun init() {
        // One options object serves both images: each is cropped to fill its view, with one
        // drawable while loading and another on failure.
        options = ImageOptions.Builder()
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setFailureDrawableId(R.drawable.jzsb)
                .setLoadingDrawableId(R.drawable.jzz).build()

        nameTv.text = item.TrueName
        dateTv.text = dateStr
        x.image().bind(picIv1, item.Pic, options)
        x.image().bind(picIv2, item.HealthCodePic, options)

        setStatus()
    }

    // status 2 is set by the ok buttons, 3 by the clear buttons; anything else is still open
    fun setStatus(){
        // Example: Status 2 leaves only clearTv1, so an approved item can still be rejected; 3
        // leaves only okTv1; any other value shows both buttons with the spacer between them.
        when(item.Status){
            2->{
                okTv1.visibility = View.GONE
                space1.visibility = View.GONE
                clearTv1.visibility = View.VISIBLE
            }
            3->{
                okTv1.visibility = View.VISIBLE
                space1.visibility = View.GONE
                clearTv1.visibility = View.GONE
            }
            else->{
                okTv1.visibility = View.VISIBLE
                space1.visibility = View.VISIBLE
                clearTv1.visibility = View.VISIBLE
            }
        }
        when(item.HealthCodeStatus){
            2->{
                okTv2.visibility = View.GONE
                space2.visibility = View.GONE
                clearTv2.visibility = View.VISIBLE
            }
            3->{
                okTv2.visibility = View.VISIBLE
                space2.visibility = View.GONE
                clearTv2.visibility = View.GONE
            }
            else->{
                okTv2.visibility = View.VISIBLE
                space2.visibility = View.VISIBLE
                clearTv2.visibility = View.VISIBLE
            }
        }
    }

    @Event(R.id.picIv1)
    private fun picIv1OnClick(view: View) {
        PicPreviewActivity.startPicPreview(this, arrayListOf(item.Pic), 0)
    }

    @Event(R.id.picIv2)
    private fun picIv2OnClick(view: View) {
        PicPreviewActivity.startPicPreview(this, arrayListOf(item.HealthCodePic), 0)
    }

    @Event(R.id.okTv1)
    private fun okTv1OnClick(view: View) {
        // A status of 0 means nothing was submitted, so no request is sent; any other value,
        // including an earlier decision, can be replaced.
        if(item.Status == 0){
            toast("未提交核酸报告，不能进行审核！")
            return
        }
        commitData(1, 2)
    }

    @Event(R.id.clearTv1)
    private fun clearTv1OnClick(view: View) {
        if(item.Status == 0){
            toast("未提交核酸报告，不能进行审核！")
            return
        }
        commitData(1, 3)
    }

    @Event(R.id.okTv2)
    private fun okTv2OnClick(view: View) {
        if(item.HealthCodeStatus == 0){
            toast("未提交健康码，不能进行审核！")
            return
        }
        commitData(2, 2)
    }

    @Event(R.id.clearTv2)
    private fun clearTv2OnClick(view: View) {
        if(item.HealthCodeStatus == 0){
            toast("未提交健康码，不能进行审核！")
            return
        }
        commitData(2, 3)
    }

    fun changeDataStatus(type: Int, status: Int){
        // Any type other than 1 updates HealthCodeStatus.
        if(type == 1)
            item.Status = status
        else
            item.HealthCodeStatus = status
    }

    // type 1 is the nucleic acid report, type 2 the health code
    private fun commitData( type: Int, status: Int){
        val url = "https://api.example/API/CovidReportApproval.aspx?"
        val params = RequestParams(url)
        // The cast requires the application object to be MyApplication; the signed-in user's token
        // goes with the person's user number, the date and the decision.
        params.addBodyParameter("token", (application as MyApplication).user.token)
        params.addBodyParameter("user_no", item.UserNo)
        params.addBodyParameter("date", dateStr)
        params.addBodyParameter("type", type)
        params.addBodyParameter("status", status)
        val callback = object : StringCallback(this){
            override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                dismissProgressDialog()
                try {
                    val json = JSONObject(result)
                    // optString also turns a numeric 1 into "1", so either form counts as success;
                    // a missing field gives the empty default and falls to the else branch.
                    if("1" == json.optString("success", "")){
                        toast("操作成功！")
                        // Local state changes only after the server confirms, and it must change
                        // before setStatus, which reads it.
                        changeDataStatus(type, status)
                        setStatus()
                    }else{
                        // Shows the server's msg if it has one, otherwise a generic failure text.
                        toast(json.optString("msg", "数据加载失败，请刷新重试！"))
                    }
                }catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请刷新重试！")
                }
            }

            override fun onError(ex: Throwable, isOnCallback: Boolean) {
                toast("数据加载失败，请检查您的网络连接是否正常！")
                dismissProgressDialog()
                LogUtil.e("onError", ex)
            }
        }
        // The request is sent with GET, and the handle it returns is given to the progress dialog;
        // both callbacks dismiss that dialog.
        showProgressDialog("正在加载数据...", null, x.http().get(params, callback))
    }

}
