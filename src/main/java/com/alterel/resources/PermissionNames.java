/*
 * String constants naming an API access permission and two permissions under the app's own
 * package, for C2D messages and maps receive, so code can check or request them by name.
 */
package com.alterel.resources;

public final class PermissionNames {

    public static final String API_ACCESS_PERMISSION = "ks.cm.antivirus_x86.api.ACCESS";
    public static final String C2D_MESSAGE_PERMISSION = "com.alterel.security_x86.permission.C2D_MESSAGE";
    public static final String MAPS_RECEIVE_PERMISSION = "com.alterel.security_x86.permission.MAPS_RECEIVE";
}
