// Stand-in for PictureSelector v3 (com.luck.picture.lib), not served by Maven Central:
// copies a file into the app's own files folder.
package com.luck.picture.lib.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class SandboxTransformUtils {
    private SandboxTransformUtils() {
    }

    /** The copy's path, or null when the source cannot be read. */
    public static String copyPathToSandbox(Context context, String url, String mineType) {
        if (url == null) {
            return null;
        }
        File dir = new File(context.getExternalFilesDir(null) != null ? context.getExternalFilesDir(null)
                : context.getFilesDir(), "Sandbox");
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        String name = Uri.parse(url).getLastPathSegment();
        if (name == null || name.isEmpty()) {
            name = "media";
        }
        File target = new File(dir, System.currentTimeMillis() + "_" + name);
        try (InputStream in = open(context, url); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return target.getAbsolutePath();
        } catch (IOException e) {
            target.delete();
            return null;
        }
    }

    private static InputStream open(Context context, String url) throws IOException {
        if (url.startsWith("content:") || url.startsWith("file:")) {
            InputStream in = context.getContentResolver().openInputStream(Uri.parse(url));
            if (in == null) {
                throw new IOException("cannot open " + url);
            }
            return in;
        }
        return new java.io.FileInputStream(url);
    }
}
