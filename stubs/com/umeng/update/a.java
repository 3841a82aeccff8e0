package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK (not served by any registry), under the obfuscated name the app
 * calls: the update dialog's button listener (onClick(int status); 5 = update, 6 = not now).
 */
public interface a {
    void a(int status);
}
