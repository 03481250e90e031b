/*
 * Holds a single static CancelVideoListener. stopVideo calls it only when one is set, and each
 * setCancelListener replaces the previous one.
 */
package com.calnedex.guannan.arvideo;

import com.calnedex.guannan.interfases.CancelVideoListener;

/**
 * AR 识别与视频播放的状态：识别到图片并播放视频时通知显示取消按钮，停止后通知隐藏。
 * 引擎未初始化（授权被拒）时什么也不识别
 */
public class HelloAR {
    private static CancelVideoListener cancelListener;

    public static void setCancelListener(CancelVideoListener listener) {
        cancelListener = listener;
    }

    /**
     * 停止正在播放的视频
     */
    static void stopVideo() {
        if (cancelListener != null) {
            cancelListener.cancelVisble();
        }
    }
}
