/*
 * Stand-in for com.tencent.smtt.sdk.WebViewClient (Tencent X5 web view SDK, not served by any
 * registry): the callbacks the app overrides. The stand-in WebView calls them from the platform
 * web view's client, with the stand-in WebView.
 */
package com.tencent.smtt.sdk;

public class WebViewClient {

    /** False: the web view loads the link itself. */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    public void onPageFinished(WebView view, String url) {
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
    }
}
