package com.yd.ydcheckinginsystem.util.picture_selector

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener
import com.luck.picture.lib.interfaces.OnVideoThumbnailEventListener

import java.io.File
import java.io.FileOutputStream

import org.xutils.common.util.LogUtil

/**
 * Makes the thumbnail of a picked video: its first frame, saved as a JPEG in targetPath (a
 * directory ending with a separator). The selector gets the thumbnail's path, or null when no
 * frame could be read.
 */
class MeOnVideoThumbnailEventListener(private val targetPath: String?) : OnVideoThumbnailEventListener {

    override fun onVideoThumbnail(context: Context, videoPath: String, call: OnKeyValueResultCallbackListener?) {
        var thumbnailPath: String? = null
        val retriever = MediaMetadataRetriever()
        try {
            if (videoPath.startsWith("content://")) {
                retriever.setDataSource(context, Uri.parse(videoPath))
            } else {
                retriever.setDataSource(videoPath)
            }
            val frame: Bitmap? = retriever.frameAtTime
            if (frame != null && targetPath != null) {
                val file = File(targetPath, "thumbnails_" + System.currentTimeMillis() + ".jpg")
                FileOutputStream(file).use { out ->
                    frame.compress(Bitmap.CompressFormat.JPEG, 60, out)
                }
                frame.recycle()
                thumbnailPath = file.absolutePath
            }
        } catch (e: Exception) {
            LogUtil.e("生成视频缩略图失败！", e)
        } finally {
            try {
                retriever.release()
            } catch (e: Exception) {
                LogUtil.e("release", e)
            }
        }
        call?.onCallback(videoPath, thumbnailPath)
    }
}
