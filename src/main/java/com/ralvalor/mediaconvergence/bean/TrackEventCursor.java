/*
 * Writes TrackEvent objects into ObjectBox through the native cursor. The store creates a cursor
 * for each transaction through Factory. Property ids are copied from TrackEvent_ when the class
 * loads. put sends the values in two collect calls, one flagged as the first and one as complete,
 * and the second returns the stored id.
 */
package com.ralvalor.mediaconvergence.bean;

import androidx.annotation.NonNull;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/**
 * ObjectBox cursor for TrackEvent, in the form of TaskConfigCursor.
 */
public final class TrackEventCursor extends Cursor<TrackEvent> {

    static final class Factory implements CursorFactory<TrackEvent> {
        public final Cursor<TrackEvent> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new TrackEventCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    /**
     * Reads the entity's storeId and is used by getId.
     */
    private static final TrackEvent_.TrackEventIdGetter ID_GETTER = TrackEvent_.__ID_GETTER;

    /**
     * These ids are resolved once from TrackEvent_, so they must stay in step with the property
     * ids in MyObjectBox.
     */
    private final static int __ID_localTime = TrackEvent_.localTime.id;
    private final static int __ID_opPlace = TrackEvent_.opPlace.id;
    private final static int __ID_opType = TrackEvent_.opType.id;
    private final static int __ID_opTarget = TrackEvent_.opTarget.id;
    private final static int __ID_opTargetOther = TrackEvent_.opTargetOther.id;
    private final static int __ID_opResult = TrackEvent_.opResult.id;
    private final static int __ID_opDuration = TrackEvent_.opDuration.id;
    private final static int __ID_type = TrackEvent_.type.id;
    private final static int __ID_uid = TrackEvent_.uid.id;

    public TrackEventCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, TrackEvent_.__INSTANCE, boxStore);
    }

    @Override
    public final long getId(@NonNull TrackEvent entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Strings, localTime and three ints go in the first call; the last two ints complete the put.
     */
    public final long put(@NonNull TrackEvent entity) {
        String opTarget = entity.getOpTarget();
        String opTargetOther = entity.getOpTargetOther();
        String opResult = entity.getOpResult();
        // A null string is passed with id 0, which marks its slot as unused, so that property is
        // left unset. Slots this entity does not need are filled with id 0 and a zero or null
        // value.
        collect313311(cursor, 0, PUT_FLAG_FIRST,
                opTarget != null ? __ID_opTarget : 0, opTarget,
                opTargetOther != null ? __ID_opTargetOther : 0, opTargetOther,
                opResult != null ? __ID_opResult : 0, opResult,
                0, null,
                __ID_localTime, entity.getLocalTime(), 0, 0, 0, 0,
                __ID_opPlace, entity.getOpPlace(), __ID_opType, entity.getOpType(), __ID_opDuration, entity.getOpDuration(),
                0, 0, 0, 0);
        // A new entity has storeId 0, which asks ObjectBox to assign an id. Writing the returned
        // id back means a later put of the same object updates that record instead of adding
        // another.
        entity.storeId = collect004000(cursor, entity.storeId, PUT_FLAG_COMPLETE,
                __ID_type, entity.getType(),
                __ID_uid, entity.getUid(),
                0, 0, 0, 0);
        return entity.storeId;
    }
}
