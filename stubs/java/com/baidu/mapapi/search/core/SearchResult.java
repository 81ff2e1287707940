// Stand-in for the Baidu map SDK (com.baidu.mapapi), not served by Maven Central (a native renderer and remote service):
// the outcome of a search.
package com.baidu.mapapi.search.core;

public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public SearchResult() {
    }

    public SearchResult(ERRORNO error) {
        this.error = error;
    }

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_ERROR,
        PERMISSION_UNFINISHED
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{error=" + error + "}";
    }
}
