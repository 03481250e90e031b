/*
 * Opens the module titled 视频 from MainActivity's bottom tabs and checks that its ImageListFragment
 * lists three galleries from TestServer. Tapping one must open ContentWebviewActivity with that
 * gallery's key and an images url. A separate test checks that an ImgAdapter row reused for
 * another item resets its title colour and cover. openModule selects a tab by its text and shown
 * finds the first attached fragment of a type, and both are static package-level helpers.
 */
package com.calnedex.guannan.news;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.ImageListFragment;
import com.calnedex.guannan.fragment.adapter.ImgAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ImagesModuleTest {

    @Before
    public void startServer() {
        // The server is started before any activity of a test is built.
        TestServer.start();
    }

    /** Opens the bottom tab of the module titled title. */
    static MainActivity openModule(String title) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_modules);
        // The tabs appear asynchronously, so the loop runs only once at least one tab exists.
        TestServer.waitFor(() -> tabs.getTabCount() > 0);
        // Every tab whose text matches is selected in turn, so the last match wins, and no match
        // selects nothing.
        for (int i = 0; i < tabs.getTabCount(); i++) {
            if (title.equals(String.valueOf(tabs.getTabAt(i).getText()))) {
                tabs.getTabAt(i).select();
            }
        }
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    static <T extends Fragment> T shown(MainActivity main, Class<T> type) {
        // Runs pending transactions from the tab switch first, so the fragment is already in the
        // list.
        main.getSupportFragmentManager().executePendingTransactions();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        // Throws instead of returning null, so a missing fragment fails with its class name.
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    @Test
    public void imagesModuleShowsTheChannelsGalleriesAndOpensOne() {
        // The galleries are listed under the tab titled 视频.
        MainActivity main = openModule("视频");
        final ListView list = (ListView) shown(main, ImageListFragment.class).getView().findViewById(R.id.mViewPager);
        // The list loads from the server, so the test waits for exactly three data rows, not
        // counting headers and footers.
        TestServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
        // Adapter positions include the headers, so data row n is at first plus n.
        int first = list.getHeaderViewsCount();
        assertEquals("图集：灌河日出", ((ArticleListDao) list.getAdapter().getItem(first)).getTitle());
        assertEquals("图集：新安镇年货大集", ((ArticleListDao) list.getAdapter().getItem(first + 2)).getTitle());

        // The middle gallery, g2, is tapped by its adapter position.
        list.performItemClick(null, first + 1, first + 1);
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentWebviewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("g2", started.getStringExtra("key"));
        // Only the end of the url is checked, so the server's base address does not matter.
        assertTrue(started.getStringExtra("url").endsWith("/app/multimedia/images?key=g2"));
    }

    @Test
    public void aGalleryRowReusedForAnUnreadOneWithoutCoverShowsItsOwnState() {
        // A plain Activity serves as the adapter's context, and no module is opened.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ArticleListDao read = new ArticleListDao();
        read.setTitle("图集：灌河日出");
        read.setIndexpic("/upload/images/g1.jpg");
        read.setIsRead(true);
        ArticleListDao unread = new ArticleListDao();
        unread.setTitle("图集：无封面");
        ImgAdapter adapter = new ImgAdapter(activity, Arrays.asList(read, unread));
        View row = adapter.getView(0, null, new FrameLayout(activity));
        ImageView cover = row.findViewById(R.id.ivHeader);
        // A bitmap is put into the cover by hand, so the reuse must visibly replace it.
        cover.setImageBitmap(Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888));
        // The read row goes in as convertView for the unread item that has no cover.
        adapter.getView(1, row, new FrameLayout(activity));
        TextView title = row.findViewById(R.id.tvTitle);
        assertEquals("图集：无封面", title.getText().toString());
        // The reused title must show text_color for the unread item.
        assertEquals(activity.getResources().getColor(R.color.text_color), title.getCurrentTextColor());
        // Without an indexpic the cover must hold a ColorDrawable, not the bitmap left from the
        // read row.
        assertTrue(cover.getDrawable() instanceof ColorDrawable);
    }
}
