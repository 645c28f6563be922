/*
 * Describes the Project entity to the ObjectBox store: entity id 1, nine stored properties, and
 * the slides relation that Project.slides and ProjectCursor depend on. Every EntityInfo getter
 * returns one of these static constants, and ProjectCursor reads the Property ids from here to
 * build its native put call.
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

import java.util.Date;
import java.util.List;

public final class Project_ implements EntityInfo<Project> {

    public static final Class<Project> __ENTITY_CLASS = Project.class;
    public static final String __ENTITY_NAME = "Project";
    public static final String __DB_NAME = "Project";
    public static final int __ENTITY_ID = 1;

    @Internal
    static final class ProjectIdGetter implements IdGetter<Project> {

        public long getId(Project object) {
            return object.id;
        }
    }

    /**
     * The store creates ProjectCursor instances through this factory whenever it needs to read or
     * write projects in a transaction.
     */
    public static final CursorFactory<Project> __CURSOR_FACTORY = new ProjectCursor.Factory();
    @Internal
    static final ProjectIdGetter __ID_GETTER = new ProjectIdGetter();

    public static final Project_ __INSTANCE = new Project_();

    /**
     * The first number is the position in __ALL_PROPERTIES and the second is the stored property
     * id; the two differ for several fields, for example lastUsedColor is at position 4 with id 7
     * and createdDate is at position 7 with id 5.
     */
    public static final Property id = new Property(__INSTANCE, 0, 1, long.class, "id", true, "id");
    public static final Property serverId = new Property(__INSTANCE, 1, 2, String.class, "serverId");
    public static final Property name = new Property(__INSTANCE, 2, 3, String.class, "name");
    public static final Property widthRatio = new Property(__INSTANCE, 3, 4, float.class, "widthRatio");
    public static final Property lastUsedColor = new Property(__INSTANCE, 4, 7, String.class, "lastUsedColor");
    public static final Property lastWidthUsed = new Property(__INSTANCE, 5, 8, float.class, "lastWidthUsed");
    public static final Property FPS = new Property(__INSTANCE, 6, 9, int.class, "FPS");
    public static final Property createdDate = new Property(__INSTANCE, 7, 5, Date.class, "createdDate");
    public static final Property lastModifiedDate = new Property(__INSTANCE, 8, 6, Date.class, "lastModifiedDate");

    /**
     * The array follows the position numbers, not the property ids.
     */
    public static final Property[] __ALL_PROPERTIES = new Property[]{
        id,
        serverId,
        name,
        widthRatio,
        lastUsedColor,
        lastWidthUsed,
        FPS,
        createdDate,
        lastModifiedDate
    };

    public static final Property __ID_PROPERTY = id;

    /**
     * A backlink: a project's slides are the Slide rows whose projectId equals the project's id,
     * and the second getter exposes each Slide's own ToOne for the same link from the other side.
     */
    public static final RelationInfo<Project, Slide> slides = new RelationInfo<>(__INSTANCE,
            Slide_.__INSTANCE,
            new ToManyGetter<Project>() {
                @Override
                public List<Slide> getToMany(Project entity) {
                    return entity.slides;
                }
            }, Slide_.projectId,
            new ToOneGetter<Slide>() {
                @Override
                public ToOne<Project> getToOne(Slide entity) {
                    return entity.project;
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
    public IdGetter<Project> getIdGetter() {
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
    public Class<Project> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public String getDbName() {
        return __DB_NAME;
    }

    @Override
    public CursorFactory<Project> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

}
