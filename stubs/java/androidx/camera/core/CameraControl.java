// Stand-in for CameraX (androidx.camera), not served by Maven Central (a device camera):
// controls a bound camera: zoom and torch, which its CameraInfo then reports.
package androidx.camera.core;

import com.google.common.util.concurrent.ListenableFuture;

public interface CameraControl {
    ListenableFuture<Void> enableTorch(boolean torch);

    ListenableFuture<Void> setZoomRatio(float ratio);
}
