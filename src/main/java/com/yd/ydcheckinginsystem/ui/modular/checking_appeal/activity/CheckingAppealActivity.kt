/*
 * Loads one attendance record's appeal details, shows its location on a Baidu map, counts down to
 * the appeal deadline and lets the user submit an appeal with text and uploaded media.
 * commonLoadData fills the view model and, on success, sets appealEndTime, starts the countdown
 * and places the map marker. The countdown re-runs getAppealEndTime through TimeHandler once a
 * second; onPause stops it and onResume restarts it once loading has succeeded. In the appeal
 * dialog, each picked file is uploaded through QCloudUtil before it is added to the adapter.
 * commitData then sends the comment and the uploaded names, and a confirmed success finishes with
 * RESULT_OK.
 */
package com.yd.ydcheckinginsystem.ui.modular.checking_appeal.activity

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.InputFilter
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.widget.EditText

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.OverlayOptions
import com.baidu.mapapi.model.LatLng
import com.google.gson.Gson
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.decoration.GridSpacingItemDecoration
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.databinding.ActivityCheckingAppealBinding
import com.yd.ydcheckinginsystem.other.qcloud.QCloudUtil
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.ui.activity.base.NewBaseActivity
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealMedia
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealMode
import com.yd.ydcheckinginsystem.ui.adapter.CheckingAppealRvAdapter
import com.yd.ydcheckinginsystem.ui.fragment.newfragment.BaseFragment
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.InputFilterEmoji
import com.yd.ydcheckinginsystem.util.OnSingleClickListener
import com.yd.ydcheckinginsystem.util.RequestParams
import com.yd.ydcheckinginsystem.util.StringCallback
import com.yd.ydcheckinginsystem.util.picture_selector.getSelectorMedia

import org.json.JSONException
import org.json.JSONObject
import org.xutils.common.util.DensityUtil
import org.xutils.common.util.LogUtil
import org.xutils.x

class CheckingAppealActivity : NewBaseActivity() {

    private lateinit var mapView: MapView
    private lateinit var baiduMap: BaiduMap

    private lateinit var vm: CheckingAppealVm

    /**
     * Read from the "checkWorkTagId" intent extra in initData, which throws if the extra is
     * absent. It is sent as check_work_id by both requests.
     */
    private lateinit var checkWorkTagId: String

    //申诉结束时间
    private var appealEndTime = 0L

    /**
     * Built in initData, so onPause relies on onCreate having run first.
     */
    private lateinit var timeHandler: TimeHandler

    /**
     * Set only after the first successful load, so onResume does not start a countdown against an
     * appealEndTime that is still 0.
     */
    private var loadSuccess = false

    /**
     * Kept so that commitData can dismiss the dialog after a successful submit.
     */
    private var appealDialog: Dialog? = null

    override fun getContentLayoutId(): Int {
        return R.layout.activity_checking_appeal
    }

    override fun getTitleText(): String {
        return "考勤申诉"
    }

    override fun getViewModelClass(): Class<CheckingAppealVm> {
        return CheckingAppealVm::class.java
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        vm = viewModel as CheckingAppealVm
        (binding as ActivityCheckingAppealBinding).vm = vm
        mapView = (binding as ActivityCheckingAppealBinding).mapView
        baiduMap = mapView.map

        initData()
    }

    /**
     * Reads the intent extra and prepares the map and the handler before commonLoadData, because
     * the load callback uses all three.
     */
    private fun initData() {
        checkWorkTagId = intent.getStringExtra("checkWorkTagId")!!

        initBdMap()

        timeHandler = TimeHandler()

        commonLoadData()
    }

    private fun initBdMap() {
        //隐藏缩放控件
        mapView.showZoomControls(false)
        //隐藏比例尺控件
        mapView.showScaleControl(false)
        val uiSettings = baiduMap.uiSettings
        uiSettings.isRotateGesturesEnabled = false
        uiSettings.isOverlookingGesturesEnabled = false

        // Starts at a fixed default center and zoom until setMapInfo moves the map to the record's
        // coordinate.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder().zoom(18f).target(LatLng(31.227, 121.481)).build()))
    }

    /**
     * Expects "longitude,latitude", for example "121.5,31.2", giving LatLng(31.2, 121.5). With
     * fewer than two parts, or a part that is not a number, the map and its overlays stay
     * unchanged. Each successful call adds one more marker.
     */
    private fun setMapInfo(checkCoordinate: String) {
        val sArr = checkCoordinate.split(",")
        if (sArr.size < 2) {
            return
        }
        var wg84Lng = 0.0; var wg84Lat = 0.0
        try {
            wg84Lng = sArr[0].toDouble()
            wg84Lat = sArr[1].toDouble()
        } catch (e: Exception) {
            LogUtil.e("解析考勤坐标失败！", e)
            return
        }
        val latLng = LatLng(wg84Lat, wg84Lng)
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder().zoom(18f).target(latLng).build()))

        val bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.dinngwei_1)

        // An anchor of (0.5, 0.8) places the icon's horizontal center, at 80% of its height, on
        // the point.
        val option: OverlayOptions = MarkerOptions()
            .position(latLng) //必传参数
            .icon(bitmapDescriptor) //必传参数
            .anchor(0.5f, 0.8f)
            .draggable(false)

        baiduMap.addOverlay(option)
    }

    /**
     * Sends token and check_work_id, and treats success only when the "success" field is the
     * string "1". Any other value shows the server "msg" text, or a default message, and leaves
     * loadSuccess false, so the countdown never starts.
     */
    override fun commonLoadData() {
        val params = RequestParams("https://appeal-server.example/API/CheckAppeal.aspx?")
        params.addBodyParameter("token", (application as MyApplication).user.token)
        params.addBodyParameter("check_work_id", checkWorkTagId)
        showProgressDialog("正在加载数据...", null, x.http().get(params, object : StringCallback(this) {
            public override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("success", "")) {
                        val checkingAppealData = Gson().fromJson(jsonObject.getString("data"), CheckingAppealData::class.java)
                        loadSuccess = true
                        vm.showRootView.value = true
                        vm.checkingAppealData.value = checkingAppealData
                        // Sets the deadline before getAppealEndTime, which compares it with the
                        // current time.
                        appealEndTime = checkingAppealData.AppealDeadLine
                        getAppealEndTime()

                        setMapInfo(checkingAppealData.CheckCoordinate)
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请稍后重试！")
                }
                // The progress dialog is closed on every success-path outcome, including a JSON
                // parse failure.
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
     * Creates a new dialog on each call and overwrites appealDialog. The media list starts with
     * one entry built from 0 and empty strings, which commitData skips because its type is 0.
     */
    fun showAppealDialog() {
        val dialog = Dialog(this)
        appealDialog = dialog
        appealDialog!!.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        appealDialog!!.setContentView(R.layout.dialog_checking_appeal)

        val etContent: EditText = appealDialog!!.findViewById(R.id.contentEt)

        // Filters out emoji and caps the appeal text at 250 characters.
        etContent.filters = arrayOf(
            InputFilterEmoji(this),
            InputFilter.LengthFilter(250)
        )

        val checkingAppealData = vm.checkingAppealData.value
        etContent.hint = checkingAppealData?.AppealReason

        val rv: RecyclerView = appealDialog!!.findViewById(R.id.rv)
        rv.layoutManager = GridLayoutManager(this, 3)
        val space: Int = resources.getDimensionPixelSize(R.dimen.spacing_1)
        rv.addItemDecoration(GridSpacingItemDecoration(3, space, false))

        val appealMediaList: MutableList<CheckingAppealMedia> = arrayListOf(
            CheckingAppealMedia(0, "", "", "", "")
        )
        val rvAdapter = CheckingAppealRvAdapter(this, appealMediaList, CheckingAppealMode.MODE_EDIT)
        rv.adapter = rvAdapter
        rvAdapter.addMediaOnClick = {
            getSelectorMedia(this@CheckingAppealActivity, 1, object: OnResultCallbackListener<LocalMedia>{
                override fun onResult(result: ArrayList<LocalMedia>) {
                    if (result.isEmpty()) {
                        return
                    }
                    val localMedia: LocalMedia = result[0]
                    LogUtil.d("媒体信息：" + PictureMimeType.isHasImage(localMedia.mimeType) + "，" + PictureMimeType.isHasVideo(localMedia.mimeType) + "，" + localMedia.availablePath + "，" + localMedia.videoThumbnailPath + "," + localMedia.path + "," + localMedia.sandboxPath)
                    val checkingAppealMedia: CheckingAppealMedia?
                    checkingAppealMedia = if (PictureMimeType.isHasImage(localMedia.mimeType)) {
                        CheckingAppealMedia(1, localMedia.availablePath, "", localMedia.availablePath, localMedia.path)
                    } else {
                        if (PictureMimeType.isHasVideo(localMedia.mimeType)) {
                            CheckingAppealMedia(2, localMedia.availablePath, "", localMedia.videoThumbnailPath, localMedia.path)
                        } else null
                    }

                    if (checkingAppealMedia == null) {
                        return
                    }

                    showProgressDialog("正在上传数据...", null, null)

                    // Passes the current list size minus one as the index, and it becomes part of
                    // the uploaded file name.
                    startUpload(rvAdapter, rvAdapter.data.size-1, checkingAppealMedia)
                }

                override fun onCancel() {
                }
            })
        }
        rvAdapter.delMediaOnClick = {
            rvAdapter.delMedia(it)
        }

        appealDialog!!.findViewById<View>(R.id.cancelTv).setOnClickListener {
            dialog.dismiss()
        }

        appealDialog!!.findViewById<View>(R.id.okTv).setOnClickListener {
            val s = etContent.text.toString()
            // Rejects text that is blank after trimming, text made only of digits such as "123",
            // and text made only of punctuation such as "!!".
            if (TextUtils.isEmpty(s.trim()) || s.matches("\\d+".toRegex()) || s.matches("[\\p{P}]+".toRegex())) {
                toast("请输入正确的异地考勤原因")
                return@setOnClickListener
            }
            commitData(s, rvAdapter.data)
        }

        appealDialog!!.setCancelable(false)
        appealDialog!!.setCanceledOnTouchOutside(false)
        appealDialog!!.show()

        // The dialog width is set after show(). With integer division, a screen 1080 px wide gives
        // 1080 / 7 * 6 = 924 px.
        val params = appealDialog!!.window!!.attributes
        params.width = DensityUtil.getScreenWidth() / 7 * 6
        appealDialog!!.window!!.attributes = params
        appealDialog!!.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    /**
     * Joins every entry except type 0 as "type,networkPath", separated by "|". Two uploads give
     * "1,x|2,y" once the trailing "|" is removed. With only the placeholder entry, appeal_file is
     * an empty string.
     */
    private fun commitData(remark: String, medias: List<CheckingAppealMedia>) {
        val stringBuilder = StringBuilder()
        for (media in medias) {
            if (media.type == 0) {
                continue
            }
            stringBuilder.append(media.type).append(",")
            stringBuilder.append(media.networkPath).append("|")
        }
        if (stringBuilder.isNotEmpty()) {
            stringBuilder.deleteCharAt(stringBuilder.length - 1)
        }

        val params = RequestParams("https://appeal-server.example/API/AppealAdd.aspx?")
        params.addBodyParameter("token", (application as MyApplication).user.token)
        params.addBodyParameter("check_work_id", checkWorkTagId)
        params.addBodyParameter("appeal_memo", remark)
        params.addBodyParameter("appeal_file", stringBuilder.toString())
        // A "success" of "1" closes the appeal dialog and shows a confirmation. Only the click on
        // that confirmation sets RESULT_OK and finishes the activity, so the caller sees the
        // result.
        showProgressDialog("正在加载数据...", null, x.http().get(params, object : StringCallback(this) {
            public override fun onResultSuccess(result: String) {
                LogUtil.d(result)
                try {
                    val jsonObject = JSONObject(result)
                    if ("1" == jsonObject.optString("success", "")) {
                        appealDialog?.dismiss()
                        AppUtil.showAppCommitDialog(this@CheckingAppealActivity,
                            "申诉已提交，请耐心等待审核", true, false, false, object :OnSingleClickListener() {
                                override fun onClick(v: View?, lastClickTime: Long) {
                                    setResult(RESULT_OK)
                                    animFinish()
                                }
                            }, null)
                    } else {
                        toast(jsonObject.optString("msg", "数据加载失败，请稍后重试！"))
                    }
                } catch (e: JSONException) {
                    LogUtil.e("onSuccess", e)
                    toast("数据加载失败，请稍后重试！")
                }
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
     * Builds the remote name from the user number, index, current Unix time and the file's
     * extension. The extension comes from the last '.', so "/p/img.jpg" gives ".jpg" and a path
     * without a dot gives none. Callbacks move to the UI thread before they touch the adapter or
     * dialogs.
     */
    fun startUpload(rvAdapter: CheckingAppealRvAdapter, index: Int, checkingAppealMedia: CheckingAppealMedia) {
        val userNO = (application as MyApplication).user.userNO
        val unixTime = AppUtil.getUnixTime()
        val fileNameSuffix = checkingAppealMedia.srcPath.lastIndexOf(".").let { if (it >= 0) checkingAppealMedia.srcPath.substring(it) else "" }
        val fileName = "appeal_a_${userNO}_${index}_${unixTime}${fileNameSuffix}"
        QCloudUtil.uploadFileAppeal(this, fileName, checkingAppealMedia, object: CosXmlResultListener{
            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                runOnUiThread {
                    // The entry is added to the adapter only after the upload succeeds, with
                    // networkPath set to the remote name that commitData later sends.
                    checkingAppealMedia.networkPath = fileName
                    rvAdapter.addMedia(checkingAppealMedia)

                    dismissProgressDialog()
                }
            }

            override fun onFail(request: CosXmlRequest?, clientException: CosXmlClientException?, serviceException: CosXmlServiceException?) {
                runOnUiThread {
                    dismissProgressDialog()
                    toast("上传材料失败，请重试！")
                }
            }
        })
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
        // Restarts the countdown that onPause stopped, but only after data has loaded.
        if (loadSuccess) {
            getAppealEndTime()
        }
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()

        // Removes pending ticks so that the loop does not run while the activity is in the
        // background.
        timeHandler.removeCallbacksAndMessages(null)
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    /**
     * While time remains, this shows the remaining time and schedules a tick 1000 ms later, which
     * calls this method again. Once the current time reaches the deadline, it shows the expired
     * text, disables the appeal button and stops rescheduling.
     */
    fun getAppealEndTime() {
        val unixTime = AppUtil.getUnixTime()
        if (unixTime >= appealEndTime) {
            vm.appealEndTimeStr.value = "已过申诉期"
            vm.appealBtnEnable.value = false
            return
        }
        val timeStr = getTimeStr(appealEndTime - unixTime)
        vm.appealEndTimeStr.value = "还有" + timeStr + " 可以申诉"

        timeHandler.sendEmptyMessageDelayed(0, 1000)
    }

    /**
     * Splits the seconds into days, hours, minutes and seconds without zero-padding. For example,
     * 90061 gives "1天1:1:1" and 3605 gives "1:0:5"; the day part is left out when it is 0.
     */
    private fun getTimeStr(timeSecond: Long): String {
        val day = timeSecond / (24 * 3600)
        val hour = timeSecond % (24 * 3600) / 3600
        val minute = timeSecond % 3600 / 60
        val second = timeSecond % 60

        return (if (day > 0) day.toString() + "天" else "") + hour + ":" + minute + ":" + second
    }

    /**
     * Runs on the main looper, so getAppealEndTime may update LiveData values with setValue.
     */
    private inner class TimeHandler : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            getAppealEndTime()
        }
    }

    companion object {
        /**
         * 打开当前Activity
         */
        @JvmStatic
        fun startNewActivity(baseActivity: BaseActivity, checkWorkTagId: String) {
            val intent = Intent(baseActivity, CheckingAppealActivity::class.java)
            intent.putExtra("checkWorkTagId", checkWorkTagId)
            // Uses request code 2018. The caller receives RESULT_OK only after a submission is
            // confirmed.
            baseActivity.animStartActivityForResult(intent, 2018)
        }

        @JvmStatic
        fun startNewActivity(baseFragment: BaseFragment, checkWorkTagId: String) {
            // Same as the activity variant, but the result is delivered through the fragment.
            val intent = Intent(baseFragment.activity, CheckingAppealActivity::class.java)
            intent.putExtra("checkWorkTagId", checkWorkTagId)
            baseFragment.animStartActivityForResult(intent, 2018)
        }
    }
}
