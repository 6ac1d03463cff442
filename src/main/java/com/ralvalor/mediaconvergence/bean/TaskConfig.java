package com.ralvalor.mediaconvergence.bean;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A reading or watching task: after duration seconds of content of this type, taskId is done.
 */
@Entity
public class TaskConfig {

    @Id
    public long storeId;
    public int type;
    public int taskId;
    public int duration;

    public int getTaskId() {
        return taskId;
    }

    public int getDuration() {
        return duration;
    }
}
