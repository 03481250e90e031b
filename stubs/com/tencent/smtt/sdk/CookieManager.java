/*
 * Stand-in for com.tencent.smtt.sdk.CookieManager (Tencent X5 web view SDK, not served by any
 * registry): hands on to the platform's android.webkit.CookieManager, whose cookies the platform
 * web view sends.
 */
package com.tencent.smtt.sdk;

public class CookieManager {
    private static CookieManager instance;
    private final android.webkit.CookieManager platform;

    private CookieManager(android.webkit.CookieManager platform) {
        this.platform = platform;
    }

    public static synchronized CookieManager getInstance() {
        if (instance == null) {
            instance = new CookieManager(android.webkit.CookieManager.getInstance());
        }
        return instance;
    }

    public void setCookie(String url, String value) {
        platform.setCookie(url, value);
    }

    public String getCookie(String url) {
        return platform.getCookie(url);
    }

    @SuppressWarnings("deprecation")
    public void removeAllCookie() {
        platform.removeAllCookie();
    }
}
