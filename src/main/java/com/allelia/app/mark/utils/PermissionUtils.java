/*
 * request checks each given permission and asks only for those not yet granted, in one system
 * request, so the answer in onRequestPermissionsResult covers just those.
 */
package com.allelia.app.mark.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for the permissions the app needs to reach the marking server; the answer comes back to
 * the activity's onRequestPermissionsResult with request code 110.
 */
public class PermissionUtils {

    public static String[] PERMISSIONS = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE
    };

    /**
     * Requests those of the permissions not granted yet; nothing is asked when all are granted.
     */
    public static void request(String[] permissions, Activity activity) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            // An empty array, or one fully granted, leaves the list empty and asks nothing.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (!missing.isEmpty()) {
            // Order follows the input: if only ACCESS_NETWORK_STATE is not granted, a one-element
            // array is asked.
            ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), 110);
        }
    }
}
