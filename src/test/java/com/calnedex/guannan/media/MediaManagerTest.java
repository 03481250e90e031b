/*
 * Checks that MediaManager.playSound gives a programme's address to a MediaPlayer that the
 * prepared callback then starts, that a second address reuses that same player, and that
 * MediaManager.pause leaves it paused. ShadowMediaPlayer is told each address's duration before
 * anything plays. The main looper is drained after every play so that preparation has finished
 * before the assertions read the player.
 */
package com.calnedex.guannan.media;

import android.media.MediaPlayer;
import android.os.Looper;

import com.calnedex.guannan.utils.MediaManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The radio's player (AllRadioFragment): the programme's address goes to the platform's MediaPlayer. */
@RunWith(RobolectricTestRunner.class)
public class MediaManagerTest {

    private static final String FIRST = "https://radio.example.com/audio/morning.mp3";
    private static final String SECOND = "https://radio.example.com/audio/evening.mp3";

    /**
     * Holds the player passed to each onPrepared in order, so the test can compare the first and
     * second preparations by index.
     */
    private final List<MediaPlayer> prepared = new ArrayList<>();

    private void play(String url) {
        MediaManager.playSound(url, null, new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                prepared.add(mp);
                mp.start();
            }
        });
        // Drains the main looper so any queued onPrepared callback has run before the caller reads
        // prepared.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsTheAddressThenSwitchesAndPauses() {
        // The first programme lasts 185000 ms and has no preparation delay, and getDuration must
        // report exactly that number.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(FIRST), new ShadowMediaPlayer.MediaInfo(185000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(SECOND), new ShadowMediaPlayer.MediaInfo(60000, 0));

        play(FIRST);
        MediaPlayer player = prepared.get(0);
        assertEquals(DataSource.toDataSource(FIRST), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals(185000, player.getDuration());

        // Another programme replaces the first in the same player.
        play(SECOND);
        // assertEquals finds the same instance here, so the second programme went through the
        // first programme's player rather than a new one.
        assertEquals(player, prepared.get(1));
        assertEquals(DataSource.toDataSource(SECOND), shadowOf(player).getDataSource());

        MediaManager.pause();
        assertFalse(player.isPlaying());
        assertEquals(ShadowMediaPlayer.State.PAUSED, shadowOf(player).getState());
    }
}
