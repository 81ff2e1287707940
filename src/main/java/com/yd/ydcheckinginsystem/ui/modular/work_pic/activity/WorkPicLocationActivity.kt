/*
 * Lets the user choose a location by panning a Baidu map, then returns the chosen address,
 * coordinates and current weather to the calling screen. When the map stops moving, the map center
 * goes to getMapAddress, which clears the previous result and starts a reverse geocode. The
 * geocode callback fills in the address and passes the district code to a real-time weather
 * request, whose callback fills in the weather fields. These four string fields are shared state:
 * they are reset at the start of each lookup and sent back when OK is tapped.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.MapView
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
import com.yd.ydcheckinginsystem.R
import com.yd.ydcheckinginsystem.Service.AppStatusService
import com.yd.ydcheckinginsystem.ui.activity.BaseActivity

import org.xutils.common.util.LogUtil
import org.xutils.view.annotation.ContentView
import org.xutils.view.annotation.Event
import org.xutils.view.annotation.ViewInject

/**
 * The layout is inflated and the annotated views and click handlers are bound by the xUtils
 * annotations, so the lateinit views are ready before init runs.
 */
@ContentView(R.layout.activity_work_pic_location)
class WorkPicLocationActivity : BaseActivity(), OnGetGeoCoderResultListener,
    OnGetWeatherResultListener {

    @ViewInject(R.id.mapView)
    private lateinit var mapView: MapView

    @ViewInject(R.id.addressTv)
    private lateinit var addressTv: TextView

    @ViewInject(R.id.okTv)
    private lateinit var okTv: TextView

    /**
     * The same zoom is used both for the first view and when jumping back to the device location.
     */
    private val DEF_ZOOM = 18f

    /**
     * The next four fields hold the result of the latest lookup and are returned as intent extras.
     * Any of them may still be null when OK is tapped.
     */
    private var selAddress: String? = null
    /**
     * Longitude comes first, as in "121.5,31.2" for longitude 121.5 and latitude 31.2.
     */
    private var longitudeLatitude: String? = null
    private var phenomenon: String? = null
    private var sensoryTemp: String? = null

    private lateinit var baiduMap: BaiduMap
    private lateinit var geoCoder: GeoCoder
    private lateinit var weatherSearch: WeatherSearch

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle("调整定位")
        init()
    }

    private fun init() {
        geoCoder = GeoCoder.newInstance()
        geoCoder.setOnGetGeoCodeResultListener(this)
        weatherSearch = WeatherSearch.newInstance()
        weatherSearch.setWeatherSearchResultListener(this)

        baiduMap = mapView.map
        mapView.showZoomControls(false)
        mapView.showScaleControl(false)
        val uiSettings = baiduMap.uiSettings
        uiSettings.isRotateGesturesEnabled = false//不允许地图旋转
        uiSettings.isOverlookingGesturesEnabled = false//不允许地图俯视
        // If the service has no location fix yet, the map opens on these fixed coordinates.
        val location = if (AppStatusService.bdLocation != null) {
            LatLng(AppStatusService.bdLocation.latitude, AppStatusService.bdLocation.longitude)
        } else {
            LatLng(31.227, 121.481)
        }
        baiduMap.mapStatus = MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder().zoom(DEF_ZOOM)
                .target(location).build()
        )
        // Only the finish callback starts a lookup, so a single drag or zoom triggers one geocode
        // rather than one per frame.
        baiduMap.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus) {}
            override fun onMapStatusChangeStart(
                status: MapStatus,
                reason: Int
            ) {
            }

            override fun onMapStatusChange(status: MapStatus) {}
            override fun onMapStatusChangeFinish(status: MapStatus) {
                LogUtil.d("地图状态改变完成！" + status.target)
                getMapAddress(status.target)
            }
        })
    }

    /**
     * Sends back whatever the last lookup produced. This is only reachable after a successful
     * geocode, because okTv is disabled until then.
     */
    @Event(R.id.okTv)
    private fun okTvOnClick(view: View) {
        val intent = Intent()
        intent.putExtra("selAddress", selAddress)
        intent.putExtra("longitudeLatitude", longitudeLatitude)
        intent.putExtra("phenomenon", phenomenon)
        intent.putExtra("sensoryTemp", sensoryTemp)
        setResult(Activity.RESULT_OK, intent)
        animFinish()
    }

    @Event(R.id.dinweiIv)
    private fun dinweiIvOnClick(view: View) {
        // The button does nothing without a location fix, and the map stays where it is.
        if (AppStatusService.bdLocation == null) {
            toast("获取位置信息失败！")
            return
        }
        val location =
            LatLng(AppStatusService.bdLocation.latitude, AppStatusService.bdLocation.longitude)
        baiduMap.mapStatus = MapStatusUpdateFactory.newMapStatus(
            MapStatus.Builder().zoom(DEF_ZOOM)
                .target(location).build()
        )
        getMapAddress(location)
    }

    private fun setAddressText(address: String) {
        addressTv.text = address
    }

    /**
     * Clears the old results and disables OK before the request, so stale address or weather data
     * from a previous center cannot be returned. Only longitudeLatitude is known at once.
     */
    private fun getMapAddress(location: LatLng) {
        showProgressDialog("正在获取位置信息...", null, null)
        selAddress = null
        longitudeLatitude = "${location.longitude},${location.latitude}"
        phenomenon = null
        sensoryTemp = null
        setAddressText("未知位置")
        okTv.isEnabled = false
        // Searches within 500 metres of the point for the address.
        geoCoder.reverseGeoCode(
            ReverseGeoCodeOption().location(location)
                .newVersion(1).radius(500)
        )
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    /**
     * The map view and both search objects are released before the base class teardown.
     */
    override fun onDestroy() {
        mapView.onDestroy()
        geoCoder.destroy()
        weatherSearch.destroy()
        super.onDestroy()
    }

    override fun onGetGeoCodeResult(result: GeoCodeResult?) {}
    /**
     * On failure the progress dialog is closed and OK stays disabled, leaving only the coordinates
     * set.
     */
    override fun onGetReverseGeoCodeResult(reverseGeoCodeResult: ReverseGeoCodeResult?) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            dismissProgressDialog()
            LogUtil.e("获取位置信息失败！" + reverseGeoCodeResult)
            toast("获取位置信息失败！")
            return
        }
        selAddress = reverseGeoCodeResult.address
        okTv.isEnabled = true
        setAddressText(selAddress!!)
        LogUtil.d("当前行政区号：" + reverseGeoCodeResult.adcode)
        // The numeric administrative code from the geocode result is the district ID for the
        // weather query. The progress dialog stays open until the weather callback.
        startGetWeather(reverseGeoCodeResult.adcode.toString())
    }

    private fun startGetWeather(districtID: String) {
        weatherSearch.request(
            WeatherSearchOption().weatherDataType(
                WeatherDataType.WEATHER_DATA_TYPE_REAL_TIME
            ).districtID(districtID)
        )
    }

    /**
     * The dialog closes whether or not the weather request succeeds. On failure OK is still
     * enabled, and phenomenon and sensoryTemp are returned as null.
     */
    override fun onGetWeatherResultListener(weatherResult: WeatherResult?) {
        dismissProgressDialog()
        if (weatherResult == null || weatherResult.error != SearchResult.ERRORNO.NO_ERROR) {
            return
        }
        phenomenon = weatherResult.realTimeWeather.phenomenon
        // The sensory temperature is turned into its string form so it can travel as a string
        // extra.
        sensoryTemp = weatherResult.realTimeWeather.sensoryTemp.toString()
        LogUtil.d("当前天气：" + phenomenon + "，温度：" + sensoryTemp)
    }
}
