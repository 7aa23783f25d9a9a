/*
 * Reaches the settings screen the way a user does, by tapping setting_tv on the school login. The
 * tests check what committing a version and an address does. The screen opens with the saved
 * address and the radio button of the saved version. Committing saves the chosen version and
 * address and finishes the screen. It then either fetches the project list from the new school
 * address and opens the school login, or opens the portal login directly.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RadioButton;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.utils.SpUtils;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SettingActivityTest extends ServerTest {


    /** The settings screen as the school login opens it, with the saved address and version. */
    private SettingActivity open() {
        // The saved content and the client address both name /old, so the fields checked below can
        // be compared with it.
        useServer("/old");
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "content", base() + "/old");
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "vertion_type", 3);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("list", new Gson().fromJson(LoginActivityTest.PROJECTS, ShouyeBean.class))
                .putExtra("isAuto", false)
                .putExtra("vertion_type", 3);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.setting_tv).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertEquals(base() + "/old", ((EditText) activity.findViewById(R.id.web_edt)).getText().toString());
        // The saved version 3 appears as rb_xineping checked.
        assertTrue(((RadioButton) activity.findViewById(R.id.rb_xineping)).isChecked());
        return activity;
    }

    /**
     * version is the id of the radio button to click, not a version number.
     */
    private static void commit(SettingActivity activity, int version, String address) {
        ((RadioButton) activity.findViewById(version)).performClick();
        ((EditText) activity.findViewById(R.id.web_edt)).setText(address);
        activity.findViewById(R.id.setting_commit).performClick();
    }

    @Test
    public void aSchoolVersionIsSavedAndItsProjectListOpensTheSchoolLogin() {
        replies.put("projectList", LoginActivityTest.PROJECTS);
        SettingActivity activity = open();
        // rb_daxueban saves version 2. The address is typed with a trailing slash.
        commit(activity, R.id.rb_daxueban, base() + "/school/");

        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The trailing slash is dropped, both in this call path and in the content saved below.
        assertEquals("/school/MarkService/projectList", requests.get(requests.size() - 1).getPath());
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, ((ShouyeBean) next.getSerializableExtra("list")).getData().size());
        // getBooleanExtra defaults to true here, so this passes only when isAuto false is put in
        // the intent.
        assertFalse(next.getBooleanExtra("isAuto", true));
        assertEquals(2, next.getIntExtra("vertion_type", 0));
        assertEquals(2, SpUtils.get(activity, "usermark", "vertion_type", 0));
        assertEquals(base() + "/school", SpUtils.get(activity, "usermark", "content", ""));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void thePortalVersionOpensThePortalLogin() {
        SettingActivity activity = open();
        // rb_yunwuyue saves version 1.
        commit(activity, R.id.rb_yunwuyue, base() + "/portal");

        // No wait is needed: the portal login starts at once, with no server call first.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginYWYActivity.class.getName(), next.getComponent().getClassName());
        // The typed portal address becomes prodUrl with a slash appended.
        assertEquals(base() + "/portal/", ApiClient.prodUrl);
        assertEquals(1, SpUtils.get(activity, "usermark", "vertion_type", 0));
        assertEquals(base() + "/portal", SpUtils.get(activity, "usermark", "content", ""));
        assertTrue(activity.isFinishing());
    }
}
