/*
 * An event carrying one public needUpdate flag; the no-argument constructor leaves it false.
 */
package com.alvatix.juxiangyou.eventbus;

public class UpdateEvent {
    public boolean needUpdate;

    public UpdateEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public UpdateEvent() {
    }
}
