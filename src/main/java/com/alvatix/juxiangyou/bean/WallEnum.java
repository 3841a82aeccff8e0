/*
 * Lists eight constants with no fields or methods. YOUMI has ordinal 0.
 */
package com.alvatix.juxiangyou.bean;

public enum WallEnum {
    YOUMI, DUOMENG, DIANLE, DATOUNIAO, BEIDUO, DIANRU, GUOMENG, DIANCAI
}
