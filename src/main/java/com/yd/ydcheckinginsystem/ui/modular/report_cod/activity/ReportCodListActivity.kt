/*
 * Shows the signed-in user's daily test reports for the month picked in the date bar, and lets
 * them submit or replace a test-report photo and a health-code photo for each day. loadData
 * fetches the month's list into RvAdapter, and tapping a row opens the submit dialog if both
 * statuses are 0 and the edit dialog otherwise. Both dialogs share selPicType, selPicImg and
 * resultType, which selectPic reads when the picker returns. A first submission uploads both
 * pictures one after the other and then sends type 1; an edit uploads one picture and sends type
 * 2. Every successful send reloads the list.
 */
package com.yd.ydcheckinginsystem.ui.modular.report_cod.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.PicPreviewActivity
import com.yd.ydcheckinginsystem.ui.view.SelDateLayout
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import com.yd.ydcheckinginsystem.util.picture_selector.SelectorPictureResultSimpleImpl
import com.yd.ydcheckinginsystem.util.picture_selector.getSelectorPicture
import com.yd.ydcheckinginsystem.util.uploadReportCodPicFile
import java.io.File
import java.util.ArrayList
import java.util.Calendar
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.DensityUtil
import org.xutils.common.util.LogUtil
import org.xutils.image.ImageOptions
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.ViewInject
import org.xutils.x

/**
 * Activity behind the daily report list; its layout and views are bound through the xUtils
 * annotations before onCreate's body runs.
 */
@ContentView(R.layout.activity_report_cod_list)
class ReportCodListActivity : BaseActivity() {
    @ViewInject(R.id.selDateLayout)
    private lateinit var selDateLayout: SelDateLayout

    @ViewInject(R.id.rv)
    private lateinit var rv: RecyclerView
    /**
     * Created in init before the first loadData, so the network callbacks can call setNewData on
     * it.
     */
    lateinit var rvAdapter: RvAdapter
    /**
     * Dialog window width in pixels, four fifths of the screen, computed once in init.
     */
    private var screenWidth = 0
    lateinit var options: ImageOptions
    /**
     * Starts empty and is handed to RvAdapter at construction; loadData later replaces this
     * reference and pushes the new list into the adapter.
     */
    var dataList: MutableList<DateItem> = ArrayList()
    /**
     * Submit dialog, kept so commitData can close it after a successful send.
     */
    var picDialog: Dialog? = null
    private var editDialog: Dialog? = null

    /**
     * Local file paths chosen in the submit dialog: picPath is the test report and picPath1 the
     * health code; both must be set before OK uploads.
     */
    var picPath: String? = null
    var picPath1: String? = null
    /**
     * 0 means the test-report picture and 1 the health-code picture; it is set by the tapped
     * control before selectPic and is read again by commitDataEdit.
     */
    var selPicType = 0
    var resultType = 0//0：报告核酸 1：编辑核酸
    /**
     * Row open in the edit dialog; its Date is sent by commitDataEdit, and its Pic or
     * HealthCodePic gets the newly picked local path.
     */
    var editItem: DateItem? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Result is OK from the start, so the caller receives RESULT_OK however this screen is
        // closed.
        setResult(RESULT_OK)
        setTitle("每日核酸填报")
        // The review button appears only when the user's is_Point_Charge is exactly "1"; it opens
        // the review list with request code 2018.
        if ("1" == (application as MyApplication).user.is_Point_Charge) {
            setToolsTvEnabled(true)
            setToolsTvText("报告审查")
            setToolsTvOnClick {
                animStartActivityForResult(Intent(this, ReportCodPerListActivity::class.java), 2018)
            }
        }
        init()
    }

    private fun init() {
        // Integer division comes first, so a 1080 px screen gives 1080/5=216, then 216*4=864; a
        // 1081 px screen also gives 864.
        screenWidth = DensityUtil.getScreenWidth() / 5 * 4
        options = ImageOptions.Builder()
            .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
            .setFailureDrawableId(R.drawable.jzsb)
            .setLoadingDrawableId(R.drawable.jzz)
            .build()

        // Picking another date reloads the whole month that contains it.
        selDateLayout.setOnDateChangerListener {
            loadData()
        }

        rvAdapter = RvAdapter()
        rv.layoutManager = LinearLayoutManager(this)
        rv.adapter = rvAdapter

        loadData()
    }

    /**
     * Requests the reports from the first to the last day of the selected date's month and
     * replaces the adapter's rows with the parsed list. On a failed flag, bad JSON or a network
     * error, it shows a toast and the current rows stay in place.
     */
    fun loadData(){
        val params = RequestParams("https://check.checkin-demo.example/API/CovidReportList.aspx?")
        params.addBodyParameter("token", (application as MyApplication).user.token)
        params.addBodyParameter("user_no", (application as MyApplication).user.userNO)
        val nowDate = selDateLayout.getNowDate()
        val calender = Calendar.getInstance()
        calender.setTimeInMillis(nowDate.getTime())
        // Moving to day 1 gives the start of the month; for example, 15 March becomes 1 March.
        calender[Calendar.DATE] = 1

        // 月初
        val unixTime = AppUtil.getUnixTime(
            AppUtil.weeHours(calender.time, 0).getTime()
        )
        params.addBodyParameter("start_time",unixTime)
        // 月末
        calender.add(Calendar.MONTH, 1)
        // From 1 March, adding a month gives 1 April and subtracting a day gives 31 March; in a
        // leap year, 1 February ends at 29 February.
        calender.add(Calendar.DATE, -1)
        val unixTime1 = AppUtil.getUnixTime(
            AppUtil.weeHours(calender.time, 1).getTime()
        )
        params.addBodyParameter("end_time",unixTime1)

        // The request handle returned by get is passed to the progress dialog along with the
        // message.
        showProgressDialog("正在加载数据...",null,
            x.http().get(params,object :StringCallback(this){
                override fun onResultSuccess(result: String) {
                    LogUtil.d(result)
                    try {
                        val json = JSONObject(result)
                        // Only the exact string "1" counts as success; a missing field falls back
                        // to "" and takes the message branch.
                        if ("1" == json.optString("success", "")) {
                            val gson = Gson()
                            val type = object : TypeToken<MutableList<DateItem?>?>() {}.type
                            // Gson builds a new list, so the adapter still holds the old one until
                            // setNewData hands it the new list.
                            dataList = gson.fromJson(json.getString("data"), type)
                            rvAdapter.setNewData(dataList)
                        } else {
                            toast(json.optString("msg", "数据加载失败，请刷新重试！"))
                        }
                    } catch (e: JSONException) {
                        LogUtil.e("onSuccess",e)
                        toast("数据加载失败，请刷新重试！")
                    }
                    // Runs after both the success and the failure branch, so the dialog closes
                    // even when parsing fails.
                    dismissProgressDialog()
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    toast("数据加载失败，请检查您的网络连接是否正常！")
                    dismissProgressDialog()
                    LogUtil.e("onError", ex)
                }

            }))
    }

    /**
     * Opens the first-submission dialog for one day. It resets the picked paths and resultType to
     * 0 so selectPic fills picPath and picPath1 instead of uploading straight away, and OK starts
     * the two-step upload only when both paths are set.
     */
    private fun showCommitDialog(item: DateItem){
        // Clears paths left over from an earlier dialog, so OK cannot reuse pictures picked for
        // another day.
        picPath = null
        picPath1 = null
        resultType = 0
        picDialog = Dialog(this)
        picDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        picDialog!!.setContentView(R.layout.dialog_report_cod_commit)
        picDialog!!.findViewById<TextView>(R.id.clearTv).setOnClickListener {
            picDialog!!.dismiss()
        }
        // Checks the test-report path first, then the health-code path; only when both are present
        // does the chain uploadPicFile, uploadPicFile1 and commitData start.
        picDialog!!.findViewById<TextView>(R.id.okTv).setOnClickListener {
            if(TextUtils.isEmpty(picPath)){
                toast("请上传核酸报告照片！")
            }else if(TextUtils.isEmpty(picPath1)){
                toast("请上健康码照片！")
            }else{
                uploadPicFile(item.Date)
            }
        }

        val titleTv = picDialog!!.findViewById<TextView>(R.id.titleTv)
        val titleTv1 = picDialog!!.findViewById<TextView>(R.id.titleTv1)
        titleTv.setText("请提交 ${item.Date} 核酸证明")
        titleTv1.setText("请提交 ${item.Date} 健康码")

        val reportCodImg = picDialog!!.findViewById<ImageView>(R.id.reportCodImg)
        reportCodImg.setOnClickListener {
            // selPicImg and selPicType must be set before selectPic, because its callback reads
            // them to decide which preview and which path to update.
            selPicImg = reportCodImg
            selPicType = 0
            selectPic()
        }
        val reportCodImg1 = picDialog!!.findViewById<ImageView>(R.id.reportCodImg1)
        reportCodImg1.setOnClickListener {
            selPicImg = reportCodImg1
            selPicType = 1
            selectPic()
        }

        // Any pictures the server already has for this day are shown as a starting preview; they
        // do not fill picPath or picPath1.
        if(!TextUtils.isEmpty(item.Pic)){
            x.image().bind(reportCodImg,item.Pic,options)
        }
        if(!TextUtils.isEmpty(item.HealthCodePic)){
            x.image().bind(reportCodImg1,item.HealthCodePic,options)
        }

        // Taps outside and the back key do not close this dialog; it closes through clearTv or
        // after commitData succeeds.
        picDialog!!.setCancelable(false)
        picDialog!!.setCanceledOnTouchOutside(false)
        picDialog!!.show()

        // The width is applied to the window's attributes after show(), and the transparent
        // background leaves only the layout's own drawing visible.
        val params: ViewGroup.LayoutParams = picDialog!!.window!!.attributes
        params.width = screenWidth
        picDialog!!.window!!.attributes = params as WindowManager.LayoutParams?

        picDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Target preview for the next picked picture; it is lateinit, so it is assigned before every
     * selectPic call.
     */
    lateinit var selPicImg: ImageView
    /**
     * Opens the picker for one image. In submit mode (resultType 0) it only stores the path; in
     * edit mode it stores the path on editItem and starts that picture's upload right away. Either
     * way, the picture is then shown in selPicImg.
     */
    private fun selectPic() {
        getSelectorPicture(this, 1, object : SelectorPictureResultSimpleImpl(this) {
            override fun onResult(imagePaths:MutableList<String> ) {
                // At most one image is requested, so only the first path is used.
                val path = imagePaths[0]
                if(resultType == 0){
                    if(selPicType == 0){
                        picPath = path
                    }else{
                        picPath1 = path
                    }
                }else{
                    if(selPicType == 0){
                        editItem?.Pic = path
                        uploadPicFileEdit1(path)
                    }else{
                        editItem?.HealthCodePic = path
                        uploadPicFileEdit2(path)
                    }
                }
                // The local file is shown at once, before any upload in edit mode has finished.
                x.image().bind(selPicImg,path,options)
            }
        })
    }

    /**
     * First step of a submission: uploads picPath under a generated name and, on success, hands
     * that name to uploadPicFile1. The progress dialog stays open between the two uploads.
     */
    private fun uploadPicFile(date:String) {
        showProgressDialog("正在上传图片...", null, null)
        val userNO = (application as MyApplication).user.userNO
        val uuid = UUID.randomUUID()
        val startTime = System.currentTimeMillis()
        // The user number, a random UUID and the current milliseconds make each object name
        // distinct, for example covid_report_A01_<uuid>_<millis>.jpg.
        val picName = "covid_report_${userNO}_${uuid}_${startTime}.jpg"
        uploadReportCodPicFile(this, picName, File(picPath), object : CosXmlResultListener{
            override fun onSuccess(cosXmlRequest: CosXmlRequest?, cosXmlResult: CosXmlResult) {
                // The upload listener's UI work goes through runOnUiThread, so the next step, the
                // dialogs and the toasts run on the main thread.
                runOnUiThread({
                    uploadPicFile1(date,picName)
                })
            }

            override fun onFail(
                cosXmlRequest: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                // The service exception is logged when present, otherwise the client exception.
                LogUtil.e("上传照片失败！",serviceException ?: clientException)
                runOnUiThread({
                    dismissProgressDialog()
                    toast("上传照片失败，请重试！")
                })
            }

        })
    }

    /**
     * Second step: uploads picPath1 as a health_code_ object, then passes both object names to
     * commitData. A failure here stops the chain, and the first picture is not sent.
     */
    private fun uploadPicFile1(date:String,firstName:String) {
        val userNO = (application as MyApplication).user.userNO
        val uuid = UUID.randomUUID()
        val startTime = System.currentTimeMillis()
        val picName = "health_code_${userNO}_${uuid}_${startTime}.jpg"
        uploadReportCodPicFile(this, picName, File(picPath1), object : CosXmlResultListener{
            override fun onSuccess(cosXmlRequest: CosXmlRequest?, cosXmlResult: CosXmlResult) {
                runOnUiThread({
                    // The upload progress dialog is closed first, because commitData opens its
                    // own.
                    dismissProgressDialog()
                    commitData(date,firstName,picName)
                })
            }

            override fun onFail(
                cosXmlRequest: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                LogUtil.e("上传照片失败！",serviceException ?: clientException)
                runOnUiThread({
                    dismissProgressDialog()
                    toast("上传照片失败，请重试！")
                })
            }

        })
    }

    /**
     * Records a first submission for the date with type 1 and both uploaded object names. On
     * success it closes the submit dialog and reloads the month so the row shows its new status.
     */
    fun commitData(date:String,firstName:String,picName: String){
        val params = RequestParams("https://check.checkin-demo.example/API/CovidReportAdd.aspx?")
        params.addBodyParameter("token", (application as MyApplication).user.token)
        params.addBodyParameter("user_no", (application as MyApplication).user.userNO)
        // Type 1 sends both pic and health_code_pic; commitDataEdit uses type 2 with only one of
        // them.
        params.addBodyParameter("type", 1)
        params.addBodyParameter("pic",firstName)
        params.addBodyParameter("health_code_pic",picName)
        params.addBodyParameter("date", date)
        showProgressDialog("正在加载数据...",null,
            x.http().get(params,object :StringCallback(this){
                override fun onResultSuccess(result: String) {
                    LogUtil.d(result)
                    dismissProgressDialog()
                    try {
                        val json = JSONObject(result)
                        if ("1" == json.optString("success", "")) {
                            toast("上传成功！")
                            // The null check covers picDialog never having been created in this
                            // activity.
                            if(picDialog != null) picDialog!!.dismiss()
                            loadData()//刷新数据
                        } else {
                            toast(json.optString("msg", "数据加载失败，请刷新重试！"))
                        }
                    } catch (e: JSONException) {
                        LogUtil.e("onSuccess",e)
                        toast("数据加载失败，请刷新重试！")
                    }
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    toast("数据加载失败，请检查您的网络连接是否正常！")
                    dismissProgressDialog()
                    LogUtil.e("onError", ex)
                }

            }))
    }

    /**
     * Edit path for the test-report picture: uploads the file under a covid_report_ name and then
     * sends only that name through commitDataEdit.
     */
    fun uploadPicFileEdit1(editPath:String) {
        showProgressDialog("正在上传图片...", null, null)
        val userNO = (application as MyApplication).user.userNO
        val uuid = UUID.randomUUID()
        val startTime = System.currentTimeMillis()
        val picName = "covid_report_${userNO}_${uuid}_${startTime}.jpg"
        uploadReportCodPicFile(this, picName, File(editPath), object : CosXmlResultListener{
            override fun onSuccess(cosXmlRequest: CosXmlRequest?, cosXmlResult: CosXmlResult) {
                runOnUiThread({
                    dismissProgressDialog()
                    commitDataEdit(picName)
                })
            }

            override fun onFail(
                cosXmlRequest: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                LogUtil.e("上传照片失败！",serviceException ?: clientException)
                runOnUiThread({
                    dismissProgressDialog()
                    toast("上传照片失败，请重试！")
                })
            }

        })
    }

    /**
     * Same as uploadPicFileEdit1 but for the health-code picture, with a health_code_ name;
     * commitDataEdit tells the two apart through selPicType.
     */
    fun uploadPicFileEdit2(editPath:String) {
        showProgressDialog("正在上传图片...", null, null)
        val userNO = (application as MyApplication).user.userNO
        val uuid = UUID.randomUUID()
        val startTime = System.currentTimeMillis()
        val picName = "health_code_${userNO}_${uuid}_${startTime}.jpg"
        uploadReportCodPicFile(this, picName, File(editPath), object : CosXmlResultListener{
            override fun onSuccess(cosXmlRequest: CosXmlRequest?, cosXmlResult: CosXmlResult) {
                runOnUiThread({
                    dismissProgressDialog()
                    commitDataEdit(picName)
                })
            }

            override fun onFail(
                cosXmlRequest: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                LogUtil.e("上传照片失败！",serviceException ?: clientException)
                runOnUiThread({
                    dismissProgressDialog()
                    toast("上传照片失败，请重试！")
                })
            }

        })
    }
    /**
     * Sends a type 2 change for editItem's date carrying one picture name, then reloads the month
     * on success. The edit dialog stays open.
     */
    fun commitDataEdit(picName:String){
        val params = RequestParams("https://check.checkin-demo.example/API/CovidReportAdd.aspx?")
        params.addBodyParameter("token", (application as MyApplication).user.token)
        params.addBodyParameter("user_no", (application as MyApplication).user.userNO)
        params.addBodyParameter("type", 2)
        // selPicType is read when the upload finishes, not when it starts, so the field name
        // follows whichever control was tapped last.
        if(selPicType == 0){
            params.addBodyParameter("pic",picName)
        }else{
            params.addBodyParameter("health_code_pic",picName)
        }
        // editItem is set by showEditDialog, which always runs before an edit upload can start.
        params.addBodyParameter("date", editItem?.Date)
        showProgressDialog("正在加载数据...",null,
            x.http().get(params,object :StringCallback(this){
                override fun onResultSuccess(result: String) {
                    LogUtil.d(result)
                    dismissProgressDialog()
                    try {
                        val json = JSONObject(result)
                        if ("1" == json.optString("success", "")) {
                            toast("上传成功！")
                            loadData()//刷新数据
                        } else {
                            toast(json.optString("msg", "数据加载失败，请刷新重试！"))
                        }
                    } catch (e: JSONException) {
                        LogUtil.e("onSuccess",e)
                        toast("数据加载失败，请刷新重试！")
                    }
                }

                override fun onError(ex: Throwable?, isOnCallback: Boolean) {
                    toast("数据加载失败，请检查您的网络连接是否正常！")
                    dismissProgressDialog()
                    LogUtil.e("onError", ex)
                }

            }))
    }

    /**
     * Opens the dialog for a day that already has at least one non-zero status. It sets resultType
     * to 1 and editItem so that a picked picture is uploaded and sent right away. Tapping a
     * preview opens the server picture full-screen, and each replace button is hidden once its
     * status is 2.
     */
    private fun showEditDialog(item: DateItem) {
        resultType = 1
        editItem = item
        editDialog = Dialog(this)
        editDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        editDialog!!.setContentView(R.layout.dialog_report_cod_edit)
        val titleTv = editDialog!!.findViewById<TextView>(R.id.titleTv)
        val titleTv1 = editDialog!!.findViewById<TextView>(R.id.titleTv1)
        titleTv.setText("${item.Date} 核酸证明")
        titleTv1.setText("${item.Date} 健康码")
        val reportCodImg = editDialog!!.findViewById<ImageView>(R.id.reportCodImg)
        // Preview opens only the server URL held in item.Pic; when it is empty, the user is asked
        // to upload again.
        reportCodImg.setOnClickListener {
            if(!TextUtils.isEmpty(item.Pic)){
                PicPreviewActivity.startPicPreview(this, arrayListOf(item.Pic), 0)
            }else{
                toast("请重新上传照片！")
            }
        }
        val reportCodImg1 = editDialog!!.findViewById<ImageView>(R.id.reportCodImg1)
        reportCodImg1.setOnClickListener {
            if(!TextUtils.isEmpty(item.HealthCodePic)){
                PicPreviewActivity.startPicPreview(this, arrayListOf(item.HealthCodePic), 0)
            }else{
                toast("请重新上传照片！")
            }
        }
        if(!TextUtils.isEmpty(item.Pic)){
            x.image().bind(reportCodImg,item.Pic,options)
        }
        if(!TextUtils.isEmpty(item.HealthCodePic)){
            x.image().bind(reportCodImg1,item.HealthCodePic,options)
        }

        val okTv1 = editDialog!!.findViewById<TextView>(R.id.okTv1)
        okTv1.setOnClickListener {
            selPicType = 0
            selPicImg = reportCodImg
            selectPic()
        }
        val okTv2 = editDialog!!.findViewById<TextView>(R.id.okTv2)
        okTv2.setOnClickListener {
            selPicType = 1
            selPicImg = reportCodImg1
            selectPic()
        }

        // Status 2 hides the test-report replace button; any other value shows it. The health-code
        // button below follows the same rule with HealthCodeStatus.
        if(item.Status == 2){
            okTv1.visibility = View.GONE
        }else{
            okTv1.visibility = View.VISIBLE
        }

        if(item.HealthCodeStatus == 2){
            okTv2.visibility = View.GONE
        }else{
            okTv2.visibility = View.VISIBLE
        }

        // Unlike the submit dialog, this one closes on back or on an outside tap.
        editDialog!!.setCancelable(true)
        editDialog!!.setCanceledOnTouchOutside(true)
        editDialog!!.show()

        val params: ViewGroup.LayoutParams = editDialog!!.window!!.attributes
        params.width = screenWidth
        editDialog!!.window!!.attributes = params as WindowManager.LayoutParams?

        editDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * One day's row as parsed by Gson from the data array; the property names match the JSON keys.
     * Status and HealthCodeStatus are read as 0 for nothing submitted and 2 for verified.
     */
    data class DateItem(
        var Date: String,
        var Status: Int,
        var Pic: String,
        var HealthCodeStatus: Int,
        var HealthCodePic: String,
    )

    /**
     * Inner class so convert can open the activity's dialogs; it is built with the dataList
     * present at creation, and later lists arrive through setNewData.
     */
    inner class RvAdapter : BaseQuickAdapter<DateItem, BaseViewHolder>(R.layout.rv_report_cod, dataList) {

        override fun convert(helper: BaseViewHolder, item: DateItem) {
            val editTv = helper.getView<TextView>(R.id.editTv)
            setStatusText(helper.getView(R.id.statusTv), item.Status,item.HealthCodeStatus)
            helper.setText(R.id.dateTv, item.Date)
            // The listener is set on every bind so a recycled row always acts on the item it
            // currently shows.
            editTv.setOnClickListener {
                // Only a day with both statuses 0 opens the submit dialog; for example, Status 2
                // with HealthCodeStatus 0 opens the edit dialog.
                if(item.Status ==0 && item.HealthCodeStatus ==0)
                    showCommitDialog(item)
                else
                    showEditDialog(item)
            }
        }

        /**
         * Builds two colored labels, test report then health code; each uses the verified text and
         * color only when its value is 2, otherwise the pending text and color.
         */
        private fun setStatusText(statusTv: TextView, status: Int,healthCode:Int) {
            var ss:SpannableString
            if (status == 2) {
                ss = SpannableString("核酸已核验")
                ss.setSpan(
                    ForegroundColorSpan(-0xda25b1),
                    0,
                    ss.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                ss = SpannableString("核酸待核验")
                ss.setSpan(
                    ForegroundColorSpan(-0x9ba7),
                    0,
                    ss.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            statusTv.text = ss
            // The space separates the two labels; append keeps the first label's span.
            statusTv.append(" ")
            if (healthCode == 2) {
                ss = SpannableString("健康码已核验")
                ss.setSpan(
                    ForegroundColorSpan(-0xda25b1),
                    0,
                    ss.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                ss = SpannableString("健康码待核验")
                ss.setSpan(
                    ForegroundColorSpan(-0x9ba7),
                    0,
                    ss.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            }
            statusTv.append(ss)
            // The end icon depends on both values: 2 and 2 shows tibao, and any other pair, for
            // example 2 and 1, shows bohui1.
            if (status == 2 && healthCode == 2) {
                statusTv.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.tibao,
                    0
                )
            } else {
                statusTv.setCompoundDrawablesWithIntrinsicBounds(
                    0,
                    0,
                    R.drawable.bohui1,
                    0
                )
            }

        }
    }
}
