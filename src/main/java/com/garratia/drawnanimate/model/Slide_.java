/*
 * Describes the Slide entity to the ObjectBox store: entity id 2, two stored properties and two
 * relations. The project relation reads its target id from Slide_.projectId, while lines is a
 * backlink found through Line_.slideId. SlideCursor and Slide's relation fields use these
 * constants, and every EntityInfo getter returns one of them.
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

public final class Slide_ implements EntityInfo<Slide> {

    public static final Class<Slide> __ENTITY_CLASS = Slide.class;
    public static final String __ENTITY_NAME = "Slide";
    public static final String __DB_NAME = "Slide";
    public static final int __ENTITY_ID = 2;

    @Internal
    static final class SlideIdGetter implements IdGetter<Slide> {

        public long getId(Slide object) {
            return object.id;
        }
    }

    public static final CursorFactory<Slide> __CURSOR_FACTORY = new SlideCursor.Factory();
    @Internal
    static final SlideIdGetter __ID_GETTER = new SlideIdGetter();

    public static final Slide_ __INSTANCE = new Slide_();

    public static final Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
    /**
     * Position 1 with property id 2; it is the only stored field besides the key and serves as the
     * project relation's target id.
     */
    public static final Property projectId = new Property(__INSTANCE, 1, 2, long.class, "projectId");

    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        projectId
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * To-one link to Project stored in the projectId column; the getter exposes each Slide's own
     * ToOne to the store.
     */
    public static final RelationInfo<Slide, Project> project = new RelationInfo<>(__INSTANCE,
        Project_.__INSTANCE,
        Slide_.projectId,

        new ToOneGetter<Slide>() {
            @Override
            public ToOne<Project> getToOne(Slide entity) {
                return entity.project;
            }
        });

    /**
     * A backlink: a slide's lines are the Line rows whose slideId equals the slide's id, and the
     * second getter exposes each Line's slide ToOne for the same link from the other side.
     */
    public static final RelationInfo<Slide, Line> lines = new RelationInfo<>(__INSTANCE,
        Line_.__INSTANCE,

        new ToManyGetter<Slide>() {
            @Override
            public List<Line> getToMany(Slide entity) {
                return entity.lines;
            }
        }, Line_.slideId,
        new ToOneGetter<Line>() {
            @Override
            public ToOne<Slide> getToOne(Line entity) {
                return entity.slide;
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
    public IdGetter<Slide> getIdGetter() {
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
    public Class<Slide> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<Slide> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
