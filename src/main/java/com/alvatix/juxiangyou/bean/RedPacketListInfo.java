/*
 * String-only holder for one unopened red packet: sender nick and avatar, amount and creation
 * time. create_at stays the raw seconds string and number the raw amount string; parsing either is
 * left to whoever displays it.
 */
package com.alvatix.juxiangyou.bean;

/**
 * 一个未拆的红包: 来自 userNick, number 为金额(U币), create_at 为时间(秒)
 */
public class RedPacketListInfo {
    private String userNick;
    private String number;
    private String create_at;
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

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }
}
