/*
 * Stand-in for com.tencent.smtt.sdk.WebChromeClient (Tencent X5 web view SDK, not served by any
 * registry): the callbacks the app overrides. The stand-in WebView calls them from the platform
 * web view's chrome client, with the stand-in WebView.
 */
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {

    /** The platform's description of the file that a page asks for. */
    public static class FileChooserParams {
        /**
         * Has none of X5's methods, such as getAcceptTypes or createIntent.
         */
        final android.webkit.WebChromeClient.FileChooserParams platform;

        FileChooserParams(android.webkit.WebChromeClient.FileChooserParams platform) {
            this.platform = platform;
        }
    }

    public void onProgressChanged(WebView view, int newProgress) {
    }

    public void onReceivedTitle(WebView view, String title) {
    }

    /** False: the page gets no file. */
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return false;
    }
}
