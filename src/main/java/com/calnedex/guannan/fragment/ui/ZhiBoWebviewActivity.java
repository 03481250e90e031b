/*
 * Behaves as its parent page, then adds FLAG_KEEP_SCREEN_ON to the window, so the screen stays on
 * while this page is shown.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.view.WindowManager;

/**
 * 直播页：如内容详情一样打开 intent 的 url 并分享，看直播时屏幕保持常亮
 */
public class ZhiBoWebviewActivity extends ContentWebviewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
}
