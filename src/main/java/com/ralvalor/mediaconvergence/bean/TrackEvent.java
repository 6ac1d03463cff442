/*
 * One analytics log event that is stored as an ObjectBox entity until it is uploaded. Gson names
 * match the keys that toMap produces for the log endpoint. Every instance takes its uid from
 * UserManager's current user when it is constructed. createEvent stamps a new event with the
 * current time in seconds and the place and type codes given.
 */
package com.ralvalor.mediaconvergence.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ralvalor.mediaconvergence.common.user.UserManager;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

import java.util.HashMap;
import java.util.Map;

@Entity
public class TrackEvent {

    /**
     * local storage id, excluded from JSON
     */
    @Id
    @Expose(serialize = false, deserialize = false)
    public long storeId;
    /**
     * Seconds since the epoch as set by createEvent: 1700000000123 ms becomes 1700000000.
     */
    @SerializedName("local_time")
    private long localTime;
    @SerializedName("op_place")
    private int opPlace;
    @SerializedName("op_type")
    private int opType;
    /**
     * The targets default to empty strings and opResult to "0", so toMap sends these values for
     * anything never set.
     */
    @SerializedName("op_target")
    private String opTarget = "";
    @SerializedName("op_target1")
    private String opTargetOther = "";
    @SerializedName("op_result")
    private String opResult = "0";
    @SerializedName("op_duration")
    private int opDuration;
    @SerializedName("type")
    private int type;
    @SerializedName("uid")
    private int uid;

    {
        // Runs on every construction, including inside createEvent. It requires
        // UserManager.getInstance().user to be set whenever a TrackEvent is built.
        uid = UserManager.getInstance().user.getUId();
    }

    public long getStoreId() {
        return storeId;
    }

    public long getLocalTime() {
        return localTime;
    }

    public int getOpPlace() {
        return opPlace;
    }

    public int getOpType() {
        return opType;
    }

    public String getOpTarget() {
        return opTarget;
    }

    public String getOpTargetOther() {
        return opTargetOther;
    }

    public String getOpResult() {
        return opResult;
    }

    public int getOpDuration() {
        return opDuration;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public void setOpPlace(int opPlace) {
        this.opPlace = opPlace;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    public void setOpTarget(String opTarget) {
        // "-1" is stored as an empty string, so setOpTarget("-1") sends "". A null argument stays
        // null, because equals is called on the literal.
        if ("-1".equals(opTarget)) {
            opTarget = "";
        }
        this.opTarget = opTarget;
    }

    public void setOpTargetOther(String opTargetOther) {
        if ("-1".equals(opTargetOther)) {
            opTargetOther = "";
        }
        this.opTargetOther = opTargetOther;
    }

    public void setOpResult(String opResult) {
        this.opResult = opResult;
    }

    public void setOpDuration(int opDuration) {
        this.opDuration = opDuration;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public Map<String, Object> toMap() {
        Map<String, Object> map = new HashMap<>();
        map.put("local_time", localTime);
        map.put("op_place", opPlace);
        map.put("op_type", opType);
        map.put("op_target", opTarget);
        map.put("op_target1", opTargetOther);
        map.put("op_result", opResult);
        map.put("type", type);
        map.put("uid", uid);
        return map;
    }

    /**
     * Delegates to createEvent with fixed place and type codes.
     */
    public TrackEvent createOpenAppEvent() {
        return createEvent(800, 10001);
    }

    /**
     * Builds a new event and ignores the receiver's own fields, so any instance can act as the
     * factory.
     */
    public TrackEvent createEvent(int opPlace, int opType) {
        TrackEvent e = new TrackEvent();
        e.setLocalTime(System.currentTimeMillis() / 1000);
        e.setOpPlace(opPlace);
        e.setOpType(opType);
        return e;
    }

}
