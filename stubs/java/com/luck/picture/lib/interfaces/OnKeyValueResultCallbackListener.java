// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served by Maven Central:
// how an engine hands back the file it made for a source (null when it made none).
package com.luck.picture.lib.interfaces;

public interface OnKeyValueResultCallbackListener {
    void onCallback(String srcPath, String resultPath);
}
