/*
 * Stand-in for com.umeng.message.UmengNotifyClickActivity (Umeng push SDK, not served by any
 * registry): the screen that a tapped push notification starts; as the push service does, it hands
 * the message in its starting intent to onMessage.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onMessage(intent);
    }

    /** The message that was pushed; its "body" extra holds the message's JSON. */
    public void onMessage(Intent intent) {
    }
}
