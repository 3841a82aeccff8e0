/*
 * Watches a DownloadManager entry and turns each content change into a listener event. The
 * observer must be given its download id with setDownloadId before changes arrive. On each change
 * it queries that single download by id. It then reports byte progress while the download is
 * pending, running or paused, and the local file path once it succeeds. A failed download, or any
 * error while reading the row, removes the download from DownloadManager without telling the
 * listener.
 */
package com.alvatix.juxiangyou.api;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.alvatix.juxiangyou.listener.ValueListener;

public class DownloadObserver extends ContentObserver {

    private final ValueListener listener;
    private final DownloadManager downloadManager;
    /**
     * Stays 0 until setDownloadId is called; the query filters on whatever value is held when a
     * change arrives.
     */
    private long downloadId;

    public DownloadObserver(DownloadManager downloadManager, Handler handler,
                            Context context, ValueListener listener) {
        super(handler);
        this.listener = listener;
        this.downloadManager = downloadManager;
    }

    /**
     * When the observed content changes, report the download's state
     */
    @Override
    public void onChange(boolean selfChange) {
        // selfChange is ignored; every notification triggers a fresh query of the current state.
        updateProgress(listener);
    }


    /**
     * Report the progress of this download to the listener
     */
    private void updateProgress(ValueListener listener) {
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(downloadId);

        Cursor cursor = downloadManager.query(query);
        if (cursor == null) {
            return;
        }
        try {
            // An id with no matching row, for example one already removed, produces no event.
            if (!cursor.moveToFirst()) {
                return;
            }

            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));

            int descriptionIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
            int sizeIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);//文件大小
            int downloadedIndex = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
            int pathIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);

            String description = cursor.getString(descriptionIndex);
            String path = cursor.getString(pathIndex);
            long size = cursor.getLong(sizeIndex);
            long downloadedSoFar = cursor.getLong(downloadedIndex);

            StringBuilder sb = new StringBuilder();
            sb.append(description).append("\n");
            sb.append("Downloaded ").append(downloadedSoFar).append(" / ").append(size);

            // For example, a running download with 4096 of 10240 bytes gives onRangeChanged(10240,
            // 4096). A success gives onResult with the local file name.
            switch (status) {
                case DownloadManager.STATUS_PAUSED:
                case DownloadManager.STATUS_PENDING:
                case DownloadManager.STATUS_RUNNING:
                    listener.onRangeChanged(size, downloadedSoFar);
                    break;
                case DownloadManager.STATUS_SUCCESSFUL://下载完成
                    listener.onResult(path);
                    cursor.close();
                    break;
                case DownloadManager.STATUS_FAILED://下载失败
                    // The failure case only cleans up; the listener gets no callback, so callers
                    // cannot tell a failed download from one that is still waiting.
                    cursor.close();
                    downloadManager.remove(downloadId);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Any error while reading the cursor also removes the download.
            downloadManager.remove(downloadId);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }
}
