/*
 * Base callback that ignores results and cancellation but shows a retry toast on error.
 */
package com.yd.ydcheckinginsystem.util.picture_selector

import com.yd.ydcheckinginsystem.ui.activity.BaseActivity

abstract class SelectorPictureResultSimpleImpl(val baseActivity: BaseActivity):SelectorPictureResult {

    override fun onResult(imagePaths:MutableList<String>){}
    override fun onCancel(){}
    /**
     * A subclass that overrides onError loses this toast unless it calls super.
     */
    override fun onError(){
        baseActivity.toast("获取图片失败，请重试！")
    }
}
