/*
 * Writes Slide objects into the store. put first saves a related Project if its ToOne needs it,
 * then writes the projectId column in one native call, copies the assigned id back, attaches the
 * BoxStore, and finally applies pending line changes through a Line cursor. The Factory lets
 * Slide_ hand the store a way to create this cursor.
 */
package com.garratia.drawnanimate.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToMany;
import io.objectbox.relation.ToOne;

import java.util.List;

public final class SlideCursor extends Cursor<Slide> {

    private final static Slide_.SlideIdGetter ID_GETTER = Slide_.__ID_GETTER;

    private final static int __ID_projectId = Slide_.projectId.id;


    public SlideCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Slide_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Slide entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Slide entity) {
        ToOne<Project> project_project = entity.project;
        // The project is written first so that it has an id before the slide row that refers to it
        // is written.
        if (project_project != null && project_project.internalRequiresPutTarget()) {
            Cursor<Project> targetCursor = getRelationTargetCursor(Project.class);
            try {
                project_project.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        // Flag 3 finishes the write in one call because projectId is the only scalar, carried in a
        // long slot; an entity id of 0 comes back as the newly assigned id.
        long __assignedId = collect313311(cursor, entity.id, 3, 0, null, 0, null, 0, null, 0, null, __ID_projectId, entity.getProjectId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;
        attachEntity(entity);
        List<Line> lines = entity.lines;
        if (lines instanceof ToMany) {
            ToMany<Line> toMany = (ToMany<Line>) lines;
            // Line links are written only when the ToMany has pending changes, and the temporary
            // cursor is closed even if that throws.
            if (toMany.internalCheckApplyToDbRequired()) {
                Cursor<Line> targetCursor = getRelationTargetCursor(Line.class);
                try {
                    toMany.internalApplyToDb(this, targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        return __assignedId;
    }

    private void attachEntity(Slide entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<Slide> {
        @Override
        public Cursor<Slide> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new SlideCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
