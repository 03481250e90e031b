/*
 * Robolectric tests for the app's web pages, run against TestServer. They open menu modules and
 * links and check which activity starts, with which extras, what its WebView loads, and what
 * sharing sends to the system chooser. They also check the toasts shown when a share ends and the
 * result codes of the permission screen. Each test starts TestServer first and builds its
 * activities from the intents that earlier steps record on the shadows.
 */
package com.calnedex.guannan.web;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.WBShareActivity;
import com.calnedex.guannan.fragment.WmsjWebActivity;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.PermissionsActivity;
import com.calnedex.guannan.fragment.ui.WebviewActivity;
import com.calnedex.guannan.utils.PermissionsChecker;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Runs before every test so that each one has a server to load the menu and pages from.
     */
    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void wmsjMenuModuleOpensItsPageAtTheServer() throws Exception {
        // setup() takes MainActivity through its lifecycle to resumed, which starts the menu
        // request the wait below depends on.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        // The menu arrives from the server, so the test polls until the adapter exists and holds
        // both groups; asserting earlier would find an empty list.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2;
            }
        });
        // A RecyclerView creates child views only once laid out; without measure and layout,
        // getChildAt(1) would return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        assertEquals("服务", ((TextView) menu.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        GridView services = (GridView) menu.getChildAt(1).findViewById(R.id.gridview);
        // Clicks the fourth cell (position 3) of the second group's grid; the asserts below expect
        // this to be the wmsj module.
        services.performItemClick(null, 3, 3);

        // Reads the intent the click recorded on the shadow; building that activity is left to the
        // test.
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(WmsjWebActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("文明实践", started.getStringExtra("linkname"));
        String link = Const.HTTP_HEADKZ + "/plugin/wmsj";
        assertEquals(link, started.getStringExtra("linkhttp2"));

        // The page is built from the recorded intent, so it reads the same linkname and linkhttp2
        // extras checked above.
        Activity page = Robolectric.buildActivity(WmsjWebActivity.class, started).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.web_view_wmsj);
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        assertEquals("文明实践", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // A real HTTP request shows TestServer serves the link with status 200, so the loaded URL
        // points at a working page.
        assertEquals(200, ((HttpURLConnection) new URL(link).openConnection()).getResponseCode());
    }

    @Test
    public void linkOpensInWebviewActivityAndSharesThePage() {
        // As MediumFragment opens the newspaper.
        String url = Const.HTTP_HEADKZ + "/plugin/newspaper";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "数字报");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        // This WebView is a wrapper, and getView() gives the underlying view whose shadow records
        // loads.
        assertEquals(url, shadowOf(web.getView()).getLastLoadedUrl());
        // The page must send the app token in a TOKEN header with the load, not just the URL.
        assertEquals(Const.APPTOKEN, shadowOf(web.getView()).getLastAdditionalHttpHeaders().get("TOKEN"));
        assertEquals("数字报", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // The right button is the share button; it starts the chooser for a result, which
        // chooserSend reads.
        page.findViewById(R.id.right_btn).performClick();
        Intent send = chooserSend(page);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    @Test
    public void articleOpensInContentWebviewActivityAndTheShareListenerHearsTheResult() {
        // As ArticleListFragment opens an article of the list.
        String url = Const.HTTP_HEADKZ + "/app/multimedia/article?key=a1";
        Intent intent = new Intent().putExtra("key", "a1").putExtra("content_api", "/article/content")
                .putExtra("url", url).putExtra("title", "详情").putExtra("sharetitle", "县城新貌")
                .putExtra("sharedesc", "灌南新闻").putExtra("indexpic", "").putExtra("type", "article");
        ContentWebviewActivity page = Robolectric.buildActivity(ContentWebviewActivity.class, intent).setup().get();
        WebView web = (WebView) page.findViewById(R.id.web_view);
        assertEquals(url, shadowOf(web.getView()).getLastLoadedUrl());

        page.findViewById(R.id.right_btn).performClick();
        // peek leaves the started intent on the shadow, so chooserSend below still takes the same
        // chooser; the kept copy is needed later to deliver its result.
        ShadowActivity.IntentForResult chooser = shadowOf(page).peekNextStartedActivityForResult();
        Intent send = chooserSend(page);
        assertEquals("县城新貌", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("灌南新闻"));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(Const.SHARE_URL + "share/article?key=a1"));
        // Delivering RESULT_OK for the chooser's intent reaches the page's result handling, which
        // shows the success toast.
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Backing out of the chooser is a cancelled share.
        page.findViewById(R.id.right_btn).performClick();
        // Here get consumes the second chooser, so nothing stays queued for later checks.
        chooser = shadowOf(page).getNextStartedActivityForResult();
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_CANCELED, null);
        assertEquals("分享取消了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void weiboReturningToWBShareActivityTellsTheShareListener() {
        Intent intent = new Intent().putExtra("url", Const.HTTP_HEADKZ + "/plugin/newspaper");
        WebviewActivity page = Robolectric.buildActivity(WebviewActivity.class, intent).setup().get();
        page.findViewById(R.id.right_btn).performClick();
        // Building WBShareActivity after the share click plays the return from the share app; the
        // toast comes from the listener the page registered, and the callback screen finishes
        // itself.
        WBShareActivity callback = Robolectric.buildActivity(WBShareActivity.class).setup().get();
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertTrue(callback.isFinishing());
    }

    @Test
    public void permissionScreenAnswersGrantedOnlyWhenEveryPermissionIsGiven() {
        String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Built without an intent, the page serves only as a host activity for the checker and the
        // permission request.
        Activity page = Robolectric.buildActivity(WebviewActivity.class).setup().get();
        // Robolectric grants no runtime permissions by default, so both are missing here.
        assertTrue(new PermissionsChecker(page).lacksPermissions(permissions));
        PermissionsActivity.startActivityForResult(page, 5, permissions);
        // The recorded intent is reused twice below, for a refused and a pre-granted run.
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;

        // Refused: the screen answers denied and says so.
        PermissionsActivity refused = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        // One of the two answers is denied, which is enough for a denied result; request code 0 is
        // passed as the screen's own request.
        refused.onRequestPermissionsResult(0, permissions,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(PermissionsActivity.PERMISSIONS_DENIED, shadowOf(refused).getResultCode());
        assertTrue(refused.isFinishing());
        assertEquals("缺少所需权限，请在设置中打开", ShadowToast.getTextOfLatestToast());

        // Already given: granted at once, without asking.
        shadowOf(page.getApplication()).grantPermissions(permissions);
        assertFalse(new PermissionsChecker(page).lacksPermissions(permissions));
        PermissionsActivity given = Robolectric.buildActivity(PermissionsActivity.class, ask).setup().get();
        assertEquals(PermissionsActivity.PERMISSIONS_GRANTED, shadowOf(given).getResultCode());
        assertTrue(given.isFinishing());
    }

    /** The share handed to the system chooser that the page started. */
    private static Intent chooserSend(Activity page) {
        // Consumes the next started-for-result intent and checks that it is a chooser wrapping an
        // ACTION_SEND intent, which it returns for the callers' asserts.
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
