/*
 * Builds the model for two entities as a byte array, and returns a BoxStoreBuilder that has
 * TrackEvent_ and TaskConfig_ registered. Every entity and property pairs a small local id with a
 * long uid. The last-id calls record the highest of each kind, so that new entries do not reuse
 * them.
 */
package com.ralvalor.mediaconvergence.bean;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;
import io.objectbox.ModelBuilder.EntityBuilder;
import io.objectbox.model.EntityFlags;
import io.objectbox.model.PropertyFlags;
import io.objectbox.model.PropertyType;

/**
 * The ObjectBox model of the app's entities, TrackEvent and TaskConfig. Ids and uids identify
 * stored data and must match TrackEvent_ and TaskConfig_.
 */
public class MyObjectBox {

    /**
     * Returns the builder unbuilt, so callers can set further options before calling build().
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(TrackEvent_.__INSTANCE);
        builder.entity(TaskConfig_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The highest entity id is 5, used by TaskConfig, so ids 2 to 4 belong to no entity here
        // and a new entity needs an id above 5.
        modelBuilder.lastEntityId(5, 5210834729100L);
        // Zero ids mean neither entity declares an index or a relation.
        modelBuilder.lastIndexId(0, 0L);
        modelBuilder.lastRelationId(0, 0L);

        EntityBuilder entityBuilder = modelBuilder.entity("TrackEvent");
        entityBuilder.id(1, 1210834729100L).lastPropertyId(10, 1210834729110L);
        // Lets ObjectBox create each object through its no-arg constructor and then set its
        // properties.
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        // storeId is the entity id, and TrackEventCursor reads it through the id getter and writes
        // it back after each put.
        entityBuilder.property("storeId", PropertyType.Long).id(1, 1210834729101L).flags(PropertyFlags.ID);
        // The numeric properties are flagged NOT_NULL. The three string properties have no flag,
        // so they may be stored as null.
        entityBuilder.property("localTime", PropertyType.Long).id(2, 1210834729102L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("opPlace", PropertyType.Int).id(3, 1210834729103L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("opType", PropertyType.Int).id(4, 1210834729104L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("opTarget", PropertyType.String).id(5, 1210834729105L);
        entityBuilder.property("opTargetOther", PropertyType.String).id(6, 1210834729106L);
        entityBuilder.property("opResult", PropertyType.String).id(7, 1210834729107L);
        entityBuilder.property("opDuration", PropertyType.Int).id(8, 1210834729108L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("type", PropertyType.Int).id(9, 1210834729109L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("uid", PropertyType.Int).id(10, 1210834729110L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        entityBuilder = modelBuilder.entity("TaskConfig");
        entityBuilder.id(5, 5210834729100L).lastPropertyId(4, 5210834729104L);
        entityBuilder.flags(EntityFlags.USE_NO_ARG_CONSTRUCTOR);
        entityBuilder.property("storeId", PropertyType.Long).id(1, 5210834729101L).flags(PropertyFlags.ID);
        entityBuilder.property("type", PropertyType.Int).id(2, 5210834729102L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("taskId", PropertyType.Int).id(3, 5210834729103L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.property("duration", PropertyType.Int).id(4, 5210834729104L).flags(PropertyFlags.NOT_NULL);
        entityBuilder.entityDone();

        // Serialises the whole model into the bytes that the BoxStoreBuilder constructor takes.
        return modelBuilder.build();
    }
}
