/*
 * Covers what MainActivity starts once the server's configuration arrives, and the AR video
 * screen. startApp waits until HandApplication holds a configuration with a version above 0 and
 * returns the first activity MainActivity started, or null. With the installed versionCode set to
 * 0 that is UpdateActivity, whose confirm button downloads the package and ends in the installer.
 * The AR tests grant the camera, empty the static HandApplication.listAr so only this run's
 * pictures are counted, open ArVideoActivity from the left menu or directly, and check which AR
 * pictures were kept and saved as local files.
 */
package com.calnedex.guannan.push;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.arvideo.ArVideoActivity;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.ArImages;
import com.calnedex.guannan.update.UpdateActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UpdateAndArTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * Shadow of the application, used here to grant runtime permissions.
     */
    private static ShadowApplication app() {
        return shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    /** Starts MainActivity and returns what its start asked for once the configuration came. */
    private static Intent startApp() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits on both the bean and a positive version; the start intent read after that is null
        // when no update was offered.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return HandApplication.getInstance().appConfigBean != null
                        && HandApplication.getInstance().appConfigBean.getVersion() > 0;
            }
        });
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void anOlderAppOffersTheUpdateAndItsDownloadEndsInTheInstaller() {
        Application context = RuntimeEnvironment.getApplication();
        ShadowPackageManager packages = shadowOf(context.getPackageManager());
        // versionCode 0 makes the installed app older than any positive server version, so the
        // update offer is expected; setCanRequestPackageInstalls lets the installer step go ahead.
        packages.getInternalMutablePackageInfo(context.getPackageName()).versionCode = 0;
        packages.setCanRequestPackageInstalls(true);

        Intent offer = startApp();
        assertEquals(UpdateActivity.class.getName(), offer.getComponent().getClassName());
        assertTrue(offer.getStringExtra("logs").contains("AR"));
        assertTrue(offer.getStringExtra("url").endsWith("/app/update/guannan.apk"));

        final UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class, offer).setup().get();
        assertEquals(offer.getStringExtra("logs"), ((TextView) update.findViewById(R.id.txt_content)).getText().toString());
        update.findViewById(R.id.txt_sure).performClick();
        assertEquals(View.VISIBLE, update.findViewById(R.id.rl_progress).getVisibility());
        // peekNextStartedActivity looks without removing, so the wait can poll until a VIEW intent
        // appears; by then the download is done and the progress text must read 100%.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                Intent next = shadowOf(update).peekNextStartedActivity();
                return next != null && Intent.ACTION_VIEW.equals(next.getAction());
            }
        });
        Intent install = shadowOf(update).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("100%", ((TextView) update.findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void theSameVersionOffersNoUpdate() {
        // With the package's own version left as it is, MainActivity starts nothing, so the intent
        // is null.
        assertNull(startApp());
    }

    @Test
    public void arVideoIsRefusedItsLicenceAndFetchesTheArPictures() {
        app().grantPermissions(Manifest.permission.CAMERA);
        HandApplication.listAr.clear();
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return menu.getAdapter() != null && menu.getAdapter().getItemCount() > 1;
            }
        });
        // measure and layout give the RecyclerView its children; child 1 holds the services grid,
        // which is searched by title for the AR video entry.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        GridView services = (GridView) menu.getChildAt(1).findViewById(R.id.gridview);
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            if ("AR视频".equals(((AppConfigBean.Module) services.getAdapter().getItem(i)).getTitle())) {
                services.performItemClick(null, i, i);
            }
        }
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ArVideoActivity.class.getName(), started.getComponent().getClassName());
        final ArVideoActivity ar = Robolectric.buildActivity(ArVideoActivity.class, started).setup().get();
        boolean refused = false;
        // The AR engine's licence is refused here, so the "HelloAR" log must hold "Initialization
        // Failed." while the picture fetch still goes on.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HelloAR")) {
            refused |= item.msg.equals("Initialization Failed.");
        }
        assertTrue(refused);
        // The progress bar turns GONE once the pictures are fetched; each of the 2 entries must
        // then point at a non-empty local file.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return ar.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
        assertEquals(2, HandApplication.listAr.size());
        for (ArImages image : HandApplication.listAr) {
            File local = new File(image.getIndexpic());
            assertTrue(local.isFile() && local.length() > 0);
        }
        assertNotNull(ar.findViewById(R.id.cancel));
    }

    @Test
    public void anArPictureWithoutAnAddressIsLeftOut() {
        app().grantPermissions(Manifest.permission.CAMERA);
        HandApplication.listAr.clear();
        // Of the two served entries only ar1 has an indexpic, so one is kept and its path ends
        // with ar1.png.
        TestServer.answer("/plugin/ar-api/list", "[{\"key\":\"ar0\",\"title\":\"无图\"},"
                + "{\"key\":\"ar1\",\"title\":\"县城地标\",\"indexpic\":\"" + Const.HTTP_HEADKZ + "/files/ar1.png\"}]");
        final ArVideoActivity ar = Robolectric.buildActivity(ArVideoActivity.class).setup().get();
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return ar.findViewById(R.id.progressBar).getVisibility() == View.GONE;
            }
        });
        assertEquals(1, HandApplication.listAr.size());
        assertTrue(HandApplication.listAr.get(0).getIndexpic().endsWith("ar1.png"));
    }
}
