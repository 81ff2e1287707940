// Stand-in for CameraX (androidx.camera), not served by Maven Central (a device camera):
// the analysis use case (no frames here).
package androidx.camera.core;

public final class ImageAnalysis extends UseCase {
    private ImageAnalysis() {
    }

    public static final class Builder {
        public ImageAnalysis build() {
            return new ImageAnalysis();
        }
    }
}
