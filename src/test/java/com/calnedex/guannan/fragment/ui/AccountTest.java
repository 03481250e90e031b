/*
 * Exercises login, registration, profile editing, sign-out and the daily sign-in against the test
 * server, checking what lands in the stored account, in HandApplication.user and on the event bus.
 * Before each test the server starts and a ListeningFragment is added to a host activity to record
 * the event codes sent during the test. Screens are driven by typing into EditTexts and clicking
 * buttons, then waiting for the activity to finish or for a given toast. signIn writes an account
 * straight into storage and HandApplication.user for tests that start signed in without using the
 * login screen.
 */
package com.calnedex.guannan.fragment.ui;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.calnedex.guannan.BaseFragment;
import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.event.EventBean;
import com.calnedex.guannan.fragment.bean.ResultDao;
import com.calnedex.guannan.fragment.bean.UserDao;
import com.calnedex.guannan.tools.GlobalTools;
import com.calnedex.guannan.tools.VolleyHandler;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /** A screen on the event bus, as the module fragments are. */
    public static class ListeningFragment extends BaseFragment {
        /**
         * Codes in the order they arrive; tests compare the whole list, so an extra or repeated
         * event fails them.
         */
        final List<Integer> codes = new ArrayList<>();

        @Override
        protected void receiveEvent(EventBean event) {
            // Only the code is kept; nothing else in the event is checked.
            codes.add(event.getCode());
        }
    }

    private ListeningFragment listener;

    @Before
    public void setUp() {
        TestServer.start();
        listener = new ListeningFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow adds the fragment at once, so it is attached before the test body runs.
        host.getSupportFragmentManager().beginTransaction().add(listener, "listener").commitNow();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields and clicks login without waiting; callers wait for the screen to finish on
     * success, or for a toast on refusal.
     */
    private static LoginActivity login(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_mobile, mobile);
        type(login, R.id.et_password, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    @Test
    public void loginAsSeededUserStoresTheAccountAndTellsTheScreens() {
        final LoginActivity login = login("13812345678", "123456");
        // Finishing is the sign of success here; a refused login leaves the screen open.
        TestServer.waitFor(login::isFinishing);
        UserDao.Userinfo stored = HandApplication.getInstance().mSpUtil.getAccount();
        assertEquals("u1", stored.getOpenid());
        assertEquals("灌南小李", stored.getLikename());
        assertEquals("u1", HandApplication.user.getOpenid());
        assertEquals(2, HandApplication.user.getUsergroup().size());
        // A successful login sends exactly one event, code 1, to the screens; sign-out below
        // expects the same single code.
        assertEquals(Collections.singletonList(1), listener.codes);
    }

    @Test
    public void wrongPasswordAndEmptyFieldAreRefusedAndNothingStored() {
        final LoginActivity login = login("13812345678", "wrong");
        TestServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());

        LoginActivity empty = login("13812345678", "");
        // The empty-password toast is checked with no wait, so that refusal comes before any
        // request is answered.
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        assertFalse(empty.isFinishing());
        // After both refusals nothing is stored, the user's openid is empty and no event reached
        // the listener.
        assertNull(HandApplication.getInstance().mSpUtil.getAccount());
        assertEquals("", HandApplication.user.getOpenid());
        assertTrue(listener.codes.isEmpty());
    }

    @Test
    public void registerThenLoginAsTheNewUser() {
        final RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(register, R.id.et_mobile, "13611112222");
        type(register, R.id.et_likename, "新用户");
        type(register, R.id.et_password, "newpw");
        register.findViewById(R.id.btn_register).performClick();
        TestServer.waitFor(register::isFinishing);
        // Registering alone does not sign in: the stored account stays empty until the login that
        // follows.
        assertNull(HandApplication.getInstance().mSpUtil.getAccount());

        final LoginActivity login = login("13611112222", "newpw");
        TestServer.waitFor(login::isFinishing);
        assertEquals("新用户", HandApplication.user.getLikename());

        // The same mobile can't be registered twice.
        final RegisterActivity again = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(again, R.id.et_mobile, "13611112222");
        type(again, R.id.et_likename, "另一个");
        type(again, R.id.et_password, "x");
        again.findViewById(R.id.btn_register).performClick();
        // The server refuses the repeated mobile with a toast, and the screen stays open.
        TestServer.waitFor(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(again.isFinishing());
    }

    private static void signIn(String json) {
        // Parses a JSON account and puts the same object both in stored preferences and in
        // HandApplication.user.
        UserDao.Userinfo user = new Gson().fromJson(json, UserDao.Userinfo.class);
        HandApplication.getInstance().mSpUtil.saveAccount(user);
        HandApplication.user = user;
    }

    @Test
    public void profileEditReachesTheServerAndIsStored() {
        signIn("{\"openid\":\"u2\",\"mobile\":\"13900001111\",\"likename\":\"新安镇老王\"}");
        PersonActivity person = Robolectric.buildActivity(PersonActivity.class).setup().get();
        assertEquals("新安镇老王", ((EditText) person.findViewById(R.id.et_likename)).getText().toString());
        type(person, R.id.et_likename, "");
        person.findViewById(R.id.btn_save).performClick();
        // The empty nickname is refused with no wait, before any request is answered.
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());

        type(person, R.id.et_likename, "老王");
        person.findViewById(R.id.btn_save).performClick();
        TestServer.waitFor(person::isFinishing);
        assertEquals("老王", HandApplication.getInstance().mSpUtil.getAccount().getLikename());

        // The server keeps it: logging in again brings the new name.
        final LoginActivity login = login("13900001111", "abc123");
        TestServer.waitFor(login::isFinishing);
        assertEquals("老王", HandApplication.user.getLikename());
    }

    @Test
    public void signOutLeavesAGuest() {
        signIn("{\"openid\":\"u1\",\"mobile\":\"13812345678\",\"likename\":\"灌南小李\"}");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.btn_logout).performClick();
        // Sign-out is checked with no wait: the screen finishes, the account is cleared and the
        // user is left with an empty openid.
        assertTrue(setting.isFinishing());
        assertNull(HandApplication.getInstance().mSpUtil.getAccount());
        assertEquals("", HandApplication.user.getOpenid());
        // Sign-out sends the same single code 1 as login.
        assertEquals(Collections.singletonList(1), listener.codes);
    }

    /**
     * One helper for two calls: true sends the daily sign-in for u3, false asks for u3's score.
     * The success body is parsed into ResultDao, and reqError turns an error answer into an
     * AssertionError.
     */
    private static ResultDao call(boolean sign) {
        final ResultDao[] result = new ResultDao[1];
        VolleyHandler<String> handler = new VolleyHandler<String>() {
            @Override
            public void reqSuccess(String response) {
                result[0] = new Gson().fromJson(response, ResultDao.class);
            }

            @Override
            public void reqError(String error) {
                throw new AssertionError(error);
            }
        };
        if (sign) {
            GlobalTools.getSign(handler, Collections.singletonMap("user_openid", "u3"));
        } else {
            GlobalTools.getScore(handler, "u3");
        }
        TestServer.waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void dailySignInRaisesTheScoreOnce() {
        // The score is read before signing in, so the test works from whatever score u3 starts
        // with.
        int before = Integer.parseInt(call(false).getScore());
        ResultDao sign = call(true);
        assertEquals("1", sign.getState());
        assertEquals("1", sign.getSum());
        // The new score must be the old one plus the score the sign-in reports; for example 20
        // before and 5 given must read 25.
        assertEquals(before + Integer.parseInt(sign.getScore()), Integer.parseInt(call(false).getScore()));

        // A repeat sign-in answers state 0 and leaves the score where the first one put it.
        ResultDao again = call(true);
        assertEquals("0", again.getState());
        assertEquals(before + Integer.parseInt(sign.getScore()), Integer.parseInt(call(false).getScore()));
    }
}
