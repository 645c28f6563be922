/*
 * Wraps another drawable and scales it uniformly by one factor, applied to a Matrix rather than
 * drawn. Because draw always throws, the scale only takes effect through applyTransform. Equality
 * compares the wrapped drawable and the factor.
 */
package com.garratia.drawnanimate.drawable_objects;

import android.graphics.Canvas;
import android.graphics.Matrix;

/*
    Scales a drawable object
 */
public class CScale extends CTransform {
    private float mFactor;

    public CScale(CDrawable object) {
        // With this constructor the factor is 0, so applyTransform collapses everything to the
        // origin until setFactor is called.
        mFactor = 0;
        setDrawable(object);
    }

    public CScale(CDrawable object, float factor){
        setDrawable(object);
        this.mFactor = factor;
    }

    public float getFactor(){
        return mFactor;
    }

    public void setFactor(float factor){
        this.mFactor = factor;
    }

    @Override
    public void draw(Canvas canvas) {
        throw new UnsupportedOperationException("Don't call draw() directly on this class.");
    }

    @Override
    public void applyTransform(Matrix m) {
        // postScale scales about (0,0) after the matrix's existing operations; factor 2 maps (3,4)
        // to (6,8).
        m.postScale(mFactor, mFactor);
    }

    @Override
    public boolean equals(Object object) {
        boolean retVal = true;

        if (this == object) {
            retVal = true;
        } else {
            if (!(object instanceof CScale)) {
                retVal = false;
            } else {
                CScale row = (CScale) object;

                // Drawables are compared only when at least one is non-null. Factors use !=, so a
                // NaN factor never equals another instance.
                if (row.getDrawable() != null || this.getDrawable() != null) {
                    if (this.getDrawable() == null || !this.getDrawable().equals(row.getDrawable())) {
                        retVal = false;
                    } else if (row.mFactor != this.mFactor) {
                        retVal = false;
                    }
                } else if (row.mFactor != this.mFactor) {
                    retVal = false;
                }
            }
        }
        return retVal;
    }
}
