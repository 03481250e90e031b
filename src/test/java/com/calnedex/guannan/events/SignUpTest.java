/*
 * Robolectric tests of sign-up and promotion: the detail screen opens ApplyActivity, the form is
 * filled and sent, the stored entries are read back from the server replacement, and the user's
 * activities are checked in MyActActivity. setUp starts TestServer and signs in u1 before each
 * test, and some tests sign in another user afterwards. openForm waits until the form's
 * RecyclerView holds the expected number of fields and lays it out so its rows exist as views.
 * fill, field, input and choose then reach rows by index, and server reads a JSON answer straight
 * over HTTP to check what was kept.
 */
package com.calnedex.guannan.events;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.calnedex.guannan.Const;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.adapter.EventApplyRecyAdapter;
import com.calnedex.guannan.fragment.bean.CameraSdkParameterInfo;
import com.calnedex.guannan.fragment.bean.MyActBean;
import com.calnedex.guannan.fragment.ui.ApplyActivity;
import com.calnedex.guannan.fragment.ui.AuthdetailActivity;
import com.calnedex.guannan.fragment.ui.EventDetailActivity;
import com.calnedex.guannan.fragment.ui.MyActActivity;
import com.calnedex.guannan.fragment.ui.PhotoPickActivity;
import com.calnedex.guannan.view.AuthCodeDialog;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void setUp() {
        TestServer.start();
        // Each test starts as u1; a later signIn replaces the stored account and
        // HandApplication.user.
        Events.signIn();
    }

    /** The sign-up form as EventDetailActivity opens it for the event, once its fields are shown. */
    private static ApplyActivity openForm(Intent intent, final int count) {
        final ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, intent).setup().get();
        final RecyclerView fields = (RecyclerView) apply.findViewById(R.id.recyclerView);
        // The count is the form's field total for that event, e.g. 3 for event 106 and 2 for the
        // promotion of 112.
        TestServer.waitFor(() -> fields.getAdapter() != null && fields.getAdapter().getItemCount() == count);
        // A RecyclerView has no child views until measured and laid out, and fill reads them by
        // child index.
        fields.measure(0, 0);
        fields.layout(0, 0, 600, 1200);
        return apply;
    }

    /**
     * row is a child index among laid-out views, not an adapter position, and the row's second
     * child is taken as its EditText; the two agree only while no row is scrolled off the
     * 1200-pixel layout.
     */
    private static void fill(ApplyActivity apply, int row, String text) {
        RecyclerView fields = (RecyclerView) apply.findViewById(R.id.recyclerView);
        ((EditText) ((android.view.ViewGroup) fields.getChildAt(row)).getChildAt(1)).setText(text);
    }

    /** Picks a picture through PhotoPickActivity, as its answer comes back. */
    private static void pickPicture(ApplyActivity apply) throws Exception {
        apply.findViewById(R.id.iv_image).performClick();
        Intent pick = shadowOf(apply).getNextStartedActivity();
        assertEquals(PhotoPickActivity.class.getName(), pick.getComponent().getClassName());
        // A small temporary file is written and its path returned in a CameraSdkParameterInfo
        // under extra_camerasdk_parameter.
        File picture = File.createTempFile("photo", ".jpg");
        Files.write(picture.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        CameraSdkParameterInfo info = new CameraSdkParameterInfo();
        info.setImage_list(new ArrayList<>(Collections.singletonList(picture.getPath())));
        Bundle bundle = new Bundle();
        bundle.putSerializable("extra_camerasdk_parameter", info);
        // The answer is delivered as a RESULT_OK result to the pick intent, the way
        // PhotoPickActivity's result would reach the form.
        shadowOf(apply).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtras(bundle));
    }

    /**
     * Fetches Const.HTTP_HEADKZ plus the path and query, decodes it as UTF-8 and parses one JSON
     * object; try-with-resources closes the stream even if parsing throws.
     */
    private static JsonObject server(String pathAndQuery) throws Exception {
        try (InputStreamReader in = new InputStreamReader(new URL(Const.HTTP_HEADKZ + pathAndQuery).openStream(),
                StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    /**
     * Goes the way a user does, through the 我的活动 menu entry, and builds MyActActivity from the
     * very intent MainActivity started so it gets the extras the menu sets.
     */
    private static MyActActivity openMyActivitiesFromTheMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.chooseMenuModule(main, "我的活动");
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(MyActActivity.class.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(MyActActivity.class, started).setup().get();
    }

    private static ListView tabList(MyActActivity acts, int tab) {
        ViewPager pager = (ViewPager) acts.findViewById(R.id.viewPager);
        // Switching without animation and running pending transactions makes the tab's fragment
        // and its view exist before they are looked up by tab index.
        pager.setCurrentItem(tab, false);
        acts.getSupportFragmentManager().executePendingTransactions();
        final ListView list = (ListView) acts.getSupportFragmentManager().getFragments().get(tab).getView()
                .findViewById(R.id.mViewPager);
        TestServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        return list;
    }

    @Test
    public void signUpWithAPictureRaisesTheCountAndShowsInMyActivities() throws Exception {
        final EventDetailActivity detail = EventDetailTest.openEvent("106");
        // The count text is read as a number by dropping 人, e.g. "12人" gives 12.
        int before = Integer.parseInt(EventDetailTest.text(detail, R.id.event_num).replace("人", ""));
        detail.findViewById(R.id.bt_sign).performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        final ApplyActivity apply = openForm(form, 3);
        fill(apply, 0, "灌南小王");
        fill(apply, 1, "13900001111");
        pickPicture(apply);
        apply.findViewById(R.id.apply_ok).performClick();
        // The form finishing itself marks that the send was answered.
        TestServer.waitFor(apply::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());

        // The form and the uploaded picture reached the server replacement.
        JsonObject kept = server("/plugin/activity-api/post?user_openid=u1&info_key=106");
        // The stored entry's info is a JSON string inside the answer, so it is parsed a second
        // time; a 照片 value containing /files/ shows the picture was uploaded and its path saved.
        JsonObject info = JsonParser.parseString(kept.getAsJsonArray("list").get(0).getAsJsonObject()
                .get("info").getAsString()).getAsJsonObject();
        assertEquals("灌南小王", info.get("姓名").getAsString());
        assertTrue(info.get("照片").getAsString().contains("/files/"));

        // The detail shows the count that the sign-up handed back.
        shadowOf(detail).receiveResult(form, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        // Once the form's result code and intent are handed back to the detail by hand, the count
        // reads one more, e.g. 12人 becomes 13人.
        assertEquals((before + 1) + "人", EventDetailTest.text(detail, R.id.event_num));
        assertEquals("报名成功", EventDetailTest.text(detail, R.id.bt_sign));

        // The event is now among the user's activities.
        MyActActivity acts = openMyActivitiesFromTheMenu();
        ListView signedUp = tabList(acts, 0);
        // The new sign-up is expected at position getCount() - 2, e.g. position 3 when the adapter
        // holds 5 items.
        int row = signedUp.getCount() - 2;
        assertEquals("报名：冬季长跑活动", ((MyActBean) signedUp.getAdapter().getItem(row)).getTitle());
        signedUp.performItemClick(null, row, row);
        Intent opened = shadowOf(acts).getNextStartedActivity();
        assertEquals(EventDetailActivity.class.getName(), opened.getComponent().getClassName());
        // Tapping the row opens the detail for the same event key.
        assertEquals("106", opened.getStringExtra("key"));
    }

    @Test
    public void aPromotionOpensItsFigures() {
        MyActActivity acts = openMyActivitiesFromTheMenu();
        ListView promoted = tabList(acts, 1);
        // Laid out tall so that row 1 exists as a child view for getChildAt.
        promoted.measure(0, 0);
        promoted.layout(0, 0, 600, 4000);
        // Row 1 (after the list's header) is the seeded promotion of 112.
        promoted.getChildAt(1).findViewById(R.id.ll_auth).performClick();
        Intent started = shadowOf(acts).getNextStartedActivity();
        assertEquals(AuthdetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("112", started.getStringExtra("key"));
        final AuthdetailActivity auth = Robolectric.buildActivity(AuthdetailActivity.class, started).setup().get();
        final TextView promotedCount = (TextView) auth.findViewById(R.id.tv_auth);
        // The counts view filling is taken as the sign that the promotion's figures have arrived.
        TestServer.waitFor(() -> promotedCount.length() > 0);
        assertEquals("已推广人数：3人", promotedCount.getText().toString());
        assertEquals("我的排名：2", ((TextView) auth.findViewById(R.id.tv_rank)).getText().toString());
        assertEquals(3, ((RecyclerView) auth.findViewById(R.id.rank_recycler)).getAdapter().getItemCount());
    }

    @Test
    public void myActivitiesStayListedWhenMadeAgainAndAFailedOrLoadedPageIsNotSkipped() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestServer.chooseMenuModule(main, "我的活动");
        ActivityController<MyActActivity> acts =
                Robolectric.buildActivity(MyActActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        // Made again by the system, as when the screen turns, the tab still lists the signed-up ones.
        acts.recreate();
        // tabList is given acts.get() after recreate, so the lookups go to the new activity
        // instance.
        final ListView list = tabList(acts.get(), 0);
        // The first page's row count is kept to compare with after loading more and after the
        // refresh.
        final int rows = list.getAdapter().getCount();
        Fragment signedUp = acts.get().getSupportFragmentManager().getFragments().get(0);

        // A second page that fails to come is asked for again by the next load more.
        TestServer.answer("/plugin/activity-api/mylist?page=2", null, "[{\"key\":\"106\",\"type\":\"1\","
                + "\"title\":\"第二页的活动\",\"indexpic\":\"\",\"starttime\":\"1764547200\","
                + "\"endtime\":\"2100-01-01 00:00:00\"}]");
        // The page-2 answers registered above are a failure and then one item, so two idle scroll
        // events at the end should add exactly one row, e.g. rows 5 becomes 6.
        for (int i = 0; i < 2; i++) { // scrolled to the end twice
            list.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 600, 4000);
            ((android.widget.AbsListView.OnScrollListener) list).onScrollStateChanged(list,
                    android.widget.AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
            // The condition is always met, so this only lets pending work run before the next
            // scroll.
            TestServer.waitFor(() -> true);
        }
        assertEquals(rows + 1, list.getAdapter().getCount());

        // Swiped away and back then, the tab is refreshed from its first page and the refresh ends.
        signedUp.getFragmentManager().beginTransaction().detach(signedUp).commitNow();
        signedUp.getFragmentManager().beginTransaction().attach(signedUp).commitNow();
        TestServer.waitFor(() -> list.getAdapter().getCount() == rows);
        // The view at position 0 holds the pull progress, and GONE there means the refresh ended.
        View refreshing = list.getAdapter().getView(0, null, list).findViewById(R.id.view_pull_progress);
        assertEquals(View.GONE, refreshing.getVisibility());
    }

    @Test
    public void aPromotionIsRequestedFromTheDetailAndAnApprovedOneSharesItsCode() {
        // u2 starts with no promotion of 112, so the button offers 推广.
        Events.signIn("u2", "新安镇老王");
        EventDetailActivity detail = EventDetailTest.openEvent("112");
        assertEquals("推广", EventDetailTest.text(detail, R.id.tv_authent));
        detail.findViewById(R.id.tv_authent).performClick();
        Intent form = shadowOf(detail).getNextStartedActivity();
        final ApplyActivity apply = openForm(form, 2);
        fill(apply, 0, "新安镇老王");
        fill(apply, 1, "13900001111");
        apply.findViewById(R.id.apply_ok).performClick();
        TestServer.waitFor(apply::isFinishing);
        assertEquals("信息已提交，等待认证", ShadowToast.getTextOfLatestToast());
        shadowOf(detail).receiveResult(form, shadowOf(apply).getResultCode(), shadowOf(apply).getResultIntent());
        // The label turns to 审核 after the result, and opening the event anew shows the same, so
        // the state came back from the server and was not only set on the screen.
        assertEquals("审核", EventDetailTest.text(detail, R.id.tv_authent));
        assertEquals("审核", EventDetailTest.text(EventDetailTest.openEvent("112"), R.id.tv_authent));

        // u1 has an approved promotion of 112, so the button offers 分享 and its tap shows the code
        // dialog.
        Events.signIn();
        detail = EventDetailTest.openEvent("112");
        assertEquals("分享", EventDetailTest.text(detail, R.id.tv_authent));
        detail.findViewById(R.id.tv_authent).performClick();
        TestServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AuthCodeDialog);
        assertEquals("GN8K2Q", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_code)).getText().toString());
    }

    /** The promotion form as EventDetailActivity opens it, with the detail's auth_state. */
    private static Intent promotionForm(String key, String authstate) {
        // The bundle carries the keys the form reads: key, type, ifcode and authstate; the tests
        // below pass "" for a first request and "0" for an edit.
        Bundle bundle = new Bundle();
        bundle.putString("key", key);
        bundle.putInt("type", 2);
        bundle.putString("ifcode", "0");
        bundle.putString("authstate", authstate);
        return new Intent(RuntimeEnvironment.getApplication(), ApplyActivity.class).putExtras(bundle);
    }

    @Test
    public void aPromotionEditedAgainKeepsItsSavedPicture() throws Exception {
        // A user of its own keeps this test's stored entries apart from the seeded ones.
        Events.signIn("u9", "灌南小周");
        final ApplyActivity apply = openForm(promotionForm("106", ""), 3);
        fill(apply, 0, "灌南小周");
        fill(apply, 1, "13900002222");
        pickPicture(apply);
        apply.findViewById(R.id.apply_ok).performClick();
        TestServer.waitFor(apply::isFinishing);

        // Opened again to be edited, the saved answers and picture are shown and sent again as
        // they are.
        final ApplyActivity edit = openForm(promotionForm("106", "0"), 3);
        // The delete icon showing is taken as the sign that the saved picture has been loaded into
        // the edit form.
        TestServer.waitFor(() -> edit.findViewById(R.id.iv_delete).getVisibility() == android.view.View.VISIBLE);
        edit.findViewById(R.id.apply_ok).performClick();
        TestServer.waitFor(edit::isFinishing);
        assertEquals("信息已提交，等待认证", ShadowToast.getTextOfLatestToast());
        JsonObject kept = server("/plugin/activity-api/addauth?user_openid=u9&info_key=106");
        // Two stored entries, the first request and the edit; entry 1 still has the name and a
        // /files/ picture although no picture was picked again.
        assertEquals(2, kept.getAsJsonArray("list").size());
        JsonObject info = JsonParser.parseString(kept.getAsJsonArray("list").get(1).getAsJsonObject()
                .get("info").getAsString()).getAsJsonObject();
        assertEquals("灌南小周", info.get("姓名").getAsString());
        assertTrue(info.get("照片").getAsString().contains("/files/"));
    }

    @Test
    public void anEmptyRequiredFieldIsRefusedWithItsMessageAndNothingIsSent() throws Exception {
        // The stored sign-up count is read first, so the end can show the refusals sent nothing.
        int kept = server("/plugin/activity-api/post?info_key=106").get("count").getAsInt();
        final EventDetailActivity detail = EventDetailTest.openEvent("106");
        detail.findViewById(R.id.bt_sign).performClick();
        ApplyActivity apply = openForm(shadowOf(detail).getNextStartedActivity(), 3);
        fill(apply, 1, "13900001111");
        apply.findViewById(R.id.apply_ok).performClick();
        // The picture is checked before the name: with both missing, only 照片为空！ shows.
        assertEquals("照片为空！", ShadowToast.getTextOfLatestToast());
        pickPicture(apply);
        apply.findViewById(R.id.apply_ok).performClick();
        // With a picture picked, the still-empty name row is refused next.
        assertEquals("姓名为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());
        assertEquals(kept, server("/plugin/activity-api/post?info_key=106").get("count").getAsInt());
    }

    /** The form's row at position, scrolled to in a window shorter than the form, as a user scrolls it. */
    private static ViewGroup field(RecyclerView fields, int position) {
        // Scrolling then laying out in a 300-pixel window binds the row at position, which is then
        // found by adapter position, not child index as in fill.
        fields.scrollToPosition(position);
        fields.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        fields.layout(0, 0, 600, 300);
        return (ViewGroup) fields.findViewHolderForAdapterPosition(position).itemView;
    }

    private static EditText input(RecyclerView fields, int position) {
        return (EditText) field(fields, position).getChildAt(1);
    }

    /** Taps the choice field at position, then its option item (none if -1), then the dialog's button. */
    private static void choose(RecyclerView fields, int position, int item, int button) {
        field(fields, position).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        if (item >= 0) {
            // With item -1 no option is tapped, so the button acts on whatever the dialog started
            // with.
            dialog.getListView().performItemClick(null, item, item);
        }
        dialog.getButton(button).performClick();
        // Idling the main looper runs the dialog's click handling before the caller reads any
        // field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFormLongerThanTheWindowKeepsEachFieldsOwnAnswerAndChecksTheFieldsNotShown() {
        // The intent is built directly for event 113, whose form has 10 fields, more than the
        // 300-pixel window shows.
        Intent form = new Intent().putExtra("key", "113").putExtra("type", 1).putExtra("ifcode", "0").putExtra("ifextend", "0");
        final ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, form).setup().get();
        final RecyclerView fields = (RecyclerView) apply.findViewById(R.id.recyclerView);
        TestServer.waitFor(() -> fields.getAdapter() != null && fields.getAdapter().getItemCount() == 10);
        input(fields, 0).setText("灌南小王");
        input(fields, 1).setText("13900001111");
        // 紧急联系人, the last field, is required though not shown yet.
        apply.findViewById(R.id.apply_ok).performClick();
        // The required check reaches the last field, row 9, although it was never bound into a
        // view.
        assertEquals("紧急联系人为空！", ShadowToast.getTextOfLatestToast());
        assertFalse(apply.isFinishing());

        // Each choice dialog starts from its own field: OK without a tap keeps the field's value.
        choose(fields, 2, 1, DialogInterface.BUTTON_POSITIVE);
        choose(fields, 3, -1, DialogInterface.BUTTON_POSITIVE);
        choose(fields, 3, -1, DialogInterface.BUTTON_NEGATIVE);
        choose(fields, 2, -1, DialogInterface.BUTTON_POSITIVE);
        choose(fields, 4, 0, DialogInterface.BUTTON_POSITIVE);
        choose(fields, 5, 1, DialogInterface.BUTTON_POSITIVE);
        choose(fields, 4, -1, DialogInterface.BUTTON_POSITIVE);
        input(fields, 9).setText("灌南小李");
        // Row 0, scrolled away and back, still shows its own text, not one left by another row.
        assertEquals("灌南小王", input(fields, 0).getText().toString());

        Map<String, String> answers = ((EventApplyRecyAdapter) fields.getAdapter()).getEditTextList();
        assertEquals("灌南小王", answers.get("姓名"));
        assertEquals("13900001111", answers.get("手机"));
        assertEquals("女", answers.get("性别"));
        assertFalse(answers.containsKey("年龄段"));
        assertEquals("东坡", answers.get("登高路线"));
        assertEquals("朋友", answers.get("随行"));
        assertEquals("灌南小李", answers.get("紧急联系人"));
        // Six answers: the two texts, three chosen options and the last field; 年龄段 and the other
        // untouched rows are absent.
        assertEquals(6, answers.size());
    }
}
