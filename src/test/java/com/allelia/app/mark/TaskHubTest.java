/*
 * Opens the task hub with a saved portal login and checks its four tabs. Each tab loads the
 * teacher's roles from getPaperRole with its own tasktype. The tabs are pages of a view pager, and
 * each page's fragment holds a CustomRefreshView with a list and a state text. A role row shows
 * its title and progress, and its start button opens MarkActivity. Pulling a tab reloads it, and
 * an empty or failed reply replaces the list with a message.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.allelia.app.mark.smarttabsmarttabLayout.SmartTabLayout;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.widget.refresh.CustomRefreshView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.mockwebserver.RecordedRequest;

public class TaskHubTest extends ServerTest {

    /** One role to show and one without an item id, which the tab drops. */
    static final String ROLES = "{\"teachername\":\"王老师\",\"data\":[{\"paperrole\":["
            + "{\"itemid\":\"i1\",\"paperid\":\"pa1\",\"papername\":\"数学\",\"itemname\":\"第1题\",\"markrole\":\"1\","
            + "\"roleid\":\"r1\",\"itemflags\":\"f1\",\"teacherMaxWorkCnt\":\"4\",\"finishcnt\":\"1\"},"
            + "{\"itemid\":\"\",\"papername\":\"无题\",\"teacherMaxWorkCnt\":\"4\",\"finishcnt\":\"0\"}]}]}";

    @Before
    public void savedLogin() {
        // Runs after the parent's setup, so the server is already running; the hub's calls then go
        // under /mark/MarkService/.
        useServer("/mark");
        Context app = RuntimeEnvironment.getApplication();
        SpUtils.put(app, "usermark", "projectid", "p1");
        SpUtils.put(app, "usermark", "teacherid", "t1");
        SpUtils.put(app, "usermark", "lsd", "L1");
        SpUtils.put(app, "usermark", "vertion_type", 1);
        PaperListAdapterTest.allowNextClick();
    }

    /**
     * The tag format android:switcher:<pager id>:<position> identifies each page's fragment. The
     * fragment's root view is taken as the refresh view.
     */
    private static CustomRefreshView tab(AllocatingTaskctivity hub, int position) {
        return (CustomRefreshView) hub.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.allocation_id_viewpager + ":" + position).getView();
    }

    private AllocatingTaskctivity openHub() {
        replies.put("getPaperRole", ROLES);
        AllocatingTaskctivity hub = Robolectric.buildActivity(AllocatingTaskctivity.class).setup().get();
        RecyclerView list = tab(hub, 0).findViewById(R.id.refresh_list);
        // One row, not two, because the role with an empty itemid is dropped.
        await(() -> list.getChildCount() == 1);
        return hub;
    }

    @Test
    public void fourTabsListTheTeachersRolesAndARowOpensMarking() throws Exception {
        AllocatingTaskctivity hub = openHub();
        SmartTabLayout tabs = hub.findViewById(R.id.viewpagertab);
        String[] titles = {"阅卷", "仲裁", "异常", "重评"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).findViewById(R.id.custom_tab_icon)).getText());
        }
        // Each of the four tabs makes its own call, so four calls are expected once every page has
        // loaded.
        await(() -> paperRoleCalls() == 4);
        Set<String> types = new HashSet<>();
        for (RecordedRequest r : requests) {
            JSONObject body = new JSONObject(r.getBody().clone().readUtf8());
            assertEquals("p1", body.getString("projectid"));
            assertEquals("t1", body.getString("teacherid"));
            // The saved lsd is sent under the key lsh.
            assertEquals("L1", body.getString("lsh"));
            types.add(body.getString("tasktype"));
        }
        // One distinct tasktype per tab; the order of the calls is not checked.
        assertEquals(new HashSet<>(Arrays.asList("0", "90", "92", "93")), types);

        View row = ((RecyclerView) tab(hub, 0).findViewById(R.id.refresh_list)).getChildAt(0);
        assertEquals("数学第1题", ((TextView) row.findViewById(R.id.itmes_id_tv_title)).getText().toString());
        // finishcnt 1 out of teacherMaxWorkCnt 4 gives 1/4 = 25%.
        assertEquals("进度：25% (1/4)", ((TextView) row.findViewById(R.id.itmes_tv_show_progress)).getText().toString());
        row.findViewById(R.id.itmes_btn_start).performClick();
        Intent marking = shadowOf(hub).getNextStartedActivity();
        assertEquals(MarkActivity.class.getName(), marking.getComponent().getClassName());
        assertEquals("i1", marking.getStringExtra("itemid"));
        assertEquals("pa1", marking.getStringExtra("paperid"));
        assertEquals("r1", marking.getStringExtra("roleid"));
        // The extra's key is Itemflags, with a capital I.
        assertEquals("f1", marking.getStringExtra("Itemflags"));
        assertEquals("p1", marking.getStringExtra("projectid"));
        assertEquals("t1", marking.getStringExtra("teacherid"));
        assertEquals("王老师", marking.getStringExtra("teachername"));
        // The first tab's tasktype, 0, is passed on to marking.
        assertEquals("0", marking.getStringExtra("tasktype"));
    }

    @Test
    public void pullReloadsAndShowsTheEmptyThenTheFailedState() {
        AllocatingTaskctivity hub = openHub();
        CustomRefreshView tab = tab(hub, 0);
        RecyclerView list = tab.findViewById(R.id.refresh_list);
        TextView state = tab.findViewById(R.id.refresh_state);
        await(() -> paperRoleCalls() == 4);

        replies.put("getPaperRole", "{\"data\":[]}");
        // The refresh is called directly instead of being triggered by a pull gesture.
        tab.onRefresh();
        await(() -> state.getVisibility() == View.VISIBLE);
        // Only the pulled tab reloads, adding one call to the earlier four.
        assertEquals(5, paperRoleCalls());
        assertEquals("暂无数据", state.getText().toString());
        assertEquals(0, list.getAdapter().getItemCount());

        // With the reply removed, the server answers 404 and the reload fails.
        replies.remove("getPaperRole");
        tab.onRefresh();
        await(() -> "加载失败，下拉刷新重试".equals(state.getText().toString()));
        // The failure shows both the state text and a toast.
        assertEquals("服务器错误，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFirstEntryWithoutRolesShowsEveryTabEmpty() {
        // data holds one entry with no paperrole, so no role reaches any tab.
        replies.put("getPaperRole", "{\"data\":[{\"projectid\":\"p1\"}]}");
        AllocatingTaskctivity hub = Robolectric.buildActivity(AllocatingTaskctivity.class).setup().get();
        await(() -> paperRoleCalls() == 4);
        for (int i = 0; i < 4; i++) {
            TextView state = tab(hub, i).findViewById(R.id.refresh_state);
            // Each tab's state is awaited in turn, because the tabs load independently.
            await(() -> state.getVisibility() == View.VISIBLE);
            assertEquals("暂无数据", state.getText().toString());
        }
    }

    private int paperRoleCalls() {
        // Counts every recorded getPaperRole call, including the ones the server answered with
        // 404.
        int n = 0;
        for (RecordedRequest r : requests) {
            if (r.getPath().endsWith("/getPaperRole")) {
                n++;
            }
        }
        return n;
    }
}
