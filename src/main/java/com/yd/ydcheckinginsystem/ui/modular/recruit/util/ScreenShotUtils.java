package com.yd.ydcheckinginsystem.ui.modular.recruit.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import androidx.core.widget.NestedScrollView;

/**
 * 截图工具
 */
public class ScreenShotUtils {

    /**
     * Draws the whole content of the scroll view, including the part scrolled out of sight, on a
     * white background. Returns null when the content has no size yet or memory runs out.
     */
    public static Bitmap shotNestedScrollView(NestedScrollView scrollView) {
        int height = 0;
        for (int i = 0; i < scrollView.getChildCount(); i++) {
            height += scrollView.getChildAt(i).getHeight();
        }
        int width = scrollView.getWidth();
        if (width <= 0 || height <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            canvas.drawColor(Color.WHITE);
            // A view's own scroll offset is applied by its parent, so drawing it directly starts at
            // the top of the content whatever the scroll.
            scrollView.draw(canvas);
            return bitmap;
        } catch (OutOfMemoryError e) {
            return null;
        }
    }
}
