/*
 * Callback contract for image selection: paths, cancellation, or failure.
 */
package com.yd.ydcheckinginsystem.util.picture_selector

/**
 * 多图选择结果的回调
 *
 */
interface SelectorPictureResult {
    fun onResult(imagePaths:MutableList<String>)

    fun onCancel()

    fun onError()
}
