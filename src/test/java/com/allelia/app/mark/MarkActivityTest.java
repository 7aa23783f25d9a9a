/*
 * Runs MarkActivity, portal version, end to end. getMarkTask answers with TASKS, getTaskList with
 * NEXT, and page images are counted by their request path. Tests drive the score keypad, the menu
 * popup, CustomDialogs and touch gestures on markView, then read back on-screen text and the JSON
 * bodies the app posted through sent and calls. Requests and page loads finish off the main
 * thread, so state is awaited before it is read. tapScore also idles the main looper so the
 * delayed move to the next sub-item can run.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allelia.app.mark.utils.ButtonConfigPrefs;
import com.allelia.app.mark.utils.SpUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Marking, portal version, against the test server. */
public class MarkActivityTest extends PortalServerTest {

    /**
     * Two tasks of one item with two sub-items: the first keyed by min/max/step (0..2), the second
     * by markchoice. A page suffix starts with its page index and ends in "w_<width>,h_<height>".
     */
    static final String TASKS = "{'flag':'1','msg':'操作成功','systime':'2024-05-01 10:00:00.000','data':{"
            + "'paper':{'papername':'数学','imageurl':'BASE/img/'},"
            + "'item':{'itemid':'i1','itemname':'第1题','step':'1','pagenamecut':'0?c=x_0,w_200,h_100'},"
            + "'teacher':{'teachername':'王老师','finishcnt':'3','teacherMaxWorkCnt':'-1'},"
            + "'subitem':[{'subitemid':'s1','subitemname':'1(1)','minmark':'0','maxmark':'2','markchoice':'',"
            + "'ltx':10,'lty':10,'rbx':190,'rby':40},"
            + "{'subitemid':'s2','subitemname':'1(2)','minmark':'0','maxmark':'4','markchoice':'0;2;4',"
            + "'ltx':10,'lty':50,'rbx':190,'rby':90}],"
            + "'problem_image':[{'dictionaryname':'空白卷','dictionaryid':'2'}],"
            + "'task':[{'taskid':'k1','encryptid':'1001','imagepath':'a','tasktype':'0'},"
            + "{'taskid':'k2','encryptid':'1002','imagepath':'b','tasktype':'0'}]}}";
    /**
     * A plain success reply, reused for submitMark, submitProblemMark and quitSystem.
     */
    static final String OK = "{'flag':'1','msg':'操作成功','systime':'2024-05-01 10:01:00.000'}";
    /** The next batch, asked with getTaskList once the list is used up. */
    static final String NEXT = "{'flag':'1','data':{'task':[{'taskid':'k3','encryptid':'1003','imagepath':'e',"
            + "'tasktype':'0'}]}}";
    /**
     * Two earlier marked papers. k0 has marks s1:1;s2:2 and marksum 3.0; k9 has s1:0.5;s2:0 and
     * marksum 0.5. The createtime of k0 is what the next forward swipe sends back as its cursor.
     */
    static final String REVIEWED = "{'flag':'1','systime':'s','data':{'bufferTask':[{'taskid':'k0','encryptid':999,"
            + "'imagepath':'c','subitemmark':'s1:1;s2:2','marksum':3.0,'createtime':'2024-05-01 09:00:00.000',"
            + "'tasktype':'0'},{'taskid':'k9','encryptid':998,'imagepath':'d','subitemmark':'s1:0.5;s2:0',"
            + "'marksum':0.5,'createtime':'2024-05-01 08:00:00.000','tasktype':'0'}]}}";

    @Before
    public void markTasks() {
        // Defaults set before every test. A test replaces one by putting another reply under the
        // same name before the request is made.
        replies.put("getMarkTask", json(TASKS));
        replies.put("getTaskList", json(NEXT));
    }

    /** Opens marking with the extras PaperListAdapter.startMarking passes, and waits for the task. */
    MarkActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MarkActivity.class)
                .putExtra("teacherid", "t1").putExtra("itemid", "i1").putExtra("paperid", "pa1")
                .putExtra("markrole", "1").putExtra("projectid", "p1").putExtra("teachername", "王老师")
                .putExtra("itemname", "第1题").putExtra("roleid", "r1").putExtra("Itemflags", "f1")
                .putExtra("tasktype", "0").putExtra("papertype", 0);
        MarkActivity activity = Robolectric.buildActivity(MarkActivity.class, intent).setup().get();
        // hasTask turns true once the first task of the getMarkTask reply is shown.
        await(() -> activity.hasTask);
        return activity;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static String text(MarkActivity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    static PopupWindow popup() {
        // Asserting isShowing makes a test fail right here if the preceding click did not open a
        // popup.
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        return w;
    }

    /** The paper number, marked and unmarked counts that the title popup shows. */
    static String title(MarkActivity a) {
        // The title popup shows the paper number, marked count and unmarked count. For example,
        // "1001 3 2" is encryptid 1001, finishcnt 3 and the two tasks in the list.
        a.findViewById(R.id.bt_title).performClick();
        View t = popup().getContentView();
        popup().dismiss();
        return text(t, R.id.tv_titlenum) + " " + text(t, R.id.number_tv) + " " + text(t, R.id.wei_number_tv);
    }

    static String titleNumber(MarkActivity a) {
        // Only the paper number, e.g. 999 while reviewing k0.
        return title(a).split(" ")[0];
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Confirms the latest CustomDialog, which must show the message. */
    static void confirm(String message) {
        assertTrue(dialog().isShowing());
        assertEquals(message, text(dialog().getWindow().getDecorView(), R.id.dialog_message));
        // Pressing the positive button is what lets the confirmed action run.
        dialog().findViewById(R.id.dialog_positive).performClick();
    }

    static String keys(MarkActivity a) {
        GridView grid = a.findViewById(R.id.ry_mark);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            // Keypad labels joined by spaces. For s1 (min 0, max 2, step 1) this gives "0 1 2";
            // for s2 it is built from markchoice "0;2;4".
            s.append(' ').append(grid.getAdapter().getItem(i));
        }
        return s.toString().trim();
    }

    /** Taps the key with the score (the keypad shows it), then lets the delayed advance run. */
    static void tapScore(MarkActivity a, String score) {
        GridView grid = a.findViewById(R.id.ry_mark);
        // Finds the grid position from the label, so a key can be tapped by its score.
        int i = java.util.Arrays.asList(keys(a).split(" ")).indexOf(score);
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        // tv_score shows the tapped score before the selection moves on to the next sub-item.
        assertEquals(score, text(a, R.id.tv_score));
        // The advance to the next sub-item is delayed, so idling 250 ms lets it run before the
        // next check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
    }

    int images(String name) {
        // A page is requested as imageurl + imagepath + pagenamecut; for imagepath "a" that is
        // "/img/a0?c=x_0,w_200,h_100".
        return calls("/img/" + name + "0?c=x_0,w_200,h_100");
    }

    @Test
    public void marksATaskSubmitsAndShowsTheNext() throws Exception {
        MarkActivity a = open();
        assertEquals("1001 3 2", title(a));
        a.findViewById(R.id.bt_menu).performClick();
        popup().dismiss();
        JSONObject asked = new JSONObject(sent("getMarkTask"));
        assertEquals("pa1", asked.getString("paperid"));
        assertEquals("f1", asked.getString("itemflags"));
        assertEquals("L1", asked.getString("lsh"));
        // the page is downloaded and drawn, with a box per sub-item
        await(() -> pageShown(a));
        assertTrue(images("a") > 0);
        assertEquals(2, a.markView.getHeights().size());
        assertEquals("1(1)", text(a, R.id.subitem_tv));
        assertEquals("0 1 2", keys(a));

        // Scoring 2 for s1 moves on to s2, whose keys come from its markchoice.
        tapScore(a, "2");
        assertEquals("1(2)", text(a, R.id.subitem_tv));
        assertEquals("0 2 4", keys(a));
        tapScore(a, "4");
        // The total is 2 + 4 = 6.
        assertEquals("6", text(a, R.id.total_tv));
        replies.put("submitMark", json(OK));
        a.findViewById(R.id.bt_commit).performClick();
        JSONObject mark = new JSONObject(sent("submitMark"));
        assertEquals("k1", mark.getString("taskid"));
        // subitemmark pairs each subitemid with its score, separated by ";", and marksum is their
        // sum.
        assertEquals("s1:2;s2:4", mark.getString("subitemmark"));
        assertEquals("6", mark.getString("marksum"));

        // After the submission, task k2 (page "b") at list index 1 is shown, and the total resets
        // to 0.
        await(() -> images("b") > 0 && a.currentTask == 1);
        assertEquals("0", text(a, R.id.total_tv));
        // The marked count rises from 3 to 4 and the unmarked count falls from 2 to 1.
        assertEquals("1002 4 1", title(a));
    }

    /** True once markView holds a page: taller than the 200 dp it adds below the pages. */
    static boolean pageShown(MarkActivity a) {
        // measure(0, 0) uses unspecified specs, so the height covers every page drawn plus the 200
        // dp added below them; it exceeds 200 dp only once a page is in.
        a.markView.measure(0, 0);
        return a.markView.getMeasuredHeight() > a.getResources().getDisplayMetrics().density * 200;
    }

    @Test
    public void theTaskShowsWhileItsPageIsStillLoading() throws Exception {
        // a page server that answers when the test lets it, or after 3 s
        CountDownLatch release = new CountDownLatch(1);
        AtomicBoolean served = new AtomicBoolean();
        MockWebServer pages = new MockWebServer();
        pages.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                // Holds each request until release counts down, or for up to 3 s; served turns
                // true only after that.
                release.await(3, TimeUnit.SECONDS);
                served.set(true);
                return new MockResponse().setBody(new Buffer().write(png));
            }
        });
        // Port 0 lets the system choose a free port, which is then written into imageurl so page
        // requests reach this server.
        pages.start(InetAddress.getByName("127.0.0.1"), 0);
        replies.put("getMarkTask", json(TASKS.replace("BASE/img/", "http://127.0.0.1:" + pages.getPort() + "/img/")));
        MarkActivity a = open();
        // The task number must be readable while the page request is still held back.
        assertFalse(served.get());
        assertEquals("1001", titleNumber(a));
        release.countDown();
        await(() -> pageShown(a));
        pages.shutdown();
    }

    @Test
    public void allZeroSubmitsZerosAndTheLastTaskFetchesTheNextBatch() throws Exception {
        // The preference is set before open so that the all-zero button is shown.
        ButtonConfigPrefs.putBoolean(RuntimeEnvironment.getApplication(), "userButtonControl", "isUseZeroButton", true);
        replies.put("submitMark", json(OK));
        MarkActivity a = open();
        // Round 1 zeroes k1 and round 2 zeroes k2. Once k2 is done the list is used up, so
        // getTaskList is asked for the next batch and k3 (page "e") is shown.
        for (int n = 1; n <= 2; n++) {
            a.findViewById(R.id.all_zero).performClick();
            confirm("是否确认全零操作！");
            // n is copied into a local so the lambda can capture it.
            int calls = n;
            await(() -> calls("/submitMark") == calls);
            JSONObject mark = new JSONObject(sent("submitMark"));
            assertEquals("k" + n, mark.getString("taskid"));
            assertEquals("s1:0;s2:0", mark.getString("subitemmark"));
            assertEquals("0", mark.getString("marksum"));
            // canSubmit turns true again only after a submission is handled, so the next round
            // does not click too early.
            await(() -> a.canSubmit);
        }
        assertEquals("f1", new JSONObject(sent("getTaskList")).getString("itemflags"));
        await(() -> images("e") > 0);
        assertEquals("1003", titleNumber(a));
    }

    @Test
    public void cancelledAllZeroPutsTheScoresBackAndSubmitWaitsForTheUnscored() {
        ButtonConfigPrefs.putBoolean(RuntimeEnvironment.getApplication(), "userButtonControl", "isUseZeroButton", true);
        MarkActivity a = open();
        tapScore(a, "2");
        a.findViewById(R.id.all_zero).performClick();
        dialog().findViewById(R.id.dialog_negative).performClick();
        // Cancelling the all-zero dialog restores s1's score of 2; s2 is still "-1", meaning it
        // has no score.
        assertEquals(java.util.Arrays.asList("2", "-1"), a.markView.getScores());
        a.findViewById(R.id.bt_commit).performClick();
        assertEquals("第2个小题还没有打分", ShadowToast.getTextOfLatestToast());
        // The missing score is reported by sub-item position, and no submission is sent.
        assertEquals(0, calls("/submitMark"));
    }

    /** Sends the current task as a problem paper with the one reason there is. */
    static void problemPaper(MarkActivity a) {
        a.findViewById(R.id.bt_menu).performClick();
        // excetp_tv opens a dialog that lists the problem_image reasons. TASKS has only one, so
        // child 0 is that reason, and clicking it sends the paper.
        popup().getContentView().findViewById(R.id.excetp_tv).performClick();
        TextView reason = (TextView) ((ViewGroup) dialog().findViewById(R.id.ll_yichang)).getChildAt(0);
        assertEquals("空白卷", reason.getText().toString());
        reason.performClick();
    }

    @Test
    public void problemPapersAreSentWithTheirReasonAndTheNextTaskShows() throws Exception {
        MarkActivity a = open();
        replies.put("submitProblemMark", json(OK));
        tapScore(a, "1");
        problemPaper(a);
        JSONObject problem = new JSONObject(sent("submitProblemMark"));
        assertEquals("k1", problem.getString("taskid"));
        // problemtype is the reason's dictionaryid. marksum stays 0 even though s1 was scored 1.
        assertEquals("2", problem.getString("problemtype"));
        assertEquals("1", problem.getString("problemflag"));
        assertEquals(0, problem.getDouble("marksum"), 0);
        // The problem paper leaves taskList, and the next task starts again at the first sub-item
        // with keys "0 1 2".
        await(() -> a.taskList.size() == 1);
        assertEquals("1002", titleNumber(a));
        assertEquals("0 1 2", keys(a));
        // the last task of the list too: the next batch comes
        problemPaper(a);
        await(() -> images("e") > 0);
        assertEquals("1003", titleNumber(a));
    }

    /** A finger drawn across the paper below its boxes; dx > 0 goes right. */
    static void swipe(View v, float dx) throws InterruptedException {
        // y = 3000 lies below the boxes, which end at 90 on the 200-unit page scaled to the view
        // width. The events' own times are 0, 50 and 150 ms, and the thread sleeps 120 ms before
        // lifting.
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 3000, 0));
        v.onTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_MOVE, 300 + dx, 3000, 0));
        Thread.sleep(120);
        v.onTouchEvent(MotionEvent.obtain(0, 150, MotionEvent.ACTION_UP, 300 + dx, 3000, 0));
    }

    /** Two fingers on the paper, moved from one span apart to another, then lifted. */
    static void pinch(View v, float from, float to) {
        // POINTER_DOWN with pointer index 1 in the index bits is the second finger landing. The
        // zoom becomes to/from: 100/200 gives 0.5, and 240/100 then takes 0.5 to 1.2.
        v.onTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT, from));
        v.onTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, to));
        v.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 100, 300, 0));
    }

    static MotionEvent twoFingers(int action, float span) {
        // Pointer ids are 0 and 1. Finger 0 stays at (100, 300) and finger 1 sits span pixels to
        // its right, so span is the distance between the fingers.
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        at[0].x = 100;
        at[0].y = 300;
        at[1].x = 100 + span;
        at[1].y = 300;
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    /** Taps where markView draws the point (x, y) of the paper: zoomed about the screen centre. */
    static void tap(MarkActivity a, float x, float y) {
        // r turns page units into pixels. A point p is drawn at c + (p·r − c)·s about the screen
        // centre c; with s = 1 this reduces to p·r.
        float r = a.markView.getViewWidth() / 200f, s = a.markView.scale;
        android.util.DisplayMetrics d = a.getResources().getDisplayMetrics();
        float sx = d.widthPixels / 2f + (x * r - d.widthPixels / 2f) * s;
        float sy = d.heightPixels / 2f + (y * r - d.heightPixels / 2f) * s;
        a.markView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, sx, sy, 0));
        a.markView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, sx, sy, 0));
    }

    /** The boxes are 10..190 wide, 10..40 and 50..90 high on the 200 wide page. */
    @Test
    public void aTapOnTheZoomedPaperSelectsTheBoxDrawnThere() {
        MarkActivity a = open();
        pinch(a.markView, 200, 100);
        assertEquals(0.5f, a.markView.scale, 0.01f);
        // At scale 0.5, (100, 46) falls in the 40..50 gap between the boxes and (5, 70) lies left
        // of x = 10. Neither tap changes the selected sub-item.
        tap(a, 100, 46);
        tap(a, 5, 70);
        assertEquals("1(1)", text(a, R.id.subitem_tv));
        tap(a, 100, 70);
        assertEquals("1(2)", text(a, R.id.subitem_tv));
        pinch(a.markView, 100, 240);
        assertEquals(1.2f, a.markView.scale, 0.01f);
        // At scale 1.2, (100, 56) lies in the second box and (100, 35) in the first.
        tap(a, 100, 56);
        assertEquals("1(2)", text(a, R.id.subitem_tv));
        tap(a, 100, 35);
        assertEquals("1(1)", text(a, R.id.subitem_tv));
    }

    @Test
    public void swipesReviewThePreviousPaperThenGoBackToTheNew() throws Exception {
        MarkActivity a = open();
        replies.put("getReviewTask", json(REVIEWED));
        swipe(a.markView, 200);
        JSONObject back = new JSONObject(sent("getReviewTask"));
        // A swipe to the right asks for the previous paper with last = 1 and an empty createtime,
        // since there is no cursor yet.
        assertEquals(1, back.getInt("last"));
        assertEquals("", back.getString("createtime"));
        await(() -> images("c") > 0);
        // The toast names the reviewed paper's encryptid and marksum, and the total shows 3.0.
        assertEquals("当前回评密号:999   总分:3分", ShadowToast.getTextOfLatestToast());
        assertEquals("3.0", text(a, R.id.total_tv));

        replies.put("getReviewTask", "{\"flag\":\"1\",\"data\":{\"bufferTask\":[]}}");
        // A swipe to the left sends last = 0 with k0's createtime. The empty bufferTask reply
        // brings back the new task 1001 with a zero total.
        swipe(a.markView, -200);
        await(() -> calls("/getReviewTask") == 2);
        JSONObject next = new JSONObject(sent("getReviewTask"));
        assertEquals(0, next.getInt("last"));
        assertEquals("2024-05-01 09:00:00.000", next.getString("createtime"));
        await(() -> "0".equals(text(a, R.id.total_tv)));
        assertEquals("1001", titleNumber(a));
    }

    @Test
    public void aFailedReviewRequestLetsTheNextOneThrough() throws Exception {
        MarkActivity a = open();
        swipe(a.markView, 200);
        // No getReviewTask reply is registered yet, so this request ends in the server-error
        // toast.
        await(() -> "服务器错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        replies.put("getReviewTask", json(REVIEWED));
        // The failed request must not block this one, which now loads k0.
        swipe(a.markView, 200);
        await(() -> "999".equals(titleNumber(a)));
    }

    @Test
    public void aReviewedPaperIsMarkedAgainAsAnUpdate() throws Exception {
        MarkActivity a = open();
        replies.put("getReviewTask", json(REVIEWED));
        replies.put("submitMark", json(OK));
        swipe(a.markView, 200);
        await(() -> images("c") > 0);
        tapScore(a, "1");
        tapScore(a, "4");
        a.findViewById(R.id.bt_commit).performClick();
        JSONObject mark = new JSONObject(sent("submitMark"));
        assertEquals("k0", mark.getString("taskid"));
        assertEquals("1", mark.getString("isupdate"));
        assertEquals("s1:1;s2:4", mark.getString("subitemmark"));
        // The old marks of k0 travel in isupdate_subitemmark after a "0@" prefix, while
        // subitemmark holds the new marks.
        assertEquals("0@s1:1;s2:2", mark.getString("isupdate_subitemmark"));
        // After the update, marking returns to the new paper 1001.
        await(() -> a.currentTask == 1);
        assertEquals("1001", titleNumber(a));
    }

    /** The last paper sent as a problem paper wraps to the first while the next list fails. */
    @Test
    public void aReviewAfterTheListWrappedShowsTheReviewedPaper() throws Exception {
        ButtonConfigPrefs.putBoolean(RuntimeEnvironment.getApplication(), "userButtonControl", "isUseZeroButton", true);
        replies.put("submitMark", json(OK));
        replies.put("submitProblemMark", json(OK));
        // With no getTaskList reply the next batch fails, so sending the last task as a problem
        // paper wraps back to 1001 instead.
        replies.remove("getTaskList");
        MarkActivity a = open();
        a.findViewById(R.id.all_zero).performClick();
        confirm("是否确认全零操作！");
        await(() -> a.currentTask == 1 && a.canSubmit);
        replies.put("getReviewTask", json(REVIEWED));
        swipe(a.markView, 200);
        await(() -> "999".equals(titleNumber(a)));
        replies.put("getReviewTask", "{\"flag\":\"1\",\"data\":{\"bufferTask\":[]}}");
        swipe(a.markView, -200);
        await(() -> "1002".equals(titleNumber(a)));
        problemPaper(a);
        await(() -> calls("/getTaskList") == 1 && "1001".equals(titleNumber(a)));
        replies.put("getReviewTask", json(REVIEWED));
        swipe(a.markView, 200);
        await(() -> "999".equals(titleNumber(a)));
        // Even after the wrap, a swipe shows k0's scores with a total of 3.0.
        assertEquals("3.0", text(a, R.id.total_tv));
    }

    @Test
    public void reviewListFiltersByScoreAndPickedTime() throws Exception {
        MarkActivity a = open();
        replies.put("getBufferList", json(REVIEWED));
        a.findViewById(R.id.bt_menu).performClick();
        popup().getContentView().findViewById(R.id.huiping).performClick();
        JSONObject all = new JSONObject(sent("getBufferList"));
        // The first list request has no filter and asks for page 1.
        assertEquals("", all.getString("scorefrom"));
        assertEquals(1, all.getInt("pageno"));
        RecyclerView rows = a.findViewById(R.id.refresh_list);
        await(() -> rows.getChildCount() == 2);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_BufferList).getVisibility());
        // The first row, k0, is shown straight away with its total of 3.0.
        assertEquals("3.0", text(a, R.id.total_tv));
        // Clicking the second row loads k9 (page "d") with a total of 0.5.
        rows.getChildAt(1).performClick();
        await(() -> images("d") > 0);
        assertEquals("0.5", text(a, R.id.total_tv));

        a.findViewById(R.id.bt_filter).performClick();
        dialog().findViewById(R.id.filter_time_from).performClick();
        // the time picker (content > bar > confirm) puts the time into a new filter dialog
        ViewGroup picker = (ViewGroup) ((ViewGroup) dialog().findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) ((ViewGroup) picker.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        View filter = dialog().getWindow().getDecorView();
        String picked = text(filter, R.id.filter_time_from);
        // The picker fills filter_time_from with a yyyy-MM-dd HH:mm:ss value.
        assertTrue(picked, picked.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        ((TextView) filter.findViewById(R.id.filter_score_from)).setText("1");
        ((TextView) filter.findViewById(R.id.filter_score_to)).setText("3");
        // the filtered list has one row; a pull asks again with the same filter
        replies.put("getBufferList", json(REVIEWED.substring(0, REVIEWED.indexOf(",{'taskid':'k9'")) + "]}}"));
        filter.findViewById(R.id.filter_confirm).performClick();
        await(() -> rows.getChildCount() == 1);
        replies.put("getBufferList", json(REVIEWED));
        a.bufferRefreshView.onRefresh();
        await(() -> rows.getChildCount() == 2);
        java.util.List<String> lists = new java.util.ArrayList<>();
        for (okhttp3.mockwebserver.RecordedRequest r : requests) {
            if (r.getPath().endsWith("/getBufferList")) {
                lists.add(r.getBody().clone().readUtf8());
            }
        }
        // Three list requests in all: the unfiltered one, the one on confirm and the one on
        // refresh. The last two must carry the same filter.
        assertEquals(3, lists.size());
        for (String list : lists.subList(1, 3)) {
            JSONObject filtered = new JSONObject(list);
            assertEquals("1", filtered.getString("scorefrom"));
            assertEquals("3", filtered.getString("scoreto"));
            assertEquals(picked, filtered.getString("timingfrom"));
            assertEquals("", filtered.getString("timingto"));
        }
        // and the filter dialog opens with it
        a.findViewById(R.id.bt_filter).performClick();
        assertEquals(picked, text(dialog().getWindow().getDecorView(), R.id.filter_time_from));
        assertEquals("3", text(dialog().getWindow().getDecorView(), R.id.filter_score_to));
        dialog().dismiss();
        // back to marking from a lower row: the new tasks start at the first
        rows.getChildAt(1).performClick();
        GridView grid = a.findViewById(R.id.ry_mark); // a key on the reviewed paper selects its 1(2)
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertEquals("1(2)", text(a, R.id.subitem_tv));
        a.findViewById(R.id.bt_continue_mark).performClick();
        // Continuing asks getMarkTask again and leaves buffer review. The new task opens at its
        // first sub-item.
        await(() -> calls("/getMarkTask") == 2 && !a.inBufferReview && a.hasTask && !a.bufferMode);
        assertEquals("1001", titleNumber(a));
        assertEquals("0 1 2", keys(a));
    }

    @Test
    public void aReviewListReplyWithoutDataShowsNoRows() {
        MarkActivity a = open();
        replies.put("getBufferList", json("{'flag':'1','msg':'操作成功'}"));
        a.findViewById(R.id.bt_menu).performClick();
        popup().getContentView().findViewById(R.id.huiping).performClick();
        await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        // With no data the toast shows and canOperate stays false.
        assertFalse(a.canOperate);
    }

    @Test
    public void aFinishedItemOpensTheReviewList() {
        // Keeps the paper and item of TASKS but sets flag 0 and an empty task list. The screen
        // then opens the review list by itself, and continuing only shows the finished-item
        // dialog.
        replies.put("getMarkTask", json(TASKS.substring(0, TASKS.indexOf("'task'")).replace("'1','msg':'操作成功'",
                "'0','msg':'没有评卷任务!'") + "'task':[]}}"));
        replies.put("getBufferList", json(REVIEWED));
        MarkActivity a = open();
        RecyclerView rows = a.findViewById(R.id.refresh_list);
        await(() -> rows.getChildCount() == 2 && images("c") > 0);
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_BufferList).getVisibility());
        a.findViewById(R.id.bt_continue_mark).performClick();
        confirm("该题已评完，请返回后评阅其他题目。");
    }

    @Test
    public void menuSwitchesAndScoreButtonSettingsTakeEffect() {
        MarkActivity a = open();
        a.findViewById(R.id.bt_menu).performClick();
        View menu = popup().getContentView();
        menu.findViewById(R.id.useZero_sw).performClick();
        // Each menu switch takes effect at once, without closing the menu.
        assertEquals(View.VISIBLE, a.findViewById(R.id.all_zero).getVisibility());
        menu.findViewById(R.id.useAutoCommit_sw).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.bt_commit).getVisibility());
        menu.findViewById(R.id.useBigBt_sw).performClick();
        GridView grid = a.findViewById(R.id.ry_mark);
        View key = grid.getAdapter().getView(0, null, grid).findViewById(R.id.bt_score);
        // With big buttons on, a key's width is 72 dp converted to pixels.
        assertEquals((int) (72 * a.getResources().getDisplayMetrics().density), key.getLayoutParams().width);

        menu.findViewById(R.id.set_grading_score).performClick();
        Dialog settings = dialog();
        assertEquals("设置分值按钮", text(settings.getWindow().getDecorView(), R.id.score_setting_title));
        ((CheckBox) settings.findViewById(R.id.score_setting_big)).setChecked(false);
        settings.findViewById(R.id.score_setting_positive).performClick();
        assertFalse(settings.isShowing());
        // Unchecking "big" and confirming saves false under isBigButton and closes the dialog.
        assertEquals(false, ButtonConfigPrefs.get(a, "userButtonControl", "isBigButton", true));
    }

    @Test
    public void menuOpensTheFullPaperSwitchesRoleAndExits() throws Exception {
        MarkActivity a = open();
        replies.put("quitSystem", json(OK));
        a.findViewById(R.id.bt_menu).performClick();
        View menu = popup().getContentView();
        menu.findViewById(R.id.all_tv).performClick();
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(QuanJuanActivity.class.getName(), full.getComponent().getClassName());
        // The full paper opens for the current paper with the current task's imagepath.
        assertEquals("pa1", full.getStringExtra("paperid"));
        assertEquals("a", full.getStringExtra("imagepath"));

        menu.findViewById(R.id.exchange_tv).performClick();
        Dialog role = dialog();
        // Both dialogs are opened before either is confirmed, so each is kept by reference.
        menu.findViewById(R.id.exits_tv).performClick();
        Dialog exit = dialog();
        assertEquals("是否确认切换角色操作！", text(role.getWindow().getDecorView(), R.id.dialog_message));
        role.findViewById(R.id.dialog_positive).performClick();
        assertEquals(AllocatingTaskctivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Switching role starts the hub and finishes marking.
        assertTrue(a.isFinishing());

        exit.findViewById(R.id.dialog_positive).performClick();
        assertEquals(LoginYWYActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        JSONObject quit = new JSONObject(sent("quitSystem"));
        assertEquals("t1", quit.getString("teacherid"));
        assertEquals("i1", quit.getString("itemid"));
        // isMarkExits is written in the background after quitSystem, so it is awaited.
        await(() -> (boolean) SpUtils.get(a, "usermark", "isMarkExits", false));
    }

    /** The answers to a submission (forbidden, timeout, limit reached) and where each leads. */
    @Test
    public void submitAnswersLeadToTheHubOrTheLogin() {
        ButtonConfigPrefs.putBoolean(RuntimeEnvironment.getApplication(), "userButtonControl", "isUseZeroButton", true);
        // The max is set to 4 against a finishcnt of 3, so the one accepted submission, the third,
        // reaches the limit.
        replies.put("getMarkTask", json(TASKS.replace("'teacherMaxWorkCnt':'-1'", "'teacherMaxWorkCnt':'4'")));
        MarkActivity a = open();
        String[] answers = {"{'flag':'0','msg':'该题禁止评卷'}", "{'flag':'0','msg':'网络超时，请重新登录！'}", OK};
        String[] shown = {"当前禁止评卷", "网络超时，请重新登录！", "当前评卷已达到最大评卷量"};
        Class<?>[] next = {AllocatingTaskctivity.class, LoginYWYActivity.class, AllocatingTaskctivity.class};
        Dialog[] dialogs = new Dialog[3];
        for (int i = 0; i < 3; i++) {
            replies.put("submitMark", json(answers[i]));
            a.findViewById(R.id.all_zero).performClick();
            confirm("是否确认全零操作！");
            int n = i + 1;
            await(() -> calls("/submitMark") == n && a.canSubmit);
            // Each answer leaves its own dialog open; they are confirmed later, in order.
            dialogs[i] = dialog();
            assertEquals(shown[i], text(dialogs[i].getWindow().getDecorView(), R.id.dialog_message));
        }
        for (int i = 0; i < 3; i++) {
            dialogs[i].findViewById(R.id.dialog_positive).performClick();
            // Forbidden leads to the hub, timeout to the login screen, and the limit to the hub.
            assertEquals(next[i].getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void aKeyOnTheViewOfAHiddenPlaceholderShows() {
        // The "#" entry of markchoice becomes key position 1, whose button is hidden.
        replies.put("getMarkTask", json(TASKS.replace("0;2;4", "0;#;2")));
        MarkActivity a = open();
        tapScore(a, "2");
        GridView grid = a.findViewById(R.id.ry_mark);
        View placeholder = grid.getAdapter().getView(1, null, grid);
        assertEquals(View.GONE, placeholder.findViewById(R.id.bt_score).getVisibility());
        // the grid hands a view back for another key
        View key = grid.getAdapter().getView(2, placeholder, grid);
        assertEquals(View.VISIBLE, key.findViewById(R.id.bt_score).getVisibility());
    }

    /** The keypad follows the step; a choice outside min/max is refused and not entered. */
    @Test
    public void keypadFollowsTheStepAndRefusesAScoreOutOfRange() {
        replies.put("getMarkTask", json(TASKS.replace("'step':'1'", "'step':'0.5'").replace("0;2;4", "0;2;5")));
        MarkActivity a = open();
        // Step 0.5 over 0..2 gives five keys.
        assertEquals("0 0.5 1 1.5 2", keys(a));
        tapScore(a, "1.5");
        assertEquals("1(2)", text(a, R.id.subitem_tv));
        // 5 is offered by markchoice but exceeds maxmark 4. It is refused with a toast, tv_score
        // is cleared, and the total stays at 1.5.
        tapScore(a, "5");
        assertEquals("提交分数不合格，超出范围", ShadowToast.getTextOfLatestToast());
        assertEquals("1(2)", text(a, R.id.subitem_tv));
        assertEquals("", text(a, R.id.tv_score));
        assertEquals("1.5", text(a, R.id.total_tv));
        // MyView takes a score only for a box it has
        a.markView.selectedIndex = a.markView.getScores().size();
        assertFalse(a.markView.setSelectedScore("1"));
    }
}
