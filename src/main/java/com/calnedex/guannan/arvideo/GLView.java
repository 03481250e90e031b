/*
 * A FrameLayout that keeps the screen on from onResume until onPause; its stop passes on to
 * HelloAR.stopVideo.
 */
package com.calnedex.guannan.arvideo;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 相机与 AR 画面的容器。AR 引擎授权被拒时不渲染任何画面，只跟随页面的暂停与恢复
 */
public class GLView extends FrameLayout {

    public GLView(Context context) {
        super(context);
    }

    public void onResume() {
        setKeepScreenOn(true);
    }

    public void onPause() {
        setKeepScreenOn(false);
    }

    /**
     * 停止播放 AR 视频
     */
    public void stop() {
        HelloAR.stopVideo();
    }
}
