/*
 * Stand-in for GSYVideoPlayer's GSYVideoOptionBuilder (no registry serves it): collects the
 * player's settings the app makes and applies them to a player in build.
 */
package com.shuyu.gsyvideoplayer.builder;

import android.view.View;

import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;
import com.shuyu.gsyvideoplayer.listener.LockClickListener;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GSYVideoOptionBuilder {
    /** Read by StandardGSYVideoPlayer when the settings are applied. */
    public View thumbImageView;
    public boolean isTouchWiget = true;
    public boolean rotateViewAuto = true;
    public boolean lockLand;
    public boolean autoFullWithSize;
    public boolean showFullAnimation = true;
    public boolean needLockFull;
    public boolean cacheWithPlay;
    public GSYSampleCallBack videoAllCallBack;
    public LockClickListener lockClickListener;

    /** Shown over the video until it plays. */
    public GSYVideoOptionBuilder setThumbImageView(View view) {
        thumbImageView = view;
        return this;
    }

    /** Whether a tap on the video pauses and resumes it. */
    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        this.isTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        this.rotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        this.lockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setAutoFullWithSize(boolean autoFullWithSize) {
        this.autoFullWithSize = autoFullWithSize;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        this.showFullAnimation = showFullAnimation;
        return this;
    }

    /** Whether fullscreen shows a lock button. */
    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        this.needLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        this.cacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(GSYSampleCallBack callBack) {
        videoAllCallBack = callBack;
        return this;
    }

    public GSYVideoOptionBuilder setLockClickListener(LockClickListener listener) {
        lockClickListener = listener;
        return this;
    }

    /**
     * Applies only the thumbnail, touch, lock-button and callback settings; the library's build
     * also uses the rotation, fullscreen and cache settings.
     */
    public void build(StandardGSYVideoPlayer player) {
        player.apply(this);
    }
}
