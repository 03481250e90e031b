/*
 * Routes a tapped push notification to the matching screen. onMessage parses the JSON in the
 * intent's "body" extra into a PushInfo and copies the key, title and picture from its extra part
 * into one outgoing intent. It then starts a screen chosen by info_class. It falls back to
 * MainActivity when parsing gives nothing, the extra part is absent or info_class is null. The
 * activity finishes itself after routing on every path, so it never stays on screen.
 */
package com.calnedex.guannan;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.umeng.message.UmengNotifyClickActivity;
import com.calnedex.guannan.fragment.bean.PushInfo;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.EventDetailActivity;
import com.calnedex.guannan.fragment.ui.ProDetailActivity;

public class UmPushActivity extends UmengNotifyClickActivity {

    private static String TAG = UmPushActivity.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);


    }


    @Override
    public void onMessage(Intent intent) {
        super.onMessage(intent);
        String body = intent.getStringExtra("body");
        // Gson returns null for a null or empty body, which sends control to the MainActivity
        // branch at the end.
        PushInfo pushInfo = new Gson().fromJson(body,PushInfo.class);

        Intent mIntent = new Intent();
        // This one intent and its flag are shared by every branch, including the MainActivity
        // fallbacks.
        mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // These stay null unless the extra part is present, so a null is then passed on under each
        // extra name.
        String key = null;
        String info_class = null;
        String sharetitle = null;
        String indexpic = null;
        if(pushInfo !=null && pushInfo.getExtra()!=null) {
            PushInfo.ExtraBean extra = pushInfo.getExtra();
            Log.d(TAG, "pushInfo:" + pushInfo.toString());
            if (extra != null) {
                mIntent.putExtra("key", extra.getInfo_key());

                 key = extra.getInfo_key();
                 info_class = extra.getInfo_class();
                 sharetitle = extra.getTitle();
                 extra.getDesc();
                 indexpic = extra.getIndexpic();
            }

            // Puts the "key" put above again, with the same value.
            mIntent.putExtra("key", key);
            // The screen title is a fixed string, while the pushed title travels separately as
            // "sharetitle".
            mIntent.putExtra("title", "详情");
            mIntent.putExtra("sharetitle", sharetitle);

            mIntent.putExtra("indexpic", indexpic);

            // Open the detail screen matching the pushed content type
            if (info_class != null) {
                // An unrecognised info_class opens MainActivity.
                if (info_class.equals("article")) {
                    // For example, key "a1" gives Const.HTTP_HEADKZ followed by
                    // "/app/multimedia/article?key=a1", and the other media branches differ only
                    // in the path segment.
                    String url = Const.HTTP_HEADKZ + "/app/multimedia/article?key=" + key;
                    mIntent.putExtra("content_api", "/article/content");
                    mIntent.putExtra("url", url);
                    mIntent.putExtra("type", "article");
                    mIntent.setClass(this, ContentWebviewActivity.class);
                    startActivity(mIntent);

                } else if (info_class.equals("images")) {
                    mIntent.putExtra("content_api", "/images/content");
                    mIntent.putExtra("url", Const.HTTP_HEADKZ + "/app/multimedia/images?key=" + key);
                    mIntent.putExtra("type", "images");
                    mIntent.setClass(this, ContentWebviewActivity.class);
                    startActivity(mIntent);

                } else if (info_class.equals("video")) {
                    mIntent.putExtra("content_api", "/video/content");
                    mIntent.putExtra("url", Const.HTTP_HEADKZ + "/app/multimedia/video?key=" + key);
                    mIntent.putExtra("type", "video");
                    mIntent.setClass(this, ContentWebviewActivity.class);
                    startActivity(mIntent);

                } else if (info_class.equals("activity")) {
                    // The event screen gets the key under "activityId" as well as under "key",
                    // which was set above.
                    mIntent.putExtra("activityId", key);
                    mIntent.setClass(this, EventDetailActivity.class);
                    startActivity(mIntent);

                } else if (info_class.equals("special")) {
                    // No extra extras are added here, so the special-topic screen relies only on
                    // key, title, sharetitle and indexpic.
                    mIntent.setClass(this, ProDetailActivity.class);
                    startActivity(mIntent);
                } else {
                    mIntent.setClass(this, MainActivity.class);
                    startActivity(mIntent);
                }
                // This slide transition runs only when info_class is non-null, including its
                // MainActivity fallback, and never for the outer fallbacks.
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            } else {
                mIntent.setClass(this, MainActivity.class);
                startActivity(mIntent);
            }

        }else{
            mIntent.setClass(this, MainActivity.class);
            startActivity(mIntent);
        }

        // Runs after every branch.
        finish();

    }
}
