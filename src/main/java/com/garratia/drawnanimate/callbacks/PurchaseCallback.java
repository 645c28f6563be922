/*
 * Single no-argument callback signalling that a purchase has completed.
 */
package com.garratia.drawnanimate.callbacks;

public interface PurchaseCallback {
    void purchased();
}
