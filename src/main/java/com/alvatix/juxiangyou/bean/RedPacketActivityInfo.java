/*
 * String-only holder for one friend who opened my red packet, with nick, avatar, reward and time.
 * update_at stays the raw seconds string, so turning it into a date is left to the display code.
 */
package com.alvatix.juxiangyou.bean;

/**
 * 领取了我的红包的好友: number 为我得到的奖励(U币), update_at 为时间(秒)
 */
public class RedPacketActivityInfo {
    private String userNick;
    private String number;
    private String update_at;
    private String userAvatar;

    public String getUserNick() {
        return userNick;
    }

    public void setUserNick(String userNick) {
        this.userNick = userNick;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getUpdate_at() {
        return update_at;
    }

    public void setUpdate_at(String update_at) {
        this.update_at = update_at;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
