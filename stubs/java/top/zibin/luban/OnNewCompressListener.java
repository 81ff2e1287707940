// Stand-in for Luban (top.zibin.luban), not served by Maven Central: told about each compression.
package top.zibin.luban;

import java.io.File;

public interface OnNewCompressListener {
    void onStart();

    void onSuccess(String source, File compressFile);

    void onError(String source, Throwable e);
}
