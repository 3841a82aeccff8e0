package cn.sharesdk.tencent.qq;

/** Stand-in for ShareSDK's QQ platform (not served by any registry): its name. */
public class QQ {
    public static final String NAME = "QQ";
}
