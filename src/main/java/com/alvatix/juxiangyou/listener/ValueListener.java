package com.alvatix.juxiangyou.listener;

/**
 * Receives a download's result (its local path) and each change of its total and current size.
 */
public interface ValueListener {
    void onResult(String result);

    void onRangeChanged(long total, long current);
}
