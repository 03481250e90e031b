package com.calnedex.guannan.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Short on-screen messages.
 */
public class WarnUtils {

    public static void toast(Context context, String msg) {
        // Must run on a thread with a Looper, normally the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Shows the message followed by the points the user just earned, e.g. "分享成功 积分+5".
     */
    public static void toast(Context context, String msg, long score) {
        // The score is appended after a space and "积分+".
        Toast.makeText(context, msg + " 积分+" + score, Toast.LENGTH_SHORT).show();
    }
}
