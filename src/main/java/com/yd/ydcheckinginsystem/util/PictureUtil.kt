package com.yd.ydcheckinginsystem.util

import android.widget.ImageView

import com.yd.ydcheckinginsystem.R

import org.xutils.image.ImageOptions

/**
 * The app's usual picture options as a builder: the loading and load-failed pictures are set,
 * everything else is left to the caller.
 */
fun getImageOptionsBuilder(): ImageOptions.Builder {
    return ImageOptions.Builder()
        // 加载中的图片
        .setLoadingDrawableId(R.drawable.jzz)
        // 加载失败的图片
        .setFailureDrawableId(R.drawable.jzsb)
}

/**
 * Centre-cropped pictures decoded at width × height pixels; 0 leaves the size to the image view.
 */
fun getImageOptions(width: Int = 0, height: Int = 0): ImageOptions {
    return getImageOptionsBuilder()
        // 图片缩放模式
        .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
        .setSize(width, height)
        .build()
}
