/*
 * Listener notified with an int color or an int width whenever either value changes.
 */
package com.garratia.drawnanimate.callbacks;

public interface ColorBarListener {
    void onColorChanged(int color);

    void onWidthChanged(int width);
}
