package com.calnedex.guannan;

import android.support.v7.widget.RecyclerView;
import android.widget.GridView;

import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.tools.VolleyUtils.MyVolley;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * Starts the server replacement once for the test JVM, on a free port of this machine, and points
 * the app at it (Const reads the guannan.server setting); waits for the app's responses.
 */
public final class TestServer {

    public interface Condition {
        boolean holds();
    }

    public static synchronized void start() {
        freshRequestQueue();
        if (System.getProperty("guannan.server") != null) {
            return;
        }
        try {
            System.setProperty("guannan.server", StubServer.seeded(null).start(0));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Each test gets a new request queue: Volley finishes a request only when its answer is handed
     * over on the main looper, so an answer that came after an earlier test ended would otherwise
     * hold back every later request for the same address.
     */
    private static void freshRequestQueue() {
        try {
            Field instance = MyVolley.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            MyVolley old = (MyVolley) instance.get(null);
            if (old != null) {
                old.getRequestQueue().stop();
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after thirty seconds. */
    public static void waitFor(Condition condition) {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for the app");
            }
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Chooses the module with this title in MainActivity's left menu, once the menu is shown. */
    public static void chooseMenuModule(MainActivity main, String title) {
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        waitFor(new Condition() {
            @Override
            public boolean holds() {
                return menu.getAdapter() != null && menu.getAdapter().getItemCount() > 0;
            }
        });
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 4000);
        for (int group = 0; group < menu.getChildCount(); group++) {
            GridView grid = (GridView) menu.getChildAt(group).findViewById(R.id.gridview);
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (title.equals(((AppConfigBean.Module) grid.getAdapter().getItem(i)).getTitle())) {
                    grid.performItemClick(null, i, i);
                    return;
                }
            }
        }
        throw new AssertionError("no menu module " + title);
    }
}
