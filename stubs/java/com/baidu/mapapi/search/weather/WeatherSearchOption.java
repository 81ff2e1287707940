// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central (a native renderer and remote service):
// what a weather search asks for.
package com.baidu.mapapi.search.weather;

public class WeatherSearchOption {
    WeatherDataType dataType = WeatherDataType.WEATHER_DATA_TYPE_REAL_TIME;
    String districtID;

    public WeatherSearchOption weatherDataType(WeatherDataType dataType) {
        this.dataType = dataType;
        return this;
    }

    public WeatherSearchOption districtID(String districtID) {
        this.districtID = districtID;
        return this;
    }
}
