/*
 * Opens VideoPlayActivity with the extras key v2 and a title, and waits until the JzvdStd player
 * on screen has a non-empty current url. It then checks that url against the address the test
 * server holds for that key, and checks that the title view shows the title that was passed.
 */
package com.calnedex.guannan.media;

import android.content.Intent;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.ui.VideoPlayActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;

/** A TV special's video, opened with the key and title that ProjectTvItemAdapter passes. */
@RunWith(RobolectricTestRunner.class)
public class VideoPlayActivityTest {

    @Test
    public void thePlayerIsGivenTheVideosSeededAddress() {
        // The server is started before the activity is built because the video's address arrives
        // asynchronously after opening.
        TestServer.start();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayActivity.class);
        intent.putExtra("key", "v2");
        intent.putExtra("title", "走进硕项湖");
        VideoPlayActivity activity = Robolectric.buildActivity(VideoPlayActivity.class, intent).setup().get();
        final JzvdStd player = (JzvdStd) activity.findViewById(R.id.jz_video);
        // Polls until jzDataSource exists and its current url is neither null nor empty, since
        // either can still be missing right after setup.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return player.jzDataSource != null && player.jzDataSource.getCurrentUrl() != null
                        && !"".equals(player.jzDataSource.getCurrentUrl());
            }
        });
        // The expected url belongs to key v2, so a player given another key's address fails here.
        assertEquals("https://media.example.com/video/v2.mp4", player.jzDataSource.getCurrentUrl());
        assertEquals("走进硕项湖", ((TextView) activity.findViewById(R.id.title)).getText().toString());
    }
}
