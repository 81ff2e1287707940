// Stand-in for HiPermission (me.weyye.hipermission), not served by Maven Central: the outcome of
// a request, one call per permission (granted or denied) and one at the end.
package me.weyye.hipermission;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {
    /** The request ended without every permission granted. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
