// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served by Maven Central:
// makes a thumbnail for a chosen video and hands back its path.
package com.luck.picture.lib.interfaces;

import android.content.Context;

public interface OnVideoThumbnailEventListener {
    void onVideoThumbnail(Context context, String videoPath, OnKeyValueResultCallbackListener call);
}
