package com.calnedex.guannan.events;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.VoteBean;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.VoteDescActivity;
import com.calnedex.guannan.fragment.ui.VoteDetailNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoteTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    private static VoteDetailNewActivity openVote() {
        final VoteDetailNewActivity vote = Robolectric.buildActivity(VoteDetailNewActivity.class,
                Events.voteArticle("107", "投票：最美乡村教师评选", VoteDetailNewActivity.class)).setup().get();
        final ListView items = (ListView) vote.findViewById(R.id.vote_items);
        TestServer.waitFor(() -> items.getAdapter().getCount() == 3
                && ((TextView) vote.findViewById(R.id.vote_title)).length() > 0);
        return vote;
    }

    private static int votes(ListView items, int position) {
        return Integer.parseInt(((VoteBean) items.getAdapter().getItem(position)).getClick());
    }

    @Test
    public void voteArticleShowsItsItemsAndDescriptionAndAVoteRaisesTheItem() {
        VoteDetailNewActivity vote = openVote();
        final ListView items = (ListView) vote.findViewById(R.id.vote_items);
        assertEquals("最美乡村教师评选", ((TextView) vote.findViewById(R.id.vote_title)).getText().toString());
        assertEquals("张老师（新集镇中心小学）", ((VoteBean) items.getAdapter().getItem(0)).getTitle());

        vote.findViewById(R.id.vote_desc).performClick();
        Intent desc = shadowOf(vote).getNextStartedActivity();
        assertEquals(VoteDescActivity.class.getName(), desc.getComponent().getClassName());
        assertTrue(desc.getStringExtra("content").contains("扎根乡村"));
        Robolectric.buildActivity(VoteDescActivity.class, desc).setup();

        Events.signIn();
        final int before = votes(items, 1);
        items.performItemClick(null, 1, 1);
        TestServer.waitFor(() -> votes(items, 1) == before + 1);
        assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
        // The server keeps the count: the vote opened again shows it.
        assertEquals(before + 1, votes((ListView) openVote().findViewById(R.id.vote_items), 1));
    }

    @Test
    public void aVisitorIsSentToSignInAndNothingIsCounted() {
        VoteDetailNewActivity vote = openVote();
        ListView items = (ListView) vote.findViewById(R.id.vote_items);
        int before = votes(items, 2);
        items.performItemClick(null, 2, 2);
        assertEquals(LoginActivity.class.getName(), shadowOf(vote).getNextStartedActivity().getComponent().getClassName());
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(before, votes((ListView) openVote().findViewById(R.id.vote_items), 2));
    }
}
