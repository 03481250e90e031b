/*
 * Stand-in for GSYVideoPlayer's LockClickListener (no registry serves it): told when the
 * fullscreen lock button is switched on or off.
 */
package com.shuyu.gsyvideoplayer.listener;

import android.view.View;

public interface LockClickListener {
    void onClick(View view, boolean lock);
}
