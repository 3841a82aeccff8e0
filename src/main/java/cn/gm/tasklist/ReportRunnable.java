/*
 * Calls reportProgress every 200 ms while the worker runs, then once more at completion;
 * reportProgress decides whether enough has changed to post. A cancel (state 4) stops it without
 * the final report.
 */
package cn.gm.tasklist;

class ReportRunnable implements Runnable {
        final DownloadTask downloadTask;
        private final DownloadWorker engine;

        ReportRunnable(DownloadTask downloadTask, DownloadWorker engine) {
            this.downloadTask = downloadTask;
            this.engine = engine;
        }

        @Override
        public void run() {
            while (engine.getProgress() < 1.0) {
                try {
                	// 4: 已取消
                	if (downloadTask.task.state == 4)
                        return;
					Thread.sleep(200);
				} catch (Exception e) {
					e.printStackTrace();
				}
                 downloadTask.reportProgress();

            }
             downloadTask.reportProgress();

        }
    }
