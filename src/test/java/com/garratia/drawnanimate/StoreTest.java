/*
 * Exercises DatabaseRepository and the model methods against the test store. Projects are saved,
 * listed by last-modified date, renamed and deleted. Lines keep their links to slides and
 * projects, and copies paste, delete and clear. Each check reloads from the store so it sees what
 * was saved rather than objects held in memory.
 */
package com.garratia.drawnanimate;

import com.garratia.drawnanimate.db.DatabaseRepository;
import com.garratia.drawnanimate.model.Line;
import com.garratia.drawnanimate.model.Project;
import com.garratia.drawnanimate.model.Slide;

import org.junit.Test;

import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StoreTest extends AppTest {

    @Test
    public void projectsAreInsertedUpdatedListedNewestFirstAndDeleted() {
        Project older = project("Older");
        Project newer = project("Newer");
        // The dates are set after the first save, so the saves below are updates. The list puts
        // 2000 ahead of 1000.
        older.setLastModifiedDate(new Date(1000));
        newer.setLastModifiedDate(new Date(2000));
        DatabaseRepository.saveProject(store(), older);
        DatabaseRepository.saveProject(store(), newer);
        List<Project> projects = DatabaseRepository.getProjects(store());
        assertEquals("Newer", projects.get(0).getName());
        assertEquals("Older", projects.get(1).getName());

        long id = older.id;
        older.setName("Renamed");
        DatabaseRepository.saveProject(store(), older);
        // Saving an existing project keeps its id, so it updates the row instead of adding one.
        assertEquals(id, older.id);
        assertEquals("Renamed", DatabaseRepository.getProject(store(), id).getName());
        // After this save the renamed project comes ahead of the one dated 2000.
        assertEquals("Renamed", DatabaseRepository.getProjects(store()).get(0).getName());

        DatabaseRepository.deleteProject(store(), id);
        assertEquals(1, DatabaseRepository.getProjects(store()).size());
        assertNull(DatabaseRepository.getProject(store(), id));
        // An unknown id returns null rather than throwing.
        assertNull(DatabaseRepository.getProject(store(), 9999));
    }

    @Test
    public void slidesHoldTheirLinesAndCopiesPasteAsNewRows() {
        Project project = project("Lines", new float[][]{{0.1f, 0.2f, 0.3f, 0.4f}}, new float[0][]);
        Slide first = project.slides.get(0);
        Line line = first.lines.get(0);
        assertEquals(first.id, line.getSlideId());
        assertEquals(project.id, line.getProjectId());
        // The line's relation to its slide points at the same slide id as getSlideId().
        assertEquals(first.id, line.slide.getTargetId());

        List<Line> copies = first.copyLines();
        // Copies carry id 0, the id ObjectBox gives an object not yet stored, so pasting inserts
        // new rows.
        assertEquals(0, copies.get(0).id);
        assertEquals(line.getColor(), copies.get(0).getColor());
        assertEquals(line.getWidthPercent(), copies.get(0).getWidthPercent(), 0);
        assertEquals(0.3f, copies.get(0).points.get(1).getXPercent(), 0);

        Slide second = project.slides.get(1);
        second.pasteLines(store(), copies);
        Slide pasted = DatabaseRepository.getProject(store(), project.id).slides.get(1);
        assertEquals(1, pasted.lines.size());
        assertNotEquals(line.id, pasted.lines.get(0).id);
        assertEquals(2, pasted.lines.get(0).points.size());
        // The points are copied into new rows as well, not shared.
        assertNotEquals(line.points.get(0).id, pasted.lines.get(0).points.get(0).id);
        // Pasting leaves the source slide's single line in place.
        assertEquals(1, DatabaseRepository.getProject(store(), project.id).slides.get(0).lines.size());

        pasted.deleteLine(store(), pasted.lines.get(0));
        assertTrue(DatabaseRepository.getProject(store(), project.id).slides.get(1).lines.isEmpty());
        Slide reloaded = DatabaseRepository.getProject(store(), project.id).slides.get(0);
        // clearLines takes no store argument, yet the reload below shows the slide empty in the
        // store.
        reloaded.clearLines();
        assertTrue(DatabaseRepository.getProject(store(), project.id).slides.get(0).lines.isEmpty());
    }
}
