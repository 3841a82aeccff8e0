/*
 * Tells whether a scrolling view is at its top or bottom.
 */
package com.alvatix.juxiangyou.ui.view;

public interface ScrollPositionListener {

	   public  boolean isTop();

	   public  boolean isBottom();

    }
