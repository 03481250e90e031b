/*
 * Stand-in for GSYVideoPlayer's GSYSampleCallBack (no registry serves it): the player's events
 * that the app listens to, each doing nothing unless overridden.
 */
package com.shuyu.gsyvideoplayer.listener;

public class GSYSampleCallBack {

    /** The video at url is ready and starts playing. */
    public void onPrepared(String url, Object... objects) {
    }

    /** The player has left fullscreen. */
    public void onQuitFullscreen(String url, Object... objects) {
    }
}
