/*
 * Robolectric tests of the event detail screen, each run against TestServer started before it.
 * openEvent builds EventDetailActivity from the intent Events.eventArticle gives and returns it
 * only once the title view has text, so later assertions read filled views. text reads any view of
 * the detail as a string. The tests cover the seeded event 106 and its picture viewer, a sign-up
 * tap after a failed detail load, and a visitor who taps sign-up or a vote item being sent to
 * LoginActivity.
 */
package com.calnedex.guannan.events;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.ui.EventDetailActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.VoteDetailNewActivity;
import com.calnedex.guannan.view.image.ImageShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EventDetailTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    static EventDetailActivity openEvent(String id) {
        final EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                Events.eventArticle(id, EventDetailActivity.class)).setup().get();
        // Waits until the title is non-empty, taken as the sign that the detail answer has been
        // shown.
        TestServer.waitFor(() -> text(detail, R.id.event_title).length() > 0);
        return detail;
    }

    static String text(EventDetailActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void eventArticleShowsItsSeededDetailAndPictures() {
        EventDetailActivity detail = openEvent("106");
        assertEquals("报名：冬季长跑活动", text(detail, R.id.event_title));
        assertEquals("灌南县体育馆", text(detail, R.id.event_address));
        assertEquals("限100人报名", text(detail, R.id.event_count));
        // Only the unit is checked; the number itself is not fixed by this test.
        assertTrue(text(detail, R.id.event_num).endsWith("人"));
        assertEquals("报名中", text(detail, R.id.event_status));
        assertEquals("我要报名", text(detail, R.id.bt_sign));

        // The content's pictures open in ImageShowActivity, at the tapped one.
        detail.new JavascriptInterface(detail).openImage("/upload/activity/106-1.jpg,/upload/activity/106-2.jpg", 1);
        // The two comma-separated paths given to openImage become the two-entry infos list, and
        // the index 1 becomes pos.
        Intent show = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(2, show.getStringArrayListExtra("infos").size());
        assertEquals(1, show.getIntExtra("pos", 0));
    }

    @Test
    public void aSignUpTappedWhileTheDetailFailedToComeDoesNothing() {
        Events.signIn();
        // signIn comes first so the tap is not the visitor path; the null answer makes the detail
        // load fail, so the failure toast appears instead of filled views.
        TestServer.answer("/plugin/activity-api/detail", (String) null);
        final EventDetailActivity detail = Robolectric.buildActivity(EventDetailActivity.class,
                Events.eventArticle("106", EventDetailActivity.class)).setup().get();
        // String.valueOf turns a missing toast into "null", so the poll keeps waiting instead of
        // throwing.
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("数据获取失败"));
        detail.findViewById(R.id.bt_sign).performClick();
        // No started activity and a detail that is not finishing show that the tap did nothing.
        assertNull(shadowOf(detail).getNextStartedActivity());
        assertFalse(detail.isFinishing());
    }

    @Test
    public void aVisitorSigningUpOrVotingIsSentToSignIn() {
        EventDetailActivity detail = openEvent("106");
        detail.findViewById(R.id.bt_sign).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());

        VoteDetailNewActivity vote = VoteTest.openVote();
        // The toast is reset so the next assertion reads the vote screen's toast, not the one the
        // detail left.
        ShadowToast.reset();
        ((ListView) vote.findViewById(R.id.vote_items)).performItemClick(null, 2, 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(vote).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
    }
}
