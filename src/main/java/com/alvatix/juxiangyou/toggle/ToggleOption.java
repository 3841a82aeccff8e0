package com.alvatix.juxiangyou.toggle;

/**
 * Holds one public flag; the no-argument constructor leaves enabled false.
 */
public class ToggleOption {
    public boolean enabled;

    public ToggleOption(boolean enabled) {
        this.enabled = enabled;
    }

    public ToggleOption() {
    }
}
