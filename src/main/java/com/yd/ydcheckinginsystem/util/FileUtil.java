/*
 * Resolves two JPEG file locations for face images under app-specific external storage, or
 * internal storage when that is unavailable. Their parent directories are created up front, while
 * the image files themselves are not created here.
 */
package com.yd.ydcheckinginsystem.util;

import android.content.Context;

import java.io.File;

public class FileUtil {
    private File faceImgPath;
    private File faceImgNewPath;


    public FileUtil(Context context) {
        File saveDir = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is not available.
        if (saveDir == null) {
            saveDir = context.getFilesDir();
        }
        faceImgPath = new File(saveDir, "FaceImage");
        faceImgNewPath = new File(saveDir, "FaceInputImage1");

        if (!faceImgPath.exists()) {
            faceImgPath.mkdirs();
        }
        if (!faceImgNewPath.exists()) {
            faceImgNewPath.mkdirs();
        }

        // The same fields first held the directories and now hold the image files inside them.
        faceImgPath = new File(faceImgPath, "face_img.jpg");
        faceImgNewPath = new File(faceImgNewPath, "face_input_img.jpg");

    }

    public File getFaceImgFile() {
        return faceImgPath;
    }

    public File getFaceImgNewPath() {
        return faceImgNewPath;
    }
}
