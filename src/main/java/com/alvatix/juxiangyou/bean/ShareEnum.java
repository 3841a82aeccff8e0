/*
 * Lists six constants. Their ordinals follow this declaration order, so QQ is 0.
 */
package com.alvatix.juxiangyou.bean;

public enum ShareEnum {
     QQ, WX, WXCIRCLE, WEIBO,QZONE, COPY
}
