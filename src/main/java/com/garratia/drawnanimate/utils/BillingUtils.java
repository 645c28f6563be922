/*
 * Keeps a stored premium flag and sets it from the purchase records of two billing sources:
 * Checkout inventory products and Amazon IAP receipts. Each handleProducts overload walks its
 * records and stops at the first one that handlePurchase accepts. A record is accepted when its
 * SKU matches the premium product string, ignoring case, and it is purchased or not canceled.
 * Within this class the flag is set to false only by an explicit setPremium call.
 */
package com.garratia.drawnanimate.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.amazon.device.iap.model.Receipt;
import com.garratia.drawnanimate.R;

import java.util.List;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.Purchase;

public class BillingUtils {

    public static boolean isPremium(Context context) {
        return PreferenceUtils.getSharedPreferences(context).getBoolean("PREFS_IS_PREMIUM", false);
    }

    public static void setPremium(Context context, boolean premium) {
        SharedPreferences sharedPreferences = PreferenceUtils.getSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("PREFS_IS_PREMIUM", premium);
        editor.apply();
    }

    public static boolean handleProducts(Context context, Inventory.Products products) {
        for (Inventory.Product product : products) {
            // Only the product group whose id is "inapp" is scanned; purchases in any other group
            // are never examined.
            if (product.id.equalsIgnoreCase("inapp")) {
                for (Purchase purchase : product.getPurchases()) {
                    if(handlePurchase(context, purchase)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public static boolean handleProducts(Context context, List<Receipt> receipts) {
        boolean handled = false;
        for (Receipt receipt : receipts) {
            if (handlePurchase(context, receipt)) {
                handled = true;
                break;
            }
        }
        return handled;
    }

    /**
     * Returns true only for a PURCHASED purchase of the premium SKU. Any other state or SKU
     * returns false and leaves the stored flag as it was.
     */
    public static boolean handlePurchase(Context context, Purchase product) {
        boolean handled = true;
        if (product.state == Purchase.State.PURCHASED
                && product.sku.equalsIgnoreCase(context.getString(R.string.iap_premium_v1))) {
            setPremium(context, true);
        }
        else
            handled = false;

        return handled;
    }

    public static boolean handlePurchase(Context context, Receipt product) {
        boolean handled = true;
        // A receipt counts unless it is canceled. The SKU comparison ignores case, so differently
        // cased SKUs still unlock premium.
        if (!product.isCanceled()
                && product.getSku().equalsIgnoreCase(context.getString(R.string.iap_premium_v1))) {
            setPremium(context, true);
        }
        else
            handled = false;

        return handled;
    }
}
