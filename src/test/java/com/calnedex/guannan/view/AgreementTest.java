/*
 * Tests the agreement dialog that MainActivity shows at first start. Its links open the agreement
 * and the privacy screens, accepting closes it and records the choice in mSpUtil so the next start
 * shows nothing, and refusing finishes the activity without recording anything. Each test starts
 * TestServer first, because MainActivity loads data when it opens.
 */
package com.calnedex.guannan.view;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.calnedex.guannan.HandApplication;
import com.calnedex.guannan.MainActivity;
import com.calnedex.guannan.R;
import com.calnedex.guannan.TestServer;
import com.calnedex.guannan.fragment.ui.AgreeUsActivity;
import com.calnedex.guannan.fragment.ui.PrivacyActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

    @Before
    public void startServer() {
        TestServer.start();
    }

    @Test
    public void shownAtFirstStartUntilAccepted() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog);
        assertTrue(dialog.isShowing());

        // Its links open the agreement and the privacy policy.
        TextView content = (TextView) dialog.findViewById(R.id.tv_content);
        // getSpans returns the links in text order: the first opens the agreement, the second the
        // privacy policy.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        links[0].onClick(content);
        assertEquals(AgreeUsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(content);
        assertEquals(PrivacyActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // tv_sure accepts. The dialog must close and the agreement must be stored.
        dialog.findViewById(R.id.tv_sure).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(HandApplication.getInstance().mSpUtil.isAgreed());

        // A second MainActivity started after acceptance shows no new dialog, so the shown dialogs
        // stay at one.
        Robolectric.buildActivity(MainActivity.class).setup();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void refusingLeavesTheApp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // tv_cancel refuses, which must finish the activity and leave the agreement unrecorded.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_cancel).performClick();
        assertTrue(main.isFinishing());
        assertFalse(HandApplication.getInstance().mSpUtil.isAgreed());
    }
}
