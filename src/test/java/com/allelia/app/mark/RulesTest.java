/*
 * Checks two app-wide helpers without a server. ActivityStack must finish every screen, and
 * SpUtils must store and read values by type in a named preference file.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.allelia.app.mark.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void finishAllFinishesEveryRegisteredActivity() {
        BaseActivity[] screens = new BaseActivity[4];
        for (int i = 0; i < screens.length; i++) {
            // Only create() is run, so each screen must already be on the stack once it has been
            // created.
            screens[i] = Robolectric.buildActivity(BaseActivity.class).create().get();
        }
        ActivityStack.getInstance().finishAll();
        for (BaseActivity screen : screens) {
            assertTrue(screen.isFinishing());
        }
    }

    @Test
    public void spUtilsReturnsEachValueByItsType() {
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "usermark", "vertion_type", 2);
        SpUtils.put(app, "usermark", "isMarkExits", true);
        SpUtils.put(app, "usermark", "teacherid", "t1");
        // get returns the type of its default: an int default reads the int, a boolean default the
        // boolean and a String default the string. A key never written, such as missing, gives
        // back the default, here 0.
        assertEquals(2, SpUtils.get(app, "usermark", "vertion_type", 0));
        assertEquals(true, SpUtils.get(app, "usermark", "isMarkExits", false));
        assertEquals("t1", SpUtils.get(app, "usermark", "teacherid", ""));
        assertEquals(0, SpUtils.get(app, "usermark", "missing", 0));
    }
}
