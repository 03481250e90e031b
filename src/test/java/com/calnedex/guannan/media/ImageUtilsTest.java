/*
 * Writes a 1600 by 1200 PNG into the app's cache directory and has ImageUtils.SaveBitmap copy it
 * with a size of 800 and a quality of 80 to a path under a thumbs subdirectory. The call must
 * return true, and then only the copy's bounds are read back to check its dimensions.
 */
package com.calnedex.guannan.media;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.calnedex.guannan.utils.ImageUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The upload copies that AddPolitics and FriendsSendCircleActivity make of the chosen pictures. */
@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {

    @Test
    public void theCopysLongSideIsAtMostTheGivenSize() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "wide.png");
        try (FileOutputStream out = new FileOutputStream(source)) {
            // PNG is lossless and ignores the quality of 100, so the source holds exactly 1600 by
            // 1200 pixels.
            Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Nothing here creates the thumbs directory before SaveBitmap is called.
        File copy = new File(dir, "thumbs/thumb_wide.png");
        assertTrue(ImageUtils.SaveBitmap(RuntimeEnvironment.getApplication(), source.getPath(), copy.getPath(), 800, 80));

        BitmapFactory.Options opts = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and decodes no
        // pixels, so its returned bitmap is ignored.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(copy.getPath(), opts);
        // Worked example: the long side of 1600 scaled to 800 is a factor of 0.5, so the short
        // side of 1200 becomes 600 and the 4:3 ratio is kept.
        assertEquals(800, opts.outWidth);
        assertEquals(600, opts.outHeight);
    }
}
