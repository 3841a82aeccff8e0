/*
 * An event carrying one public needUpdate flag; the no-argument constructor leaves it false by
 * default.
 */
package com.alvatix.juxiangyou.eventbus;

public class QuizRefreshEvent {

    public boolean needUpdate;

    public QuizRefreshEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public QuizRefreshEvent() {
    }
}
