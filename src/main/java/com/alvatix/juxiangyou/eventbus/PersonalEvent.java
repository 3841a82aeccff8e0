/*
 * An event carrying one public needUpdate flag; the no-argument constructor leaves it false.
 */
package com.alvatix.juxiangyou.eventbus;

public class PersonalEvent {
    public boolean needUpdate;

    public PersonalEvent(boolean needUpdate) {
        this.needUpdate = needUpdate;
    }

    public PersonalEvent() {
    }
}
