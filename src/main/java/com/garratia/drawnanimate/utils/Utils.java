package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.graphics.Color;

public class Utils {

    /**
     * "#AARRGGBB", which Color.parseColor reads back.
     */
    public static String getColorHex(int color) {
        return String.format("#%08X", color);
    }

    /**
     * The same colour with its alpha multiplied by factor.
     */
    public static String adjustAlpha(String hexColor, float factor) {
        int color = Color.parseColor(hexColor);
        int alpha = Math.round(Color.alpha(color) * factor);
        return getColorHex(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    /**
     * The bytes of heap this process can still take for new bitmaps.
     */
    public static long getAvailableMemory(Context context) {
        Runtime runtime = Runtime.getRuntime();
        return runtime.maxMemory() - (runtime.totalMemory() - runtime.freeMemory());
    }
}
