/*
 * Describes the Line entity to ObjectBox: its name, entity id, property descriptors, id getter,
 * cursor factory and two relations. LineCursor reads property ids and the id getter from here, and
 * MyObjectBox registers __INSTANCE with the store builder. The numbers given here must agree with
 * the Line entry of the model built in MyObjectBox.
 */
package com.garratia.drawnanimate.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.annotation.apihint.Internal;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;
import io.objectbox.internal.ToManyGetter;
import io.objectbox.internal.ToOneGetter;
import io.objectbox.relation.RelationInfo;
import io.objectbox.relation.ToOne;

import java.util.List;

/**
 * Property and relation definitions of the Line entity
 */
public final class Line_ implements EntityInfo<Line> {
    public static final String __DB_NAME = "Line";

    /**
     * Matches the id 3 given to Line in MyObjectBox.getModel.
     */
    public static final int __ENTITY_ID = 3;

    public static final String __ENTITY_NAME = "Line";

    public static final Class<Line> __ENTITY_CLASS = Line.class;

    public static final CursorFactory<Line> __CURSOR_FACTORY = new LineCursor.Factory();

    @Internal
    static final LineIdGetter __ID_GETTER = new LineIdGetter();

    /**
     * Declared before the Property fields because each is built with this instance; static fields
     * initialize in order, so moving it below them would pass null.
     */
    public final static Line_ __INSTANCE = new Line_();

    /**
     * The unique ID (within a box) to refer to.
     */
    public final static Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");

    /**
     * The arguments are the position in __ALL_PROPERTIES, the property id from the model (slideId
     * is 2), the Java type and the field name.
     */
    public final static Property slideId = new Property(__INSTANCE, 1, 2, long.class, "slideId");

    public final static Property projectId = new Property(__INSTANCE, 2, 3, long.class, "projectId");

    public final static Property color = new Property(__INSTANCE, 3, 4, String.class, "color");

    public final static Property widthPercent = new Property(__INSTANCE, 4, 5, float.class, "widthPercent");


    /**
     * The to-one slide relation keeps its target id in the slideId property, the column the model
     * declares as a relation to Slide.
     */
    public final static RelationInfo<Line, Slide> slide = new RelationInfo<>(__INSTANCE, Slide_.__INSTANCE, slideId, new ToOneGetter<Line>() {
        @Override
        public ToOne<Slide> getToOne(Line entity) {
            return entity.slide;
        }
    });



    /**
     * Backlink: a line's points are the Point rows whose lineId equals the line's id, reached
     * through Point.line. The line row itself holds no point ids.
     */
    public final static RelationInfo<Line, Point> points = new RelationInfo<>(__INSTANCE, Point_.__INSTANCE,
            new ToManyGetter<Line>() {
                @Override
                public List<Point> getToMany(Line entity) {
                    return entity.points;
                }
            }, Point_.lineId, new ToOneGetter<Point>() {
                @Override
                public ToOne<Line> getToOne(Point entity) {
                    return entity.line;
                }
            });




    /**
     * The order must follow the first Property argument, 0 to 4.
     */
    public final static Property[] __ALL_PROPERTIES = {
        id,
        slideId,
        projectId,
        color,
        widthPercent
    };

    public final static Property __ID_PROPERTY = id;

    @Override
    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<Line> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public Property[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public Property getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public IdGetter<Line> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<Line> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Internal
    static final class LineIdGetter implements IdGetter<Line> {

        @Override
        public long getId(Line object) {
            return object.id;
        }

    }

}
