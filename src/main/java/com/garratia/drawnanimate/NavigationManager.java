/*
 * Starts the draw screen, the animate screen or the system app-details screen from the given
 * activity, then sets the enter and exit animation. Draw and animate get the project's id as the
 * long extra "EXTRA_PROJECT_ID", under the key the receiving screens read.
 */
package com.garratia.drawnanimate;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.garratia.drawnanimate.activity.AnimateActivity;
import com.garratia.drawnanimate.activity.DrawActivity;

/**
 * Starts the screens. FORWARD slides the new screen in, UP fades it in.
 */
public class NavigationManager {

    public enum Transition {
        UP,
        FORWARD
    }

    public static void navigateToDrawScreen(Activity activity, Transition transition, long projectId) {
        navigate(activity, transition, new Intent(activity, DrawActivity.class).putExtra("EXTRA_PROJECT_ID", projectId));
    }

    public static void navigateToAnimateScreen(Activity activity, Transition transition, long projectId) {
        navigate(activity, transition, new Intent(activity, AnimateActivity.class).putExtra("EXTRA_PROJECT_ID", projectId));
    }

    /**
     * The app has no settings screen of its own, so this opens the system's settings for this app.
     */
    public static void navigateToSettingsScreen(Activity activity, Transition transition) {
        // The package URI built from this app's own package name chooses which app's details page
        // opens.
        navigate(activity, transition, new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }

    private static void navigate(Activity activity, Transition transition, Intent intent) {
        activity.startActivity(intent);
        // overridePendingTransition must follow startActivity to apply to that start. Anything but
        // FORWARD, null included, takes the fade branch.
        if (transition == Transition.FORWARD) {
            activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
        } else {
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }
    }
}
