// Stand-in for CameraX (androidx.camera), not served by Maven Central (a device camera):
// a bound camera.
package androidx.camera.core;

public interface Camera {
    CameraControl getCameraControl();

    CameraInfo getCameraInfo();
}
