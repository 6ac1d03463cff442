/*
 * Describes the TrackEvent entity to ObjectBox through one shared instance: the entity name, its
 * numeric entity id, the ten stored properties in order, which one is the id, how to read the id
 * from an object, and which cursor factory reads and writes rows. The static fields are
 * initialised in declaration order. As a result, __INSTANCE exists before the Property constants
 * that reference it, and __ALL_PROPERTIES is built only after those constants are set.
 */
package com.ralvalor.mediaconvergence.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * ObjectBox model metadata for TrackEvent, in the form of TaskConfig_. Property ids must match
 * MyObjectBox.
 */
public final class TrackEvent_ implements EntityInfo<TrackEvent> {

    public final static String __DB_NAME = "TrackEvent";
    public final static Class<TrackEvent> __ENTITY_CLASS = TrackEvent.class;
    public final static String __ENTITY_NAME = "TrackEvent";
    /**
     * Numeric id of this entity in the ObjectBox model; the model uses this and the property ids
     * below as keys, not the names.
     */
    public final static int __ENTITY_ID = 1;

    public final static CursorFactory<TrackEvent> __CURSOR_FACTORY = new TrackEventCursor.Factory();

    static final class TrackEventIdGetter implements IdGetter<TrackEvent> {
        public final long getId(TrackEvent object) {
            // Reads the id straight from the storeId field, the same field that the storeId
            // Property below marks as the id.
            return object.storeId;
        }
    }

    final static TrackEventIdGetter __ID_GETTER = new TrackEventIdGetter();

    public final static TrackEvent_ __INSTANCE = new TrackEvent_();

    /**
     * Each Property gets this entity info, its index in __ALL_PROPERTIES (0 to 9), its model
     * property id (1 to 10), its Java type and its name. Only storeId passes true to mark itself
     * as the id, together with its database name.
     */
    public final static Property<TrackEvent> storeId = new Property<TrackEvent>(__INSTANCE, 0, 1, long.class, "storeId", true, "storeId");
    public final static Property<TrackEvent> localTime = new Property<TrackEvent>(__INSTANCE, 1, 2, long.class, "localTime");
    public final static Property<TrackEvent> opPlace = new Property<TrackEvent>(__INSTANCE, 2, 3, int.class, "opPlace");
    public final static Property<TrackEvent> opType = new Property<TrackEvent>(__INSTANCE, 3, 4, int.class, "opType");
    public final static Property<TrackEvent> opTarget = new Property<TrackEvent>(__INSTANCE, 4, 5, String.class, "opTarget");
    public final static Property<TrackEvent> opTargetOther = new Property<TrackEvent>(__INSTANCE, 5, 6, String.class, "opTargetOther");
    public final static Property<TrackEvent> opResult = new Property<TrackEvent>(__INSTANCE, 6, 7, String.class, "opResult");
    public final static Property<TrackEvent> opDuration = new Property<TrackEvent>(__INSTANCE, 7, 8, int.class, "opDuration");
    public final static Property<TrackEvent> type = new Property<TrackEvent>(__INSTANCE, 8, 9, int.class, "type");
    public final static Property<TrackEvent> uid = new Property<TrackEvent>(__INSTANCE, 9, 10, int.class, "uid");

    /**
     * The order here must match the index passed to each Property, so that __ALL_PROPERTIES[i] is
     * the property built with index i.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TrackEvent>[] __ALL_PROPERTIES = new Property[] {
            storeId, localTime, opPlace, opType, opTarget, opTargetOther, opResult, opDuration, type, uid };
    public final static Property<TrackEvent> __ID_PROPERTY = storeId;

    @Override
    public final Class<TrackEvent> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public final String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public final Property<TrackEvent>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public final Property<TrackEvent> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final IdGetter<TrackEvent> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final CursorFactory<TrackEvent> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public final String getDbName() {
        return __DB_NAME;
    }

    @Override
    public final int getEntityId() {
        return __ENTITY_ID;
    }
}
