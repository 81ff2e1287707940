/*
 * Stand-in for the device camera behind android.hardware.Camera (stubs/host), for the start
 * command and the tests (registered in src/test/resources/robolectric.properties). Robolectric's
 * camera takes empty pictures; this one takes the file named by the host-side system property
 * stub.camera.picture (the same property the CameraX stand-in reads), as JPEG bytes.
 */
package stubhost;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

@Implements(Camera.class)
public class CameraPicture extends ShadowCamera {

    @RealObject
    private Camera camera;

    @Override
    @Implementation
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        String path = System.getProperty("stub.camera.picture");
        if (path == null || path.isEmpty()) {
            super.takePicture(shutter, raw, jpeg);
            return;
        }
        byte[] picture;
        try {
            picture = Files.readAllBytes(Paths.get(path));
        } catch (IOException e) {
            picture = new byte[0];
        }
        if (shutter != null) {
            shutter.onShutter();
        }
        if (raw != null) {
            raw.onPictureTaken(picture, camera);
        }
        if (jpeg != null) {
            jpeg.onPictureTaken(picture, camera);
        }
    }
}
