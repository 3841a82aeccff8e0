/*
 * Routes a request result into the layout. A response ending in ".apk" starts a download into
 * baseDir, named after its last path segment. Any other response or a failure sends a status
 * message instead.
 */
package cn.gm.tasklist;

class DownloadCallbackAdapter implements RequestCallback {
		final IntWaWebLayout layout;
		private final String baseDir;

		DownloadCallbackAdapter(IntWaWebLayout layout, String dir) {
			this.layout = layout;
			this.baseDir = dir;
		}

		@Override
		public void onFailure() {
			layout.sendMsg(4);
		}

		@Override
		public void onSuccess(String response) {
			if (response.endsWith(".apk")) {
				String[] dir = response.split("/");
				String fileName = dir[dir.length - 1];
				layout.down(response, fileName, baseDir);
			}else {
				layout.sendMsg(3);
			}
		}
	}
