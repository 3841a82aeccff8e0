/*
 * An event with no fields, so its type alone is the signal.
 */
package com.alvatix.juxiangyou.eventbus;

public class ModeRefreshEvent {
}
