package com.garratia.drawnanimate;

import com.garratia.drawnanimate.model.MyObjectBox;

import io.objectbox.BoxStore;

import org.solovyev.android.checkout.Billing;

/**
 * Holds the one ObjectBox store and the one Play billing object that every screen uses.
 */
public class Application extends android.app.Application {

    private BoxStore boxStore;
    private Billing billing;

    @Override
    public void onCreate() {
        super.onCreate();
        boxStore = MyObjectBox.builder().androidContext(this).build();
        billing = new Billing(this, new Billing.DefaultConfiguration() {
            @Override
            public String getPublicKey() {
                // The publisher's key is not part of this source. Checkout refuses an empty one, and
                // this word is no key, so no purchase can be verified.
                return "none";
            }
        });
    }

    public BoxStore getBoxStore() {
        return boxStore;
    }

    public Billing getBilling() {
        return billing;
    }
}
