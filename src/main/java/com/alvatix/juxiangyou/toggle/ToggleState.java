package com.alvatix.juxiangyou.toggle;

/**
 * Holds one mutable flag; the no-argument constructor leaves enabled false.
 */
public class ToggleState {
    public boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public ToggleState() {
    }
}
