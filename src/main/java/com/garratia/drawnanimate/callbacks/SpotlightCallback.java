/*
 * Single no-argument callback signalling that a spotlight sequence has finished.
 */
package com.garratia.drawnanimate.callbacks;

public interface SpotlightCallback {
    void onSpotlightFinished();
}
