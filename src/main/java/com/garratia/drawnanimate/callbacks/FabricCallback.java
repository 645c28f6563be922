/*
 * Callback handed a Line together with an ArrayList of its Point objects once the line is reported
 * drawn.
 */
package com.garratia.drawnanimate.callbacks;

import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Point;

import java.util.ArrayList;

public interface FabricCallback {
    void onLineDrawn(Line line, ArrayList<Point> points);
}
