/*
 * Stand-in for ImagePicker's VideoRecordActivity (com.lcw.library.imagepicker; no registry serves
 * it): records a video with the platform's camera (MediaStore.ACTION_VIDEO_CAPTURE) into the cache
 * folder and returns RESULT_OK with "path" (the video file) and "imagePath" (a frame of it as a
 * JPEG, or the video file itself when no frame can be taken; image loaders draw a video file by its
 * first frame). Cancelled, or with no camera app, it returns RESULT_CANCELED.
 */
package com.lcw.library.imagepicker.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VideoRecordActivity extends Activity {
    private static final int REQUEST_CAPTURE = 1;
    private static final String KEY_FILE = "videoFile";

    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            videoFile = new File(savedInstanceState.getString(KEY_FILE));
            return;
        }
        File dir = new File(getCacheDir(), "video_record");
        dir.mkdirs();
        videoFile = new File(dir, "VID_" + System.currentTimeMillis() + ".mp4");
        Uri output = FileProvider.getUriForFile(this, getPackageName() + ".stubs.fileprovider", videoFile);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, output);
        capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            startActivityForResult(capture, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException e) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_FILE, videoFile.getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        // Some camera apps ignore EXTRA_OUTPUT and answer the video's address instead.
        if (resultCode == RESULT_OK && videoFile.length() == 0 && data != null && data.getData() != null) {
            copy(data.getData(), videoFile);
        }
        if (resultCode != RESULT_OK || videoFile.length() == 0) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent();
        result.putExtra("path", videoFile.getAbsolutePath());
        result.putExtra("imagePath", frameOf(videoFile));
        setResult(RESULT_OK, result);
        finish();
    }

    private void copy(Uri from, File to) {
        try (InputStream in = getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buf = new byte[64 * 1024];
            int n;
            while (in != null && (n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            to.delete();
        }
    }

    /** A JPEG of the video's first frame beside it, or the video's own path if none is had. */
    private String frameOf(File video) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(video.getAbsolutePath());
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame != null) {
                File image = new File(video.getParentFile(), video.getName().replace(".mp4", ".jpg"));
                try (OutputStream out = new FileOutputStream(image)) {
                    frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
                }
                return image.getAbsolutePath();
            }
        } catch (RuntimeException | IOException e) {
            // no frame: fall back to the video below
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return video.getAbsolutePath();
    }
}
