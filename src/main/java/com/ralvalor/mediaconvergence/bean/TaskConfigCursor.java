/*
 * ObjectBox cursor that writes TaskConfig objects. put packs type, taskId and duration into one
 * native call, using property ids taken from TaskConfig_, and stores the returned id back on the
 * object. TaskConfig_ hands the nested Factory to ObjectBox, which uses it to create these cursors
 * within a transaction.
 */
package com.ralvalor.mediaconvergence.bean;

import androidx.annotation.NonNull;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class TaskConfigCursor extends Cursor<TaskConfig> {

    static final class Factory implements CursorFactory<TaskConfig> {
        public final Cursor<TaskConfig> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TaskConfigCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Reads the id from storeId, the field that TaskConfig_ marks as the id property.
     */
    private static final TaskConfig_.TaskConfigIdGetter ID_GETTER = TaskConfig_.__ID_GETTER;

    @SuppressWarnings("unused")
    private final static int __ID_type = TaskConfig_.type.id;
    @SuppressWarnings("unused")
    private final static int __ID_taskId = TaskConfig_.taskId.id;
    @SuppressWarnings("unused")
    private final static int __ID_duration = TaskConfig_.duration.id;

    public TaskConfigCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TaskConfig_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(@NonNull TaskConfig entity) {
        return ID_GETTER.getId(entity);
    }

    public final long put(@NonNull TaskConfig entity) {
        // A storeId of 0 asks ObjectBox for a new id. The two flags make this single call the
        // whole write. The trailing 0, 0 fills a fourth property slot that this entity does not
        // use.
        entity.storeId = collect004000(cursor, entity.storeId, PUT_FLAG_FIRST | PUT_FLAG_COMPLETE,
                __ID_type, entity.type,
                __ID_taskId, entity.taskId,
                __ID_duration, entity.duration,
                0, 0);
        return entity.storeId;
    }
}
