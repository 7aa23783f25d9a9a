/*
 * Opens the role selection screen for a teacher against the school address and checks its getRoles
 * call and its row click. The teacherid comes from the intent and the projectid from the saved
 * preferences. Each role in the reply becomes a row. Clicking a row starts MarkXinePingActivity
 * with that role's ids plus the teacher's name from the top level of the reply.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.allelia.app.mark.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class SelectActivityTest extends ServerTest {

    /**
     * The first role has no paperid, markrole, roleid or itemflags. The second role has them all,
     * and it is the one clicked.
     */
    private static final String ROLES = "{\"teachername\":\"王老师\",\"data\":[{\"paperrole\":["
            + "{\"itemid\":\"i1\",\"papername\":\"数学\",\"markrolename\":\"一评\",\"itemname\":\"第1题\"},"
            + "{\"itemid\":\"i2\",\"paperid\":\"pa2\",\"papername\":\"语文\",\"markrolename\":\"二评\",\"itemname\":\"作文\","
            + "\"markrole\":\"2\",\"roleid\":\"r2\",\"itemflags\":\"f2\"}]}]}";

    @Test
    public void rolesAreListedAndARowOpensTheSchoolMarkingScreen() throws Exception {
        useServer("/mark");
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "projectid", "p1");
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "vertion_type", 3);
        replies.put("getRoles", ROLES);
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class,
                new Intent().putExtra("teacherid", "t1")).setup().get();

        JSONObject body = new JSONObject(sent("getRoles"));
        assertEquals("t1", body.getString("teacherid"));
        assertEquals("p1", body.getString("projectid"));
        RecyclerView rows = select.findViewById(R.id.rc_view);
        await(() -> rows.getChildCount() == 2);
        // person_tv shows the role's markrolename, here that of the second role.
        assertEquals("二评", ((TextView) rows.getChildAt(1).findViewById(R.id.person_tv)).getText().toString());
        rows.getChildAt(1).performClick();
        // The screen is started directly by the click, so it is read without a wait.
        Intent marking = shadowOf(select).getNextStartedActivity();
        assertEquals(MarkXinePingActivity.class.getName(), marking.getComponent().getClassName());
        assertEquals("i2", marking.getStringExtra("itemid"));
        assertEquals("r2", marking.getStringExtra("roleid"));
        assertEquals("p1", marking.getStringExtra("projectid"));
        assertEquals("t1", marking.getStringExtra("teacherid"));
        assertEquals("王老师", marking.getStringExtra("teachername"));
    }
}
