/*
 * Display-metric helpers: screen size in pixels and dp-to-pixel conversion. The two static fields
 * are never assigned here.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;

public class DisplayUtils {

    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int convertDpToPixels(Context context, int dp) {
        // Rounds to whole pixels: 16 dp at density 2.75 gives 44.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
