/*
 * Parcelable holder for one app in the game list, so it can travel in a Parcel as Intents and
 * Bundles use. writeToParcel and the Parcel constructor must write and read the four strings in
 * the same order: name, style, msg, url. CREATOR is what Android uses to rebuild single instances
 * and arrays.
 */
package com.alvatix.juxiangyou.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 游戏列表中的一个应用: 名称、标签、介绍和下载地址
 */
public class GameInfo implements Parcelable {
    private String name;
    private String style;
    private String msg;
    private String url;

    public GameInfo() {
    }

    protected GameInfo(Parcel in) {
        // The order must match writeToParcel exactly; swapping two reads would silently exchange
        // those fields.
        this.name = in.readString();
        this.style = in.readString();
        this.msg = in.readString();
        this.url = in.readString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.style);
        dest.writeString(this.msg);
        dest.writeString(this.url);
    }

    public static final Parcelable.Creator<GameInfo> CREATOR = new Parcelable.Creator<GameInfo>() {
        @Override
        public GameInfo createFromParcel(Parcel source) {
            return new GameInfo(source);
        }

        @Override
        public GameInfo[] newArray(int size) {
            return new GameInfo[size];
        }
    };
}
