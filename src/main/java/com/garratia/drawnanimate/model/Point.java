/*
 * ObjectBox entity for one point of a Line, stored as x and y fractions of the canvas so it can be
 * redrawn at any size. It also carries the ids of its line, slide and project. lineId backs the
 * line relation through which Line.points finds the point.
 */
package com.garratia.drawnanimate.model;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToOne;

@Entity
public class Point {

    @Id
    public long id;

    private long lineId;
    private long slideId;
    private long projectId;
    private float xPercent;
    private float yPercent;

    public ToOne<Line> line = new ToOne<>(this, Point_.line);

    public Point() {

    }

    /**
     * Example: xPos 150 on width 300 stores 0.5. A width or height of 0 gives Infinity or NaN.
     */
    public Point(float width, float height, float xPos, float yPos) {
        this.xPercent = (xPos / width);
        this.yPercent = (yPos / height);
    }

    /**
     * Copies the id too and leaves the line relation unset; the copy helpers in Line reset the id
     * to 0 before storing.
     */
    public Point(Point other) {
        id = other.id;
        lineId = other.getLineId();
        slideId = other.getSlideId();
        projectId = other.getProjectId();
        xPercent = other.getXPercent();
        yPercent = other.getYPercent();
    }

    public long getLineId() {
        return lineId;
    }

    public void setLineId(long lineId) {
        this.lineId = lineId;
    }

    public long getSlideId() {
        return slideId;
    }

    public void setSlideId(long slideId) {
        this.slideId = slideId;
    }

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    public float getXPercent() {
        return xPercent;
    }

    public void setXPercent(float width, float xPos) {
        this.xPercent = (xPos / width);
    }

    public float getYPercent() {
        return yPercent;
    }

    public void setYPercent(float height, float yPos) {
        this.yPercent = (yPos / height);
    }

    public float getX(float width) {
        // Inverse of the constructor: 0.5 at width 600 gives 300.
        return (xPercent * width);
    }

    public float getY(float height) {
        return (yPercent * height);
    }

    transient BoxStore __boxStore;
}
