// Stand-in for CameraX (androidx.camera), not served by Maven Central (a device camera):
// something bound to a camera (preview, capture, analysis).
package androidx.camera.core;

public abstract class UseCase {
}
