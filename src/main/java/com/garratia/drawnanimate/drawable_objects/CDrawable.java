package com.garratia.drawnanimate.drawable_objects;

import android.graphics.Canvas;

/**
 * Something that draws itself on a canvas.
 */
public abstract class CDrawable {

    public abstract void draw(Canvas canvas);
}
