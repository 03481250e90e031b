/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager (no registry serves it): holds the player options
 * the app sets (the platform player that the stand-in uses takes none) and takes a player out of
 * fullscreen on back.
 */
package com.shuyu.gsyvideoplayer;

import android.content.Context;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class GSYVideoManager {
    private static final GSYVideoManager INSTANCE = new GSYVideoManager();

    private List<VideoOptionModel> optionModelList = new ArrayList<>();

    public static GSYVideoManager instance() {
        return INSTANCE;
    }

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        // Never read here; the library's player applies these options.
        this.optionModelList = optionModelList;
    }

    /** Leaves fullscreen if a player of this screen is in it; true when it did. */
    public static boolean backFromWindowFull(Context context) {
        return StandardGSYVideoPlayer.quitFullscreen(context);
    }
}
