/*
 * Stand-in for com.tencent.smtt.sdk.CookieSyncManager (Tencent X5 web view SDK, not served by any
 * registry): hands on to the platform's android.webkit.CookieSyncManager (older Androids) or
 * flushes the platform's CookieManager.
 */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Build;

public class CookieSyncManager {
    private final Context context;

    private CookieSyncManager(Context context) {
        this.context = context;
    }

    @SuppressWarnings("deprecation")
    public static CookieSyncManager createInstance(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieSyncManager.createInstance(context);
        }
        return new CookieSyncManager(context);
    }

    @SuppressWarnings("deprecation")
    public void sync() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            android.webkit.CookieSyncManager.createInstance(context).sync();
        } else {
            android.webkit.CookieManager.getInstance().flush();
        }
    }
}
