/*
 * Implements all four CommonCallback methods as no-ops, so a subclass such as StringCallback
 * overrides only the events it needs.
 */
package com.yd.ydcheckinginsystem.util;

import org.xutils.common.Callback;

public class SimpleCommonCallback<T> implements Callback.CommonCallback<T> {
    @Override
    public void onSuccess(T result) {

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {

    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }
}
