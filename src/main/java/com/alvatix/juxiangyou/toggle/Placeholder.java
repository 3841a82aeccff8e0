package com.alvatix.juxiangyou.toggle;

/**
 * Has no fields or methods, so instances carry no state.
 */
public class Placeholder {
}
