/*
 * Writes Point objects into ObjectBox. put saves a line target that is still unsaved, then writes
 * the row in two steps. collect002033 opens the put with the slide id, project id and both
 * fractions. collect313311 completes it with the lineId and entity id and returns the assigned id,
 * which is stored back on the point.
 */
package com.garratia.drawnanimate.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.relation.ToOne;

public final class PointCursor extends Cursor<Point> {
    @Internal
    static final class Factory implements CursorFactory<Point> {
        @Override
        public Cursor<Point> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new PointCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Point_.PointIdGetter ID_GETTER = Point_.__ID_GETTER;

    private final static int __ID_lineId = Point_.lineId.id;
    private final static int __ID_slideId = Point_.slideId.id;
    private final static int __ID_projectId = Point_.projectId.id;
    private final static int __ID_xPercent = Point_.xPercent.id;
    private final static int __ID_yPercent = Point_.yPercent.id;

    public PointCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Point_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Point entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the entity
     */
    @Override
    public final long put(Point entity) {
        ToOne<Line> line = entity.line;
        // A line that has not been stored yet is put first so that it has an id to be referenced.
        if (line != null && line.internalRequiresPutTarget()) {
            Cursor<Line> targetCursor = getRelationTargetCursor(Line.class);
            try {
                line.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        // PUT_FLAG_FIRST without PUT_FLAG_COMPLETE keeps the put open for the second call; the id
        // is given only with the completing call.
        collect002033(cursor, 0, PUT_FLAG_FIRST, __ID_slideId, entity.getSlideId(), __ID_projectId, entity.getProjectId(), __ID_xPercent, entity.getXPercent(), __ID_yPercent, entity.getYPercent(), 0, 0, 0, 0, 0, 0, 0, 0);
        // lineId is written here together with the entity id. Per the model's partial index flag,
        // a lineId of 0 is stored but not indexed.
        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_COMPLETE, 0, null, 0, null, 0, null, 0, null, __ID_lineId, entity.getLineId(), 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0);
        entity.id = __assignedId;

        // Gives the point its store so its line relation can be resolved later.
        attachEntity(entity);
        return __assignedId;
    }

    private void attachEntity(Point entity) {
        entity.__boxStore = boxStoreForEntities;
    }

}
