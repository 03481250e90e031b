/*
 * Stand-in for com.tencent.smtt.sdk.DownloadListener (Tencent X5 web view SDK, not served by any
 * registry): the platform's android.webkit.DownloadListener under X5's name, so the platform web
 * view calls it for a download.
 */
package com.tencent.smtt.sdk;

public interface DownloadListener extends android.webkit.DownloadListener {
}
