/*
 * Throttles fullscreen ads with a counter kept in the shared preferences. Callers bump it with
 * incrementFullscreenCount, and shouldShowFullscreen returns true once the count reaches two,
 * resetting it to zero in the same call.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class AdUtils {

    public static boolean shouldShowFullscreen(Context context) {
        boolean shouldShowFullscreen = false;
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        int count = sharedPreferences.getInt("PREFS_FULLSCEEEN_AD_COUNT", 0);
        // Example: after two increments the count is 2, so this call returns true and stores 0.
        // The next call returns false until two more increments.
        if (count >= 2) {
            shouldShowFullscreen = true;
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt("PREFS_FULLSCEEEN_AD_COUNT", 0);
            editor.apply();
        }
        return shouldShowFullscreen;
    }

    public static void incrementFullscreenCount(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        int count = sharedPreferences.getInt("PREFS_FULLSCEEEN_AD_COUNT", 0);
        editor.putInt("PREFS_FULLSCEEEN_AD_COUNT", count + 1);
        editor.apply();
    }
}
