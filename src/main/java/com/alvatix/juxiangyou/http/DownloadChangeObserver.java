/*
 * Watches the system download provider and turns each change notice into a callback for one
 * download. The observer is created with a DownloadManager, a Handler and a DownloadCallback. The
 * download id is then supplied through setDownloadId. On every change it queries that single row
 * and maps its status to progress, success or removal. Each query's cursor is closed in a finally
 * block.
 */
package com.alvatix.juxiangyou.http;

import android.app.DownloadManager;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

import com.alvatix.juxiangyou.interfaces.DownloadCallback;

/**
 * DownloadChangeObserver
 * 继承ContentObserver，观察Download变化
 */
public class DownloadChangeObserver extends ContentObserver {
    private DownloadCallback callback;
    private DownloadManager mDownloadManager;
    /**
     * This is the only filter for each status query, so it must be set before changes are
     * reported, or the rows of some other id are read.
     */
    private long downloadId;

    public DownloadChangeObserver(DownloadManager mDownloadManager, Handler mHandler, Context mContext, DownloadCallback callback) {
        // The handler goes to ContentObserver, so onChange runs on the thread that owns this
        // handler.
        super(mHandler);
        this.callback = callback;
        this.mDownloadManager = mDownloadManager;
    }

    public void setDownloadId(long downloadId) {
        this.downloadId = downloadId;
    }

    @Override
    public void onChange(boolean selfChange) {
        // The selfChange flag is ignored: every notice triggers a fresh query of the current
        // state.
        queryDownloadStatus(callback);
    }

    /**
     * 查询下载状态,并通过callback通知对应界面
     *
     * @param callback
     */
    private void queryDownloadStatus(DownloadCallback callback) {
        Cursor cursor = null;
        try {
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            cursor = mDownloadManager.query(query);
            // If no row matches the id, no callback fires and nothing is removed.
            if (cursor != null && cursor.moveToFirst()) {
                int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                int reasonIdx = cursor.getColumnIndex(DownloadManager.COLUMN_REASON);
                int titleIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TITLE);
                int fileSizeIdx = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                int bytesDLIdx = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
                int pathIdx = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                String title = cursor.getString(titleIdx);
                String filePath = cursor.getString(pathIdx);
                long fileSize = cursor.getLong(fileSizeIdx);
                long bytesDL = cursor.getLong(bytesDLIdx);

                int reason = cursor.getInt(reasonIdx);
                StringBuilder sb = new StringBuilder();
                sb.append(title).append("\n");
                sb.append("Downloaded ").append(bytesDL).append(" / ").append(fileSize);
                // Paused, pending and running all report progress, total size first; for example,
                // 512 of 2048 bytes gives onDownloading(2048, 512). Success passes the local file
                // name. Failure removes the download and calls no callback, so the caller hears
                // nothing.
                switch (status) {
                    case DownloadManager.STATUS_PAUSED:
                    case DownloadManager.STATUS_PENDING:
                    case DownloadManager.STATUS_RUNNING:
                        callback.onDownloading(fileSize, bytesDL);
                        break;
                    case DownloadManager.STATUS_SUCCESSFUL:
                        callback.onSuccess(filePath);
                        break;
                    case DownloadManager.STATUS_FAILED:
                        mDownloadManager.remove(downloadId);
                        break;
                }
            }
        } catch (Exception e) {
            // Any exception while reading columns, or thrown by the callback itself, also removes
            // the download.
            mDownloadManager.remove(downloadId);
        } finally {
            // Each notice's cursor is closed, whatever the status or failure.
            if (cursor != null) {
                cursor.close();
            }
        }
    }
}
