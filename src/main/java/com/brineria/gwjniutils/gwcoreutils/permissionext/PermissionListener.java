/*
 * Receives permission check results as lists of names. AndPermissionHelper calls one of the first
 * three methods per check.
 */
package com.brineria.gwjniutils.gwcoreutils.permissionext;

import java.util.List;

public interface PermissionListener {
    void onAlwaysSucceed(List<String> permissions);

    void onPartialSucceed(List<String> permissionsSuccessed, List<String> permissionsFailed);

    void onNoPermissionSucceed(List<String> permissionsFailed);

    void onAlwaysDenied(List<String> permissions);
}
