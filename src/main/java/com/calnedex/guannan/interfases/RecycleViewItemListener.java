/*
 * Receives click and long-click callbacks by item position; long-click returns a boolean.
 */
package com.calnedex.guannan.interfases;

public interface RecycleViewItemListener {

    void onItemClick(int position);

    boolean onItemLongClick(int position);
}
