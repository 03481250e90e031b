package com.calnedex.guannan.interfases;

public interface CancelVideoListener {

    /**
     * Called to show the button that cancels the video.
     */
    public void cancel();

    public void cancelVisble();
}
