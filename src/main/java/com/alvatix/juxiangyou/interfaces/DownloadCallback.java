/*
 * Receives download progress as total and downloaded bytes, and the finished file's local path.
 */
package com.alvatix.juxiangyou.interfaces;

/**
 * 用于下载的回调类的接口
 */
public interface DownloadCallback {
    public void onSuccess(String filePath);//下载成功在这里处理

    public void onDownloading(long totalSize, long downLoadedSize);//下载进度在这里体现
}
