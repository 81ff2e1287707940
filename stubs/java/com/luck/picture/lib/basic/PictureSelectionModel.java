// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served by Maven Central:
// the options of one selection. forResult takes the files named by the system property
// stub.picture (of the kind asked for), runs each through the sandbox engine, the compress engine
// (images) and the video thumbnail listener that were set, and hands the LocalMedia list to the
// listener on the main thread; with no such file it calls onCancel.
package com.luck.picture.lib.basic;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.ImageEngine;
import com.luck.picture.lib.engine.UriToFileTransformEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.interfaces.OnVideoThumbnailEventListener;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows no gallery or camera screen, so the image engine is kept but never called. PictureSelector
 * v3 loads the previews on its selection screen through that engine.
 */
public class PictureSelectionModel {
    private final Context context;
    private final int selectMimeType;
    private final boolean camera;
    private int maxSelectNum = 1;
    private ImageEngine imageEngine;
    private CompressFileEngine compressFileEngine;
    private UriToFileTransformEngine sandboxFileEngine;
    private OnVideoThumbnailEventListener videoThumbnailListener;
    private final Handler main = new Handler(Looper.getMainLooper());

    PictureSelectionModel(Context context, int selectMimeType, boolean camera) {
        this.context = context;
        this.selectMimeType = selectMimeType;
        this.camera = camera;
    }

    public PictureSelectionModel setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel setImageEngine(ImageEngine engine) {
        imageEngine = engine;
        return this;
    }

    public PictureSelectionModel setCompressEngine(CompressFileEngine engine) {
        compressFileEngine = engine;
        return this;
    }

    public PictureSelectionModel setSandboxFileEngine(UriToFileTransformEngine engine) {
        sandboxFileEngine = engine;
        return this;
    }

    public PictureSelectionModel setVideoThumbnailListener(OnVideoThumbnailEventListener listener) {
        videoThumbnailListener = listener;
        return this;
    }

    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        final ArrayList<LocalMedia> chosen = new ArrayList<>();
        String property = System.getProperty(PictureSelector.PROPERTY, "");
        int max = camera ? 1 : Math.max(1, maxSelectNum);
        for (String path : property.split(",")) {
            path = path.trim();
            if (path.isEmpty() || chosen.size() >= max) {
                continue;
            }
            File file = new File(path);
            String mimeType = PictureMimeType.getMimeTypeFromPath(path);
            boolean wanted = selectMimeType == SelectMimeType.TYPE_ALL
                    || (selectMimeType == SelectMimeType.TYPE_IMAGE && PictureMimeType.isHasImage(mimeType))
                    || (selectMimeType == SelectMimeType.TYPE_VIDEO && PictureMimeType.isHasVideo(mimeType));
            if (!file.isFile() || !wanted) {
                continue;
            }
            LocalMedia media = new LocalMedia();
            media.setPath(file.getAbsolutePath());
            media.setRealPath(file.getAbsolutePath());
            media.setMimeType(mimeType);
            media.setSize(file.length());
            chosen.add(media);
        }
        main.post(() -> {
            if (chosen.isEmpty()) {
                listener.onCancel();
            } else {
                process(chosen, 0, listener);
            }
        });
    }

    /** Sandbox copy, compression and thumbnail of item index, then the next; at the end the result. */
    private void process(final ArrayList<LocalMedia> chosen, final int index,
            final OnResultCallbackListener<LocalMedia> listener) {
        if (index >= chosen.size()) {
            main.post(() -> listener.onResult(chosen));
            return;
        }
        final LocalMedia media = chosen.get(index);
        final Runnable next = () -> process(chosen, index + 1, listener);
        final Runnable thumbnail = () -> {
            if (videoThumbnailListener != null && PictureMimeType.isHasVideo(media.getMimeType())) {
                videoThumbnailListener.onVideoThumbnail(context, media.getAvailablePath(), (src, result) -> {
                    media.setVideoThumbnailPath(result);
                    main.post(next);
                });
            } else {
                next.run();
            }
        };
        final Runnable compress = () -> {
            if (compressFileEngine != null && PictureMimeType.isHasImage(media.getMimeType())) {
                ArrayList<Uri> source = new ArrayList<>();
                source.add(Uri.fromFile(new File(media.getAvailablePath())));
                compressFileEngine.onStartCompress(context, source, (src, result) -> {
                    media.setCompressPath(result);
                    main.post(thumbnail);
                });
            } else {
                thumbnail.run();
            }
        };
        if (sandboxFileEngine != null) {
            sandboxFileEngine.onUriToFileAsyncTransform(context, media.getPath(), media.getMimeType(), (src, result) -> {
                media.setSandboxPath(result);
                main.post(compress);
            });
        } else {
            compress.run();
        }
    }
}
