/*
 * Writes Line objects into ObjectBox. put first stores a slide target that is still unsaved. It
 * then writes the line's scalar columns in one collect313311 call and records the returned id on
 * the entity. Only after that does it apply pending point changes, which need that id as their
 * lineId. The Factory creates this cursor for a transaction, and the property ids come from Line_.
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

public final class LineCursor extends Cursor<Line> {
    @Internal
    static final class Factory implements CursorFactory<Line> {
        @Override
        public Cursor<Line> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new LineCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final Line_.LineIdGetter ID_GETTER = Line_.__ID_GETTER;

    /**
     * Property ids cached from Line_; they must match the ids declared for Line in MyObjectBox.
     */
    private final static int __ID_slideId = Line_.slideId.id;
    private final static int __ID_projectId = Line_.projectId.id;
    private final static int __ID_color = Line_.color.id;
    private final static int __ID_widthPercent = Line_.widthPercent.id;


    public LineCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, Line_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(Line entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the entity
     */
    @Override
    public final long put(Line entity) {
        ToOne<Slide> slide = entity.slide;
        // The slide is put first so that it has an id before the line row referencing it through
        // slideId is written.
        if (slide != null && slide.internalRequiresPutTarget()) {
            Cursor<Slide> targetCursor = getRelationTargetCursor(Slide.class);
            try {
                slide.internalPutTarget(targetCursor);
            } finally {
                targetCursor.close();
            }
        }

        String color = entity.getColor();
        // A null color passes property id 0, so the color column is left out of this put instead
        // of being written.
        int __id3 = color != null ? __ID_color : 0;

        long __assignedId = collect313311(cursor, entity.id, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE, __id3, color, 0, null, 0, null, 0, null, __ID_projectId, entity.getProjectId(), __ID_slideId, entity.getSlideId(), 0, 0, 0, 0, 0, 0, 0, 0, __ID_widthPercent, entity.getWidthPercent(), 0, 0);
        // Writing the id back turns a new line (id 0) into a stored one, so a later put updates
        // the same row.
        entity.id = __assignedId;

        // must call attachEntity(entity) before using <ToMany> properties
        attachEntity(entity);
        List<Point> points = entity.points;
        // Only a ToMany with unsaved additions or removals touches the Point box. The Point cursor
        // is closed even if writing fails.
        if (points instanceof ToMany && ((ToMany) points).internalCheckApplyToDbRequired()) {
            Cursor<Point> targetCursor = getRelationTargetCursor(Point.class);
            try {
                ((ToMany) points).internalApplyToDb(this, targetCursor);
            } finally {
                targetCursor.close();
            }
        }
        return __assignedId;
    }

    private void attachEntity(Line entity) {
        entity.__boxStore = boxStoreForEntities;
    }

}
