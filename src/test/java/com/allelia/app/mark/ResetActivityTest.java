/*
 * Fills the password reset screen and checks what its submit button does for both login kinds.
 * With no portal version saved, the reset goes to resetPassword. On success it logs in again
 * through login with the new password, saves the returned lsh as lsd and opens the task hub. With
 * vertion_type 1 the reset goes to resetPasswordYwy and returns to the portal login. Field checks
 * and server refusals end in a toast and start no screen.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class ResetActivityTest extends ServerTest {

    @Before
    public void savedTeacher() {
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "teacherid", "t1");
    }

    /**
     * Builds a fresh screen on every call, so one test can try several inputs. The old password
     * always comes from the password extra.
     */
    private ResetActivity fill(String name, String password, String repeat) {
        // as the login screens open it, with the password that was just typed
        Intent intent = new Intent().putExtra("projectid", "p1").putExtra("nodeurl", "n1")
                .putExtra("password", "old123");
        ResetActivity reset = Robolectric.buildActivity(ResetActivity.class, intent).setup().get();
        ((EditText) reset.findViewById(R.id.account_et)).setText(name);
        ((EditText) reset.findViewById(R.id.psw_et)).setText(password);
        ((EditText) reset.findViewById(R.id.rpsw_et)).setText(repeat);
        // quit_btn is the submit button on this screen; the field checks run when it is pressed.
        reset.findViewById(R.id.quit_btn).performClick();
        return reset;
    }

    @Test
    public void schoolResetLogsInAgainWithTheNewPasswordAndOpensTheHub() throws Exception {
        // The school reset uses the school address layout, so its calls go under
        // /mark/MarkService/.
        useServer("/mark");
        replies.put("resetPassword", "{\"flag\":\"1\"}");
        replies.put("login", "{\"flag\":\"1\",\"lsh\":\"L7\"}");
        ResetActivity reset = fill("张三", "new1234", "new1234");

        JSONObject body = new JSONObject(sent("resetPassword"));
        assertEquals("p1", body.getString("projectid"));
        assertEquals("old123", body.getString("password"));
        assertEquals("张三", body.getString("username"));
        assertEquals("new1234", body.getString("newpassword"));
        JSONObject login = new JSONObject(sent("login"));
        // The second call uses the new password together with the nodeurl from the intent.
        assertEquals("new1234", login.getString("password"));
        assertEquals("n1", login.getString("nodeurl"));
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        assertEquals(AllocatingTaskctivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // The lsh from the login reply, L7, is stored under lsd.
        assertEquals("L7", SpUtils.get(reset, "usermark", "lsd", ""));
        assertTrue(reset.isFinishing());
    }

    @Test
    public void portalResetReturnsToThePortalLogin() throws Exception {
        // The portal call uses prodUrl only; vertion_type 1 marks the saved login as a portal one.
        ApiClient.prodUrl = base() + "/";
        ApiClient.getInstance().clearInstance();
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "vertion_type", 1);
        replies.put("resetPasswordYwy", "{\"flag\":\"1\"}");
        ResetActivity reset = fill("张三", "new1234", "new1234");

        JSONObject body = new JSONObject(sent("resetPasswordYwy"));
        assertEquals("t1", body.getString("teacherid"));
        assertEquals("old123", body.getString("password"));
        assertEquals("new1234", body.getString("newpassword"));
        await(() -> shadowOf(reset).peekNextStartedActivity() != null);
        Intent next = shadowOf(reset).getNextStartedActivity();
        assertEquals(LoginYWYActivity.class.getName(), next.getComponent().getClassName());
        // The default is true, so this passes only when the screen puts isAuto false in the
        // intent.
        assertFalse(next.getBooleanExtra("isAuto", true));
    }

    @Test
    public void fieldChecksAndARefusedResetSayWhy() {
        // The first three inputs fail the field checks: an empty name, then a 5-character password
        // below the 6 minimum, then two passwords that differ in the last digit.
        fill("", "new1234", "new1234");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        fill("张三", "12345", "12345");
        assertEquals("请输入6-16位密码", ShadowToast.getTextOfLatestToast());
        fill("张三", "new1234", "new1235");
        assertEquals("密码不一致", ShadowToast.getTextOfLatestToast());
        // The account takes at most 7 width units, a Chinese character counting two.
        ResetActivity reset = fill("张三李四", "", "");
        // Three characters take 6 units, and a fourth would make 8, which is over the limit of 7,
        // so the fourth is cut.
        assertEquals("张三李", ((EditText) reset.findViewById(R.id.account_et)).getText().toString());

        useServer("/mark");
        // With flag 0, the msg is shown as the toast and no screen is started.
        replies.put("resetPassword", "{\"flag\":\"0\",\"msg\":\"原密码错误\"}");
        ResetActivity refused = fill("张三", "new1234", "new1234");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(refused).getNextStartedActivity());
        // a reply without a flag is refused too, on both reset kinds
        replies.put("resetPassword", "{\"msg\":\"账号不存在\"}");
        refused = fill("张三", "new1234", "new1234");
        await(() -> "账号不存在".equals(ShadowToast.getTextOfLatestToast()));
        ApiClient.prodUrl = base() + "/";
        ApiClient.getInstance().clearInstance();
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "vertion_type", 1);
        replies.put("resetPasswordYwy", "{\"msg\":\"原密码错误\"}");
        // The school refusal left the same text as the latest toast, so toasts are cleared first;
        // otherwise the wait below could pass before the portal reply arrives.
        ShadowToast.reset();
        ResetActivity portal = fill("张三", "new1234", "new1234");
        await(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(portal).getNextStartedActivity());
    }
}
