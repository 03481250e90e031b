package com.calnedex.guannan.news;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.ArticleListFragment;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.EventDetailActivity;
import com.calnedex.guannan.view.SlidingTabLayoutCustom;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsModuleTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    private static int rows(ListView list) {
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    @Test
    public void newsModuleShowsChannelsFocusAndPagedArticlesAndOpensOne() {
        MainActivity main = ImagesModuleTest.openModule("新闻");
        SlidingTabLayoutCustom tabs = (SlidingTabLayoutCustom) main.findViewById(R.id.atab1);
        ViewPager pager = (ViewPager) main.findViewById(R.id.avp_content1);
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

        first.onLoadMore();
        TestServer.waitFor(() -> rows(list) == 9);
        first.onLoadMore();
        TestServer.waitFor(() -> "已经加载完了,没有了哦!".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(9, rows(list));

        int top = list.getHeaderViewsCount();
        assertEquals("县委召开全体会议部署冬季工作", ((ArticleListDao) list.getAdapter().getItem(top)).getTitle());
        list.performItemClick(null, top, top);
        Intent article = shadowOf(main).getNextStartedActivity();
        assertEquals(ContentWebviewActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("a1", article.getStringExtra("key"));
        // An activity opens its event page by id.
        list.performItemClick(null, top + 5, top + 5);
        Intent event = shadowOf(main).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("106", event.getStringExtra("key"));
    }
}
