package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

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
}
