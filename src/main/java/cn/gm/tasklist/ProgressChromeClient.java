/*
 * Hides the loading view and scroll view once page progress passes 40 percent, well before loading
 * completes. WebPageClient hides them again when the page finishes.
 */
package cn.gm.tasklist;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
		final IntWaWebLayout layout;

		ProgressChromeClient(IntWaWebLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onProgressChanged(WebView view, int progress) {
			if (progress > 40) {
				layout.loadingView.setVisibility(View.GONE);
				layout.scrollView.setVisibility(View.GONE);
			}

		}
	}
