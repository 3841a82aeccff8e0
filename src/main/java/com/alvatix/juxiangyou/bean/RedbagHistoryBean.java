/*
 * Pairs a date_time string with a reward string through plain setters and getters. Both stay null
 * until set, and this class does no parsing or formatting.
 */
package com.alvatix.juxiangyou.bean;

public class RedbagHistoryBean {
    private String date_time;
    private String reward;


    public void setDate_time(String date_time) {
        this.date_time = date_time;
    }
    public void setReward(String reward) {
        this.reward = reward;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getReward() {
        return reward;
    }

}
