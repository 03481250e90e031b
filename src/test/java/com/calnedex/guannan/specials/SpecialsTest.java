/*
 * Robolectric tests for the special channel, the type lists, the special detail screens and the
 * cards that show specials and types, run against the test server started before each test. The
 * helpers host a fragment in a bare activity and lay out its view so that the pager creates child
 * fragments. They then wait until a RecyclerView or ListView adapter reports the expected count
 * before any row is read. Tests click rows, read the next started Intent from the shadow activity,
 * and often build the target activity from that Intent to follow the path one screen further.
 * Other tests swap server answers for empty bodies, remake activities or detach views, then check
 * which rows and toasts remain.
 */
package com.calnedex.guannan.specials;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.R;
import com.flyco.tablayout.CommonTabLayout;
import com.google.gson.Gson;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.ProjectActsFragment;
import com.calnedex.guannan.fragment.ProjectFragment;
import com.calnedex.guannan.fragment.ProjectListFragment;
import com.calnedex.guannan.fragment.ProjectScrollFragment;
import com.calnedex.guannan.fragment.adapter.ProjectActsRecyAdapter;
import com.calnedex.guannan.fragment.adapter.ProjectRecyAdapter;
import com.calnedex.guannan.fragment.bean.ProjectListDao;
import com.calnedex.guannan.fragment.bean.SpecialBean;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.ProDetailActivity;
import com.calnedex.guannan.fragment.ui.ProDetailNewActivity;
import com.calnedex.guannan.fragment.ui.ProMoreListActivity;
import com.calnedex.guannan.fragment.ui.ProjectDetailActivity;
import com.calnedex.guannan.fragment.ui.ProjectSpecialListActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SpecialsTest {

    /**
     * Starts the test server before each test, since every screen built below loads its lists
     * through it.
     */
    @Before
    public void startServer() {
        TestServer.start();
    }

    /** Hosts a channel's fragment as FragmentMultivariateList's pager does. */
    static FragmentActivity host(Fragment fragment) {
        // setup() takes the activity through create, start and resume, and commitNow adds the
        // fragment at once. Its view therefore exists when this returns, which child() relies on
        // when it calls getView().
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return activity;
    }

    /**
     * Lays out the parent at 600 by 1000 so its pager makes its pages, then returns the first
     * child fragment of the given type. It throws AssertionError rather than returning null, so a
     * missing page fails the test at this point.
     */
    static <T extends Fragment> T child(Fragment parent, Class<T> type) {
        // The channel's pager makes its pages when it is laid out.
        View root = parent.getView();
        root.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 600, 1000);
        // Pages the pager added during layout may still be pending, and without this
        // getFragments() could miss them.
        parent.getChildFragmentManager().executePendingTransactions();
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /**
     * Waits until list_view's adapter exists and reports exactly count items, then lays the list
     * out 4000 pixels tall so its cards are bound as children and getChildAt(i) returns card i.
     */
    static RecyclerView laidOut(Fragment fragment, final int count) {
        final RecyclerView list = (RecyclerView) fragment.getView().findViewById(R.id.list_view);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                // A null adapter means the list is not set up yet, and the exact count waits out
                // the server's answer; checking only one of the two could return before the cards
                // exist.
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 4000);
        return list;
    }

    /**
     * The cast means an item whose tvTitle is not a TextView fails with ClassCastException.
     */
    static String title(View item) {
        return ((TextView) item.findViewById(R.id.tvTitle)).getText().toString();
    }

    /**
     * ListView.getAdapter() returns a wrapper once header or footer views are added, so rows
     * counts them too. For example, 4 is a header, 2 specials and a footer.
     */
    static ListView waitRows(final ListView list, final int rows) {
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return list.getAdapter() != null && list.getAdapter().getCount() == rows;
            }
        });
        return list;
    }

    @Test
    public void specialChannelShowsItsTypesSpecialsAndTheTypes() {
        // Type st1 gives a channel that holds both a specials page and a types page, each filled
        // with 2 cards from the server.
        FragmentActivity activity = host(ProjectFragment.getInstance("st1", 1, "f1"));
        // host() added only this fragment, so it is the one at index 0.
        ProjectFragment channel = (ProjectFragment) activity.getSupportFragmentManager().getFragments().get(0);

        RecyclerView specials = laidOut(child(channel, ProjectActsFragment.class), 2);
        assertEquals("乡村振兴在灌南", title(specials.getChildAt(0)));
        assertEquals("灌河生态保护", title(specials.getChildAt(1)));
        RecyclerView types = laidOut(child(channel, ProjectScrollFragment.class), 2);
        assertEquals("乡村振兴", title(types.getChildAt(0)));
        assertEquals("党建引领", title(types.getChildAt(1)));

        // Clicking the second special opens ProDetailNewActivity with the special's ProjectListDao
        // under "project", whose key is s2.
        specials.getChildAt(1).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProDetailNewActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("s2", ((ProjectListDao) detail.getSerializableExtra("project")).getKey());

        // A type opens its specials' list, which opens a special's detail.
        types.getChildAt(1).performClick();
        Intent typeList = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProjectSpecialListActivity.class.getName(), typeList.getComponent().getClassName());
        // The Intent from the type click is replayed to build the list, so the extras it carries
        // reach the new activity as in the app.
        ProjectSpecialListActivity list = Robolectric.buildActivity(ProjectSpecialListActivity.class, typeList).setup().get();
        assertEquals("党建引领", ((TextView) list.findViewById(R.id.title)).getText().toString());
        ListView rows = waitRows((ListView) list.findViewById(R.id.mViewPager), 4); // header, 2 specials, footer
        // Position 0 is the header, so position 2 is the second special, whose key is s4.
        rows.performItemClick(null, 2, 2);
        Intent second = shadowOf(list).getNextStartedActivity();
        assertEquals("s4", ((ProjectListDao) second.getSerializableExtra("project")).getKey());
    }

    @Test
    public void aTypesSpecialsStayThroughARemakingAndAnEmptyAnswerAndAnswersAfterLeavingAreDropped() {
        // A controller is kept here, unlike with host(), because recreate() needs it.
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ProjectFragment.getInstance("st1", 1, "f1")).commitNow();
        // Made again by the system, the page still lists the type's specials.
        host.recreate();
        // After recreate(), host.get() is a new activity whose fragment manager restored the
        // channel, so the channel is looked up by container id instead of using the instance added
        // above.
        Fragment channel = host.get().getSupportFragmentManager().findFragmentById(android.R.id.content);
        ProjectActsFragment acts = child(channel, ProjectActsFragment.class);
        // The 2 specials are loaded before the answer is swapped, so the check after the failure
        // sees kept items rather than a first load.
        laidOut(acts, 2);
        // A refresh answered with an empty body is a failure that keeps the specials shown.
        TestServer.answer("/plugin/special-api/specialcountnews", "");
        ((SmartRefreshLayout) acts.getView().findViewById(R.id.smartRefresh)).autoRefresh();
        TestServer.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
        // Asking for 2 items again shows that the failed refresh did not clear the list.
        assertEquals("灌河生态保护", title(laidOut(acts, 2).getChildAt(1)));

        // Left before the answers come, the pages take them without a screen.
        FragmentActivity activity = host(ProjectFragment.getInstance("st1", 1, "f1"));
        Fragment left = activity.getSupportFragmentManager().getFragments().get(0);
        // child() makes the pager create the types page, so its request is already running when
        // the channel is removed.
        child(left, ProjectScrollFragment.class);
        activity.getSupportFragmentManager().beginTransaction().remove(left).commitNow();
        // Once removed, the channel has no view, so any answers that arrive after this find no
        // screen to fill.
        TestServer.waitFor(() -> !left.isAdded());

        // The types answered with an empty body are a failure too.
        TestServer.answer("/plugin/special-api/gettypespecial", "");
        // A ProjectFragment made without arguments has no type, so only the types page loads, and
        // it meets the empty gettypespecial answer.
        child(host(new ProjectFragment()).getSupportFragmentManager().getFragments().get(0), ProjectScrollFragment.class);
        TestServer.waitFor(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aColumnsArticlesStayOnceWhenTheScreenIsMadeAgainOrItsPageComesBack() {
        Intent intent = new Intent().putExtra("key", "sc1").putExtra("name", "产业振兴"); // as 查看更多 opens it
        ActivityController<ProMoreListActivity> more = Robolectric.buildActivity(ProMoreListActivity.class, intent).setup();
        waitRows((ListView) more.get().findViewById(R.id.mViewPager), 5); // header, 3 articles, footer
        // Made again by the system, as when the screen turns, it lists the same column.
        more.recreate();
        // The recreated activity rebuilds from the same Intent, and 5 rows again means the column
        // was loaded once and not added on top of the old rows.
        waitRows((ListView) more.get().findViewById(R.id.mViewPager), 5);
        // Its view made again (a pager's page swiped away and back), each article shows once.
        Fragment articles = more.get().getSupportFragmentManager().findFragmentById(R.id.pro_container);
        // Detach then attach destroys and remakes the fragment's view while keeping the fragment,
        // which is the case where a remade view loads its first page again.
        more.get().getSupportFragmentManager().beginTransaction().detach(articles).commitNow();
        more.get().getSupportFragmentManager().beginTransaction().attach(articles).commitNow();
        TestServer.waitFor(() -> true); // its first page is answered
        // 5 rows and not 8 means the first page answered again replaced the 3 articles instead of
        // being appended after them.
        assertEquals(5, ((ListView) more.get().findViewById(R.id.mViewPager)).getAdapter().getCount());
    }

    @Test
    public void choosingASpecialShowsItsColumnsWithTheirArticles() {
        Intent intent = new Intent().putExtra("key", "104").putExtra("title", "详情"); // as a focus item opens it
        ProDetailNewActivity detail = Robolectric.buildActivity(ProDetailNewActivity.class, intent).setup().get();
        ListView columns = waitRows((ListView) detail.findViewById(R.id.pro_list), 3); // header and 2 columns
        assertEquals("乡村振兴在灌南", ((TextView) detail.findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.tv_pro)).getText().toString().contains("产业、生态与人才"));

        // Each column row holds its own inner ListView of articles filled by its own request, so
        // the wait builds fresh rows until both inner adapters are set.
        final ListAdapter adapter = columns.getAdapter();
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return inner(adapter.getView(1, null, null)).getAdapter() != null
                        && inner(adapter.getView(2, null, null)).getAdapter() != null;
            }
        });
        // With a null convertView, getView() builds a new row each call, so each check reads a row
        // bound from the adapter's current data.
        View first = adapter.getView(1, null, null);
        assertEquals("产业振兴", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1|2", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
        ListView articles = inner(first);
        assertEquals(3, articles.getAdapter().getCount());
        ListView second = inner(adapter.getView(2, null, null));
        assertEquals(2, second.getAdapter().getCount());

        // Clicking position 1 in the first column's articles opens ContentWebviewActivity with a
        // url that ends in article key sa2.
        articles.performItemClick(null, 1, 1);
        Intent page = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContentWebviewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/app/multimedia/article?key=sa2"));
    }

    @Test
    public void aSpecialTheServerDoesNotKnowShowsTheFailure() {
        Intent intent = new Intent().putExtra("key", "nope");
        // Key "nope" is one the server has no special for.
        final ProDetailNewActivity detail = Robolectric.buildActivity(ProDetailNewActivity.class, intent).setup().get();
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return "获取数据失败".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The failed load adds no column rows, leaving only the header in the count.
        assertEquals(1, ((ListView) detail.findViewById(R.id.pro_list)).getAdapter().getCount()); // the header only
    }

    @Test
    public void aProjectOpenedByItsKeyShowsItsColumnsAsTabs() {
        Intent intent = new Intent().putExtra("key", "104");
        // ProjectDetailActivity shows special 104's columns as tabs instead of as list rows.
        ProjectDetailActivity detail = Robolectric.buildActivity(ProjectDetailActivity.class, intent).setup().get();
        final CommonTabLayout tabs = (CommonTabLayout) detail.findViewById(R.id.tab);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                // The tabs are added only when the server answers, so the test waits for both of
                // them.
                return tabs.getTabCount() == 2;
            }
        });
        assertEquals("产业振兴", tabs.getTitleView(0).getText().toString());
    }

    @Test
    public void aChannelWithoutATypeShowsOnlyTheTypes() {
        // A ProjectFragment made without arguments has no type, so project_tab is hidden and only
        // the types page is made.
        FragmentActivity activity = host(new ProjectFragment()); // the 专题 channel
        ProjectFragment channel = (ProjectFragment) activity.getSupportFragmentManager().getFragments().get(0);
        assertEquals(View.GONE, channel.getView().findViewById(R.id.project_tab).getVisibility());
        laidOut(child(channel, ProjectScrollFragment.class), 2);
        // The size is checked after the types page has loaded, so a specials page added during
        // loading would also be counted and fail the test.
        assertEquals(1, channel.getChildFragmentManager().getFragments().size());
    }

    @Test
    public void aPushedSpecialShowsItsColumnsAsTabsWithTheirArticles() {
        Intent intent = new Intent().putExtra("key", "s2").putExtra("title", "详情"); // as UmPushActivity opens it
        // ProDetailActivity, opened by special key s2, builds one ProjectListFragment per column
        // tab, and only the selected tab's fragment is shown.
        ProDetailActivity detail = Robolectric.buildActivity(ProDetailActivity.class, intent).setup().get();
        final CommonTabLayout tabs = (CommonTabLayout) detail.findViewById(R.id.tab);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return tabs.getTabCount() == 2;
            }
        });
        // Tab order follows the order of the server's columns, with 治理成效 first.
        assertEquals("治理成效", tabs.getTitleView(0).getText().toString());
        assertEquals("沿河风光", tabs.getTitleView(1).getText().toString());
        // Flushes the tab fragments' transactions so that getFragments() includes them.
        detail.getSupportFragmentManager().executePendingTransactions();
        for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
            if (f instanceof ProjectListFragment && !f.isHidden()) { // the first tab's articles
                waitRows((ListView) f.getView().findViewById(R.id.mViewPager), 4); // header, 2 articles, footer
                return;
            }
        }
        // Reached only when no ProjectListFragment is visible, meaning the first tab shows
        // nothing.
        throw new AssertionError("no column shown");
    }

    /** A card that showed a special's or a type's picture and is bound to one without a picture drops it. */
    @Test
    public void aSpecialOrTypeWithoutAPictureDoesNotKeepTheOneItsCardShowed() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Gson gson = new Gson();
        String picture = Const.HTTP_HEADKZ + "/files/ar1.png";
        // The first special carries a picture, and the second, used to rebind the card, has no
        // indexpic.
        List<ProjectListDao> specials = new ArrayList<>(Arrays.asList(gson.fromJson(
                "{\"key\":\"s2\",\"name\":\"灌河生态保护\",\"indexpic\":\"" + picture + "\"}", ProjectListDao.class)));
        dropsPicture(activity, new ProjectActsRecyAdapter(activity, specials), specials,
                gson.fromJson("{\"key\":\"s4\",\"name\":\"红色灌南\"}", ProjectListDao.class));
        // The first type carries a cover in info, and the plain type's info is empty, so it has no
        // cover.
        List<SpecialBean.ListBean> types = new ArrayList<>(Arrays.asList(gson.fromJson(
                "{\"key\":\"st1\",\"name\":\"乡村振兴\",\"info\":{\"cover\":\"" + picture + "\"}}", SpecialBean.ListBean.class)));
        dropsPicture(activity, new ProjectRecyAdapter(activity, types), types,
                gson.fromJson("{\"key\":\"st2\",\"name\":\"党建引领\",\"info\":{}}", SpecialBean.ListBean.class));
    }

    /** Shows the list's one item on a card until its picture has come, then binds plain to that card. */
    private static <T> void dropsPicture(FragmentActivity activity, RecyclerView.Adapter<?> adapter, List<T> items, T plain) {
        final RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setItemAnimator(null); // the changed item is bound to the same card
        list.setAdapter(adapter);
        activity.setContentView(list);
        // Layout binds the first item, so getChildAt(0) is its card.
        layout(list);
        View card = list.getChildAt(0);
        final ImageView header = (ImageView) card.findViewById(R.id.ivHeader);
        // Polls until the card's header holds a loaded BitmapDrawable, so the picture is known to
        // be shown before the rebind.
        TestServer.waitFor(() -> {
            list.getViewTreeObserver().dispatchOnPreDraw(); // as the screen draws
            return header.getDrawable() instanceof BitmapDrawable;
        });
        // Keeps the shown picture so it can be compared with what the card holds after the rebind.
        Drawable picture = header.getDrawable();
        items.set(0, plain);
        adapter.notifyItemChanged(0);
        layout(list);
        // assertSame proves the same card was rebound, so the next check tests rebinding a used
        // card rather than a fresh one.
        assertSame(card, list.getChildAt(0));
        assertNotSame(picture, header.getDrawable());
    }

    /**
     * Lays a view out at the same 600 by 1000 size child() uses, which binds the cards that fit.
     */
    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 600, 1000);
    }

    /**
     * Column rows keep their items in a nested ListView with id listview, and the column tests in
     * this package read it through this helper.
     */
    static ListView inner(View row) {
        return (ListView) row.findViewById(R.id.listview);
    }
}
