/*
 * Process-wide constants: a delay of 60000 ms, action strings under the app package, and a shared
 * stack whose reference is final but whose contents any caller can change.
 */
package com.alvatix.juxiangyou.util;

import java.util.Stack;

public class Const {
    public static final long DELAY = 1000 * 60;

    public static final String LOGIN_SEED = "YOUR_LOGIN_SEED";

    public static final String TASK_STAY_SERVICE = "com.alvatix.juxiangyou.completestay";
    public static final String TASK_SCHEDULE = "com.alvatix.juxiangyou.taskschedule";
    public static final String TASK_START = "com.alvatix.juxiangyou.taskstart";
    public static final String DEVICE_INFO_ACTION = "com.alvatix.juxiangyou.deviceinfo";

    public static final Stack<String> shortAppkeys = new Stack<>();
}
