/*
 * Robolectric tests for the township channel, a township's detail columns, a column's news list,
 * and the adapters that bind news and column rows. They reuse the host, waitRows and inner helpers
 * from SpecialsTest and start the test server before each test. One test follows clicks from the
 * township grid through the detail screen to a column's "more". Others check that a remade channel
 * lists its townships again and that a failed load hides the pull progress. The adapter tests bind
 * Gson-built data directly, passing a used row back as convertView so that nothing of the earlier
 * item may remain.
 */
package com.calnedex.guannan.specials;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.CountryFragment;
import com.calnedex.guannan.fragment.adapter.CountryItemAdapter;
import com.calnedex.guannan.fragment.adapter.ProjectDetailAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.bean.CountryListDao;
import com.calnedex.guannan.fragment.ui.CountryDetailActivity;
import com.calnedex.guannan.fragment.ui.ProNewsListActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TownshipsTest {

    @Before
    public void startServer() {
        // Starts the test server before each test, so the channel and list screens below can load
        // through it.
        TestServer.start();
    }

    @Test
    public void townshipChannelShowsTheTownshipsAndOneOpensWithItsNews() {
        // Township channel t1 fills gv_country with 3 townships from the server.
        FragmentActivity activity = SpecialsTest.host(CountryFragment.getInstance("t1", "f2"));
        final GridView grid = (GridView) activity.findViewById(R.id.gv_country);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return grid.getAdapter().getCount() == 3;
            }
        });
        // Builds the second township's item with the grid as its parent, as the grid itself would.
        View second = grid.getAdapter().getView(1, null, grid);
        assertEquals("堆沟港镇", ((TextView) second.findViewById(R.id.town_name)).getText().toString());

        // Clicking position 1 opens CountryDetailActivity with the second township's key, z2.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(CountryDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("z2", open.getStringExtra("key"));

        CountryDetailActivity detail = Robolectric.buildActivity(CountryDetailActivity.class, open).setup().get();
        // pro_list lists 2 columns with no header counted. Each column's news then fill its own
        // inner list.
        final ListAdapter columns = SpecialsTest.waitRows((ListView) detail.findViewById(R.id.pro_list), 2).getAdapter();
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return SpecialsTest.inner(columns.getView(0, null, null)).getAdapter() != null
                        && SpecialsTest.inner(columns.getView(1, null, null)).getAdapter() != null;
            }
        });
        View column = columns.getView(0, null, null);
        assertEquals("港区建设", ((TextView) column.findViewById(R.id.tv_title)).getText().toString());
        ListView news = SpecialsTest.inner(column);
        assertEquals(2, news.getAdapter().getCount());
        // A news title begins with the township and column names, as 堆沟港镇·港区建设 shows.
        assertTrue(((TextView) news.getAdapter().getView(0, null, news).findViewById(R.id.pic_title))
                .getText().toString().startsWith("堆沟港镇·港区建设"));

        // The column's "more" shows and lists all its news.
        assertEquals(View.VISIBLE, column.findViewById(R.id.tv_more).getVisibility());
        column.findViewById(R.id.tv_more).performClick();
        Intent more = shadowOf(detail).getNextStartedActivity();
        assertEquals(ProNewsListActivity.class.getName(), more.getComponent().getClassName());
        // The "more" Intent carries the column's key, zc3, not the township's key.
        assertEquals("zc3", more.getStringExtra("key"));
    }

    /** A text-only news without a time is listed, and a read news' grey title is not kept by the unread news its row shows next. */
    @Test
    public void newsRowsShowNewsWithoutATimeAndTheirOwnReadState() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        Gson gson = new Gson();
        // n1 has a createtime and is marked read. n2 has neither a time nor a picture. n3 is read
        // with a picture, and n4 is unread with a picture.
        ArticleListDao read = gson.fromJson("{\"key\":\"n1\",\"title\":\"港区新码头开工\",\"createtime\":\"1765411200\"}", ArticleListDao.class);
        read.setIsRead(true);
        ArticleListDao untimed = gson.fromJson("{\"key\":\"n2\",\"title\":\"镇村道路改造通知\"}", ArticleListDao.class);
        ArticleListDao readPictured = gson.fromJson("{\"key\":\"n3\",\"title\":\"沿海风光\",\"indexpic\":\"/uploads/n3.jpg\"}", ArticleListDao.class);
        readPictured.setIsRead(true);
        ArticleListDao pictured = gson.fromJson("{\"key\":\"n4\",\"title\":\"渔港夜色\",\"indexpic\":\"/uploads/n4.jpg\"}", ArticleListDao.class);
        ProjectDetailAdapter adapter = new ProjectDetailAdapter(activity, Arrays.asList(read, untimed, readPictured, pictured));
        FrameLayout parent = new FrameLayout(activity);
        // text_color is the unread title color that every reused row must return to.
        int unread = activity.getResources().getColor(R.color.text_color);

        // The row made for read n1 is passed back for n2. Its title must lose the read color and
        // its time must be empty, since n2 has no createtime.
        View row = adapter.getView(0, null, parent);
        adapter.getView(1, row, parent);
        TextView title = (TextView) row.findViewById(R.id.intro_title);
        assertEquals("镇村道路改造通知", title.getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.intro_time)).getText().toString());
        assertEquals(unread, title.getCurrentTextColor());
        // The picture row made for read n3 is reused for unread n4, and pic_title must return to
        // the unread color.
        View pictureRow = adapter.getView(2, null, parent);
        adapter.getView(3, pictureRow, parent);
        assertEquals(unread, ((TextView) pictureRow.findViewById(R.id.pic_title)).getCurrentTextColor());
    }

    /** The number of townships once the list has stopped refreshing. */
    private static int townships(final FragmentActivity activity) {
        // A GONE view_pull_progress is taken to mean the refresh has ended, so the count read
        // after it is final.
        TestServer.waitFor(() -> activity.findViewById(R.id.view_pull_progress).getVisibility() == View.GONE);
        return ((GridView) activity.findViewById(R.id.gv_country)).getAdapter().getCount();
    }

    @Test
    public void aTownshipChannelMadeAgainShowsItsTownshipsAndAFailedLoadEndsTheRefresh() throws Exception {
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, CountryFragment.getInstance("t1", "f2")).commitNow();
        // 3 townships before and after recreate() show that the remade channel loads its list
        // again.
        assertEquals(3, townships(host.get()));
        host.recreate();
        assertEquals(3, townships(host.get()));

        // A null answer for the township list makes the load fail.
        TestServer.answer("/plugin/zq-api/getlist", (String) null);
        FragmentActivity activity = SpecialsTest.host(CountryFragment.getInstance("t1", "f2"));
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("数据获取异常"));
        // The failure must also hide the pull progress, or the spinner would stay on screen.
        assertEquals(View.GONE, activity.findViewById(R.id.view_pull_progress).getVisibility());
    }

    @Test
    public void aColumnsNewsListPagesAndSaysWhenThereIsNoMore() {
        Intent intent = new Intent().putExtra("key", "zc1").putExtra("name", "镇村动态");
        ProNewsListActivity list = Robolectric.buildActivity(ProNewsListActivity.class, intent).setup().get();
        // 5 rows are a header, 3 news and a footer.
        ListView rows = SpecialsTest.waitRows((ListView) list.findViewById(R.id.mViewPager), 5); // header, 3 news, footer
        assertEquals("镇村动态", ((TextView) list.findViewById(R.id.title)).getText().toString());

        // onLoadMore() is called directly, standing in for scrolling to the end. The server has no
        // next page, so the "no more" toast appears.
        list.onLoadMore();
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return "已经加载完了,没有了哦!".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // The count stays at 5, so a page with no news adds no rows.
        assertEquals(5, rows.getAdapter().getCount());
    }

    @Test
    public void aColumnRowReusedForAColumnWithoutNewsListsNone() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Two columns are given, but only column 0 (zc1) receives news below.
        CountryListDao.Detail[] columns = new Gson().fromJson("[{\"key\":\"zc1\",\"listname\":\"镇村动态\"},"
                + "{\"key\":\"zc2\",\"listname\":\"便民服务\"}]", CountryListDao.Detail[].class);
        CountryItemAdapter adapter = new CountryItemAdapter(activity, Arrays.asList(columns));
        ArticleListDao news = new ArticleListDao();
        news.setInfo_class("article");
        news.setTitle("新安镇·镇村动态（1）");
        // setProDetailList() hands news to the column at index 0, and its row's inner list shows
        // that 1 item.
        adapter.setProDetailList(0, Arrays.asList(news));
        View row = adapter.getView(0, null, null);
        assertEquals(1, SpecialsTest.inner(row).getAdapter().getCount());
        // 便民服务's news have not come (or came empty): the reused row shows none of 镇村动态's.
        adapter.getView(1, row, null);
        assertEquals("便民服务", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertNull(SpecialsTest.inner(row).getAdapter());
    }
}
