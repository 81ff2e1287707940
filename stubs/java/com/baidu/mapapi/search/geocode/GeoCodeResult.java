// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central (a native renderer and remote service):
// the outcome of an address lookup.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
    private LatLng location;

    public GeoCodeResult(ERRORNO error) {
        super(error);
    }

    public LatLng getLocation() {
        return location;
    }
}
