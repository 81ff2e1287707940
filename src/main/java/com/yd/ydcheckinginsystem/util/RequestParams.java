/*
 * Subclasses the xUtils request parameters so that every constructor, right after the superclass
 * constructor, applies the same timeouts: 30 s to connect and 45 s to read.
 */
package com.yd.ydcheckinginsystem.util;

import org.xutils.http.app.ParamsBuilder;

public class RequestParams extends org.xutils.http.RequestParams {
    public RequestParams() {
        super();
        init();
    }

    public RequestParams(String uri) {
        super(uri);
        init();
    }

    public RequestParams(String uri, ParamsBuilder builder, String[] signs, String[] cacheKeys) {
        super(uri, builder, signs, cacheKeys);
        init();
    }

    /**
     * 连接超时 30s
     * 数据超时 45s
     */
    private void init() {
        setConnectTimeout(30_000);
        setReadTimeout(45_000);
    }
}
