// Stand-in for zxing-lite 1.x (com.king.zxing), not served by Maven Central (camera scanning):
// when the torch is on.
package com.king.zxing.camera;

public enum FrontLightMode {
    ON,
    AUTO,
    OFF
}
