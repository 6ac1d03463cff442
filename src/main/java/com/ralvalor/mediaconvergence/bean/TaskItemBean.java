package com.ralvalor.mediaconvergence.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A task of the task center as the API sends it: done of time times, score coins each; action
 * type 1 is the daily sign-in, any other sends the user to do it in the app.
 */
public class TaskItemBean {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    @SerializedName("icon")
    private String iconUrl;
    @SerializedName("time")
    private int time;
    @SerializedName("done")
    private int done;
    @SerializedName("score")
    private int score;
    @SerializedName("action_type")
    private int actionType;
    @SerializedName("action_name")
    private String actionName;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getTime() {
        return time;
    }

    public int getDone() {
        return done;
    }

    public void setDone(int done) {
        this.done = done;
    }

    public int getScore() {
        return score;
    }

    public int getActionType() {
        return actionType;
    }

    public String getActionName() {
        return actionName;
    }
}
