/*
 * Getter/setter holder combining the share text and links with the layout numbers for the QR
 * poster. Every field is independent and nothing is validated.
 */
package com.alvatix.juxiangyou.bean;

/**
 * 分享内容(接口 shareMaster 的 data)。urlShort 为客户端生成的短链接。
 * imgurl 为二维码海报的底图; width、height 为二维码在屏幕上的位置(屏幕宽高的比例),
 * size 为二维码边长(屏幕宽的比例), angle 为旋转角度。
 */
public class ShareInfo {
    private String url;
    /**
     * Starts null and changes only through setUrlShort.
     */
    private String urlShort;
    private String title;
    private String info;
    private String icon;
    private int type;
    private String imgurl;
    /**
     * These are fractions, not pixels. For example, width 0.5 and height 0.3 on a 1080x1920 screen
     * place the code at x 540 and y 576, and size 0.2 gives a side of 216.
     */
    private float width;
    private float height;
    private float size;
    /**
     * angle holds whole values only, since it is an int.
     */
    private int angle;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrlShort() {
        return urlShort;
    }

    public void setUrlShort(String urlShort) {
        this.urlShort = urlShort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getSize() {
        return size;
    }

    public void setSize(float size) {
        this.size = size;
    }

    public int getAngle() {
        return angle;
    }

    public void setAngle(int angle) {
        this.angle = angle;
    }
}
