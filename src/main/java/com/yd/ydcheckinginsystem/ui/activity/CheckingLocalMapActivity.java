/*
 * Shows the user's current position on a Baidu map against the polygon areas of their scheduled
 * point. It then returns one of two choices to the caller as result extras: fixed-point check-in
 * or the 异动 (non-fixed) path. onCreate reads the schedule extras, sets up the map and draws the
 * areas into checkingLocAreas. onResume registers this activity as AppStatusService's location
 * listener, starts that service if needed and registers the location-switch receiver; onPause
 * undoes both registrations. Each valid fix moves the location marker and enables or disables the
 * buttons through judgeLocalStatus. Each button re-reads the location switch before acting.
 */
package com.yd.ydcheckinginsystem.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.yd.ydcheckinginsystem.R;
import com.yd.ydcheckinginsystem.Service.AppStatusService;
import com.yd.ydcheckinginsystem.beans.CheckingLocArea;
import com.yd.ydcheckinginsystem.beans.CheckingPointArea;
import com.yd.ydcheckinginsystem.beans.PointAreaLatLng;
import com.yd.ydcheckinginsystem.beans.UserScheduleInfo;
import com.yd.ydcheckinginsystem.ui.fragment.CheckingInInfoDialogFragment;
import com.yd.ydcheckinginsystem.util.AppUtil;
import com.yd.ydcheckinginsystem.util.CheckingUtil;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.LogUtil;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @描述：打卡定位页
 */
@ContentView(R.layout.activity_checking_local_map)
public class CheckingLocalMapActivity extends BaseActivity implements AppStatusService.MyLocationInfoListenner {

    /**
     * 返回结果码；标识结果数据：打卡
     */
    public static final int RESULT_CODE_CHECKING = 2693;
    /**
     * 返回结果码；标识结果数据：异动
     */
    public static final int RESULT_CODE_YD = 2694;
    /**
     * 返回结果标识键
     */
    public static final String RESULT_KEY_CHECKING_LOCAL = "RESULT_KEY_CHECKING_LOCAL";
    /**
     * 默认地图缩放级别
     */
    private final float DEF_ZOOM = 18;

    @ViewInject(R.id.mapView)
    private MapView mapView;
    @ViewInject(R.id.workTimeTv)
    private TextView workTimeTv;
    @ViewInject(R.id.postClassTv)
    private TextView postClassTv;
    @ViewInject(R.id.pointNameTv)
    private TextView pointNameTv;
    @ViewInject(R.id.wpdkTv)
    private TextView wpdkTv;
    @ViewInject(R.id.checkingTv)
    private TextView checkingTv;
    @ViewInject(R.id.locSetingRl)
    private View locSetingRl;
    @ViewInject(R.id.getLocFl)
    private View getLocFl;

    /**
     * Comes from mapView in onCreate; map status changes and overlays in this class all go through
     * it.
     */
    private BaiduMap baiduMap;

    /**
     * 是否是定位首次进入
     */
    private boolean isFirstLocation = true;
    /**
     * 用户打卡的排班信息
     */
    private UserScheduleInfo userScheduleInfo;
    /**
     * 当前的考勤类型标识
     */
    private int flagWork;
    /**
     * 签到在适配器中的索引
     */
    private int position;
    /**
     * 打卡事物中的所有签到信息数据
     */
    private ArrayList<UserScheduleInfo> scheduleInfos;
    /**
     * 连续打卡标识
     */
    private String continueFlag;

    /**
     * Registered only between onResume and onPause; it re-reads the location switch whenever the
     * provider or mode broadcast arrives.
     */
    private GpsStatusReceiver gpsStatusReceiver;
    private IntentFilter gpsFilter;

    /**
     * Created once in onCreate and reused for every marker redraw: drawLocal1 for status 1 (in
     * range), drawLocal2 for status 2.
     */
    private BitmapDescriptor drawLocal1;
    private BitmapDescriptor drawLocal2;
    /**
     * 显示本地的覆盖物标记引用
     */
    private Overlay localOverlay;
    /**
     * 当前的地图中心坐标
     */
    private LatLng center;
    /**
     * 圆半径，单位：米
     */
    private int circleR;

    /**
     * Filled by initCheckingLoc with only the areas that have at least three vertices;
     * judgeLocalStatus tests each fix against it.
     */
    private List<CheckingLocArea> checkingLocAreas;

    /**
     * 当前的定位信息
     */
    private BDLocation nowLoc;

    /**
     * 判断GPS是否打开
     */
    private boolean isGPSOn;

    /**
     * Created here, before onCreate, so initCheckingLoc can clear and fill it.
     */
    public CheckingLocalMapActivity() {
        checkingLocAreas = new ArrayList<>();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Default result with no data: leaving by back returns RESULT_OK without
        // RESULT_KEY_CHECKING_LOCAL, and the button handlers later replace this with a data
        // intent.
        setResult(RESULT_OK);

        Bundle bundle = getIntent().getExtras();
        // The caller must pass these extras; userScheduleInfo is dereferenced below and in every
        // location update.
        userScheduleInfo = bundle.getParcelable("userScheduleInfo");
        flagWork = bundle.getInt("flagWork");
        position = bundle.getInt("position");
        scheduleInfos = bundle.getParcelableArrayList("scheduleInfos");
        // Defaults to null when absent and is handed back unchanged in both result intents.
        continueFlag = bundle.getString("continueFlag", null);

        // The two off-duty flags pick the 下班 title; every other flag gets the 上班 title.
        if (flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG || flagWork == CheckingInInfoDialogFragment.FLAG_WORK_XG_YD)
            setTitle("下班考勤信息确认");
        else
            setTitle("上班考勤信息确认");

        workTimeTv.setText(String.format("工作时间：%s", userScheduleInfo.getWorkTime()));
        postClassTv.setText(String.format("班制：%s", userScheduleInfo.getPostClassName()));
        pointNameTv.setText(String.format("驻点：%s", userScheduleInfo.getPointName()));

        //初始化BaiduMap
        baiduMap = mapView.getMap();
        //移除默认的放大、缩小控件
        mapView.showZoomControls(false);
        //移除默认的比例尺
        mapView.showScaleControl(false);
        //禁用地图的旋转、倾斜手势操作
        UiSettings uiSettings = baiduMap.getUiSettings();
        // Rotation and overlook gestures are turned off, so the view stays a flat map and users
        // can only pan and zoom.
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setOverlookingGesturesEnabled(false);

        //设置默认的地图中心点和缩放比例
        LatLng latLng = new LatLng(31.227, 121.481);
        //定义地图状态
        MapStatus mMapStatus = new MapStatus.Builder().zoom(DEF_ZOOM).target(latLng).build();
        //定义MapStatusUpdate对象，以便描述地图状态将要发生的变化
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        //改变地图状态
        baiduMap.setMapStatus(mMapStatusUpdate);

        // Icons for the user's own position marker; the area center icon is loaded per area in
        // initCheckingLoc.
        drawLocal1 = BitmapDescriptorFactory.fromResource(R.drawable.weizhi_1);
        drawLocal2 = BitmapDescriptorFactory.fromResource(R.drawable.weizhi_2);

        gpsStatusReceiver = new GpsStatusReceiver();
        gpsFilter = new IntentFilter();
        gpsFilter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);//GPS开关状态改变时，发出该广播
        gpsFilter.addAction(LocationManager.MODE_CHANGED_ACTION);//定位服务的工作模式改变时，发出该广播

        // Must run after baiduMap and userScheduleInfo are set, because it reads the schedule
        // areas and adds overlays to the map.
        initCheckingLoc();
    }

    /**
     * 重新获取定位
     */
    @Event(R.id.resetLocalIv)
    private void resetLocalIvOnClick(View v) {

        // Refreshes isGPSOn and the settings banner; while location is off the tap does nothing
        // beyond showing the banner.
        isGPSState();
        if (!isGPSOn) return;

        // nowLoc stays null until onLocationInfo accepts its first valid fix.
        if (nowLoc == null) {
            toast("正在获取位置信息...");
            return;
        }

        // Recenters on the latest fix and resets zoom to DEF_ZOOM, undoing any pan or zoom by the
        // user.
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(new LatLng(nowLoc.getLatitude(), nowLoc.getLongitude())).zoom(DEF_ZOOM).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * 不定点打卡，走异动
     */
    @Event(R.id.wpdkTv)
    private void wpdkTvOnClick(View v) {

        // The 异动 path needs the location switch on but not a fix, so it returns no checkingBDLoc.
        isGPSState();
        if (!isGPSOn) return;

        //走异动
        Intent intent = new Intent();
        intent.putExtra(RESULT_KEY_CHECKING_LOCAL, RESULT_CODE_YD);
        intent.putExtra("userScheduleInfo", userScheduleInfo);
        intent.putExtra("flagWork", flagWork);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);
        intent.putExtra("continueFlag", continueFlag);
        setResult(RESULT_OK, intent);
        animFinish();
    }

    /**
     * 定点打卡
     */
    @Event(R.id.checkingTv)
    private void checkingTvOnClick(View v) {

        isGPSState();
        if (!isGPSOn) return;

        if (nowLoc == null) {
            toast("正在获取位置信息...");
            return;
        }

        //驻点上班签到
        Intent intent = new Intent();
        // RESULT_KEY_CHECKING_LOCAL tells the caller which path was chosen; only this path adds
        // the fix as checkingBDLoc.
        intent.putExtra(RESULT_KEY_CHECKING_LOCAL, RESULT_CODE_CHECKING);
        intent.putExtra("userScheduleInfo", userScheduleInfo);
        intent.putExtra("flagWork", flagWork);
        intent.putExtra("position", position);
        intent.putParcelableArrayListExtra("scheduleInfos", scheduleInfos);
        intent.putExtra("continueFlag", continueFlag);
        intent.putExtra("checkingBDLoc", nowLoc);
        setResult(RESULT_OK, intent);
        animFinish();
    }

    /**
     * 定位开关
     */
    @Event(R.id.openLocSetingTv)
    private void openLocSetingTvOnClick(View v) {

        // Opens the system location settings; on return, onResume re-reads the switch state.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        mapView.onResume();

        // The service pushes fixes to this listener; it is cleared in onPause, so fixes stop
        // arriving while the page is not in the foreground.
        AppStatusService.setMyLocationInfoListenner(this);

        //判断前台定位服务是否运行
        if (!AppUtil.isServiceRunning(this, AppStatusService.class.getName()))
            startLocalService();

        isGPSState();
        // Paired with unregisterReceiver in onPause; isGPSState runs first so the banner is right
        // before any broadcast arrives.
        registerReceiver(gpsStatusReceiver, gpsFilter);
    }

    @Override
    protected void onPause() {
        super.onPause();

        mapView.onPause();

        AppStatusService.setMyLocationInfoListenner(null);
        unregisterReceiver(gpsStatusReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        mapView.onDestroy();
    }

    @Override
    public void onLocationInfo(BDLocation bdLocation) {
        // Failed fixes are dropped: nowLoc keeps the previous fix and the buttons and marker stay
        // as they were.
        if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError
                || bdLocation.getLocType() == BDLocation.TypeCriteriaException || bdLocation.getLocType() == BDLocation.TypeNetWorkException)
            return;//丢失位置或者定位出错，则不处理

        if (mapView == null) {
            return;
        }

        // Hides the waiting layer once a usable fix has arrived.
        getLocFl.setVisibility(View.GONE);

        this.nowLoc = bdLocation;

        //定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .direction(bdLocation.getDirection())// 方向信息，顺时针0-360
                .latitude(bdLocation.getLatitude()).longitude(bdLocation.getLongitude()).build();
        //设置定位数据
        baiduMap.setMyLocationData(locData);

        // Only the first fix recenters the map; later fixes move the location dot but keep the
        // user's pan and zoom.
        if (isFirstLocation) {//首次定位，定位经纬度设置为地图中心点
            isFirstLocation = false;
            LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
            MapStatus mMapStatus = new MapStatus.Builder().zoom(DEF_ZOOM).target(ll).build();
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            baiduMap.setMapStatus(mapStatusUpdate);
        }

        judgeLocalStatus(bdLocation);
    }

    /**
     * 判断展示信息，定位签到还是不定点考勤
     *
     * @param bdLocation 当前的定位信息
     */
    private void judgeLocalStatus(BDLocation bdLocation) {
        // The fix is used as-is for both the range test and the marker position.
        LatLng latLng = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());

        //1表示X,Y坐标有值，则不判断范围，直接允许
        if ("1".equals(userScheduleInfo.getHasXYAddress())) {
            setViewStatus(1, latLng);
        } else {
            // Example: a fix outside every area gives false, so status 2 shows wpdkTv, disables
            // checkingTv and draws drawLocal2.
            boolean isInLoc = CheckingUtil.judgeCheckingLocal(latLng, checkingLocAreas);
            if (isInLoc) setViewStatus(1, latLng);
            else setViewStatus(2, latLng);
        }
    }

    /**
     * @param status 1表示定位，2表示不定点
     * @param latLng 定位数据
     */
    private void setViewStatus(int status, LatLng latLng) {
        // Status 1 hides the 异动 option and allows fixed-point check-in; any other value does the
        // reverse.
        if (status == 1) {
            wpdkTv.setVisibility(View.GONE);
            checkingTv.setEnabled(true);
        } else {
            wpdkTv.setVisibility(View.VISIBLE);
            checkingTv.setEnabled(false);
        }

        //显示定位覆盖物
        if (localOverlay != null && !localOverlay.isRemoved()) localOverlay.remove();
        // Only one position marker exists at a time: the old overlay is removed before the new one
        // is added on each fix.
        localOverlay = baiduMap.addOverlay(getLocalOverlay(status, latLng));
    }

    /**
     * GPS开关关闭状态下设置相关页面
     */
    private void setViewStatusGPSOff() {
        wpdkTv.setVisibility(View.VISIBLE);
        checkingTv.setEnabled(false);
        //清除定位覆盖物
        if (localOverlay != null && !localOverlay.isRemoved()) {
            localOverlay.remove();
            localOverlay = null;
        }
    }

    /**
     * Anchor (0.5, 0.5) centers the icon on the fix coordinate.
     */
    private OverlayOptions getLocalOverlay(int status, LatLng latLng) {
        return new MarkerOptions().position(latLng)
                .icon(status == 1 ? drawLocal1 : drawLocal2)//图标
                .anchor(0.5f, 0.5f)//锚点
                .draggable(false);//是否可以拖拽
    }

    /**
     * 判断GPS开关状态
     */
    private boolean getGPSState(Context context) {
        // Any LOCATION_MODE other than OFF counts as on, including modes without GPS; if the
        // setting is missing the result is false.
        boolean isOpen;
        try {
            int locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
            isOpen = locationMode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            isOpen = false;
        }
        LogUtil.d("定位服务开关：" + isOpen);
        return isOpen;
    }

    /**
     * 判断GPS状态
     */
    private void isGPSState() {
        // Shared by the buttons, onResume and the receiver; it keeps isGPSOn and the settings
        // banner in step.
        isGPSOn = getGPSState(this);
        if (!isGPSOn) {
            locSetingRl.setVisibility(View.VISIBLE);
        } else {
            locSetingRl.setVisibility(View.GONE);
        }
    }

    /**
     * 加载签到地点区域
     */
    private void initCheckingLoc() {
        // Each valid area goes both into checkingLocAreas for range tests and onto the map as a
        // polygon plus a center marker.
        List<CheckingPointArea> areaList = userScheduleInfo.getPointAreaList();

        checkingLocAreas.clear();
        if (areaList != null && !areaList.isEmpty()) {
            //添加多边形
            for (CheckingPointArea area : areaList) {
                List<PointAreaLatLng> latLngs = area.getPointAreaLngAndLatList();
                // Areas with fewer than three vertices cannot form a polygon; they are neither
                // drawn nor used in range tests.
                if (latLngs.size() < 3) continue;//去除不负合规的数据

                List<LatLng> ll = getAreaPoints(latLngs);
                // The center comes from the area's stored center fields, not from the vertices.
                LatLng centerPoi = new LatLng(area.getCenterLat(), area.getCenterLng());
                checkingLocAreas.add(new CheckingLocArea(centerPoi, ll));

                //多边形区域
                OverlayOptions polygonOptions = new PolygonOptions()
                        .points(ll)
                        .fillColor(860334079)
                        .stroke(new Stroke(5, -12081153));
                baiduMap.addOverlay(polygonOptions);

                //中心点标记
                BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                        .fromResource(R.drawable.dinngwei_1);
                // A vertical anchor of 0.8 puts the lower part of the icon on the center point
                // rather than its middle.
                OverlayOptions option = new MarkerOptions()
                        .position(centerPoi)
                        .icon(bitmapDescriptor)
                        .anchor(0.5f, 0.8f)
                        .draggable(false);
                baiduMap.addOverlay(option);
            }
        }
    }

    /**
     * Keeps the server's vertex order, which sets the polygon's edges; the result is presized to
     * the input count.
     */
    private List<LatLng> getAreaPoints(List<PointAreaLatLng> pointAreaLngAndLatList) {
        List<LatLng> latLngs = new ArrayList<>(pointAreaLngAndLatList.size());

        for (PointAreaLatLng pointLatLng : pointAreaLngAndLatList) {
            latLngs.add(new LatLng(pointLatLng.getLat(), pointLatLng.getLng()));
        }

        return latLngs;
    }

    private class GpsStatusReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Either broadcast only refreshes the banner and flag; buttons and markers change on
            // the next tap or fix.
            if (LocationManager.PROVIDERS_CHANGED_ACTION.equals(action) || LocationManager.MODE_CHANGED_ACTION.equals(action)) {
                isGPSState();
            }
        }
    }

}
