/*
 * Single no-argument callback signalling that a purchase option was picked.
 */
package com.garratia.drawnanimate.callbacks;

public interface PurchaseRequestCallback {
    void purchaseSelected();
}
