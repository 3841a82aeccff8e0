/*
 * Drives the web layout's visible state from page events. A finished page re-enables network
 * images and hides the loading and scroll views. A load error also hides the web view, clears
 * pageLoaded and shows an alert whose button goes back. Both paths call setFirst(false) on the
 * OpenIntegralWall instance when it exists. Clicked links load inside the same WebView.
 */
package cn.gm.tasklist;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class WebPageClient extends WebViewClient {
		final IntWaWebLayout layout;

		WebPageClient(IntWaWebLayout layout) {
			this.layout = layout;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			if (OpenIntegralWall.getInstance() != null) {
				OpenIntegralWall.getInstance().setFirst(false);
			}
			layout.webView.getSettings().setBlockNetworkImage(false);
			// For URLs ending in .apk, it asks PackageManager for a launch intent for the literal
			// package name "packname" and starts it only if one exists.
			if (url.endsWith(".apk")) {
				url.split("/");
				PackageManager pm = layout.context.getPackageManager(); 
				Intent appStartIntent = pm.getLaunchIntentForPackage("packname");
				if (appStartIntent != null) {
					layout.context.startActivity(appStartIntent);
				}
			}
			layout.loadingView.setVisibility(View.GONE);
			layout.scrollView.setVisibility(View.GONE);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			layout.webView.setVisibility(View.GONE);
			layout.loadingView.setVisibility(View.GONE);
			layout.pageLoaded = false;
			layout.scrollView.setVisibility(View.GONE);
			if (OpenIntegralWall.getInstance() != null) {
				OpenIntegralWall.getInstance().setFirst(false);
			}
			new AlertDialog.Builder(layout.context)
					.setTitle("提示")
					.setMessage("打开页面失败！请检查网络是否连接！")
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setPositiveButton("确认", new RetryClickListener(this)).show();

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning true after loading the URL here keeps navigation inside this WebView and
			// makes it visible.
			view.loadUrl(url);
			layout.webView.setVisibility(View.VISIBLE);
			return true;

		}
	}
