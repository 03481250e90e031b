/*
 * Stand-in for com.tencent.smtt.sdk.ValueCallback (Tencent X5 web view SDK, not served by any
 * registry): the platform's android.webkit.ValueCallback under X5's name.
 */
package com.tencent.smtt.sdk;

public interface ValueCallback<T> extends android.webkit.ValueCallback<T> {
}
