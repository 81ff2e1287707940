/*
 * Stacks the given bitmaps top to bottom on one white canvas and saves the result to a .jpg-named
 * file under the app's external files directory. It then recycles the source bitmaps and switches
 * to the main thread to close the progress dialog. On success it shares the combined image with
 * the text from shareContentEt; on failure it shows a toast.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.graphics.Bitmap
import android.graphics.Canvas

import com.yd.ydcheckinginsystem.application.MyApplication

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 合并bitmap列表并保存为图片然后分享
 */
suspend fun combineAndSaveShareBitmap(
    draws: MutableList<Bitmap>,
    activity: WorkPicMainActivity
) {
    // Width is the widest bitmap and height is the sum of all heights; for example, 720x400 and
    // 600x300 give a 720x700 canvas.
    var width = 0
    var height = 0
    draws.forEach {
        if (width < it.width) {
            width = it.width
        }
        height += it.height
    }
    val conf = Bitmap.Config.ARGB_8888
    val newb = Bitmap.createBitmap(width, height, conf)// 创建一个新的Bitmap
    val canvas = Canvas(newb) // 将该图片作为画布
    canvas.drawColor(0xffffffff.toInt())
    var top = 0f
    // Each bitmap is drawn left-aligned at the running top offset, so narrower ones leave white
    // space on the right.
    draws.forEach {
        canvas.drawBitmap(it, 0f, top, null)
        top += it.height
    }
    canvas.save()
    canvas.restore()

    val filePath = File(
        activity.getExternalFilesDir(null), "share_wx_img"
    )
    if (!filePath.exists()) {
        filePath.mkdirs()
    }
    val saveFileName =
        "Share_WX_${(activity.application as MyApplication).user.userNO}_${System.currentTimeMillis()}.jpg"
    val saveFile = File(filePath, saveFileName)
    val isSaveSuccess = activity.saveBitmap(newb, saveFile)

    draws.forEach {
        it.recycle()
    }

    // The saving above runs on the caller's dispatcher; only the UI calls run on Main.
    withContext(Dispatchers.Main) {
        activity.dismissProgressDialog()
        if (isSaveSuccess) {
            activity.toast("保存照片成功！")
            activity.shareWx(newb, activity.shareContentEt.text.toString())

        } else {
            activity.dismissProgressDialog()
            activity.toast("照片处理失败，请重试！")
        }
    }
}
