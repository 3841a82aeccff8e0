/*
 * Per-position callbacks for an item's text change and long-value change.
 */
package com.alvatix.juxiangyou.interfaces;

public interface Speed28ItemCallback {
    public void onTextChange(int position, String string);

    public void changeBeanValue(int position, long val);
}
