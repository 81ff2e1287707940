// Stand-in for zxing-lite 1.x (com.king.zxing), not served by Maven Central (camera scanning):
// the scanning options of a capture screen (kept; there is no camera).
package com.king.zxing;

import com.king.zxing.camera.FrontLightMode;

public class CaptureHelper {
    private boolean vibrate;
    private FrontLightMode frontLightMode = FrontLightMode.OFF;
    private float tooDarkLux = 45f;
    private float brightEnoughLux = 100f;
    private boolean supportLuminanceInvert;

    public CaptureHelper vibrate(boolean vibrate) {
        this.vibrate = vibrate;
        return this;
    }

    public CaptureHelper frontLightMode(FrontLightMode mode) {
        frontLightMode = mode;
        return this;
    }

    public CaptureHelper tooDarkLux(float lux) {
        tooDarkLux = lux;
        return this;
    }

    public CaptureHelper brightEnoughLux(float lux) {
        brightEnoughLux = lux;
        return this;
    }

    public CaptureHelper supportLuminanceInvert(boolean support) {
        supportLuminanceInvert = support;
        return this;
    }

    public FrontLightMode getFrontLightMode() {
        return frontLightMode;
    }
}
