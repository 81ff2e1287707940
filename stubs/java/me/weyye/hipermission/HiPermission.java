// Stand-in for HiPermission (me.weyye.hipermission), not served by Maven Central: checks the
// listed permissions; when all are granted it calls onFinish, else it requests the missing ones
// from the activity through a headless fragment (no dialog of its own; colour and style are kept)
// and reports each permission (onGuarantee / onDeny), then onFinish if all were granted or onClose.
package me.weyye.hipermission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private static final String FRAGMENT_TAG = "me.weyye.hipermission.request";
    private final Context context;
    private List<PermissionItem> permissions = new ArrayList<>();
    /**
     * Only stored here: HiPermission tints the permission icons of its own dialog with this
     * colour, and this stub shows no dialog.
     */
    private int filterColor;
    private int styleResId;

    private HiPermission(Context context) {
        this.context = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        permissions = new ArrayList<>(permissionItems);
        return this;
    }

    public HiPermission filterColor(int color) {
        filterColor = color;
        return this;
    }

    public HiPermission style(int styleResId) {
        this.styleResId = styleResId;
        return this;
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void checkMutiPermission(PermissionCallback callback) {
        List<PermissionItem> missing = new ArrayList<>();
        for (PermissionItem item : permissions) {
            if (!checkPermission(context, item.Permission)) {
                missing.add(item);
            }
        }
        if (missing.isEmpty()) {
            callback.onFinish();
            return;
        }
        // HiPermission asks through an activity of its own, so any Context can start a request;
        // this stub can only ask from a FragmentActivity and otherwise reports each missing
        // permission as denied, at its index in the full list, then calls onClose without asking.
        if (!(context instanceof FragmentActivity)) {
            for (int i = 0; i < permissions.size(); i++) {
                if (missing.contains(permissions.get(i))) {
                    callback.onDeny(permissions.get(i).Permission, i);
                }
            }
            callback.onClose();
            return;
        }
        FragmentManager fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        RequestFragment fragment = new RequestFragment();
        fragment.items = permissions;
        fragment.missing = missing;
        fragment.callback = callback;
        fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Asks for the missing permissions once it is attached, and reports the answer. */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 0x4850;
        List<PermissionItem> items;
        List<PermissionItem> missing;
        PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (missing == null) {
                // recreated by the system without its request: nothing to ask
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            String[] names = new String[missing.size()];
            for (int i = 0; i < names.length; i++) {
                names[i] = missing.get(i).Permission;
            }
            requestPermissions(names, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            boolean allGranted = true;
            for (int i = 0; i < items.size(); i++) {
                String permission = items.get(i).Permission;
                boolean granted = checkPermission(requireContext(), permission);
                for (int j = 0; j < names.length && j < grantResults.length; j++) {
                    if (names[j].equals(permission)) {
                        granted = grantResults[j] == PackageManager.PERMISSION_GRANTED;
                    }
                }
                if (granted) {
                    callback.onGuarantee(permission, i);
                } else {
                    allGranted = false;
                    callback.onDeny(permission, i);
                }
            }
            PermissionCallback done = callback;
            callback = null;
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (allGranted) {
                done.onFinish();
            } else {
                done.onClose();
            }
        }
    }
}
