/*
 * String-only holder for one leaderboard row. number and money stay as the server's strings, so
 * any formatting or arithmetic is left to the caller. userID is kept alongside the nick and avatar
 * that are shown.
 */
package com.alvatix.juxiangyou.bean;

/**
 * 排行榜的一行: number 为收入(U币)或邀请人数, money 为邀请收入(U币)
 */
public class RankBean {
    private String userNick;
    private String userID;
    private String number;
    private String money;
    private String userAvatar;

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
