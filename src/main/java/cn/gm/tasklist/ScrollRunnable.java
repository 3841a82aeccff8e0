/*
 * Each run increments scrollOffset and reposts itself 70 ms later. It loops until the scroll
 * view's width reaches the screen width minus 20 pixels.
 */
package cn.gm.tasklist;

class ScrollRunnable implements Runnable {
		final IntWaWebLayout layout;

		ScrollRunnable(IntWaWebLayout layout) {
			this.layout = layout;
		}

		@Override
		public void run() {
			int width = layout.scrollView.getScrollWidth();
			if (width < layout.metrics.widthPixels - 20) {
				layout.scrollView.postInvalidate();
				layout.scrollOffset++;
				layout.handler.postDelayed(layout.scrollRunnable, 70);
			}
		}
	}
