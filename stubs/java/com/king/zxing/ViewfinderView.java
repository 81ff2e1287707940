// Stand-in for zxing-lite 1.x (com.king.zxing), not served by Maven Central (camera scanning):
// the scan frame drawn over the camera preview; a plain View keeping its laser style.
package com.king.zxing;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ViewfinderView extends View {
    private LaserStyle laserStyle = LaserStyle.LINE;

    public enum LaserStyle {
        NONE,
        LINE,
        GRID
    }

    public ViewfinderView(Context context) {
        this(context, null);
    }

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ViewfinderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setLaserStyle(LaserStyle laserStyle) {
        this.laserStyle = laserStyle;
    }

    public LaserStyle getLaserStyle() {
        return laserStyle;
    }
}
