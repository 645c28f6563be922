/*
 * Holds one slide of a project as a list of drawn lines, linked to its project through projectId
 * and to its lines through a backlink relation. The add and paste methods reset each incoming
 * line's id to 0 so it is stored as new, point it at this slide and project, and persist through
 * DatabaseRepository with the caller's BoxStore. deleteLine and clearLines push relation changes
 * straight to the store, and copyLines builds unsaved copies for later pasting.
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
public class Slide {

    /**
     * Internal db reference.
     */
    transient BoxStore __boxStore;

    @Id
    public long id;

    /**
     * This is the column that Slide_.project uses as its target id, so it and the project ToOne
     * name the same stored value.
     */
    private long projectId;
    @Backlink
    public ToMany<Line> lines = new ToMany<>(this, Slide_.lines);
    public ToOne<Project> project = new ToOne<>(this, Slide_.project);

    public long getProjectId() {
        return projectId;
    }

    public void setProjectId(long id) {
        this.projectId = id;
    }

    public void addLine(BoxStore boxStore, Line line) {
        // Setting both the slideId field and the slide ToOne keeps the line's column and its
        // relation object in agreement before saving.
        line.id = 0;
        line.setSlideId(this.id);
        line.setProjectId(this.projectId);
        line.slide.setTarget(this);
        lines.add(line);
        // Saving the slide writes the pending lines change through SlideCursor.put.
        DatabaseRepository.saveSlide(boxStore, this);
    }

    /**
     * Each line and each of its points is reset to id 0 and pointed at this slide and project,
     * then the lines are saved before being added to this slide's relation and the slide is saved.
     */
    public void pasteLines(BoxStore boxStore, List<Line> lines) {
        for (Line line : lines) {
            line.id = 0;
            line.setSlideId(this.id);
            line.setProjectId(this.projectId);
            line.slide.setTarget(this);
            for (Point point : line.points) {
                point.id = 0;
                point.setLineId(line.id);
                point.setSlideId(this.id);
                point.setProjectId(this.projectId);
                point.line.setTarget(line);
            }
        }
        DatabaseRepository.saveLines(boxStore, lines);
        this.lines.addAll(lines);
        DatabaseRepository.saveSlide(boxStore, this);
    }

    public void pasteLine(BoxStore boxStore, Line line) {
        line.id = 0;
        line.setSlideId(this.id);
        line.setProjectId(this.projectId);
        line.slide.setTarget(this);
        // The points are copied out and removed so the line can be stored first and get an id;
        // setPoints then re-adds them once that id exists.
        List<Point> points = new ArrayList<>(line.points);
        line.points.removeAll(points);
        DatabaseRepository.saveLine(boxStore, line);
        line.setPoints(boxStore, points);
        this.lines.add(line);
        DatabaseRepository.saveSlide(boxStore, this);
    }

    /**
     * Unlike the paste methods, this leaves each line's points untouched.
     */
    public void addLines(BoxStore boxStore, List<Line> lines) {
        for (Line line : lines) {
            line.id = 0;
            line.setSlideId(this.id);
            line.setProjectId(this.projectId);
            line.slide.setTarget(this);
        }
        this.lines.addAll(lines);
        DatabaseRepository.saveSlide(boxStore, this);
    }

    public void deleteLine(BoxStore boxStore, Line line) {
        this.lines.remove(line);
        this.lines.applyChangesToDb(); // Required, relationships don't automatically update
        DatabaseRepository.deleteLine(boxStore, line.id);
    }

    /**
     * Unlike deleteLine, no delete call is made here, so only the relation to the removed lines
     * changes.
     */
    public void clearLines() {
        this.lines.clear();
        this.lines.applyChangesToDb(); // Required, relationships don't automatically update
    }

    /**
     * Each copy is a new Line with id 0 carrying only color, width and points, and nothing is
     * saved, so the result is ready to pass to pasteLines or addLines.
     */
    public List<Line> copyLines() {
        List<Line> linesCopy = new ArrayList<>();
        for (Line line : lines) {
            Line copy = new Line();
            copy.setColor(line.getColor());
            copy.setWidthPercent(line.getWidthPercent());
            copy.copyPoints(line);
            linesCopy.add(copy);
        }
        return linesCopy;
    }
}
