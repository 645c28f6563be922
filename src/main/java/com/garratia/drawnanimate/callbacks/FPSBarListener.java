/*
 * Listener notified with the new integer fps value whenever it changes.
 */
package com.garratia.drawnanimate.callbacks;

public interface FPSBarListener {
    void onFPSChanged(int fps);
}
