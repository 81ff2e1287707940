// Stand-in for CameraX (androidx.camera), not served by Maven Central (a device camera):
// the zoom of a camera.
package androidx.camera.core;

public interface ZoomState {
    float getZoomRatio();

    float getMaxZoomRatio();

    float getMinZoomRatio();

    float getLinearZoom();
}
