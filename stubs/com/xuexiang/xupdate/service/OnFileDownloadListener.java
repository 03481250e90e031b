/*
 * Stand-in for XUpdate's OnFileDownloadListener (no registry serves XUpdate): the events of an
 * apk download, on the main thread.
 */
package com.xuexiang.xupdate.service;

import java.io.File;

public interface OnFileDownloadListener {
    void onStart();

    /** progress in percent (0 to 100) of total bytes. */
    void onProgress(float progress, long total);

    /** The downloaded file; return true to have it handed to the system installer. */
    boolean onCompleted(File file);

    void onError(Throwable e);
}
