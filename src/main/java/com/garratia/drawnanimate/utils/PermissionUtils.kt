/*
 * Reports whether the app holds both external storage read and write permissions, as one static
 * check that Java code can call without a companion reference.
 */
package com.garratia.drawnanimate.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.support.v4.content.ContextCompat

class PermissionUtils {
    companion object {
        @JvmStatic
        fun hasStoragePermission(context: Context): Boolean {
            val readPermissionGranted = ContextCompat.checkSelfPermission(context,
                Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
            val writePermissionGranted = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED

            // Both must be granted: if either one is denied, the result is false.
            return readPermissionGranted && writePermissionGranted
        }
    }
}
