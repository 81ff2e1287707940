// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served by Maven Central:
// loads an image into a view for the selector's own screens (which the stand-in has not).
package com.luck.picture.lib.engine;

import android.content.Context;
import android.widget.ImageView;

public interface ImageEngine {
    void loadImage(Context context, String url, ImageView imageView);
}
