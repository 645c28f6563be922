/*
 * ObjectBox entity for one drawn line: a string color, a width stored as a fraction of the canvas
 * size, and a to-many list of Point rows linked back through Point.lineId. The slide relation is
 * backed by the slideId field. The point helpers reset point ids to 0 so points are stored as new
 * rows, stamp them with this line's line, slide and project ids, and link them to this object.
 * setPoints and addPoint then save the line, which also writes the pending points.
 */
package com.garratia.drawnanimate.model;

import com.garratia.drawnanimate.db.DatabaseRepository;

import io.objectbox.BoxStore;
import io.objectbox.annotation.Backlink;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.ArrayList;
import java.util.List;

@Entity
public class Line {

    @Id
    public long id;

    private long slideId;
    private long projectId;
    private String color;
    private float widthPercent;

    /**
     * Holds the Point rows whose lineId equals this line's id; additions are written when the line
     * is put.
     */
    @Backlink
    public ToMany<Point> points = new ToMany<>(this, Line_.points);

    public ToOne<Slide> slide = new ToOne<>(this, Line_.slide);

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

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public float getWidthPercent() {
        return widthPercent;
    }

    public void setWidthPercent(float widthPercent) {
        this.widthPercent = widthPercent;
    }

    public void setWidth(int width, int canvasSize) {
        // Example: width 5 on canvas 500 gives 0.01. The division is in float, so a canvasSize of
        // 0 yields Infinity or NaN instead of an exception.
        widthPercent = ((float) width / canvasSize);
    }

    public float getWidth(float canvasSize) {
        // Inverse of setWidth: 0.01 on a 1000-pixel canvas gives 10.
        return (widthPercent * canvasSize);
    }

    public void copyPoints(Line line) {
        List<Point> copiedPoints = new ArrayList<>(line.points.size());

        for (Point p : line.points) {
            Point copiedPoint = new Point(p);
            copiedPoint.id = 0;
            // Uses this line's current id, which is 0 if the line has not been put yet; the ToOne
            // target set below ties the copy to this object itself.
            copiedPoint.setLineId(id);
            copiedPoint.setSlideId(slideId);
            copiedPoint.setProjectId(projectId);
            copiedPoint.line.setTarget(this);
            copiedPoints.add(copiedPoint);
        }
        // The copies are only added to the ToMany here; nothing is saved until this line is put.
        points.addAll(copiedPoints);
    }

    public void setPoints(BoxStore boxStore, List<Point> newPoints) {
        for (Point point : newPoints) {
            // Mutates the caller's points. Any previous id is dropped, so already stored points
            // are inserted again as new rows rather than updated.
            point.id = 0;
            point.setLineId(id);
            point.setSlideId(slideId);
            point.setProjectId(projectId);
            point.line.setTarget(this);
        }
        points.addAll(newPoints);

        DatabaseRepository.saveLine(boxStore, this);
    }

    public void addPoint(BoxStore boxStore, Point point) {
        point.id = 0;
        point.setLineId(id);
        point.setSlideId(slideId);
        point.setProjectId(projectId);
        point.line.setTarget(this);
        points.add(point);

        DatabaseRepository.saveLine(boxStore, this);
    }

    /**
     * Returns detached copies with id 0 that keep the line, slide and project ids of the
     * originals; they are not added to any line.
     */
    public List<Point> copyPoints() {
        List<Point> newPoints = new ArrayList<>();
        for (Point point: points) {
            Point newPoint = new Point(point);
            newPoint.id = 0;
            newPoints.add(newPoint);
        }
        return newPoints;
    }

    /**
     * Set by LineCursor.attachEntity on put, which gives the relation fields of this line access
     * to the store.
     */
    transient BoxStore __boxStore;
}
