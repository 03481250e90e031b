/*
 * Declares a single callback, onNetChange, taking no arguments and returning nothing.
 */
package com.calnedex.guannan.interfases;

public interface EventHandler {

    public void onNetChange();
}
