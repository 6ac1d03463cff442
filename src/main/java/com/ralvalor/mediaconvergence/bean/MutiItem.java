package com.ralvalor.mediaconvergence.bean;

/**
 * One row of a mixed list: its type (21 a short-video strip holding a List of NewsBean, any other
 * a single NewsBean) and its data.
 */
public class MutiItem {
    private int type;
    private Object data;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
