/*
 * Polls the worker every 200 ms. Each round marks the task downloading (state 2) and broadcasts
 * progress until progress reaches 1.0. It then broadcasts once more, sets state 5 and clears the
 * app's stored record. A cancel (state 4) returns early and skips those final steps.
 */
package cn.gm.tasklist;

class ProgressThread extends Thread {
        final DownloadTask downloadTask;
        private final DownloadWorker engine;

        ProgressThread(DownloadTask downloadTask, DownloadWorker engine) {
            this.downloadTask = downloadTask;
            this.engine = engine;
        }

        @Override
        public void run() {
            while (engine.getProgress() < 1.0) {
                try {
                    Thread.sleep(200);
                } catch (Exception e) {
                	e.printStackTrace();
                }
                // 4: 已取消
                if (downloadTask.task.state == 4)
                    return;
                downloadTask.task.setState(2);
                downloadTask.broadcastProgress();
            }
            downloadTask.broadcastProgress();
            downloadTask.task.setState(5);
            GMUtils.clearRecord(downloadTask.context, downloadTask.appName);
        }
    }
