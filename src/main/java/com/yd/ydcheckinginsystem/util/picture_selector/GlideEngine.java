package com.yd.ydcheckinginsystem.util.picture_selector;

import android.content.Context;
import android.widget.ImageView;

import com.luck.picture.lib.engine.ImageEngine;
import com.yd.ydcheckinginsystem.util.PictureUtilKt;

import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Picture loading for the picture selector's screens. The app loads pictures through xUtils, so
 * the selector's grid, album covers and previews go through x.image() too. One instance is shared.
 * <p>
 * Only loadImage(Context, String, ImageView) carries @Override: the other methods of the
 * selector's ImageEngine are implemented as well, without the annotation, so this class builds
 * against the stand-in of the selector in stubs/ that declares only that one.
 */
public class GlideEngine implements ImageEngine {

    private static GlideEngine instance;

    /**
     * Grid cells and album covers: centre-cropped and decoded small.
     */
    private final ImageOptions thumbnailOptions = PictureUtilKt.getImageOptions(200, 200);

    private GlideEngine() {
    }

    public static synchronized GlideEngine createGlideEngine() {
        if (instance == null) {
            instance = new GlideEngine();
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, String url, ImageView imageView) {
        x.image().bind(imageView, url);
    }

    public void loadImage(Context context, ImageView imageView, String url, int maxWidth, int maxHeight) {
        x.image().bind(imageView, url, new ImageOptions.Builder().setSize(maxWidth, maxHeight).build());
    }

    public void loadAlbumCover(Context context, String url, ImageView imageView) {
        x.image().bind(imageView, url, thumbnailOptions);
    }

    public void loadGridImage(Context context, String url, ImageView imageView) {
        x.image().bind(imageView, url, thumbnailOptions);
    }

    /**
     * xUtils has no pause for a fast fling, so loading just goes on.
     */
    public void pauseRequests(Context context) {
    }

    public void resumeRequests(Context context) {
    }
}
