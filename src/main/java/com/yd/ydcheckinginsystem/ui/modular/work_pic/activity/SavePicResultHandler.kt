/*
 * After a save attempt, a saved file goes to compressPic with the current Unix time as its shot
 * time; a failure dismisses the progress dialog, shows a toast and restarts the preview.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import com.yd.ydcheckinginsystem.util.AppUtil

import java.io.File

/**
 *  - 保存图片结果处理
 *
 * @param isSaved   保存结果是否成功
 * @param picPath   图片保存路径
 */
internal fun WorkPicTakePictureActivity.handleSavePicResult(isSaved: Boolean, picPath: File) {
    if (isSaved) {
        // 保存图片成功后，进行压缩
        compressPic(picPath.path, AppUtil.getUnixTime())
    } else {
        dismissProgressDialog()
        toast("拍照失败，请重试！")

        // 重新开启预览
        startPreview()
    }
}
