/*
 * Stand-in for com.umeng.socialize.ShareAction (Umeng share SDK, not served by any registry):
 * hands a web page's share to the system's share chooser (ACTION_SEND with its title, description
 * and link) and lets UMShareAPI tell the callback how it went.
 */
package com.umeng.socialize;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Build;
import android.text.TextUtils;

import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        String title = web.getTitle();
        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(title)) {
            text.append(title).append('\n');
        }
        if (!TextUtils.isEmpty(web.getDescription()) && !web.getDescription().equals(title)) {
            text.append(web.getDescription()).append('\n');
        }
        text.append(web.toUrl());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TITLE, title);
        send.putExtra(Intent.EXTRA_TEXT, text.toString());
        UMShareAPI api = UMShareAPI.get(activity);
        IntentSender chosen = api.chosenSender();
        Intent chooser = chosen != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                ? Intent.createChooser(send, title, chosen) : Intent.createChooser(send, title);
        api.waitFor(callback);
        activity.startActivityForResult(chooser, UMShareAPI.REQUEST_CODE);
    }
}
