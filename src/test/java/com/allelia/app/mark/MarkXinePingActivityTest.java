/*
 * Drives MarkXinePingActivity under Robolectric against a mock web server. open() stores the
 * version, teacher, project and server address with SpUtils, queues canned JSON for the task
 * requests and builds the screen; each test then taps keys, menu entries and dialogs and checks
 * both what the screen shows and the JSON bodies it sent. open() reads the fields tasks, version,
 * site and imageUrl, so a test changes them before calling it. serveImages wraps the inherited
 * dispatcher so page images come back as a real PNG while every other path still gets the canned
 * replies. The helpers find the score key grid, the latest popup and dialog, and count recorded
 * requests by method name.
 */
package com.allelia.app.mark;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.view.MyPop;
import com.allelia.app.mark.view.QuanpingView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** Marking on the school versions (MarkXinePingActivity). */
public class MarkXinePingActivityTest extends ServerTest {

    /** A 1x1 PNG, served for every page image under /img/. */
    static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJ"
            + "AAAADUlEQVR42mNkYPhfDwAChwGA60e6kgAAAABJRU5ErkJggg==");
    /**
     * Two sub-items. 1a scores 0 to 3 with an empty markchoice, which the tests expect as the keys
     * 0, 1, 2, 3. 1b scores 0 to 5 with markchoice 0:2:4, which the tests expect as exactly the
     * keys 0, 2 and 4. The string is spliced into the data object of the requestMarkTask reply, so
     * it carries no braces of its own and is not passed through json() on its own.
     */
    static final String SUBITEMS = "'subitem':["
            + "{'subitemid':'11','subitemname':'1a','minmark':0,'maxmark':3,'markchoice':'',"
            + "'ltx':0,'lty':5,'rbx':1,'rby':6},"
            + "{'subitemid':'12','subitemname':'1b','minmark':0,'maxmark':5,'markchoice':'0:2:4',"
            + "'ltx':0,'lty':7,'rbx':1,'rby':8}]";
    /**
     * Reply to requestNextTask: a single task E2. The tests wait for E2 in tv_titlenum as the sign
     * that a submit went through and the next batch loaded.
     */
    static final String NEXT = json("{'flag':'1','data':{'task':[{'taskid':'T2','encryptid':'E2',"
            + "'imagepath':'p2/','tasktype':'0'}]}}");
    /**
     * Shared success reply for submitMark and submitProblem: flag 1, with a msg other than the one
     * the forbidden-marking case sends.
     */
    static final String OK = json("{'flag':'1','msg':'操作成功','systime':'2024-05-01 08:01:00'}");
    /**
     * One already marked paper, in the form requestReviewTask returns it inside bufferTask. Its
     * encryptid 7 is what tv_titlenum then shows and its marksum 3.5 is what total_tv shows. Its
     * createtime is what the following forward swipe sends back. Tests derive variants by string
     * replacement of 'encryptid':7 and 'problemtype':'0', so those fragments must keep this exact
     * spelling.
     */
    static final String REVIEWED = "{'taskid':'T0','encryptid':7,'imagepath':'p0/','tasktype':'0',"
            + "'subitemmark':'11:1.5;12:2.0','createtime':'2024-05-01 07:00:00','problemtype':'0','marksum':3.5}";

    final Context context = RuntimeEnvironment.getApplication();
    /** The first batch of tasks that open() serves, the version, the server's path and the page address. */
    String tasks = "{'taskid':'T1','encryptid':'E1','imagepath':'p1/','tasktype':'0'}";
    int version = 2;
    String site = "/cloud";
    /**
     * When imageUrl is null, open() points the paper's imageurl at the mock server's /img/ path so
     * that serveImages answers the page request. A relative value such as images/ is sent as
     * given.
     */
    String imageUrl;

    /**
     * Lets the fixtures be written with single quotes inside Java strings. Every single quote
     * becomes a double quote, so no value in a fixture may contain an apostrophe.
     */
    static String json(String s) {
        return s.replace('\'', '"');
    }

    @Before
    public void serveImages() {
        // Keeps the dispatcher already in place so that it can be delegated to. Replacing it
        // outright would drop the canned method replies.
        Dispatcher answers = server.getDispatcher();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest r) throws InterruptedException {
                // Only paths that start with /img/ get the PNG. A new Buffer is built for each
                // request because reading a Buffer empties it.
                return r.getPath().startsWith("/img/") ? new MockResponse().setBody(new Buffer().write(PNG))
                        : answers.dispatch(r);
            }
        });
    }

    /** Opens the screen as PaperListAdapter.startMarking does for version 2 and waits for task E1. */
    MarkXinePingActivity open(String maxWork) {
        // These preferences are written before the activity is built, so they are already stored
        // when setup() runs the lifecycle.
        SpUtils.put(context, "usermark", "vertion_type", version);
        SpUtils.put(context, "usermark", "teacherid", "t1");
        SpUtils.put(context, "usermark", "projectid", "p1");
        // content is the mock server base plus site, e.g. base() + "/cloud". The exit test expects
        // this exact value back as the list1 extra of the login screen.
        SpUtils.put(context, "usermark", "content", base() + site);
        useServer(site);
        // First batch. maxWork becomes teacherMaxWorkCnt next to finishcnt 3, so open("4") leaves
        // exactly one paper before the maximum, while tests that never look at the limit pass -1.
        // The single problem_image entry is the one reason the problem dialog lists.
        replies.put("requestMarkTask", json("{'flag':'1','msg':'','systime':'2024-05-01 08:00:00','data':{"
                + "'paper':{'imageurl':'" + (imageUrl == null ? base() + "/img/" : imageUrl) + "'},'item':{'pagename':'a.png','step':'1'},"
                + "'teacher':{'markrolename':'R1','finishcnt':'3','teacherMaxWorkCnt':'" + maxWork + "'},"
                + "'problem_image':[{'dictionaryid':'9','dictionaryname':'空白卷'}],"
                + "'task':[" + tasks + "]," + SUBITEMS + "}}"));
        // Without this reply, a submit that ends the batch gets no next task. One test removes it
        // to see the task list wrap around.
        replies.put("requestNextTask", NEXT);
        // Every extra is a string except papertype, which is an int, matching what
        // PaperListAdapterTest reads with getIntExtra.
        Intent intent = new Intent(context, MarkXinePingActivity.class).putExtra("teacherid", "t1")
                .putExtra("itemid", "i1").putExtra("paperid", "pa1").putExtra("markrole", "1")
                .putExtra("projectid", "p1").putExtra("teachername", "Li").putExtra("itemname", "Q1")
                .putExtra("roleid", "r1").putExtra("Itemflags", "0").putExtra("tasktype", "0")
                .putExtra("papertype", 1);
        // setup() takes the activity through create, start and resume. The first task arrives
        // asynchronously, so the method waits until tv_titlenum shows E1 before returning the
        // screen.
        MarkXinePingActivity a = Robolectric.buildActivity(MarkXinePingActivity.class, intent).setup().get();
        await(() -> "E1".equals(text(a, R.id.tv_titlenum)));
        return a;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
    }

    /**
     * Returns the application's most recently shown popup. menu() and the tests read its content
     * view, so it is only meaningful right after a popup was opened.
     */
    PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens the menu popup and taps one of its entries. */
    void menu(MarkXinePingActivity a, int id) {
        click(a, R.id.menu);
        popup().getContentView().findViewById(id).performClick();
    }

    /**
     * The score keys are a GridView placed among framelayout's children, so it is found by type
     * rather than by id. No grid fails the test with the message below.
     */
    static GridView grid(MarkXinePingActivity a) {
        ViewGroup frame = a.findViewById(R.id.framelayout);
        for (int i = 0; i < frame.getChildCount(); i++) {
            if (frame.getChildAt(i) instanceof GridView) {
                return (GridView) frame.getChildAt(i);
            }
        }
        throw new AssertionError("no score keys");
    }

    /**
     * Reads the adapter items rather than the views, so the result compares directly with label
     * strings such as "0", "2", "4".
     */
    static List<Object> keys(MarkXinePingActivity a) {
        List<Object> keys = new ArrayList<>();
        ListAdapter adapter = grid(a).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            keys.add(adapter.getItem(i));
        }
        return keys;
    }

    /** Taps the score key with this label. */
    static void key(MarkXinePingActivity a, String label) {
        GridView grid = grid(a);
        int i = keys(a).indexOf(label);
        assertTrue("no key " + label, i >= 0);
        // getView builds a view for position i because the grid may have no laid-out children.
        // Both the position and the id passed are i.
        grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
    }

    /** Scores both sub-items (2 and 4) with the keys, which submits the paper. */
    static void scoreBoth(MarkXinePingActivity a) {
        // Key 2 scores 1a and key 4 scores 1b, each followed by confirm. The confirm after the
        // last sub-item sends submitMark with subitemmark 11:2.0;12:4.0.
        key(a, "2");
        click(a, R.id.confirm);
        key(a, "4");
        click(a, R.id.confirm);
    }

    /**
     * Assumes the latest dialog was created and uses the layout that holds dialog_message;
     * otherwise this throws.
     */
    static String dialogMessage() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_message)).getText().toString();
    }

    static void dialogButton(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
    }

    /**
     * Counts every recorded request whose path ends in /method across the whole test, failed
     * attempts included.
     */
    long count(String method) {
        return requests.stream().filter(r -> r.getPath().endsWith("/" + method)).count();
    }

    /** A one-finger horizontal swipe on the paper: right asks for the previous paper, left the next. */
    static void swipe(View paper, float dx) throws InterruptedException {
        // All three events share the down time t and are 150 ms apart. dx sets the direction and
        // length, e.g. -200 moves the finger from x 160 to x -40, and y stays at 100.
        long t = SystemClock.uptimeMillis();
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 160, 100, 0));
        Thread.sleep(150);
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_MOVE, 160 + dx, 100, 0));
        paper.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 160 + dx, 100, 0));
    }

    @Test
    public void marksEachSubitemWithTheKeysSubmitsAndShowsTheNextTask() throws Exception {
        MarkXinePingActivity a = open("-1");
        JSONObject asked = new JSONObject(sent("requestMarkTask"));
        assertEquals("pa1", asked.getString("paperid"));
        assertEquals("t1", asked.getString("teacherid"));
        // The paper view is the first child of activity_mark. A positive measured height after an
        // unspecified measure is taken as the sign that the page image was loaded.
        View paper = ((ViewGroup) a.findViewById(R.id.activity_mark)).getChildAt(0);
        paper.measure(0, 0);
        assertTrue("page image shown", paper.getMeasuredHeight() > 0);
        assertEquals("1a", text(a, R.id.subitem_tv));
        assertEquals(Arrays.asList("0", "1", "2", "3"), keys(a));
        // bt_title opens a popup that also shows the current encryptid.
        click(a, R.id.bt_title);
        assertEquals("E1", ((TextView) popup().getContentView().findViewById(R.id.tv_titlenum)).getText().toString());

        // Set before any key is tapped, because the last confirm sends the paper at once.
        replies.put("submitMark", OK);
        key(a, "2");
        click(a, R.id.confirm);
        assertEquals("1b", text(a, R.id.subitem_tv));
        // After 1a is confirmed, the running total is 2.0 and the keys switch to 1b's markchoice.
        assertEquals("2.0", text(a, R.id.total_tv));
        assertEquals(Arrays.asList("0", "2", "4"), keys(a));
        key(a, "4");
        click(a, R.id.confirm);
        click(a, R.id.commit); // a second tap while the paper is being sent sends nothing

        // marksum is the sum 2.0 + 4.0 = 6.0, sent as a string with one decimal. isupdate is 0 for
        // this first marking of T1.
        JSONObject submit = new JSONObject(sent("submitMark"));
        assertEquals("T1", submit.getString("taskid"));
        assertEquals("11:2.0;12:4.0", submit.getString("subitemmark"));
        assertEquals("6.0", submit.getString("marksum"));
        assertEquals("0", submit.getString("isupdate"));
        await(() -> "E2".equals(text(a, R.id.tv_titlenum)));
        // Checked only after E2 shows, so the extra commit tap has had time to produce a request
        // if it were going to.
        assertEquals(1, count("submitMark"));
        // The total starts again at 0.0 for the new task.
        assertEquals("0.0", text(a, R.id.total_tv));
    }

    @Test
    public void allZeroAsksFirstAndSubmitsZerosOnlyWhenConfirmed() throws Exception {
        // Saved before open(), so the 全零 key is already among the keys when the screen starts.
        SpUtils.put(context, "userButtonControl", "isUseZeroButton", true);
        MarkXinePingActivity a = open("-1");
        replies.put("submitMark", OK);

        key(a, "全零");
        assertEquals("是否确认全零操作！", dialogMessage());
        // The negative button cancels the zeros. The commit tap that follows only toasts that
        // sub-item 1 has no score, and no request is sent.
        dialogButton(R.id.dialog_negative);
        click(a, R.id.commit); // the cancelled zeros do not count as scores
        assertEquals("第1个小题还没有打分", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("submitMark"));

        key(a, "全零");
        // Confirming zeros both sub-items and submits without a commit tap: subitemmark
        // 11:0.0;12:0.0 and marksum 0.0.
        dialogButton(R.id.dialog_positive);
        JSONObject submit = new JSONObject(sent("submitMark"));
        assertEquals("11:0.0;12:0.0", submit.getString("subitemmark"));
        assertEquals("0.0", submit.getString("marksum"));
        await(() -> "E2".equals(text(a, R.id.tv_titlenum)));
    }

    @Test
    public void problemPaperIsSentWithTheReasonAndTheNextTaskShows() throws Exception {
        MarkXinePingActivity a = open("-1");
        replies.put("submitProblem", OK);
        // excetp_tv opens the problem dialog. Its ll_yichang container holds one row per
        // problem_image entry from open(), here just the one dictionary name.
        menu(a, R.id.excetp_tv);
        ViewGroup reasons = ShadowDialog.getLatestDialog().findViewById(R.id.ll_yichang);
        assertEquals("空白卷", ((TextView) reasons.getChildAt(0)).getText().toString());
        // Tapping a reason submits at once. The problem submit still carries 0.0 for every
        // sub-item, and its detail string ends with the reason in brackets.
        reasons.getChildAt(0).performClick();

        JSONObject problem = new JSONObject(sent("submitProblem"));
        assertEquals("T1", problem.getString("taskid"));
        assertEquals("1", problem.getString("problemflag"));
        assertEquals("11:0.0;12:0.0", problem.getString("subitemmark"));
        assertTrue(problem.getString("detail").endsWith("{4,50,20,异常卷[空白卷]}"));
        await(() -> "E2".equals(text(a, R.id.tv_titlenum)));
    }

    @Test
    public void swipesShowThePreviousMarkedPaperAndBackToTheCurrentOne() throws Exception {
        MarkXinePingActivity a = open("-1");
        View paper = ((ViewGroup) a.findViewById(R.id.activity_mark)).getChildAt(0);
        swipe(paper, -200); // next while marking: nothing to ask
        assertEquals("当前处于正评", ShadowToast.getTextOfLatestToast());
        assertEquals(0, count("requestReviewTask"));

        swipe(paper, 200); // the server fails once; swiping must still work afterwards
        // No requestReviewTask reply is registered yet, so the first backward swipe ends in the
        // server error toast.
        await(() -> "服务器错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        replies.put("requestReviewTask", json("{'flag':'1','systime':'s','data':{'bufferTask':[" + REVIEWED + "]}}"));
        swipe(paper, 200);
        await(() -> "7".equals(text(a, R.id.tv_titlenum)));
        assertEquals("3.5", text(a, R.id.total_tv));
        // Going back from the current task sends last 1 and an empty createtime.
        JSONObject previous = new JSONObject(sent("requestReviewTask"));
        assertEquals(1, previous.getInt("last"));
        assertEquals("", previous.getString("createtime"));

        // An empty bufferTask on the forward swipe leads back to the current task E1. That request
        // sends last 0 and the createtime of the reviewed paper it leaves.
        replies.put("requestReviewTask", json("{'flag':'1','systime':'s','data':{'bufferTask':[]}}"));
        swipe(paper, -200);
        await(() -> "E1".equals(text(a, R.id.tv_titlenum)));
        JSONObject next = new JSONObject(sent("requestReviewTask"));
        assertEquals(0, next.getInt("last"));
        assertEquals("2024-05-01 07:00:00", next.getString("createtime"));
    }

    @Test
    public void reviewListShowsMarkedPapersAndOpensTheTappedOne() {
        MarkXinePingActivity a = open("-1");
        // Two marked papers, the second a problem paper with problemtype 1. The list shows only
        // one row, the problemtype 0 paper with encryptid 7.
        replies.put("requestReviewTask", json("{'flag':'1','data':{'bufferTask':[" + REVIEWED + ","
                + REVIEWED.replace("'encryptid':7", "'encryptid':8").replace("'problemtype':'0'", "'problemtype':'1'")
                + "]}}"));
        menu(a, R.id.huiping_tv);
        // The review list loads asynchronously. A MyPop becoming the latest popup means the list
        // has arrived.
        await(() -> popup() instanceof MyPop);
        ListView rows = popup().getContentView().findViewById(R.id.popup_buffer_list);
        assertEquals(1, rows.getAdapter().getCount());
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals("7", text(a, R.id.tv_titlenum));
        // Choosing a row shows that paper and closes the popup.
        assertFalse(popup().isShowing());
    }

    @Test
    public void menuSwitchesAreSavedAndTakeEffect() {
        MarkXinePingActivity a = open("-1");
        // menu() opens the popup and taps the switch. Later taps reuse the same popup without
        // reopening it, so each tap toggles its stored value, and for the zero key also the grid,
        // at once.
        menu(a, R.id.useZero_sw);
        assertEquals(true, SpUtils.get(context, "userButtonControl", "isUseZeroButton", false));
        assertTrue(keys(a).contains("全零"));
        popup().getContentView().findViewById(R.id.useZero_sw).performClick();
        assertEquals(false, SpUtils.get(context, "userButtonControl", "isUseZeroButton", true));
        assertFalse(keys(a).contains("全零"));
        popup().getContentView().findViewById(R.id.useBigBt_sw).performClick();
        assertEquals(true, SpUtils.get(context, "userButtonControl", "isBigButton", false));
        popup().getContentView().findViewById(R.id.useAutoCommit_sw).performClick();
        assertEquals(true, SpUtils.get(context, "userButtonControl", "isAutoCommit", false));
        key(a, "3"); // auto-commit: a key scores the sub-item without the confirm button
        // The main looper is advanced 150 ms before the test expects the screen to have moved on
        // to 1b.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals("1b", text(a, R.id.subitem_tv));
    }

    @Test
    public void menuOpensFullPaperRoleListAndExitsToTheSchoolLogin() throws Exception {
        MarkXinePingActivity a = open("-1");
        // all_tv starts QuanJuanActivity with the current task's imagepath and the paperid extra.
        menu(a, R.id.all_tv);
        Intent full = shadowOf(a).getNextStartedActivity();
        assertEquals(QuanJuanActivity.class.getName(), full.getComponent().getClassName());
        assertEquals("p1/", full.getStringExtra("imagepath"));
        assertEquals("pa1", full.getStringExtra("paperid"));

        // exchange_tv starts the role list with the teacher id and finishes this screen.
        menu(a, R.id.exchange_tv);
        Intent roles = shadowOf(a).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), roles.getComponent().getClassName());
        assertEquals("t1", roles.getStringExtra("teacherid"));
        assertTrue(a.isFinishing());

        // A fresh screen is opened because the first one is finishing.
        MarkXinePingActivity b = open("-1");
        replies.put("exitMark", json("{'flag':'1','msg':'操作成功'}"));
        // exits_tv sends exitMark with the itemid. It then starts the login screen with auto
        // login, the saved server address and version 2, and finishes this screen.
        menu(b, R.id.exits_tv);
        Intent login = shadowOf(b).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(base() + "/cloud", login.getStringExtra("list1"));
        assertTrue(login.getBooleanExtra("isAuto", false));
        assertEquals(2, login.getIntExtra("vertion_type", 0));
        assertTrue(b.isFinishing());
        JSONObject exit = new JSONObject(sent("exitMark"));
        assertEquals("i1", exit.getString("itemid"));
        // isMarkExits is awaited rather than asserted because it is stored only after the exit
        // answer arrives.
        await(() -> (Boolean) SpUtils.get(context, "usermark", "isMarkExits", false));
    }

    @Test
    public void submitAnswersFailureTimeoutMaximumAndForbidden() throws Exception {
        // no answer: a message, and the paper can be sent again
        MarkXinePingActivity a = open("4");
        // No submitMark reply is registered yet.
        scoreBoth(a);
        await(() -> "服务器错误，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // a timeout answer is shown, marking goes on
        replies.put("submitMark", json("{'flag':'0','msg':'网络超时，请重新登录！'}"));
        // commit resends the already scored paper, so a submitMark count of 2 shows that the retry
        // happened.
        click(a, R.id.commit);
        await(() -> count("submitMark") == 2 && ShadowDialog.getLatestDialog() != null
                && "网络超时，请重新登录！".equals(dialogMessage()));
        dialogButton(R.id.dialog_positive);
        assertFalse(a.isFinishing());
        // success that reaches the maximum (3 done, at most 4): the dialog leads to the role list
        replies.put("submitMark", OK);
        click(a, R.id.commit);
        await(() -> "当前评卷已达到最大评卷量".equals(dialogMessage()));
        dialogButton(R.id.dialog_positive);
        assertEquals(SelectActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());

        // marking forbidden, even with flag 1
        MarkXinePingActivity b = open("-1");
        // A msg equal to the forbidden text wins over flag 1. The role list then receives
        // projectId p1 from the saved project.
        replies.put("submitMark", json("{'flag':'1','msg':'禁止评卷'}"));
        scoreBoth(b);
        await(() -> "当前禁止评卷".equals(dialogMessage()));
        dialogButton(R.id.dialog_positive);
        Intent roles = shadowOf(b).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), roles.getComponent().getClassName());
        assertEquals("p1", roles.getStringExtra("projectId"));
        assertTrue(b.isFinishing());
    }

    @Test
    public void reviewPaperIsShownWhereverTheEarlierOneSits() throws Exception {
        // A third task makes the first batch E1, E3. After E1 is submitted, the screen moves to E3
        // inside the batch instead of asking for E2.
        tasks += ",{'taskid':'T3','encryptid':'E3','imagepath':'p3/','tasktype':'0'}";
        MarkXinePingActivity a = open("-1");
        View paper = ((ViewGroup) a.findViewById(R.id.activity_mark)).getChildAt(0);
        replies.put("requestReviewTask", json("{'flag':'1','data':{'bufferTask':[" + REVIEWED + "]}}"));
        // Visiting a reviewed paper and returning puts that paper before E1 in the screen's list.
        // Once E1 is submitted, it sits two places before E3.
        swipe(paper, 200);
        await(() -> "7".equals(text(a, R.id.tv_titlenum)));
        replies.put("requestReviewTask", json("{'flag':'1','data':{'bufferTask':[]}}"));
        swipe(paper, -200);
        await(() -> "E1".equals(text(a, R.id.tv_titlenum)));
        replies.put("submitMark", OK);
        scoreBoth(a);
        await(() -> "E3".equals(text(a, R.id.tv_titlenum)));
        // the earlier review paper is two places back
        replies.put("requestReviewTask", json("{'flag':'1','data':{'bufferTask':["
                + REVIEWED.replace("'encryptid':7", "'encryptid':9") + "]}}"));
        // A backward swipe from E3 must still reach the review paper, now with encryptid 9.
        swipe(paper, 200);
        await(() -> "9".equals(text(a, R.id.tv_titlenum)));
        replies.put("requestReviewTask", json("{'flag':'1','data':{'bufferTask':[]}}"));
        swipe(paper, -200);
        await(() -> "E3".equals(text(a, R.id.tv_titlenum)));
        // the last paper is a problem paper and no next batch comes: the list starts again at E1
        replies.remove("requestNextTask");
        replies.put("submitProblem", OK);
        menu(a, R.id.excetp_tv);
        ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ll_yichang)).getChildAt(0).performClick();
        await(() -> "E1".equals(text(a, R.id.tv_titlenum)));

        // After the wrap-around, the review list must still open the chosen paper, here encryptid
        // 8.
        replies.put("requestReviewTask", json("{'flag':'1','data':{'bufferTask':["
                + REVIEWED.replace("'encryptid':7", "'encryptid':8") + "]}}"));
        menu(a, R.id.huiping_tv);
        await(() -> popup() instanceof MyPop);
        ListView rows = popup().getContentView().findViewById(R.id.popup_buffer_list);
        rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
        assertEquals("8", text(a, R.id.tv_titlenum));
    }

    @Test
    public void pagesGivenWithoutAServerLoadBelowTheSavedAddress() throws Exception {
        // Version 3 with the relative imageUrl: the page is asked for at the saved address with
        // its last segment School replaced by allelia, plus p1/ and pagename a.png, giving
        // /allelia/p1/a.png.
        version = 3;
        site = "/School";
        imageUrl = "images/";
        MarkXinePingActivity a = open("-1");
        await(() -> asked("/allelia/p1/a.png"));

        // The full paper's image path is appended to the saved address without its last segment.
        // With site /School that leaves nothing, so the request is /img/f1.png, which serveImages
        // answers with the PNG.
        replies.put("getFullPaper", json("{'flag':'1','data':{'fullimage':['/img/f1.png']}}"));
        menu(a, R.id.all_tv);
        QuanJuanActivity full = Robolectric.buildActivity(QuanJuanActivity.class,
                shadowOf(a).getNextStartedActivity()).setup().get();
        // The QuanpingView's first child holds one ImageView per fullimage entry. One entry gives
        // one page, and its drawable shows the image loaded.
        ViewGroup pages = (ViewGroup) ((QuanpingView) full.findViewById(R.id.lv)).getChildAt(0);
        await(() -> pages.getChildCount() == 1);
        assertTrue(((ImageView) pages.getChildAt(0)).getDrawable() != null);

        // versions 2 and 4 likewise, with "cloud" also before the last segment
        version = 2;
        // With /mycloud/cloud, cloud is replaced by allelia for pages, giving
        // /mycloud/allelia/p1/a.png. The full page goes below /mycloud as /mycloud/img/f1.png.
        site = "/mycloud/cloud";
        MarkXinePingActivity b = open("-1");
        await(() -> asked("/mycloud/allelia/p1/a.png"));
        menu(b, R.id.all_tv);
        Robolectric.buildActivity(QuanJuanActivity.class, shadowOf(b).getNextStartedActivity()).setup();
        await(() -> asked("/mycloud/img/f1.png"));
    }

    /**
     * An exact match on each recorded path, so a request with a query string would not match.
     */
    boolean asked(String path) {
        return requests.stream().anyMatch(r -> r.getPath().equals(path));
    }
}
