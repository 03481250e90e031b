/*
 * Exercises the Mine tab of MainActivity end to end against TestServer. It covers login and
 * logout, the daily sign-in, the favourites, comments, baoliao, contributions and invitation
 * entries, the share entry of a new user, and the kinds of row that CollectsAdapter builds. Each
 * test starts the server and opens MainActivity on its fifth bottom tab. login runs LoginActivity
 * on its own, then pauses and resumes MainActivity so the tab shows the new state. A click on an
 * entry is read back as the next started intent, which start checks for the expected class before
 * really launching it, and server answers are polled with TestServer.waitFor.
 */
package com.calnedex.guannan.mine;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.MyContributeFragment;
import com.calnedex.guannan.fragment.adapter.CollectsAdapter;
import com.calnedex.guannan.fragment.bean.ArticleListDao;
import com.calnedex.guannan.fragment.ui.ContentWebviewActivity;
import com.calnedex.guannan.fragment.ui.ContributeDetailActivity;
import com.calnedex.guannan.fragment.ui.CreateArticleActivity;
import com.calnedex.guannan.fragment.ui.ImviteActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.MyCommentActivity;
import com.calnedex.guannan.fragment.ui.MyContributeActivity;
import com.calnedex.guannan.fragment.ui.MyFavouriteActivity;
import com.calnedex.guannan.fragment.ui.MybaoliaoActivity;
import com.calnedex.guannan.fragment.ui.RegisterActivity;
import com.calnedex.guannan.fragment.ui.SettingActivity;
import com.calnedex.guannan.fragment.ui.SubscribeArticleDetailActivity;
import com.calnedex.guannan.utils.CustomDialog2;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import cn.jzvd.JzvdStd;

import static com.calnedex.guannan.fragment.adapter.NewsAdapterTest.showsFrame;
import static com.calnedex.guannan.fragment.adapter.NewsAdapterTest.videoWithAFrame;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineModuleTest {
    /**
     * The controller is kept so that login and logout can pause and resume the same MainActivity
     * that main refers to.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void openMine() {
        TestServer.start();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_modules);
        // The tabs appear asynchronously, so the test waits for all five before selecting the one
        // at index 4.
        TestServer.waitFor(() -> tabs.getTabCount() == 5);
        tabs.getTabAt(4).select();
        // Runs the fragment switch at once, so the tab's views can be found right after.
        main.getSupportFragmentManager().executePendingTransactions();
    }

    private void login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
        // On success LoginActivity finishes itself, so waiting for isFinishing waits for the
        // server's reply.
        TestServer.waitFor(login::isFinishing);
        // The pause and resume cycle puts MainActivity through onResume, after which the tests
        // expect the views to match the new login state.
        controller.pause().resume();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private Intent click(int id) {
        main.findViewById(id).performClick();
        // getNextStartedActivity consumes the intent and returns null if the click started
        // nothing, and callers then fail on getComponent.
        return shadowOf(main).getNextStartedActivity();
    }

    private static <T extends Activity> T start(Class<T> type, Intent intent) {
        // Robolectric only records a started intent, so the target class is checked and then the
        // activity is built and set up for real.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static ListView listOf(Activity activity, int id, int rows) {
        final ListView list = (ListView) activity.findViewById(id);
        // Counts data rows only: header and footer views are subtracted before the count is
        // compared with rows.
        TestServer.waitFor(() -> list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == rows);
        return list;
    }

    @Test
    public void visitorIsSentToLoginThenTheUserSeesNameAndScoreSignsInAndSignsOut() {
        // Before login ll_login is shown, and an entry that needs an account, such as favourites,
        // starts LoginActivity instead.
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals(LoginActivity.class.getName(), click(R.id.rl_collect).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), click(R.id.txt_login).getComponent().getClassName());

        login("13812345678", "123456");
        assertEquals(View.GONE, main.findViewById(R.id.ll_login).getVisibility());
        // The nickname is the mobile number with its middle four digits masked, so 13812345678
        // becomes 138****5678.
        assertEquals("138****5678", text(R.id.nickname));
        // The score loads apart from the login, so the test waits for it instead of reading it at
        // once.
        TestServer.waitFor(() -> "积分:20".equals(text(R.id.txt_score)));

        // The daily sign-in raises the score at the server replacement, once.
        main.findViewById(R.id.txt_sign).performClick();
        // The sign-in adds 5 points, taking the score from 20 to 25.
        TestServer.waitFor(() -> "积分:25".equals(text(R.id.txt_score)));
        assertEquals("已签到", text(R.id.txt_sign));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog2);
        assertEquals("签到成功! 获得5个积分", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());

        // left_btn on this tab leads to SettingActivity; after logout there, resuming MainActivity
        // must bring back the visitor's view.
        start(SettingActivity.class, click(R.id.left_btn)).findViewById(R.id.btn_logout).performClick();
        controller.pause().resume();
        assertEquals(View.VISIBLE, main.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.nickname).getVisibility());
    }

    @Test
    public void eachEntryShowsTheUsersOwnItems() {
        login("13900001111", "abc123");
        // Each test logs in with its own mobile number, and that user's data on the server decides
        // the row counts expected here.
        MyFavouriteActivity favourites = start(MyFavouriteActivity.class, click(R.id.rl_collect));
        ListView list = listOf(favourites, R.id.lv_list, 3);
        assertEquals("新沂河大桥主体完工", ((ArticleListDao) list.getAdapter().getItem(0)).getTitle());
        // Tapping the first favourite must open the web view with that article's key, a9.
        list.performItemClick(null, 0, 0);
        Intent opened = shadowOf(favourites).getNextStartedActivity();
        assertEquals(ContentWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("a9", opened.getStringExtra("key"));

        listOf(start(MyCommentActivity.class, click(R.id.rl_comment)), R.id.lv_list, 2);
        // The baoliao row is built through the adapter's getView, so its content text can be read
        // without a layout pass.
        TextView row = (TextView) listOf(start(MybaoliaoActivity.class, click(R.id.rl_baoliao)), R.id.lv_list, 1)
                .getAdapter().getView(0, null, null).findViewById(R.id.tv_content);
        assertEquals("汽车站附近井盖松动", row.getText().toString());
    }

    private static ArticleListDao collect(String infoClass, String title, String indexpic) {
        ArticleListDao dao = new ArticleListDao();
        dao.setInfo_class(infoClass);
        dao.setTitle(title);
        dao.setIndexpic(indexpic);
        // The same fixed creation time goes on every row, so no row depends on the clock.
        dao.setCreatetime("1765430000");
        return dao;
    }

    @Test
    public void favouritesShowAnAdvertisementVideosAndATitleWithoutColour() {
        // The empty title colour must fall back to R.color.text_color, which is checked below.
        ArticleListDao plain = collect("article", "县委全体会议", null);
        plain.setTitlecolor("");
        ArticleListDao video = collect("video", "灌河夜景", "http://127.0.0.1/upload/video/2.jpg");
        video.setVideopath("http://127.0.0.1/upload/video/2.mp4");
        // Positions 0 to 4 are an advertisement, a plain article, a video, a video whose frame is
        // read later, and a special.
        CollectsAdapter adapter = new CollectsAdapter(main, Arrays.asList(collect("adv", "广告一则", "/upload/adv/1.jpg"),
                plain, video, videoWithAFrame("http://127.0.0.1/upload/video/4.mp4"), collect("special", "乡村振兴", null)));
        FrameLayout parent = new FrameLayout(main);
        View banner = adapter.getView(0, null, parent);
        assertEquals("广告", ((TextView) banner.findViewById(R.id.five_type)).getText().toString());
        // The advertisement's row reused for a special shows the special's cover, not the ad.
        adapter.getView(4, banner, parent);
        // banner went in as convertView for the special at position 4, so the same row object must
        // now show five_img and hide adv_img.
        assertEquals(View.VISIBLE, banner.findViewById(R.id.five_img).getVisibility());
        assertEquals(View.GONE, banner.findViewById(R.id.adv_img).getVisibility());
        TextView title = adapter.getView(1, null, parent).findViewById(R.id.intro_title);
        // Position 1's empty titlecolor must leave the title in text_color.
        assertEquals(main.getResources().getColor(R.color.text_color), title.getCurrentTextColor());
        assertEquals("灌河夜景", ((TextView) adapter.getView(2, null, parent).findViewById(R.id.tvTitle)).getText().toString());
        // The row is there before the video's frame is read; the frame shows once read.
        ImageView thumb = ((JzvdStd) adapter.getView(3, null, parent).findViewById(R.id.videoplayer)).thumbImageView;
        // Right after getView the thumbnail does not yet show a frame.
        assertTrue(!showsFrame(thumb));
        TestServer.waitFor(() -> showsFrame(thumb));
    }

    @Test
    public void anArticleCollectedAndCommentedShowsInFavouritesAndComments() {
        login("13700002222", "pass33");
        SubscribeArticleDetailActivity article = Robolectric.buildActivity(SubscribeArticleDetailActivity.class,
                new Intent().putExtra("key", "sa5").putExtra("name", "文章")).setup().get();
        String title = "堆沟港镇渔港迎来丰收季";
        // The title's appearing shows the article has loaded before the collect and comment taps.
        TestServer.waitFor(() -> title.equals(((TextView) article.findViewById(R.id.tv_title)).getText().toString()));
        article.findViewById(R.id.iv_collect).performClick();
        TestServer.waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        // ll_input opens the comment dialog, tv_center sends the text, and the server's reply ok
        // is shown as a toast.
        article.findViewById(R.id.ll_input).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edt_input)).setText("渔民辛苦了");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_center).performClick();
        TestServer.waitFor(() -> "ok".equals(ShadowToast.getTextOfLatestToast()));

        // The counts imply that this user had no favourites and one comment before, so the new
        // collect gives one favourite and the new comment sits at index 1 of two.
        ListView favourites = listOf(start(MyFavouriteActivity.class, click(R.id.rl_collect)), R.id.lv_list, 1);
        assertEquals(title, ((TextView) favourites.getAdapter().getView(0, null, favourites).findViewById(R.id.pic_title)).getText());
        // The collected article is listed with the info class subscribe.
        assertEquals("subscribe", ((ArticleListDao) favourites.getAdapter().getItem(0)).getInfo_class());
        ListView comments = listOf(start(MyCommentActivity.class, click(R.id.rl_comment)), R.id.lv_list, 2);
        View row = comments.getAdapter().getView(1, null, comments);
        assertEquals("渔民辛苦了", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(title, ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void contributionsListTheUsersOwnAndOneOpensItsDetail() {
        login("13812345678", "123456");
        MyContributeActivity contributions = start(MyContributeActivity.class, click(R.id.rl_contribute));
        // The first fragment of the contribute screen is the articles tab, and the detail is
        // started from its activity.
        MyContributeFragment articles = (MyContributeFragment) contributions.getSupportFragmentManager().getFragments().get(0);
        // The list has the id mViewPager and must hold this user's two contributions besides its
        // header and footer.
        ListView list = listOf(contributions, R.id.mViewPager, 2);
        View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("我眼中的灌河新貌", ((TextView) row.findViewById(R.id.pic_title)).getText().toString());
        // The detail opens from ll_auth inside the row, not through the list's item click.
        row.findViewById(R.id.ll_auth).performClick();
        ContributeDetailActivity detail = start(ContributeDetailActivity.class, shadowOf(articles.getActivity()).getNextStartedActivity());
        TestServer.waitFor(() -> "我眼中的灌河新貌".equals(((TextView) detail.findViewById(R.id.tv_contribute_title)).getText().toString()));

        // A new video contribution is chosen in the dialog; editing one fills the form with its detail.
        contributions.findViewById(R.id.right_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ll_video).performClick();
        Intent create = shadowOf(contributions).getNextStartedActivity();
        // Choosing video in the dialog sends type 1, and the form shows it as 视频稿.
        assertEquals(1, create.getIntExtra("type", 0));
        assertEquals("视频稿", ((TextView) start(CreateArticleActivity.class, create).findViewById(R.id.title)).getText().toString());
        // isedit with key t2 makes the form load that contribution and fill in its title.
        Intent edit = new Intent(contributions, CreateArticleActivity.class).putExtra("isedit", true).putExtra("key", "t2");
        CreateArticleActivity form = Robolectric.buildActivity(CreateArticleActivity.class, edit).setup().get();
        TestServer.waitFor(() -> "新安镇冬日集市见闻".equals(((EditText) form.findViewById(R.id.et_title)).getText().toString()));

        // The invitation of a user who has not completed the promotion.
        ImviteActivity invite = start(ImviteActivity.class, click(R.id.rl_invite));
        TestServer.waitFor(() -> "邀请好友加入灌南".equals(((TextView) invite.findViewById(R.id.tv_invite_title)).getText().toString()));
    }

    @Test
    public void contributionsStayListedWhenMadeAgainAndAFailedOrLoadedPageIsNotSkipped() {
        login("13812345678", "123456");
        ActivityController<MyContributeActivity> screen =
                Robolectric.buildActivity(MyContributeActivity.class, click(R.id.rl_contribute)).setup();
        // Made again by the system, as when the screen turns, the tab still lists the user's articles.
        screen.recreate();
        // After recreate the old activity is gone, so the list is looked up again through
        // screen.get().
        final ListView list = listOf(screen.get(), R.id.mViewPager, 2);
        MyContributeFragment articles = (MyContributeFragment) screen.get().getSupportFragmentManager().getFragments().get(0);

        // A second page that fails to come is asked for again by the next load more.
        TestServer.answer("/plugin/activity-api/mylist?page=2", null, "[{\"key\":\"t9\",\"type\":\"article\","
                + "\"title\":\"第二页的投稿\",\"indexpic\":\"\",\"starttime\":\"1765400000\","
                + "\"endtime\":\"2099-12-31 23:59:59\",\"tuiguan_count\":\"0\",\"authstate\":\"0\"}]");
        // Each pass lays the list out at 600 by 4000 so its end is visible, then reports an idle
        // scroll state as a finished scroll would.
        for (int i = 0; i < 2; i++) { // scrolled to the end twice
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 600, 4000);
            ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list,
                    android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            TestServer.waitFor(() -> true);
        }
        // Going from two contributions to three means page 2 was asked for again after the failure
        // and was not skipped.
        assertEquals(5, list.getAdapter().getCount()); // header, three contributions, footer

        // Swiped away and back then, the tab is refreshed from its first page and the refresh ends.
        articles.getFragmentManager().beginTransaction().detach(articles).commitNow();
        // Detaching and attaching runs the fragment's view lifecycle again, as swiping away and
        // back does.
        articles.getFragmentManager().beginTransaction().attach(articles).commitNow();
        // Header, the two first-page contributions and footer make 4 rows, so the page-2 item is
        // gone after the refresh.
        TestServer.waitFor(() -> list.getAdapter().getCount() == 4);
        View refreshing = list.getAdapter().getView(0, null, list).findViewById(R.id.view_pull_progress);
        // The pull progress in the header must be hidden once the first page has come.
        assertEquals(View.GONE, refreshing.getVisibility());
    }

    @Test
    public void aNewUserWithoutGroupsSharesTheAppNotTheFormerUsersGroup() {
        login("13812345678", "123456");
        // The new user registers while the former user is still logged in, and the login below
        // replaces the former user.
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        ((EditText) register.findViewById(R.id.et_mobile)).setText("13611113333");
        ((EditText) register.findViewById(R.id.et_likename)).setText("新来的");
        ((EditText) register.findViewById(R.id.et_password)).setText("pw3");
        register.findViewById(R.id.btn_register).performClick();
        TestServer.waitFor(register::isFinishing);
        login("13611113333", "pw3");
        // The started intent is a chooser, not one aimed at a group of the former user.
        assertEquals(Intent.ACTION_CHOOSER, click(R.id.rl_share).getAction());
    }
}
