/*
 * Writes Project objects into the store and wires them back to it. put sends the scalar fields
 * through two native collect calls, copies the assigned id back onto the object, attaches the
 * BoxStore, and then applies any pending slides changes using a cursor on Slide. The Factory is
 * how Project_ hands the store a way to create this cursor for a transaction.
 */
package com.garratia.drawnanimate.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToMany;

import java.util.Date;
import java.util.List;

public final class ProjectCursor extends Cursor<Project> {

    private final static Project_.ProjectIdGetter ID_GETTER = Project_.__ID_GETTER;

    /**
     * Property ids are looked up once from Project_ so put can pass them to the native call
     * without touching the Property objects.
     */
    private final static int __ID_serverId = Project_.serverId.id;
    private final static int __ID_name = Project_.name.id;
    private final static int __ID_widthRatio = Project_.widthRatio.id;
    private final static int __ID_lastUsedColor = Project_.lastUsedColor.id;
    private final static int __ID_lastWidthUsed = Project_.lastWidthUsed.id;
    private final static int __ID_FPS = Project_.FPS.id;
    private final static int __ID_createdDate = Project_.createdDate.id;
    private final static int __ID_lastModifiedDate = Project_.lastModifiedDate.id;

    public ProjectCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Project_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Project entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public final long put(Project entity) {
        String serverId = entity.getServerId();
        // A null value gets property id 0, which leaves that slot unused so nothing is written for
        // the field; a present string or date gets its real id.
        int __id1 = serverId != null ? __ID_serverId : 0;
        String name = entity.getName();
        int __id2 = name != null ? __ID_name : 0;
        String lastUsedColor = entity.getLastUsedColor();
        int __id4 = lastUsedColor != null ? __ID_lastUsedColor : 0;
        Date createdDate = entity.getCreatedDate();
        int __id7 = createdDate != null ? __ID_createdDate : 0;
        Date lastModifiedDate = entity.getLastModifiedDate();
        int __id8 = lastModifiedDate != null ? __ID_lastModifiedDate : 0;

        // Each collect call has one float slot, and Project has two floats, so this first call
        // (flag 1, key 0) carries three strings, the two dates as epoch milliseconds, FPS in a
        // long slot and widthRatio.
        long __assignedId = collect313311(cursor, 0, 1, __id1, serverId, __id2, name, __id4, lastUsedColor, 0, null, __id7, createdDate != null ? createdDate.getTime() : 0,
                __id8, lastModifiedDate != null ? lastModifiedDate.getTime() : 0, __ID_FPS, entity.getFPS(), 0, 0, 0, 0, 0, 0, __ID_widthRatio, entity.getWidthRatio(), 0, 0);
        // The second call (flag 2) passes the entity's id and the remaining float, lastWidthUsed;
        // the id it returns is the one the store assigned, so a new project with id 0 comes back
        // with its new id.
        __assignedId = collect313311(cursor, entity.id, 2, 0, null, 0, null, 0, null, 0, null, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, __ID_lastWidthUsed, entity.getLastWidthUsed(), 0, 0);
        entity.id = __assignedId;
        // Storing the BoxStore on the entity lets its relation fields resolve against the store
        // after the put.
        attachEntity(entity);
        List<Slide> slides = entity.slides;
        if (slides instanceof ToMany) {
            ToMany<Slide> toMany = (ToMany<Slide>) slides;
            // The slide links are written only when the ToMany reports pending changes, and the
            // temporary Slide cursor is closed even if applying them throws.
            if (toMany.internalCheckApplyToDbRequired()) {
                Cursor<Slide> targetCursor = getRelationTargetCursor(Slide.class);
                try {
                    toMany.internalApplyToDb(this, targetCursor);
                } finally {
                    targetCursor.close();
                }
            }
        }
        return __assignedId;
    }

    private void attachEntity(Project entity) {
        entity.__boxStore = boxStoreForEntities;
    }

    @Internal
    static final class Factory implements CursorFactory<Project> {
        @Override
        public Cursor<Project> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new ProjectCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }
}
