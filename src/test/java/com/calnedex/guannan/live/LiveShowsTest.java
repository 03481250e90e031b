/*
 * Robolectric tests that drive the live-show screens end to end. Each test opens MainActivity or a
 * live activity directly, lets TestServer answer its requests, waits with waitFor for the loads,
 * then checks pagers, lists and the intents that taps start. HandApplication.user is static state
 * shared across tests, so it is reset before and after each one. The helpers build on each other:
 * startMain, then chooseMenuModule, then openLiveModule. ViewPager creates its pages only when
 * measured, so screens are laid out before listOf can find a tab's list; until then listOf gives
 * null and rows treats that as 0.
 */
package com.calnedex.guannan.live;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.WeliveFragment;
import com.calnedex.guannan.fragment.WeliveListFragment;
import com.calnedex.guannan.fragment.adapter.WeliveAutoScrollAdapter;
import com.calnedex.guannan.fragment.adapter.WeliveRecommendAdapter;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.fragment.bean.WeliveTopBean;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.WeliveHistoryActivity;
import com.calnedex.guannan.fragment.ui.WeliveNoticeDetailActivity;
import com.calnedex.guannan.fragment.ui.WeliveRecommendActivity;
import com.calnedex.guannan.fragment.ui.adapter.WeliveActivity;
import com.calnedex.guannan.view.PullRefreshListView;
import com.flyco.tablayout.SlidingTabLayout;
import com.google.gson.Gson;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static com.calnedex.guannan.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live shows, as the app opens them from MainActivity's menu, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class LiveShowsTest {

    /**
     * Starts the canned server and resets the user to an empty Userinfo with no openid, so every
     * test begins signed out.
     */
    @Before
    public void startServer() {
        TestServer.start();
        HandApplication.user = new UserDao.Userinfo();
    }

    /**
     * Resets the static user again because pageShowsOpenTheirWebPages signs one in, and the static
     * field would otherwise carry into later tests.
     */
    @After
    public void signOut() {
        HandApplication.user = new UserDao.Userinfo();
    }

    @Test
    public void liveModuleShowsTheTopShowsTheRecommendedStripAndTheFirstPageOfTheList() {
        Fragment module = openLiveModule();
        // The banner pager is expected to hold three top shows from the default answers.
        assertEquals(3, ((ViewPager) module.getView().findViewById(R.id.vp_news)).getAdapter().getCount());
        ListView list = listOf(module.getActivity(), 0);
        // rows counts only the wrapped adapter, so the list's header and footer views are not
        // counted; the first page holds 8 shows.
        assertEquals(8, rows(list));
        assertEquals("新安镇年终工作图文直播", show(list, 0).getTitle());
        RecyclerView recommended = (RecyclerView) module.getView().findViewById(R.id.recyclerView);
        // The recommended strip loads apart from the list, so the test waits for it to become
        // visible before counting its 2 items.
        waitFor(() -> recommended.getVisibility() == View.VISIBLE);
        assertEquals(2, recommended.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, module.getView().findViewById(R.id.line_list).getVisibility());
    }

    @Test
    public void leftMenuModuleStartsTheLiveScreenWithTopRecommendedAndPastVideoShows() {
        MainActivity main = startMain();
        // Group 1 of the left menu; unlike 直播 in group 0, this module starts a separate activity.
        chooseMenuModule(main, 1, "微直播");
        // getNextStartedActivity removes the intent from the shadow's queue, so each started
        // screen can be read only once.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WeliveActivity.class.getName(), started.getComponent().getClassName());
        // The screen is built from the started intent so it sees the same extras the app passed.
        Activity live = Robolectric.buildActivity(WeliveActivity.class, started).setup().get();
        RecyclerView recommended = (RecyclerView) live.findViewById(R.id.recyclerView);
        ViewPager top = (ViewPager) live.findViewById(R.id.vp_news);
        // The strip and the banner come from separate requests, so both are waited for together.
        waitFor(() -> recommended.getAdapter().getItemCount() == 2 && top.getAdapter() != null);
        assertEquals(3, top.getAdapter().getCount());
        // Laying out makes the pager create its tab pages; tab 1 is the past-video list, which is
        // expected to hold 2 shows.
        layout(live);
        waitFor(() -> rows(listOf(live, 1)) == 2);
        assertEquals("灌河大桥合龙视频直播", show(listOf(live, 1), 0).getTitle());
    }

    @Test
    public void historyOpensAtTheChosenTabWithItsPastShows() {
        Fragment module = openLiveModule();
        View screen = module.getView();
        ((SlidingTabLayout) screen.findViewById(R.id.tab)).getTitleView(1).performClick();
        screen.findViewById(R.id.tv_more_history).performClick();
        Intent started = shadowOf(module.getActivity()).getNextStartedActivity();
        assertEquals(WeliveHistoryActivity.class.getName(), started.getComponent().getClassName());
        // Tab index 1 is sent as position 2, and the history screen then opens at pager item 1
        // (checked below): tab 1 → extra 2 → page 1.
        assertEquals(2, started.getIntExtra("position", 0));

        Activity history = Robolectric.buildActivity(WeliveHistoryActivity.class, started).setup().get();
        layout(history);
        assertEquals(1, ((ViewPager) history.findViewById(R.id.viewPager)).getCurrentItem());
        ListView videos = listOf(history, 1);
        waitFor(() -> rows(videos) == 2);
        assertEquals("县运动会开幕式回顾", show(videos, 0).getTitle());
    }

    @Test
    public void recommendedOpensWithItsShows() {
        Fragment module = openLiveModule();
        module.getView().findViewById(R.id.tv_more_live).performClick();
        Intent started = shadowOf(module.getActivity()).getNextStartedActivity();
        Activity recommend = Robolectric.buildActivity(WeliveRecommendActivity.class, started).setup().get();
        ListView list = (ListView) recommend.findViewById(R.id.mViewPager);
        waitFor(() -> rows(list) == 3);
        assertEquals("推荐直播", ((TextView) recommend.findViewById(R.id.title)).getText().toString());
        assertEquals("冬季长跑比赛直播", show(list, 0).getTitle());
    }

    /** A page of the recommended shows that fails is asked again at the list's next load. */
    @Test
    public void aFailedPageOfTheRecommendedShowsIsAskedAgain() {
        // Two answers are queued for page 2: the first request gets none, which fails, and the
        // second gets one show.
        TestServer.answer("/plugin/newlive-api/list?page=2", null,
                "[{\"key\":\"l9\",\"title\":\"第二页的直播\",\"timetype\":1,\"classtype\":\"weilive\"}]");
        Activity recommend = Robolectric.buildActivity(WeliveRecommendActivity.class).setup().get();
        PullRefreshListView list = (PullRefreshListView) recommend.findViewById(R.id.mViewPager);
        waitFor(() -> rows(list) == 3);
        // Two end-of-list loads: the first meets the failed answer, the second asks for page 2
        // again.
        for (int load = 0; load < 2; load++) {
            // Tall enough to show the whole list, so it is at its end.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
            // Layout after measuring sets the list's visible positions, so its last row counts as
            // shown.
            list.layout(0, 0, 1080, 6000);
            // The idle scroll state at the list's end is what makes PullRefreshListView ask for
            // the next page.
            list.onScrollStateChanged(list, PullRefreshListView.SCROLL_STATE_IDLE);
            // A condition that is already true serves as a single settle step between the two
            // loads.
            waitFor(() -> true);
        }
        // 3 + 1 = 4: the failed load added nothing, and the retry put page 2's single show at
        // index 3.
        waitFor(() -> rows(list) == 4);
        assertEquals("第二页的直播", show(list, 3).getTitle());
    }

    /** Empty or broken answers leave the live screens open and empty. */
    @Test
    public void emptyOrBrokenAnswersLeaveTheLiveScreensOpen() {
        // Empty bodies for both the top list and the recommended list.
        TestServer.answer("/plugin/newlive-api/gettoplist", "");
        TestServer.answer("/plugin/newlive-api/getrecommentlist", "");
        // Two answers are queued for the content: an HTML error page that is not JSON, then an
        // empty body. The loop below opens the detail once for each.
        TestServer.answer("/plugin/newlive-api/weilive-content", "<html>502 Bad Gateway</html>", "");
        Activity live = Robolectric.buildActivity(WeliveActivity.class).setup().get();
        waitFor(() -> true);
        // The adapter exists but holds no items, so the screen stayed up with nothing to show.
        assertEquals(0, ((RecyclerView) live.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        for (int answer = 0; answer < 2; answer++) {
            Activity detail = Robolectric.buildActivity(WeliveNoticeDetailActivity.class,
                    new Intent().putExtra("key", "l1").putExtra("title", "直播")).setup().get();
            waitFor(() -> true);
            // tv_title stays empty even though the intent carries a title extra, so that view is
            // filled only from the content answer.
            assertEquals("", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        }
    }

    @Test
    public void choosingAShowOpensItsDetailWithTitlePlayerAddressAndContent() {
        Fragment module = openLiveModule();
        // Banner page 0 is a show that opens the native detail screen.
        Intent started = tapBanner(module, 0);
        assertEquals(WeliveNoticeDetailActivity.class.getName(), started.getComponent().getClassName());
        Activity detail = Robolectric.buildActivity(WeliveNoticeDetailActivity.class, started).setup().get();
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        waitFor(() -> title.getText().length() > 0);
        assertEquals("灌南县第二届美食节开幕式", title.getText().toString());
        assertEquals("灌南县第二届美食节开幕式", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertEquals("直播中", ((TextView) detail.findViewById(R.id.tv_timetype)).getText().toString());
        StandardGSYVideoPlayer player = (StandardGSYVideoPlayer) detail.findViewById(R.id.video_play);
        // The player's first child is a VideoView, whose shadow keeps the URI it was given; here
        // that is the relative path for show l1.
        assertEquals("/upload/live/l1.m3u8", shadowOf((VideoView) player.getChildAt(0)).getVideoURIString());
        WebView content = (WebView) detail.findViewById(R.id.tv_content);
        // The SDK WebView wraps a platform view; getView gives that view, and its shadow records
        // the data from loadDataWithBaseURL.
        assertTrue(shadowOf(content.getView()).getLastLoadDataWithBaseURL().data.contains("美食节开幕式现场直播"));
    }

    /** A page show opens in the web page screen: a picture-and-text show at SHARE_URL's imglive page, a
     * video show at /plugin/newlive with the signed-in user's openid. */
    @Test
    public void pageShowsOpenTheirWebPages() {
        Fragment module = openLiveModule();
        // Banner page 2 is the picture-and-text show l3.
        Intent imgLive = tapBanner(module, 2);
        assertEquals(ContentWebviewActivity.class.getName(), imgLive.getComponent().getClassName());
        assertEquals(Const.SHARE_URL + "imglive/show.html?id=l3", imgLive.getStringExtra("url"));
        assertEquals("县两会图文直播", imgLive.getStringExtra("sharetitle"));

        // Signs in a user with openid u1 so the video page address carries user_openid=u1; the
        // @After method undoes this.
        HandApplication.user = new Gson().fromJson("{\"openid\":\"u1\"}", UserDao.Userinfo.class);
        Activity recommend = Robolectric.buildActivity(WeliveRecommendActivity.class).setup().get();
        ListView list = (ListView) recommend.findViewById(R.id.mViewPager);
        waitFor(() -> rows(list) == 3);
        // ListView positions count header views, so with 3 shows, position 3 is expected to be
        // show l6 rather than a fourth row.
        list.performItemClick(null, 3, 3);
        Intent page = shadowOf(recommend).getNextStartedActivity();
        assertEquals(Const.HTTP_HEADKZ + "/plugin/newlive?key=l6&user_openid=u1", page.getStringExtra("url"));
    }

    /** The list loads its next page at its end and starts again from the first page on refresh. */
    @Test
    public void liveListPagesOnAndRefreshes() {
        Fragment module = openLiveModule();
        WeliveListFragment tab = (WeliveListFragment) tabFragment(module.getActivity(), 0);
        ListView list = listOf(module.getActivity(), 0);
        // Calls onLoadMore directly instead of scrolling; page 2 adds one show, taking 8 rows to
        // 9.
        tab.onLoadMore();
        waitFor(() -> rows(list) == 9);
        assertEquals("百禄镇年终工作图文直播", show(list, 8).getTitle());
        // A refresh loads page 1 again in place of the rows, so the count drops back to 8 instead
        // of growing.
        tab.onRefresh();
        waitFor(() -> rows(list) == 8);
    }

    /** A show in a state the app has no picture for, or whose pictures are empty, is shown without one. */
    @Test
    public void showsWithoutAPictureForTheirStateAreShownWithoutOne() {
        // A bare Activity serves only as a context, because the adapters are built directly
        // without the server.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // l7 has state 3 and an empty bg_image; l8 has state 0 with every picture field empty.
        List<WeliveTopBean> shows = Arrays.asList(
                new Gson().fromJson("{\"key\":\"l7\",\"title\":\"灌河夜跑\",\"timetype\":3,\"livestate\":3,\"bg_image\":\"\"}", WeliveTopBean.class),
                new Gson().fromJson("{\"key\":\"l8\",\"title\":\"年货节预告\",\"timetype\":0,\"livestate\":0,\"yugao_img\":\"\",\"bg_image\":\"\",\"indexpic\":\"\"}", WeliveTopBean.class));
        FrameLayout parent = new FrameLayout(activity);
        for (int i = 0; i < shows.size(); i++) {
            // Each adapter flag is tried; only the rows built with false have their title checked,
            // and the rows built with true must simply build without an exception.
            View row = new WeliveRecommendAdapter(activity, shows, false).getView(i, null, parent);
            assertEquals(shows.get(i).getTitle(), ((TextView) row.findViewById(R.id.tvTitle)).getText().toString());
            new WeliveRecommendAdapter(activity, shows, true).getView(i, null, parent);
            // instantiateItem adds the page to the parent and returns it as an Object, so it is
            // cast back to View.
            View page = (View) new WeliveAutoScrollAdapter(shows, activity).instantiateItem(parent, i);
            assertEquals(shows.get(i).getTitle(), ((TextView) page.findViewById(R.id.tvSlideTitle)).getText().toString());
        }
    }

    /** A failed or empty answer to a load-more is asked for again; the list shown again starts over. */
    @Test
    public void aFailedPageIsAskedForAgainAndTheListShownAgainStartsOver() {
        Fragment module = openLiveModule();
        WeliveListFragment tab = (WeliveListFragment) tabFragment(module.getActivity(), 0);
        ListView list = listOf(module.getActivity(), 0);
        // The cast to String picks the single-answer overload; a null answer makes the next load
        // fail, and the next setting makes the following one empty.
        TestServer.answer("/plugin/newlive-api/gethistory", (String) null);
        tab.onLoadMore();
        waitFor(() -> true);
        TestServer.answer("/plugin/newlive-api/gethistory", "");
        tab.onLoadMore();
        waitFor(() -> true);
        // Only one of the three loads adds a row, and it is page 2's show, so neither the failed
        // nor the empty answer moved the page on.
        tab.onLoadMore();
        waitFor(() -> true);
        assertEquals(9, rows(list));
        assertEquals("百禄镇年终工作图文直播", show(list, 8).getTitle());

        // As a pager takes the page away and shows it again.
        FragmentManager fragments = module.getFragmentManager();
        // Detach and attach destroy and rebuild the tab's view, as a FragmentPagerAdapter does
        // when its page leaves and comes back.
        fragments.beginTransaction().detach(tab).commitNow();
        fragments.beginTransaction().attach(tab).commitNow();
        waitFor(() -> true);
        // Back to 8 rows from page 1, and the pull-progress footer inside the list must be hidden
        // again.
        assertEquals(8, rows(list));
        assertEquals(View.GONE, list.findViewById(R.id.view_pull_progress).getVisibility());
    }

    /** The live module shown again keeps two tabs and its strip once; leaving it before its answers is safe. */
    @Test
    public void theLiveModuleShownAgainKeepsItsTabsAndStripAndLeavingEarlyIsSafe() {
        Fragment module = openLiveModule();
        FragmentManager fragments = module.getFragmentManager();
        // Rebuilding the module's view must not add tabs or strip items twice: 2 of each remain.
        fragments.beginTransaction().detach(module).commitNow();
        fragments.beginTransaction().attach(module).commitNow();
        waitFor(() -> true);
        assertEquals(2, ((ViewPager) module.getView().findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals(2, ((RecyclerView) module.getView().findViewById(R.id.recyclerView)).getAdapter().getItemCount());

        MainActivity main = (MainActivity) module.getActivity();
        // Switching from 直播 to 广播 right away leaves the live module before its answers arrive; the
        // test passes if nothing throws.
        chooseMenuModule(main, 0, "直播");
        main.getSupportFragmentManager().executePendingTransactions();
        chooseMenuModule(main, 0, "广播");
        main.getSupportFragmentManager().executePendingTransactions();
        waitFor(() -> true);
    }

    private static MainActivity startMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The module tabs fill in only after the app's config answer, so the wait ends once there
        // is at least one tab.
        waitFor(() -> ((TabLayout) main.findViewById(R.id.tab_modules)).getTabCount() > 0);
        return main;
    }

    /** Chooses the module of that title in the left menu's group at groupIndex. */
    private static void chooseMenuModule(MainActivity main, int groupIndex, String title) {
        RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        // Specs of 0 are UNSPECIFIED; the layout size lets RecyclerView create the group rows that
        // getChildAt reads.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        // Each child of the menu is one group, which holds a grid of that group's modules.
        GridView grid = (GridView) menu.getChildAt(groupIndex).findViewById(R.id.gridview);
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (title.equals(((AppConfigBean.Module) grid.getAdapter().getItem(i)).getTitle())) {
                grid.performItemClick(null, i, i);
                return;
            }
        }
        // Fails the test when no module in the group has that title.
        throw new AssertionError("no menu module " + title);
    }

    /** Opens 直播 from the 视听 group and waits for its top shows and its first list page. */
    private static Fragment openLiveModule() {
        MainActivity main = startMain();
        chooseMenuModule(main, 0, "直播");
        // Commits the module replacement at once, so findFragmentById sees the new fragment.
        main.getSupportFragmentManager().executePendingTransactions();
        Fragment module = main.getSupportFragmentManager().findFragmentById(R.id.fl_module);
        assertTrue(module instanceof WeliveFragment);
        layout(main);
        ViewPager banner = (ViewPager) module.getView().findViewById(R.id.vp_news);
        // rows tolerates a null list while tab 0 is not yet created, so this wait cannot fail on
        // null.
        waitFor(() -> banner.getAdapter() != null && rows(listOf(main, 0)) > 0);
        return module;
    }

    /** Taps the banner's page and returns what that starts. */
    private static Intent tapBanner(Fragment module, int page) {
        ViewPager banner = (ViewPager) module.getView().findViewById(R.id.vp_news);
        // false switches the page without animation, so the tap lands on that page at once.
        banner.setCurrentItem(page, false);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart read as a tap rather than a swipe.
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        banner.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        return shadowOf(module.getActivity()).getNextStartedActivity();
    }

    private static void layout(Activity activity) {
        View screen = activity.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
    }

    /** The tab page at index of the screen's tabbed pager (FragmentPagerAdapter's tag). */
    private static Fragment tabFragment(Activity activity, int index) {
        // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>"; this
        // assumes the tabbed pager's id is R.id.viewPager.
        return ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
    }

    private static ListView listOf(Activity screen, int index) {
        Fragment tab = tabFragment(screen, index);
        // Null while the tab has not been created or its view is destroyed, which callers treat as
        // no rows.
        return tab == null || tab.getView() == null ? null : (ListView) tab.getView().findViewById(R.id.mViewPager);
    }

    private static int rows(ListView list) {
        // The cast holds only when the list has headers or footers, because ListView wraps its
        // adapter in HeaderViewListAdapter only then.
        return list == null || list.getAdapter() == null ? 0
                : ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static WeliveTopBean show(ListView list, int index) {
        // Indexes the wrapped adapter, so index 0 is the first show and not a header.
        return (WeliveTopBean) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getItem(index);
    }
}
