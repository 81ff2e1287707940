package com.yd.ydcheckinginsystem.generated.callback;

/**
 * Data-binding listener: forwards initSrl to the binding that made it, with the source id that
 * tells the binding which expression to run.
 */
public final class InitSrlListener implements com.yd.ydcheckinginsystem.util.InitSrlListener {
    final Listener mListener;
    final int mSourceId;

    public InitSrlListener(Listener listener, int sourceId) {
        mListener = listener;
        mSourceId = sourceId;
    }

    @Override
    public void initSrl(com.scwang.smartrefresh.layout.SmartRefreshLayout callbackArg_0) {
        mListener._internalCallbackInitSrl(mSourceId , callbackArg_0);
    }

    public interface Listener {
        void _internalCallbackInitSrl(int sourceId , com.scwang.smartrefresh.layout.SmartRefreshLayout callbackArg_0);
    }
}
