package com.zenlanor.elegant.download;

/** Events of one download; downloadId is the download key of its URL. */
public abstract class DownloadListener {
    public abstract void onComplete(Object file, String downloadId);

    public abstract void onProgress(long finishedSize, long totalSize, long speed, String downloadId);

    public abstract void onError(int error, String downloadId);

    public abstract void onFailed(int code, String downloadId);
}
