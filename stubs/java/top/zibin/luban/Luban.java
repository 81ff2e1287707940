// Stand-in for Luban (top.zibin.luban), not served by Maven Central: image compression. launch()
// works on a background thread: each source (a path, File or Uri) of at least ignoreBy KB is
// decoded, scaled down to at most 1280 px on its long side and written as a JPEG into the app's
// cache; the listener gets that file when it is smaller, else (also when the source cannot be
// decoded) the source file itself. Results come
// on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Luban {
    private Luban() {
    }

    public static Builder with(Context context) {
        return new Builder(context);
    }

    public static class Builder {
        private static final int MAX_SIDE = 1280;
        private final Context context;
        private final List<Object> sources = new ArrayList<>();
        private int ignoreByKb = 100;
        private String targetDir;
        private OnNewCompressListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public <T> Builder load(List<T> list) {
            sources.addAll(list);
            return this;
        }

        public Builder load(String path) {
            sources.add(path);
            return this;
        }

        public Builder load(File file) {
            sources.add(file);
            return this;
        }

        public Builder load(Uri uri) {
            sources.add(uri);
            return this;
        }

        /** Sources smaller than this many KB are handed on as they are. */
        public Builder ignoreBy(int size) {
            ignoreByKb = size;
            return this;
        }

        public Builder setTargetDir(String targetDir) {
            this.targetDir = targetDir;
            return this;
        }

        public Builder setCompressListener(OnNewCompressListener listener) {
            this.listener = listener;
            return this;
        }

        public void launch() {
            final Handler main = new Handler(Looper.getMainLooper());
            final List<Object> todo = new ArrayList<>(sources);
            final OnNewCompressListener l = listener;
            Thread worker = new Thread(() -> {
                for (Object source : todo) {
                    final String name = String.valueOf(source);
                    if (l != null) {
                        main.post(l::onStart);
                    }
                    try {
                        final File result = compress(source);
                        if (l != null) {
                            main.post(() -> l.onSuccess(name, result));
                        }
                    } catch (final Exception e) {
                        if (l != null) {
                            main.post(() -> l.onError(name, e));
                        }
                    }
                }
            }, "luban");
            worker.setDaemon(true);
            worker.start();
        }

        /** Compresses now, on the calling thread. */
        public List<File> get() throws IOException {
            List<File> files = new ArrayList<>();
            for (Object source : sources) {
                files.add(compress(source));
            }
            return files;
        }

        private File compress(Object source) throws IOException {
            File input = copyToFile(source);
            if (input.length() < ignoreByKb * 1024L) {
                return input;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(input.getPath(), bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                // not an image this host can decode: handed on as it is
                return input;
            }
            int sample = 1;
            // Luban picks its sample size from the long side and the ratio of the sides; this stub
            // only doubles it while the halved long side is still at least 1280, so a 4000 px side
            // gets 2 and comes out 2000 px, and a 2500 px side keeps 1.
            while (Math.max(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIDE) {
                sample *= 2;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            // Luban turns a JPEG by its EXIF orientation before writing it; this stub does not,
            // and the JPEG written below carries no EXIF, so such a photo comes out in its stored
            // orientation.
            Bitmap bitmap = BitmapFactory.decodeFile(input.getPath(), options);
            if (bitmap == null) {
                return input;
            }
            File dir = targetDir != null ? new File(targetDir) : new File(context.getCacheDir(), "luban_disk_cache");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            File out = new File(dir, System.currentTimeMillis() + "_" + UUID.randomUUID() + ".jpg");
            try (OutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);
            } finally {
                bitmap.recycle();
            }
            if (out.length() == 0 || out.length() >= input.length()) {
                out.delete();
                return input;
            }
            return out;
        }

        private File copyToFile(Object source) throws IOException {
            if (source instanceof File) {
                return (File) source;
            }
            if (source instanceof String) {
                String s = (String) source;
                if (!s.startsWith("content:") && !s.startsWith("file:")) {
                    return new File(s);
                }
                source = Uri.parse(s);
            }
            if (source instanceof Uri) {
                Uri uri = (Uri) source;
                if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                    return new File(uri.getPath());
                }
                File dir = new File(context.getCacheDir(), "luban_disk_cache");
                if (!dir.exists() && !dir.mkdirs()) {
                    throw new IOException("cannot create " + dir);
                }
                File copy = new File(dir, "src_" + UUID.randomUUID());
                try (InputStream in = context.getContentResolver().openInputStream(uri);
                     OutputStream out = new FileOutputStream(copy)) {
                    if (in == null) {
                        throw new IOException("cannot open " + uri);
                    }
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                return copy;
            }
            throw new IOException("unknown source " + source);
        }
    }
}
