/*
 * Binds PaperListAdapter rows for single Paperrole models inside a bare Activity, then checks the
 * progress text, the button label and the marking screen each button starts. The saved
 * vertion_type picks the layout. Version 1 shows style_one, whose button leads to MarkActivity.
 * Version 3 shows style_two, whose review button leads to MarkXinePingActivity. Each click first
 * resets the last click time stored in ClickUtils, so that clicks made in quick succession within
 * one test all reach the adapter.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.allelia.app.mark.adapter.PaperListAdapter;
import com.allelia.app.mark.model.BasePaperRoleModel;
import com.allelia.app.mark.utils.ClickUtils;
import com.allelia.app.mark.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PaperListAdapterTest {

    private Activity activity;

    /** ClickUtils keeps the last click time in a static that outlives a test. */
    static void allowNextClick() {
        try {
            Field last = ClickUtils.class.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            // Long.MIN_VALUE / 2 puts the last click far in the past. A current time minus this
            // value still fits in a long, while subtracting Long.MIN_VALUE itself would overflow.
            last.setLong(null, Long.MIN_VALUE / 2);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @Before
    public void host() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Binds a one-row list of task type "0" and returns the row. */
    private View row(PaperListAdapter adapter, String max, String finished) {
        // Paperrole is an inner class, so it is created through an outer BasePaperRoleModel
        // instance.
        BasePaperRoleModel.Paperrole role = new BasePaperRoleModel().new Paperrole();
        role.setItemid("i1");
        role.setTeacherMaxWorkCnt(max);
        role.setFinishcnt(finished);
        // setData takes the list, the task type and a teacher name. The single row is then bound
        // at position 0.
        adapter.setData(Collections.singletonList(role), "0", "王老师");
        // The FrameLayout is only the parent passed when the row is created, with view type 0.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), 0);
        adapter.bindViewHolder(holder, 0);
        return holder.itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Clicks the button and returns the marking screen it opened. */
    private Intent click(View row, int button) {
        allowNextClick();
        row.findViewById(button).performClick();
        // Null if the click started nothing, which would make the following class name check
        // throw.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void limitedRowsShowProgressAndStartContinueOrReview() {
        // Version 1 is saved before the adapter is created.
        SpUtils.put(activity, "usermark", "vertion_type", 1);
        PaperListAdapter adapter = new PaperListAdapter(activity, "t1");
        // Progress is finished over max as a percent with at most two decimals, e.g. 1/3 gives
        // 33.33%. It is capped, so 5 of 4 shows 100%, and a full row offers review with papertype
        // 3. Unfinished rows use papertype 1, reading start at 0 finished and continue after that.
        String[][] cases = {
                // max, finished, progress, button word, paper type
                {"4", "0", "进度：0% (0/4)", "开始阅卷", "1"},
                {"3", "1", "进度：33.33% (1/3)", "继续阅卷", "1"},
                {"4", "5", "进度：100% (5/4)", "回评", "3"},
        };
        for (String[] c : cases) {
            View row = row(adapter, c[0], c[1]);
            assertEquals(View.VISIBLE, row.findViewById(R.id.itmes_style_one).getVisibility());
            assertEquals(View.GONE, row.findViewById(R.id.itmes_style_two).getVisibility());
            assertEquals(c[2], text(row, R.id.itmes_tv_show_progress));
            assertEquals(c[3], text(row, R.id.itmes_btn_start));
            Intent marking = click(row, R.id.itmes_btn_start);
            assertEquals(MarkActivity.class.getName(), marking.getComponent().getClassName());
            assertEquals(Integer.parseInt(c[4]), marking.getIntExtra("papertype", -1));
        }
        // a row with no finished count yet opens the marking screen too
        Intent marking = click(row(adapter, "4", ""), R.id.itmes_btn_start);
        assertEquals(MarkActivity.class.getName(), marking.getComponent().getClassName());
    }

    @Test
    public void unlimitedRowsShowTheFinishedCountAndStartOrContinueInReview() {
        // Version 3 rows ignore the maximum, whether it is empty, 0 or very large, and show only
        // the finished count.
        SpUtils.put(activity, "usermark", "vertion_type", 3);
        PaperListAdapter adapter = new PaperListAdapter(activity, "t1");
        // 0 finished reads start and opens with papertype 1. Any finished papers read continue and
        // open with papertype 3.
        String[][] cases = {
                // max, finished, review button word, paper type
                {"", "0", "开始阅卷", "1"},
                {"0", "2", "继续阅卷", "3"},
                {"1000000", "5", "继续阅卷", "3"},
        };
        for (String[] c : cases) {
            View row = row(adapter, c[0], c[1]);
            assertEquals(View.GONE, row.findViewById(R.id.itmes_style_one).getVisibility());
            assertEquals(View.VISIBLE, row.findViewById(R.id.itmes_style_two).getVisibility());
            assertEquals("已评阅：" + c[1] + "份", text(row, R.id.itmes_tv_finishe_count));
            assertEquals(c[2], text(row, R.id.itmes_btn_review));
            Intent marking = click(row, R.id.itmes_btn_review);
            assertEquals(MarkXinePingActivity.class.getName(), marking.getComponent().getClassName());
            assertEquals(Integer.parseInt(c[3]), marking.getIntExtra("papertype", -1));
        }
    }
}
