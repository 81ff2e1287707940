/*
 * Geometry helpers on Baidu map coordinates for checking in: center points of two or more
 * locations, the distance from a center to the current location, and whether the current location
 * lies inside any configured check-in polygon.
 */
package com.yd.ydcheckinginsystem.util;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.yd.ydcheckinginsystem.beans.CheckingLocArea;

import java.util.List;

/**
 * 考勤计算
 */
public class CheckingUtil {

    /**
     * 获取中心点坐标
     *
     * @param onLat
     * @param onLon
     * @param offLat
     * @param offLon
     * @return
     */
    public static LatLng getCenterLatLng(double onLat, double onLon, double offLat, double offLon) {
        LatLng centerLatLng = new LatLng((offLon+onLon)/2 , (offLat+onLat)/2);
        return centerLatLng;
    }


    /**
     * 计算半径
     *
     * @param centerPointLatLng
     * @param locLon
     * @param locLat
     */
    public static double getCircleR(LatLng centerPointLatLng, double locLon, double locLat) {
        // LatLng takes latitude first, so the longitude and latitude parameters are passed in
        // swapped order here.
        LatLng pt = new LatLng(locLat, locLon);
        double distance = 0.0;
        // 计算两点距离
        distance = DistanceUtil.getDistance(centerPointLatLng, pt);
        return distance;
    }

    /**
     * 根据想要获取中心的点集合来获取
     *
     * @param pointList
     * @return
     */
    public static LatLng getCenterPoint(List<LatLng> pointList){
        // Each point becomes a unit vector on a sphere, the vectors are averaged and the mean is
        // turned back into latitude and longitude; for points on the equator at longitudes 179 and
        // -179 this gives longitude 180, where a plain average would give 0.
        double X = 0, Y = 0, Z = 0;
        int length = pointList.size();//点集合长度
        for (int i = 0; i < pointList.size(); i++) {
            LatLng latLng = pointList.get(i);
            double lat = latLng.latitude * Math.PI / 180;
            double lon = latLng.longitude * Math.PI / 180;
            double x = Math.cos(lat) * Math.cos(lon);
            double y = Math.cos(lat) * Math.sin(lon);
            double z = Math.sin(lat);
            X += x;
            Y += y;
            Z += z;
        }
        X = X / length;
        Y = Y / length;
        Z = Z / length;
        double Lon = Math.atan2(Y, X);
        double Hyp = Math.sqrt(X * X + Y * Y);
        double Lat = Math.atan2(Z, Hyp);
        LatLng latLng = new LatLng(Lat*180/Math.PI,Lon*180/Math.PI);
        return latLng;
    }

    /**
     * 计算当前位置是否在签到签退范围内
     * @param locLatLng
     * @return
     */
    public static boolean judgeCheckingLocal(LatLng locLatLng,List<CheckingLocArea> checkingLocAreaList){
        // An empty area list means no place counts as inside.
        if(checkingLocAreaList.isEmpty()){
            return false;
        }
        for(CheckingLocArea checkingLocArea:checkingLocAreaList){
            //判断当前坐标点是否在多边形内
            if (SpatialRelationUtil.isPolygonContainsPoint(checkingLocArea.getCheckingLocPoints(), locLatLng)) {
                return true;
            }
        }
        return false;
    }
}
