/*
 * Holds one row of string values through plain getters and setters: user fields, several reward
 * fields, today_time and before_number. The fields are package-private, so classes in this package
 * can also read them directly without the accessors.
 */
package com.alvatix.juxiangyou.bean;

public class RedPacketTopInfo {
    String userID;
    String userNick;
    String userAvatar;
    String places;
    /**
     * rewardValue and reward_value are separate fields with separate accessors. Setting one leaves
     * the other unchanged, so a caller must read whichever one was filled.
     */
    String rewardValue;
    String reward_value;
    /**
     * A third reward field, separate from both rewardValue and reward_value.
     */
    String reward;
    String today_time;
    /**
     * A String like every field here, so this class does no numeric conversion.
     */
    String before_number;

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getPlaces() {
        return places;
    }

    public void setPlaces(String places) {
        this.places = places;
    }

    public String getRewardValue() {
        return rewardValue;
    }

    public void setRewardValue(String rewardValue) {
        this.rewardValue = rewardValue;
    }

    public String getToday_time() {
        return today_time;
    }

    public void setToday_time(String today_time) {
        this.today_time = today_time;
    }

    public String getBefore_number() {
        return before_number;
    }

    public void setBefore_number(String before_number) {
        this.before_number = before_number;
    }

    public String getReward_value() {
        return reward_value;
    }

    public void setReward_value(String reward_value) {
        this.reward_value = reward_value;
    }

    public String getReward() {
        return reward;
    }

    public void setReward(String reward) {
        this.reward = reward;
    }
}
