/*
 * Opens the app's single private preferences file, so every caller of this method shares one
 * store.
 */
package com.garratia.drawnanimate.utils

import android.content.Context
import android.content.SharedPreferences

class PreferenceUtils {
    companion object {
        @JvmStatic
        fun getSharedPreferences(context: Context): SharedPreferences {
            return context.getSharedPreferences("SharedPrefs", Context.MODE_PRIVATE)
        }
    }
}
