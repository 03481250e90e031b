package com.calnedex.guannan.push;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.arvideo.ArVideoActivity;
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

    private static ShadowApplication app() {
        return shadowOf((Application) RuntimeEnvironment.getApplication());
    }

    /** Starts MainActivity and returns what its start asked for once the configuration came. */
    private static Intent startApp() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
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
        assertNull(startApp());
    }

    @Test
    public void arVideoIsRefusedItsLicenceAndFetchesTheArPictures() {
        app().grantPermissions(Manifest.permission.CAMERA);
        HandApplication.listAr.clear();
        final ArVideoActivity ar = Robolectric.buildActivity(ArVideoActivity.class).setup().get();
        boolean refused = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("HelloAR")) {
            refused |= item.msg.equals("Initialization Failed.");
        }
        assertTrue(refused);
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
}
