/*
 * Each test starts TestServer, starts MainActivity and selects the third module tab, then reads
 * the questions out of the list with the header and footer positions skipped. Sign-in goes through
 * LoginActivity against the server before the module opens. Asking goes through the list's ask
 * button, so AddPolitics gets the intent the app builds. Lists are refreshed or paged by handing
 * touch events and scroll states to the list itself. What reached the server is checked by reading
 * its list or its stored files over plain URL connections.
 */
package com.calnedex.guannan.politics;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.adapter.PoliticsAdater;
import com.calnedex.guannan.fragment.bean.CameraSdkParameterInfo;
import com.calnedex.guannan.fragment.bean.MyPoliticsDao;
import com.calnedex.guannan.fragment.ui.AddPolitics;
import com.calnedex.guannan.fragment.ui.LoginActivity;
import com.calnedex.guannan.fragment.ui.PhotoPickActivity;
import com.calnedex.guannan.fragment.ui.PoliticsDetailsActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The politics module from the app's start: the seeded questions and a question's detail with its
 * replies; a signed-in user asks a question with a picture and one with text only; a visitor and an
 * empty question are stopped.
 */
@RunWith(RobolectricTestRunner.class)
public class PoliticsTest {
    /**
     * main and list are set by openPolitics, so questions, openAsk, scrollToEnd and pullToRefresh
     * work only after it has run.
     */
    private MainActivity main;
    private ListView list;

    @Before
    public void setUp() {
        TestServer.start();
    }

    /** Starts the app and chooses the 问政 tab; waits for the first page of questions. */
    private void openPolitics() {
        // setup takes the activity through create, start and resume; the module tabs come from the
        // configuration the server sends, so the third tab is selected only once more than two
        // tabs exist.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_modules);
        TestServer.waitFor(() -> tabs.getTabCount() > 2);
        tabs.getTabAt(2).select();
        // Runs the transaction the tab selection queued, so the module fragment's view, and its
        // list, can be found at once.
        main.getSupportFragmentManager().executePendingTransactions();
        list = (ListView) main.findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> questions().size() > 0);
    }

    /**
     * Positions from the header count up to the adapter count minus the footers are the questions;
     * with 2 headers, 1 footer and an adapter count of 6, items 2 to 4 are returned.
     */
    private ArrayList<MyPoliticsDao> questions() {
        ArrayList<MyPoliticsDao> questions = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            questions.add((MyPoliticsDao) adapter.getItem(i));
        }
        return questions;
    }

    /**
     * The sign-in it leaves behind is what lets the ask button open AddPolitics, so tests that ask
     * call it before openPolitics and openAsk.
     */
    private static void signIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_mobile)).setText("13812345678");
        ((EditText) login.findViewById(R.id.et_password)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        // LoginActivity finishes on a successful sign-in, so waiting for isFinishing waits for the
        // server's answer.
        TestServer.waitFor(login::isFinishing);
    }

    /** Opens AddPolitics the way the list's ask button does. */
    private AddPolitics openAsk() {
        main.findViewById(R.id.iv_baoliao).performClick();
        // getNextStartedActivity removes the intent it returns, so a later call sees only what is
        // started after this click.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AddPolitics.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(AddPolitics.class, intent).setup().get();
    }

    @Test
    public void listsTheSeededQuestionsAndShowsOnesDetailWithItsReplies() {
        openPolitics();
        MyPoliticsDao first = questions().get(0);
        assertEquals("新安镇人民路路灯晚上不亮，什么时候能修好？", first.getContent());
        assertEquals("孩子明年上小学，学区怎么划分？", questions().get(1).getContent());
        // Builds the first question's row straight from the adapter, with no layout pass, to read
        // its status and asker.
        android.view.View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
        assertEquals("已完成", ((TextView) row.findViewById(R.id.status)).getText().toString());
        assertEquals("灌南小李", ((TextView) row.findViewById(R.id.tv_consultant)).getText().toString());

        // The intent carries the question's id as "details" and its department as "depart"; the
        // detail activity is then built from that same intent.
        list.performItemClick(null, list.getHeaderViewsCount(), 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("p1", intent.getStringExtra("details"));
        assertEquals("县住建局", intent.getStringExtra("depart"));
        PoliticsDetailsActivity detail = Robolectric.buildActivity(PoliticsDetailsActivity.class, intent).setup().get();
        final ListView replies = (ListView) detail.findViewById(R.id.lv_reply);
        // Entry 0 shows the question with its number, and entry 2 holds the reply checked below.
        TestServer.waitFor(() -> replies.getCount() == 3);
        android.view.View header = replies.getAdapter().getView(0, null, replies);
        assertEquals(first.getContent(), ((TextView) header.findViewById(R.id.tv_content)).getText().toString());
        assertTrue(((TextView) header.findViewById(R.id.tv_info)).getText().toString().contains("WZ20261201"));
        TextView reply = (TextView) replies.getAdapter().getView(2, null, replies).findViewById(R.id.tv_content);
        assertEquals("人民路路灯已全部修复，感谢您的反映。", reply.getText().toString());
    }

    @Test
    public void aRefreshAReturnAndAFailedPageKeepEachQuestionOnce() {
        openPolitics();
        int count = questions().size();
        // The pulled list is emptied at once and may be laid out again before the answer comes.
        pullToRefresh();
        // This layout pass happens while the list is emptied, before the refreshed page arrives;
        // the wait then needs the count back to what it was, so no question may be lost or
        // doubled.
        list.layout(0, 0, 600, 1000);
        TestServer.waitFor(() -> questions().size() == count);

        // Swiped away and back, the same list shows its banner once and each question once.
        Fragment politics = main.getSupportFragmentManager().findFragmentById(R.id.fl_module);
        main.getSupportFragmentManager().beginTransaction().detach(politics).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(politics).commitNow();
        // Waits for at least the old count, then asserts exactly it, so a doubled page fails
        // instead of waiting without end.
        TestServer.waitFor(() -> questions().size() >= count);
        assertEquals(count, questions().size());
        // The header count staying at 2 shows the headers were not added a second time on
        // reattach.
        assertEquals(2, list.getHeaderViewsCount());

        // A second page that fails to come is asked for again by the next load more.
        TestServer.answer("/plugin/politics-api/list?page=2", null, "{\"state\":1,\"list\":[{\"id\":\"p9\","
                + "\"name\":\"灌南小李\",\"content\":\"第二页的问题\",\"state\":3,\"createtime\":\"1764576000\"}]}");
        // The first scroll to the end asks for page 2, which fails; waitFor(() -> true) lets the
        // pending answer be handled, then the second scroll must ask for page 2 again and add its
        // one question, giving count + 1.
        scrollToEnd();
        TestServer.waitFor(() -> true);
        scrollToEnd();
        TestServer.waitFor(() -> questions().size() == count + 1);
        assertEquals("第二页的问题", questions().get(count).getContent());
    }

    /** Lays the list out tall enough to show its end and lets it rest there. */
    private void scrollToEnd() {
        // Measuring before the layout gives the list its size so it creates its rows; the idle
        // state is sent by hand since no real fling happens, and the cast needs the list to be its
        // own scroll listener.
        list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 600, 4000);
        ((AbsListView.OnScrollListener) list).onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
    }

    @Test
    public void signedInUserAsksWithAPictureThatReachesTheServerAndTheQuestionIsListed() throws Exception {
        signIn();
        openPolitics();
        AddPolitics ask = openAsk();
        assertEquals("灌南小李", ((EditText) ask.findViewById(R.id.et_name)).getText().toString());
        ((EditText) ask.findViewById(R.id.tv_broking)).setText("灌河大桥的桥面坑洼，何时维修？");

        // The grid's add cell opens the picker, which returns the chosen picture.
        byte[] picture = "picture of the bridge".getBytes(StandardCharsets.UTF_8);
        // The picture is a real file in the activity's cache, so the upload can read it and the
        // test can later compare its bytes with what the server stores.
        File file = new File(ask.getCacheDir(), "bridge.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(picture);
        }
        ((GridView) ask.findViewById(R.id.noScrollgridview)).performItemClick(null, 0, 0);
        Intent pick = shadowOf(ask).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        // The picker is not run; its result is handed back as a CameraSdkParameterInfo under
        // "extra_camerasdk_parameter" carrying the chosen paths.
        CameraSdkParameterInfo chosen = new CameraSdkParameterInfo();
        chosen.setImage_list(new ArrayList<>(Arrays.asList(file.getPath())));
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", chosen));

        ask.findViewById(R.id.btnOK).performClick();
        TestServer.waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        // After a refresh the new question must be the last list item, with the signed-in user's
        // id and one image stored under the server's /files/ path; fetching that image must return
        // the exact bytes written.
        pullToRefresh();
        TestServer.waitFor(() -> questions().size() > 3
                && questions().get(questions().size() - 1).getContent().equals("灌河大桥的桥面坑洼，何时维修？"));
        MyPoliticsDao asked = questions().get(questions().size() - 1);
        assertEquals("u1", asked.getUid());
        assertEquals(1, asked.getImages().size());
        assertTrue(asked.getImages().get(0).startsWith(Const.HTTP_HEADKZ + "/files/"));
        assertArrayEquals(picture, fetch(asked.getImages().get(0)));
    }

    @Test
    public void signedInUserAsksWithTextOnlyAndTheQuestionIsListed() {
        signIn();
        openPolitics();
        AddPolitics ask = openAsk();
        ((EditText) ask.findViewById(R.id.tv_broking)).setText("新安镇菜市场门口能否加装红绿灯？");
        ask.findViewById(R.id.btnOK).performClick();
        TestServer.waitFor(ask::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

        pullToRefresh();
        TestServer.waitFor(() -> questions().size() > 3
                && questions().get(questions().size() - 1).getContent().equals("新安镇菜市场门口能否加装红绿灯？"));
        assertTrue(questions().get(questions().size() - 1).getImages().isEmpty());
    }

    /** Chooses the pictures in the picker that the grid's add cell (its last) opens. */
    private static void pick(AddPolitics ask, ArrayList<String> paths) {
        GridView grid = (GridView) ask.findViewById(R.id.noScrollgridview);
        // The add cell is the grid's last cell, so count - 1 reaches it whether or not pictures
        // are already chosen; with one picture in the grid the count is 2 and the click goes to
        // position 1.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        Intent pick = shadowOf(ask).getNextStartedActivity();
        CameraSdkParameterInfo chosen = new CameraSdkParameterInfo();
        chosen.setImage_list(paths);
        shadowOf(ask).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("extra_camerasdk_parameter", chosen));
    }

    @Test
    public void afterAFailedUploadAQuestionWithAllNinePicturesSendsThemAll() throws Exception {
        signIn();
        openPolitics();
        AddPolitics ask = openAsk();
        ((EditText) ask.findViewById(R.id.tv_broking)).setText("硕项湖边的垃圾桶太少了");
        // A picture that is gone by the time of sending fails to upload, and nothing is posted.
        pick(ask, new ArrayList<>(Arrays.asList(new File(ask.getCacheDir(), "gone.jpg").getPath())));
        ask.findViewById(R.id.btnOK).performClick();
        // The failure toast is shown by the click itself, and the activity stays open so the
        // question can be sent again.
        assertEquals("图片上传失败!", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());

        // The user chooses nine pictures instead (a full grid, with no add cell) and sends again.
        ArrayList<String> nine = new ArrayList<>();
        // Each file holds "picture i", so the first and last stored images can be told apart by
        // their content.
        for (int i = 1; i <= 9; i++) {
            File file = new File(ask.getCacheDir(), "lake" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(("picture " + i).getBytes(StandardCharsets.UTF_8));
            }
            nine.add(file.getPath());
        }
        // The stored question must end with exactly 9 images, so the missing file chosen before is
        // not among what is sent.
        pick(ask, nine);
        ask.findViewById(R.id.btnOK).performClick();
        TestServer.waitFor(ask::isFinishing);

        pullToRefresh();
        TestServer.waitFor(() -> questions().get(questions().size() - 1).getContent().equals("硕项湖边的垃圾桶太少了"));
        List<String> images = questions().get(questions().size() - 1).getImages();
        assertEquals(9, images.size());
        assertArrayEquals("picture 1".getBytes(StandardCharsets.UTF_8), fetch(images.get(0)));
        assertArrayEquals("picture 9".getBytes(StandardCharsets.UTF_8), fetch(images.get(8)));
    }

    @Test
    public void aVisitorIsSentToLoginAndAnEmptyQuestionIsRefused() throws Exception {
        openPolitics();
        // Without sign-in the ask button starts LoginActivity instead of AddPolitics.
        main.findViewById(R.id.iv_baoliao).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        signIn();
        // The server's raw list is read before the empty send, so it can be compared afterwards.
        String before = new String(fetch(Const.HTTP_HEADKZ + "/plugin/politics-api/list"), StandardCharsets.UTF_8);
        AddPolitics ask = openAsk();
        ask.findViewById(R.id.btnOK).performClick();
        assertEquals("请描述你的问题!", ShadowToast.getTextOfLatestToast());
        assertFalse(ask.isFinishing());
        // The sleep gives any post made for the refused question time to reach the server; the
        // list must be unchanged after it.
        SystemClock.sleep(300);
        assertEquals(before, new String(fetch(Const.HTTP_HEADKZ + "/plugin/politics-api/list"), StandardCharsets.UTF_8));
    }

    /** A question without an asker's name or a time does not show those of the question its row showed before. */
    @Test
    public void aQuestionWithoutNameOrTimeShowsNoneOnARecycledRow() {
        openPolitics();
        // Parsed with no name and no createtime, so its row has nothing of its own to show for
        // them.
        MyPoliticsDao unnamed = new Gson().fromJson("{\"id\":\"p9\",\"content\":\"灌河公园的路灯何时开？\",\"state\":1,\"images\":[]}", MyPoliticsDao.class);
        PoliticsAdater adapter = new PoliticsAdater(main, new ArrayList<>(Arrays.asList(questions().get(0), unnamed)));
        android.view.View row = adapter.getView(0, null, list);
        assertEquals("灌南小李", ((TextView) row.findViewById(R.id.tv_consultant)).getText().toString());
        // Passing the first row back as convertView must reuse it; the asker and time views must
        // then be emptied rather than keep the first question's values.
        assertEquals(row, adapter.getView(1, row, list));
        assertEquals("灌河公园的路灯何时开？", ((TextView) row.findViewById(R.id.intro_title)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.tv_consultant)).getText().toString());
        assertEquals("", ((TextView) row.findViewById(R.id.intro_comment)).getText().toString());
    }

    /** Drags the list down from its top and lets go, as a user refreshes it. */
    private void pullToRefresh() {
        // All events share one timestamp; moving from y 10 through 200 to 1000 makes a long
        // downward pull, and the up event releases it so the list refreshes.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
    }

    /**
     * Reads the whole body in 4096-byte chunks, stopping once read returns no bytes (0 or -1); the
     * stream is closed by the try block.
     */
    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
