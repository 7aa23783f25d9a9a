/*
 * Runs the screen for scoring answer images one task at a time. It posts identifiers taken from
 * the launching intent and from preferences to ApiClient, downloads each task's page images into a
 * shared LruCache, draws one frame per subitem on a MyView, and lets the marker pick subitem
 * scores from a grid before posting the result. taskList mixes MarkBean task beans with BufferBean
 * review beans, and most methods branch on the type of the element at currentTask to choose fields
 * and flags. currentTask, currentSubitem and subitemScores form the cursor and score state that
 * showTask, nextSubitem and the submit methods share. canSubmit blocks a second submission while
 * one is in progress.
 */
package com.allelia.app.mark;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.util.LruCache;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.blankj.utilcode.utils.NetworkUtils;
import com.allelia.app.mark.adapter.BufferListAdapter;
import com.allelia.app.mark.adapter.MarkButtonAdapter;
import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.entity.MarkExitEvent;
import com.allelia.app.mark.model.BufferBean;
import com.allelia.app.mark.model.MarkBean;
import com.allelia.app.mark.utils.ButtonConfigPrefs;
import com.allelia.app.mark.utils.DisplayUtils;
import com.allelia.app.mark.utils.NetworkMonitor;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.CustomDialog;
import com.allelia.app.mark.view.CustomDialogOnlyYes;
import com.allelia.app.mark.view.CustomFilterDialog;
import com.allelia.app.mark.view.CustomSettingAlertDialog;
import com.allelia.app.mark.view.CustomSettingScoreDialog;
import com.allelia.app.mark.view.ExamPopupWindow;
import com.allelia.app.mark.view.GridViewForScrollView;
import com.allelia.app.mark.view.MyView;
import com.allelia.app.mark.view.SwitchView;
import com.allelia.app.mark.view.TitlePopupWindow;
import com.allelia.app.mark.widget.refresh.CustomRefreshView;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements View.OnClickListener so that one onClick switch handles the on-screen buttons and the
 * menu popup's rows, chosen by view id.
 */
public class MarkActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout markLayout;
    private GridViewForScrollView markGrid;

    /**
     * Written by updateTotal and by showTask for review tasks; showTitlePopup copies its current
     * text into the popup's sum field.
     */
    TextView totalText;
    private TextView subitemText;
    TextView subitemMarkText;
    private TextView scoreText;
    Button commitButton;
    Button allZeroButton;

    private TitlePopupWindow titlePopup;
    private View titlePopView;
    private TextView titleNumText;
    private TextView teacherNameText;
    private TextView markedCountText;
    private TextView unmarkedCountText;
    private TextView sumText;
    private TextView itemNameText;
    /**
     * Made visible by showToast and animated with the score_toast animation, together with
     * messageText.
     */
    LinearLayout animatorLayout;
    private TextView messageText;
    private Button titleButton;
    // 菜单按钮
    private Button menuButton;
    Button prevReviewButton;
    Button nextReviewButton;
    // 菜单的弹窗布局
    private View popupView;
    private LinearLayout popupLayout;
    private ImageView closeImage;
    private TextView exceptText;
    private LinearLayout allTvLayout;
    private LinearLayout huipingLayout;
    private LinearLayout setScoreLayout;
    private TextView exchangeText;
    private TextView exitsText;
    /**
     * A new popup is created on every showMenuPopup call around the single inflated popupView.
     * onClick dismisses it before it handles the menu rows.
     */
    ExamPopupWindow allTaskPopup;

    private Button continueButton;

    // 异常图片弹窗
    Dialog abnormalDialog;
    private LinearLayout abnormalLayout;
    private Button cancelButton;

    /**
     * Starts as the display width in onCreate, but showTask overwrites it with markView's view
     * width before it computes the image scale ratio.
     */
    private int screenWidth;
    private int screenHeight;
    private int popupWidth;

    /**
     * Created once and kept across resumes. It is registered in onResume and unregistered in
     * onPause, so each registration is matched by one unregistration.
     */
    private NetworkMonitor connectivityReceiver;
    SwitchView bigButtonSwitch;
    SwitchView zeroButtonSwitch;
    SwitchView autoCommitSwitch;
    SwitchView alertSwitch;

    private com.bigkoo.pickerview.view.g timePicker;

    LinearLayout bufferListLayout;
    CustomRefreshView bufferRefreshView;

    private Button filterButton;

    BufferListAdapter bufferAdapter;
    Context context;

    boolean dataLoaded;
    // 延时前进已排队（ScoreItemClickListener）
    boolean advanceQueued;

    /**
     * The last filter bounds, passed into a new CustomFilterDialog.Builder each time
     * showFilterDialog runs so that the dialog opens with them; they are null until assigned.
     */
    String filterScoreFrom;
    String filterScoreTo;
    String filterTimeFrom;
    String filterTimeTo;
    Dialog filterDialog;
    CustomFilterDialog.Builder filterBuilder;

    /**
     * 题目 id
     */
    private String itemId;
    /**
     * Read from the intent extra spelled Itemflags, with a capital I, unlike the other keys.
     */
    private String itemFlags;
    private String roleId;
    private String markRole;
    // 教师姓名
    private String teacherName;
    // 项目ID
    String projectId;
    // 试卷id
    private String paperId;

    private String itemName;
    private String taskType;
    private int paperType;

    /**
     * Custom drawing view created in bindViews and inserted as markLayout's first child. It holds
     * the per-subitem scores, selectedIndex and frames that the scoring logic reads back.
     */
    MyView markView;
    String teacherId;

    /**
     * Overwritten both by loadTaskImages for the prefetched task and by showTask for the task on
     * screen, so its value depends on which of the two ran last.
     */
    String imagePath;
    private ScrollView scrollView;
    /**
     * Filled from markView.getHeights after showTask hands over the frames. nextSubitem indexes it
     * by currentSubitem and multiplies by markView.scale to scroll to the active subitem.
     */
    private List<Float> heights;
    /**
     * Button sizes in dp used by setupLayout; the two big values replace the normal pair when
     * bigButton is set.
     */
    private int normalWidth = 60;
    private int normalHeight = 50;
    private int bigWidth = 72;
    private int bigHeight = 60;

    // 预设分值显示
    private boolean scoreEntered = false;
    // 预设分值是否持续累加
    private boolean scoreEditing = false;
    // 预设分值重置标识，为第一次点击预设分时预设分值从第一个数开始输入
    private boolean scoreReset = true;
    /**
     * An empty string means there is no review position. sendReview refuses a forward step (last
     * == 0) while it is empty, and nextSubitem clears it before an automatic review commit.
     */
    String createTime = "";

    /**
     * onBackPressed compares uptime against this. A press at 10000 ms stores it; a second press at
     * 11500 ms is 1500 ms later, under BACK_DELAY, so the activity exits. A second press at 12500
     * ms would instead show the toast again and store the new time.
     */
    private long lastBackTime = 0;
    private static final int BACK_DELAY = 2000;

    /**
     * 定义大图
     */
    List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    /**
     * 定义点的矩阵
     */
    private List<MyView.Frame> reactRects = new ArrayList<MyView.Frame>();
    /**
     * 任务列表
     */
    List taskList = new ArrayList();
    /**
     * Index into taskList of the task on screen; updateBufferTask may shift it by one when it
     * moves a review entry.
     */
    int currentTask = 0;
    /**
     * 当前小题下标
     */
    int currentSubitem = 0;
    /**
     * 总分
     */
    String totalScore = "0";
    /**
     * 小题分
     */
    List<String> subitemScores = new ArrayList<String>();
    /**
     * 小题列表
     */
    List<MarkBean.DataBean.SubitemBean> subitems;
    /**
     * 异常卷类型
     */
    List<MarkBean.DataBean.ProblemImageBean> problemImages;
    /**
     * x坐标
     */
    private List<Integer> coordX = new ArrayList<Integer>();
    /**
     * y坐标
     */
    private List<Integer> coordY = new ArrayList<Integer>();
    /**
     * 是否有任务
     */
    boolean hasTask = false;

    /**
     * 当前是否为回评任务
     */
    public boolean bufferMode = false;
    /**
     * 大按钮
     */
    boolean bigButton = false;
    /**
     * 零按钮
     */
    boolean zeroButton = false;
    /**
     * 自动提交
     */
    boolean autoCommit = false;
    /**
     * 设置告警
     */
    boolean settingAlert = false;
    /**
     * 网络是否可用
     */
    boolean networkAvailable = true;
    /**
     * 能否提交
     */
    boolean canSubmit = true;
    /**
     * 是否已退出标识
     */
    boolean exitedFlag = false;
    /**
     * 评阅结束
     */
    boolean itemFinished = false;
    /**
     * 进入回评模式
     */
    boolean inBufferReview = false;
    /**
     * 能否进行操作
     */
    boolean canOperate = true;

    /**
     * 回评任务列表
     */
    private List<MarkBean.DataBean.BuffertaskBean> bufferTasks = new ArrayList<MarkBean.DataBean.BuffertaskBean>();

    /**
     * Item description whose subitems, step and problem images feed the grid, the frames and the
     * problem dialog. showTask, nextSubitem and submitScore read it, so it has to be set before
     * they run.
     */
    MarkBean.DataBean currentData;
    MarkBean.DataBean.TeacherBean teacher;

    /**
     * Kept so that updateBufferTask can redraw the task; the suffix string holds one ';'-separated
     * entry per page.
     */
    String imageSuffixes;
    String imagePrefix;

    /**
     * Only read in this class, to fill the counters in the title and menu popups.
     */
    int markedCount = 0;    // 已评
    int unmarkedCount = 0;  // 未评

    FrameLayout frameLayout;

    /**
     * 评阅开始时间
     */
    String beginTime = "";

    /**
     * 获取任务起始
     */
    int pageNo = 1;
    /**
     * 回评位置
     */
    int bufferIndex = 0;

    // 正在执行的图片下载任务
    private Set<BitmapLoadTask> loadingTasks = new HashSet<>();
    /**
     * 能否回评
     */
    public boolean reviewAllowed = true;
    /**
     * 是否在最后一个小题
     */
    boolean atLastSubitem = false;

    private List<String> digits;
    /**
     * Static, so every instance shares it, and each onCreate replaces it with a new cache. The
     * keys are full image URLs.
     */
    public static LruCache<String, Bitmap> bitmapCache;

    @Override
    protected void onResume() {
        // 网络监听广播
        if (connectivityReceiver == null) {
            // The monitor is reused once built; only the listeners and the registration are
            // renewed on each resume.
            connectivityReceiver = new NetworkMonitor();
        }
        connectivityReceiver.setListener(new ModeSwitchListener(this));
        connectivityReceiver.setListener(new NetworkLostListener(this));
        connectivityReceiver.setListener(new NetworkRestoredListener(this));
        // Registered before super.onResume and unregistered in onPause, so connectivity broadcasts
        // arrive only while the activity is resumed.
        IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(connectivityReceiver, networkFilter);
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Matches the registration in onResume. unregisterReceiver throws IllegalArgumentException
        // for a receiver that is not registered, and the pairing of onResume and onPause keeps
        // that from happening.
        unregisterReceiver(connectivityReceiver);
        super.onPause();
    }

    /*
    * 错误时展示小动画
    * @param text 提示性文字
    * */
    private void showToast(String text) {
        // The layout is made visible before the animation starts; AnimationHideListener is
        // attached to the animation set and receives its callbacks.
        animatorLayout.setVisibility(View.VISIBLE);
        messageText.setText(text);
        //执行动画
        AnimationSet animationSet = (AnimationSet) AnimationUtils.loadAnimation(this, R.anim.score_toast);
        animationSet.setAnimationListener(new AnimationHideListener(this));
        animatorLayout.startAnimation(animationSet);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or Android throws; the fullscreen
        // flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状态栏
        setContentView(R.layout.activity_mark_ywy);
        // 获取运行内存最大值的1/8，并设置为LruCache的最大值
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        // maxMemory is in bytes, so a 256 MB heap gives 268435456 / 8 = 33554432 as the limit
        // handed to BitmapLruCache.
        int cacheSize = maxMemory / 8;
        bitmapCache = new BitmapLruCache(this, cacheSize);

        // context has to be set before the preference reads below and before bindViews, which
        // passes it to MyView and the adapters.
        context = MarkActivity.this;
        // The four switches come from the userButtonControl store and default to off. bindViews
        // uses zeroButton and autoCommit to show or hide the all-zero and commit buttons, and
        // setupLayout uses bigButton.
        zeroButton = (boolean) ButtonConfigPrefs.get(context,
                "userButtonControl", "isUseZeroButton", false);
        bigButton = (boolean) ButtonConfigPrefs.get(context,
                "userButtonControl", "isBigButton", false);
        autoCommit = (boolean) ButtonConfigPrefs.get(context,
                "userButtonControl", "isAutoCommit", false);
        settingAlert = (boolean) ButtonConfigPrefs.get(context,
                "userButtonControl", "isSettingAlert", false);
        // Screen size in pixels. screenWidth is later overwritten by showTask.
        screenWidth = (int) DisplayUtils.getScreenWidth(this);
        screenHeight = (int) DisplayUtils.getScreenHeight(this);

        titleButton = findViewById(R.id.bt_title);
        titleButton.setOnClickListener(this);
        frameLayout = findViewById(R.id.framelayout);

        digits = new ArrayList<String>();
        digits.add("0");
        digits.add("1");
        digits.add("2");
        digits.add("3");
        digits.add("4");
        digits.add("5");
        digits.add("6");
        digits.add("7");
        digits.add("8");
        digits.add("9");
        // bindViews has to run before loadOnlineTasks: it reads the intent extras that
        // requestMarkData posts and creates markView and the other views that later steps use.
        bindViews();
        loadOnlineTasks();
    }

    private void loadOnlineTasks() {
        // While offline, no request is made. The continue-marking button calls this again later.
        if (NetworkUtils.isConnected()) {
            requestMarkData();
        }
    }

    /**
     * 设置布局
     */
    void setupLayout(FrameLayout frame) {
        // dpToPx truncates. For example, 60 dp at density 1.5 gives 90 px. If frame is
        // null, no view is changed.
        int height = dpToPx(normalHeight);
        int width = dpToPx(normalWidth);
        // bigButton switches the buttons from 60 × 50 dp to 72 × 60 dp.
        if (bigButton) {
            height = dpToPx(bigHeight);
            width = dpToPx(bigWidth);
        }
        if (frame != null) {
            // Both views get weight 1 and a 1 px top margin with the same width and height, so the
            // score box and the commit button are sized alike.
            LinearLayout.LayoutParams scoreParams = new LinearLayout.LayoutParams(
                    width, height, 1);
            scoreText.setBackgroundResource(R.drawable.yushefenzhi_kuangxiao);
            scoreParams.setMargins(0, 1, 0, 0);
            scoreText.setLayoutParams(scoreParams);

            LinearLayout.LayoutParams commitParams = new LinearLayout.LayoutParams(
                    width, height, 1);
            commitButton.setBackgroundResource(R.drawable.bt_select1);
            commitButton.setTextColor(getResources().getColor(R.color.write));
            // This replaces the commit button's click handler, which bindViews set to this
            // activity, with NextSubitemClickListener.
            commitButton.setOnClickListener(new NextSubitemClickListener(this));

            commitParams.setMargins(0, 1, 0, 0);
            commitButton.setLayoutParams(commitParams);
        }
    }

    /**
     * 请求阅卷数据
     */
    private void requestMarkData() {
        // teacherId is read from preferences only here. sendReview, loadTaskList and the submit
        // methods send the field as it is, so this request must come first. org.json's put drops a
        // key whose value is null, so a missing intent extra removes that key from the body
        // instead of failing.
        JSONObject jsonObject = new JSONObject();
        teacherId = (String) SpUtils.get(this, "usermark",
                "teacherid", "");
        try {
            jsonObject.put("projectid", projectId);
            jsonObject.put("paperid", paperId);
            jsonObject.put("itemid", itemId);
            jsonObject.put("teacherid", teacherId);
            jsonObject.put("roleid", roleId);
            jsonObject.put("itemflags", itemFlags);
            jsonObject.put("markrole", markRole);
            jsonObject.put("tasktype", taskType);
            // The lsh value comes from the preference key lsd, the same key that every request in
            // this class reads.
            jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // enqueue returns at once. MarkCallback receives the reply later, on whatever state the
        // activity has by then.
        ApiClient.getInstance().getMarkService()
                .getMarkTask(jsonObject.toString())
                .enqueue(new MarkCallback(this));
    }

    /*获取回评列表*/
    final void loadBufferTasks(final String tid, final String scoreMin,
                               final String scoreMax, final String timeMin, final String timeMax) {
        // Reads teacherid from preferences directly instead of using the teacherId field. Empty
        // filter strings are sent as empty values; the menu's review entry passes all five as
        // empty.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectid", projectId);
            jsonObject.put("paperid", paperId);
            jsonObject.put("itemid", itemId);
            jsonObject.put("teacherid",
                    (String) SpUtils.get(this, "usermark", "teacherid", ""));
            jsonObject.put("tasktype", taskType);
            jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
            jsonObject.put("encryptid", tid);
            jsonObject.put("scorefrom", scoreMin);
            jsonObject.put("scoreto", scoreMax);
            jsonObject.put("timingfrom", timeMin);
            jsonObject.put("timingto", timeMax);
            // pageno comes from the field rather than a parameter, so callers set the page before
            // calling. pagesize is fixed at 10.
            jsonObject.put("pageno", pageNo);
            jsonObject.put("pagesize", "10");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Logger.d(jsonObject.toString());
        // The time and score bounds also go to BufferListCallback along with the request.
        ApiClient.getInstance().getMarkService()
                .getBufferList(jsonObject.toString())
                .enqueue(new BufferListCallback(this, timeMin, timeMax, scoreMin, scoreMax));
    }

    /**
     * Starts downloading the images of the task at taskIndex before it is shown. showTask
     * calls this with the next index. The imagePath field is overwritten as a side effect. An
     * index past the end of the list does nothing. Each ';'-separated suffix gives one URL:
     * imagePrefix + imagePath + suffix.
     */
    void loadTaskImages(String imagePrefix, String imageSuffixes, int taskIndex) {
        if (taskList != null && taskIndex < taskList.size()) {
            // The element type decides which bean's getImagepath is read.
            if (taskList.get(taskIndex) instanceof BufferBean.DataBean.BufferTaskBean) {
                imagePath = ((BufferBean.DataBean.BufferTaskBean) taskList
                        .get(taskIndex)).getImagepath();
            } else {
                imagePath = ((MarkBean.DataBean.TaskBean) taskList
                        .get(taskIndex)).getImagepath();
            }
            String url = imagePrefix + imagePath;
            // With prefix P, path Q and suffixes a;b, two downloads start, for P+Q+a and P+Q+b;
            // loadImageAsync skips any URL that is already cached.
            String suffixesArray[] = imageSuffixes.split(";");
            for (int i = 0; i < suffixesArray.length; i++) {
                loadImageAsync(url + suffixesArray[i]);
            }
        }
    }

    /**
     * Adds two decimal strings exactly with BigDecimal, without float rounding: 0.1 + 0.2 gives
     * 0.3 and 1.5 + 2 gives 3.5. A string that is not a decimal number throws
     * NumberFormatException, and null throws NullPointerException.
     */
    public static String addDecimal(String num1, String num2) {
        BigDecimal d1 = new BigDecimal(num1);
        BigDecimal d2 = new BigDecimal(num2);
        return d1.add(d2).toString();
    }

    /**
     * 小题评分选项
     */
    void setupSubitemOptions(MarkBean.DataBean data, int currentSubitem) {
        // An index outside the subitem list leaves the grid as it is.
        if (currentSubitem < data.getSubitem().size()
                && currentSubitem >= 0) {

            // 当前小题
            MarkBean.DataBean.SubitemBean subitem = data
                    .getSubitem().get(currentSubitem);
            // 获取评分下拉选项
            String markchoice = subitem.getMarkchoice();
            List<String> scoreOptions = new ArrayList<String>();
            // A non-empty markchoice lists the allowed scores separated by ';', and they are shown
            // exactly as written.
            if (!markchoice.equals("")) {
                String[] scores = markchoice.split(";");
                for (int i = 0; i < scores.length; i++) {
                    scoreOptions.add(scores[i]);
                }
                // 如果不存在评分列表
            } else {
                // 最高分
                String max = subitem.getMaxmark();
                // 最低分
                String min = subitem.getMinmark();
                // 步长
                final String step = data.getItem().getStep();
                // Builds the options from min up to max in steps. With min 0, max 2 and step 0.5
                // the values are 0, 0.5, 1, 1.5 and 2; whole numbers are printed without a decimal
                // part, and 2.5 ends the loop. The step has to be positive for the loop to end.
                while (Float.valueOf(min) <= Float.valueOf(max)) {
                    if ((Float.valueOf(min) % 1) == 0) {
                        scoreOptions.add(((int) Float.valueOf(min).floatValue()) + "");
                    } else {
                        scoreOptions.add(min + "");
                    }
                    min = addDecimal(min, step);
                }
            }
            // A new adapter with one column is built on every call, and ScoreItemClickListener
            // handles taps on the options.
            MarkButtonAdapter markButtonAdapter = new MarkButtonAdapter(context, scoreOptions);
            markGrid.setNumColumns(1);
            markGrid.setAdapter(markButtonAdapter);
            markGrid.setOnItemClickListener(new ScoreItemClickListener(this));
        }
    }

    @SuppressLint("NewApi")
    public void cacheBitmap(String key, Bitmap bitmap) {
        // The first bitmap stored for a key is kept; a later put for the same URL is ignored while
        // the entry is still cached.
        if ((getCachedBitmap(key)) == null) {
            bitmapCache.put(key, bitmap);
        }
    }

    @SuppressLint("NewApi")
    public Bitmap getCachedBitmap(String key) {
        // null means the URL was never cached or has been evicted.
        return bitmapCache.get(key);
    }

    /*
    * 加载图片
    * @param url
    * */
    Bitmap loadBitmap(String url) {
        // 1、判断缓存中有没有
        Bitmap bitmap = null;
        // Returns the cached bitmap, or else downloads it on the calling thread without caching
        // it; null if both fail. Because it may open a connection, Android raises
        // NetworkOnMainThreadException when it runs on the main thread.
        bitmap = getCachedBitmap(url);
        if (bitmap == null) {
            try {
                bitmap = downloadBitmap(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

    /*开启线程下载图片*/
    private void loadImageAsync(String url) {
        // Cached URLs are skipped. Each task started here stays in loadingTasks until finishLoad
        // removes it. On current Android, AsyncTask.execute runs tasks one after another on a
        // shared serial executor, so the suffixes download in order.
        if ((getCachedBitmap(url)) == null) {
            BitmapLoadTask task = new BitmapLoadTask();
            loadingTasks.add(task);
            task.execute(url);
        }
    }

    /**
     * Prefetch task: downloads in the background, stores a non-null result in bitmapCache under
     * its URL, and removes itself from loadingTasks on the main thread.
     */
    class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        private String currentUrl;

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmapInBackground(params);
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            finishLoad(result);
        }

        /**
         * Only params[0] is used. A failed download returns null and leaves the cache as it was.
         */
        protected Bitmap loadBitmapInBackground(String... params) {
            currentUrl = params[0];
            Bitmap bitmap = downloadBitmap(params[0]);
            if (bitmap != null) {
                cacheBitmap(params[0], bitmap);
            }
            return bitmap;
        }

        protected void finishLoad(Bitmap result) {
            // Calls AsyncTask's own onPostExecute, which does nothing by default, then removes
            // this task. It runs on the main thread, as onPostExecute does.
            super.onPostExecute(result);
            loadingTasks.remove(this);
        }

    }

    /**
     * 展示作答图片
     */
    final void showTask(final String imagePrefix, final String imageSuffixes,
                        final int taskIndex) {
        // Does nothing when currentTask is past the end. The type tests read currentTask while the
        // score and image data come from taskIndex, so callers pass the same value for both, as
        // updateBufferTask does.
        if (currentTask < taskList.size()) {

            // Fresh lists for this task, so the download thread and the frames start empty.
            bitmaps = new ArrayList<Bitmap>();
            reactRects = new ArrayList<MyView.Frame>();
            markView.selectedIndex = 0;
            if (taskList.size() == 0) {
                markView.clear();
                return;
            }
            // subitems and the score grid come from currentData, the item description, not from
            // the task bean.
            subitems = currentData.getSubitem();
            setupSubitemOptions(currentData, currentSubitem);
            scrollView.scrollTo(0, 0);
            // 显示缓存过的小题分
            if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
                // A review bean's subitemmark holds id:score pairs separated by ';', and each pair
                // needs a ':'. For example, 11:2;12:1.5 becomes the scores 2.0 and 1.5, because
                // Float's toString keeps the .0, and a total of 3.5.
                String[] subitemScoreArray = ((BufferBean.DataBean.BufferTaskBean) taskList
                        .get(taskIndex)).getSubitemmark().split(
                        ";");
                List<String> subitemScoresString = new ArrayList<String>();
                subitemScores = new ArrayList<String>();
                float buffScoreSum = 0;
                for (int i = 0; i < subitemScoreArray.length; i++) {
                    String[] score = subitemScoreArray[i].split(":");
                    Float markerScore = Float.valueOf(score[1]);
                    subitemScoresString.add(markerScore + "");
                    subitemScores.add(markerScore + "");
                    buffScoreSum += markerScore;
                }
                markView.setScores(subitemScoresString);
                // bufferMode records that subitemScores already holds the review's scores, so the
                // reset block further down is skipped.
                bufferMode = true;
                // 填入小题名称
                showSubitemName(currentSubitem);
                // 设置总分
                totalText.setText(buffScoreSum + "");
                commitButton.setVisibility(View.VISIBLE);
            } else {
                bufferMode = false;

                // Normal tasks hide the commit button while autoCommit is on; review tasks always
                // show it.
                if (autoCommit) {
                    commitButton.setVisibility(View.GONE);
                } else {
                    commitButton.setVisibility(View.VISIBLE);
                }
            }
            /*加载下一张*/
            loadTaskImages(imagePrefix, imageSuffixes, taskIndex + 1);

            // The ImageLoadTask thread started next reads the activity, so imagePath has to point
            // at the shown task before it starts.
            if (taskList != null && taskIndex < taskList.size()) {
                if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
                    imagePath = ((BufferBean.DataBean.BufferTaskBean) taskList
                            .get(taskIndex)).getImagepath();
                } else {
                    imagePath = ((MarkBean.DataBean.TaskBean) taskList
                            .get(taskIndex)).getImagepath();
                }
            }

            // imagesuffixes 切割为数组
            String suffixesArray[] = imageSuffixes.split(";");

            // 采用线程方式获取图片
            Thread downloadThread = new Thread(new ImageLoadTask(this, suffixesArray,
                    imagePrefix));
            // The thread fills bitmaps and then hands it to markView on the UI thread, so the
            // calling thread is not blocked while the pages download.
            downloadThread.start();

            coordX = new ArrayList<Integer>();
            coordY = new ArrayList<Integer>();

            float ratio = 1;
            // Each suffix is split on ','. Its last two parts end in _ and a number, read as page
            // height and page width. ratio = view width / page width, and because every pass
            // overwrites it, the last page decides it. A 1200 px view and a page width of 2400
            // give 0.5.
            for (int i = 0; i < suffixesArray.length; i++) {
                String[] suffixes = suffixesArray[i].split(",");
                int pageHeight = Integer.parseInt(suffixes[suffixes.length - 1]
                        .split("_")[1]);
                int pageWidth = Integer.parseInt(suffixes[suffixes.length - 2]
                        .split("_")[1]);
                screenWidth = markView.getViewWidth();
                ratio = (float) (screenWidth) / pageWidth;
            }

            // Normal tasks start every subitem at -1, the marker for not scored, in both
            // subitemScores and markView.
            if (!bufferMode) {
                subitemScores = new ArrayList<String>();
                for (int i = 0; i < subitems.size(); i++) {
                    subitemScores.add(i, "-1");
                }

                List<String> subitemScoresString = new ArrayList<String>();
                for (int i = 0; i < subitems.size(); i++) {
                    subitemScoresString.add("-1");
                }
                markView.setScores(subitemScoresString);
            }

            if (subitems.size() > currentSubitem) {
                subitemText.setText(subitems.get(currentSubitem)
                        .getSubitemname());
            }

            // Each frame is the subitem's box scaled by ratio into view coordinates, while coordX
            // and coordY keep the unscaled top-left corner offset by 10 and 25 for buildDetail.
            // With ltx 100, lty 200 and ratio 0.5, the frame's left edge is 50, coordX is 110 and
            // coordY is 225.
            for (int j = 0; j < subitems.size(); j++) {
                MarkBean.DataBean.SubitemBean subitem = subitems.get(j);

                MyView.Frame rect = new MyView.Frame(subitem.getLtx() * ratio,
                        subitem.getLty() * ratio, subitem.getRbx() * ratio,
                        subitem.getRby() * ratio);

                coordX.add((int) (subitem.getLtx() + 10));
                coordY.add((int) (subitem.getLty() + 25));
                reactRects.add(rect);
            }

            // heights is read from markView only after the frames have been handed to it.
            markView.setReactCoordinates(reactRects);
            heights = markView.getHeights();
        }
    }

    /**
     * Returns null for a malformed URL. An IOException is printed and leaves null, and
     * decodeStream also returns null for data that is not an image. It runs on the calling thread,
     * so it is reached from BitmapLoadTask and loadBitmap.
     */
    private Bitmap downloadBitmap(String url) {
        HttpURLConnection http = null;
        Bitmap bitmap = null;
        URL connectUrl = null;
        try {
            connectUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }
        try {
            http = (HttpURLConnection) connectUrl.openConnection();
            http.setDoInput(true);
            http.connect(); // 连接服务器
            InputStream is = http.getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();
        } catch (IOException ioex) {
            ioex.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 绑定控件
     */
    private void bindViews() {
        // ScrollListener tells markView whether the scroll view is at its top or its bottom.
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(new ScrollListener());

        markLayout = findViewById(R.id.activity_mark);
        markGrid = findViewById(R.id.ry_mark);
        // 总分
        totalText = findViewById(R.id.total_tv);
        subitemText = findViewById(R.id.subitem_tv);
        subitemMarkText = findViewById(R.id.subitem_mark_tv);
        menuButton = findViewById(R.id.bt_menu);
        scoreText = findViewById(R.id.tv_score);
        commitButton = findViewById(R.id.bt_commit);
        allZeroButton = findViewById(R.id.all_zero);
        animatorLayout = findViewById(R.id.ll_animator);
        messageText = findViewById(R.id.message);
        bufferListLayout = findViewById(R.id.ll_BufferList);
        bufferRefreshView = findViewById(R.id.allBufferList);
        filterButton = findViewById(R.id.bt_filter);
        continueButton = findViewById(R.id.bt_continue_mark);
        prevReviewButton = findViewById(R.id.bt_huipinglast);
        // Both review navigation buttons start hidden; the menu's review entry hides them again.
        prevReviewButton.setVisibility(View.GONE);
        nextReviewButton = findViewById(R.id.bt_huipingnext);
        nextReviewButton.setVisibility(View.GONE);

        // 点选控件---对于view需要setContentview后才能进行findviewbyid操作

        markView = new MyView(context, (int) DisplayUtils
                .getScreenWidth(this)
                - (int) DisplayUtils.dip2px(this, 63.0f));
        markView.setBackgroundResource(R.color.write);

        // markView is created with the screen width less 63 dp, and index 0 places it before
        // markLayout's other children. Review list mode later narrows it to the screen width less
        // 124 dp, and the continue button restores the 63 dp value.
        markLayout.addView(markView, 0);

        // Subitem taps, scale changes and review swipes on markView each go to their own listener
        // object, bound to this activity.
        markView.setOnClickListener(new SubitemSelectListener(this));
        markView.setOnBigScaleListener(new VisibilityListener(this));
        markView.setOnHuiPingListener(new MarkViewCallback(this));
        if (zeroButton) {
            allZeroButton.setVisibility(View.VISIBLE);
        } else {
            allZeroButton.setVisibility(View.GONE);
        }
        if (autoCommit) {
            commitButton.setVisibility(View.GONE);
        } else {
            commitButton.setVisibility(View.VISIBLE);
        }

        bufferListLayout.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        continueButton.setOnClickListener(this);
        markView.setLayerType(View.LAYER_TYPE_NONE, null);

        // commitButton goes to onClick here; setupLayout may later replace this with
        // NextSubitemClickListener.
        commitButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        allZeroButton.setOnClickListener(this);
        prevReviewButton.setOnClickListener(this);
        nextReviewButton.setOnClickListener(this);

        // The intent extras are read last. requestMarkData and the submit methods post these
        // fields, and an extra that is missing leaves its field null.
        if (getIntent() != null) {
            projectId = getIntent().getStringExtra("projectid");
            paperId = getIntent().getStringExtra("paperid");
            itemId = getIntent().getStringExtra("itemid");
            markRole = getIntent().getStringExtra("markrole");
            teacherName = getIntent().getStringExtra("teachername");
            itemName = getIntent().getStringExtra("itemname");
            roleId = getIntent().getStringExtra("roleid");
            // The key here is spelled with a capital I, unlike the other keys.
            itemFlags = getIntent().getStringExtra("Itemflags");
            taskType = getIntent().getStringExtra("tasktype");
            paperType = getIntent().getIntExtra("papertype", -1);
        }
    }

    /**
     * last is 1 for the previous review and 0 for the next one, as the two review buttons send it.
     * A next step while createTime is empty only shows a toast. reviewAllowed blocks further
     * requests until it is set to true again, and BufferLoadCallback receives last.
     */
    void sendReview(int last) {
        MobclickAgent.onEvent(context, "slide_bufferLastAndNext");
        if (last == 0 && createTime.equals("")) {
            ToastUtils.show(context, "当前处于正评");
        } else {
            if (reviewAllowed) {
                reviewAllowed = false;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("projectid", projectId);
                    jsonObject.put("paperid", paperId);
                    jsonObject.put("itemid", itemId);
                    jsonObject.put("teacherid", teacherId);
                    jsonObject.put("last", last);

                    jsonObject.put("createtime", createTime);
                    jsonObject.put("roleid", roleId);
                    jsonObject.put("tasktype", taskType);
                    jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Logger.d("回评提交参数" + jsonObject.toString());

                ApiClient.getInstance().getMarkService()
                        .getReviewTask(jsonObject.toString())
                        .enqueue(new BufferLoadCallback(this, last));
            }
        }
    }

    /**
     * 更新回评任务
     */
    void updateBufferTask(BufferBean.DataBean.BufferTaskBean response) {
        // Only the first review entry in taskList is touched: the response overwrites it when
        // either != test is true, and it is then moved to sit at currentTask.
        if (findFirstBuffer(taskList) != -1) {
            int position = findFirstBuffer(taskList);
            if (((BufferBean.DataBean.BufferTaskBean) taskList.get(position)).getEncryptid() != response.getEncryptid()) {
                taskList.set(position, response);
            } else {
                if (((BufferBean.DataBean.BufferTaskBean) taskList.get(position)).getSubitemmark() != response.getSubitemmark()) {
                    taskList.set(position, response);
                }
            }

            Logger.d(position + "   任务下标" + currentTask);
            Logger.d(taskList.toString());
            if (position != currentTask) {
                // For example, [T0, T1, B2] with currentTask 1: removing B2 and inserting at 1
                // gives [T0, B, T1], and currentTask stays 1, the review entry, just before the
                // task it was on, as in the other cases.
                if (position > currentTask) {
                    taskList.remove(position);
                    taskList.add(currentTask, response);
                } else {
                    // For an entry before the cursor: [B0, T1, T2] with currentTask 2 becomes [B0,
                    // T1, R, T2] after the insert and [T1, R, T2] after removing index 0, and
                    // currentTask drops to 1, again on the review entry. The insert comes first
                    // because its index is above position, so the removal index stays valid.
                    if (currentTask > 0) {
                        taskList.add(currentTask, response);
                        taskList.remove(position);
                        currentTask -= 1;
                    } else {
                        Logger.d("这种情况不知是否会出现");
                    }
                }

            }

        } else {
            // With no review entry, the response is inserted at currentTask, which pushes the
            // current task one place later.
            taskList.add(currentTask, response);
        }
        Logger.d("任务下标" + currentTask);
        Logger.d(taskList.toString());
        // The cursor now points at the review entry, so scoring restarts at the first subitem and
        // the task is redrawn with the stored prefix and suffixes.
        currentSubitem = 0;
        showTask(imagePrefix, imageSuffixes, currentTask);
        scoreText.setText("");
    }

    /**
     * 小题名称
     */
    void showSubitemName(int currentSubitem) {
        // Assumes subitemScores has an entry at this index, which showTask's reset or review
        // parsing provides. A score of -1 is shown as 0.0.
        if (subitems != null
                && subitems.size() > currentSubitem) {
            // 小题名称
            subitemText.setText(subitems.get(currentSubitem)
                    .getSubitemname());
            if (subitemScores.get(currentSubitem).equals("-1")) {
                subitemMarkText.setText("0.0");
            } else {
                subitemMarkText.setText(subitemScores.get(currentSubitem) + "");
            }
        }
    }

    /**
     * 预设分值显示：打分板和小题分显示点击的分值
     */
    void updateScore(String score) {
        // Shows the picked score in both the score box and the subitem score, and clears
        // scoreReset so later input builds on this value instead of starting over.
        scoreText.setText(score);
        subitemMarkText.setText(score);
        scoreEntered = true;
        scoreReset = false;
    }

    /**
     * 提交信息
     */
    private void submitCurrent() {
        // canSubmit is taken first. It is given back when there is no network or when a score is
        // -1, but it stays false after commitTask has sent the request.
        boolean submited = false;
        if (canSubmit) {
            canSubmit = false;
            if (!networkAvailable) {
                ToastUtils.show(context, "没有网络连接");
                canSubmit = true;
                return;
            }
            if (hasInvalid()) {
                ToastUtils.show(context, "提交分数不合理,不能为空");
            } else {
                commitTask();
                submited = true;
            }
            if (!submited) {
                canSubmit = true;
            }
        }
    }

    /**
     * 提交小题
     */
    void nextSubitem(boolean auto) {
        // auto is true from the commit button and lets the task commit once every subitem has a
        // score. canSubmit is held for the whole method and returned on every early exit; it stays
        // false only when a commit was sent.
        if (canSubmit) {
            canSubmit = false;
            if (!networkAvailable) {
                ToastUtils.show(context, "没有网络连接");
                canSubmit = true;
                return;
            }
            if (hasTask) {
                // After an earlier pass ran past the end and set atLastSubitem, the cursor is
                // pulled back onto the last subitem so that its score is checked again.
                if (currentSubitem == currentData.getSubitem().size()
                        && atLastSubitem) {
                    currentSubitem--;
                }
                // The score is read from markView, not from subitemScores; -1 means the subitem
                // has no score yet.
                String score = markView.getScoreOrDefault(currentSubitem);
                if (score.equals("-1")) {
                    ToastUtils.show(context, "第" + (currentSubitem + 1)
                            + "个小题还没有打分");
                    canSubmit = true;
                    return;
                } else if (!isValidChoice(currentData, score, currentSubitem)) { // 判断选中分值是否是评分列表可选分值之一
                    ToastUtils.show(context, "提交分数不合格，不在可选分值范围内");
                    // A rejected score clears the score box and resets the preset-entry flags, so
                    // input starts over.
                    subitemMarkText.setText("");
                    scoreEntered = false;
                    scoreText.setText("");
                    scoreEditing = false;
                    scoreReset = true;
                    canSubmit = true;
                    return;
                } else if (!isInRange(score, currentSubitem)) {
                    ToastUtils.show(context, "提交分数不合格，超出范围");
                    subitemMarkText.setText("");
                    scoreEntered = false;
                    scoreText.setText("");
                    scoreEditing = false;
                    scoreReset = true;
                    canSubmit = true;
                    return;
                }

                if (subitems.size() > currentSubitem) {
                    if (currentSubitem >= subitemScores.size()) {
                        ToastUtils.show(context, "提交分数错误");
                        canSubmit = true;
                        return;
                    }
                    // The checked score is copied into subitemScores, which buildDetail,
                    // joinSubitemScores and updateTotal read.
                    subitemScores.set(currentSubitem, score);
                    // 映射到边框上标记 自动滑到下一题框处
                    if (markView.setSelectedScore(score + "")) {
                        // selectedIndex advances only when markView accepts the score.
                        markView.selectedIndex++;
                        markView.invalidate();
                    }
                    currentSubitem++;
                    atLastSubitem = false;

                    // 已到最后一个小题之后
                    if (currentSubitem >= subitems.size()) {
                        // All subitems are done: the first one still at -1 becomes the cursor
                        // again, with a toast naming it.
                        List<String> itemsScoresMark = markView.getScores();
                        // 循环判断小题分是否为-1（未打分） 如果存在未打分定位到该题并提示
                        for (int i = 0; i < itemsScoresMark.size(); i++) {
                            if (itemsScoresMark.get(i).equals("-1")) {
                                ToastUtils.show(context, "第"
                                        + (i + 1) + "个小题还没有打分");
                                markView.selectedIndex = i;
                                markView.invalidate();
                                scoreText.setText("");
                                currentSubitem = i;
                                showSubitemName(currentSubitem);
                                updateTotal();
                                break;
                            }
                        }
                    } else {
                        // Normal tasks skip subitems that already have a score. With markView
                        // scores [2, 3, -1] and the cursor moved to 1, index 1 is skipped and the
                        // cursor stops at 2. If none is left, the cursor reaches the end and
                        // atLastSubitem is set.
                        if (!bufferMode) {
                            // 查找首个未打分的小题下标
                            do {
                                if (markView.getScoreOrDefault(currentSubitem).equals("-1")) {
                                    break;
                                }
                                currentSubitem++;
                                if (currentSubitem == subitems.size()) {
                                    atLastSubitem = true;
                                }
                            } while (currentSubitem != subitems.size());
                        } else {
                            // In review mode with auto set, scoring a subitem that is not the last
                            // commits the whole review task at once, clears createTime and returns
                            // with canSubmit still false.
                            if (auto) {
                                createTime = "";
                                commitTask();
                                return;
                            }
                        }

                        // 该题未打分
                        if (currentSubitem < subitems.size()) {
                            markView.selectedIndex = currentSubitem;
                            markView.invalidate();
                            scoreText.setText("");
                            showSubitemName(currentSubitem);
                            updateTotal();
                        } else {
                            // Past the end, the view scrolls to the last subitem's height times
                            // markView.scale.
                            if (currentSubitem == subitems.size()) {
                                scrollView.scrollTo(0,
                                        Math.round(heights.get(currentSubitem - 1)
                                                * markView.scale));
                            }
                        }
                    }
                }
                boolean committed = false;
                // Each of the three branches below runs the same steps: commit when auto is set
                // and no subitem is at -1; otherwise go back to subitem 0, or stay on the last
                // subitem when atLastSubitem is set.
                if (currentSubitem >= subitems.size()) {
                    updateTotal();

                    if (currentTask < taskList.size()) {
                        if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
                            // hasUnmarked runs first in the condition even when auto is false, so
                            // its toast and cursor move happen either way.
                            if (!hasUnmarked() && auto) {
                                commitTask();
                                committed = true;
                            } else {
                                if (!atLastSubitem) {
                                    currentSubitem = 0;
                                    if (markView != null) {
                                        markView.selectedIndex = 0;
                                        markView.invalidate();
                                    }
                                    setupSubitemOptions(currentData, currentSubitem);
                                    scrollView.scrollTo(0,
                                            Math.round(heights.get(currentSubitem)
                                                    * markView.scale));
                                } else {
                                    currentSubitem--;
                                    setupSubitemOptions(currentData, currentSubitem);
                                }
                            }
                        } else {
                            if (!hasUnmarked() && auto) {
                                commitTask();
                                committed = true;
                            } else {
                                if (!atLastSubitem) {
                                    currentSubitem = 0;
                                    if (markView != null) {
                                        markView.selectedIndex = 0;
                                        markView.invalidate();
                                    }
                                    setupSubitemOptions(currentData, currentSubitem);
                                    scrollView.scrollTo(0,
                                            Math.round(heights.get(currentSubitem)
                                                    * markView.scale));
                                } else {
                                    currentSubitem--;
                                    setupSubitemOptions(currentData, currentSubitem);
                                }
                            }
                        }
                    } else {
                        if (!hasUnmarked() && auto) {
                            commitTask();
                            committed = true;
                        } else {
                            if (!atLastSubitem) {
                                currentSubitem = 0;
                                if (markView != null) {
                                    markView.selectedIndex = 0;
                                    markView.invalidate();
                                }
                                setupSubitemOptions(currentData, currentSubitem);
                                scrollView.scrollTo(0,
                                        Math.round(heights.get(currentSubitem)
                                                * markView.scale));
                            } else {
                                currentSubitem--;
                                setupSubitemOptions(currentData, currentSubitem);
                            }
                        }
                    }
                } else {
                    // Still inside the list: rebuild the grid for the new subitem and scroll to
                    // its frame.
                    setupSubitemOptions(currentData,
                            currentSubitem);
                    scrollView.scrollTo(0,
                            Math.round(heights.get(currentSubitem)
                                    * markView.scale));
                }
                // The preset-entry state is cleared after each step that reaches this point.
                scoreEntered = false;
                scoreText.setText("");
                scoreEditing = false;
                scoreReset = true;
                if (!committed) {
                    canSubmit = true;
                }
            } else {
                canSubmit = true;
            }
        }
    }

    /*判断选分是否有效*/
    private boolean isValidChoice(MarkBean.DataBean data, String score,
                                  int currentSubitem) {
        // Any score is accepted when markchoice is empty, and the range is left to isInRange.
        // Otherwise the string has to equal one choice exactly, so 2 and 2.0 differ. An index out
        // of range gives false.
        boolean result = false;
        List<MarkBean.DataBean.SubitemBean> items = data
                .getSubitem();
        if (items != null && currentSubitem < items.size()) {
            // 当前小题
            MarkBean.DataBean.SubitemBean item = items
                    .get(currentSubitem);
            String choice = item.getMarkchoice();
            if (!choice.equals("")) {
                String[] choices = choice.split(";");
                for (int i = 0; i < choices.length; i++) {
                    if (choices[i].equals(score)) {
                        return true;
                    }
                }
            } else {
                result = true;
            }
        }
        return result;
    }

    /**
     * 更新总分
     */
    private void updateTotal() {
        // Sums with addDecimal and skips -1 entries: [1.5, -1, 2] shows 3.5.
        String total = "0";
        for (int i = 0; i < subitemScores.size(); i++) {
            if (!subitemScores.get(i).equals("-1")) {
                total = addDecimal(total, subitemScores.get(i));
            }
        }
        totalText.setText(total + "");
    }

    /**
     * Reads markView's scores. On the first -1 it selects that subitem, shows a toast and returns
     * true, and it also changes currentSubitem, which callers then work from.
     */
    private boolean hasUnmarked() {
        boolean result = false;
        List<String> itemsScoresMark = markView.getScores();
        // 循环判断小题分是否为-1（未打分） 如果存在未打分定位到该题并提示
        for (int i = 0; i < itemsScoresMark.size(); i++) {
            if (itemsScoresMark.get(i).equals("-1")) {
                ToastUtils.show(context, "第" + (i + 1) + "个小题还没有打分");
                markView.selectedIndex = i;
                markView.invalidate();
                scoreText.setText("");
                currentSubitem = i;
                showSubitemName(currentSubitem);
                updateTotal();
                result = true;
                break;
            }
        }
        return result;
    }

    /**
     * Like hasUnmarked but without any view change: true when markView has no score list or any
     * score is -1.
     */
    private boolean hasInvalid() {
        boolean result = false;
        List<String> itemsScoresMark = markView.getScores();
        if (itemsScoresMark == null) {
            result = true;
        } else {
            // 循环判断小题分是否为-1（未打分）
            for (int i = 0; i < itemsScoresMark.size(); i++) {
                if (itemsScoresMark.get(i).equals("-1")) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 提交试卷结果
     */
    void submitTaskResult(String totalScore, int taskIndex) {
        // Nothing is sent when taskIndex is past the end of the list.
        if (taskIndex < taskList.size()) {
            // A resubmitted review task is removed from bufferTasks and added again at the end, so
            // it counts as the newest.
            if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
                int buffertaskindex = bufferTasks.size();
                for (int i = 0; i < bufferTasks.size(); i++) {
                    if (bufferTasks.get(i).getTaskid().equals(((BufferBean.DataBean.BufferTaskBean) taskList.get(taskIndex)).getTaskid())) {
                        buffertaskindex = i;
                        break;
                    }
                }
                if (buffertaskindex != bufferTasks.size()) {
                    bufferTasks.remove(buffertaskindex);
                }
                MarkBean.DataBean.BuffertaskBean bufferTask = new MarkBean.DataBean.BuffertaskBean();
                bufferTask.setTaskid(((BufferBean.DataBean.BufferTaskBean) taskList.get(taskIndex)).getTaskid());
                bufferTasks.add(bufferTask);
            }

            if (taskList.get(currentTask) instanceof MarkBean.DataBean.TaskBean) {
                MarkBean.DataBean.BuffertaskBean bufferTask = new MarkBean.DataBean.BuffertaskBean();
                bufferTask.setTaskid(((MarkBean.DataBean.TaskBean) taskList.get(taskIndex)).getTaskid());
                bufferTasks.add(bufferTask);
            }

            String buffertaskid = "";
            // bufferTasks keeps up to ten recent task ids. With ten stored, adding an eleventh
            // makes the size 11, so the oldest is removed and sent as buffertaskid; otherwise
            // buffertaskid stays empty.
            if (bufferTasks.size() > 10) {
                buffertaskid = bufferTasks.get(0).getTaskid();
                bufferTasks.remove(0);
            }

            // The two blocks below differ in isupdate, 0 for a normal task and 1 for a review, and
            // in the review block's isupdate_subitemmark, which sends the previous subitemmark
            // after 0@.
            JSONObject jsonObject = new JSONObject();

            if (taskList.get(currentTask) instanceof MarkBean.DataBean.TaskBean) {
                try {
                    jsonObject.put("taskid",
                            ((MarkBean.DataBean.TaskBean) taskList.get(currentTask))
                                    .getTaskid());
                    jsonObject.put("buffertaskid", buffertaskid);
                    jsonObject.put("projectid", projectId);
                    jsonObject.put("paperid", paperId);
                    jsonObject.put("itemid", itemId);
                    jsonObject.put("encryptid",
                            ((MarkBean.DataBean.TaskBean) taskList
                                    .get(currentTask)).getEncryptid() + "");
                    jsonObject.put("tasktype",
                            ((MarkBean.DataBean.TaskBean) taskList
                                    .get(currentTask)).getTasktype());

                    jsonObject.put("teacherid", teacherId);
                    // marksum is the total that commitTask built from every subitem score.
                    jsonObject.put("marksum", totalScore);
                    jsonObject.put("subitemmark",
                            joinSubitemScores(subitemScores));
                    jsonObject.put("detail", buildDetail());
                    jsonObject.put("begintime", beginTime);
                    jsonObject.put("itemflag", "0");
                    jsonObject.put("problemtype", "0");
                    jsonObject.put("isupdate", "0");
                    jsonObject.put("roleid", roleId);
                    jsonObject.put("problemflag", "0");
                    jsonObject.put("lsh", SpUtils.get(context,
                            "usermark", "lsd", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
                try {

                    jsonObject.put("taskid",
                            ((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTask))
                                    .getTaskid());
                    jsonObject.put("buffertaskid", buffertaskid);
                    jsonObject.put("projectid", projectId);
                    jsonObject.put("paperid", paperId);
                    jsonObject.put("itemid", itemId);
                    jsonObject.put("encryptid",
                            ((BufferBean.DataBean.BufferTaskBean) taskList
                                    .get(currentTask)).getEncryptid() + "");
                    jsonObject.put("tasktype",
                            ((BufferBean.DataBean.BufferTaskBean) taskList
                                    .get(currentTask)).getTasktype());
                    jsonObject.put("teacherid", teacherId);
                    jsonObject.put("marksum", totalScore + "");
                    jsonObject.put("subitemmark",
                            joinSubitemScores(subitemScores));
                    jsonObject.put("isupdate_subitemmark", "0@" + ((BufferBean.DataBean.BufferTaskBean) taskList
                            .get(currentTask)).getSubitemmark());
                    jsonObject.put("detail", buildDetail());
                    jsonObject.put("begintime", beginTime);
                    jsonObject.put("itemflag", "0");
                    jsonObject.put("problemtype", "0");
                    jsonObject.put("isupdate", "1");
                    jsonObject.put("roleid", roleId);
                    jsonObject.put("problemflag", "0");
                    jsonObject.put("lsh", SpUtils.get(context,
                            "usermark", "lsd", ""));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            Logger.d(jsonObject.toString());
            // SubmitMarkCallback receives the reply; canSubmit is not set back here.
            ApiClient
                    .getInstance()
                    .getMarkService()
                    .submitMark(jsonObject.toString())
                    .enqueue(new SubmitMarkCallback(this));

        }
    }

    /**
     * 构建小题分
     */
    private String buildDetail() {
        // One {1,subitemid,x,y,score} group per subitem, joined with no separator. Subitem 11 at
        // (110, 225) scored 2 gives {1,11,110,225,2}. coordX and coordY need an entry for each
        // score, which showTask provides.
        StringBuilder detail = new StringBuilder();
        for (int i = 0; i < subitemScores.size(); i++) {
            detail.append("{1,"
                            + subitems.get(i).getSubitemid() + ","
                            + String.valueOf(coordX.get(i)) + ","
                            + String.valueOf(coordY.get(i)) + ","
                            + subitemScores.get(i)
                            + "}"
            );
        }
        return detail.toString();
    }

    /**
     * Builds id:score pairs separated by ';' and drops the trailing one: subitems 11 and 12 with
     * scores 2 and 1.5 give 11:2;12:1.5. An empty list makes substring(0, -1) throw
     * StringIndexOutOfBoundsException.
     */
    String joinSubitemScores(List<String> scores) {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < scores.size(); i++) {
            joined.append(subitems
                    .get(i).getSubitemid()
                    + ":" + scores.get(i) + ";");
        }
        return joined.substring(0, joined.length() - 1);
    }

    /**
     * 分数是否在合理范围
     *
     * @param val 值
     * @return boolean
     */
    private boolean isInRange(String val, int subitemIndex) {
        // An index with no subitem counts as out of range; both bounds are inclusive.
        if (subitems == null || subitemIndex >= subitems.size()) {
            return false;
        }
        MarkBean.DataBean.SubitemBean subitem = subitems
                .get(subitemIndex);
        return Float.valueOf(subitem.getMinmark()) <= Float.valueOf(val)
                && Float.valueOf(subitem.getMaxmark()) >= Float.valueOf(val);
    }

    // 上次点击提交按钮的时间，用于防止重复点击
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 上一份回评
            case R.id.bt_huipinglast:
                commitButton.setVisibility(View.VISIBLE);
                sendReview(1);
                break;
            // 下一份回评
            case R.id.bt_huipingnext:
                commitButton.setVisibility(View.VISIBLE);
                sendReview(0);
                break;
            case R.id.bt_commit:
                // Taps less than 500 ms apart are ignored. A tap at 1000 ms is taken, one at 1400
                // ms is dropped, and one at 1500 ms is taken.
                if (System.currentTimeMillis() - lastClickTime >= 500) {
                    lastClickTime = System.currentTimeMillis();
                    if (canOperate) {
                        // A finished item or review list mode submits the whole task at once;
                        // otherwise the tap advances through the subitems with auto set.
                        if (itemFinished || inBufferReview) {
                            submitCurrent();
                        } else {
                            nextSubitem(true);
                        }
                    }
                }
                break;
            case R.id.all_zero:
                if (canOperate) {
                    setAllZero();
                }
                break;
            case R.id.bt_title:
                showTitlePopup();
                break;
            case R.id.bt_menu:
                showMenuPopup();
                break;
            case R.id.bt_filter:
                showFilterDialog();
                break;
            case R.id.bt_continue_mark:
                // A finished item only shows a notice. Otherwise the screen leaves review list
                // mode, restores the view width to the screen less 63 dp, re-enables review
                // swiping and requests a task again.
                if (itemFinished) {
                    CustomDialogOnlyYes.Builder builder = new CustomDialogOnlyYes.Builder(
                            context);
                    builder.setMessage("该题已评完，请返回后评阅其他题目。");
                    builder.setTitle("提示");

                    builder.setPositiveButton("确定",
                            new CloseConfirmListener(this));
                    builder.create().show();
                } else {
                    inBufferReview = false;
                    bufferListLayout.setVisibility(View.GONE);
                    if (autoCommit) {
                        commitButton.setVisibility(View.GONE);
                    }
                    if (markView != null) {
                        markView
                                .setViewWidth((int) DisplayUtils
                                        .getScreenWidth(this)
                                        - (int) DisplayUtils.dip2px(
                                        this, 63.0f));
                        markView.setCanSlideHuiping(true);
                        markView.clear();
                    }
                    canOperate = true;
                    loadOnlineTasks();
                }

                break;
            case R.id.all_tv:
                allTaskPopup.dismiss();
                // Without a task there is nothing to open; the popup has already been dismissed.
                if (!hasTask) {
                    ToastUtils.show(context, "没有阅卷任务");
                    break;
                }
                Intent intent = new Intent(MarkActivity.this,
                        QuanJuanActivity.class);
                intent.putExtra("projectid", projectId);
                intent.putExtra("paperid", paperId);
                if (taskList.get(currentTask) instanceof MarkBean.DataBean.TaskBean) {
                    intent.putExtra("imagepath", ((MarkBean.DataBean.TaskBean) taskList
                            .get(currentTask)).getImagepath());
                }
                if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
                    intent.putExtra(
                            "imagepath",
                            ((BufferBean.DataBean.BufferTaskBean) taskList
                                    .get(currentTask)).getImagepath());
                }
                // The task's image path goes under imagepath whatever the bean type, and teacherId
                // goes under the key tacherid.
                intent.putExtra("tacherid", teacherId);
                startActivity(intent);
                break;
            case R.id.excetp_tv:
                showAbnormalDialog();
                break;
            case R.id.exchange_tv:
                CustomDialog.Builder switchRoleBuilder = new CustomDialog.Builder(
                        MarkActivity.this);
                switchRoleBuilder.setMessage("是否确认切换角色操作！");
                switchRoleBuilder.setTitle("提示");

                switchRoleBuilder.setPositiveButton("确定",
                        new ConfirmAllocatingListener(this));
                switchRoleBuilder.setNegativeButton("取消",
                        new ClosePromptListener(this));
                switchRoleBuilder.create().show();
                break;
            case R.id.exits_tv:
                CustomDialog.Builder exitBuilder = new CustomDialog.Builder(
                        MarkActivity.this);
                exitBuilder.setMessage("是否确认退出！");
                exitBuilder.setTitle("提示");

                exitBuilder.setPositiveButton("确定",
                        new ExitConfirmListener(this));
                exitBuilder.setNegativeButton("取消",
                        new CloseAlertListener(this));
                exitBuilder.create().show();
                break;
            case R.id.viewa:
                if (allTaskPopup != null) {
                    allTaskPopup.dismiss();
                }
                break;
            case R.id.huiping:
                MobclickAgent.onEvent(context, "click_bufferTask");
                if (allTaskPopup != null) {
                    allTaskPopup.dismiss();
                }
                nextReviewButton.setVisibility(View.GONE);
                prevReviewButton.setVisibility(View.GONE);
                // Enters review list mode: hides the review arrows, resets the paging to page 1
                // and index 0, narrows markView to the screen less 124 dp and asks for the first
                // page with no filters.
                inBufferReview = true;
                bufferListLayout.setVisibility(View.VISIBLE);
                pageNo = 1;
                bufferIndex = 0;
                markView
                        .setViewWidth((int) DisplayUtils
                                .getScreenWidth(this)
                                - (int) DisplayUtils.dip2px(
                                this, 124.0f));
                markView.setCanSlideHuiping(false);
                markView.clear();
                loadBufferTasks("", "", "", "",
                        "");
                break;
            case R.id.set_grading_score:
                if (allTaskPopup != null) {
                    allTaskPopup.dismiss();
                }
                // 设置分值弹窗
                showScoreSettingDialog();
                break;
        }
    }

    final void exitMarking() {
        // Sends quitSystem, then finishes and opens LoginYWYActivity without waiting for the
        // reply; QuitSystemCallback receives the result.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectid", projectId);
            jsonObject.put("paperid", paperId);
            jsonObject.put("teacherid", teacherId);
            jsonObject.put("itemid", itemId);
            jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getMarkService()
                .quitSystem(jsonObject.toString())
                .enqueue(new QuitSystemCallback(this));
        finish();
        startActivity(new Intent(MarkActivity.this, LoginYWYActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10 sets exitedFlag; other codes are ignored.
        switch (requestCode) {
            case 10:
                exitedFlag = true;
                break;
            default:
                break;
        }
    }

    /**
     * 提交成绩
     */
    private void commitTask() {
        // Sums every subitemScores entry with no -1 filter, so a -1 would lower the total;
        // submitCurrent and nextSubitem check for unscored subitems before they get here.
        totalScore = "0";
        for (int i = 0; i < subitemScores.size(); i++) {
            totalScore = addDecimal(totalScore, subitemScores.get(i));
        }
        submitTaskResult(totalScore, currentTask);
    }

    /**
     * 全零
     */
    private void setAllZero() {
        // Shows zeros on markView before asking for confirmation. canSubmit stays false while the
        // dialog is open, and what happens next is up to ResetScoresListener or
        // FocusFirstUnmarkedListener.
        if (canSubmit) {
            if (hasTask) {
                canSubmit = false;
                scoreText.setText("");
                markAllAs("0");
                CustomDialog.Builder builder = new CustomDialog.Builder(
                        MarkActivity.this);
                builder.setMessage("是否确认全零操作！");
                builder.setTitle("提示");
                builder.setPositiveButton("确定",
                        new ResetScoresListener(this));
                builder.setNegativeButton("取消",
                        new FocusFirstUnmarkedListener(this));
                builder.create().show();
            }
        }
    }

    private void markAllAs(String mark) {
        // Feeds the same score to markView once per subitem, starting at index 0. Each accepted
        // score advances selectedIndex, and the final decrement leaves it on the last accepted
        // subitem: with 3 subitems all accepted it ends at 2.
        markView.selectedIndex = 0;
        for (int i = 0; i < subitems.size(); i++) {
            if (markView.setSelectedScore(mark + "")) {
                markView.selectedIndex++;
            }
        }
        markView.selectedIndex--;
        markView.invalidate();
    }

    /**
     * 重置选中
     */
    void refreshMarkers(List<String> scores) {
        // Works like markAllAs with one score per subitem; scores needs at least as many entries
        // as subitems.
        markView.selectedIndex = 0;
        for (int i = 0; i < subitems.size(); i++) {
            if (markView.setSelectedScore(scores.get(i) + "")) {
                markView.selectedIndex++;
            }
        }
        markView.selectedIndex--;
        markView.invalidate();
    }

    /**
     * 提交评分
     *
     * @param score     提交评分
     * @param taskIndex 任务下标（提交的始终是当前任务）
     * @param tag       异常卷类型
     */
    void submitScore(float score, int taskIndex, String tag) {
        // Submits the task as a problem paper: every subitem score becomes 0, itemflag and
        // problemflag are 1, problemtype is tag and marksum is score. begintime is the current
        // time, not beginTime.
        if (!hasTask) {
            ToastUtils.show(context,
                    "没有阅卷任务");
            return;
        }
        totalScore = "0";
        subitemScores = new ArrayList<String>();
        for (int i = 0; i < currentData.getSubitem().size(); i++) {
            subitemScores.add(i, "0");
        }

        // canSubmit is set to false before the request and is not set back here.
        canSubmit = false;
        JSONObject jsonObject = new JSONObject();
        if (taskList.get(currentTask) instanceof MarkBean.DataBean.TaskBean) {
            try {
                jsonObject.put("taskid",
                        ((MarkBean.DataBean.TaskBean) taskList
                                .get(currentTask)).getTaskid());
                jsonObject.put("buffertaskid", "");
                jsonObject.put("projectid", projectId);
                jsonObject.put("paperid", paperId);
                jsonObject.put("itemid", itemId);
                jsonObject.put("encryptid",
                        ((MarkBean.DataBean.TaskBean) taskList
                                .get(currentTask)).getEncryptid() + "");
                jsonObject.put("tasktype",
                        ((MarkBean.DataBean.TaskBean) taskList
                                .get(currentTask)).getTasktype());
                jsonObject.put("teacherid", teacherId);
                jsonObject.put("marksum", score);
                jsonObject.put("subitemmark",
                        joinSubitemScores(subitemScores));
                jsonObject.put("detail", buildDetail());
                jsonObject.put("begintime", new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System
                        .currentTimeMillis())));
                jsonObject.put("itemflag", "1");
                jsonObject.put("problemtype", tag);
                jsonObject.put("problemflag", "1");
                jsonObject.put("isupdate", "0");
                jsonObject.put("lsh", SpUtils.get(context,
                        "usermark", "lsd", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
            try {

                jsonObject.put(
                        "taskid",
                        ((BufferBean.DataBean.BufferTaskBean) taskList
                                .get(currentTask)).getTaskid());
                jsonObject.put("buffertaskid", "");
                jsonObject.put("projectid", projectId);
                jsonObject.put("paperid", paperId);
                jsonObject.put("itemid", itemId);
                jsonObject.put("encryptid", ((BufferBean.DataBean.BufferTaskBean) taskList
                        .get(currentTask)).getEncryptid() + "");
                jsonObject.put("tasktype",
                        ((BufferBean.DataBean.BufferTaskBean) taskList
                                .get(currentTask)).getTasktype());

                jsonObject.put("teacherid", teacherId);
                jsonObject.put("marksum", score + "");
                jsonObject.put("subitemmark",
                        joinSubitemScores(subitemScores));
                jsonObject.put("detail", buildDetail());
                jsonObject.put("begintime", new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss.SSS").format(new Date(System
                        .currentTimeMillis())));
                jsonObject.put("itemflag", "1");
                jsonObject.put("problemtype", tag + "");
                jsonObject.put("problemflag", "1");
                jsonObject.put("isupdate", "1");
                jsonObject.put("isupdate_subitemmark", "0@" + ((BufferBean.DataBean.BufferTaskBean) taskList
                        .get(currentTask)).getSubitemmark());
                jsonObject.put("lsh", SpUtils.get(context,
                        "usermark", "lsd", ""));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // SubmitResultCallback receives the reply to the problem submission.
        ApiClient.getInstance()
                .getMarkService().submitProblemMark(jsonObject.toString())
                .enqueue(new SubmitResultCallback(this));
    }

    // 查找回评列表第一位下标
    private int findFirstBuffer(List taskList) {
        // Returns the index of the first review bean, or -1 when there is none.
        int bufferTaskIndex = -1;
        for (int i = 0; i < taskList.size(); i++) {
            if (taskList.get(i) instanceof BufferBean.DataBean.BufferTaskBean) {
                bufferTaskIndex = i;
                break;
            }
        }
        return bufferTaskIndex;
    }

    /**
     * 提示显示弹窗
     */
    final void showModifyDialog() {
        // The confirm button goes to CloseTipListener and the other button to
        // DisableSettingAlertListener.
        CustomSettingAlertDialog.Builder builder = new CustomSettingAlertDialog.Builder(this);
        builder.setMessage("是否确定修改当前试卷分值");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new CloseTipListener(this));
        builder.setNegativeButton("不再提醒", new DisableSettingAlertListener(this));
        builder.create().show();
    }

    /**
     * 设置分值弹窗
     */
    private void showScoreSettingDialog() {
        CustomSettingScoreDialog.Builder builder = new CustomSettingScoreDialog.Builder(this);
        builder.setTitle("设置分值按钮");
        builder.setPositiveButton("确定", new CloseHintListener(this));
        builder.setNegativeButton("取消", new CloseWarningListener(this));
        builder.create().show();
    }

    /*筛选弹窗*/
    private void showFilterDialog() {
        // A new builder on every call, seeded with the last filter bounds and wired to the cancel,
        // toggle and filter listeners.
        filterBuilder = new CustomFilterDialog.Builder(context);
        filterBuilder.setTimeFrom(filterTimeFrom);
        filterBuilder.setTimeTo(filterTimeTo);
        filterBuilder.setScoreFrom(filterScoreFrom);
        filterBuilder.setScoreTo(filterScoreTo);
        filterBuilder.setCancelListener(new CloseNoticeListener(this));
        filterBuilder.setToggleListener(new FilterToggleListener(this));
        filterBuilder.setFilterListener(new FilterConfirmListener(this));
        filterDialog = filterBuilder.create();
        filterDialog.show();
        Window window = filterDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // The size is set on the window after show. The casts apply before the integer arithmetic,
        // so a 1920 × 1200 screen gives 1920 * 3 / 5 = 1152 by 1200 * 6 / 7 = 1028.
        layoutParams.width = (int) DisplayUtils.getScreenWidth(context) * 3 / 5;
        layoutParams.height = (int) DisplayUtils.getScreenHeight(context) * 6 / 7;
        window.setAttributes(layoutParams);
    }

    /*时间选择*/
    void showTimePicker(final boolean isStartTimeFrom) {
        // Three calendars are built and handed to the picker builder; TimePickedListener gets the
        // activity and isStartTimeFrom.
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        startDate.set(2014, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2027, 2, 28);
        timePicker = new com.bigkoo.pickerview.b.a(this, new TimePickedListener(this, isStartTimeFrom))
                .b("取消").a("确定")
                .g(18).f(20).c("时间").e(0xff000000).h(0xffffffff)
                .i(0xff000000).d(0xffffffff).c(0xffffffff)
                .a(getResources().getColor(R.color.background))
                .b(getResources().getColor(R.color.background))
                .a(selectedDate).a(startDate, endDate)
                .g(18)
                .a(new boolean[]{true, true, true, true, true, true})
                .a(1.2f)
                .h(0xff24ad9d)
                .a(true).a();

        Dialog dialog = timePicker.j();
        // When the picker has a dialog, its view is given full-width, bottom-aligned layout
        // parameters, and the window gets the slide animation and bottom gravity.
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.i().setLayoutParams(params);

            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//修改动画样式
                dialogWindow.setGravity(Gravity.BOTTOM);//改成Bottom,底部显示
            }
        }
        timePicker.c();
    }

    public void showAbnormalDialog() {
        // Builds a new dialog on every call.
        abnormalDialog = new Dialog(MarkActivity.this);
        abnormalDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(MarkActivity.this).inflate(
                R.layout.dialog_abnormal_volume, null);
        abnormalLayout = view.findViewById(R.id.ll_yichang);

        // Problem types are taken from currentData once and then reused from problemImages.
        if (problemImages == null && currentData != null) {
            problemImages = currentData.getProblem_image();
        }
        if (problemImages != null) {
            for (int i = 0; i < problemImages.size(); i++) {
                MarkBean.DataBean.ProblemImageBean problemImage = problemImages
                        .get(i);

                Button popupBt = new Button(context);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) DisplayUtils
                        .dip2px(context, 200f),
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.gravity = Gravity.CENTER_VERTICAL;
                popupBt.setLayoutParams(params);
                popupBt.setBackgroundResource(R.color.write);
                popupBt.setTextColor(context.getResources().getColor(
                        R.color.dialog_text));
                popupBt.setTextSize(15.0f);
                popupBt.setText(problemImage.getDictionaryname());
                popupBt.setOnClickListener(new ProblemImageListener(this, problemImage));

                // Each type gets a 200 dp button at index 2i and a 1 dp divider at 2i + 1, so for
                // i = 0 and i = 1 they land at 0, 1, 2 and 3, in list order, ahead of the layout's
                // own children.
                abnormalLayout.addView(popupBt, i * 2);
                View line = new View(context);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, (int) DisplayUtils
                        .dip2px(context, 1f));
                line.setLayoutParams(lp);
                line.setBackgroundResource(R.color.boundary);
                abnormalLayout.addView(line, i * 2 + 1);
            }
        }
        cancelButton = (Button) view
                .findViewById(R.id.bt_cansel);
        cancelButton.setOnClickListener(new CloseProblemPopupListener(this));
        abnormalDialog.setContentView(view);
        abnormalDialog.show();
    }

    private void showTitlePopup() {
        // Inflated only once. titleNumText, teacherNameText and the count fields are shared with
        // showMenuPopup, so they are pointed at this popup's views on every call.
        if (titlePopView == null) {
            titlePopView = View.inflate(this, R.layout.title_pop, null);
        }
        titleNumText = (TextView) titlePopView
                .findViewById(R.id.tv_titlenum);
        teacherNameText = (TextView) titlePopView
                .findViewById(R.id.hero_tv);
        markedCountText = (TextView) titlePopView
                .findViewById(R.id.number_tv);
        unmarkedCountText = (TextView) titlePopView
                .findViewById(R.id.wei_number_tv);
        sumText = (TextView) titlePopView
                .findViewById(R.id.sumnum);
        itemNameText = (TextView) titlePopView
                .findViewById(R.id.itemName);
        if (taskList != null
                && taskList.size() > currentTask) {
            if (taskList
                    .get(currentTask) instanceof MarkBean.DataBean.TaskBean) {
                // 任务编号
                titleNumText
                        .setText(((MarkBean.DataBean.TaskBean) taskList
                                .get(currentTask)).getEncryptid()
                                + "");
            } else if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
                titleNumText
                        .setText(((BufferBean.DataBean.BufferTaskBean) taskList
                                .get(currentTask)).getEncryptid()
                                + "");
            }
        }
        // 老师名称
        teacherNameText.setText(teacherName);
        // 已评数
        markedCountText
                .setText(markedCount + "");
        // 未评数
        unmarkedCountText
                .setText(unmarkedCount
                        + "");
        // 总分
        sumText.setText("" + totalText.getText());
        // The total and the subitem name are copied from the on-screen text views, so they show
        // whatever those views display at this moment.
        itemNameText.setText(subitemText.getText().toString());

        // A new TitlePopupWindow on every call, as wide as the screen and 40 dp tall, shown below
        // titleButton.
        popupWidth = (int) DisplayUtils.getScreenWidth(context);
        titlePopup = new TitlePopupWindow(titlePopView,
                popupWidth, dpToPx(40),
                true);
        titlePopup.setBackgroundDrawable(new BitmapDrawable());
        titlePopup.setFocusable(true);
        titlePopup.setContentView(titlePopView);
        titlePopup.showAsDropDown(titleButton);
    }

    private void showMenuPopup() {
        // The popup layout is inflated and its views are looked up only on the first call; later
        // calls reuse them.
        if (popupView == null) {
            popupView = View.inflate(this,
                    R.layout.exame_popup_ywy, null);
            popupLayout = popupView.findViewById(R.id.ll);
            ViewGroup.LayoutParams layoutParams = popupLayout
                    .getLayoutParams();
            layoutParams.width = (int) DisplayUtils.getScreenWidth(context);
            layoutParams.height = (int) DisplayUtils.getScreenHeight(context);
            popupLayout.setLayoutParams(layoutParams);

            closeImage = (ImageView) popupView
                    .findViewById(R.id.viewa);
            exceptText = (TextView) popupView
                    .findViewById(R.id.excetp_tv);
            allTvLayout = popupView.findViewById(R.id.all_tv);
            huipingLayout = popupView.findViewById(R.id.huiping);
            setScoreLayout = popupView.findViewById(R.id.set_grading_score);
            exchangeText = (TextView) popupView
                    .findViewById(R.id.exchange_tv);
            exitsText = (TextView) popupView
                    .findViewById(R.id.exits_tv);
            bigButtonSwitch = (SwitchView) popupView
                    .findViewById(R.id.useBigBt_sw);
            zeroButtonSwitch = (SwitchView) popupView
                    .findViewById(R.id.useZero_sw);
            autoCommitSwitch = (SwitchView) popupView
                    .findViewById(R.id.useAutoCommit_sw);
            alertSwitch = popupView.findViewById(R.id.setAlert);
        }
        // These shared fields are pointed back at the menu's views, because showTitlePopup points
        // them at its own.
        titleNumText = (TextView) popupView
                .findViewById(R.id.tv_titlenum);
        teacherNameText = (TextView) popupView
                .findViewById(R.id.hero_tv);
        markedCountText = (TextView) popupView
                .findViewById(R.id.number_tv);
        unmarkedCountText = (TextView) popupView
                .findViewById(R.id.wei_number_tv);

        // The switch states are read from preferences again on each opening, so the switches show
        // the stored values.
        zeroButton = (boolean) ButtonConfigPrefs.get(context,
                "userButtonControl", "isUseZeroButton", false);
        bigButton = (boolean) ButtonConfigPrefs.get(context,
                "userButtonControl", "isBigButton", false);
        autoCommit = (boolean) ButtonConfigPrefs.get(context,
                "userButtonControl", "isAutoCommit", false);
        settingAlert = (boolean) ButtonConfigPrefs.get(context,
                "userButtonControl", "isSettingAlert", false);

        if (zeroButton) {
            zeroButtonSwitch.setOpened(true);
        } else {
            zeroButtonSwitch.setOpened(false);
        }

        if (bigButton) {
            bigButtonSwitch.setOpened(true);
        } else {
            bigButtonSwitch.setOpened(false);
        }

        if (autoCommit) {
            autoCommitSwitch.setOpened(true);
        } else {
            autoCommitSwitch.setOpened(false);
        }

        if (settingAlert) {
            alertSwitch.setOpened(true);
        } else {
            alertSwitch.setOpened(false);
        }

        if (taskList != null
                && taskList.size() > currentTask) {
            if (taskList
                    .get(currentTask) instanceof MarkBean.DataBean.TaskBean) {
                // 任务编号
                titleNumText
                        .setText(((MarkBean.DataBean.TaskBean) taskList
                                .get(currentTask)).getEncryptid()
                                + "");
            } else if (taskList.get(currentTask) instanceof BufferBean.DataBean.BufferTaskBean) {
                titleNumText
                        .setText(((BufferBean.DataBean.BufferTaskBean) taskList
                                .get(currentTask)).getEncryptid()
                                + "");
            }
        }
        // 老师名称
        teacherNameText.setText(teacherName);
        // 已评数
        markedCountText
                .setText(markedCount + "");
        // 未评数
        unmarkedCountText
                .setText(unmarkedCount
                        + "");

        // Listeners are set again on each opening; the row clicks all go to onClick, and each
        // switch gets its own listener.
        closeImage.setOnClickListener(this);
        huipingLayout.setOnClickListener(this);
        setScoreLayout.setOnClickListener(this);
        exceptText.setOnClickListener(this);
        allTvLayout.setOnClickListener(this);
        exchangeText.setOnClickListener(this);
        exitsText.setOnClickListener(this);

        bigButtonSwitch
                .setOnStateChangedListener(new BigButtonSwitchListener(this));
        alertSwitch.setOnStateChangedListener(new AlertSwitchListener(this));

        zeroButtonSwitch
                .setOnStateChangedListener(new ZeroButtonSwitchListener(this));

        autoCommitSwitch
                .setOnStateChangedListener(new AutoCommitSwitchListener(this));

        popupWidth = (int) DisplayUtils.getScreenWidth(context);
        // Both size arguments are the screen width, and the popup is shown at the bottom of the
        // decor view.
        allTaskPopup = new ExamPopupWindow(popupView,
                (int) DisplayUtils.getScreenWidth(context), popupWidth, true);
        allTaskPopup.setBackgroundDrawable(new BitmapDrawable());
        allTaskPopup.setFocusable(true);
        allTaskPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private int dpToPx(int dp) {
        // Truncates density × dp: 40 dp at density 2.625 gives 105 px.
        return (int) (getResources().getDisplayMetrics().density * dp);
    }

    /**
     * Sends the getTaskList request with the current identifiers.
     */
    public void loadTaskList() {
        // Posts the teacherId field, so requestMarkData has to have set it first; TaskListCallback
        // handles the reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("projectid", projectId);
            jsonObject.put("paperid", paperId);
            jsonObject.put("itemid", itemId);
            jsonObject.put("teacherid", teacherId);
            jsonObject.put("tasktype", taskType);
            jsonObject.put("roleid", roleId);
            jsonObject.put("itemflags", itemFlags);
            jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance()
                .getMarkService()
                .getTaskList(jsonObject.toString())
                .enqueue(new TaskListCallback(this));
    }

    @Override
    public void onBackPressed() {
        // Uses uptime, which does not jump when the wall clock changes, to time the double press.
        long currentTime = SystemClock.uptimeMillis();
        if ((currentTime - lastBackTime) < BACK_DELAY) {
            // On the second press: posts MarkExitEvent, finishes, stores isMarkExits as false and
            // asks ActivityStack to finish the remaining activities.
            EventBus.getDefault().post(new MarkExitEvent());
            finish();
            SpUtils.put(MarkActivity.this, "usermark",
                    "isMarkExits", false);
            ActivityStack.getInstance().finishAllSafely();
        } else {
            lastBackTime = currentTime;
            ToastUtils.show(this, "再次点击退出");
        }
    }

    /**
     * Returns false, so the ScrollView still handles the touch and scrolls; on move events it only
     * updates markView's top and bottom flags.
     */
    private class ScrollListener implements View.OnTouchListener {

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    /**
                     * view.getScrollY() 获取当前自己距离顶部的高度
                     * view.getHeight() 获取ScrollView的高度
                     * scrollViewMeasuredHeight 获取成员控件总高度
                     */
                    int view_scrollY = v.getScrollY();
                    // The bottom is reached when scrollY plus the visible height equals the
                    // child's measured height, for example a 3000 px child, 1000 px visible and
                    // scrollY 2000. The top and bottom branches each set only their own flag, and
                    // the middle branch clears both.
                    int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
                    int view_height = v.getHeight();
                    // 如果 view距离顶部高度是 0 的话表示已经到顶了
                    if (view_scrollY == 0) {
                        markView.setScrollTop(true);
                        System.out.println("滑动到了顶端 view.getScrollY()=" + view_scrollY);
                    } else if (view_scrollY + view_height == scrollViewMeasuredHeight) {
                        markView.setScrollBottom(true);
                        System.out.println("滑动到了底部 scrollY=" + view_scrollY);
                        System.out.println("滑动到了底部 height=" + view_height);
                        System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
                    } else {
                        System.out.println("滑动到了中间" + view_scrollY);
                        markView.setScrollTop(false);
                        markView.setScrollBottom(false);
                    }
                    break;
            }
            return false;
        }
    }
}
