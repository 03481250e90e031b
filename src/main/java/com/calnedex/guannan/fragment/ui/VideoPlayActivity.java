/*
 * Shows the title passed in the intent, then asks the server for the video with the intent's key
 * and plays the first entry of the reply's list array. That entry must carry a non-empty video
 * address; its pic, if present, becomes the cover. The player is released whenever the page
 * pauses. The back key is offered to the player first, so it can leave its own full-screen view
 * before the page closes.
 */
package com.calnedex.guannan.fragment.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.bumptech.glide.Glide;
import com.calnedex.guannan.BaseActivity;
import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.tools.VolleyHandler;
import com.calnedex.guannan.tools.VolleyHttpRequest;
import com.calnedex.guannan.utils.WarnUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Plays one video of a TV special with the jiaozi player. The caller passes the video's "key" and
 * "title"; the video's address and cover come from /plugin/videospecial-api/content?key=.
 */
public class VideoPlayActivity extends BaseActivity {

    JzvdStd jzVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        jzVideo = (JzvdStd) findViewById(R.id.jz_video);
        final String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(R.id.title)).setText(title);
        findViewById(R.id.left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The key extra is appended unencoded; a missing extra becomes the text null in the query.
        String url = Const.HTTP_HEADKZ + "/plugin/videospecial-api/content?key=" + getIntent().getStringExtra("key");
        VolleyHttpRequest.String_request(url, new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                JsonObject video = null;
                try {
                    // Malformed JSON, or a first list entry that is not an object, throws a
                    // RuntimeException. It is caught and leaves video null, so the result is the
                    // same toast as an empty list.
                    JsonArray list = JsonParser.parseString(response).getAsJsonObject().getAsJsonArray("list");
                    if (list != null && list.size() > 0) {
                        video = list.get(0).getAsJsonObject();
                    }
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                // For example, {"list":[]} and {"list":[{"video":""}]} both show the
                // missing-address toast and play nothing.
                if (video == null || !video.has("video") || TextUtils.isEmpty(video.get("video").getAsString())) {
                    WarnUtils.toast(VideoPlayActivity.this, "视频地址不存在");
                    return;
                }
                play(video.get("video").getAsString(), title, video.has("pic") ? video.get("pic").getAsString() : null);
            }

            @Override
            public void reqError(String error) {
                WarnUtils.toast(VideoPlayActivity.this, "获取数据失败" + error);
            }
        });
    }

    private void play(String address, String title, String pic) {
        // Releases any video the player library still holds before this one is set up.
        Jzvd.releaseAllVideos();
        // A missing title is passed as an empty string.
        jzVideo.setUp(address, title == null ? "" : title, Jzvd.SCREEN_NORMAL);
        jzVideo.thumbImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Glide.with(this).load(pic).placeholder(R.drawable.media_add_bg).into(jzVideo.thumbImageView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback is released when the page leaves the foreground, and nothing in onResume sets
        // it up again.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // True means the player used the back press itself, so the page stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }
}
