package com.gitonway.lee.niftynotification.lib;

/**
 * Stand-in for NiftyNotification's core (not served by any registry): the notification's
 * configuration, made by its {@link Builder}.
 */
public class Configuration {
    long animDuration;
    long displayDuration;
    String textColor;
    String backgroundColor;
    int textPadding;
    int viewHeight;
    int textGravity;
    int textLines;

    public static class Builder {
        private final Configuration configuration = new Configuration();

        public Builder setAnimDuration(long animDuration) {
            configuration.animDuration = animDuration;
            return this;
        }

        public Builder setDispalyDuration(long displayDuration) {
            configuration.displayDuration = displayDuration;
            return this;
        }

        public Builder setTextColor(String textColor) {
            configuration.textColor = textColor;
            return this;
        }

        public Builder setBackgroundColor(String backgroundColor) {
            configuration.backgroundColor = backgroundColor;
            return this;
        }

        /** The notification shows no icon, so this colours nothing. */
        public Builder setIconBackgroundColor(String iconBackgroundColor) {
            return this;
        }

        public Builder setTextPadding(int textPadding) {
            configuration.textPadding = textPadding;
            return this;
        }

        public Builder setViewHeight(int viewHeight) {
            configuration.viewHeight = viewHeight;
            return this;
        }

        public Builder setTextGravity(int textGravity) {
            configuration.textGravity = textGravity;
            return this;
        }

        public Builder setTextLines(int textLines) {
            configuration.textLines = textLines;
            return this;
        }

        public Configuration build() {
            return configuration;
        }
    }
}
