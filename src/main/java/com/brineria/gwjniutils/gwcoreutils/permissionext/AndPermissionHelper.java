/*
 * Sorts the permissions that the app's manifest requests into granted and denied lists, based on
 * their current grant state. It then reports the split through one PermissionListener callback. It
 * only checks permissions and never prompts the user.
 */
package com.brineria.gwjniutils.gwcoreutils.permissionext;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class AndPermissionHelper {

    /**
     * 检查 manifest 中申请的权限，按授予情况通知 listener
     */
    public static void autoRequestPermission(Activity activity, PermissionListener listener) {
        List<String> granted = new ArrayList<String>();
        List<String> denied = new ArrayList<String>();
        try {
            // GET_PERMISSIONS is needed to fill requestedPermissions. If the package lookup fails,
            // both lists stay empty.
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
                        granted.add(permission);
                    } else {
                        denied.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The empty-denied case is checked first. So an app that requests no permissions gets
        // onAlwaysSucceed with an empty list. onAlwaysDenied is never called here.
        if (denied.isEmpty()) {
            listener.onAlwaysSucceed(granted);
        } else if (granted.isEmpty()) {
            listener.onNoPermissionSucceed(denied);
        } else {
            listener.onPartialSucceed(granted, denied);
        }
    }
}
