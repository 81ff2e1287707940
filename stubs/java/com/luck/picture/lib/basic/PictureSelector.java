// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served by Maven Central:
// the entry point. There is no gallery or camera on the host: the chosen files are named by the
// host-side system property stub.picture (paths separated by commas, at most setMaxSelectNum taken);
// without it the selection is cancelled.
package com.luck.picture.lib.basic;

import android.content.Context;

public final class PictureSelector {
    /** The host-side system property naming the chosen files. */
    public static final String PROPERTY = "stub.picture";
    private final Context context;

    private PictureSelector(Context context) {
        this.context = context;
    }

    public static PictureSelector create(Context context) {
        return new PictureSelector(context);
    }

    public PictureSelectionModel openGallery(int selectMimeType) {
        return new PictureSelectionModel(context, selectMimeType, false);
    }

    public PictureSelectionModel openCamera(int selectMimeType) {
        return new PictureSelectionModel(context, selectMimeType, true);
    }
}
