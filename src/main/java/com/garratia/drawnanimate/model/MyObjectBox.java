/*
 * Builds the ObjectBox store configuration for the four entities Point, Project, Slide and Line.
 * builder() registers each entity's EntityInfo and passes the schema from getModel. getModel
 * declares every entity and property with its numeric id, unique id, type and flags. These ids
 * must match those used by the entity info classes such as Line_ and Point_, and by the cursors
 * that write rows. Relations are long properties of Relation type: Point.lineId refers to Line,
 * Line.slideId to Slide, and Slide.projectId to Project.
 */
package com.garratia.drawnanimate.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

public class MyObjectBox {

    public static BoxStoreBuilder builder() {
        // The model bytes and the registered EntityInfo instances must describe the same entities;
        // only these four are stored.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(Point_.__INSTANCE);
        builder.entity(Project_.__INSTANCE);
        builder.entity(Slide_.__INSTANCE);
        builder.entity(Line_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();

        // The last entity and index ids are not below the highest ones used: entities use ids 1 to
        // 4 and indexes 4 to 6.
        modelBuilder.lastEntityId(4, 5385962277945687527L);
        modelBuilder.lastIndexId(6, 8794800526541073226L);
        modelBuilder.lastRelationId(0, 0L);

        // ENTITY Point

        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Point");
        entityBuilder.id(4, 5385962277945687527L).lastPropertyId(7, 2987796669401469973L);
		entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long)
                .id(1, 4851152387176428792L).flags(PropertyFlags.ID);

        // Indexed relation to Line. INDEX_PARTIAL_SKIP_ZERO leaves rows with lineId 0 out of the
        // index, and the Line.points backlink is resolved through this column.
        entityBuilder.property("lineId", "Line", PropertyType.Relation)
            .id(2, 2841946047959825155L)
            .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO)
            .indexId(6, 8794800526541073226L);

        // NOT_NULL matches the primitive long field in Point, which cannot hold null.
        entityBuilder.property("slideId", PropertyType.Long)
            .id(3, 1949466185453980770L)
            .flags(PropertyFlags.NOT_NULL);

		entityBuilder.property("projectId", PropertyType.Long)
				.id(4, 4944540215348678879L)
				.flags(PropertyFlags.NOT_NULL);

        // Stored as fractions of the canvas size, not pixels, as Point's constructor computes
        // them.
        entityBuilder.property("xPercent", PropertyType.Float)
                .id(5, 2280700587032369130L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.property("yPercent", PropertyType.Float)
                .id(6, 5353758772580599249L)
                .flags(PropertyFlags.NOT_NULL);


        entityBuilder.entityDone();

        // ENTITY Project

        entityBuilder = modelBuilder.entity("Project");
        entityBuilder.id(1, 2631961156012155823L).lastPropertyId(9, 2525794119095699466L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long)
                .id(1, 1227018933059623362L).flags(PropertyFlags.ID);

        // The String columns here have no NOT_NULL flag, matching reference-typed fields that can
        // be null.
        entityBuilder.property("serverId", PropertyType.String)
                .id(2, 8774006504000463424L);

		entityBuilder.property("name", PropertyType.String)
			.id(3, 5154608473107954451L);

		entityBuilder.property("widthRatio", PropertyType.Float)
				.id(4, 8542562102586863758L)
				.flags(PropertyFlags.NOT_NULL);

		entityBuilder.property("lastUsedColor", PropertyType.String)
			.id(7, 5659706667241686136L);

		entityBuilder.property("lastWidthUsed", PropertyType.Float)
				.id(8, 1028933332227233504L)
				.flags(PropertyFlags.NOT_NULL);

		// Ids here follow no declaration order: FPS has 9, while createdDate and lastModifiedDate
		// below have 5 and 6.
		entityBuilder.property("FPS", PropertyType.Int)
            .id(9, 2525794119095699466L)
            .flags(PropertyFlags.NOT_NULL);

        entityBuilder.property("createdDate", PropertyType.Date)
                .id(5, 7923395405764085202L);
        // DatabaseRepository.getProjects sorts on this Date value.
        entityBuilder.property("lastModifiedDate", PropertyType.Date)
                .id(6, 1277127335106632507L);

        entityBuilder.entityDone();

        // ENTITY Slide

        entityBuilder = modelBuilder.entity("Slide");
        entityBuilder.id(2, 3065378923524530834L).lastPropertyId(3, 3816428441855501754L);
		entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long)
                .id(1, 2939123970340148800L).flags(PropertyFlags.ID);

        // Besides its id, Slide stores only this indexed relation to Project.
        entityBuilder.property("projectId", "Project", PropertyType.Relation)
                .id(2, 2182162142754736567L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO)
                .indexId(4, 36648736858601336L);

        entityBuilder.entityDone();

        // ENTITY Line

        entityBuilder = modelBuilder.entity("Line");
        entityBuilder.id(3, 1681536738332761378L).lastPropertyId(6, 2739062332139202760L);
		entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);

        entityBuilder.property("id", PropertyType.Long)
                .id(1, 770047364609789806L).flags(PropertyFlags.ID);

        // Backs both Line.slideId and the Line.slide ToOne, since Line_.slide uses this property.
        entityBuilder.property("slideId", "Slide", PropertyType.Relation)
                .id(2, 6759862240956193391L)
                .flags(PropertyFlags.NOT_NULL | PropertyFlags.INDEXED | PropertyFlags.INDEX_PARTIAL_SKIP_ZERO)
                .indexId(5, 4148584454280723400L);

        // A plain long column with no relation or index flags, unlike slideId above.
        entityBuilder.property("projectId", PropertyType.Long)
                .id(3, 6202511702240210551L)
                .flags(PropertyFlags.NOT_NULL);

        entityBuilder.property("color", PropertyType.String)
            .id(4, 5869800821988009175L);

		entityBuilder.property("widthPercent", PropertyType.Float)
				.id(5, 2872359429084791076L)
				.flags(PropertyFlags.NOT_NULL);

        entityBuilder.entityDone();

        // Serializes the model into the byte array that builder() hands to BoxStoreBuilder.
        return modelBuilder.build();
    }

}
