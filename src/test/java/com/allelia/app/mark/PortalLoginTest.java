/*
 * Drives the portal login screen against the local test server. Typing an account and a password
 * and pressing login sends both to loginYwy, and the reply decides the next screen. A normal reply
 * opens the project list, whose rows come from the reply's projectList; clicking a row saves that
 * project and opens the task hub. A changepwd reply opens the reset screen instead and hands it
 * the typed password. Each test first sets ApiClient.prodUrl to this server and clears the client
 * instance.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PortalLoginTest extends ServerTest {

    /**
     * A successful portal login reply: flag 1, the teacher id and two projects. The test later
     * expects the second project, PROJECTID p2, to be the one chosen.
     */
    private static final String LOGIN = "{\"flag\":\"1\",\"msg\":\"ok\",\"teacherid\":\"t9\",\"projectList\":["
            + "{\"PROJECTNAME\":\"期中数学\",\"PROJECTID\":\"p1\"},{\"PROJECTNAME\":\"期末语文\",\"PROJECTID\":\"p2\"}]}";

    @Test
    public void portalLoginListsProjectsAndARowOpensTheHub() throws Exception {
        // Set before the activity is built, so its login call goes to this server.
        ApiClient.prodUrl = base() + "/";
        ApiClient.getInstance().clearInstance();
        replies.put("loginYwy", LOGIN);
        LoginYWYActivity login = Robolectric.buildActivity(LoginYWYActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText("t9");
        ((EditText) login.findViewById(R.id.psw_et)).setText("secret1");
        login.findViewById(R.id.login_btn).performClick();

        JSONObject body = new JSONObject(sent("loginYwy"));
        assertEquals("t9", body.getString("teacherid"));
        assertEquals("secret1", body.getString("password"));
        // The reply is handled asynchronously, so the test waits until a started activity has been
        // recorded before taking it.
        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent list = shadowOf(login).getNextStartedActivity();
        assertEquals(YSelectProjectActivity.class.getName(), list.getComponent().getClassName());

        // The project screen is built from the very intent the login started, so it gets exactly
        // the extras the login put in it.
        YSelectProjectActivity projects = Robolectric.buildActivity(YSelectProjectActivity.class, list)
                .setup().get();
        RecyclerView rows = projects.findViewById(R.id.rc_view);
        // One row per project in LOGIN; row index 1 is the second project.
        await(() -> rows.getChildCount() == 2);
        assertEquals("期末语文", ((TextView) rows.getChildAt(1).findViewById(R.id.subject_tv)).getText().toString());
        rows.getChildAt(1).performClick();
        // Clicking a row stores that row's PROJECTID under projectid in the usermark preferences.
        assertEquals("p2", SpUtils.get(projects, "usermark", "projectid", ""));
        assertEquals(AllocatingTaskctivity.class.getName(),
                shadowOf(projects).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changepwdHandsTheTypedPasswordToTheResetScreenWithoutSavingIt() {
        ApiClient.prodUrl = base() + "/";
        ApiClient.getInstance().clearInstance();
        // A reply with flag 1 and msg changepwd sends the user to the reset screen rather than the
        // project list.
        replies.put("loginYwy", "{\"flag\":\"1\",\"msg\":\"changepwd\"}");
        LoginYWYActivity login = Robolectric.buildActivity(LoginYWYActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.account_et)).setText("t9");
        ((EditText) login.findViewById(R.id.psw_et)).setText("first12");
        login.findViewById(R.id.login_btn).performClick();

        await(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent reset = shadowOf(login).getNextStartedActivity();
        assertEquals(ResetActivity.class.getName(), reset.getComponent().getClassName());
        assertEquals("first12", reset.getStringExtra("password"));
        // The typed password travels only in the intent extra. Nothing is stored under password,
        // so the null default comes back.
        assertNull(SpUtils.get(login, "usermark", "password", null));
        // the reply's message does not come back into the emptied password field
        EditText password = login.findViewById(R.id.psw_et);
        password.setText("");
        password.getOnFocusChangeListener().onFocusChange(password, false);
        assertEquals("", password.getText().toString());
    }
}
