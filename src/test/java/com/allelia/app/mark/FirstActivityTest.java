/*
 * Robolectric tests of FirstActivity. Tapping a version opens EditorActivity with that version,
 * and a version already saved under usermark skips the choice. Permission results are checked for
 * when a dialog appears. Each activity is built with setup, so it has been created, started and
 * resumed before the asserts run.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.allelia.app.mark.utils.PermissionUtils;
import com.allelia.app.mark.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FirstActivityTest {

    @Test
    public void showsFourVersionsAndOpensTheAddressScreen() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.tv_yunpingtai));
        assertNotNull(activity.findViewById(R.id.tv_xineping));
        assertNotNull(activity.findViewById(R.id.tv_yunwuyue));
        ((TextView) activity.findViewById(R.id.tv_daxueban)).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("vertion_type", 0));
    }

    @Test
    public void aSavedVersionSkipsTheScreen() {
        // A saved version 1 goes straight to LoginYWYActivity, and this screen finishes.
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "vertion_type", 1);
        FirstActivity portal = Robolectric.buildActivity(FirstActivity.class).setup().get();
        Intent next = shadowOf(portal).getNextStartedActivity();
        assertEquals(LoginYWYActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(portal.isFinishing());

        // A saved version 3 goes to EditorActivity carrying that version and isAuto true, and this
        // screen finishes.
        SpUtils.put(RuntimeEnvironment.getApplication(), "usermark", "vertion_type", 3);
        FirstActivity school = Robolectric.buildActivity(FirstActivity.class).setup().get();
        next = shadowOf(school).getNextStartedActivity();
        assertEquals(EditorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(3, next.getIntExtra("vertion_type", 0));
        assertTrue(next.getBooleanExtra("isAuto", false));
        assertTrue(school.isFinishing());
    }

    @Test
    public void aCancelledOrFinalPermissionAnswerAsksNoMore() {
        FirstActivity activity = Robolectric.buildActivity(FirstActivity.class).setup().get();
        // Request code 110 with empty arrays stands for a cancelled request, and no dialog may
        // follow.
        activity.onRequestPermissionsResult(110, new String[0], new int[0]);
        assertNull(ShadowDialog.getLatestDialog());
        // denied for good: the dialog says why, and the platform is not asked again
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        int denied = PackageManager.PERMISSION_DENIED;
        // Each entry of PermissionUtils.PERMISSIONS is answered with a denial.
        activity.onRequestPermissionsResult(110, PermissionUtils.PERMISSIONS, new int[] {denied, denied});
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(asked, shadowOf(activity).getLastRequestedPermission());
    }
}
