/*
 * Runs MainActivity under Robolectric and opens the url module before each test: setup waits for
 * the left menu to fill, clicks the module's grid cell, and checks that a WebviewFragment now
 * fills R.id.fl_module. Each test starts from a new activity and drives the platform WebView
 * behind the Tencent WebView through its Robolectric shadow, by calling its WebViewClient,
 * WebChromeClient, download listener and JavaScript interfaces directly. The tests then check what
 * the activity started, showed or loaded in response.
 */
package com.calnedex.guannan.webmedia;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.WebviewFragment;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.fragment.ui.AudioLocalActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.PermissionsActivity;
import com.tencent.smtt.sdk.WebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Issue 5: the url module shows its page in WebviewFragment inside MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class UrlModuleTest {
    private MainActivity main;
    /**
     * The platform view returned by the Tencent WebView's getView(); shadowOf works on this view,
     * not on the Tencent wrapper.
     */
    private android.webkit.WebView web;

    @Before
    public void openUrlModule() {
        TestServer.start();
        HandApplication.user = new UserDao.Userinfo();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        // The menu's adapter is set after the activity is built, so this waits for it; two items
        // are needed because the click below uses child 1.
        TestServer.waitFor(new TestServer.Condition() {
            @Override
            public boolean holds() {
                return menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2;
            }
        });
        // A RecyclerView creates no child views until it is measured and laid out, so without
        // these calls getChildAt(1) would return null; a 600 by 2000 area leaves room for both
        // rows.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        ((GridView) menu.getChildAt(1).findViewById(R.id.gridview)).performItemClick(null, 0, 0);
        // The click commits its fragment transaction asynchronously; running it now lets
        // findFragmentById see the WebviewFragment.
        main.getSupportFragmentManager().executePendingTransactions();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fl_module) instanceof WebviewFragment);
        web = ((WebView) main.findViewById(R.id.forum_context)).getView();
    }

    @Test
    public void showsTheModulePageAndBackGoesBackInItThenSharesIt() {
        String link = Const.HTTP_HEADKZ + "/plugin/newspaper";
        ShadowWebView page = shadowOf(web);
        assertEquals(link, page.getLastLoadedUrl());
        // The app token must travel as a TOKEN header on the first load, not only in the URL.
        assertEquals(Const.APPTOKEN, page.getLastAdditionalHttpHeaders().get("TOKEN"));

        // A link in the page opens inside it; back returns to the first page, the next back leaves.
        page.pushEntryToHistory(link);
        // The shadow records no history of its own here, so the two pushEntryToHistory calls
        // around the override give goBack two entries to step through.
        page.getWebViewClient().shouldOverrideUrlLoading(web, link + "?page=2");
        page.pushEntryToHistory(link + "?page=2");
        // The override loaded page 2 in the same WebView, as the last loaded URL shows.
        assertEquals(link + "?page=2", page.getLastLoadedUrl());
        main.onBackPressed();
        // One back press becomes exactly one goBack in the WebView, and the activity keeps
        // running.
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(main.isFinishing());
        assertFalse(main.isInterception());

        // The progress bar goes once the page has mostly loaded; a download goes to the system.
        page.getWebChromeClient().onProgressChanged(web, 90);
        assertEquals(View.GONE, main.findViewById(R.id.roundProgressBar).getVisibility());
        // The arguments are the URL, an empty user agent, an empty content disposition, the MIME
        // type and a content length of 10.
        page.getDownloadListener().onDownloadStart(link + "/np1.pdf", "", "", "application/pdf", 10);
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(link + "/np1.pdf", download.getDataString());

        main.findViewById(R.id.tv_share).performClick();
        // Sharing goes through startActivityForResult with a chooser; the SEND intent itself is
        // carried inside it as EXTRA_INTENT.
        ShadowActivity.IntentForResult chooser = shadowOf(main).getNextStartedActivityForResult();
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("数字报", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(link));
    }

    @Test
    public void anAudioFieldAsksForThePermissionsThenTakesTheChosenLocalAudio() {
        // A one-element array lets the anonymous callback below hand its result back to the test.
        final Uri[] chosen = new Uri[1];
        // The page's audio form asks for a file.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Const.HTTP_HEADKZ + "/plugin/newspaper/audio");
        // The FileChooserParams argument is null, so the page's request asks for no particular
        // file type.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, new android.webkit.ValueCallback<Uri[]>() {
            @Override
            public void onReceiveValue(Uri[] value) {
                chosen[0] = value[0];
            }
        }, null);
        Intent ask = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(PermissionsActivity.class.getName(), ask.getComponent().getClassName());
        // Answering the permission request with PERMISSIONS_GRANTED is what makes the activity go
        // on to start AudioLocalActivity.
        shadowOf(main).receiveResult(ask, PermissionsActivity.PERMISSIONS_GRANTED, null);

        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(AudioLocalActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("audio", "/sdcard/a.mp3"));
        // The "audio" path /sdcard/a.mp3 reaches the page's callback as a file Uri.
        assertEquals(Uri.fromFile(new java.io.File("/sdcard/a.mp3")), chosen[0]);
    }

    @Test
    public void aPageAskingAVisitorToSignInOpensLoginActivity() throws Exception {
        Object app = shadowOf(web).getJavascriptInterface("wst");
        Method appCmd = app.getClass().getMethod("AppCMD", String.class, String.class, String.class);
        // getMethod finds only public methods, but the bridge's class itself may not be public;
        // setAccessible lets invoke call it anyway.
        appCmd.setAccessible(true);
        appCmd.invoke(app, "login", "cb", null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivityForResult().intent.getComponent().getClassName());
    }

    @Test
    public void thePageHasAllItsBridgesAndAnOutsideLinkGetsNeitherTheAppsHeadersNorItsBridges() throws Exception {
        ShadowWebView page = shadowOf(web);
        Object bridge = page.getJavascriptInterface("android");
        for (String method : new String[]{"shareUrl", "getUserInfo", "Login", "getAddress"}) {
            // getMethod throws NoSuchMethodException when a bridge method is missing, and that
            // exception fails the test; no assert is needed.
            bridge.getClass().getMethod(method);
        }
        page.getWebViewClient().shouldOverrideUrlLoading(web, "http://news.example/a.html");
        assertEquals("http://news.example/a.html", page.getLastLoadedUrl());
        // After the outside link loads, the shadow holds no extra headers and neither bridge name,
        // so the page on the other host gets none of them.
        assertNull(page.getLastAdditionalHttpHeaders());
        assertNull(page.getJavascriptInterface("android"));
        assertNull(page.getJavascriptInterface("wst"));
    }

    @Test
    public void thePageShownAgainLoadsInANewWebViewAndOneWithoutArgumentsSaysSo() {
        // As a pager takes a page away and shows it again.
        FragmentManager fragments = main.getSupportFragmentManager();
        Fragment page = fragments.findFragmentById(R.id.fl_module);
        // commitNow applies the detach and the attach at once, so the fragment's view is destroyed
        // and then created again.
        fragments.beginTransaction().detach(page).commitNow();
        fragments.beginTransaction().attach(page).commitNow();
        android.webkit.WebView again = ((WebView) main.findViewById(R.id.forum_context)).getView();
        assertFalse(shadowOf(again).wasDestroyCalled());
        // The rebuilt WebView loads the module URL again, so the fragment still has what it needs
        // to find that URL after the detach.
        assertEquals(Const.HTTP_HEADKZ + "/plugin/newspaper", shadowOf(again).getLastLoadedUrl());

        fragments.beginTransaction().replace(R.id.fl_module, new WebviewFragment()).commitNow();
        // A fragment built without arguments shows this exact toast text instead of loading a
        // page.
        assertEquals("暂无数据 getIntent() == null", ShadowToast.getTextOfLatestToast());
    }
}
