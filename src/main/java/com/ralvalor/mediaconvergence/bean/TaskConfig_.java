/*
 * Metadata ObjectBox uses for the TaskConfig entity: its names, entity id 5, its four properties
 * with their ids, which property is the id, how to read an id from an object, and which cursor
 * factory writes it. TaskConfigCursor reads its property ids from here, so the two must agree.
 */
package com.ralvalor.mediaconvergence.bean;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class TaskConfig_ implements EntityInfo<TaskConfig> {

    public final static String __DB_NAME = "TaskConfig";
    public final static Class<TaskConfig> __ENTITY_CLASS = TaskConfig.class;
    public final static String __ENTITY_NAME = "TaskConfig";
    public final static int __ENTITY_ID = 5;

    public final static CursorFactory<TaskConfig> __CURSOR_FACTORY = new TaskConfigCursor.Factory();

    static final class TaskConfigIdGetter implements IdGetter<TaskConfig> {
        public final long getId(TaskConfig object) {
            return object.storeId;
        }
    }

    final static TaskConfigIdGetter __ID_GETTER = new TaskConfigIdGetter();

    /**
     * __INSTANCE must come before the Property fields below, because each passes it to its
     * constructor and Java runs static initializers from top to bottom; if it were declared after
     * them, every Property would receive null.
     */
    public final static TaskConfig_ __INSTANCE = new TaskConfig_();
    /**
     * Arguments are the entity, the ordinal, the property id, the Java type and the name; only
     * storeId is flagged as the id and also given its database name.
     */
    public final static Property<TaskConfig> storeId = new Property<TaskConfig>(__INSTANCE, 0, 1, long.class, "storeId", true, "storeId");
    public final static Property<TaskConfig> type = new Property<TaskConfig>(__INSTANCE, 1, 2, int.class, "type");
    public final static Property<TaskConfig> taskId = new Property<TaskConfig>(__INSTANCE, 2, 3, int.class, "taskId");
    public final static Property<TaskConfig> duration = new Property<TaskConfig>(__INSTANCE, 3, 4, int.class, "duration");

    /**
     * Listed in ordinal order, 0 to 3, and declared after the properties so that no entry is null.
     */
    @SuppressWarnings("unchecked")
    public final static Property<TaskConfig>[] __ALL_PROPERTIES = new Property[] {
            storeId,
            type,
            taskId,
            duration };
    public final static Property<TaskConfig> __ID_PROPERTY = storeId;

    @Override
    public final Class<TaskConfig> getEntityClass() {
        return __ENTITY_CLASS;
    }

    @Override
    public final String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public final Property<TaskConfig>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public final Property<TaskConfig> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public final IdGetter<TaskConfig> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public final CursorFactory<TaskConfig> getCursorFactory() {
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
