/*
 * Drives LoginActivity under Robolectric against the local test server, handing it a parsed
 * project list through the same extras the address screen uses. The helpers open the screen, pick
 * a project from its popup, fill in the account and password, and press login. Each test then
 * checks one or more of: the JSON body posted as "login", the activity started next, and the
 * values SpUtils saved under "usermark". Server answers are registered by request name in replies
 * before the action that triggers them. Work done off the main thread is polled with await before
 * anything is asserted.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.utils.SpUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class LoginActivityTest extends ServerTest {

    /** A project list reply of the marking server (also used by the address and settings tests). */
    static final String PROJECTS = "{\"flag\":\"1\",\"data\":["
            + "{\"projectname\":\"期中考试\",\"projectid\":\"p1\",\"nodeurl\":\"http://node1\"},"
            + "{\"projectname\":\"期末考试\",\"projectid\":\"p2\",\"nodeurl\":\"http://node2\"}]}";


    /** The login screen as the address screen opens it after loading the list. */
    private LoginActivity open() {
        // The list arrives in the intent, so opening the screen this way sends nothing;
        // fieldChecksRefuseMissingProjectAccountOrPassword relies on that when it asserts that
        // requests is still empty.
        useServer("/school");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("list", new Gson().fromJson(PROJECTS, ShouyeBean.class))
                .putExtra("isAuto", false)
                .putExtra("vertion_type", 2);
        // setup() runs create, start and resume, so the views and projectPopup exist by the time
        // the activity is returned.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static ListView popupList(LoginActivity activity) {
        // The list lives inside the popup's content view, so this only finds it once projectPopup
        // has been built.
        return (ListView) activity.projectPopup.getContentView().findViewById(R.id.popup_project_list);
    }

    private static void pick(LoginActivity activity, int row) {
        // Clicking R.id.view opens the popup. A row view is then built from the adapter and
        // clicked, with the row index also used as the item id.
        activity.findViewById(R.id.view).performClick();
        ListView list = popupList(activity);
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
    }

    private static void login(LoginActivity activity, String account, String password) {
        ((EditText) activity.findViewById(R.id.account_et)).setText(account);
        ((EditText) activity.findViewById(R.id.psw_et)).setText(password);
        // The field checks run synchronously inside the click, so a test can read the toast right
        // after this returns.
        activity.findViewById(R.id.login_btn).performClick();
    }

    private Intent awaitStarted(LoginActivity activity) {
        // The reply comes back on another thread, so the start is polled with peek, which leaves
        // the intent queued; get then takes it off the queue so it is returned only once.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** A saved address: the address screen passes it on and the login screen loads the list. */
    @Test
    public void projectPopupListsTheSavedServersProjectsAndARowPicksOne() {
        replies.put("projectList", PROJECTS);
        // With isAuto set, EditorActivity reads this saved address and passes it on in the intent
        // it starts, without waiting for input.
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "content", base() + "/school");
        Intent auto = new Intent(RuntimeEnvironment.getApplication(), EditorActivity.class)
                .putExtra("vertion_type", 3).putExtra("isAuto", true);
        EditorActivity editor = Robolectric.buildActivity(EditorActivity.class, auto).setup().get();
        // The start happens during setup, which is why no await is needed before reading it.
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // The project list is loaded in the background, so the test waits until both entries of
        // PROJECTS are in projects.
        await(() -> activity.projects.size() == 2);
        assertEquals("/school/MarkService/projectList", requests.get(0).getPath());
        // arrow_iv opens the same popup that R.id.view opens in pick.
        activity.findViewById(R.id.arrow_iv).performClick();
        ListView list = popupList(activity);
        assertTrue(activity.projectPopup.isShowing());
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list)
                .findViewById(R.id.project_name_content_tv);
        assertEquals("期末考试", row.getText().toString());

        list.performItemClick(row, 1, 1);
        assertEquals("期末考试", ((TextView) activity.findViewById(R.id.pager_et)).getText().toString());
        assertFalse(activity.projectPopup.isShowing());
    }

    @Test
    public void eyeShowsAndHidesThePassword() {
        LoginActivity activity = open();
        EditText password = (EditText) activity.findViewById(R.id.psw_et);
        CheckBox eye = (CheckBox) activity.findViewById(R.id.cb_yanjing);
        password.setText("secret1");
        eye.setChecked(true);
        assertTrue(password.getTransformationMethod() instanceof HideReturnsTransformationMethod);
        assertEquals("secret1", password.getText().toString());
        // Showing the password moves the cursor to the end of the text: "secret1" has 7
        // characters, so the selection starts at 7.
        assertEquals(7, password.getSelectionStart());
        eye.setChecked(false);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals("secret1", password.getText().toString());
    }

    @Test
    public void fieldChecksRefuseMissingProjectAccountOrPassword() {
        LoginActivity activity = open();
        // The checks run in a fixed order: project first, then account, then a blank password (a
        // single space counts as empty), then length, where 5 characters is below the 6–16 range.
        login(activity, "t1", "secret1");
        assertEquals("项目不能为空", ShadowToast.getTextOfLatestToast());
        pick(activity, 0);
        login(activity, "", "secret1");
        assertEquals("教师账号不能为空", ShadowToast.getTextOfLatestToast());
        login(activity, "t1", " ");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        login(activity, "t1", "12345");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        // Every refusal happens before any network call, so no request was recorded and no screen
        // was started.
        assertTrue(requests.isEmpty());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void loginOpensTheHubAndSavesTheSession() throws Exception {
        // flag 1 means success; the lsh value L42 is expected back in SpUtils under the key "lsd".
        replies.put("login", "{\"flag\":\"1\",\"msg\":\"登录成功\",\"lsh\":\"L42\"}");
        LoginActivity activity = open();
        pick(activity, 1);
        login(activity, "t1", "secret1");

        // sent("login") returns the body of the login request, parsed here as JSON.
        JSONObject sent = new JSONObject(sent("login"));
        assertEquals("p2", sent.getString("projectid"));
        assertEquals("t1", sent.getString("teacherid"));
        assertEquals("secret1", sent.getString("password"));
        assertEquals("login", sent.getString("type"));
        assertEquals("http://node2", sent.getString("nodeurl"));
        Intent next = awaitStarted(activity);
        assertEquals(AllocatingTaskctivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", SpUtils.get(activity, "usermark", "projectid", ""));
        assertEquals("L42", SpUtils.get(activity, "usermark", "lsd", ""));
        assertEquals("t1", SpUtils.get(activity, "usermark", "teacherid", ""));
    }

    @Test
    public void wrongPasswordIsShownAndChangepwdOpensTheResetScreen() {
        // With flag 0 the server's msg is shown as a toast and the screen stays open.
        replies.put("login", "{\"flag\":\"0\",\"msg\":\"密码错误\"}");
        LoginActivity activity = open();
        pick(activity, 1);
        login(activity, "t1", "wrong12");
        await(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // flag 1 with msg "changepwd" leads to ResetActivity instead of the hub. Project, node and
        // the typed password travel as extras, and the password is not saved in SpUtils.
        replies.put("login", "{\"flag\":\"1\",\"msg\":\"changepwd\"}");
        login(activity, "t1", "first12");
        Intent next = awaitStarted(activity);
        assertEquals(ResetActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("p2", next.getStringExtra("projectid"));
        assertEquals("http://node2", next.getStringExtra("nodeurl"));
        assertEquals("first12", next.getStringExtra("password"));
        assertNull(SpUtils.get(activity, "usermark", "password", null));
    }

    @Test
    public void twoBackPressesWithinTwoSecondsExit() {
        LoginActivity activity = open();
        // A device's clock has run for longer than two seconds when the screen opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The first press only warns with the "press again to exit" toast.
        activity.onBackPressed();
        assertEquals("再次点击退出", ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // Three seconds after the warning, this press counts as a new first press, so the activity
        // keeps running.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        // This press comes within two seconds of the previous one, so the activity finishes.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
