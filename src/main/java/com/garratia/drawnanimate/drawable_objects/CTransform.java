/*
 * Abstract drawable holding one wrapped CDrawable, whose subclasses add their operation to a
 * Matrix through applyTransform.
 */
package com.garratia.drawnanimate.drawable_objects;

import android.graphics.Matrix;

public abstract class CTransform extends CDrawable{

    private CDrawable mDrawable;

    public CDrawable getDrawable(){
        return mDrawable;
    }

    public void setDrawable(CDrawable d){
        this.mDrawable = d;
    }

    public abstract void applyTransform(Matrix m);
}
