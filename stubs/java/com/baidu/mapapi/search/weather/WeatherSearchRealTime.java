// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central (a native renderer and remote service):
// the weather now.
package com.baidu.mapapi.search.weather;

public class WeatherSearchRealTime {
    private String phenomenon;
    private int sensoryTemp;
    private int temperature;

    public String getPhenomenon() {
        return phenomenon;
    }

    public int getSensoryTemp() {
        return sensoryTemp;
    }

    public int getTemperature() {
        return temperature;
    }
}
