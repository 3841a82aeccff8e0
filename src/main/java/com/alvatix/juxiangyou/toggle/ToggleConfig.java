package com.alvatix.juxiangyou.toggle;

/**
 * Holds one public flag; the no-argument constructor leaves enabled false.
 */
public class ToggleConfig {
    public boolean enabled;

    public ToggleConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public ToggleConfig() {
    }
}
