/*
 * Single-method callback invoked with no arguments once a permission is granted.
 */
package com.garratia.drawnanimate.callbacks;

public interface OnPermissionGranted {
    void onGranted();
}
