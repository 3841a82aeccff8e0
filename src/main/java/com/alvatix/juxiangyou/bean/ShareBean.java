/*
 * Immutable description of one share target: its ShareEnum kind, label and resource id, all fixed
 * in the constructor with no setters.
 */
package com.alvatix.juxiangyou.bean;

/**
 * 分享面板中的一个分享目标
 */
public class ShareBean {
    private ShareEnum type;
    private String title;
    private int resId;

    public ShareBean(ShareEnum type, String title, int resId) {
        this.type = type;
        this.title = title;
        this.resId = resId;
    }

    public ShareEnum getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public int getResId() {
        return resId;
    }
}
