/*
 * Stores the activity's application, cast to BaseApplication, in its app field.
 */
package com.alvatix.juxiangyou;

/** For tests that run a screen's code behind its start checks: gives it the application as BaseActivity.init does. */
public class Screens {

    public static void attachApp(BaseActivity activity) {
        activity.app = (BaseApplication) activity.getApplication();
    }
}
