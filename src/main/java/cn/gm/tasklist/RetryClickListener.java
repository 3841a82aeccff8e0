/*
 * Button handler for the page-load error alert built in WebPageClient; pressing it makes the
 * layout go back.
 */
package cn.gm.tasklist;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
		final WebPageClient client;

		RetryClickListener(WebPageClient client) {
			this.client = client;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			client.layout.goback();
		}
	}
