/*
 * End-to-end checks of the friends' circle, run from MainActivity against the test server.
 * openFriends starts the app, finds the circle in the left menu's service grid and waits for
 * posts; posts, post, row and shown then read the list's items and views while skipping header and
 * footer rows. Tests acting as a user first sign in through the real login screen, then like,
 * comment or post, and confirm the result by toast and again after a refresh. Some tests set
 * server answers with TestServer.answer to shape the feed, and fetch reads the raw lists from the
 * server to show that refused actions sent nothing.
 */
package com.calnedex.guannan.friends;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.QuansFragment;
import com.calnedex.guannan.fragment.bean.AppConfigBean;
import com.calnedex.guannan.fragment.bean.CameraSdkParameterInfo;
import com.calnedex.guannan.fragment.bean.FriendsListDao;
import com.calnedex.guannan.fragment.ui.FriendsCommentListActivity;
import com.calnedex.guannan.fragment.ui.FriendsSendCircleActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.PhotoPickActivity;
import com.calnedex.guannan.view.image.ImageShowActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The friends' circle from the app's start: the seeded posts with their pictures, likes and
 * comments, and a post's comments; a signed-in user likes, comments and posts with a picture; a
 * visitor, an empty comment and an empty post are stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    /**
     * Set by openFriends; a second call replaces this with a new MainActivity.
     */
    private MainActivity main;
    /**
     * The circle's ListView, set by openFriends and replaced on each later call.
     */
    private ListView list;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Starts the app and chooses 朋友圈 in the left menu's 服务 group; waits for the posts. */
    private void openFriends() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        TestServer.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() > 1);
        // A RecyclerView has no child views until it is measured and laid out; this 600 by 2000
        // box gives it room to create the second group.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        // Child 1 is the service group, and its grid holds that group's modules.
        GridView services = (GridView) menu.getChildAt(1).findViewById(R.id.gridview);
        for (int i = 0; i < services.getAdapter().getCount(); i++) {
            // Matched by title, so the module's position in the grid does not matter.
            if ("朋友圈".equals(((AppConfigBean.Module) services.getAdapter().getItem(i)).getTitle())) {
                services.performItemClick(null, i, i);
            }
        }
        // Runs the fragment transaction the click queued, so lv_friends exists before it is looked
        // up.
        main.getSupportFragmentManager().executePendingTransactions();
        list = (ListView) main.findViewById(R.id.lv_friends);
        TestServer.waitFor(() -> posts().size() > 0);
    }

    private ArrayList<FriendsListDao> posts() {
        ArrayList<FriendsListDao> posts = new ArrayList<>();
        // The range skips header and footer rows: with 1 header, 1 footer and a count of 7, items
        // 1 to 5 are the 5 posts.
        for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            posts.add((FriendsListDao) list.getAdapter().getItem(i));
        }
        return posts;
    }

    private FriendsListDao post(String id) {
        // get() throws NoSuchElementException when no post has the id, which fails the test.
        return posts().stream().filter(post -> id.equals(post.getList().getId())).findFirst().get();
    }

    /** The row of the post with the id, as the list shows it. */
    private View row(String id) {
        // The row is built through the adapter with no convertView, at the header count plus the
        // post's index among the posts.
        return list.getAdapter().getView(list.getHeaderViewsCount() + posts().indexOf(post(id)), null, list);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13812345678");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        TestServer.waitFor(login::isFinishing);
    }

    @Test
    public void showsTheSeededPostsWithPicturesLikesAndCommentsAndAllOfAPostsComments() {
        openFriends();
        View first = row("f1");
        assertEquals("新安镇老王", text(first, R.id.txt_person));
        assertEquals("周末带孩子去了硕项湖，风景真不错！", text(first, R.id.tv_friend_content));
        assertEquals("♥ 灌南网友、新安镇老王（2人点赞）", text(first, R.id.tv_friend_paraise));
        ListView comments = (ListView) first.findViewById(R.id.lv_friend_commit);
        assertEquals(10, comments.getAdapter().getCount());
        assertEquals("灌南网友:下次带上我", text(comments.getAdapter().getView(0, null, comments), R.id.tv_item_friend_comment));

        ((GridView) first.findViewById(R.id.gv_friend)).performItemClick(null, 1, 1);
        // Clicking picture 1 opens the viewer with all of the post's picture paths and the clicked
        // index.
        Intent show = shadowOf(main).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(Arrays.asList("/uploads/friends/f1-1.jpg", "/uploads/friends/f1-2.jpg"), show.getStringArrayListExtra("infos"));
        assertEquals(1, show.getIntExtra("pos", -1));

        first.findViewById(R.id.tv_friend_comment_all).performClick();
        // The all-comments link starts FriendsCommentListActivity with the post's id as friendId;
        // the comments are loaded on that screen.
        Intent all = shadowOf(main).getNextStartedActivity();
        assertEquals("f1", all.getStringExtra("friendId"));
        FriendsCommentListActivity commentList = Robolectric.buildActivity(FriendsCommentListActivity.class, all).setup().get();
        ListView allComments = (ListView) commentList.findViewById(R.id.lv_friend_comment);
        // Two of the adapter's rows are not comments, so the wait holds once 8 comments are
        // listed.
        TestServer.waitFor(() -> allComments.getAdapter().getCount() - 2 == 8);
        // The first row after the headers is the first comment checked.
        View oldest = allComments.getAdapter().getView(allComments.getHeaderViewsCount(), null, allComments);
        assertEquals("风景真美！", text(oldest, R.id.tv_friend_comment_detail));
    }

    @Test
    public void theCirclesFeedDropsAFailureThatComesAfterTheUserLeft() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        QuansFragment feed = new QuansFragment();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        TestServer.waitFor(() -> true); // the first page is answered
        // Left before its own refresh two seconds later, it drops that refresh's failure.
        TestServer.answer("/plugin/ltdt-api/list", (String) null);
        // The null answer set just above makes the feed's next list request fail, and that failure
        // arrives only after the fragment is removed.
        activity.getSupportFragmentManager().beginTransaction().remove(feed).commitNow();
        // Moving the main looper on two seconds fires the refresh the fragment had scheduled; the
        // test passes as long as handling its failure after removal throws nothing.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        TestServer.waitFor(() -> true);
    }

    @Test
    public void aSignedInUsersLikeAndCommentReachTheServerAndShowAndASecondLikeUndoesIt() {
        signIn();
        openFriends();
        View post = row("f3");
        post.findViewById(R.id.img_friend_click).performClick();
        TestServer.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        // The row built before the like already shows the new liker and count, with no refresh.
        assertEquals("♥ 灌南小李（1人点赞）", text(post, R.id.tv_friend_paraise));

        post.findViewById(R.id.img_friend_commint).performClick();
        // Robolectric's activity reports the focus it was told of, not the window's
        shadowOf(main).setCurrentFocus(main.getWindow().getDecorView().findFocus());
        // The comment bar belongs to the activity, not the row, and the row's comment button shows
        // it.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_comment).getVisibility());
        ((EditText) main.findViewById(R.id.et_friend_comment_content)).setText("周六上午九点开门");
        main.findViewById(R.id.bt_comment_send).performClick();
        TestServer.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // A sent comment hides the bar again.
        assertEquals(View.GONE, main.findViewById(R.id.ll_comment).getVisibility());

        // A refresh reloads the posts, so the like and comment below are read as the server now
        // holds them.
        pullToRefresh();
        // The refreshed data arrives later, so this waits on praisenum reaching 1 before a new row
        // is built.
        TestServer.waitFor(() -> "1".equals(post("f3").getList().getPraisenum()));
        post = row("f3");
        assertEquals("♥ 灌南小李（1人点赞）", text(post, R.id.tv_friend_paraise));
        ListView comments = (ListView) post.findViewById(R.id.lv_friend_commit);
        // The sent comment sits at position 0 and shows as name:content.
        assertEquals("灌南小李:周六上午九点开门", text(comments.getAdapter().getView(0, null, comments), R.id.tv_item_friend_comment));

        // A second click on the same row undoes the like.
        post.findViewById(R.id.img_friend_click).performClick();
        TestServer.waitFor(() -> "已取消点赞".equals(ShadowToast.getTextOfLatestToast()));
        pullToRefresh();
        // After the second refresh both the count and the praise list must be empty again.
        TestServer.waitFor(() -> "0".equals(post("f3").getList().getPraisenum()) && post("f3").getPraise().isEmpty());
    }

    @Test
    public void aPostWithAPictureSentFromTheSendScreenShowsAtTheTop() throws Exception {
        signIn();
        openFriends();
        main.findViewById(R.id.iv_add).performClick();
        // The intent is kept so the send screen's result can be handed back to main later.
        Intent add = shadowOf(main).getNextStartedActivity();
        FriendsSendCircleActivity send = Robolectric.buildActivity(FriendsSendCircleActivity.class, add).setup().get();
        ((EditText) send.findViewById(R.id.et_friend_content)).setText("灌河大桥的日落");

        // A real 120 by 80 PNG is written to the cache dir so the send screen has a file it can
        // read and upload.
        File picture = new File(send.getCacheDir(), "sunset.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ((GridView) send.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        // Grid cell 0 starts PhotoPickActivity.
        Intent pick = shadowOf(send).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        CameraSdkParameterInfo chosen = new CameraSdkParameterInfo();
        chosen.setImage_list(new ArrayList<>(Arrays.asList(picture.getPath())));
        // The picker's answer is delivered as a result holding a CameraSdkParameterInfo under
        // extra_camerasdk_parameter, listing the one file.
        shadowOf(send).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", chosen));

        send.findViewById(R.id.btn_send).performClick();
        TestServer.waitFor(send::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        // Robolectric does not pass one activity's result on to another, so the send screen's
        // result code and intent are given to main by hand.
        shadowOf(main).receiveResult(add, shadowOf(send).getResultCode(), shadowOf(send).getResultIntent());
        TestServer.waitFor(() -> "灌河大桥的日落".equals(posts().get(0).getList().getChatcontent()));
        FriendsListDao.Lists posted = posts().get(0).getList();
        assertEquals("灌南小李", posted.getChatname());
        assertEquals(1, posted.getChatpic().size());
        // The picture comes back as a server address under /files/, not as the local cache path.
        assertTrue(posted.getChatpic().get(0).startsWith(Const.HTTP_HEADKZ + "/files/"));
    }

    @Test
    public void allCommentsOpenedForAPostWithoutItsIdCloseQuietly() {
        // As the circle's 全部评论 opens it for a post that came without its id.
        Intent all = new Intent(RuntimeEnvironment.getApplication(), FriendsCommentListActivity.class).putExtras(new Bundle());
        // The empty extras bundle carries no friendId.
        ActivityController<FriendsCommentListActivity> comments = Robolectric.buildActivity(FriendsCommentListActivity.class, all).setup();
        assertEquals("无法获取数据", ShadowToast.getTextOfLatestToast());
        // Taking the screen through to destroy after the refusal checks that closing it throws
        // nothing.
        comments.pause().stop().destroy();
    }

    @Test
    public void aVisitorIsSentToLoginAndAnEmptyCommentOrPostIsRefused() throws Exception {
        // Both raw lists are read before acting, so the end can show that no refused action
        // changed them.
        String before = fetch("/plugin/ltdt-api/list") + fetch("/plugin/ltdt-api/discusslist");
        openFriends();
        main.findViewById(R.id.iv_add).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        row("f2").findViewById(R.id.img_friend_click).performClick();
        assertEquals("请先登录!", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn();
        openFriends();
        row("f2").findViewById(R.id.img_friend_commint).performClick();
        main.findViewById(R.id.bt_comment_send).performClick();
        // An empty comment is refused with a toast and no wait.
        assertEquals("内容不可为空!", ShadowToast.getTextOfLatestToast());

        main.findViewById(R.id.iv_add).performClick();
        FriendsSendCircleActivity send = Robolectric.buildActivity(FriendsSendCircleActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // With no text and no picture the send screen refuses and stays open.
        send.findViewById(R.id.btn_send).performClick();
        assertEquals("内容不可为空!", ShadowToast.getTextOfLatestToast());
        assertFalse(send.isFinishing());
        // The short sleep gives any request that was sent time to land before the lists are read
        // again.
        SystemClock.sleep(300);
        assertEquals(before, fetch("/plugin/ltdt-api/list") + fetch("/plugin/ltdt-api/discusslist"));
    }

    /** The row of the post with the id as the list lays it out on the screen. */
    private View shown(String id) {
        // Unlike row, this lays the list out at 600 by 4000 so posts exist as child views; the
        // child index subtracts the first visible position.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 4000);
        return list.getChildAt(list.getHeaderViewsCount() + posts().indexOf(post(id)) - list.getFirstVisiblePosition());
    }

    @Test
    public void postsWithoutALikeOrCommentListShowAndAreLikedAndCommentedOn() throws Exception {
        signIn();
        // f8 has a comment but a null praise list, and f9 has neither list, so both missing-list
        // cases are covered.
        String posts = "[{\"list\":{\"id\":\"f8\",\"chatname\":\"灌南网友\",\"chatcontent\":\"灌河边的晚霞\",\"praisenum\":\"0\"},"
                + "\"discuss\":[{\"openid\":\"u3\",\"openname\":\"灌南网友\",\"discontent\":\"真美\"}],\"praise\":null},"
                + "{\"list\":{\"id\":\"f9\",\"chatname\":\"新安镇老王\",\"chatcontent\":\"新安镇的早市\",\"praisenum\":\"0\"},"
                + "\"discuss\":null,\"praise\":null}]";
        TestServer.answer("/plugin/ltdt-api/list", posts);
        // Praise and discuss get fixed success answers, so the like and comment do not depend on
        // seeded data.
        TestServer.answer("/plugin/ltdt-api/praise", "{\"state\":\"1\",\"message\":\"点赞成功\"}");
        TestServer.answer("/plugin/ltdt-api/discuss", "{\"state\":\"1\",\"message\":\"评论成功\"}");
        openFriends();
        // A post with a comment and no praise list shows the bar; liked, the bar names the liker.
        View commented = shown("f8");
        assertEquals(View.VISIBLE, commented.findViewById(R.id.ll_friend_paraise_commit).getVisibility());
        commented.findViewById(R.id.img_friend_click).performClick();
        TestServer.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("♥ 灌南小李（1人点赞）", text(commented, R.id.tv_friend_paraise));

        // A post with no comment list shows a sent comment.
        shown("f9").findViewById(R.id.img_friend_commint).performClick();
        shadowOf(main).setCurrentFocus(main.getWindow().getDecorView().findFocus());
        ((EditText) main.findViewById(R.id.et_friend_comment_content)).setText("几点开市？");
        main.findViewById(R.id.bt_comment_send).performClick();
        TestServer.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
        // shown is called again after sending, so the row is read from the list as laid out now.
        ListView comments = (ListView) shown("f9").findViewById(R.id.lv_friend_commit);
        assertEquals(View.VISIBLE, comments.getVisibility());
        assertEquals("灌南小李:几点开市？", text(comments.getAdapter().getView(0, null, comments), R.id.tv_item_friend_comment));
    }

    /** Drags the list down from its top and lets go, as a user refreshes it. */
    private void pullToRefresh() {
        // All four events share one time; only y changes, from 10 down to 1000, a drag long enough
        // for the list to refresh.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    private static String fetch(String path) throws Exception {
        try (Scanner in = new Scanner(new URL(Const.HTTP_HEADKZ + path).openStream(), StandardCharsets.UTF_8.name())) {
            // The \A delimiter makes the whole stream one token, so the body is read in one piece;
            // an empty body makes next() throw.
            return in.useDelimiter("\\A").next();
        }
    }
}
