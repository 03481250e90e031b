/*
 * Robolectric tests for AudioLocalActivity backed by a fake media store. The @Before method
 * installs TestMediaStore and adds three audio rows: two under the app's storage root from
 * FileUtil.getAvaliableFilePath and one outside it. The tests check the listing, choosing and
 * unchoosing a row, returning the choice through tv_push, and copying a recording into the app's
 * audio folder, where it is then media-scanned.
 */
package com.calnedex.guannan.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.fragment.ui.AudioLocalActivity;
import com.calnedex.guannan.utils.FileUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local audio (issue 8): the device's audio files under the app's storage, one handed back or recorded. */
@RunWith(RobolectricTestRunner.class)
public class AudioLocalActivityTest {

    /**
     * The storage root, shared between setup and the path assertions.
     */
    private String root;

    @Before
    public void putAudioInTheMediaStore() {
        // Installed before any insert, so the rows go into the fake provider.
        TestMediaStore.install();
        root = FileUtil.getAvaliableFilePath(RuntimeEnvironment.getApplication());
        addAudio(root + "/AllMedia/media_audios/morning.mp3", "morning");
        addAudio(root + "/AllMedia/media_audios/evening.mp3", "evening");
        // Outside the app's storage root: not listed.
        addAudio("/elsewhere/ring.mp3", "ring");
    }

    /**
     * Returns the inserted row's uri, which the recording test hands back as the recorder's result
     * data.
     */
    private static Uri addAudio(String path, String title) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.TITLE, title);
        values.put(MediaStore.Audio.AudioColumns.TITLE_KEY, title);
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, title + ".mp3");
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg");
        // Every row gets the same fixed dates, size and duration, so only the path and title tell
        // them apart.
        values.put(MediaStore.MediaColumns.DATE_ADDED, 1733961600);
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1733961600);
        // 65000 ms and 1048576 bytes (1024 × 1024) show as "01:05  1.0M": 65 s is 1 min 5 s, and
        // 1.0 MB.
        values.put(MediaStore.Audio.AudioColumns.DURATION, 65000);
        values.put(MediaStore.MediaColumns.SIZE, 1048576);
        return RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, values);
    }

    private static RecyclerView laidOutList(Activity activity) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recyclerView);
        // Measure and layout make the RecyclerView create its row views, so getChildAt can reach
        // them.
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        return list;
    }

    @Test
    public void listsTheStoredAudioAndReturnsTheChosenOne() {
        AudioLocalActivity activity = Robolectric.buildActivity(AudioLocalActivity.class).setup().get();
        RecyclerView list = laidOutList(activity);
        // 2, because ring.mp3 lies outside the root and is left out.
        assertEquals(2, list.getAdapter().getItemCount());
        // The rows come in reverse title order.
        TextView first = (TextView) list.getChildAt(0).findViewById(R.id.tv_audio_name);
        assertEquals("morning.mp3", first.getText().toString());
        assertEquals("01:05  1.0M", ((TextView) list.getChildAt(0).findViewById(R.id.tv_audio_info)).getText().toString());

        // Row 1 is evening, given the reverse title order; tv_push then returns that choice.
        list.getChildAt(1).performClick();
        activity.findViewById(R.id.tv_push).performClick();

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(root + "/AllMedia/media_audios/evening.mp3",
                shadowOf(activity).getResultIntent().getStringExtra("audio"));
        assertEquals(true, activity.isFinishing());
    }

    @Test
    public void nothingChosenOrChoiceUndoneIsRefused() {
        AudioLocalActivity activity = Robolectric.buildActivity(AudioLocalActivity.class).setup().get();
        RecyclerView list = laidOutList(activity);
        // A second tap on the chosen row undoes the choice.
        list.getChildAt(0).performClick();
        // The list is laid out again after the first tap before row 0 is tapped a second time.
        laidOutList(activity).getChildAt(0).performClick();
        activity.findViewById(R.id.tv_push).performClick();

        // The refusal shows as a toast, and the activity stays open.
        assertEquals("暂未选择音频", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aRecordingIsCopiedIntoTheAppsAudioFolder() throws Exception {
        AudioLocalActivity activity = Robolectric.buildActivity(AudioLocalActivity.class).setup().get();
        // iv_audio starts the system sound recorder, checked by the intent's action.
        activity.findViewById(R.id.iv_audio).performClick();
        Intent record = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.Audio.Media.RECORD_SOUND_ACTION, record.getAction());

        // The recorder answers the media store's uri of its file.
        File recorded = new File(RuntimeEnvironment.getApplication().getCacheDir(), "rec001.amr");
        // A three-byte file stands in for the recording, so the copy can be compared byte for
        // byte.
        Files.write(recorded.toPath(), new byte[]{1, 2, 3});
        Uri uri = addAudio(recorded.getAbsolutePath(), "rec001");
        // receiveResult delivers onActivityResult for the recorder's request, with the recording's
        // uri as data.
        shadowOf(activity).receiveResult(record, Activity.RESULT_OK, new Intent().setData(uri));

        // The copy keeps the recording's file name inside media_audios.
        File copy = new File(root + "/AllMedia/media_audios/rec001.amr");
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(copy.toPath()));
        // The scanner shadow records each path it is asked to scan, which shows the copy was
        // handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(copy.getAbsolutePath()));
    }
}
