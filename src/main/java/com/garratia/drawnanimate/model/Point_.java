/*
 * Describes the Point entity to the ObjectBox store: its entity id, its six stored properties and
 * a to-one relation to Line. The store and cursors read these static fields through the EntityInfo
 * getters at the bottom, so every getter returns a shared constant and nothing here holds
 * per-object state. The line relation reads its target id from the lineId column and the object
 * from each Point's line field.
 */
package com.garratia.drawnanimate.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

public final class Point_ implements EntityInfo<Point> {

    public static final Class<Point> __ENTITY_CLASS = Point.class;
    public static final String __ENTITY_NAME = "Point";
    public static final String __DB_NAME = "Point";
    public static final int __ENTITY_ID = 4;

    @Internal
    static final class PointIdGetter implements IdGetter<Point> {

        public long getId(Point object) {
            return object.id;
        }
    }

    public static final CursorFactory<Point> __CURSOR_FACTORY = new PointCursor.Factory();
    @Internal
    static final PointIdGetter __ID_GETTER = new PointIdGetter();

    public static final Point_ __INSTANCE = new Point_();

    /**
     * In each Property, the first number is the position in __ALL_PROPERTIES and the second is the
     * stored property id; the trailing true marks id as the key column.
     */
    public static final Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * lineId doubles as the target-id column of the line relation below, so setting the relation's
     * target and setting this field address the same stored value.
     */
    public static final Property lineId = new Property(__INSTANCE, 1, 2, long.class, "lineId");
    public static final Property slideId = new Property(__INSTANCE, 2, 3, long.class, "slideId");
    public static final Property projectId = new Property(__INSTANCE, 3, 4, long.class, "projectId");
    public static final Property xPercent = new Property(__INSTANCE, 4, 5, float.class, "xPercent");
    public static final Property yPercent = new Property(__INSTANCE, 5, 6, float.class, "yPercent");

    /**
     * Array order follows the first Property number, 0 through 5, so an index into this array
     * matches a property's position.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        lineId,
        slideId,
        projectId,
        xPercent,
        yPercent
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * Links a Point to one Line through Point_.lineId; the getter hands the store each Point's own
     * ToOne so it can read or set the target.
     */
    public static final RelationInfo<Point, Line> line = new RelationInfo<>(__INSTANCE,
        Line_.__INSTANCE,
        Point_.lineId,

        new ToOneGetter<Point>() {
            @Override
            public ToOne<Line> getToOne(Point entity) {
                return entity.line;
            }
        });

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<Point> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<Point> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<Point> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
