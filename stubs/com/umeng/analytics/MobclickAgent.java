/*
 * Stand-in for com.umeng.analytics.MobclickAgent (Umeng analytics SDK, not served by any
 * registry): page counts are not sent anywhere here, so each call does nothing.
 */
package com.umeng.analytics;

public class MobclickAgent {

    public static void onPageStart(String page) {
    }

    public static void onPageEnd(String page) {
    }
}
