/*
 * Robolectric tests of the radio module and the radio screen against TestServer and Robolectric's
 * MediaPlayer shadow. setup opens the radio module on MainActivity through the first menu grid,
 * and helpers lay out the day pager so its page fragments exist, wait for a day's programmes, and
 * read rows past the list's header views. A tapped programme goes to MediaManager's shared static
 * player, which the tests read by reflection to check its source and play state. The tests also
 * check that pausing the screen stops playback and that a recreated radio screen shows the same
 * days.
 */
package com.calnedex.guannan.webmedia;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.AllRadioFragment;
import com.calnedex.guannan.fragment.RadioFragment;
import com.calnedex.guannan.fragment.bean.RadioDao;
import com.calnedex.guannan.fragment.ui.RadioActivity;
import com.calnedex.guannan.utils.MediaManager;
import com.calnedex.guannan.view.HorizontalCanScrollViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the radio module shows a page per day with that day's programmes from the server. */
@RunWith(RobolectricTestRunner.class)
public class RadioModuleTest {
    /**
     * The asserts below expect this to be the audio of the first programme on yesterday's page.
     */
    private static final String YESTERDAY_FIRST = "https://media.example.com/radio/p3.mp3";
    /**
     * Kept so that a test can pause MainActivity later.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    private RadioFragment radio;

    @Before
    public void openRadioModule() {
        TestServer.start();
        // ShadowMediaPlayer needs registered info for a source it is to prepare; this one is
        // 185000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(YESTERDAY_FIRST), new ShadowMediaPlayer.MediaInfo(185000, 0));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                // The menu comes from the server; both groups must be present before the grid can
                // be tapped.
                return menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2;
            }
        });
        // Laying out the menu creates the group rows, so getChildAt(0) is not null.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        ((GridView) menu.getChildAt(0).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // Runs the pending replacement so fl_module holds the RadioFragment read below.
        main.getSupportFragmentManager().executePendingTransactions();
        radio = (RadioFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_module);
    }

    /** The day page's list once its programmes have loaded. */
    private ListView dayList(int page) {
        // The pager has one page per day, three in all.
        HorizontalCanScrollViewPager pager = (HorizontalCanScrollViewPager) radio.getView().findViewById(R.id.viewPager_h);
        assertEquals(3, pager.getAdapter().getCount());
        // A ViewPager creates its page fragments only after an exact measure and layout; 800 by
        // 800 is enough to lay out the page asked for.
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        pager.measure(size, size);
        pager.layout(0, 0, 800, 800);
        // Page fragments go in the radio fragment's child manager, so their views exist only after
        // its pending transactions run.
        radio.getChildFragmentManager().executePendingTransactions();
        Fragment day = ((RadioFragment.MainPagerAdapter) pager.getAdapter()).getItem(page);
        final ListView list = (ListView) day.getView().findViewById(R.id.mViewPager);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return rows(list) > 0;
            }
        });
        return list;
    }

    /**
     * Header and footer views count in the adapter, so they are taken off to count only
     * programmes.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static String programme(ListView list, int row) {
        // Adapter positions include header views, so the row is shifted past them.
        return ((RadioDao.RadioBean) list.getAdapter().getItem(row + list.getHeaderViewsCount())).getAudio_name();
    }

    @Test
    public void dayPagesShowTheirProgrammesAndAChoiceGoesToTheMediaPlayer() throws Exception {
        // Tab 1 is today, so page 0 is yesterday and page 1 today.
        assertEquals("今天", titleOf(1));
        ListView yesterday = dayList(0);
        assertEquals(2, rows(yesterday));
        assertEquals("新闻早班车", programme(yesterday, 0));
        assertEquals("戏曲天地", programme(yesterday, 1));
        ListView today = dayList(1);
        assertEquals("清晨音乐厅", programme(today, 0));

        // Item positions include the header views; the header text asserted below shows this tap
        // picks yesterday's first programme, whose audio is YESTERDAY_FIRST.
        yesterday.performItemClick(null, 1, 1);
        // Running the main looper's queued tasks lets the player finish preparing and start.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        MediaPlayer player = player();
        assertEquals(DataSource.toDataSource(YESTERDAY_FIRST), shadowOf(player).getDataSource());
        assertTrue(player.isPlaying());
        assertEquals("正在直播：新闻早班车", ((TextView) radio.getView().findViewById(R.id.pic_radio)).getText().toString());

        // Choosing the playing programme again pauses it.
        yesterday.performItemClick(null, 1, 1);
        assertFalse(player.isPlaying());
    }

    @Test
    public void radioScreenFromTheTvModuleShowsTheDayBeforeYesterdayFirstAndItsChoiceInTheHeader() {
        // The second programme of the radio screen's first page must be playable, so its source
        // gets shadow media info of 60000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("https://media.example.com/radio/p2.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        RadioActivity screen = Robolectric.buildActivity(RadioActivity.class).setup().get();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_content1);
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        pager.measure(size, size);
        pager.layout(0, 0, 800, 800);
        screen.getSupportFragmentManager().executePendingTransactions();
        // Page 0 of this screen is the day before yesterday.
        Fragment first = ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        final ListView list = (ListView) first.getView().findViewById(R.id.mViewPager);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return rows(list) > 0;
            }
        });
        assertEquals("灌南早新闻", programme(list, 0));
        // With the same header offset, position 2 picks the page's second programme, shown below
        // in the header.
        list.performItemClick(null, 2, 2);
        assertEquals("正在直播：乡村大喇叭", ((TextView) screen.findViewById(R.id.pic_radio)).getText().toString());
    }

    @Test
    public void leavingThePageAfterARefreshBroughtNoProgrammesStopsThePlayedOne() throws Exception {
        final ListView yesterday = dayList(0);
        yesterday.performItemClick(null, 1, 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(player().isPlaying());
        // The refresh that follows gets a successful answer with an empty list, so the page loses
        // every programme while one plays.
        TestServer.answer("/plugin/broadcast-api/audiolist", "{\"state\":1,\"list\":[]}");
        // Pulled down and let go.
        long t = SystemClock.uptimeMillis();
        // A press near the top dragged down to y 700 and released forms the pull-down that starts
        // the refresh.
        yesterday.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        yesterday.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
        yesterday.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 700, 0));
        yesterday.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
        TestServer.waitFor(() -> rows(yesterday) == 0);
        // Pausing MainActivity must stop the programme even though its row is gone from the list.
        controller.pause();
        assertFalse(player().isPlaying());
    }

    @Test
    public void theRadioScreenMadeAgainShowsTheSameDays() {
        ActivityController<RadioActivity> screen = Robolectric.buildActivity(RadioActivity.class).setup();
        firstDay(screen.get());
        // The activity is rebuilt, and its pages must load the same first day again.
        screen.recreate();
        assertEquals("灌南早新闻", programme(firstDay(screen.get()), 0));
    }

    /** The list of the radio screen's first page (the day before yesterday) once it has loaded. */
    private static ListView firstDay(RadioActivity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_content1);
        int size = View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY);
        pager.measure(size, size);
        pager.layout(0, 0, 800, 800);
        screen.getSupportFragmentManager().executePendingTransactions();
        // FragmentPagerAdapter tags its pages android:switcher:<pager id>:<position>, so this
        // finds the fragment the manager restored rather than a new one from getItem.
        Fragment first = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_content1 + ":0");
        final ListView list = (ListView) first.getView().findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> rows(list) > 0);
        return list;
    }

    private String titleOf(int tab) {
        return ((android.support.design.widget.TabLayout) radio.getView().findViewById(R.id.tab1)).getTabAt(tab).getText().toString();
    }

    private static MediaPlayer player() throws Exception {
        // The player is a static field of MediaManager, so it is read with a null instance after
        // opening its access.
        Field field = MediaManager.class.getDeclaredField("mMediaPlayer");
        field.setAccessible(true);
        return (MediaPlayer) field.get(null);
    }
}
