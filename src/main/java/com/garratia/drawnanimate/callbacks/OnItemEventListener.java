/*
 * Generic item listener; unlike the click callback, onItemLongClick returns a boolean.
 */
package com.garratia.drawnanimate.callbacks;

public interface OnItemEventListener<T> {
    void onItemClick(T item);
    boolean onItemLongClick(T item);
}
