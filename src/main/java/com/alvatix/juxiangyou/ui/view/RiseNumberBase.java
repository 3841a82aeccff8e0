/*
 * A contract for a number view that counts up. The with and set methods return the view, so calls
 * chain before start.
 */
package com.alvatix.juxiangyou.ui.view;

public interface RiseNumberBase {

	   public abstract void start();
	   public RiseNumberTextView withNumber(float number);
	   public RiseNumberTextView withNumber(int number);
	   public RiseNumberTextView setDuration(long duration);
	   public void setOnEnd(RiseNumberTextView.EndListener callback);

}
