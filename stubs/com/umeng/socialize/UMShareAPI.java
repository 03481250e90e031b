/*
 * Stand-in for com.umeng.socialize.UMShareAPI (Umeng share SDK, not served by any registry): holds
 * the listener of the share that ShareAction handed to the system's share chooser and tells it how
 * the share went: the chooser reports the chosen target through its IntentSender, and the chooser's
 * result reaches the screen's onActivityResult, which hands it on here.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.os.Build;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMShareAPI {
    /** The request code of the share chooser. */
    public static final int REQUEST_CODE = 0x5a5e;
    private static final String ACTION_CHOSEN = "com.umeng.socialize.SHARE_CHOSEN";
    private static UMShareAPI instance;
    private final Context context;
    private UMShareListener pending;

    private UMShareAPI(Context context) {
        this.context = context;
        BroadcastReceiver chosen = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                finish(true);
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_CHOSEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(chosen, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(chosen, filter);
        }
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new UMShareAPI(context.getApplicationContext());
        }
        return instance;
    }

    /** The result of the share chooser, handed on by the screen that started it. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            finish(resultCode == Activity.RESULT_OK);
        }
    }

    void waitFor(UMShareListener listener) {
        pending = listener;
        if (listener != null) {
            listener.onStart(SHARE_MEDIA.MORE);
        }
    }

    /** Where the chooser says which target was chosen, or null before Android 5.1. */
    IntentSender chosenSender() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            return null;
        }
        int flags = PendingIntent.FLAG_UPDATE_CURRENT
                | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_MUTABLE : 0);
        Intent intent = new Intent(ACTION_CHOSEN).setPackage(context.getPackageName());
        return PendingIntent.getBroadcast(context, REQUEST_CODE, intent, flags).getIntentSender();
    }

    private void finish(boolean shared) {
        UMShareListener listener = pending;
        pending = null;
        if (listener == null) {
            return;
        }
        if (shared) {
            listener.onResult(SHARE_MEDIA.MORE);
        } else {
            listener.onCancel(SHARE_MEDIA.MORE);
        }
    }
}
