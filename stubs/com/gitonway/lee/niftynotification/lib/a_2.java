package com.gitonway.lee.niftynotification.lib;

/**
 * Stand-in for NiftyNotification's core (not served by any registry), under the obfuscated name the
 * app calls: the notification's configuration, made by its builder {@link a}.
 */
public class a_2 {
    long animDuration;
    long displayDuration;
    String textColor;
    String backgroundColor;
    int textPadding;
    int viewHeight;
    int textGravity;
    int textLines;

    /** Configuration.Builder */
    public static class a {
        private final a_2 configuration = new a_2();

        /** setAnimDuration */
        public a a(long animDuration) {
            configuration.animDuration = animDuration;
            return this;
        }

        /** setDispalyDuration */
        public a b(long displayDuration) {
            configuration.displayDuration = displayDuration;
            return this;
        }

        /** setTextColor */
        public a a(String textColor) {
            configuration.textColor = textColor;
            return this;
        }

        /** setBackgroundColor */
        public a b(String backgroundColor) {
            configuration.backgroundColor = backgroundColor;
            return this;
        }

        /** setIconBackgroundColor; the notification shows no icon, so it colours nothing. */
        public a c(String iconBackgroundColor) {
            return this;
        }

        /** setTextPadding */
        public a a(int textPadding) {
            configuration.textPadding = textPadding;
            return this;
        }

        /** setViewHeight */
        public a b(int viewHeight) {
            configuration.viewHeight = viewHeight;
            return this;
        }

        /** setTextGravity */
        public a c(int textGravity) {
            configuration.textGravity = textGravity;
            return this;
        }

        /** setTextLines */
        public a d(int textLines) {
            configuration.textLines = textLines;
            return this;
        }

        /** build */
        public a_2 a() {
            return configuration;
        }
    }
}
