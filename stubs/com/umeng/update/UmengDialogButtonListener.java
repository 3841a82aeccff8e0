package com.umeng.update;

/**
 * Stand-in for the Umeng update SDK (not served by any registry): the update dialog's button
 * listener (5 = update, 6 = not now).
 */
public interface UmengDialogButtonListener {
    void onClick(int status);
}
