/*
 * Static helpers that store, load and delete Project, Slide, Line and Point objects in a BoxStore
 * supplied by the caller. Each call fetches the Box for the entity class and performs one put,
 * get, remove or query, and the save methods ignore a null argument. Saving a Line also writes its
 * pending slide target and point changes, as LineCursor.put shows. Points added through Line
 * therefore need no separate save.
 */
package com.garratia.drawnanimate.db;

import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Point;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.model.Slide;

import io.objectbox.Box;
import io.objectbox.BoxStore;

import java.util.Comparator;
import java.util.List;

public class DatabaseRepository {

    public static void saveProject (BoxStore store, Project project) {
        if (project != null) {
            Box<Project> box = store.boxFor(Project.class);
            box.put(project);
        }
    }

    public static void deleteProject(BoxStore store, long projectId) {
        Box<Project> box = store.boxFor(Project.class);
        box.remove(projectId);
    }

    public static List<Project> getProjects(BoxStore store){
        Box<Project> box = store.boxFor(Project.class);
        // The comparator runs in memory on the query result, so a project modified later comes
        // before one modified earlier. A null lastModifiedDate makes compareTo throw
        // NullPointerException.
        return box.query().sort(new Comparator<Project>() {
            @Override
            public int compare(Project t1, Project t2) {    //sort descending by date
                return t2.getLastModifiedDate().compareTo(t1.getLastModifiedDate());
            }
        }).build().find();
    }

    public static Project getProject(BoxStore store, long projectId){
        Box<Project> box = store.boxFor(Project.class);
        // Returns null when no Project has this id.
        return box.get(projectId);
    }

    public static void saveSlide (BoxStore store, Slide slide) {
        if (slide != null) {
            Box<Slide> box = store.boxFor(Slide.class);
            box.put(slide);
        }
    }

    public static void deleteSlide(BoxStore store, long slideId) {
        Box<Slide> box = store.boxFor(Slide.class);
        box.remove(slideId);
    }

    public static void saveLine (BoxStore store, Line line) {
        if (line != null) {
            Box<Line> box = store.boxFor(Line.class);
            box.put(line);
        }
    }

    public static void saveLines (BoxStore store, List<Line> lines) {
        if (lines != null) {
            Box<Line> box = store.boxFor(Line.class);
            // Puts every line in one call; each line's slide target and point changes are applied
            // as in LineCursor.put.
            box.put(lines);
        }
    }

    public static void deleteLine(BoxStore store, long lineId) {
        Box<Line> box = store.boxFor(Line.class);
        box.remove(lineId);
    }

    public static void savePoints(BoxStore store, List<Point> points) {
        if (points != null) {
            Box<Point> box = store.boxFor(Point.class);
            box.put(points);
        }
    }

    public static void savePoint(BoxStore store, Point point) {
        if (point != null) {
            Box<Point> box = store.boxFor(Point.class);
            box.put(point);
        }
    }
}
