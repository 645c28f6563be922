// Stand-in for Google Mobile Ads' AdListener (not served here): does nothing until overridden.
package com.google.android.gms.ads;

public class AdListener {

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }
}
