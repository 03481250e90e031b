/*
 * Drives PhotoPickActivity through Robolectric against a fake media store that holds three
 * pictures. It checks the grid's order, the done button's count, the selection limit, and what
 * comes back in extra_camerasdk_parameter on done or on back. Each picker test opens the activity
 * with a CameraSdkParameterInfo in that extra, taps grid cells by position and reads the result
 * through the activity's shadow. The last two tests check that PhotoActivity's delete returns the
 * position it was given, and that ImageShowActivity opens at a given index and keeps its counter
 * text in step with the pager.
 */
package com.calnedex.guannan.media;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.bean.CameraSdkParameterInfo;
import com.calnedex.guannan.fragment.ui.PhotoActivity;
import com.calnedex.guannan.fragment.ui.PhotoPickActivity;
import com.calnedex.guannan.view.image.ImageShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The picture picker and preview as AddPolitics, FriendsSendCircleActivity and ApplyActivity open
 * them: the selection goes and comes back in "extra_camerasdk_parameter"; and the pictures' viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoPickActivityTest {

    @Before
    public void putPicturesInTheMediaStore() {
        // Const is read here; the server's address must be set before it loads.
        TestServer.start();
        // Registers TestMediaStore under the media authority, so the inserts below and the
        // picker's own queries reach the same in-memory table.
        TestMediaStore.install();
        // The DATE_ADDED values 1000, 2000 and 3000 fix the order: newest first puts newest.jpg at
        // position 0, new.jpg at 1 and old.jpg at 2.
        addPicture("/sdcard/DCIM/old.jpg", 1000);
        addPicture("/sdcard/DCIM/new.jpg", 2000);
        addPicture("/sdcard/DCIM/newest.jpg", 3000);
    }

    private static void addPicture(String path, long added) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.DATE_ADDED, added);
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Passes info as a Serializable in the extras bundle, and setup runs the activity up to
     * resumed so its grid and adapter exist before any tap.
     */
    private static PhotoPickActivity openPicker(CameraSdkParameterInfo info) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoPickActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", info);
        intent.putExtras(bundle);
        return Robolectric.buildActivity(PhotoPickActivity.class, intent).setup().get();
    }

    private static void choose(PhotoPickActivity activity, int position) {
        GridView grid = (GridView) activity.findViewById(R.id.gv_photo);
        // Goes through the grid's item click listener without a row view, and the position doubles
        // as the id.
        grid.performItemClick(null, position, position);
    }

    private static CameraSdkParameterInfo returned(Activity activity) {
        // Fails unless the activity set RESULT_OK, and only then reads the info out of the result
        // intent.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return (CameraSdkParameterInfo) shadowOf(activity).getResultIntent().getExtras()
                .getSerializable("extra_camerasdk_parameter");
    }

    @Test
    public void returnsTheEarlierAndNewlyChosenPictures() {
        // MAX_SELECT_PICS is static and shared across tests, so each test that relies on a limit
        // sets it first.
        Const.MAX_SELECT_PICS = 9;
        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
        info.setImage_list(new ArrayList<>(Arrays.asList("/sdcard/DCIM/old.jpg")));
        PhotoPickActivity activity = openPicker(info);
        // Newest first; the earlier choice stays chosen.
        assertEquals("/sdcard/DCIM/newest.jpg", ((GridView) activity.findViewById(R.id.gv_photo)).getAdapter().getItem(0));
        // One picture chosen before opening, out of a maximum of 9, gives the count 1/9.
        assertEquals("完成(1/9)", ((TextView) activity.findViewById(R.id.tv_photo_done)).getText().toString());

        // Position 0 is newest.jpg, so the returned list keeps old.jpg first and adds newest.jpg
        // after it.
        choose(activity, 0);
        activity.findViewById(R.id.tv_photo_done).performClick();

        assertEquals(Arrays.asList("/sdcard/DCIM/old.jpg", "/sdcard/DCIM/newest.jpg"), returned(activity).getImage_list());
    }

    @Test
    public void choicesBeyondTheMaximumAreRefusedAndUndoneChoicesReturnNone() {
        // ApplyActivity allows one picture.
        Const.MAX_SELECT_PICS = 1;
        PhotoPickActivity activity = openPicker(new CameraSdkParameterInfo());
        choose(activity, 0);
        // One picture is already chosen and the maximum is 1, so this second tap is refused with
        // the toast and does not replace the first choice.
        choose(activity, 1);
        assertEquals("最多只能选择1张图片", ShadowToast.getTextOfLatestToast());
        // Tapping the chosen cell again removes the choice, so nothing is selected at done and the
        // list comes back null rather than empty.
        choose(activity, 0);
        activity.findViewById(R.id.tv_photo_done).performClick();
        assertNull(returned(activity).getImage_list());
    }

    @Test
    public void backFromThePickerReturnsNothing() {
        PhotoPickActivity activity = openPicker(new CameraSdkParameterInfo());
        choose(activity, 0);
        // Leaving through left_btn must finish without a result, so the code stays RESULT_CANCELED
        // and there is no result intent.
        activity.findViewById(R.id.left_btn).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void previewDeleteReturnsThePicturePosition() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class);
        // The caller supplies the position and the activity only echoes it back, so 2 need not
        // match any list here.
        intent.putExtra("pos", 2);
        intent.putExtra("url", "/sdcard/DCIM/new.jpg");
        PhotoActivity activity = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        activity.findViewById(R.id.tv_photo_delete).performClick();
        // A result of -1 would mean the position extra was missing.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
    }

    @Test
    public void theViewerOpensAtTheTappedPictureOfTheList() {
        // As CarFriendsFragment opens it from a post's pictures.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageShowActivity.class);
        intent.putStringArrayListExtra("infos", new ArrayList<>(Arrays.asList("/u/a.jpg", "/u/b.jpg", "/u/c.jpg")));
        // pos is zero-based and the counter is one-based over the list size, so index 1 of three
        // pictures shows 2/3.
        intent.putExtra("pos", 1);
        ImageShowActivity activity = Robolectric.buildActivity(ImageShowActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_image_show);
        TextView index = (TextView) activity.findViewById(R.id.tv_image_index);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2/3", index.getText().toString());
        // Moving the pager must update the counter, so its text cannot be set just once at
        // opening.
        pager.setCurrentItem(2);
        assertEquals("3/3", index.getText().toString());
    }
}
