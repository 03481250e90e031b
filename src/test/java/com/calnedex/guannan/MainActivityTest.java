/*
 * Checks the main screen against the stub server's seeded configuration. It covers the five module
 * tabs in order, the first module opened under its title, the left menu's group with the grid
 * inside it, and that choosing a menu module puts that module's fragment into the module
 * container.
 */
package com.calnedex.guannan;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.calnedex.guannan.fragment.CarFriendsFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void showsTheSeededModulesAsTabsAndGroupedMenu() {
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) activity.findViewById(R.id.tab_modules);
        // The tab count stays zero until the configuration answer is handed over, so the
        // assertions below wait for it.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return tabs.getTabCount() > 0;
            }
        });
        String[] titles = {"新闻", "视频", "问政", "社区", "我的"};
        assertEquals(titles.length, tabs.getTabCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        // The first tab's module is open.
        assertEquals("新闻", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        RecyclerView menu = (RecyclerView) activity.findViewById(R.id.rv_left_menu);
        // Zero specs and a 600 by 2000 layout make the RecyclerView create and bind its rows, so
        // child 0 exists for the lookups below.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        assertEquals(2, menu.getAdapter().getItemCount());
        TextView group = (TextView) menu.getChildAt(0).findViewById(R.id.tv_title);
        GridView grid = (GridView) menu.getChildAt(0).findViewById(R.id.gridview);
        assertEquals("视听", group.getText().toString());
        assertEquals(4, grid.getAdapter().getCount());

        // Choosing a menu module shows its screen in place.
        TestServer.chooseMenuModule(activity, "朋友圈");
        assertEquals("朋友圈", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The fragment replacement is committed asynchronously, so pending transactions run before
        // the container's fragment is read.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.fl_module);
        assertTrue(shown instanceof CarFriendsFragment);
    }
}
