/*
 * Decides whether a non-premium user may use a gated feature. When access is refused, it shows a
 * purchase dialog whose positive button hands off to the caller's callback. Premium users always
 * get access. Free users may create a project while fewer than three exist, and may export a GIF
 * only while the stored export count is zero. Any other feature is refused. Callers record each
 * export through exportedGIF so the gate can see it.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.garratia.drawnanimate.Feature;
import com.garratia.drawnanimate.R;
import com.garratia.drawnanimate.callbacks.PurchaseRequestCallback;
import com.garratia.drawnanimate.db.DatabaseRepository;

import io.objectbox.BoxStore;

public class FeatureGateUtils {

    public static boolean checkFeaturesAndShow(Context context, BoxStore boxStore, Feature feature, PurchaseRequestCallback callback) {
        boolean hasAccess = true;
        if (!BillingUtils.isPremium(context)) {
            hasAccess = false;
            if (feature == Feature.PROJECT) {
                // With 0, 1 or 2 stored projects a new one is allowed; with 3 or more it is
                // refused.
                if (DatabaseRepository.getProjects(boxStore).size() < 3)
                    hasAccess = true;
            } else if (feature == Feature.GIF) {
                // Only the first GIF export is free: once exportedGIF has run, the count is 1 and
                // access is denied.
                if (getExportedGIFCount(context) <= 0)
                    hasAccess = true;
            }
            // The dialog is only shown here; the method still returns false at once, and any
            // purchase starts later through the callback.
            if (!hasAccess) {
                new MaterialDialog.Builder(context)
                        .customView(R.layout.purchase_view, true)
                        .positiveText(R.string.purchase)
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                callback.purchaseSelected();
                            }
                        })
                        .negativeText(R.string.Cancel)
                        .show();
            }
        }
        return hasAccess;
    }

    public static void exportedGIF(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        int exportCount = sharedPreferences.getInt("PREFS_EXPORTED_GIFS", 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("PREFS_EXPORTED_GIFS", ++exportCount);
        editor.apply();
    }

    public static int getExportedGIFCount(Context context) {
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        return sharedPreferences.getInt("PREFS_EXPORTED_GIFS", 0);
    }
}
