package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.yd.ydcheckinginsystem.R;

import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import stubhost.AppHost;

/** Steps of the tests that take work photos: what the camera sees and where the phone is, and the photo screens. */
public final class WorkPhotos {

    public static final String ADDRESS = "示例物流园东门";

    private WorkPhotos() {
    }

    /** Points the camera stand-in at a fresh JPEG and the location stand-in at the point's gate. */
    public static void cameraAndLocation() throws Exception {
        File picture = File.createTempFile("camera", ".jpg");
        picture.deleteOnExit();
        BufferedImage image = new BufferedImage(160, 120, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 160; x++) {
            for (int y = 0; y < 120; y++) {
                image.setRGB(x, y, (x * 255 / 160) << 16 | (y * 255 / 120) << 8 | 0x40);
            }
        }
        ImageIO.write(image, "jpg", picture);
        System.setProperty("stub.camera.picture", picture.getPath());
        System.setProperty("stub.location", "32.102,118.702," + ADDRESS);
    }

    public static void clear() {
        System.clearProperty("stub.camera.picture");
        System.clearProperty("stub.location");
    }

    /** Logs in the patrol guard, who is on duty, and opens the camera from the work tab's photo button. */
    public static Activity openCamera() throws Exception {
        Activity main = AppHost.logIn("13818000001", "patrol123");
        main.findViewById(R.id.picWorkRecordIv).performClick();
        return AppHost.follow(main);
    }

    /** Takes the picture on the camera screen; returns the screen the app goes on to. */
    public static Activity takePicture(Activity camera) throws Exception {
        camera.findViewById(R.id.takePictureIv).performClick();
        return AppHost.follow(camera);
    }

    /** The first shown view of a type under root, or null. */
    public static <T extends View> T first(View root, Class<T> type) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = first(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the view of the latest dialog whose text is this. */
    public static void tapInDialog(String text) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        View view = AppHost.find(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" in the dialog");
        }
        view.performClick();
        AppHost.settle();
    }

    /**
     * From the add tile of a picture grid: the photo screen opens with the camera, a photo is taken,
     * ticked and handed back; returns the screen of the grid.
     */
    public static Activity addNewPhoto(Activity caller, AdapterView<?> grid) throws Exception {
        int addTile = grid.getAdapter().getCount() - 1;
        grid.performItemClick(grid.getAdapter().getView(addTile, null, grid), addTile, addTile);
        Activity camera = AppHost.follow(caller);
        Activity photos = takePicture(camera);
        first(photos.findViewById(R.id.rv), CheckBox.class).performClick();
        photos.findViewById(R.id.shareWxModeTv).performClick();
        AppHost.settle();
        tapInDialog("确定");
        return AppHost.follow(photos);
    }
}
