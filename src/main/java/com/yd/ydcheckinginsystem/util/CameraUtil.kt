/*
 * Drives a device camera through the legacy android.hardware.Camera API, showing its preview on a
 * TextureView and writing captured photos as JPEG files into a folder under the external cache
 * directory. init must run before anything else: it creates the IO coroutine scope and save
 * folder, picks the back and front camera ids, and builds the surface listener and picture
 * callback. startPreview then opens the camera at once or waits for the texture; openCamera sets
 * focus, preview size and a scale matrix. Each capture either goes to onTakePictureListener, which
 * skips saving, or is decoded, rotated and saved on the IO scope, with the result reported on the
 * main thread.
 */
package com.yd.ydcheckinginsystem.util

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.ImageFormat
import android.graphics.Matrix
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Log
import android.view.TextureView
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.xutils.common.util.LogUtil

class CameraUtil(mContext: Activity, mCameraView: TextureView) {

    private val context = mContext
    private val cameraView = mCameraView

    private val tag = "CameraUtil"
    private var camera: Camera? = null
    /**
     * backId and frontId start at 0 and 1 and are overwritten by initCameraList only when a camera
     * with that facing is found.
     */
    private var backId = 0
    private var frontId = 1
    private var curCameraId = 0

    private lateinit var savePicScope: CoroutineScope
    private lateinit var surfaceTextureListener: TextureView.SurfaceTextureListener
    private lateinit var takePictureCallback: Camera.PictureCallback
    internal lateinit var picSavePath: File
    /**
     * A fixed 90 degrees, used both for the preview display orientation and for rotating saved
     * photos; the sensor orientation is not queried.
     */
    internal fun getCameraRotate() = 90

    fun init() {
        // releaseRes cancels this scope, so saves launched after a release never run unless init
        // is called again.
        savePicScope = CoroutineScope(CoroutineName("save_picture_scope") + Dispatchers.IO)
        picSavePath = File(context.externalCacheDir, "CameraPics")
        if (!picSavePath.exists()) {
            picSavePath.mkdirs()
        }

        initCameraList()

        surfaceTextureListener = object : TextureView.SurfaceTextureListener {
            override fun onSurfaceTextureAvailable(surfaceTexture: SurfaceTexture, width: Int, height: Int) {
                openCamera(surfaceTexture)
            }

            override fun onSurfaceTextureSizeChanged(surfaceTexture: SurfaceTexture, width: Int, height: Int) {

            }

            // Returning true lets the TextureView release the SurfaceTexture itself; the camera is
            // not released here.
            override fun onSurfaceTextureDestroyed(surfaceTexture: SurfaceTexture): Boolean {
                return true
            }

            override fun onSurfaceTextureUpdated(surfaceTexture: SurfaceTexture) {

            }
        }

        // When onTakePictureListener is set, the JPEG data is dropped without decoding or saving
        // and only the argument-less onTakePicture is called.
        takePictureCallback = Camera.PictureCallback { data, camera ->
            if (onTakePictureListener != null) {
                onTakePictureListener?.onTakePicture()
                return@PictureCallback
            }

            savePicScope.launch {
                val bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
                val rBitmap = rotateBitmapByDegree(bitmap, getCameraRotate())
                val saveFile = File(picSavePath, getSavePicName())
                val saveResult = saveBitmap(rBitmap, saveFile)

                withContext(Dispatchers.Main) {
                    onTakePictureSavedListener?.run {
                        if (saveResult) {
                            onTakePicture(saveFile.path)
                        } else {
                            onError()
                        }
                    }
                }
            }
        }

    }

    /**
     * Setting this listener turns off saving and makes it the only receiver of onCameraInit calls.
     */
    var onTakePictureListener: OnTakePictureListener? = null

    var onTakePictureSavedListener: OnTakePictureSavedListener? = null

    fun reverseCamera() {
        // Toggles between the two ids; openCamera releases the current camera before opening the
        // new one.
        curCameraId = if (curCameraId == backId) frontId else backId
        // Needs an available texture, since the !! throws if the view has no SurfaceTexture yet.
        openCamera(cameraView.surfaceTexture!!)
    }

    /**
     * Three cases: camera already open, so only restart preview; texture ready but no camera, so
     * open it; texture not ready, so open later from onSurfaceTextureAvailable.
     */
    fun startPreview() {
        if (cameraView.isAvailable && camera != null) {
            initPreview()
        } else if (cameraView.isAvailable) {
            openCamera(cameraView.surfaceTexture!!)
        } else {
            cameraView.surfaceTextureListener = surfaceTextureListener
        }
    }

    fun stopPreview() {
        camera?.stopPreview()
        onTakePictureListener?.onCameraInit(false)
    }

    private fun releaseCamera() {
        camera?.run {
            stopPreview()
            release()
        }
        // Nulling the field turns later takePicture and stopPreview calls into no-ops.
        camera = null
    }

    fun releaseRes() {
        onTakePictureListener?.onCameraInit(false)
        releaseCamera()
        savePicScope.cancel()
    }

    fun takePicture() {
        // Does nothing when no camera is open; the legacy API stops preview after a capture, so
        // startPreview is needed to resume it.
        camera?.takePicture(null, null, takePictureCallback)
    }

    /**
     * 初始化相机列表
     */
    private fun initCameraList() {
        // If several cameras share a facing, the highest index wins.
        for (i in 0 until Camera.getNumberOfCameras()) {
            val info = Camera.CameraInfo()
            Camera.getCameraInfo(i, info)
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
                backId = i
            } else if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                frontId = i
            }
        }
        curCameraId = backId
    }

    /**
     * 打开相机、预览、配置参数并开启预览
     */
    private fun openCamera(surfaceTexture: SurfaceTexture) {
        // Releasing first is needed because opening a camera that is still held fails;
        // reverseCamera relies on this.
        releaseCamera()
        camera = Camera.open(curCameraId)
        camera?.run {
            setDisplayOrientation(getCameraRotate())
            val parameters = parameters
            parameters.pictureFormat = ImageFormat.JPEG

            var cfm: String? = null
            var cam: String? = null
            // Continuous-picture focus wins and ends the loop; auto is only remembered as a
            // fallback.
            for (curFM in parameters.supportedFocusModes) {
                if (Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE == curFM) {
                    cfm = curFM
                    break
                } else if (Camera.Parameters.FOCUS_MODE_AUTO == curFM) {
                    cam = curFM
                }
            }
            if (cfm != null) {
                parameters.focusMode = cfm
                LogUtil.d("连续自动对焦！")
            } else if (cam != null) {
                LogUtil.d("自动对焦！")
                parameters.focusMode = cam
                // With only auto focus available, one focus pass runs 2000 ms later; its result is
                // ignored and failures are just logged.
                cameraView.postDelayed({
                    try {
                        autoFocus { success: Boolean, camera: Camera? -> }
                    } catch (e: Exception) {
                        LogUtil.e("设置自动对焦失败！", e)
                    }
                }, 2000)
            }

            val pvsList = parameters.supportedPreviewSizes
            if (pvsList.size > 0) {
                // Height and width are passed swapped because preview sizes are landscape while
                // the rotated view is portrait: a 1080x1920 view asks for 1920x1080.
                val previewSize = getCloselyPreSize(cameraView.height, cameraView.width, pvsList)
                parameters.setPreviewSize(previewSize.width, previewSize.height)
                setParameters(parameters)

                // Scales the view so the preview keeps its aspect ratio. Surface 1080x1920 (0.5625)
                // with rotated preview 960x1280 (0.75) gives scaleX = 0.75 / 0.5625 = 1.333 and scaleY =
                // 1.
                val tf = calculateSurfaceHolderTransform(cameraView.width, cameraView.height, previewSize.height, previewSize.width)
                cameraView.setTransform(tf)
            }

            try {
                // A failure here reports onCameraInit(false) but leaves the camera open.
                setPreviewTexture(surfaceTexture)
                startPreview()
                onTakePictureListener?.onCameraInit(true)
            } catch (e: Exception) {
                Log.e(tag, "相机预览失败", e)
                onTakePictureListener?.onCameraInit(false)
            }
        }
    }

    /**
     * 开启预览
     */
    private fun initPreview() {
        camera?.run {
            try {
                startPreview()
                onTakePictureListener?.onCameraInit(true)
            } catch (e: Exception) {
                Log.e(tag, "相机预览失败", e)
                onTakePictureListener?.onCameraInit(false)
                // After a failed restart the camera is fully reopened once; if that also fails,
                // openCamera's own catch reports false and no further retry happens.
                openCamera(cameraView.surfaceTexture!!)
            }
        }
    }

    /**
     * 获取最接近的大小
     */
    private fun getCloselyPreSize(surfaceWidth: Int, surfaceHeight: Int, preSizeList: List<Camera.Size>): Camera.Size {
        var ReqTmpWidth: Int
        var ReqTmpHeight: Int
        ReqTmpWidth = surfaceWidth
        ReqTmpHeight = surfaceHeight

        // An exact size match is returned at once, before any ratio comparison.
        for (size in preSizeList) {
            if (size.width == ReqTmpWidth && size.height == ReqTmpHeight) {
                return size
            }
        }
        val approach = ReqTmpWidth.toFloat() / ReqTmpHeight.toFloat()
        var minDiff = Float.MAX_VALUE
        var retSize: Camera.Size? = null
        // Picks the smallest aspect-ratio difference, keeping the earlier size on ties: for
        // 1920x1080 (1.778), 1280x960 (1.333) loses to 1280x720 (1.778).
        for (size in preSizeList) {
            val curApproach = size.width.toFloat() / size.height.toFloat()
            val tmpMinDiff = Math.abs(approach - curApproach)
            if (tmpMinDiff < minDiff) {
                minDiff = tmpMinDiff
                retSize = size
            }
        }
        // Reached only if no difference compared below Float.MAX_VALUE, such as NaN ratios; the
        // caller guarantees a non-empty list.
        if (retSize == null) {
            if (preSizeList[0].width > 240) {
                retSize = preSizeList[0]
            } else {
                retSize = preSizeList[preSizeList.size / 2]
            }
        }
        return retSize
    }

    /**
     * 设置预览画面的伸缩比例
     */
    private fun calculateSurfaceHolderTransform(surfaceWidth: Int, surfaceHeight: Int, cameraWidth: Int, cameraHeight: Int): Matrix {
        val ratio_surface = surfaceWidth / surfaceHeight.toFloat()
        val ratio_preview = cameraWidth / cameraHeight.toFloat()

        var scaleX = 1f
        var scaleY = 1f
        // Only one axis is enlarged, so the scale is always at least 1; postScale has no pivot, so
        // the overflow extends right and down from the top-left corner.
        if (ratio_surface < ratio_preview) {//surface较为狭长
            scaleX = ratio_preview / ratio_surface
        } else {
            scaleY = ratio_surface / ratio_preview
        }

        val matrix = Matrix()
        matrix.postScale(scaleX, scaleY)
        return matrix
    }

    /**
     * 照片处理
     */
    fun rotateBitmapByDegree(bm: Bitmap, degree: Int): Bitmap {
        var returnBitmap: Bitmap? = null

        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        try {
            // createBitmap can hand back the same bitmap for a zero rotation, which is why the
            // identity check below decides on recycling.
            returnBitmap = Bitmap.createBitmap(bm, 0, 0, bm.width, bm.height, matrix, true)
        } catch (e: OutOfMemoryError) {
            Log.e(tag, "旋转图片失败", e)
        }
        // If rotation runs out of memory the unrotated original is returned; otherwise the
        // original is recycled and must not be used by the caller.
        val bitmap = returnBitmap ?: bm
        if (bm != bitmap) {
            bm.recycle()
        }
        return bitmap
    }

    fun getSavePicPath() = picSavePath.path

    /**
     * Names carry a millisecond timestamp, so two captures within the same millisecond share a
     * file name.
     */
    fun getSavePicName() = "camera_pic_${System.currentTimeMillis()}.jpg"

    fun saveBitmap(newBmp: Bitmap, saveFile: File): Boolean {
        try {
            FileOutputStream(saveFile).use { out ->
                newBmp.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.flush()
            }
            // The bitmap is recycled only after a successful write.
            newBmp.recycle()
            return true
        } catch (e: Exception) {
            LogUtil.e("保存图片失败！", e)
            return false
        }
    }

    interface OnCameraInitListener {
        fun onCameraInit(isInit: Boolean)
    }

    interface OnTakePictureListener : OnCameraInitListener {
        fun onTakePicture()
    }

    /**
     * This class never calls onCameraInit on this listener; only onTakePicture(path) or onError
     * reach it.
     */
    interface OnTakePictureSavedListener : OnCameraInitListener {
        fun onTakePicture(picPath: String)
        fun onError()
    }

}
