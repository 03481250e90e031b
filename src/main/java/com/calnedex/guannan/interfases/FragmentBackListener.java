/*
 * Declares one no-argument callback, onbackForward, for implementers to act on.
 */
package com.calnedex.guannan.interfases;

public interface FragmentBackListener {

    public void onbackForward();
}
