// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served by Maven Central:
// copies a chosen file into the app's own storage and hands back the copy's path.
package com.luck.picture.lib.engine;

import android.content.Context;

import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;

public interface UriToFileTransformEngine {
    void onUriToFileAsyncTransform(Context context, String srcPath, String mineType,
            OnKeyValueResultCallbackListener call);
}
