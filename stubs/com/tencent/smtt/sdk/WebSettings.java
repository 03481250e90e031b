/*
 * Stand-in for com.tencent.smtt.sdk.WebSettings (Tencent X5 web view SDK, not served by any
 * registry): each setting called by the app is handed on to the platform web view's
 * android.webkit.WebSettings.
 */
package com.tencent.smtt.sdk;

/**
 * Passes only the settings the app calls straight to the platform's WebSettings; X5's class has
 * many more, getters included.
 */
@SuppressWarnings("deprecation")
public class WebSettings {
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    public enum LayoutAlgorithm {
        /**
         * Only SINGLE_COLUMN exists here, unlike X5, whose LayoutAlgorithm also has NORMAL and
         * NARROW_COLUMNS.
         */
        SINGLE_COLUMN(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        final android.webkit.WebSettings.LayoutAlgorithm platform;

        LayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm platform) {
            this.platform = platform;
        }
    }

    public enum PluginState {
        /**
         * Only ON exists here; X5's PluginState also has ON_DEMAND and OFF.
         */
        ON(android.webkit.WebSettings.PluginState.ON);

        final android.webkit.WebSettings.PluginState platform;

        PluginState(android.webkit.WebSettings.PluginState platform) {
            this.platform = platform;
        }
    }

    private final android.webkit.WebSettings platform;

    WebSettings(android.webkit.WebSettings platform) {
        this.platform = platform;
    }

    public void setJavaScriptEnabled(boolean enabled) {
        platform.setJavaScriptEnabled(enabled);
    }

    public void setAppCacheEnabled(boolean enabled) {
        platform.setAppCacheEnabled(enabled);
    }

    public void setBuiltInZoomControls(boolean enabled) {
        platform.setBuiltInZoomControls(enabled);
    }

    /** Found by name and called by WebviewFragment.setZoomControlGoneX. */
    public void setDisplayZoomControls(boolean enabled) {
        platform.setDisplayZoomControls(enabled);
    }

    public void setSupportZoom(boolean support) {
        platform.setSupportZoom(support);
    }

    public void setDomStorageEnabled(boolean enabled) {
        platform.setDomStorageEnabled(enabled);
    }

    public void setJavaScriptCanOpenWindowsAutomatically(boolean enabled) {
        platform.setJavaScriptCanOpenWindowsAutomatically(enabled);
    }

    public void setUseWideViewPort(boolean use) {
        platform.setUseWideViewPort(use);
    }

    public void setLayoutAlgorithm(LayoutAlgorithm algorithm) {
        platform.setLayoutAlgorithm(algorithm.platform);
    }

    public void setCacheMode(int mode) {
        platform.setCacheMode(mode);
    }

    public void setSavePassword(boolean save) {
        platform.setSavePassword(save);
    }

    public void setMixedContentMode(int mode) {
        platform.setMixedContentMode(mode);
    }

    public void setAllowFileAccess(boolean allow) {
        platform.setAllowFileAccess(allow);
    }

    public void setLoadWithOverviewMode(boolean overview) {
        platform.setLoadWithOverviewMode(overview);
    }

    public void setPluginState(PluginState state) {
        platform.setPluginState(state.platform);
    }

    public void setNeedInitialFocus(boolean flag) {
        platform.setNeedInitialFocus(flag);
    }

    public void setAllowFileAccessFromFileURLs(boolean flag) {
        platform.setAllowFileAccessFromFileURLs(flag);
    }

    public void setAllowUniversalAccessFromFileURLs(boolean flag) {
        platform.setAllowUniversalAccessFromFileURLs(flag);
    }
}
