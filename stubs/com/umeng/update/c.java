package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK (not served by any registry), under the obfuscated name the app
 * calls: holds the update dialog's listener.
 */
public class c {
    static a dialogListener;

    /** setDialogListener */
    public static void a(a listener) {
        dialogListener = listener;
    }
}
