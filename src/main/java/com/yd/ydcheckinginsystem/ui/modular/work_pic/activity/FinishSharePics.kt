/*
 * The share text is cleared on both branches, and sharePicPaths is passed to shareSystem as given.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import java.io.File

/**
 * 清空分享内容并关闭进度框，照片全部保存成功时调用系统分享
 */
fun finishSharePics(
    activity: WorkPicMainActivity,
    isSaveAll: Boolean,
    sharePicPaths: List<File>,
) {
    activity.shareContentTv.text = ""
    activity.dismissProgressDialog()
    if (isSaveAll) {
        activity.shareSystem(sharePicPaths)
    } else {
        activity.toast("照片处理失败，请重试！")
    }
}
