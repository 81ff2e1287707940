/*
 * Opens PictureSelector flows for camera capture, gallery image picking and mixed image and video
 * picking. Each flow plugs Luban into the selector's compress engine, with ignoreBy(100) setting
 * the size threshold below which Luban leaves a file as it is. The compress callback gets the
 * compressed file's absolute path on success and null on failure. The two image flows turn the
 * selector's LocalMedia results into a list of availablePath strings for a SelectorPictureResult,
 * and they treat an empty result as an error. The media flow passes the raw results to the
 * caller's listener, and both gallery flows copy picked files into the app sandbox.
 */
package com.yd.ydcheckinginsystem.util.picture_selector

import android.content.Context

import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.engine.CompressFileEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener
import com.luck.picture.lib.utils.SandboxTransformUtils

import java.io.File

import org.xutils.common.util.LogUtil

import top.zibin.luban.Luban
import top.zibin.luban.OnNewCompressListener

/**
 * Opens the camera for images. Unlike the gallery flows, it sets no image engine and no sandbox
 * copy, only compression, and it reports availablePath values through selectorPictureResult.
 */
fun Context.getCameraPicture(selectorPictureResult: SelectorPictureResult){
    PictureSelector.create(this)
        .openCamera(SelectMimeType.ofImage())
        .setCompressEngine(CompressFileEngine { mContext, source, call ->

            Luban.with(mContext).load(source)
                .ignoreBy(100)
                .setCompressListener(object : OnNewCompressListener {
                    // Reports the compressed file's absolute path paired with the original source
                    // string. The call may be null, in which case nothing is reported.
                    override fun onSuccess(source: String, compressFile: File) {
                        LogUtil.d("$source。。。$compressFile")
                        call?.onCallback(source, compressFile.absolutePath)
                    }

                    override fun onStart() {}
                    // On failure, the source and exception are logged and the callback gets null
                    // in place of a compressed path.
                    override fun onError(source: String, e: Throwable) {
                        LogUtil.d("error: $source")
                        LogUtil.e("图片压缩失败！",e)
                        call?.onCallback(source, null)
                    }
                }).launch()


        }).forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                // An empty list counts as a failure rather than an empty success, so onResult is
                // only reached with at least one path.
                if (result.isEmpty()){
                    selectorPictureResult.onError()
                    return
                }
                // Only the first item's four path variants are logged. Indexing is safe here
                // because the empty case has already returned.
                LogUtil.d("${result[0].cutPath}。。。${result[0].path}" +
                        "。。。${result[0].availablePath}。。。${result[0].compressPath}")

                // The list is sized to the result count and keeps the selector's order, so three
                // picks give a three-element list of availablePath values.
                val listPaths:MutableList<String> = ArrayList(result.size)
                for (media in result) {
                    listPaths.add(media.availablePath)
                }
                selectorPictureResult.onResult(listPaths)
            }

            // Cancellation is forwarded unchanged, so callers can tell it apart from an empty
            // result, which is reported as an error.
            override fun onCancel() {selectorPictureResult.onCancel()}
        })
}

/**
 * 打开系统相册选择多张图片
 * @param selectorPictureResult 回调
 */
fun getSelectorPicture(context: Context,maxSelectNum:Int,selectorPictureResult: SelectorPictureResult){
    // maxSelectNum caps how many images can be picked, and getSelectorPictureSingle passes 1.
    // Results go through the same empty-check and availablePath mapping as the camera flow.
    PictureSelector.create(context)
        .openGallery(SelectMimeType.ofImage())//图片选择
        .setImageEngine(GlideEngine.createGlideEngine())//图片加载实现
        .setMaxSelectNum(maxSelectNum)//设置最多选择图片数量
        .setCompressEngine(CompressFileEngine { mContext, source, call ->
            Luban.with(mContext).load(source)
                .ignoreBy(100)
                .setCompressListener(object : OnNewCompressListener {
                    override fun onSuccess(source: String, compressFile: File) {
                        LogUtil.d("$source。。。$compressFile")
                        call?.onCallback(source, compressFile.absolutePath)
                    }

                    override fun onStart() {}
                    override fun onError(source: String, e: Throwable) {
                        LogUtil.d("error: $source")
                        LogUtil.e("图片压缩失败！",e)
                        call?.onCallback(source, null)
                    }
                }).launch()
        })//压缩处理
        .setSandboxFileEngine { context, srcPath, mineType, call ->
            if (call != null) {
                // The copy only runs when a callback exists, and the original srcPath is then
                // paired with the path of the sandbox copy.
                val newFilePath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
                call.onCallback(srcPath, newFilePath)
            }
        }//拷贝至沙盒目录
        .forResult(object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>) {
                if (result.isEmpty()){
                    selectorPictureResult.onError()
                    return
                }
                LogUtil.d("${result[0].cutPath}。。。${result[0].path}" +
                        "。。。${result[0].availablePath}。。。${result[0].compressPath}")

                val listPaths:MutableList<String> = ArrayList(result.size)
                for (media in result) {
                    listPaths.add(media.availablePath)
                }
                selectorPictureResult.onResult(listPaths)
            }

            override fun onCancel() {
                selectorPictureResult.onCancel()
            }
        })
}

/**
 * 打开系统相册选择单张图片
 * @param context
 * @param selectorPictureResult
 */
fun getSelectorPictureSingle(context: Context,selectorPictureResult: SelectorPictureResult){
    // Delegates with a limit of 1, so compression, the sandbox copy and result handling are all
    // shared with the multi-select flow.
    getSelectorPicture(context,1,selectorPictureResult)
}

/**
 * 打开相册选择单张/多张 图片/视频
 * @param maxSelectNum
 * @param resultListener
 */
fun getSelectorMedia(context: Context,maxSelectNum:Int,resultListener: OnResultCallbackListener<LocalMedia>){
    // Selects both images and videos and hands the raw LocalMedia list to resultListener, so the
    // caller must handle empty results and pick a path itself. Video thumbnails are written to the
    // directory from getVideoThumbnailDir.
    PictureSelector.create(context)
        .openGallery(SelectMimeType.ofAll())//图片和视频选择
        .setImageEngine(GlideEngine.createGlideEngine())//图片加载实现
        .setMaxSelectNum(maxSelectNum)//设置最多选择数量
        .setCompressEngine(CompressFileEngine { mContext, source, call ->
            Luban.with(mContext).load(source)
                .ignoreBy(100)
                .setCompressListener(object : OnNewCompressListener {
                    override fun onSuccess(source: String, compressFile: File) {
                        LogUtil.d("$source。。。$compressFile")
                        call?.onCallback(source, compressFile.absolutePath)
                    }

                    override fun onStart() {}
                    override fun onError(source: String, e: Throwable) {
                        LogUtil.d("error: $source")
                        LogUtil.e("图片压缩失败！",e)
                        call?.onCallback(source, null)
                    }
                }).launch()
        })//压缩处理
        .setSandboxFileEngine { context, srcPath, mineType, call ->
            if (call != null) {
                val newFilePath = SandboxTransformUtils.copyPathToSandbox(context, srcPath, mineType)
                call.onCallback(srcPath, newFilePath)
            }
        }//拷贝至沙盒目录
        .setVideoThumbnailListener(
            MeOnVideoThumbnailEventListener(
                getVideoThumbnailDir(context)
            )
        )
        .forResult(resultListener)
}

/**
 * Returns the Thumbnail folder under app-specific external files storage with a trailing
 * separator, creating the folder if it does not exist yet.
 */
private fun getVideoThumbnailDir(context: Context): String? {
    val externalFilesDir = context.getExternalFilesDir("")
    val customFile = File(externalFilesDir!!.absolutePath, "Thumbnail")
    if (!customFile.exists()) {
        customFile.mkdirs()
    }
    return customFile.absolutePath + File.separator
}
