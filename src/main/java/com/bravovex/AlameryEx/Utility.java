package com.bravovex.AlameryEx;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Permission check for taking or choosing a photo (Order, Transcard): the camera, and the
 * storage the photo is written to. Missing permissions are requested with code 123, whose
 * result the callers handle in onRequestPermissionsResult.
 */
public class Utility {

    public static boolean checkPermission(Context context) {
        List<String> missing = new ArrayList<String>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.CAMERA);
        }
        // From API 33 on, WRITE_EXTERNAL_STORAGE is never granted to apps.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            missing.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (missing.isEmpty()) {
            return true;
        }
        ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), 123);
        return false;
    }
}
