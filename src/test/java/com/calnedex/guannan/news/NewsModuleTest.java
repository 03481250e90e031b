/*
 * Drives the news module through Robolectric against TestServer, which each test starts first: the
 * module's channel pager and tabs, the first channel's focus slider and paged article list, and
 * the screens an article row or an event row opens. ImagesModuleTest.openModule and shown open the
 * module and find the fragment on screen. rows counts list entries without header or footer views,
 * so its counts compare with the items served. One test detaches and reattaches the module
 * fragment, and one builds FragmentMultivariateList from a hand-written channel list to check
 * which channels get a tab.
 */
package com.calnedex.guannan.news;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.ArticleListFragment;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.EventDetailActivity;
import com.calnedex.guannan.fragment.ui.FragmentMultivariateList;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsModuleTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Adapter count minus the header and footer views, so only article items are counted; an
     * adapter count of 10 with one header and one footer gives 8.
     */
    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void newsModuleShowsChannelsFocusAndPagedArticlesAndOpensOne() {
        MainActivity main = ImagesModuleTest.openModule("新闻");
        SlidingTabLayoutCustom tabs = (SlidingTabLayoutCustom) main.findViewById(R.id.atab1);
        ViewPager pager = (ViewPager) main.findViewById(R.id.avp_content1);
        // Three pages are expected; only the first two titles are checked.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("要闻", pager.getAdapter().getPageTitle(0));
        assertEquals("乡镇", pager.getAdapter().getPageTitle(1));

        final ArticleListFragment first = ImagesModuleTest.shown(main, ArticleListFragment.class);
        final ListView list = (ListView) first.getView().findViewById(R.id.mViewPager);
        final ViewPager focus = (ViewPager) first.getView().findViewById(R.id.vp_news);
        // The adverts without a picture are left out: 7 of the first 8.
        TestServer.waitFor(() -> rows(list) == 7 && focus.getAdapter() != null);
        assertEquals(3, focus.getAdapter().getCount());
        assertEquals("焦点：灌南县两会开幕", ((TextView) first.getView().findViewById(R.id.tvSlideTitle)).getText().toString());

        // Each onLoadMore asks for the next page: this one adds 2 rows (7 to 9), and the next
        // finds nothing more, so the list keeps 9 rows and the end-of-list toast appears.
        first.onLoadMore();
        TestServer.waitFor(() -> rows(list) == 9);
        first.onLoadMore();
        TestServer.waitFor(() -> "已经加载完了,没有了哦!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, rows(list));

        // The first article sits just after the header views, so position top is that article; the
        // click passes that position and id, and the article's key must come back as the "key"
        // extra of a ContentWebviewActivity intent.
        int top = list.getHeaderViewsCount();
        assertEquals("县委召开全体会议部署冬季工作", ((ArticleListDao) list.getAdapter().getItem(top)).getTitle());
        list.performItemClick(null, top, top);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentWebviewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("key"));
        // An activity opens its event page by id.
        list.performItemClick(null, top + 5, top + 5);
        // getNextStartedActivity removes the intent it returns, so this reads only what the second
        // click started.
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("106", event.getStringExtra("key"));
    }

    @Test
    public void channelsShowAgainWhenTheirViewComesBack() {
        MainActivity main = ImagesModuleTest.openModule("新闻");
        // Taken off the screen and back, as the back stack or a pager does with a fragment.
        FragmentManager manager = main.getSupportFragmentManager();
        Fragment news = manager.findFragmentById(R.id.fl_module);
        // commitNow runs each transaction at once, so the detach drops the view and the attach
        // builds it again before the pager is read; the rebuilt pager must still hold the same
        // three channels.
        manager.beginTransaction().detach(news).commitNow();
        manager.beginTransaction().attach(news).commitNow();
        ViewPager pager = (ViewPager) news.getView().findViewById(R.id.avp_content1);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("乡镇", pager.getAdapter().getPageTitle(1));
    }

    @Test
    public void channelsWithoutAKeyOrAKnownKindGetNoTabAndTheGridFollowsTheTabs() {
        MainActivity main = ImagesModuleTest.openModule("新闻");
        // Four channels: the second has no key and the third has the kind radio, so only the first
        // and fourth should get a tab, which puts 乡镇 at page 1.
        List<AppConfigBean.Module.Channel> channels = new Gson().fromJson("[{\"key\":\"c1\",\"name\":\"要闻\",\"column_class\":\"news\"},"
                + "{\"name\":\"直播\",\"column_class\":\"news\"},{\"key\":\"c8\",\"name\":\"广播\",\"column_class\":\"radio\"},"
                + "{\"key\":\"c2\",\"name\":\"乡镇\",\"column_class\":\"township\",\"typekey\":\"t1\"}]",
                new TypeToken<List<AppConfigBean.Module.Channel>>() {}.getType());
        // Replaces the module fragment with one built from this list, committed at once so the
        // pager and tabs exist before the asserts.
        main.getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_module, FragmentMultivariateList.getInstance(channels)).commitNow();
        ViewPager pager = (ViewPager) main.findViewById(R.id.avp_content1);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("乡镇", pager.getAdapter().getPageTitle(1));
        assertEquals(2, ((SlidingTabLayoutCustom) main.findViewById(R.id.atab1)).getTabCount());

        // The more-columns button opens a popup whose grid holds one cell per tab; clicking cell 1
        // must move the pager to page 1, so the grid's positions must match the pager's.
        main.findViewById(R.id.all_more_columns).performClick();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gvType);
        assertEquals(2, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        assertEquals(1, pager.getCurrentItem());
    }
}
