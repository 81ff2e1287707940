package com.yd.ydcheckinginsystem.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Build;

import androidx.core.content.ContextCompat;

import org.xutils.common.util.LogUtil;

/**
 * Tells whether the app may use the camera. It only checks and never asks for the permission;
 * callers show their own hint when it is refused.
 */
public class CameraPermissionCompat {

    /**
     * From Android 6 the granted permission is read. Before it the permission is granted at
     * install, though some systems still block the camera, so the camera is opened once to see
     * whether it can be used.
     */
    public static void checkCameraPermission(Context context, OnCameraPermissionListener listener) {
        boolean isGranted;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED;
        } else {
            isGranted = canOpenCamera();
        }
        listener.onGrantResult(isGranted);
    }

    private static boolean canOpenCamera() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // Some systems hand out a camera object and only fail when it is used.
            camera.setParameters(camera.getParameters());
            return true;
        } catch (Exception e) {
            LogUtil.e("相机不可用", e);
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    public interface OnCameraPermissionListener {
        void onGrantResult(boolean isGranted);
    }
}
