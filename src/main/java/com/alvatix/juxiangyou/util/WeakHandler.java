/*
 * Wraps a main-thread Handler so that the queue holds each posted Runnable only inside a
 * WeakRunnable, which refers weakly to both the Runnable and this object. The pending list holds
 * the only strong reference. When its turn comes, a Runnable runs only if the owner is still alive
 * and the Runnable is still in pending, so clearing pending or losing the owner cancels it.
 */
package com.alvatix.juxiangyou.util;

import android.os.Handler;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 不泄漏界面的 Handler: 消息队列只弱引用投递的 Runnable, 强引用由本对象持有,
 * 所以界面(及其持有的本对象)被回收后, 尚未执行的 Runnable 不再留住它, 也不再执行。
 * 要在主线程创建。
 */
public class WeakHandler {
    private final Handler handler = new Handler();
    /**
     * Guarded by its own monitor, so that posting, clearing and the run on the looper thread all
     * see one consistent list.
     */
    private final List<Runnable> pending = new ArrayList<>();

    public boolean post(Runnable r) {
        return postDelayed(r, 0);
    }

    public boolean postDelayed(Runnable r, long delayMillis) {
        synchronized (pending) {
            pending.add(r);
        }
        return handler.postDelayed(new WeakRunnable(this, r), delayMillis);
    }

    /**
     * token 为 null 时移除所有未执行的 Runnable 和消息
     */
    public void removeCallbacksAndMessages(Object token) {
        // Only a null token clears pending; any other token is passed to the Handler alone.
        if (token == null) {
            synchronized (pending) {
                pending.clear();
            }
        }
        handler.removeCallbacksAndMessages(token);
    }

    private static class WeakRunnable implements Runnable {
        private final WeakReference<WeakHandler> owner;
        private final WeakReference<Runnable> runnable;

        WeakRunnable(WeakHandler owner, Runnable runnable) {
            this.owner = new WeakReference<>(owner);
            this.runnable = new WeakReference<>(runnable);
        }

        @Override
        public void run() {
            WeakHandler h = owner.get();
            Runnable r = runnable.get();
            if (h == null || r == null) {
                return;
            }
            boolean queued;
            synchronized (h.pending) {
                // remove finds the Runnable by equals and takes out one entry, so a Runnable
                // posted twice runs twice. It returns false after pending was cleared, which stops
                // a message that was already dispatched.
                queued = h.pending.remove(r);
            }
            if (queued) {
                r.run();
            }
        }
    }
}
