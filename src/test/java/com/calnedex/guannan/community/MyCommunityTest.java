/*
 * Tests the signed-in user's own communities against the stub server. The cases cover opening
 * community management from the left menu, applying to join a community, passing and removing
 * members, choosing a helper from a pinyin-sorted list, the adapter and comparator behind that
 * list, screens that get answers without their data, a praise kept across openings, and the
 * my-communities feed with publishing. Failed and malformed answers are injected through
 * TestServer.answer, and CommunityTest's row, count and start helpers are reused.
 */
package com.calnedex.guannan.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.CommunityMemberListFragment;
import com.calnedex.guannan.fragment.adapter.CommunityHelpSelectRecyAdapter;
import com.calnedex.guannan.fragment.adapter.viewholder.RecyViewHolder;
import com.calnedex.guannan.fragment.bean.CommunityUserBean;
import com.calnedex.guannan.fragment.ui.CommunityDetailActivity;
import com.calnedex.guannan.fragment.ui.CommunityHelpSelectActivity;
import com.calnedex.guannan.fragment.ui.MineCommunityActivity;
import com.calnedex.guannan.fragment.ui.MyCommunityActivity;
import com.calnedex.guannan.fragment.ui.MyCommunityNearhelpActivity;
import com.calnedex.guannan.fragment.ui.MyCommunityAddActivity;
import com.calnedex.guannan.fragment.ui.MyCommunityHelpActivity;
import com.calnedex.guannan.fragment.ui.MyCommunityMemberActivity;
import com.calnedex.guannan.utils.pingyin.PinyinComparator;
import com.calnedex.guannan.view.CommunityAddressDialog;
import com.calnedex.guannan.view.SelectCommunityDialog;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static com.calnedex.guannan.community.CommunityTest.count;
import static com.calnedex.guannan.community.CommunityTest.row;
import static com.calnedex.guannan.community.CommunityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My communities: the user's communities, joining one, members and helpers. */
@RunWith(RobolectricTestRunner.class)
public class MyCommunityTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Every test here runs as u1, with the role entry for c1 that signIn gives.
        CommunityTest.signIn("u1");
    }

    private static MineCommunityActivity mine() {
        final MineCommunityActivity mine = Robolectric.buildActivity(MineCommunityActivity.class).setup().get();
        // A non-null adapter on the spinner is taken as the sign that the user's communities have
        // loaded.
        TestServer.waitFor(() -> ((Spinner) mine.findViewById(R.id.spinner)).getAdapter() != null);
        return mine;
    }

    @Test
    public void leftMenuOpensTheUsersCommunitiesAndJoiningOneAddsIt() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.chooseMenuModule(main, "社区管理");
        // 社区管理 starts another activity instead of replacing the module fragment, so only the
        // started intent is checked.
        assertEquals(MineCommunityActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        MineCommunityActivity mine = mine();
        Spinner communities = (Spinner) mine.findViewById(R.id.spinner);
        assertEquals(2, communities.getAdapter().getCount());
        assertEquals("新东社区", communities.getAdapter().getItem(0));
        assertEquals(View.VISIBLE, mine.findViewById(R.id.ll_member).getVisibility());

        mine.findViewById(R.id.ll_community).performClick();
        final MyCommunityAddActivity joined = start(MyCommunityAddActivity.class, shadowOf(mine).getNextStartedActivity());
        TestServer.waitFor(() -> count(joined, R.id.recyclerView) == 3);
        // The add click is repeated on each poll until the latest dialog is a
        // SelectCommunityDialog, so it works whether or not the first click finds the screen
        // ready.
        TestServer.waitFor(() -> {
            joined.findViewById(R.id.tv_add).performClick();
            return ShadowDialog.getLatestDialog() instanceof SelectCommunityDialog;
        });
        Dialog select = ShadowDialog.getLatestDialog();
        // The second column and then the second community in it are chosen, which opens the
        // address dialog titled with that community's name.
        row((RecyclerView) select.findViewById(R.id.rv_column), 1).performClick();
        row((RecyclerView) select.findViewById(R.id.rv_community), 1).performClick();
        Dialog address = ShadowDialog.getLatestDialog();
        assertTrue(address instanceof CommunityAddressDialog);
        assertEquals("灌河社区", ((TextView) address.findViewById(R.id.tv_title)).getText().toString());

        // No nickname: refused with its message.
        address.findViewById(R.id.tv_sure).performClick();
        // The refusal leaves the dialog open, so the nickname and identity are filled into the
        // same dialog below.
        assertEquals("输入的社区昵称为空!", ShadowToast.getTextOfLatestToast());
        ((EditText) address.findViewById(R.id.et_address)).setText("小李");
        Spinner identity = (Spinner) address.findViewById(R.id.spinner);
        identity.setSelection(1);
        // The listener is also called directly with position 1, so the dialog has the chosen
        // identity before it submits.
        identity.getOnItemSelectedListener().onItemSelected(identity, null, 1, 1);
        address.findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(() -> "申请成功，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
        // The application appears as a fourth row in review, named as community, two spaces, then
        // nickname.
        TestServer.waitFor(() -> count(joined, R.id.recyclerView) == 4);
        RecyclerView list = (RecyclerView) joined.findViewById(R.id.recyclerView);
        assertEquals("审核中", ((TextView) row(list, 3).findViewById(R.id.tv_state)).getText().toString());
        assertEquals("灌河社区  小李", ((TextView) row(list, 3).findViewById(R.id.tv_name)).getText().toString());
    }

    /**
     * Collects each member-list fragment's list in fragment manager order. The tests treat the
     * first as members waiting for review and the second as passed members.
     */
    private static List<RecyclerView> tabs(MyCommunityMemberActivity members) {
        List<RecyclerView> lists = new ArrayList<>();
        for (Fragment fragment : members.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommunityMemberListFragment) {
                lists.add((RecyclerView) fragment.getView().findViewById(R.id.recyclerView));
            }
        }
        return lists;
    }

    @Test
    public void membersArePassedAndRemoved() {
        MineCommunityActivity mine = mine();
        mine.findViewById(R.id.ll_member).performClick();
        final MyCommunityMemberActivity members = start(MyCommunityMemberActivity.class, shadowOf(mine).getNextStartedActivity());
        // Waits until both tabs exist and each holds two rows before picking them up.
        TestServer.waitFor(() -> tabs(members).size() == 2 && tabs(members).get(0).getAdapter().getItemCount() == 2
                && tabs(members).get(1).getAdapter().getItemCount() == 2);
        final RecyclerView waiting = tabs(members).get(0);
        final RecyclerView passed = tabs(members).get(1);
        assertEquals("李华", ((TextView) row(waiting, 1).findViewById(R.id.tv_name)).getText().toString());
        // Passing 李华 removes that row from the waiting list. The passed list is then refreshed by
        // hand and expected to show three members.
        row(waiting, 1).findViewById(R.id.tv_pass).performClick();
        TestServer.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()) && waiting.getAdapter().getItemCount() == 1);

        ((SmartRefreshLayout) ((View) passed.getParent())).autoRefresh();
        TestServer.waitFor(() -> passed.getAdapter().getItemCount() == 3);
        // Removing the third passed member brings the passed list back to two rows.
        row(passed, 2).findViewById(R.id.tv_remove).performClick();
        TestServer.waitFor(() -> "移除社区成功".equals(ShadowToast.getTextOfLatestToast()) && passed.getAdapter().getItemCount() == 2);
    }

    @Test
    public void membersMadeAgainKeepTheirTabsAFailedPageIsAskedForAgainAndAnUnreadableRemovalIsReported() throws Exception {
        MineCommunityActivity mine = mine();
        mine.findViewById(R.id.ll_member).performClick();
        // The screen is set up and then recreated as after a configuration change. The wait below
        // checks that the new instance still has both member tabs with rows.
        ActivityController<MyCommunityMemberActivity> screen = Robolectric.buildActivity(MyCommunityMemberActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup();
        screen.recreate();
        final MyCommunityMemberActivity members = screen.get();
        TestServer.waitFor(() -> tabs(members).size() == 2 && tabs(members).get(0).getAdapter().getItemCount() > 0
                && tabs(members).get(1).getAdapter().getItemCount() > 0);
        RecyclerView passed = tabs(members).get(1);
        assertEquals(View.VISIBLE, row(passed, 0).findViewById(R.id.tv_remove).getVisibility());

        // The next page of the passed members fails once, then brings one more.
        TestServer.answer("/app/community/userlist?page=2&", null,
                "{\"state\":1,\"list\":[{\"key\":\"cu9\",\"uid\":\"u9\",\"cid\":\"c1\",\"name\":\"港城老张\",\"identity\":\"业主\",\"type\":\"3\",\"state\":\"1\"}]}");
        // The queued answers fail the first request for page 2 with status 500 and answer the
        // second with one member, so one pull fails and the next adds exactly one row.
        final int shown = passed.getAdapter().getItemCount();
        CommunityTest.pullUp((View) passed.getParent());
        // Lets the failed request finish before pulling again.
        TestServer.waitFor(() -> true);
        CommunityTest.pullUp((View) passed.getParent());
        TestServer.waitFor(() -> passed.getAdapter().getItemCount() == shown + 1);

        // A body that is not JSON must make the removal report 移除社区失败, not success.
        TestServer.answer("/app/community/deleteuser", "<html>");
        row(passed, 0).findViewById(R.id.tv_remove).performClick();
        TestServer.waitFor(() -> "移除社区失败".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aHelperIsChosenInPinyinOrderAddedAndRemoved() {
        MineCommunityActivity mine = mine();
        mine.findViewById(R.id.ll_help).performClick();
        final MyCommunityHelpActivity helpers = start(MyCommunityHelpActivity.class, shadowOf(mine).getNextStartedActivity());
        TestServer.waitFor(() -> count(helpers, R.id.recyclerView) == 2);

        helpers.findViewById(R.id.tv_add).performClick();
        final CommunityHelpSelectActivity select = start(CommunityHelpSelectActivity.class, shadowOf(helpers).getNextStartedActivity());
        TestServer.waitFor(() -> count(select, R.id.recyclerView) >= 2);
        RecyclerView members = (RecyclerView) select.findViewById(R.id.recyclerView);
        // 灌南网友 (G) comes before 张明 (Z), each under its letter.
        assertEquals("灌南网友", ((TextView) row(members, 0).findViewById(R.id.dis_friendname)).getText().toString());
        assertEquals("G", ((TextView) row(members, 0).findViewById(R.id.dis_catalog)).getText().toString());
        assertEquals("Z", ((TextView) row(members, count(select, R.id.recyclerView) - 1).findViewById(R.id.dis_catalog)).getText().toString());
        // Picking a member opens a confirmation dialog. Confirming adds the helper and finishes
        // the selection screen, which the wait sees through isFinishing.
        row(members, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_sure).performClick();
        TestServer.waitFor(select::isFinishing);
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        ((SmartRefreshLayout) helpers.findViewById(R.id.smartRefresh)).autoRefresh();
        // After a manual refresh the added member is expected as the third row.
        TestServer.waitFor(() -> count(helpers, R.id.recyclerView) == 3);
        RecyclerView list = (RecyclerView) helpers.findViewById(R.id.recyclerView);
        assertEquals("灌南网友", ((TextView) row(list, 2).findViewById(R.id.tv_name)).getText().toString());
        // On a helper's row, tv_state is the remove action.
        row(list, 2).findViewById(R.id.tv_state).performClick();
        TestServer.waitFor(() -> "移除社工成功".equals(ShadowToast.getTextOfLatestToast()) && count(helpers, R.id.recyclerView) == 2);
    }

    @Test
    public void aHelpersRowReusedWithinALetterShowsNoLetter() {
        CommunityUserBean[] users = new Gson().fromJson("[{\"name\":\"张明\",\"letters\":\"Z\"},"
                + "{\"name\":\"赵强\",\"letters\":\"Z\"}]", CommunityUserBean[].class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommunityHelpSelectRecyAdapter adapter = new CommunityHelpSelectRecyAdapter(activity, Arrays.asList(users));
        // The holder is created with a bare FrameLayout as parent and view type 0; no RecyclerView
        // is involved.
        RecyViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.getView(R.id.dis_catalog).getVisibility());
        // The row scrolled away and reused for 赵强, the second under Z.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.getView(R.id.dis_catalog).getVisibility());
    }

    /** Members under the same letter, "#" too, keep their order when the helper choice is sorted. */
    @Test
    public void membersUnderTheSameLetterKeepTheirOrder() {
        List<CommunityUserBean> members = new ArrayList<>();
        for (String name : new String[] {"1号楼", "张明", "2号楼", "灌南网友"}) {
            CommunityUserBean member = new Gson().fromJson("{\"name\":\"" + name + "\"}", CommunityUserBean.class);
            // Names starting with a digit get #, 张明 gets Z and the rest get G. The input order
            // interleaves them, so a sort that kept equal letters in order can be seen.
            member.setLetters(Character.isDigit(name.charAt(0)) ? "#" : name.equals("张明") ? "Z" : "G");
            members.add(member);
        }
        Collections.sort(members, PinyinComparator.getInstance());
        List<String> sorted = new ArrayList<>();
        for (CommunityUserBean member : members) {
            sorted.add(member.getName());
        }
        // G comes before Z and # comes last, and the two # names stay in their input order.
        assertEquals(Arrays.asList("灌南网友", "张明", "1号楼", "2号楼"), sorted);
    }

    /** Answers without their data: the helper list stays empty, the feed's loading stops without its dialog. */
    @Test
    public void answersWithoutTheirDataLeaveTheScreensUsable() {
        // The answer has state 1 but no list, and the helper screen must show zero rows.
        TestServer.answer("/app/community/userlist", "{\"state\":1}");
        MyCommunityHelpActivity helpers = Robolectric.buildActivity(MyCommunityHelpActivity.class,
                new Intent().putExtra("cid", "c1")).setup().get();
        TestServer.waitFor(() -> true);
        assertEquals(0, count(helpers, R.id.recyclerView));

        // An empty body and a refusal of the communities, an empty body of the user's communities,
        // then empty bodies of the types and the first page.
        TestServer.answer("/app/community/communitylist", "", "{\"state\":0}");
        // The queued answers are used one request at a time, so the four builds of
        // MyCommunityActivity below meet different empty or refused answers before the server
        // answers again.
        TestServer.answer("/app/community/getlist?", "");
        TestServer.answer("/app/community/getapplication", "");
        TestServer.answer("/app/community/getnewdata", "");
        for (int step = 0; step < 4; step++) {
            Robolectric.buildActivity(MyCommunityActivity.class).setup();
            TestServer.waitFor(() -> true);
            // Whichever answer stopped the loading, the latest dialog must not be left showing.
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /** Opens the feed's exchange post (its third) and its comment icon's menu; gives the menu's 赞 or 已赞. */
    private static TextView praiseOfExchangePost() {
        // Builds a fresh feed on each call, so a second call reads the praise state the server now
        // returns.
        final MyCommunityActivity feed = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        TestServer.waitFor(() -> count(feed, R.id.recyclerView) > 2);
        row((RecyclerView) feed.findViewById(R.id.recyclerView), 2).performClick();
        // The started intent is built into a detail screen, and its comment icon is clicked to
        // show the popup read below.
        start(CommunityDetailActivity.class, shadowOf(feed).getNextStartedActivity()).findViewById(R.id.iv_comment).performClick();
        return (TextView) shadowOf(HandApplication.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_love);
    }

    @Test
    public void aPraisedPostOpensAgainAsPraised() {
        TextView praise = praiseOfExchangePost();
        assertEquals("赞", praise.getText().toString());
        praise.performClick();
        TestServer.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The second opening must show 已赞, read back from the server's data for the post.
        assertEquals("已赞", praiseOfExchangePost().getText().toString());
    }

    @Test
    public void myCommunitiesFeedFollowsTheChosenCommunityAndAPublishedPostShows() {
        final MyCommunityActivity feed = Robolectric.buildActivity(MyCommunityActivity.class).setup().get();
        // Four posts at first, and three once the second community tab is chosen.
        TestServer.waitFor(() -> count(feed, R.id.recyclerView) == 4);
        TabLayout communities = (TabLayout) feed.findViewById(R.id.tab_colmun);
        assertEquals(3, communities.getTabCount());
        communities.getTabAt(1).select();
        TestServer.waitFor(() -> count(feed, R.id.recyclerView) == 3);

        // The publish button opens a dialog; the wait polls until it exists with its list.
        feed.findViewById(R.id.iv_pulish).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView) != null);
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView), 1).performClick();
        final MyCommunityNearhelpActivity publish = start(MyCommunityNearhelpActivity.class, shadowOf(feed).getNextStartedActivity());
        // The publish screen gets the chosen community's id c1 as its key extra.
        assertEquals("c1", publish.getIntent().getStringExtra("key"));
        publish.findViewById(R.id.tv_submit).performClick();
        // Submitting before any text is entered must be refused.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((EditText) publish.findViewById(R.id.et_content)).setText("借一把梯子用用");
        publish.findViewById(R.id.tv_submit).performClick();
        TestServer.waitFor(publish::isFinishing);

        ((SmartRefreshLayout) feed.findViewById(R.id.smartRefresh)).autoRefresh();
        // After publishing, a manual refresh brings the new post in as the fourth row.
        TestServer.waitFor(() -> count(feed, R.id.recyclerView) == 4);
        RecyclerView list = (RecyclerView) feed.findViewById(R.id.recyclerView);
        assertEquals("借一把梯子用用", ((TextView) row(list, 3).findViewById(R.id.tv_title)).getText().toString());
    }
}
