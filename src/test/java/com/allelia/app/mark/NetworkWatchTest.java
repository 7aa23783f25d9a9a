/*
 * Checks how MarkActivity and MarkXinePingActivity react to connectivity changes. The active
 * network is faked and CONNECTIVITY_ACTION is broadcast, then the latest showing dialog and toast
 * are read. No replies are registered, so only the connection handling is exercised, and the
 * screens are built without extras.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Both marking screens watch the connection (no server answers here). */
public class NetworkWatchTest extends ServerTest {

    @Before
    public void server() {
        useServer("/mark");
    }

    /** Sets the active network as the app and the screen see it, and tells the receivers. */
    static void network(Activity screen, NetworkInfo info) {
        // A null info leaves no active network, which is the lost-connection case.
        for (Context c : new Context[]{RuntimeEnvironment.getApplication(), screen}) {
            shadowOf((ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
        }
        screen.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // The broadcast is delivered through the main looper, so idling it lets the screen react
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A connected, available network of the given type, such as TYPE_WIFI or TYPE_MOBILE.
     */
    static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
                NetworkInfo.State.CONNECTED);
    }

    static String latestDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when no dialog was made or the latest one was dismissed, which is what the wifi
        // case expects.
        return d != null && d.isShowing() ? ((TextView) d.findViewById(R.id.dialog_message)).getText().toString() : null;
    }

    /** Lost: dialog and no submitting; restored on wifi: quiet; mobile data: its dialog. */
    @Test
    public void markingScreenWarnsOfLostConnectionAndMobileData() {
        MarkActivity a = Robolectric.buildActivity(MarkActivity.class).setup().get();
        network(a, null);
        assertEquals("当前没有网络连接，无法继续评卷", latestDialog());
        // While disconnected, commit only shows a toast.
        a.findViewById(R.id.bt_commit).performClick();
        assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
        // Dismissed so that the next latestDialog() call reflects whether a new dialog appears.
        ShadowDialog.getLatestDialog().dismiss();

        network(a, connected(ConnectivityManager.TYPE_WIFI));
        assertEquals(null, latestDialog());
        network(a, connected(ConnectivityManager.TYPE_MOBILE));
        assertEquals("当前处于移动数据模式，是否继续评卷", latestDialog());
        // exit on the lost-connection dialog closes marking
        network(a, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_positive).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void schoolMarkingScreenWarnsOfLostConnectionAndMobileData() {
        MarkXinePingActivity a = Robolectric.buildActivity(MarkXinePingActivity.class).setup().get();
        network(a, null);
        assertEquals("当前没有网络连接，无法继续评卷", latestDialog());
        ShadowDialog.getLatestDialog().dismiss();
        network(a, connected(ConnectivityManager.TYPE_MOBILE));
        assertEquals("当前处于移动数据模式，是否继续评卷", latestDialog());
    }
}
