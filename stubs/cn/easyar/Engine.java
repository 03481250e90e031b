/*
 * Stand-in for EasyAR's Engine (no registry serves EasyAR): its licence check. No licence can be
 * had here, so initialize refuses every key.
 */
package cn.easyar;

import android.app.Activity;

public class Engine {

    /** Checks the licence key; always false (refused). */
    public static boolean initialize(Activity activity, String key) {
        return false;
    }
}
