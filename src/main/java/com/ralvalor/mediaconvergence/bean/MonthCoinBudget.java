/*
 * Gson model of one month of coin records: the month's time, its totals earned and spent, and a
 * list of entries, each with an id, score, name, icon, time and type. Both time getters turn the
 * seconds the server sends into milliseconds.
 */
package com.ralvalor.mediaconvergence.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MonthCoinBudget {
    @SerializedName("date")
    private long time;
    @SerializedName("in")
    private int earnCoinCount;
    @SerializedName("out")
    private int costCoinCount;
    @SerializedName("list")
    private List<CoinBudget> list;

    /**
     * Scales seconds to milliseconds, e.g. a stored 90 becomes 90000; a missing date stays 0.
     */
    public long getTime() {
        return time * 1000;
    }

    public int getCostCoinCount() {
        return costCoinCount;
    }

    public int getEarnCoinCount() {
        return earnCoinCount;
    }

    public List<CoinBudget> getList() {
        return list;
    }

    public static class CoinBudget {
        @SerializedName("id")
        private int id;
        @SerializedName("score")
        private int score;
        @SerializedName("name")
        private String name;
        @SerializedName("icon")
        private String iconUrl;
        @SerializedName("time")
        private long time;
        @SerializedName("type")
        private int type;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getName() {
            return name;
        }

        public int getType() {
            return type;
        }

        public int getScore() {
            return score;
        }

        public int getId() {
            return id;
        }

        /**
         * Same seconds-to-milliseconds scaling as the month's getTime, applied to one entry.
         */
        public long getTime() {
            return time * 1000;
        }
    }
}
