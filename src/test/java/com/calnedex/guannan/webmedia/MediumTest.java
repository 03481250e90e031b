/*
 * Robolectric tests of the TV module, the video module's channel lists and the TV channel screen,
 * run against TestServer. setUp leaves MainActivity with the TV module's start recorded, and most
 * tests build MediumActivity or MediumFragment from there. Helpers wait for the video list to hold
 * two items, read the player's current URL, and lay out RecyclerViews so that their rows exist and
 * can be tapped. TestServer.answer overrides a reply for one request, which lets tests feed empty,
 * failing or unreadable answers and check that the lists show nothing and taps on stale rows do
 * nothing.
 */
package com.calnedex.guannan.webmedia;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.MediumActivity;
import com.calnedex.guannan.fragment.MediumFragment;
import com.calnedex.guannan.fragment.VideoListFragment;
import com.calnedex.guannan.fragment.adapter.VideoAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.ProTvListActivity;
import com.calnedex.guannan.fragment.ui.ProjectActivity;
import com.calnedex.guannan.fragment.ui.RadioActivity;
import com.calnedex.guannan.fragment.ui.VideoTvActivity;
import com.calnedex.guannan.fragment.ui.WebviewActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import cn.jzvd.JzvdStd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: the TV module (MediumActivity, MediumFragment), the video module's channel videos and the TV channels. */
@RunWith(RobolectricTestRunner.class)
public class MediumTest {
    /**
     * Built again in every setup; the TV tests read the MediumActivity start this setup records on
     * its shadow.
     */
    private MainActivity main;

    @Before
    public void start() {
        TestServer.start();
        // setup() resumes MainActivity, which requests the menu polled for below.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        // Waits for both menu groups from the server; the first group's grid is used below.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2;
            }
        });
        // Without measure and layout the RecyclerView has no child views, and getChildAt(0) would
        // be null.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        ((GridView) menu.getChildAt(0).findViewById(R.id.gridview)).performItemClick(null, 1, 1);
    }

    /**
     * Polls until the video list of a TV screen or tab holds two items, meaning the first
     * special's videos have loaded from TestServer.
     */
    private static void waitForVideos(final View screen) {
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return ((RecyclerView) screen.findViewById(R.id.tv_recyclerView)).getAdapter().getItemCount() == 2;
            }
        });
    }

    /**
     * String.valueOf turns a missing URL into "null" instead of throwing, so an unset player fails
     * the equality assert rather than erroring.
     */
    private static String playing(View screen) {
        return String.valueOf(((JzvdStd) screen.findViewById(R.id.video_play)).jzDataSource.getCurrentUrl());
    }

    /**
     * Clicks the view with the given id and consumes the next activity start recorded on the
     * shadow; it returns null if the click started nothing.
     */
    private Intent clickedStart(ShadowActivity screen, View view, int id) {
        view.findViewById(id).performClick();
        return screen.getNextStartedActivity();
    }

    @Test
    public void tvModuleShowsTheSpecialsAndTheFirstVideoAndItsEntriesOpenTheirScreens() {
        // The intent comes from the click in setUp on the first grid's second cell.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MediumActivity.class.getName(), started.getComponent().getClassName());
        MediumActivity tv = Robolectric.buildActivity(MediumActivity.class, started).setup().get();
        View screen = tv.getWindow().getDecorView();
        waitForVideos(screen);
        // Two specials in the title list, and the first video of the first special is set in the
        // player.
        assertEquals(2, ((RecyclerView) tv.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals("https://media.example.com/video/v1.mp4", playing(screen));

        ShadowActivity shadow = shadowOf(tv);
        Intent special = clickedStart(shadow, screen, R.id.iv_pro_left);
        assertEquals(ProTvListActivity.class.getName(), special.getComponent().getClassName());
        // The special is passed as a serializable ProjectListDao extra named project, here the
        // first special, key vs1.
        assertEquals("vs1", ((ProjectListDao) special.getExtras().getSerializable("project")).getKey());
        assertEquals(ProjectActivity.class.getName(), clickedStart(shadow, screen, R.id.txt_acmore).getComponent().getClassName());
        assertEquals(RadioActivity.class.getName(), clickedStart(shadow, screen, R.id.iv_meduim).getComponent().getClassName());
        assertEquals(VideoTvActivity.class.getName(), clickedStart(shadow, screen, R.id.iv_tv).getComponent().getClassName());
        Intent paper = clickedStart(shadow, screen, R.id.iv_newspaper);
        assertEquals(WebviewActivity.class.getName(), paper.getComponent().getClassName());
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, paper).setup().get();
        assertEquals(Const.HTTP_HEADKZ + "/plugin/newspaper",
                shadowOf(((com.tencent.smtt.sdk.WebView) page.findViewById(R.id.web_view)).getView()).getLastLoadedUrl());
    }

    @Test
    public void withoutANewspaperModuleTheNewspaperEntrySaysSoAndOpensNothing() {
        // Changes the shared app config in place before MediumActivity is built, so the screen
        // reads the list without the newspaper module; going backward keeps the indexes not yet
        // visited from shifting after a removal.
        List<AppConfigBean.Module> modules = HandApplication.getInstance().appConfigBean.getModules();
        for (int i = modules.size() - 1; i >= 0; i--) {
            if ("数字报".equals(modules.get(i).getTitle())) {
                modules.remove(i);
            }
        }
        MediumActivity tv = Robolectric.buildActivity(MediumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        tv.findViewById(R.id.iv_newspaper).performClick();
        assertEquals("数字报暂未配置", ShadowToast.getTextOfLatestToast());
        // The click showed only the toast and recorded no activity start.
        assertNull(shadowOf(tv).getNextStartedActivity());
    }

    @Test
    public void mediumFragmentPlaysTheChosenVideo() {
        MediumFragment fragment = new MediumFragment();
        // commitNow attaches the fragment synchronously, so getView() is not null on the next
        // line.
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_module, fragment).commitNow();
        waitForVideos(fragment.getView());
        RecyclerView videos = (RecyclerView) fragment.getView().findViewById(R.id.tv_recyclerView);
        videos.measure(0, 0);
        videos.layout(0, 0, 600, 2000);
        // Tapping the second row switches the player to the second video.
        videos.getChildAt(1).performClick();
        assertEquals("https://media.example.com/video/v2.mp4", playing(fragment.getView()));
    }

    /**
     * The second special's columns or videos fail, come empty, without a list or unreadable: its
     * choice leaves no row of the first special's videos to tap (which would index an emptied
     * list), and the first special shows its videos again.
     */
    private static void aSpecialWithoutVideosShowsNone(View screen) throws Exception {
        // Each pair is a request path fragment and the body TestServer is to give back for it;
        // they target the second special's column list (vs2) or its content list (vc3).
        String[][] answers = {{"column-list?key=vs2", "[]"}, {"content-list?key=vc3", null},
                {"content-list?key=vc3", "{}"}, {"column-list?key=vs2", "<html>"},
                {"content-list?key=vc3", "<html>"}};
        RecyclerView titles = (RecyclerView) screen.findViewById(R.id.recyclerView);
        RecyclerView videos = (RecyclerView) screen.findViewById(R.id.tv_recyclerView);
        for (String[] answer : answers) {
            // Tapping the first special each round restores its two videos, so every case starts
            // from a list with rows that could be tapped.
            laidOut(titles).getChildAt(0).performClick();
            waitForVideos(screen);
            assertEquals(2, laidOut(videos).getChildCount());
            // Set after the first special has loaded, so only the second special's request gets
            // the override.
            TestServer.answer(answer[0], answer[1]);
            laidOut(titles).getChildAt(1).performClick();
            TestServer.waitFor(() -> true);
            // The screen's next frames, then a tap on every video row still shown.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Each row still shown is tapped, so a row bound to the old list would index it after
            // it emptied.
            for (int i = 0; i < videos.getChildCount(); i++) {
                videos.getChildAt(i).performClick();
            }
            // The message holds the path and body, so a failure shows which answer left rows
            // behind.
            assertEquals(answer[0] + " " + answer[1], 0, videos.getChildCount());
        }
    }

    /**
     * Measures and lays out a list so its rows exist as children, and returns it for chaining.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 600, 2000);
        return list;
    }

    @Test
    public void aSpecialWithoutVideosShowsNoneOnTheTvScreenAndTab() throws Exception {
        // The same cases run on the TV screen and then on the TV tab, as both show specials and
        // videos.
        MediumActivity tv = Robolectric.buildActivity(MediumActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        waitForVideos(tv.getWindow().getDecorView());
        aSpecialWithoutVideosShowsNone(tv.getWindow().getDecorView());

        MediumFragment fragment = new MediumFragment();
        main.getSupportFragmentManager().beginTransaction().replace(R.id.fl_module, fragment).commitNow();
        waitForVideos(fragment.getView());
        aSpecialWithoutVideosShowsNone(fragment.getView());

        // A special whose first item has no video shows the item without playing it.
        TestServer.answer("content-list?key=vc3",
                "{\"list\":[{\"key\":\"v9\",\"title\":\"灌河夜景\",\"pic\":\"/uploads/video/v9.jpg\"}]}");
        // After the helper, the second special's content list is answered again, now with one item
        // that has no video path; tapping that special must fill the list with that one item.
        laidOut((RecyclerView) fragment.getView().findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        TestServer.waitFor(() -> ((RecyclerView) fragment.getView().findViewById(R.id.tv_recyclerView)).getAdapter().getItemCount() == 1);
    }

    @Test
    public void theVideoModuleListsItsChannelsVideosAndAChoiceOpensItsPage() {
        // Switches the main screen to the video module by its menu title.
        TestServer.chooseMenuModule(main, "微视频");
        // Runs the pending fragment replacement so fl_module already holds the VideoListFragment.
        main.getSupportFragmentManager().executePendingTransactions();
        VideoListFragment fragment = (VideoListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_module);
        final ListView list = (ListView) fragment.getView().findViewById(R.id.mViewPager);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                // Header and footer views count in the adapter, so they are taken off to count
                // only videos.
                return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3;
            }
        });
        // The tapped position counts the header views; the asserts expect the video with key vd2
        // and its title as sharetitle.
        list.performItemClick(null, 2, 2);
        Intent video = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentWebviewActivity.class.getName(), video.getComponent().getClassName());
        assertEquals(Const.HTTP_HEADKZ + "/app/multimedia/video?key=vd2", video.getStringExtra("url"));
        assertEquals("非遗手艺人", video.getStringExtra("sharetitle"));
    }

    /** A row that showed a read video with a preview, reused for an unread video without one, shows that video's own. */
    @Test
    public void aRecycledVideoRowShowsItsOwnVideoAndReadState() {
        // The first item has a preview image and is marked read; the second has no preview and is
        // left unread.
        ArticleListDao read = new Gson().fromJson("{\"key\":\"vd1\",\"title\":\"县城夜景延时摄影\",\"indexpic\":\"/uploads/video/vd1.jpg\","
                + "\"videopath\":\"https://media.example.com/video/vd1.mp4\",\"createtime\":\"1765411200\"}", ArticleListDao.class);
        read.setIsRead(true);
        ArticleListDao plain = new Gson().fromJson("{\"key\":\"vd4\",\"title\":\"灌河晨景\","
                + "\"videopath\":\"https://media.example.com/video/vd4.mp4\",\"createtime\":\"1765497600\"}", ArticleListDao.class);
        VideoAdapter adapter = new VideoAdapter(main, Arrays.asList(read, plain));
        FrameLayout parent = new FrameLayout(main);
        View row = adapter.getView(0, null, parent);
        // Passing the first row as convertView for position 1 must return that same view, so the
        // checks below see a reused row.
        assertEquals(row, adapter.getView(1, row, parent));
        TextView title = (TextView) row.findViewById(R.id.tvTitle);
        assertEquals("灌河晨景", title.getText().toString());
        // The unread color must replace the read state left by the first item.
        assertEquals(main.getResources().getColor(R.color.text_color), title.getCurrentTextColor());
        JzvdStd player = (JzvdStd) row.findViewById(R.id.videoplayer);
        assertEquals("https://media.example.com/video/vd4.mp4", String.valueOf(player.jzDataSource.getCurrentUrl()));
        // positionInList is set to the row's own position, 1, not left at 0.
        assertEquals(1, player.positionInList);
        // Without a preview of its own, the thumbnail must be cleared instead of keeping the first
        // video's image.
        assertNull(player.thumbImageView.getDrawable());
    }

    @Test
    public void aTvChannelIsSetUpInThePlayer() {
        VideoTvActivity tv = Robolectric.buildActivity(VideoTvActivity.class).setup().get();
        ListView channels = (ListView) tv.findViewById(R.id.lv_video);
        // The channel list has five entries, all held without a server request.
        assertEquals(5, channels.getAdapter().getCount());
        JzvdStd player = (JzvdStd) tv.findViewById(R.id.tv_show);
        String first = String.valueOf(player.jzDataSource.getCurrentUrl());
        // Choosing position 2 must set the player to that channel, with a URL different from the
        // one set first.
        channels.performItemClick(null, 2, 2);
        assertEquals(2, player.positionInList);
        assertEquals(false, first.equals(String.valueOf(player.jzDataSource.getCurrentUrl())));
    }

    /**
     * Counts only the video rows of a list, taking header and footer views off the adapter's
     * count.
     */
    private static int videos(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** An unreadable next page adds nothing; leaving the module before its answer comes is safe. */
    @Test
    public void anUnreadablePageAddsNothingAndLeavingBeforeTheAnswerIsSafe() {
        TestServer.chooseMenuModule(main, "微视频");
        main.getSupportFragmentManager().executePendingTransactions();
        VideoListFragment fragment = (VideoListFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_module);
        ListView list = (ListView) fragment.getView().findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> videos(list) == 3);
        // The next-page request now gets an unreadable body, so loading more must leave the three
        // videos as they are.
        TestServer.answer("/api/video/list", "<html>");
        fragment.onLoadMore();
        TestServer.waitFor(() -> true);
        assertEquals(3, videos(list));

        // A refresh is started and the module is left at once, so its answer arrives after the
        // fragment has been replaced; the test passes as long as nothing throws.
        fragment.onRefresh();
        GridView media = (GridView) ((RecyclerView) main.findViewById(R.id.rv_left_menu)).getChildAt(0).findViewById(R.id.gridview);
        media.performItemClick(null, 0, 0); // 广播
        // Runs the replacement before the answer is awaited, so the answer finds the list fragment
        // already gone.
        main.getSupportFragmentManager().executePendingTransactions();
        TestServer.waitFor(() -> true);
    }

    /** Turning the screen keeps the channel of the video list. */
    @Test
    public void theVideoListRecreatedKeepsItsChannel() {
        // A bare FragmentActivity hosts the list with channel c3 passed through getInstance.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, VideoListFragment.getInstance("c3")).commitNow();
        TestServer.waitFor(() -> videos((ListView) host.get().findViewById(R.id.mViewPager)) == 3);
        // recreate() destroys and rebuilds the activity as a screen turn would; the restored
        // fragment must load channel c3's three videos again.
        host.recreate();
        TestServer.waitFor(() -> true);
        assertEquals(3, videos((ListView) host.get().findViewById(R.id.mViewPager)));
    }
}
