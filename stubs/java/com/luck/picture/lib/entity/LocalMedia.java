// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served by Maven Central:
// one chosen file and the copies made of it.
package com.luck.picture.lib.entity;

import android.text.TextUtils;

/**
 * This stub holds only a few of the library's LocalMedia fields; the real class also carries an
 * id, width, height, duration and more.
 */
public class LocalMedia {
    private String path;
    private String realPath;
    private String mimeType;
    private String cutPath;
    private String compressPath;
    private String sandboxPath;
    private String videoThumbnailPath;
    private long size;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public String getCutPath() {
        return cutPath;
    }

    public void setCutPath(String cutPath) {
        this.cutPath = cutPath;
    }

    public boolean isCompressed() {
        return !TextUtils.isEmpty(compressPath);
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getSandboxPath() {
        return sandboxPath;
    }

    public void setSandboxPath(String sandboxPath) {
        this.sandboxPath = sandboxPath;
    }

    public String getVideoThumbnailPath() {
        return videoThumbnailPath;
    }

    public void setVideoThumbnailPath(String videoThumbnailPath) {
        this.videoThumbnailPath = videoThumbnailPath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** The best file to use: the cut copy, else the compressed one, else the sandbox copy, else the source. */
    public String getAvailablePath() {
        if (!TextUtils.isEmpty(cutPath)) {
            return cutPath;
        }
        if (!TextUtils.isEmpty(compressPath)) {
            return compressPath;
        }
        if (!TextUtils.isEmpty(sandboxPath)) {
            return sandboxPath;
        }
        return path;
    }
}
