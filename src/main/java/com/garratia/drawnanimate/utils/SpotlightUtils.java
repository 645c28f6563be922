/*
 * Records which one-time spotlight introductions the user has already seen, as four stored boolean
 * flags: projects, draw, copy-paste and animation. For each flag, a hasSeen method reads it with a
 * default of false and a seen method sets it to true. No method here resets a flag, so each
 * spotlight can be marked seen only once.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SpotlightUtils {

    /**
     * Reads false until seenProjects has run, so a fresh install reports every spotlight as
     * unseen.
     */
    public static boolean hasSeenProjects(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        return sharedPreferences.getBoolean("PREFS_SPOTLIGHT_PROJECTS_V1", false);
    }

    /**
     * Only ever writes true. apply persists in the background, but the new value is visible in
     * memory to the very next read.
     */
    public static void seenProjects(Context context) {
        SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(context).edit();
        editor.putBoolean("PREFS_SPOTLIGHT_PROJECTS_V1", true);
        editor.apply();
    }

    public static boolean hasSeenDraw(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        return sharedPreferences.getBoolean("PREFS_SPOTLIGHT_DRAW_V1", false);
    }

    public static void seenDraw(Context context) {
        SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(context).edit();
        editor.putBoolean("PREFS_SPOTLIGHT_DRAW_V1", true);
        editor.apply();
    }

    public static boolean hasSeenCopyPaste(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        return sharedPreferences.getBoolean("PREFS_SPOTLIGHT_COPY_PASTE_V1", false);
    }

    public static void seenCopyPaste(Context context) {
        SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(context).edit();
        editor.putBoolean("PREFS_SPOTLIGHT_COPY_PASTE_V1", true);
        editor.apply();
    }

    public static boolean hasSeenAnimation(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        return sharedPreferences.getBoolean("PREFS_SPOTLIGHT_ANIMATION_V1", false);
    }

    public static void seenAnimation(Context context) {
        SharedPreferences.Editor editor = PreferenceUtils.getSharedPreferences(context).edit();
        editor.putBoolean("PREFS_SPOTLIGHT_ANIMATION_V1", true);
        editor.apply();
    }
}
