package com.calnedex.guannan.interfases;

public interface CancelVideoListener {

    /**
     * Called to cancel the video action.
     */
    public void cancel();

    public void cancelVisble();
}
