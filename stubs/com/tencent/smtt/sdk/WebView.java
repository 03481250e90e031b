/*
 * Stand-in for com.tencent.smtt.sdk.WebView (Tencent X5 web view SDK, not served by any registry):
 * a frame holding the platform's android.webkit.WebView, to which each call is handed on, so the
 * page loads in the platform's web view. The X5 clients set on it are called from the platform's
 * clients with this WebView.
 */
package com.tencent.smtt.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;

import java.util.Map;

/**
 * Wraps the platform web view in a frame and passes on only the calls the app makes. The X5
 * clients set on it are fed from the platform's callbacks.
 */
public class WebView extends FrameLayout {
    private final android.webkit.WebView platform;
    private WebSettings settings;

    public WebView(Context context) {
        this(context, null);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        platform = new android.webkit.WebView(context);
        addView(platform, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** The platform web view that shows the page. */
    public android.webkit.WebView getView() {
        return platform;
    }

    public WebSettings getSettings() {
        if (settings == null) {
            settings = new WebSettings(platform.getSettings());
        }
        return settings;
    }

    public void loadUrl(String url) {
        platform.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> additionalHttpHeaders) {
        platform.loadUrl(url, additionalHttpHeaders);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding,
                                    String historyUrl) {
        platform.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public boolean canGoBack() {
        return platform.canGoBack();
    }

    public void goBack() {
        platform.goBack();
    }

    public void stopLoading() {
        platform.stopLoading();
    }

    public void destroy() {
        platform.destroy();
    }

    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJavascriptInterface(Object object, String name) {
        platform.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        platform.removeJavascriptInterface(name);
    }

    public void setDownloadListener(DownloadListener listener) {
        platform.setDownloadListener(listener);
    }

    /** The key events reach the platform web view, which has the focus. */
    @Override
    public void setOnKeyListener(OnKeyListener listener) {
        super.setOnKeyListener(listener);
        platform.setOnKeyListener(listener);
    }

    public void setWebViewClient(final WebViewClient client) {
        platform.setWebViewClient(new android.webkit.WebViewClient() {
            @Override
            @SuppressWarnings("deprecation")
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                return client.shouldOverrideUrlLoading(WebView.this, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
                return client.shouldOverrideUrlLoading(WebView.this, request.getUrl().toString());
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                client.onPageFinished(WebView.this, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, WebResourceRequest request,
                                        WebResourceError error) {
                // Only main-frame errors reach the client. Before Android 6.0 none do, because the
                // platform there calls only the older error callback, which is not overridden
                // here.
                if (request.isForMainFrame()) {
                    client.onReceivedError(WebView.this, error.getErrorCode(),
                            String.valueOf(error.getDescription()), request.getUrl().toString());
                }
            }
        });
    }

    public void setWebChromeClient(final WebChromeClient client) {
        platform.setWebChromeClient(new android.webkit.WebChromeClient() {
            @Override
            public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                client.onProgressChanged(WebView.this, newProgress);
            }

            @Override
            public void onReceivedTitle(android.webkit.WebView view, String title) {
                client.onReceivedTitle(WebView.this, title);
            }

            @Override
            public boolean onShowFileChooser(android.webkit.WebView view,
                                             final android.webkit.ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // The X5 params passed on only wrap the platform's. Unlike X5's, they offer no
                // accessors such as getAcceptTypes or createIntent.
                return client.onShowFileChooser(WebView.this, new ValueCallback<Uri[]>() {
                    @Override
                    public void onReceiveValue(Uri[] value) {
                        filePathCallback.onReceiveValue(value);
                    }
                }, new com.tencent.smtt.sdk.WebChromeClient.FileChooserParams(fileChooserParams));
            }
        });
    }
}
