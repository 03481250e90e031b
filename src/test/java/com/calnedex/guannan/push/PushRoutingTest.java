/*
 * Builds UmPushActivity with an intent whose "body" extra holds a JSON message, checks that it
 * finishes, and reads the activity it started. body puts the kind under info_class and the key
 * under info_key, with a title and an empty picture. The tests expect article, images and video to
 * open ContentWebviewActivity with a built URL, activity and special to open their own detail
 * screens, and any other kind, or no body at all, to open MainActivity.
 */
package com.calnedex.guannan.push;

import android.content.Intent;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.UmPushActivity;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.EventDetailActivity;
import com.calnedex.guannan.fragment.ui.ProDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** UmPushActivity started as the push service starts it: each message opens its screen with its key. */
@RunWith(RobolectricTestRunner.class)
public class PushRoutingTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    /** Delivers a push whose body names the kind and key, and returns the screen it opened. */
    private static Intent push(String body) {
        Intent message = new Intent();
        // A null body leaves the extra out entirely, which is the no-message case.
        if (body != null) {
            message.putExtra("body", body);
        }
        ActivityController<UmPushActivity> controller = Robolectric.buildActivity(UmPushActivity.class, message).setup();
        // The activity must finish during setup, so it only routes and never stays on screen.
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private static String body(String infoClass, String key) {
        return "{\"extra\":{\"info_key\":\"" + key + "\",\"info_class\":\"" + infoClass
                + "\",\"title\":\"推送标题\",\"indexpic\":\"\"}}";
    }

    @Test
    public void eachKindOpensItsScreenWithTheKey() {
        String[][] pages = {{"article", "a1"}, {"images", "g1"}, {"video", "vd1"}};
        for (String[] page : pages) {
            Intent opened = push(body(page[0], page[1]));
            assertEquals(ContentWebviewActivity.class.getName(), opened.getComponent().getClassName());
            // The URL is the server base plus /app/multimedia/, the kind and ?key=; for article a1
            // it ends in /app/multimedia/article?key=a1.
            assertEquals(Const.HTTP_HEADKZ + "/app/multimedia/" + page[0] + "?key=" + page[1], opened.getStringExtra("url"));
            assertEquals(page[0], opened.getStringExtra("type"));
            assertEquals("推送标题", opened.getStringExtra("sharetitle"));
        }
        Intent event = push(body("activity", "106"));
        assertEquals(EventDetailActivity.class.getName(), event.getComponent().getClassName());
        assertEquals("106", event.getStringExtra("key"));
        Intent special = push(body("special", "104"));
        assertEquals(ProDetailActivity.class.getName(), special.getComponent().getClassName());
        assertEquals("104", special.getStringExtra("key"));
    }

    @Test
    public void anUnknownKindOrNoMessageOpensTheMainScreen() {
        assertEquals(MainActivity.class.getName(), push(body("unknown", "x")).getComponent().getClassName());
        Intent none = push(null);
        assertEquals(MainActivity.class.getName(), none.getComponent().getClassName());
        // With no message the main screen gets no key extra.
        assertNull(none.getStringExtra("key"));
    }
}
