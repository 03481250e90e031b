/*
 * Tests the community module against the stub server. The cases cover the feed in MainActivity's
 * fourth tab, a column's posts, a post's detail screen with comments and praises, paging of the
 * feed and of comments past a failed page, taking an order, and a visitor sent to login. Every
 * test starts with a fresh request queue and a blank user. Failed pages are injected through
 * TestServer.answer. The helpers lay lists out by hand, search nested fragments and fake pull-up
 * drags, and MyCommunityTest reuses some of them.
 */
package com.calnedex.guannan.community;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.CommunityNewsFragment;
import com.calnedex.guannan.fragment.bean.CommunityRecommendBean;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.fragment.ui.CommunityColumnActivity;
import com.calnedex.guannan.fragment.ui.CommunityDetailActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The community feed: the module's screen, a column, a post with its comments and praises. */
@RunWith(RobolectricTestRunner.class)
public class CommunityTest {

    @Before
    public void setUp() {
        TestServer.start();
        // HandApplication.user is static and outlives a test, so it is reset to an empty user.
        // Tests that need a signed-in user call signIn afterwards.
        HandApplication.user = new UserDao.Userinfo();
    }

    /**
     * Builds the user through Gson with the given openid, a fixed display name and one role entry
     * for community c1. A posted comment's row is later checked for that display name.
     */
    static void signIn(String openid) {
        HandApplication.user = new Gson().fromJson("{\"openid\":\"" + openid + "\",\"likename\":\"灌南小李\","
                + "\"community_user_role\":[{\"cid\":\"c1\",\"type\":1}]}", UserDao.Userinfo.class);
    }

    /** Lays the list out and returns its row at the position. */
    static View row(RecyclerView list, int position) {
        // Exact width and up to 4000 pixels of height, then a layout pass, make the RecyclerView
        // bind the holders that fit. The position asked for must be among them, because
        // findViewHolderForAdapterPosition gives null otherwise.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 600, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static int count(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Returns -1 while the list has no adapter, so a wait on a count cannot pass before the
        // screen has set one.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Checks that the intent the earlier click produced targets the expected activity, so a
        // click that opened the wrong screen fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    @Test
    public void moduleShowsBannerColumnsPostsAndOpensAColumnAndAPostWithItsComments() {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_modules);
        TestServer.waitFor(() -> tabs.getTabCount() == 5);
        // Index 3 is the fourth of the five tabs, 社区 in the seeded list that MainActivityTest
        // checks.
        tabs.getTabAt(3).select();
        // The feed fragment is nested inside the module fragment, which is why news() also
        // searches child fragment managers.
        TestServer.waitFor(() -> news(main) != null && count(main, R.id.recyclerView_recommend) == 4
                && count(main, R.id.recyclerView) == 3);
        View view = news(main).getView();
        assertEquals(2, ((android.support.v4.view.ViewPager) view.findViewById(R.id.vp_news)).getAdapter().getCount());

        // The column 以物换物 opens with its two posts.
        row((RecyclerView) view.findViewById(R.id.recyclerView), 2).performClick();
        // Under Robolectric the click only records the intent; start() builds the column screen
        // from it.
        final CommunityColumnActivity column = start(CommunityColumnActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals("以物换物", ((TextView) column.findViewById(R.id.tv_column)).getText().toString());
        TestServer.waitFor(() -> count(column, R.id.recyclerView) == 2);

        // Its first post opens with its content, its comments and its praise.
        row((RecyclerView) column.findViewById(R.id.recyclerView), 0).performClick();
        final CommunityDetailActivity detail = start(CommunityDetailActivity.class, shadowOf(column).getNextStartedActivity());
        assertEquals("闲置儿童自行车一辆，想换些课外书", ((TextView) detail.findViewById(R.id.tv_title)).getText().toString());
        // Comments and praises load through separate requests, so the wait covers both counts.
        TestServer.waitFor(() -> count(detail, R.id.rv_comment) == 2 && count(detail, R.id.rv_like) == 1);
    }

    /**
     * Skips feed instances whose view is gone or detached, so a feed left behind by another module
     * is not taken for the shown one.
     */
    private static Fragment news(MainActivity main) {
        for (Fragment fragment : fragments(main)) {
            if (fragment instanceof CommunityNewsFragment && fragment.getView() != null && fragment.getView().isAttachedToWindow()) {
                return fragment;
            }
        }
        return null;
    }

    /** The screen's fragments and the fragments nested in them. */
    private static List<Fragment> fragments(MainActivity main) {
        // Only one level of nesting is searched: each top-level fragment's direct children.
        List<Fragment> all = new ArrayList<>(main.getSupportFragmentManager().getFragments());
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            all.addAll(fragment.getChildFragmentManager().getFragments());
        }
        return all;
    }

    /** Drags the list in the refresh layout up at its end and lets go, as a user asks for more. */
    static void pullUp(View refresh) {
        // All four events share one timestamp. The pointer goes down at y 500, moves to 400 and
        // then 100, and lifts there, a 400 pixel upward drag.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 400, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    @Test
    public void aChosenCommunitysNextPageIsItsOwnAndTheFeedLeavesWithItsModule() throws Exception {
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_modules);
        TestServer.waitFor(() -> tabs.getTabCount() == 5);
        tabs.getTabAt(3).select();
        TestServer.waitFor(() -> news(main) != null && count(main, R.id.recyclerView_recommend) == 4);
        View view = news(main).getView();
        Spinner communities = (Spinner) view.findViewById(R.id.spinner);
        communities.setSelection(1);
        // A condition that always holds still waits until the request for the newly chosen
        // community is answered.
        TestServer.waitFor(() -> true);
        // Taken after the chosen community's first page, so the later check expects exactly one
        // more post.
        final int shown = count(main, R.id.recyclerView_recommend);
        // Scrolled to the end of the feed and pulled up there: the chosen community's next page
        // fails, and is asked for again.
        TestServer.answer("/app/community/getrecommendlist?page=2&pagesize=8&cid=t1", null,
                "{\"state\":1,\"list\":[{\"key\":\"p9\",\"type\":\"neighbours\",\"classtype\":\"2\",\"cid\":\"t1\",\"uid\":\"u3\",\"orderstate\":\"0\",\"content\":\"谁家的猫走丢了\",\"createtime\":\"1765430000\"}]}");
        // The queued answers make the first request for that community's page 2 fail with status
        // 500 and the next one return one post.
        View feed = view.findViewById(R.id.smartRefresh);
        ((ViewGroup) feed).getChildAt(0).scrollTo(0, 100000);
        pullUp(feed);
        // Lets the failed request finish before the second pull.
        TestServer.waitFor(() -> true);
        pullUp(feed);
        // The second pull must ask for page 2 again, not page 3, and its single post is appended
        // to the rows already shown.
        TestServer.waitFor(() -> count(main, R.id.recyclerView_recommend) == shown + 1);

        // Another module and back: one feed, the new module's.
        tabs.getTabAt(0).select();
        // Runs the tab switch's transaction now, so the old module's fragments are removed before
        // the community tab is chosen again.
        main.getSupportFragmentManager().executePendingTransactions();
        tabs.getTabAt(3).select();
        TestServer.waitFor(() -> news(main) != null && count(main, R.id.recyclerView_recommend) == 4);
        int feeds = 0;
        for (Fragment fragment : fragments(main)) {
            feeds += fragment instanceof CommunityNewsFragment ? 1 : 0;
        }
        assertEquals(1, feeds);
    }

    private static CommunityDetailActivity detail(String key, String content) {
        // Opens a detail screen directly from a post bean with the given key and content, type
        // exchange and not yet praised, without going through a column.
        CommunityRecommendBean bean = new Gson().fromJson("{\"key\":\"" + key + "\",\"type\":\"exchange\",\"content\":\""
                + content + "\",\"orderstate\":\"0\",\"is_praise\":\"0\",\"createtime\":\"1765430800\"}", CommunityRecommendBean.class);
        Intent intent = new Intent(HandApplication.getInstance(), CommunityDetailActivity.class).putExtra("bean", bean);
        final CommunityDetailActivity detail = Robolectric.buildActivity(CommunityDetailActivity.class, intent).setup().get();
        TestServer.waitFor(() -> count(detail, R.id.rv_comment) > 0); // and, as every wait, for the praise list's answer
        return detail;
    }

    /** The comment icon's menu: 赞 or 评论. */
    private static void menu(CommunityDetailActivity detail, int item) {
        detail.findViewById(R.id.iv_comment).performClick();
        // The comment icon shows a popup window, and Robolectric's application shadow keeps the
        // latest one.
        PopupWindow popup = shadowOf(HandApplication.getInstance()).getLatestPopupWindow();
        popup.getContentView().findViewById(item).performClick();
    }

    @Test
    public void signedInCommentAndPraiseReachTheServerAndShowAndASecondPraiseTakesItBack() {
        signIn("u1");
        final CommunityDetailActivity detail = detail("p4", "多余的花盆和绿萝，换点蔬菜种子");
        // Counted before acting, so later waits compare against what the stub server already held
        // for p4.
        final int comments = count(detail, R.id.rv_comment);
        final int praises = count(detail, R.id.rv_like);

        menu(detail, R.id.tv_comment);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("我要绿萝");
        // tv_center sends the text typed into the dialog.
        input.findViewById(R.id.tv_center).performClick();
        TestServer.waitFor(() -> count(detail, R.id.rv_comment) == comments + 1);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
        // The new comment is the last row, at the old count, and carries the display name set by
        // signIn.
        assertEquals("灌南小李", ((TextView) row((RecyclerView) detail.findViewById(R.id.rv_comment), comments).findViewById(R.id.tv_name)).getText().toString());

        menu(detail, R.id.tv_love);
        // The praise list is refreshed through its refresh layout before counting, so the count
        // comes from a new load.
        TestServer.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) detail.findViewById(R.id.smartRefresh)).autoRefresh();
        TestServer.waitFor(() -> count(detail, R.id.rv_like) == praises + 1);
        // The post's praise count in its column went up with it.
        Intent exchange = new Intent(detail, CommunityColumnActivity.class).putExtra("key", "g3");
        // Column g3 is opened by key, and the post in its second row must show the raised praise
        // count, which shows the server stored it.
        final CommunityColumnActivity column = Robolectric.buildActivity(CommunityColumnActivity.class, exchange).setup().get();
        TestServer.waitFor(() -> count(column, R.id.recyclerView) == 2);
        View post = row((RecyclerView) column.findViewById(R.id.recyclerView), 1);
        assertEquals(String.valueOf(praises + 1), ((TextView) post.findViewById(R.id.tv_love)).getText().toString());

        // Opened again, the same user's praise is taken back.
        final CommunityDetailActivity again = detail("p4", "多余的花盆和绿萝，换点蔬菜种子");
        // The new screen reads the kept praise before the same user's second praise takes it back
        // to the starting count.
        assertEquals(praises + 1, count(again, R.id.rv_like));
        menu(again, R.id.tv_love);
        TestServer.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) again.findViewById(R.id.smartRefresh)).autoRefresh();
        TestServer.waitFor(() -> count(again, R.id.rv_like) == praises);
    }

    /** Lays the post out whole and drags it up at its end, as a user loads more comments. */
    private static void pullUp(CommunityDetailActivity detail) {
        View refresh = detail.findViewById(R.id.smartRefresh);
        // A 100000 pixel tall layout lays out every loaded comment, so the content is at its end
        // before the drag from y 1000 to 100.
        refresh.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.EXACTLY));
        refresh.layout(0, 0, 600, 100000);
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 900, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 100, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    private static List<String> comments(CommunityDetailActivity detail) {
        // Reads each row's content text in adapter order, laying the list out through row() for
        // every position.
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.rv_comment);
        List<String> comments = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            comments.add(((TextView) row(list, i).findViewById(R.id.tv_content)).getText().toString());
        }
        return comments;
    }

    @Test
    public void commentsPageOnAfterAFailedLoadAndANewOneComesOnceInItsPlace() throws Exception {
        signIn("u1");
        // Nine comments on p30 are posted straight to the stub server, so the first page of eight
        // leaves one for page two.
        for (int i = 1; i <= 9; i++) {
            HttpURLConnection post = (HttpURLConnection) new URL(Const.HTTP_HEADKZ + "/app/community/comment").openConnection();
            post.setDoOutput(true);
            post.getOutputStream().write(("user_openid=u1&info_key=p30&info_class=exchange&content=c" + i).getBytes(StandardCharsets.UTF_8));
            assertEquals(200, post.getResponseCode());
        }
        final CommunityDetailActivity detail = detail("p30", "旧书架一个，换几盆绿植");
        assertEquals(8, count(detail, R.id.rv_comment));

        // Loading more fails with the network down; back online, the next pull brings page two.
        TestServer.answer("/app/community/commentlist", (String) null);
        // Only the next comment-list request gets status 500; the retry after it reaches the stub
        // server.
        pullUp(detail);
        // String.valueOf turns a missing toast into "null", so startsWith has a string to test
        // while the wait polls.
        TestServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("获取列表失败"));
        pullUp(detail);
        TestServer.waitFor(() -> count(detail, R.id.rv_comment) == 9);

        // A new comment reloads the comments from the first page; the next pages bring it, once.
        menu(detail, R.id.tv_comment);
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("c10");
        input.findViewById(R.id.tv_center).performClick();
        // After posting, the comments reload from page one, so the count drops back to eight.
        TestServer.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()) && count(detail, R.id.rv_comment) == 8);
        pullUp(detail);
        TestServer.waitFor(() -> count(detail, R.id.rv_comment) == 10);
        // c10 is appended once after c9, with no duplicate left over from the reload.
        assertEquals(Arrays.asList("c1", "c2", "c3", "c4", "c5", "c6", "c7", "c8", "c9", "c10"), comments(detail));

        // An empty page after the last ends the list, which stays shown.
        pullUp(detail);
        // The page after the last is empty, and this wait only lets its request finish.
        TestServer.waitFor(() -> true);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_comment).getVisibility());
        assertEquals(10, count(detail, R.id.rv_comment));
    }

    @Test
    public void theTakerOfAnOrderCanHandItBack() {
        signIn("u2");
        // Post p2 belongs to u3 and has order o1 in state 0, while the signed-in user is u2, so
        // the screen offers 接单.
        CommunityRecommendBean bean = new Gson().fromJson("{\"key\":\"p2\",\"type\":\"neighbours\",\"uid\":\"u3\",\"orderid\":\"o1\","
                + "\"orderstate\":\"0\",\"content\":\"家中老人行动不便，想请邻居帮忙每周代买一次药品\",\"createtime\":\"1765423600\"}",
                CommunityRecommendBean.class);
        CommunityDetailActivity detail = start(CommunityDetailActivity.class,
                new Intent(HandApplication.getInstance(), CommunityDetailActivity.class).putExtra("bean", bean));
        TextView receipt = (TextView) detail.findViewById(R.id.tv_receipt);
        assertEquals("接单", receipt.getText().toString());
        receipt.performClick();
        TestServer.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("取消接单", receipt.getText().toString());

        // Reset so the second wait cannot pass on the first click's toast.
        ShadowToast.reset();
        receipt.performClick();
        TestServer.waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("接单", receipt.getText().toString());
    }

    @Test
    public void aVisitorIsSentToLoginAndAnEmptyCommentIsRefused() {
        CommunityDetailActivity visitor = detail("p3", "闲置儿童自行车一辆，想换些课外书");
        // With setUp's empty user, the comment icon is refused with a toast and an intent to
        // LoginActivity.
        visitor.findViewById(R.id.iv_comment).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(visitor).getNextStartedActivity().getComponent().getClassName());

        signIn("u2");
        final CommunityDetailActivity detail = detail("p3", "闲置儿童自行车一辆，想换些课外书");
        int comments = count(detail, R.id.rv_comment);
        detail.findViewById(R.id.et_comment).performClick();
        // Sending without typing must be refused by toast and add no comment row.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_center).performClick();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(comments, count(detail, R.id.rv_comment));
    }
}
