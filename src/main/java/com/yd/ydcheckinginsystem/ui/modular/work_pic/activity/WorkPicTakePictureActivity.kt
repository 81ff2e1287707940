/*
 * Runs the work-photo camera screen: a CameraX preview overlaid with the user's name, time, date,
 * weekday, address and a QR code, which are stamped into each shot. The shutter first posts the
 * phone's clock to the server. If the reply allows it, startSavePic snapshots the frame with its
 * overlay, rotates it for landscape, saves a JPEG and calls compressPic. The compressed file goes
 * to cloud storage, commitData posts its metadata, and UploadResultCallback closes the screen.
 * picUUID links the QR code to the stored file name. The address and coordinates come from the
 * location service or the picker screen.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.RotateAnimation
import android.view.animation.TranslateAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.camera.core.CameraControl
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.Preview
import androidx.camera.core.TorchState
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.camera.view.PreviewView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.baidu.location.BDLocation
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.core.SearchResult
import com.baidu.mapapi.search.geocode.GeoCodeResult
import com.baidu.mapapi.search.geocode.GeoCoder
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult
import com.baidu.mapapi.search.weather.OnGetWeatherResultListener
import com.baidu.mapapi.search.weather.WeatherDataType
import com.baidu.mapapi.search.weather.WeatherResult
import com.baidu.mapapi.search.weather.WeatherSearch
import com.baidu.mapapi.search.weather.WeatherSearchOption
import com.king.zxing.util.CodeUtils
import com.tencent.cos.xml.exception.CosXmlClientException
import com.tencent.cos.xml.exception.CosXmlServiceException
import com.tencent.cos.xml.listener.CosXmlResultListener
import com.tencent.cos.xml.model.CosXmlRequest
import com.tencent.cos.xml.model.CosXmlResult
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.Service.AppStatusService
import com.yd.ydcheckinginsystem.application.MyApplication
import com.yd.ydcheckinginsystem.beans.User
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity
import com.yd.ydcheckinginsystem.util.AppUtil
import com.yd.ydcheckinginsystem.util.OnSingleClickListener
import com.yd.ydcheckinginsystem.util.uploadWorkPicFile

import java.io.File
import java.io.FileOutputStream
import java.util.UUID

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.json.JSONObject
import org.xutils.common.Callback
import org.xutils.common.util.DensityUtil
import org.xutils.common.util.LogUtil
import org.xutils.http.RequestParams
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject
import org.xutils.x

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 *  - 关闭页面的返回码
 */
const val RESULT_CLOSE_PAGE = 8899

/**
 * Implements the reverse-geocode and weather listeners for the search clients it creates. It also
 * implements the location-service listener, which it registers in onResume and clears in onPause.
 * The result defaults to 8899 from onCreate and becomes RESULT_OK only after the metadata post
 * succeeds.
 */
@ContentView(R.layout.activity_work_pic_take_picture)
class WorkPicTakePictureActivity : BaseActivity(), OnGetGeoCoderResultListener,
    OnGetWeatherResultListener, AppStatusService.MyLocationInfoListenner {
    /**
     * Registered in onResume for ACTION_TIME_TICK, which the system sends each minute, so the
     * clock text stays current while the screen is visible.
     */
    private inner class TimeChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            setTimeText()
        }
    }

    /**
     * Button handler for the dialog built by showTimeErrorDialog: it closes the dialog and
     * finishes with result 8899, the same value as RESULT_CLOSE_PAGE.
     */
    private class OkClickListener(private var dialog: Dialog, private var activity: WorkPicTakePictureActivity) :
        OnSingleClickListener() {
        override fun onClick(v: View?, lastClickTime: Long) {
            dialog.dismiss()
            activity.setResult(8899)
            activity.finish()
        }
    }

    private class CancelableCallback(
        private var activity: WorkPicTakePictureActivity,
        private var bitmap: Bitmap
    ) : Callback.CommonCallback<String> {
        override fun onSuccess(result: String?) {
            val yr = JSONObject(result)
            if (yr.getBoolean("success")) {
                // The server tells whether the phone's clock is correct
                if (yr.getString("yesOrNo").toBoolean()) {
                    activity.startSavePic(bitmap)
                } else {
                    activity.showTimeErrorDialog()
                }
            } else {
                activity.toast(yr.getString("msg"))
            }
        }

        override fun onCancelled(cex: Callback.CancelledException?) {

        }

        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            LogUtil.e("拍照失败！", ex)
            activity.toast("拍照失败，请重试！")
        }

        override fun onFinished() {
        }
    }

    /**
     * Handles the delete request sent by delPic. Success returns result -1 (RESULT_OK) and closes
     * the screen; a false success flag shows the server message. onFinished runs after every
     * outcome: it dismisses the progress dialog, issues a fresh UUID and re-enables the shutter.
     */
    private class DelPicCallback(private var activity: WorkPicTakePictureActivity) :
        Callback.CommonCallback<String> {
        override fun onSuccess(result: String?) {
            val yr = JSONObject(result)
            if (yr.getBoolean("success")) {
                activity.setResult(-1)
                activity.animFinish()
            } else {
                activity.toast(yr.getString("msg"))
            }
        }

        override fun onCancelled(cex: Callback.CancelledException?) {

        }

        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            LogUtil.e("删除照片失败！", ex)
            activity.toast("删除照片失败！")
        }

        override fun onFinished() {
            activity.dismissProgressDialog()
            activity.resetUUID()
            activity.startPreview()
        }
    }

    private class CommitDataCallback(
        private var activity: WorkPicTakePictureActivity, private var photoFile: File,
        private var fileName: String, private var shotTime: Long
    ) : Callback.CommonCallback<String> {
        override fun onSuccess(result: String?) {
            val yr = JSONObject(result)
            if (yr.getBoolean("success")) {
                if (activity.delId.isNullOrEmpty()) {
                    activity.resetUUID()
                    activity.toast("照片上传成功！")
                    activity.startPreview()
                } else {
                    activity.delPic()
                }
            } else {
                activity.toast(yr.getString("msg"))
                activity.showUploadFailDialog(photoFile, fileName, shotTime, true)
                activity.dismissProgressDialog()
            }
        }

        override fun onCancelled(cex: Callback.CancelledException?) {

        }

        override fun onError(ex: Throwable?, isOnCallback: Boolean) {
            LogUtil.e("提交照片信息失败！", ex)
            activity.toast("提交照片信息失败！")
            activity.showUploadFailDialog(photoFile, fileName, shotTime, true)
            activity.dismissProgressDialog()
        }

        override fun onFinished() {
            if (activity.delId.isNullOrEmpty())
                activity.dismissProgressDialog()
        }
    }

    /**
     * Opens the location picker; its result comes back in onActivityResult under request code
     * 2018.
     */
    @Event(R.id.adjustLocFl)
    private fun adjustLocFlOnClick(v: View) {
        animStartActivityForResult(Intent(this, WorkPicLocationActivity::class.java), 2018)
    }

    /**
     * Only the confirm listener triggers delPic; the second listener passed is null.
     */
    @Event(R.id.delPicTv)
    private fun delPicTvOnClick(v: View) {
        AppUtil.showUserDialog(
            this, "", "确定要删除这张照片吗？", "确定", "取消",
            object : OnSingleClickListener() {
                override fun onClick(v: View, lastClickTime: Long) {
                    delPic()
                }
            }, null
        )
    }

    /**
     * The current shooting layout, held in nowOrientation; startSavePic rotates the saved image
     * only for LANDSCAPE.
     */
    private enum class ScreenOrientation {
        PORTRAIT, LANDSCAPE
    }

    /**
     * Registered in onResume for location mode and provider changes; it shows the hint bar
     * whenever neither GPS nor network location is on.
     */
    private inner class LocationModeChange : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (isLocEnable())
                locHintLl.visibility = View.INVISIBLE
            else
                locHintLl.visibility = View.VISIBLE
        }
    }

    /**
     * These three views are not private because DeletePicCallback and TimeCheckCallback change
     * them directly.
     */
    @ViewInject(R.id.bottomTabLl)
    lateinit var bottomTabLl: View
    @ViewInject(R.id.delPicTv)
    lateinit var delPicTv: TextView
    @ViewInject(R.id.takePictureIv)
    lateinit var takePictureIv: ImageView

    @ViewInject(R.id.addressTv)
    private lateinit var addressTv: TextView
    @ViewInject(R.id.timeTv)
    private lateinit var timeTv: TextView
    @ViewInject(R.id.locHintTv)
    private lateinit var locHintTv: TextView
    @ViewInject(R.id.userNameTv)
    private lateinit var userNameTv: TextView
    @ViewInject(R.id.picInfoCl)
    private lateinit var picInfoCl: ConstraintLayout
    @ViewInject(R.id.picInfoLl)
    private lateinit var picInfoLl: LinearLayout
    @ViewInject(R.id.changeScreenFl)
    private lateinit var changeScreenFl: View
    @ViewInject(R.id.flashIv)
    private lateinit var flashIv: ImageView
    @ViewInject(R.id.changeScreenTv)
    private lateinit var changeScreenTv: TextView
    @ViewInject(R.id.picIv)
    private lateinit var picIv: ImageView
    @ViewInject(R.id.previewPicFl)
    private lateinit var previewPicFl: FrameLayout
    @ViewInject(R.id.cameraControlLl)
    private lateinit var cameraControlLl: View
    @ViewInject(R.id.locHintLl)
    private lateinit var locHintLl: LinearLayout
    @ViewInject(R.id.picQRCodeIv)
    private lateinit var picQRCodeIv: ImageView
    @ViewInject(R.id.picQRCodeIv1)
    private lateinit var picQRCodeIv1: ImageView
    @ViewInject(R.id.seekBar)
    private lateinit var seekBar: SeekBar
    @ViewInject(R.id.previewView)
    private lateinit var previewView: PreviewView
    @ViewInject(R.id.addressTv1)
    private lateinit var addressTv1: TextView
    @ViewInject(R.id.timeTv1)
    private lateinit var timeTv1: TextView
    @ViewInject(R.id.dateTv)
    private lateinit var dateTv: TextView
    @ViewInject(R.id.weekTv)
    private lateinit var weekTv: TextView
    @ViewInject(R.id.userNameTv1)
    private lateinit var userNameTv1: TextView
    @ViewInject(R.id.dateTv1)
    private lateinit var dateTv1: TextView
    @ViewInject(R.id.weekTv1)
    private lateinit var weekTv1: TextView

    private lateinit var timeChangeReceiver: TimeChangeReceiver
    private lateinit var timeChangeFilter: IntentFilter
    private lateinit var geoCoder: GeoCoder
    private lateinit var weatherSearch: WeatherSearch
    /**
     * Runs bitmap rotation and file writes on the IO dispatcher; it is cancelled in onDestroy, so
     * no save keeps running after the activity is gone.
     */
    private lateinit var savePicScope: CoroutineScope
    private lateinit var user: User

    /**
     * Decoded once in onCreate and passed as the logo to every QR code built by resetUUID.
     */
    private lateinit var logoBmp: Bitmap

    /**
     * Toggled by the title-bar button; each toggle rebinds the camera through initCamera.
     */
    private var cameraSelector: CameraSelector = CameraSelector.DEFAULT_BACK_CAMERA
    /**
     * Null until initCamera has bound a camera; zoom and torch calls are skipped while it is null.
     */
    private var cameraControl: CameraControl? = null

    /**
     * Replaced with the bound camera's real limits in initCamera; the SeekBar maps 0 to 100
     * linearly onto this range.
     */
    private var maxZoomRatio = 10f
    private var minZoomRatio = 1f
    private var zoomRatio = 1f

    /**
     * Identifies the current shot. It is encoded in the QR code and used in the upload file name,
     * so both must come from the same resetUUID call.
     */
    private lateinit var picUUID: String

    /**
     * The CameraPics folder under the external cache, created in onCreate if it is missing;
     * full-size JPEGs are written here before compression.
     */
    private lateinit var picSavePath: File

    private lateinit var locManager: LocationManager

    private lateinit var locFilter: IntentFilter
    private lateinit var locationModeChange: LocationModeChange

    /**
     * Shown on the overlay and sent with the photo metadata; it is updated from the location
     * service, the picker result or reverse geocoding.
     */
    private var selAddress = "未知位置"
    /**
     * Longitude first, then latitude, joined by a comma, e.g. "113.3,23.1".
     */
    private var longitudeLatitude = "--"
    private var phenomenon: String? = "未知天气"
    private var sensoryTemp: String? = "--"
    /**
     * Mirrors the torch state; it only changes inside switchFlash, once a camera is bound.
     */
    private var flashEnable = false
    /**
     * Starts as PORTRAIT to match the rotation applied in the post block of onCreate.
     */
    private var nowOrientation = ScreenOrientation.PORTRAIT
    /**
     * Sent by delPic as the delIds parameter.
     */
    private var delId: String? = null


    /**
     * Sets up state in an order later code relies on: the default result, the save folder, then
     * the user and logo that resetUUID needs, then the search clients. Camera binding and the
     * rotations that need view sizes are posted, so they run after the views are measured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the user leaves without a successful upload, the caller receives 8899.
        setResult(8899)
        setTitle("拍照")
        setToolsTvEnabled(true)
        toolsTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.qiehuan1, 0, 0, 0)
        toolsTv.text = "切换摄像头"
        setToolsTvOnClick(object : OnSingleClickListener() {
            override fun onClick(v: View?, lastClickTime: Long) {
                cameraSelector = if (cameraSelector == CameraSelector.DEFAULT_BACK_CAMERA)
                    CameraSelector.DEFAULT_FRONT_CAMERA
                else
                    CameraSelector.DEFAULT_BACK_CAMERA
                // initCamera calls unbindAll first, so rebinding replaces the previous camera.
                initCamera()
            }
        })

        locManager = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        locFilter = IntentFilter()
        locFilter.addAction(LocationManager.MODE_CHANGED_ACTION)
        locFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION)
        locationModeChange = LocationModeChange()

        picSavePath = File(externalCacheDir, "CameraPics")
        if (!picSavePath.exists())
            picSavePath.mkdirs()

        // The shutter stays disabled until initCamera finishes binding, so previewView.bitmap is
        // not read before a camera exists.
        takePictureIv.isEnabled = false

        user = (application as MyApplication).user
        logoBmp = BitmapFactory.decodeResource(resources, R.drawable.pic_yd_log_icon1)
        // resetUUID reads user and logoBmp, so this call must come after both assignments.
        resetUUID()
        savePicScope = CoroutineScope(
            CoroutineName("WorkPicTakePictureActivity_scope") + Dispatchers.IO
        )
        userNameTv.text = user.trueName
        userNameTv1.text = user.trueName
        timeChangeReceiver = TimeChangeReceiver()
        timeChangeFilter = IntentFilter(Intent.ACTION_TIME_TICK)
        geoCoder = GeoCoder.newInstance()
        geoCoder.setOnGetGeoCodeResultListener(this)
        weatherSearch = WeatherSearch.newInstance()
        weatherSearch.setWeatherSearchResultListener(this)

        // Once measured, turn the camera controls and the location hint to the portrait layout
        cameraControlLl.post {
            // The pivot is the bottom-left corner. The -90° turn, a shift right by the view's
            // width and a shift up by the info panel plus hint heights lay the controls along the
            // preview for portrait shooting.
            cameraControlLl.pivotX = 0f
            cameraControlLl.pivotY = cameraControlLl.height.toFloat()
            ObjectAnimator.ofFloat(cameraControlLl, "rotation", 0f, -90f).start()
            ObjectAnimator.ofFloat(cameraControlLl, "translationX", 0f, cameraControlLl.width.toFloat()).start()
            ObjectAnimator.ofFloat(
                cameraControlLl, "translationY",
                0f, -(picInfoCl.height + locHintLl.height).toFloat()
            ).start()
            ObjectAnimator.ofFloat(flashIv, "rotation", 0f, -90f).start()
            ObjectAnimator.ofFloat(locHintLl, "translationY", 0f, -picInfoCl.height.toFloat()).start()
            // Computed here because sizes are known only after layout; rotateLocView uses them.
            // Example: a hint of 1000×100 and a picInfoLl height of 200 give leftLocX = -(500 - 50
            // - 200) = -250; a preview height of 1600 gives leftLocY = -(800 - 50) = -750.
            leftLocX = -((locHintLl.width / 2f) - (locHintLl.height / 2f) - picInfoLl.height)
            leftLocY = -((previewView.height / 2f) - (locHintLl.height / 2f))
        }
        changeScreenFl.setOnClickListener(object : OnSingleClickListener() {
            override fun onClick(v: View?, lastClickTime: Long) {
                // The shutter is disabled during the switch and enabled again once all animations
                // are started, not when they end.
                takePictureIv.isEnabled = false
                when (nowOrientation) {
                    ScreenOrientation.PORTRAIT -> {
                        changeScreenTv.text = "竖屏拍摄"
                        changeScreenTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shu, 0, 0, 0)
                        setPicInfoViewOrientation(ScreenOrientation.LANDSCAPE)
                        ObjectAnimator.ofFloat(flashIv, "rotation", -90f, 0f).start()
                        rotateLocView(ScreenOrientation.LANDSCAPE)
                    }
                    ScreenOrientation.LANDSCAPE -> {
                        changeScreenTv.text = "横屏拍摄"
                        changeScreenTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.heng, 0, 0, 0)
                        setPicInfoViewOrientation(ScreenOrientation.PORTRAIT)
                        ObjectAnimator.ofFloat(flashIv, "rotation", 0f, -90f).start()
                        rotateLocView(ScreenOrientation.PORTRAIT)
                    }
                }
                takePictureIv.isEnabled = true
            }
        })
        takePictureIv.setOnClickListener(object : OnSingleClickListener() {
            override fun onClick(v: View?, lastClickTime: Long) {
                // PreviewView returns null when no preview frame is ready, e.g. just after the
                // camera is switched.
                val bmp = previewView.bitmap
                if (bmp == null) {
                    toast("拍照失败！")
                    return
                }
                // Check the phone's clock against the server before saving the picture
                val params = RequestParams("https://portal.example/API/GetTimeNowStatus.aspx?")
                // TimeCheckCallback receives the captured frame and saves it only if the reply
                // allows it.
                params.addBodyParameter("time_now", AppUtil.getUnixTime())
                x.http().post(params, TimeCheckCallback(this@WorkPicTakePictureActivity, bmp))
            }
        })
        seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(v: SeekBar?, progress: Int, fromUser: Boolean) {
                // Linear mapping of progress 0 to 100. With min 1 and max 10, progress 50 gives 1
                // + 9 × 0.5 = 5.5.
                zoomRatio = minZoomRatio + ((maxZoomRatio - minZoomRatio) * (progress / 100f))
                cameraControl?.setZoomRatio(zoomRatio)
            }

            override fun onStartTrackingTouch(v: SeekBar?) {}

            override fun onStopTrackingTouch(v: SeekBar?) {}

        })

        // Posted because initCamera reads previewView.display, which is only available once the
        // view is attached.
        previewView.post {
            initCamera()
        }

        // Uses the last fix held by AppStatusService, if there is one; an empty address string
        // falls back to the default text.
        AppStatusService.bdLocation?.let {
            selAddress = if (!TextUtils.isEmpty(it.addrStr))
                it.addrStr
            else
                "未知位置"
            longitudeLatitude = it.longitude.toString() + "," + it.latitude
            setAddressText()
        }
    }

    /**
     * The dialog cannot be cancelled: neither back nor an outside tap closes it. The only way out
     * is the OK button, which finishes the activity.
     */
    fun showTimeErrorDialog() {
        val dialog = Dialog(this, R.style.UserDialog)
        dialog.window!!.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_app_commit)

        val contentTv = dialog.findViewById<TextView>(R.id.contentTv)
        contentTv.setTextColor(ContextCompat.getColor(this, R.color.text_red_4))
        contentTv.setLineSpacing(DensityUtil.dip2px(5f).toFloat(), 1f)
        contentTv.text = "你的手机时间不正确\n为确保工作正常进行请调整你的\n手机时间"

        val clearTv = dialog.findViewById<TextView>(R.id.clearTv)
        clearTv.visibility = View.GONE
        val okTv = dialog.findViewById<TextView>(R.id.okTv)
        okTv.visibility = View.VISIBLE
        okTv.setOnClickListener(OkClickListener(dialog, this))

        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.show()
    }

    /**
     * Once the provider future completes, binds the preview, capture and analysis use cases to
     * this activity's lifecycle on the main executor. unbindAll runs first, so a camera switch can
     * rebind without clashing with the old use cases. Afterwards it syncs the torch icon with the
     * camera, loads the real zoom limits and enables the shutter.
     */
    private fun initCamera() {
        val context: Context = this
        val cameraProviderFuture = ProcessCameraProvider.getInstance(context)
        cameraProviderFuture.addListener({
            val cameraProvider = cameraProviderFuture.get() as ProcessCameraProvider
            val preview = Preview.Builder().build()
            preview.setSurfaceProvider(previewView.surfaceProvider)
            val imageCapture = ImageCapture.Builder()
                .setTargetRotation(previewView.display.rotation)
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .build()
            cameraProvider.unbindAll()
            val cpcCamera = cameraProvider.bindToLifecycle(
                this, cameraSelector,
                imageCapture, preview, ImageAnalysis.Builder().build()
            )
            cameraControl = cpcCamera.cameraControl
            val torchState = cpcCamera.cameraInfo.torchState.value
            // switchFlash also updates flashEnable and the icon. A null torch state counts as off.
            switchFlash(torchState == TorchState.ON)
            val zoomState = cpcCamera.cameraInfo.zoomState.value!!
            maxZoomRatio = zoomState.maxZoomRatio
            minZoomRatio = zoomState.minZoomRatio
            // After each bind, zoomRatio resets to 1 and the SeekBar to 0.
            zoomRatio = 1f
            seekBar.progress = 0
            LogUtil.d("最大缩放比：${zoomState.maxZoomRatio}")
            LogUtil.d("最小缩放比：${zoomState.minZoomRatio}")
            LogUtil.d("当前缩放比：${zoomState.zoomRatio}")
            takePictureIv.isEnabled = true
        }, ContextCompat.getMainExecutor(context))
    }

    /**
     * Switches the info overlay between the portrait panel picInfoCl and the rotated strip
     * picInfoLl. In landscape, the strip is widened to the preview height so that, once turned
     * 90°, it spans the long side. In portrait, clearAnimation removes the fillAfter transform
     * left by setPicInfoAnim.
     */
    private fun setPicInfoViewOrientation(orientation: ScreenOrientation) {
        val w = previewPicFl.width
        val h = previewPicFl.height
        val params = picInfoLl.layoutParams

        when (orientation) {
            ScreenOrientation.PORTRAIT -> {
                params.width = w
                picInfoLl.layoutParams = params
                picInfoLl.clearAnimation()
                picInfoLl.invalidate()
                picInfoCl.visibility = View.VISIBLE
                picInfoLl.visibility = View.INVISIBLE
            }
            ScreenOrientation.LANDSCAPE -> {
                picInfoCl.visibility = View.INVISIBLE
                picInfoLl.visibility = View.VISIBLE
                params.width = h
                picInfoLl.layoutParams = params
                setPicInfoAnim(w, h)
            }
        }
        nowOrientation = orientation
    }

    /**
     * The rotation pivots at the view's bottom-left corner (0 and 1 relative to itself), and the
     * translation moves the view up by h; fillAfter keeps the final transform. Example: a
     * 1080×1600 frame gives a strip 1600 wide, turned 90° and moved up 1600 px.
     */
    private fun setPicInfoAnim(w: Int, h: Int) {
        val rotateAnim = RotateAnimation(
            0f, 90f, Animation.RELATIVE_TO_SELF,
            0f, Animation.RELATIVE_TO_SELF, 1f
        )
        val transAnim = TranslateAnimation(0f, 0f, 0f, -h.toFloat())
        val animSet = AnimationSet(false)
        animSet.addAnimation(rotateAnim)
        animSet.addAnimation(transAnim)
        animSet.fillAfter = true
        picInfoLl.startAnimation(animSet)
    }

    // Offsets of the location hint when turned to the left edge for landscape shooting
    private var leftLocX = 0f
    /**
     * Both offsets stay 0 until the post block in onCreate has measured the views.
     */
    private var leftLocY = 0f

    /**
     * Animates the location hint between its portrait spot above the info panel and the left edge
     * at (leftLocX, leftLocY), turning it by 90°. The landscape text has no line break because the
     * hint is widened to the preview height.
     */
    private fun rotateLocView(orientation: ScreenOrientation) {
        when (orientation) {
            ScreenOrientation.PORTRAIT -> {
                locHintTv.text = "无法获取地址，请开启手机定位功能\n否则会影响报告提交"
                setLocViewWidth(picInfoCl.width)
                ObjectAnimator.ofFloat(locHintLl, "rotation", 90f, 0f).start()
                ObjectAnimator.ofFloat(locHintLl, "translationX", leftLocX, 0f).start()
                ObjectAnimator.ofFloat(locHintLl, "translationY", leftLocY, -picInfoCl.height.toFloat()).start()
            }
            ScreenOrientation.LANDSCAPE -> {
                locHintTv.text = "无法获取地址，请开启手机定位功能 否则会影响报告提交"
                setLocViewWidth(previewView.height)
                ObjectAnimator.ofFloat(locHintLl, "rotation", 0f, 90f).start()
                ObjectAnimator.ofFloat(locHintLl, "translationX", 0f, leftLocX).start()
                ObjectAnimator.ofFloat(locHintLl, "translationY", -picInfoCl.height.toFloat(), leftLocY).start()
            }
        }
    }

    /**
     * Animates the layout width from its current value to w, reassigning layoutParams on each
     * frame so that layout runs again.
     */
    private fun setLocViewWidth(w: Int) {
        val anim = ValueAnimator.ofInt(locHintLl.width, w)
        anim.addUpdateListener {
            val p = locHintLl.layoutParams
            p.width = it.animatedValue as Int
            locHintLl.layoutParams = p
        }
        anim.start()
    }

    /**
     * True if either GPS or network location is on; when both are off, the hint bar is shown.
     */
    private fun isLocEnable(): Boolean {
        val gpsLoc = locManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
        val netLoc = locManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        return gpsLoc || netLoc
    }

    @Event(R.id.locSettingTv)
    private fun locSettingTvOnClick(v: View) {
        startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    /**
     * Reads the picker's extras. A missing address or missing coordinates become empty strings;
     * missing weather values become null. An empty selAddress later makes a picker return of 1282
     * close this screen.
     */
    private fun setInfoText(intentData: Intent) {
        selAddress = intentData.extras!!.getString("selAddress", "")
        longitudeLatitude = intentData.extras!!.getString("longitudeLatitude", "")
        phenomenon = intentData.extras!!.getString("phenomenon")
        sensoryTemp = intentData.extras!!.getString("sensoryTemp")
        setAddressText()
    }


    private fun setAddressText() {
        addressTv.text = selAddress
        addressTv1.text = selAddress
    }

    /**
     * One timestamp is formatted for every field, so both overlay sets show the same minute even
     * if the clock ticks between calls.
     */
    private fun setTimeText() {
        val currentTimeMillis = System.currentTimeMillis()
        timeTv.text = AppUtil.getTimeToString(currentTimeMillis, "HH:mm")
        timeTv1.text = AppUtil.getTimeToString(currentTimeMillis, "HH:mm")
        dateTv.text = AppUtil.getTimeToString(currentTimeMillis, "yyyy-MM-dd")
        dateTv1.text = AppUtil.getTimeToString(currentTimeMillis, "yyyy-MM-dd")
        weekTv.text = AppUtil.getTimeToString(currentTimeMillis, "EEEE")
        weekTv1.text = AppUtil.getTimeToString(currentTimeMillis, "EEEE")
    }

    private fun getPicUUID() {
        picUUID = UUID.randomUUID().toString()
        LogUtil.d("生成的UUID：${picUUID}")
    }

    /**
     * Generates a new picUUID and redraws the QR code. The drawing is posted so that picQRCodeIv
     * has a measured width, which is used as the code size. The same bitmap goes to both the
     * portrait and the landscape QR views.
     */
    private fun resetUUID() {
        getPicUUID()
        picQRCodeIv.post {
            val code = "https://code.example/?type=1&code=${user.userNO}_${picUUID}"
            val bmp = CodeUtils.createQRCode(code, picQRCodeIv.width, logoBmp, 0.299f)
            picQRCodeIv.setImageBitmap(bmp)
            picQRCodeIv1.setImageBitmap(bmp)
        }
    }

    @Event(R.id.flashIv)
    private fun flashIvOnClick(v: View) {
        switchFlash(!flashEnable)
    }

    /**
     * Does nothing before a camera is bound and leaves flashEnable unchanged, so the flag only
     * changes together with the torch.
     */
    private fun switchFlash(enable: Boolean) {
        cameraControl?.let {
            flashEnable = enable
            flashIv.setImageResource(if (flashEnable) R.drawable.shan2 else R.drawable.shan3)
            it.enableTorch(flashEnable)
        }
    }

    /**
     * Each registration here is paired with an unregister in onPause; unregistering a receiver
     * that was never registered throws, so the two must stay in step. Zoom is applied to the
     * camera again, and the hint visibility is refreshed in case location settings changed while
     * paused.
     */
    override fun onResume() {
        super.onResume()
        setTimeText()
        registerReceiver(timeChangeReceiver, timeChangeFilter)
        cameraControl?.setZoomRatio(zoomRatio)
        if (isLocEnable())
            locHintLl.visibility = View.INVISIBLE
        else
            locHintLl.visibility = View.VISIBLE
        registerReceiver(locationModeChange, locFilter)
        AppStatusService.setMyLocationInfoListenner(this)
    }

    override fun onPause() {
        unregisterReceiver(timeChangeReceiver)
        unregisterReceiver(locationModeChange)
        // The torch is turned off when leaving the screen, and flashEnable then reads false.
        if (flashEnable) switchFlash(false)
        AppStatusService.setMyLocationInfoListenner(null)
        super.onPause()
    }

    override fun onDestroy() {
        // Cancelling the scope stops any save coroutine still running; the search clients are then
        // released.
        savePicScope.cancel()
        geoCoder.destroy()
        weatherSearch.destroy()
        super.onDestroy()
    }

    /**
     * Request 2018 is the picker started by adjustLocFlOnClick. Result -1 (RESULT_OK) copies its
     * extras. Result 1282 closes this screen only when selAddress is empty.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            resultCode == -1 && requestCode == 2018 -> {
                data?.run {
                    setInfoText(this)
                }
            }
            resultCode == 1282 && requestCode == 2018 -> {
                if (TextUtils.isEmpty(selAddress))
                    animFinish()
            }
            else -> super.onActivityResult(requestCode, resultCode, data)

        }
    }

    /**
     * Hides the frozen frame and enables the shutter again; failure paths and the retake choice in
     * the upload-failure dialog come back here.
     */
    internal fun startPreview() {
        picIv.visibility = View.GONE
        takePictureIv.isEnabled = true
    }

    /**
     * Shows the captured frame in picIv, then works in savePicScope. It snapshots previewPicFl on
     * the main thread, because views must be read there, rotates and saves on IO, and returns to
     * the main thread to compress or recover. The progress dialog stays up until the upload chain
     * ends or a failure dismisses it.
     */
    internal fun startSavePic(bmp: Bitmap) {
        showProgressDialog("正在处理照片...", null, null)
        picIv.visibility = View.VISIBLE
        picIv.setImageBitmap(bmp)
        savePicScope.launch {
            // Render the frozen frame together with the info overlay into one bitmap
            var newBmp = withContext(Dispatchers.Main) {
                previewPicFl.isDrawingCacheEnabled = true
                previewPicFl.buildDrawingCache()
                val cacheBmp = Bitmap.createBitmap(previewPicFl.drawingCache)
                previewPicFl.isDrawingCacheEnabled = false
                cacheBmp
            }

            // Landscape shots are turned by -90° so the saved image matches the rotated overlay;
            // saveBitmap recycles the bitmap it writes.
            if (nowOrientation == ScreenOrientation.LANDSCAPE)
                newBmp = rotateBitmapByDegree(newBmp, -90)
            val savePicFile = File(picSavePath, getSavePicName())
            val saveSuccess = saveBitmap(newBmp, savePicFile)

            withContext(Dispatchers.Main) {
                if (saveSuccess) {
                    // The shot time is taken here, after saving, in milliseconds.
                    compressPic(savePicFile.absolutePath, System.currentTimeMillis())
                } else {
                    dismissProgressDialog()
                    toast("拍照失败，请重试！")
                    startPreview()
                }
            }
        }
    }

    /**
     * Compresses with Luban; files under 100 KB are left as they are. Success passes the result
     * straight to uploadPicFile; failure dismisses the dialog and restarts the preview.
     */
    internal fun compressPic(picPath: String, shotTime: Long) {
        Luban.with(this)
            .load(picPath)
            .ignoreBy(100)
            .setCompressListener(object : OnNewCompressListener {
                override fun onSuccess(source: String, compressFile: File) {
                    uploadPicFile(compressFile, shotTime)
                }

                override fun onStart() {
                }

                override fun onError(source: String, e: Throwable) {
                    dismissProgressDialog()
                    toast("拍照失败，请重试！")
                    LogUtil.e("压缩照片失败！", e)
                    startPreview()
                }
            }).launch()
    }

    /**
     * The file name joins the user number with picUUID, the same pair the QR overlay encodes.
     * Storage callbacks move onto the UI thread because what follows touches dialogs. A storage
     * failure passes false to showUploadFailDialog, so a retry uploads the file again.
     */
    private fun uploadPicFile(photoFile: File, shotTime: Long) {
        val fileName = "inspectionTask_${user.userNO}_${picUUID}.jpg"
        uploadWorkPicFile(this, fileName, photoFile, object : CosXmlResultListener {
            override fun onSuccess(request: CosXmlRequest?, result: CosXmlResult?) {
                runOnUiThread {
                    commitData(photoFile, fileName, shotTime)
                }
            }

            override fun onFail(
                request: CosXmlRequest?,
                clientException: CosXmlClientException?,
                serviceException: CosXmlServiceException?
            ) {
                LogUtil.e("上传照片失败！",
                    serviceException ?: clientException
                )
                runOnUiThread {
                    dismissProgressDialog()
                    showUploadFailDialog(photoFile, fileName, shotTime, false)
                }
            }
        })
    }

    /**
     * isUploadOK tells whether the file already reached storage: true retries only commitData,
     * false repeats uploadPicFile. The first listener gives up the shot and restarts the preview.
     */
    internal fun showUploadFailDialog(photoFile: File, fileName: String, shotTime: Long, isUploadOK: Boolean) {
        AppUtil.showUserDialog(this, "", "照片上传失败！", "重新拍摄", "重新上传",
            object : OnSingleClickListener() {
                override fun onClick(v: View, lastClickTime: Long) {
                    startPreview()
                }
            },
            object : OnSingleClickListener() {
                override fun onClick(v: View, lastClickTime: Long) {
                    showProgressDialog("正在处理照片...", null, null)
                    if (isUploadOK)
                        commitData(photoFile, fileName, shotTime)
                    else
                        uploadPicFile(photoFile, shotTime)
                }
            }
        )
    }

    /**
     * Posts the photo's metadata with the user's token. The address and coordinates sent are the
     * values current at commit time, not at capture time. UploadResultCallback closes the screen
     * on success or reopens the failure dialog with isUploadOK = true.
     */
    fun commitData(photoFile: File, fileName: String, shotTime: Long) {
        val params = com.yd.ydcheckinginsystem.util.RequestParams(
            "https://api.example/go-rel/api/inspectionTask/photoAdd"
        )
        params.addHeader("token", user.token)
        params.addBodyParameter("address", selAddress)
        params.addBodyParameter("fileName", fileName)
        params.addBodyParameter("longitudeLatitude", longitudeLatitude)
        params.addBodyParameter("shotTime", shotTime)
        params.addBodyParameter("trueName", user.trueName)
        LogUtil.d(params.toString())
        x.http().post(params, UploadResultCallback(this, photoFile, fileName, shotTime))
    }

    /**
     * Issues a new UUID before the request, so the next shot gets a fresh code; DelPicCallback
     * handles the reply.
     */
    private fun delPic() {
        resetUUID()
        val params = com.yd.ydcheckinginsystem.util.RequestParams(
            "https://api.example/go-rel/api/inspectionTask/photoDel"
        )
        params.addHeader("token", user.token)
        params.addBodyParameter("delIds", delId)
        x.http().post(params, DelPicCallback(this))
        showProgressDialog("正在删除照片...", null, null)
    }

    private fun getMapAddress(location: LatLng) {
        showProgressDialog("正在获取位置信息...", null, null)
        geoCoder.reverseGeoCode(
            ReverseGeoCodeOption()
                .location(location)
                .newVersion(1)
                .radius(500)
        )
    }

    /**
     * On failure, dismisses the dialog opened by getMapAddress. On success, updates the address
     * and coordinates and chains a weather request for the returned district code; that request's
     * result dismisses the dialog.
     */
    override fun onGetReverseGeoCodeResult(result: ReverseGeoCodeResult?) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            dismissProgressDialog()
            LogUtil.e("获取位置信息失败！$result")
            toast("获取位置信息失败！")
            return
        }

        val loc = result.location
        longitudeLatitude = loc.longitude.toString() + "," + loc.latitude.toString()
        selAddress = result.address
        setAddressText()
        LogUtil.d("当前行政区号：${result.adcode}")
        startGetWeather(result.adcode.toString())
    }

    override fun onGetGeoCodeResult(result: GeoCodeResult?) {
    }

    private fun startGetWeather(districtID: String) {
        weatherSearch.request(
            WeatherSearchOption()
                .weatherDataType(WeatherDataType.WEATHER_DATA_TYPE_REAL_TIME)
                .districtID(districtID)
        )
    }

    /**
     * Dismisses the progress dialog in every case, which ends the geocode and weather chain; on
     * error, the previous weather values are kept.
     */
    override fun onGetWeatherResultListener(result: WeatherResult?) {
        dismissProgressDialog()
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            return
        }
        phenomenon = result.realTimeWeather.phenomenon
        sensoryTemp = result.realTimeWeather.sensoryTemp.toString()
        LogUtil.d("当前天气：${phenomenon}，温度：${sensoryTemp}")
    }

    /**
     * Returns the rotated copy and recycles the source. If createBitmap runs out of memory, the
     * unrotated source is returned and is not recycled.
     */
    private fun rotateBitmapByDegree(bm: Bitmap, degree: Int): Bitmap {
        var returnBm: Bitmap? = null

        val m = Matrix()
        m.postRotate(degree.toFloat())
        try {
            returnBm = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, m, true)
        } catch (e: OutOfMemoryError) {
            LogUtil.e("旋转图片失败", e)
        }
        if (returnBm == null) {
            returnBm = bm
        }
        if (bm != returnBm) {
            bm.recycle()
        }
        return returnBm
    }

    /**
     * Named by the current milliseconds, so two saves within the same millisecond would share a
     * file.
     */
    fun getSavePicName(): String = "camera_pic_${System.currentTimeMillis()}.jpg"

    /**
     * Writes a JPEG at quality 100, and use closes the stream even on error. The bitmap is
     * recycled only after a successful write, so callers must not draw it afterwards; on failure
     * it is left intact.
     */
    fun saveBitmap(newBmp: Bitmap, saveFile: File): Boolean {
        try {
            FileOutputStream(saveFile).use { saveFos ->
                newBmp.compress(Bitmap.CompressFormat.JPEG, 100, saveFos)
                saveFos.flush()
            }
            newBmp.recycle()
            return true
        } catch (e: Exception) {
            LogUtil.e("保存图片失败！", e)
            return false
        }
    }

    /**
     * Called by AppStatusService while registered, between onResume and onPause. A null fix is
     * ignored, and an empty address falls back to the default text.
     */
    override fun onLocationInfo(location: BDLocation?) {
        location?.let {
            selAddress = if (!TextUtils.isEmpty(it.addrStr)) it.addrStr else "未知位置"
            longitudeLatitude = it.longitude.toString() + "," + it.latitude
            setAddressText()
        }
    }
}
