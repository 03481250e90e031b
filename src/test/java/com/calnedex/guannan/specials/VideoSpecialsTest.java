/*
 * Robolectric tests for video specials that follow a special from the all-specials grid to its
 * columns and then to a video's player. They also check that the column adapter clears a recycled
 * row. The first test starts the test server itself, because the class has no @Before, and builds
 * each next activity from the Intent its click started. The second test binds ProjectTvItemAdapter
 * directly with Gson-built columns and videos, giving only the first column its videos.
 */
package com.calnedex.guannan.specials;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.adapter.ProjectTvItemAdapter;
import com.calnedex.guannan.fragment.bean.ProjectColumn;
import com.calnedex.guannan.fragment.bean.ProjectTvList;
import com.calnedex.guannan.fragment.ui.ProTvListActivity;
import com.calnedex.guannan.fragment.ui.ProjectActivity;
import com.calnedex.guannan.fragment.ui.VideoPlayActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoSpecialsTest {

    @Test
    public void videoSpecialsListOpensOneWithItsColumnsVideos() {
        // Started here because this class has no @Before method.
        TestServer.start();
        ProjectActivity all = Robolectric.buildActivity(ProjectActivity.class).setup().get(); // the TV page's "more"
        final GridView grid = (GridView) all.findViewById(R.id.gv_project);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                // The grid is filled with 2 video specials once the server answers.
                return grid.getAdapter().getCount() == 2;
            }
        });
        // Clicking the second special opens ProTvListActivity, and its Intent is used to build
        // that screen.
        grid.performItemClick(null, 1, 1);
        Intent open = shadowOf(all).getNextStartedActivity();
        assertEquals(ProTvListActivity.class.getName(), open.getComponent().getClassName());

        ProTvListActivity special = Robolectric.buildActivity(ProTvListActivity.class, open).setup().get();
        assertEquals("魅力灌南", ((TextView) special.findViewById(R.id.title)).getText().toString());
        // pro_list lists 2 columns, each with its own inner ListView of videos that is filled
        // separately, so the wait checks both inner adapters.
        final ListAdapter columns = SpecialsTest.waitRows((ListView) special.findViewById(R.id.pro_list), 2).getAdapter();
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return SpecialsTest.inner(columns.getView(0, null, null)).getAdapter() != null
                        && SpecialsTest.inner(columns.getView(1, null, null)).getAdapter() != null;
            }
        });
        assertEquals("人物访谈", ((TextView) columns.getView(1, null, null).findViewById(R.id.tv_title)).getText().toString());
        ListView videos = SpecialsTest.inner(columns.getView(0, null, null));
        assertEquals(2, videos.getAdapter().getCount());
        // Clicking position 1 in the first column's videos opens VideoPlayActivity with key v2.
        videos.performItemClick(null, 1, 1);
        Intent play = shadowOf(special).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("v2", play.getStringExtra("key"));
    }

    /** A column whose videos have not come (or that has none) shows none on a row that showed another column's. */
    @Test
    public void aColumnWithoutVideosShowsNoneOnARecycledRow() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Gson gson = new Gson();
        // A TypeToken is needed because List.class alone cannot tell Gson the element type.
        List<ProjectColumn> columns = gson.fromJson("[{\"id\":\"vc3\",\"name\":\"乡村风光\"},{\"id\":\"vc5\",\"name\":\"专题片\"}]",
                new TypeToken<List<ProjectColumn>>() {}.getType());
        ProjectTvItemAdapter adapter = new ProjectTvItemAdapter(activity, columns);
        // Only column 0 (vc3) receives videos, and column vc5 never does.
        adapter.setProDetailList(0, gson.fromJson("{\"list\":[{\"key\":\"v1\",\"title\":\"灌南新闻联播\"}]}", ProjectTvList.class).getList());
        ListView parent = new ListView(activity);
        View row = adapter.getView(0, null, parent);
        assertEquals(1, SpecialsTest.inner(row).getAdapter().getCount());
        // The row bound for column 0 is passed back as convertView for column 1, which must leave
        // it with no video adapter.
        adapter.getView(1, row, parent);
        assertEquals("专题片", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        assertNull(SpecialsTest.inner(row).getAdapter());
    }
}
