/*
 * Opens the full-paper screen against the image-serving test server and checks both outcomes of
 * its getFullPaper call. On success the request carries the ids from the intent. Every URL in
 * fullimage is then fetched once and shown as its own ImageView inside the QuanpingView. On
 * failure a toast says why and the progress dialog is no longer showing.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allelia.app.mark.view.QuanpingView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuanJuanActivityTest extends PortalServerTest {

    @Test
    public void showsEveryPageOfThePaper() throws Exception {
        // Two page URLs on this server; json() replaces BASE with the server address, so both
        // fetches take the /img/ branch.
        replies.put("getFullPaper", json("{'flag':'1','data':{'fullimage':['BASE/img/p1.png','BASE/img/p2.png']}}"));
        // started as the marking menu starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuanJuanActivity.class)
                .putExtra("projectid", "p1").putExtra("paperid", "pa1").putExtra("imagepath", "a")
                .putExtra("tacherid", "t1");
        QuanJuanActivity activity = Robolectric.buildActivity(QuanJuanActivity.class, intent).setup().get();
        JSONObject asked = new JSONObject(sent("getFullPaper"));
        assertEquals("pa1", asked.getString("paperid"));
        assertEquals("a", asked.getString("imagepath"));
        // The teacherid is t1 both in the saved login and in the intent extra, so this check holds
        // whichever source the screen reads.
        assertEquals("t1", asked.getString("teacherid"));
        assertEquals("p1", asked.getString("projectid"));
        // The pages sit in the first child of the QuanpingView, not directly in the view.
        ViewGroup pages = (ViewGroup) ((QuanpingView) activity.findViewById(R.id.lv)).getChildAt(0);
        await(() -> pages.getChildCount() == 2);
        assertEquals(1, calls("/img/p1.png"));
        assertEquals(1, calls("/img/p2.png"));
        for (int i = 0; i < 2; i++) {
            // 200 is the width of the generated PNG, so each page shows the image decoded from the
            // server's reply.
            assertEquals(200, ((ImageView) pages.getChildAt(i)).getDrawable().getIntrinsicWidth());
        }
    }

    @Test
    public void aFailedRequestSaysWhyAndHidesTheLoadingIndicator() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuanJuanActivity.class)
                .putExtra("projectid", "p1").putExtra("paperid", "pa1").putExtra("imagepath", "a");
        // No getFullPaper reply is set, so the server answers 404 and the request fails.
        Robolectric.buildActivity(QuanJuanActivity.class, intent).setup();
        await(() -> "服务器错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The latest dialog is the loading indicator; it must exist and must no longer be showing.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
