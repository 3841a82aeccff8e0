package com.alvatix.juxiangyou.listener;

/**
 * Receives a picked result and any later change to its allowed min and max range.
 */
public interface ValueListener {
    void onResult(String result);

    void onRangeChanged(long minValue, long maxValue);
}
