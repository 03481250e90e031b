/*
 * Robolectric tests that drive the subscription module through its screens against TestServer,
 * which is started before every test. A test signs in by writing HandApplication.user directly, or
 * leaves it unset to stay a visitor. Each test then opens a screen through MainActivity's left
 * menu or by building an activity with the same extras the app passes. Asynchronous loads are
 * awaited with TestServer.waitFor before anything is asserted. When a click starts an activity,
 * the test checks the intent's target class and builds the activity from that intent, so every
 * later step runs on the screen the app itself launched.
 */
package com.calnedex.guannan.subscribe;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.SubscribeFragment;
import com.calnedex.guannan.fragment.SubscribeListFragment;
import com.calnedex.guannan.fragment.bean.SubscribeArticleBean;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.fragment.ui.CommentActivity;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.MySubscribeActivity;
import com.calnedex.guannan.fragment.ui.SubscribeActivity;
import com.calnedex.guannan.fragment.ui.SubscribeArticleDetailActivity;
import com.calnedex.guannan.fragment.ui.SubscribeDetailsActivity;
import com.calnedex.guannan.view.PullRefreshListView;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SubscribeTest {

    /**
     * Runs before each test, so every screen built afterwards has a started TestServer to talk to.
     */
    @Before
    public void startServer() {
        TestServer.start();
    }

    /**
     * The user is parsed from a JSON literal, so only openid and likename are set. Both values are
     * spliced in unescaped, so they must not contain quotes or backslashes.
     */
    private static void signIn(String openid, String likename) {
        HandApplication.user = new Gson().fromJson("{\"openid\":\"" + openid + "\",\"likename\":\"" + likename + "\"}",
                UserDao.Userinfo.class);
    }

    /** Opens 灌南号 from the left menu's 服务 group, as a user does, and gives its screen. */
    private static SubscribeFragment openModule(MainActivity main) {
        // The menu's adapter is filled asynchronously. Waiting until it holds exactly two groups
        // ensures the second group, whose grid holds the service entries, exists before
        // getChildAt(1) is used.
        final RecyclerView menu = (RecyclerView) main.findViewById(R.id.rv_left_menu);
        TestServer.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2);
        // Robolectric does not lay views out by itself. Measuring and laying out the RecyclerView
        // creates its child views, without which getChildAt(1) would return null.
        menu.measure(0, 0);
        menu.layout(0, 0, 600, 2000);
        GridView services = (GridView) menu.getChildAt(1).findViewById(R.id.gridview);
        services.performItemClick(null, 1, 1);
        // Runs the fragment transaction started by the click right away, so fl_module already
        // holds the module when it is looked up.
        main.getSupportFragmentManager().executePendingTransactions();
        return (SubscribeFragment) main.getSupportFragmentManager().findFragmentById(R.id.fl_module);
    }

    /**
     * ListView wraps its adapter in HeaderViewListAdapter once headers or footers are added.
     * Unwrapping counts only data rows, and getView indexes are data indexes. ListView positions
     * used by performItemClick and getItemAtPosition still count the header views.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /**
     * Checking the class name first makes a wrong launch fail as a readable mismatch rather than a
     * cast error. setup() then takes the activity through create, start and resume.
     */
    private static <T extends android.app.Activity> T started(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void toast(String text) {
        // Waits instead of asserting, because the toast follows a server response. Only the latest
        // toast is compared, so consecutive calls must expect different texts, or the second wait
        // would pass at once on the old toast.
        TestServer.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void signedInModuleShowsTheSubscriptionsAndTheirArticles() {
        signIn("u1", "灌南小李");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscribeFragment module = openModule(main);
        ListView list = (ListView) module.getView().findViewById(R.id.mListView);
        // The subscription strip is looked up through the list because it is one of the list's own
        // descendants. Two subscriptions in the strip and three article rows are expected for this
        // user.
        RecyclerView mine = (RecyclerView) list.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 2 && rows(list).getCount() == 3);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals("灌南县召开冬季安全生产会议", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_article)).getText());
        assertEquals("灌南发布", ((TextView) rows(list).getView(0, null, list).findViewById(R.id.tv_sub)).getText());

        ((View) mine.getParent()).findViewById(R.id.iv_mine).performClick();
        MySubscribeActivity own = started(MySubscribeActivity.class, shadowOf(main).getNextStartedActivity());
        ListView owned = (ListView) own.findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> rows(owned).getCount() == 2);

        // Position 3 counts the list's header view, so this is the third data row, and the title
        // then loaded in the detail screen is that article's.
        list.performItemClick(null, 3, 0);
        SubscribeArticleDetailActivity detail = started(SubscribeArticleDetailActivity.class,
                shadowOf(main).getNextStartedActivity());
        TextView title = (TextView) detail.findViewById(R.id.tv_title);
        TestServer.waitFor(() -> "灌南县新增三条城乡公交线路".equals(title.getText().toString()));
    }

    @Test
    public void subscribingInATypeAddsToTheModuleAndUnsubscribingTakesAway() {
        signIn("u2", "新安镇老王");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscribeFragment module = openModule(main);
        RecyclerView mine = (RecyclerView) module.getView().findViewById(R.id.mListView).findViewById(R.id.recyclerView);
        // This user starts with one subscription, so each later change shows as the strip's count
        // moving between 1 and 2.
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 1);

        ((View) mine.getParent()).findViewById(R.id.ll_add_sub).performClick();
        SubscribeActivity browse = started(SubscribeActivity.class, shadowOf(main).getNextStartedActivity());
        ViewPager pager = (ViewPager) browse.findViewById(R.id.viewPager);
        // The pager's adapter is set only after the types arrive, so the wait covers both the
        // adapter being null and its page count.
        TestServer.waitFor(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 3);
        // Selecting page 1 makes the pager create that page, so the fragment returned by
        // getItem(1) gets a view to wait on.
        pager.setCurrentItem(1);
        Fragment township = ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        TestServer.waitFor(() -> township.getView() != null
                && rows((ListView) township.getView().findViewById(R.id.mViewPager)).getCount() == 2);
        ListView accounts = (ListView) township.getView().findViewById(R.id.mViewPager);
        View xinan = rows(accounts).getView(0, null, accounts);
        assertEquals("新安镇", ((TextView) xinan.findViewById(R.id.tv_title)).getText());
        // On an account not yet subscribed, ll_remove is the subscribe control, as the toast that
        // follows confirms.
        xinan.findViewById(R.id.ll_remove).performClick();
        toast("订阅成功");
        // The change reaches the module's list through the event code 2.
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 2);

        // Unsubscribing from the account's own page takes it away again.
        accounts.performItemClick(null, 1, 0);
        // Started from browse, not from main, because the click was on the browse screen's list.
        SubscribeDetailsActivity account = started(SubscribeDetailsActivity.class, shadowOf(browse).getNextStartedActivity());
        ListView articles = (ListView) account.findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> rows(articles).getCount() == 1);
        // On the account's page ll_add unsubscribes. Afterwards ll_remove must be visible again,
        // so the two controls swap as the state changes.
        articles.findViewById(R.id.ll_add).performClick();
        toast("成功取消订阅");
        TestServer.waitFor(() -> mine.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, articles.findViewById(R.id.ll_remove).getVisibility());

        // A keyword search lists the matching accounts in place of the types.
        EditText search = (EditText) browse.findViewById(R.id.et_search);
        search.setText("灌南");
        // Passing IME_ACTION_SEARCH stands in for the keyboard's search key.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The results list is taken as the last child of the parent of ll_fragment, its sibling,
        // rather than by id.
        ViewGroup screen = (ViewGroup) browse.findViewById(R.id.ll_fragment).getParent();
        ListView found = (ListView) screen.getChildAt(screen.getChildCount() - 1);
        TestServer.waitFor(() -> found.getVisibility() == View.VISIBLE && rows(found).getCount() == 3);
        assertEquals("灌南美食", ((TextView) rows(found).getView(2, null, found).findViewById(R.id.tv_title)).getText());
    }

    private static SubscribeArticleDetailActivity openArticle(String key) {
        // Builds the detail screen with the key and name extras directly, skipping the list that
        // would normally pass them.
        return Robolectric.buildActivity(SubscribeArticleDetailActivity.class,
                new Intent().putExtra("key", key).putExtra("name", "文章")).setup().get();
    }

    @Test
    public void anArticleShowsItsCommentsAndTakesLikeCollectAndComment() {
        signIn("u1", "灌南小李");
        SubscribeDetailsActivity account = Robolectric.buildActivity(SubscribeDetailsActivity.class,
                new Intent().putExtra("key", "s1").putExtra("name", "灌南发布").putExtra("ifsign", 1)).setup().get();
        ListView articles = (ListView) account.findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> rows(articles).getCount() == 2);
        // Position 2 counts the header, so this is the second of the two articles. The test later
        // reopens sa1 and expects its count to have gone from 2 to 3, which holds only if sa1 is
        // this article.
        articles.performItemClick(null, 2, 0);
        SubscribeArticleDetailActivity detail = started(SubscribeArticleDetailActivity.class,
                shadowOf(account).getNextStartedActivity());
        RecyclerView comments = (RecyclerView) detail.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> comments.getAdapter().getItemCount() == 2);
        // tv_comments shows the server's comment count, which matches the two comments loaded.
        assertEquals("2", ((TextView) detail.findViewById(R.id.tv_comments)).getText().toString());

        // Each toast expected here differs from the one before it, so every wait really waits for
        // the newest response. A second like is refused, and a second collect undoes the first.
        detail.findViewById(R.id.iv_like).performClick();
        toast("点赞成功");
        detail.findViewById(R.id.iv_like).performClick();
        toast("您已经点赞过了");
        detail.findViewById(R.id.iv_collect).performClick();
        toast("收藏成功");
        detail.findViewById(R.id.iv_collect).performClick();
        toast("已取消收藏");

        detail.findViewById(R.id.ll_input).performClick();
        // The input box is a dialog, so it is taken from ShadowDialog rather than from the
        // activity's views.
        Dialog input = ShadowDialog.getLatestDialog();
        ((EditText) input.findViewById(R.id.edt_input)).setText("公交开到家门口了");
        input.findViewById(R.id.tv_center).performClick();
        toast("ok");
        // The comment reached the server replacement: the article's comments list it.
        detail.findViewById(R.id.iv_comments).performClick();
        // Started from detail, because the click was on the detail screen.
        CommentActivity all = started(CommentActivity.class, shadowOf(detail).getNextStartedActivity());
        RecyclerView listed = (RecyclerView) all.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> listed.getAdapter().getItemCount() == 3);
        // A fresh detail screen reloads the count from the server, so "3" shows that the comment
        // was stored, not just added on screen.
        SubscribeArticleDetailActivity again = openArticle("sa1");
        TestServer.waitFor(() -> "3".equals(((TextView) again.findViewById(R.id.tv_comments)).getText().toString()));
    }

    @Test
    public void aVisitorIsSentToLoginAndSendsNothing() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscribeFragment module = openModule(main);
        // With no user set, the module shows the ll_nosign prompt instead of the subscription
        // list.
        View prompt = module.getView().findViewById(R.id.ll_nosign);
        assertEquals(View.VISIBLE, prompt.getVisibility());
        prompt.findViewById(R.id.ll_add).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        SubscribeArticleDetailActivity detail = openArticle("sa2");
        detail.findViewById(R.id.iv_like).performClick();
        // Checked without waiting, so the refusal and the jump to login must happen during the
        // click itself, before any request.
        assertEquals("请先登录！", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyCommentIsRefused() {
        signIn("u3", "灌南网友");
        SubscribeArticleDetailActivity detail = openArticle("sa3");
        detail.findViewById(R.id.ll_input).performClick();
        // The dialog's input is left untouched, so send is pressed with empty text.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_center).performClick();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());

        // CommentActivity takes the article as id, together with a type extra, unlike the key
        // extra of the detail screen.
        CommentActivity comments = Robolectric.buildActivity(CommentActivity.class,
                new Intent().putExtra("id", "sa3").putExtra("type", "subscribe")).setup().get();
        RecyclerView listed = (RecyclerView) comments.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> listed.getAdapter().getItemCount() == 1);
        comments.findViewById(R.id.tv_send).performClick();
        assertEquals("评论不能为空！", ShadowToast.getTextOfLatestToast());
        // A refused send leaves the input field empty.
        assertTrue(((EditText) comments.findViewById(R.id.edt_input)).getText().toString().isEmpty());
    }

    @Test
    public void theModuleShownAgainOpensTheArticleOfTheTappedRow() {
        signIn("u1", "灌南小李");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SubscribeFragment module = openModule(main);
        ListView list = (ListView) module.getView().findViewById(R.id.mListView);
        TestServer.waitFor(() -> rows(list).getCount() == 3);
        // As a pager takes the page away and shows it again.
        FragmentManager fragments = main.getSupportFragmentManager();
        // commitNow runs each transaction at once. Detaching and reattaching takes the fragment's
        // view down and brings it back, as a pager does with a page that leaves and returns.
        fragments.beginTransaction().detach(module).commitNow();
        fragments.beginTransaction().attach(module).commitNow();
        TestServer.waitFor(() -> rows(list).getCount() == 3);
        list.performItemClick(null, 3, 0);
        // getItemAtPosition uses the same header-counting position as the click, so the started
        // intent's name extra must equal the title of that very row.
        assertEquals(((SubscribeArticleBean.ListBean) list.getItemAtPosition(3)).getTitle(),
                shadowOf(main).getNextStartedActivity().getStringExtra("name"));
    }

    @Test
    public void anEmptyTypeAnswerIsAFailure() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The condition already holds, so this only lets work already under way settle before the
        // type answer is replaced.
        TestServer.waitFor(() -> true);
        // From here the type endpoint answers with an empty body, and opening the module must then
        // report a failure toast.
        TestServer.answer("/plugin/subscribe-api/gettype", "");
        openModule(main);
        toast("获取数据失败");
    }

    private static ListView typePage(FragmentActivity screen, int index) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:" + pager id + ":" +
        // position. The helper gives null while a page is not created or its view is gone.
        Fragment page = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + index);
        return page == null || page.getView() == null ? null : (ListView) page.getView().findViewById(R.id.mViewPager);
    }

    /** A type page swiped away and back after a load-more starts over; after turning the screen each page keeps its type. */
    @Test
    public void aTypePageShownAgainOrRecreatedListsItsOwnAccounts() {
        // The controller is kept so that the same activity can later be recreated as on a screen
        // turn.
        ActivityController<SubscribeActivity> controller = Robolectric.buildActivity(SubscribeActivity.class).setup();
        SubscribeActivity browse = controller.get();
        ViewPager pager = (ViewPager) browse.findViewById(R.id.viewPager);
        TestServer.waitFor(() -> typePage(browse, 0) != null && rows(typePage(browse, 0)).getCount() == 2);
        ((SubscribeListFragment) browse.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewPager + ":0")).onLoadMore();
        TestServer.waitFor(() -> true);
        // Jumping two pages without animation puts page 0 beyond the pager's default one-page
        // offscreen limit, so its view is destroyed. The wait that follows relies on this.
        pager.setCurrentItem(2, false);
        TestServer.waitFor(() -> typePage(browse, 0) == null);
        pager.setCurrentItem(0, false);
        TestServer.waitFor(() -> typePage(browse, 0) != null);
        // After coming back the page again shows its first two accounts, so the earlier load-more
        // is not carried over, and the pull progress is hidden.
        assertEquals(2, rows(typePage(browse, 0)).getCount());
        assertEquals(View.GONE, typePage(browse, 0).findViewById(R.id.view_pull_progress).getVisibility());

        // recreate() destroys the activity and builds a new one that restores the page fragments.
        // Page 1 must still list its own type's accounts, with 新安镇 first.
        SubscribeActivity turned = controller.recreate().get();
        TestServer.waitFor(() -> typePage(turned, 1) != null);
        ListView township = typePage(turned, 1);
        assertEquals(2, rows(township).getCount());
        assertEquals("新安镇", ((TextView) rows(township).getView(0, null, township).findViewById(R.id.tv_title)).getText());
    }

    /** Lays the screen out tall enough to show its whole list, then scrolls the list to its end. */
    private static void scrollToEnd(android.app.Activity screen, ListView list) {
        View root = screen.getWindow().getDecorView();
        // An exact 1080 by 4000 frame is tall enough for every row to be laid out, so the last row
        // counts as visible.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 4000);
        ((PullRefreshListView) list).onScrollStateChanged(list, PullRefreshListView.SCROLL_STATE_IDLE);
        TestServer.waitFor(() -> true);
    }

    @Test
    public void aFailedNextPageIsAskedAgainAndANewKeywordStartsFromItsFirstPage() {
        // An account's articles: the next page fails, the list's next load asks for it again.
        TestServer.answer("articlelist?subscribe_id=s1&page=2", null,
                "{\"state\":1,\"list\":[{\"key\":\"sa8\",\"title\":\"第二页的文章\",\"publishtime\":\"1796954400\"}]}");
        SubscribeDetailsActivity account = Robolectric.buildActivity(SubscribeDetailsActivity.class,
                new Intent().putExtra("key", "s1").putExtra("name", "灌南发布").putExtra("ifsign", 1)).setup().get();
        ListView articles = (ListView) account.findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> rows(articles).getCount() == 2);
        // The end is reached twice. The third article appears only after both, as the second page
        // is asked for again.
        scrollToEnd(account, articles);
        scrollToEnd(account, articles);
        TestServer.waitFor(() -> rows(articles).getCount() == 3);

        // The search: the same for its next page; a new keyword lists its own accounts.
        TestServer.answer("getsubscribelist?keyword=%E7%81%8C%E5%8D%97&page=2", null,
                "{\"state\":1,\"list\":[{\"key\":\"s9\",\"name\":\"灌南第二页\"}]}");
        SubscribeActivity browse = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
        EditText search = (EditText) browse.findViewById(R.id.et_search);
        ViewGroup screen = (ViewGroup) browse.findViewById(R.id.ll_fragment).getParent();
        // The same results list is reused for every search, so the new keyword must replace its
        // four rows rather than add to them.
        ListView found = (ListView) screen.getChildAt(screen.getChildCount() - 1);
        search.setText("灌南");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        TestServer.waitFor(() -> rows(found).getCount() == 3);
        scrollToEnd(browse, found);
        scrollToEnd(browse, found);
        TestServer.waitFor(() -> rows(found).getCount() == 4);
        search.setText("新安");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Dropping from four rows to one shows that the new keyword starts again from its first
        // page.
        TestServer.waitFor(() -> rows(found).getCount() == 1);
        assertEquals("新安镇", ((TextView) rows(found).getView(0, null, found).findViewById(R.id.tv_title)).getText());
    }

    @Test
    public void anArticleThatDoesNotComeSaysSoAndStillTakesALike() {
        signIn("u3", "灌南网友");
        String video = "http://127.0.0.1:1/video/broken.mp4";
        TestServer.answer("/plugin/subscribe-api/articledetail", "",
                "{\"state\":1,\"info\":{\"key\":\"sa3\",\"title\":\"视频新闻\",\"videopath\":\"" + video + "\"}}");
        SubscribeArticleDetailActivity detail = openArticle("sa3");
        toast("获取数据失败");
        detail.findViewById(R.id.iv_like).performClick();
        // A like still goes through after the article failed to load.
        toast("点赞成功");

        // A video that cannot be opened leaves the article shown without its picture.
        ShadowMediaMetadataRetriever.addException(DataSource.toDataSource(video, new HashMap<String, String>()),
                new RuntimeException("setDataSource failed"));
        SubscribeArticleDetailActivity withVideo = openArticle("sa3");
        TextView title = (TextView) withVideo.findViewById(R.id.tv_title);
        TestServer.waitFor(() -> "视频新闻".equals(title.getText().toString()));
    }
}
