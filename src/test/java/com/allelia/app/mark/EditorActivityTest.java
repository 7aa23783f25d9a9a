/*
 * Robolectric tests that drive EditorActivity through its address field and next button against
 * the test server from ServerTest. They check the request sent, the screen opened next and the
 * values saved under usermark. Replies are registered before an address is entered, and await
 * waits for results that arrive asynchronously.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.utils.SpUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EditorActivityTest extends ServerTest {


    /**
     * A null version starts the activity with no extras at all, so isAuto is absent too. Otherwise
     * the version goes under vertion_type with isAuto false, and setup runs the activity through
     * to resumed.
     */
    private EditorActivity open(Integer version) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class);
        if (version != null) {
            intent.putExtra("vertion_type", version).putExtra("isAuto", false);
        }
        return Robolectric.buildActivity(EditorActivity.class, intent).setup().get();
    }

    /**
     * Types the address and taps the next button, the same path a user takes.
     */
    private static void enter(EditorActivity activity, String address) {
        ((EditText) activity.findViewById(R.id.userEdt)).setText(address);
        activity.findViewById(R.id.nextBtn).performClick();
    }

    /**
     * Waits until an activity start is recorded, then takes it. getNextStartedActivity consumes
     * the intent, so a later call sees only a newer start.
     */
    private Intent awaitStarted(EditorActivity activity) {
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void aGoodAddressLoadsTheProjectsAndOpensTheSchoolLogin() {
        replies.put("projectList", LoginActivityTest.PROJECTS);
        EditorActivity activity = open(2);
        assertEquals("http://", ((TextView) activity.findViewById(R.id.userEdt)).getText().toString());
        enter(activity, base() + "/school");

        Intent next = awaitStarted(activity);
        // The address path with /MarkService/projectList appended is fetched with GET, and the
        // parsed project list is passed on under the list extra.
        assertEquals("GET", requests.get(0).getMethod());
        assertEquals("/school/MarkService/projectList", requests.get(0).getPath());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        ShouyeBean list = (ShouyeBean) next.getSerializableExtra("list");
        assertEquals("p2", list.getData().get(1).getProjectid());
        assertFalse(next.getBooleanExtra("isAuto", true));
        assertEquals(2, next.getIntExtra("vertion_type", 0));
        // The address and the version are saved only after the project list loads. In the refusal
        // test below, the version stays unsaved.
        assertEquals(base() + "/school", SpUtils.get(activity, "usermark", "content", ""));
        assertEquals(2, SpUtils.get(activity, "usermark", "vertion_type", 0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void badOrEmptyAddressIsRefused() {
        EditorActivity activity = open(3);
        // the prefilled "http://" alone, sent with the keyboard's Done key
        ((EditText) activity.findViewById(R.id.userEdt)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A bare scheme fails the format check and a blank entry fails the empty check, each with
        // its own toast. Neither sends a request or opens a screen.
        assertEquals("请输入正确网址", ShadowToast.getTextOfLatestToast());
        enter(activity, "  ");
        assertEquals("服务网址不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(requests.isEmpty());
    }

    @Test
    public void noVersionSetIsRefusedWithADialog() {
        // Without vertion_type the address is never fetched. A dialog asks for the mode first, and
        // its positive button only closes it.
        EditorActivity activity = open(null);
        enter(activity, base() + "/school");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("请先设置评卷模式",
                ((TextView) dialog.findViewById(R.id.dialog_message)).getText().toString());
        dialog.findViewById(R.id.dialog_positive).performClick();
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(requests.isEmpty());
    }

    /** Full-width 。and ：, backslashes and Chinese characters typed on a tablet are cleaned. */
    @Test
    public void addressIsCleanedBeforeUse() {
        replies.put("projectList", LoginActivityTest.PROJECTS);
        EditorActivity activity = open(3);
        // Full-width separators become ASCII, backslashes become slashes and the Chinese
        // characters are dropped. So "\\学校school" ends up as "/school", the same address as the
        // first test.
        enter(activity, "http：\\\\127。0。0。1：" + server.getPort() + "\\学校school");

        Intent next = awaitStarted(activity);
        assertEquals("/school/MarkService/projectList", requests.get(0).getPath());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(base() + "/school", SpUtils.get(activity, "usermark", "content", ""));
    }

    @Test
    public void serverRefusalIsShownAndTheScreenStays() {
        EditorActivity activity = open(4);
        enter(activity, base() + "/school");
        // No reply is registered yet, so the request fails and the generic server-error toast
        // appears.
        await(() -> "服务器错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));

        // A reply with flag 0 is a refusal, and its msg is shown as the toast unchanged.
        replies.put("projectList", "{\"flag\":\"0\",\"msg\":\"服务未开放\"}");
        enter(activity, base() + "/school");
        await(() -> "服务未开放".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // After both failures no version has been saved, and 0 is the default read back.
        assertEquals(0, SpUtils.get(activity, "usermark", "vertion_type", 0));
    }

    @Test
    public void aPortalPageAddressIsAskedAtItsFolder() {
        // A reply is registered under the empty key because this address has no projectList path
        // to register under.
        replies.put("", LoginActivityTest.PROJECTS);
        EditorActivity activity = open(1);
        // An address ending in a page file is cut back to its folder, so /portal/index.html is
        // requested as /portal/.
        enter(activity, base() + "/portal/index.html");
        awaitStarted(activity);
        assertEquals("/portal/", requests.get(0).getPath());
    }
}
