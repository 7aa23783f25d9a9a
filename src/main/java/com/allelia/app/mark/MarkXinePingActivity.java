/*
 * Runs the handheld scoring screen for scanned answer papers. It asks the server for a batch of
 * marking tasks through ApiClient and hands each response to a callback object built with this
 * activity; those callbacks fill shared fields such as taskList, currentDataBean, imagePrefix and
 * hasTask. showCurrentTask then loads the current task's page images, draws the subitem regions in
 * MyView and builds a score keypad for the selected subitem. inputDigit builds a score in
 * scoreText, and submitScore checks it against the subitem's choices, step and range before
 * storing it in scoreList, where -1 means unscored. When every box is scored, submitTask posts the
 * paper, with canSubmit blocking a second submit while one is pending.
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
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.allelia.app.mark.adapter.ScoreButtonAdapter;
import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.model.BufferBean;
import com.allelia.app.mark.model.MarkXinePingBean;
import com.allelia.app.mark.utils.ButtonConfigPrefs;
import com.allelia.app.mark.utils.DisplayUtils;
import com.allelia.app.mark.utils.NetworkMonitor;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.CustomDialog;
import com.allelia.app.mark.view.ExamPopupWindow;
import com.allelia.app.mark.view.GridViewForScrollView;
import com.allelia.app.mark.view.MyPop;
import com.allelia.app.mark.view.MyView;
import com.allelia.app.mark.view.SwitchView;
import com.allelia.app.mark.view.TitlePopupWindow;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 掌上打分阅卷界面
 */
public class MarkXinePingActivity extends BaseActivity implements View.OnClickListener {
	// ================UI界面==============
	MyView markView; // 自定义批改View
	/**
	 * Menu popup; showExamPopup builds a new one each time, and the menu actions in onClick
	 * dismiss it before acting.
	 */
	ExamPopupWindow examPopup;
	FrameLayout markFrame;
	/**
	 * Hidden in initViews; a click calls submitReview(1) to ask for the previous reviewed paper.
	 */
	Button lastButton; // 上一条回评
	/**
	 * Hidden in initViews; a click calls submitReview(0) to ask for the next reviewed paper.
	 */
	Button nextButton; // 下一条回评
	//-------------弹出页控件----------
	private LinearLayout examLayout;
	private View titlePopupView;// 标题弹出页
	private View examPopupView;// 考试弹出页
	private View overlayView;// 透明页面
	private TextView tiTv, heroTv;// 题号、角色名布局
	private TextView huipingTv, exceptTv, allTv, exchangeTv, exitsTv;// 菜单弹出页的控件
	//----------题头界面控件----------
	private TextView titleNumberText; // 试卷编号
	/**
	 * Holds the sum of the scored subitems; updateTotalScore and the buffer branch of
	 * showCurrentTask write it, and showTitlePopup copies it.
	 */
	TextView totalScoreText; // 总分
	private TextView subitemNameText; // 小题名称
	/**
	 * Mirrors the score being typed, or the stored score of the current subitem, with an unscored
	 * -1 shown as "0.0".
	 */
	TextView subitemMarkText; // 小题提交分数展示
	/**
	 * Keypad buffer: empty means nothing typed yet, and submitScore parses its text as the score
	 * to store.
	 */
	TextView scoreText; // 打分板的分数
	//---------底部操作按钮---------
	private ImageButton deleteButton; // 删除
	private Button num0Button; // 0~9代表0~9的分数
	private Button num1Button;
	private Button num2Button;
	private Button num3Button;
	private Button num4Button;
	private Button num5Button;
	private Button num6Button;
	private Button num7Button;
	private Button num8Button;
	private Button num9Button;
	private Button pointButton; // 小数点
	private Button allZeroButton; // 全零
	private Button confirmButton; // 确定分值
	private Button commitAllButton; // 一次提交
	private ImageButton menuImageButton; // 菜单选项按钮
	private Button commitButton; // 分数提交按钮
	private Button menuButton; // 菜单按钮
	// ================题头弹出页布局控件============
	private TextView popTitleNumberText; // 试卷编号
	private TextView popHeroText; // 老师角色名称
	private TextView popNumberText; // 已标数量
	private TextView popWeiNumberText; // 未标数量
	private TextView popSumNumText; // 总分
	private TextView popItemNameText; // 本小题名称
	private TitlePopupWindow titlePopup;
	// ===============考试页布局控件=================
	private LinearLayout activityLayout;
	private LinearLayout titleLayout;
	private Button titleButton;
	private ScrollView scrollView;
	private LinearLayout abnormalLayout;// 异常界面的布局
	// ==============自定义变量============================
	private int popupWidth; // 弹出页宽度
	/**
	 * The intent extra read in initViews is replaced at the end of that method by the "projectid"
	 * value in SpUtils.
	 */
	private String projectId; // 项目编号
	private String paperId; // 试卷编号
	private String itemId; // 习题编号
	/**
	 * Read from the intent extra spelled "Itemflags", with a capital I.
	 */
	private String itemFlags; // 标识符
	private String roleId; // 角色编号
	private String markRole; // 角色名称
	/**
	 * Read from the intent, then replaced by the stored "teacherid" value each time
	 * requestMarkData runs.
	 */
	private String teacherId; // 老师编号
	/**
	 * Empty string means no review position is set: submitReview(0) then only shows a toast, and
	 * submitScore clears it before a full-paper submit.
	 */
	String createTime = ""; // 创建时间
	private String teacherName; // 老师名称
	private String itemName; // 题目名称
	/**
	 * Loaded from SpUtils in onCreate and passed back to LoginActivity on exit.
	 */
	int versionType; // 版本类型
	MarkXinePingBean.DataBean.TeacherBean teacherBean;
	/**
	 * Uptime in milliseconds of the previous back press; 0 means none yet.
	 */
	private long lastBackTime = 0L;// 上一次按下的时间
	private StringBuilder scoreBuilder; // 分数拼接
	/**
	 * Keypad state read by inputDigit: true once "." has been typed into the current score.
	 */
	boolean hasDecimal = false; // 判断小数点是否存在
	/**
	 * True until the first key of a new score; that key replaces the pad text instead of appending
	 * to it.
	 */
	boolean freshInput = true; // 是否开始新的输入
	/**
	 * Set when "5" follows the decimal point, so the half-point digit has been entered and further
	 * keys are refused.
	 */
	boolean decimalDigitEntered = false; // 小数位是否输入
	/**
	 * Reset to -1 before each full-paper submit in submitScore.
	 */
	private int pendingIndex = -1;
	/**
	 * Marked count shown in the title popup.
	 */
	int markedCount = 0; // 已标数量
	int unmarkedCount = 0; // 未标数量
	float totalScore = 0.0F;
	/**
	 * One entry per subitem, in subitemList order; -1f marks an unscored subitem and every other
	 * value is the stored score.
	 */
	List<Float> scoreList = new ArrayList<>();// 每个小题分数的集合
	List<MarkXinePingBean.DataBean.SubitemBean> subitemList; // 小题集合
	/**
	 * Top-left x of each subitem region plus 10, in unscaled image pixels, written into the detail
	 * strings sent to the server.
	 */
	private List<Integer> coordXList = new ArrayList<>(); // 小题X坐标集合
	private List<Integer> coordYList = new ArrayList<>(); // 小题Y坐标集合
	/**
	 * Subitem rectangles scaled to screen width and handed to markView so it can draw and hit-test
	 * them.
	 */
	private List<MyView.Frame> reactRegions = new ArrayList<>(); // 小题区域集合
	/**
	 * Checked by the keypad, delete, commit and menu actions; when false they show a "no task"
	 * toast or do nothing.
	 */
	boolean hasTask = false; // 判断任务是否存在
	Context context;
	/**
	 * True while the current task is a BufferTaskBean, a paper that was scored before; its scores
	 * are preloaded rather than reset to -1.
	 */
	public boolean isBufferMode = false;// 当前任务是否为缓存任务
	/**
	 * May equal subitemList.size() right after the last box is scored, meaning the marker is past
	 * the last subitem.
	 */
	int currentSubitemIndex = 0;// 当前批改小题下标
	/**
	 * Key labels for the 0-9 layout; buildChoiceList may replace it with a shorter list and then
	 * use it as choiceList.
	 */
	private List<String> digitList; // 数字键盘键值
	int currentTaskIndex = 0; // 当前任务下标
	String currentImagePath; // 当前图片路径
	/**
	 * Rebuilt for each task in showCurrentTask and read after the loader thread finishes.
	 */
	List<Bitmap> bitmapList = new ArrayList<>(); // 图片集合
	/**
	 * Raw list mixing MarkXinePingBean TaskBean and BufferBean BufferTaskBean entries, so every
	 * read tests the type before casting.
	 */
	List taskList;
	private List<String> choiceList;
	/**
	 * Semicolon-separated suffixes; each one is appended to prefix + image path to form one page
	 * URL.
	 */
	String imageSuffixes; // 图片后缀名
	String imagePrefix;// 图片前缀
	MarkXinePingBean.DataBean currentDataBean;// 当前阅卷集合
	/**
	 * Set false while a score is being confirmed or a paper or problem submit is running, so
	 * repeated taps are ignored; the branches of submitScore that submit nothing set it back to
	 * true.
	 */
	boolean canSubmit = true; // 是否可以提交分数
	/**
	 * Created on the first setupChoiceGrid call and reused afterwards, so only its column count,
	 * size and adapter change.
	 */
	private GridViewForScrollView choiceGridView;
	private NetworkMonitor networkReceiver;
	/**
	 * Keypad options loaded from ButtonConfigPrefs in onCreate and again when the menu view is
	 * first built.
	 */
	boolean zeroButtonMode = false;// 全零按钮
	boolean bigButtonMode = false;// 大按钮模式
	boolean autoCommitMode = false;// 自动提交模式
	SwitchView bigButtonSwitch;
	SwitchView zeroButtonSwitch;
	SwitchView autoCommitSwitch;
	MyPop myPop;
	/**
	 * Read by submitScore, which refuses to confirm a score while it is false.
	 */
	boolean networkConnected = true;
	Dialog dialog;
	private Button cancelButton;

	private int screenWidth; // 屏幕宽度
	private int screenHeight; // 屏幕高度
	private List<Float> subitemHeights; // 小题高度集合
	/**
	 * Task ids of recently submitted papers, newest last; submitTask keeps at most 10 entries and
	 * sends the evicted id as "buffertaskid".
	 */
	List<MarkXinePingBean.DataBean.BuffertaskBean> bufferTaskList = new ArrayList<>();
	/**
	 * Key sizes in dp, converted with dpToPx; the big variants replace them in big button mode.
	 */
	private int buttonWidth = 60;
	private int buttonHeight = 50;
	private int bigButtonWidth = 72;
	private int bigButtonHeight = 60;
	/**
	 * Static, so it is shared by every instance of this activity and is replaced by a new cache in
	 * each onCreate.
	 */
	public static LruCache<String, Bitmap> bitmapCache; // 缓存集合
	/**
	 * Sent unchanged as "begintime" when a normal or buffer paper is submitted.
	 */
	String beginTime; // 开始批阅时间
	/**
	 * Downloads still running; startImageDownload adds each task and onImageLoaded removes it.
	 */
	private Set<BitmapDownloadTask> runningTasks = new HashSet<>(); // 下载任务集合
	/**
	 * One dialog button per entry in showAbnormalDialog; it must be set before that dialog is
	 * opened.
	 */
	List<MarkXinePingBean.DataBean.ProblemImageBean> problemImageList;
	/**
	 * Cleared when a review request is sent, so further submitReview calls do nothing while it
	 * stays false.
	 */
	public boolean canReview = true;// 能否回评

	boolean isPause;
	boolean isBusy; // 延时自动提交已排队
	/**
	 * Two-press guard in submitScore: the first confirm with a typed score after all subitems are
	 * done only warns and sets this, and the next confirm submits the paper.
	 */
	boolean allDone = false;

	/**
	 * 图片下载任务
	 */
	class BitmapDownloadTask extends AsyncTask<String, Void, Bitmap> {

		/**
		 * URL of the image this task loads, recorded when the background work starts.
		 */
		private String imagePath;

		/**
		 * 后台运行的逻辑（负责获取bitmap对象）
		 */
		@Override
		protected Bitmap doInBackground(String... params) {
			// Runs on a worker thread, so the blocking HTTP download in downloadBitmap stays off
			// the UI thread.
			return loadBitmapInBackground(params);
		}

		/**
		 * Runs on the UI thread after doInBackground returns, with its bitmap, which is null when
		 * the download failed.
		 */
		@Override
		protected void onPostExecute(Bitmap result) {
			onImageLoaded(result);
		}

		/**
		 * Downloads the first URL and caches a decoded bitmap under that same URL; a null result
		 * is returned without being cached, so a later call tries again.
		 */
		protected Bitmap loadBitmapInBackground(String... params) {
			imagePath = params[0];
			Bitmap bitmap = downloadBitmap(params[0]);
			if (bitmap != null) {
				cacheBitmap(params[0], bitmap);
			}
			return bitmap;
		}

		/**
		 * Drops this task from runningTasks, so the set holds only downloads that have not
		 * finished.
		 */
		protected void onImageLoaded(Bitmap bitmap) {
			super.onPostExecute(bitmap);
			runningTasks.remove(this);
		}
	}

	/**
	 * 滚动监听，通知批改View是否滑到顶端或底部
	 */
	private class ScrollTouchListener implements View.OnTouchListener {

		/**
		 * Only ACTION_MOVE is examined; other touch actions leave markView's top and bottom flags
		 * as they are.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = view.getScrollY();
				int height = view.getHeight();
				int scrollViewMeasuredHeight = scrollView.getChildAt(0).getMeasuredHeight();
				// At the bottom, scrollY plus the viewport height equals the child's measured
				// height, e.g. a 3000 px child in a 1200 px view reaches it at scrollY 1800.
				if (scrollY == 0) {
					markView.setScrollTop(true);
					System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
				} else if ((scrollY + height) == scrollViewMeasuredHeight) {
					markView.setScrollBottom(true);
					System.out.println("滑动到了底部 scrollY=" + scrollY);
					System.out.println("滑动到了底部 height=" + height);
					System.out.println("滑动到了底部 scrollViewMeasuredHeight=" + scrollViewMeasuredHeight);
				} else {
					System.out.println("滑动到了中间" + scrollY);
					markView.setScrollTop(false);
					markView.setScrollBottom(false);
				}
				break;
			default:
				break;
			}
			// Returning false leaves the event to the ScrollView, so it still scrolls normally.
			return false;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The receiver is created once and kept across pauses, so onPause always has the same
		// object to unregister.
		if (networkReceiver == null) {
			networkReceiver = new NetworkMonitor();
		}
		// The same NetworkMonitor is reused across resumes; each resume's three listeners replace
		// the previous ones.
		networkReceiver.setListener(new NetworkChangeListener(this));
		networkReceiver.setListener(new NetworkConnectListener(this));
		networkReceiver.setListener(new NetworkDisconnectListener(this));

		// Registers on every resume and onPause unregisters on every pause, so the register and
		// unregister calls stay paired.
		IntentFilter networkFilter = new IntentFilter();
		networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(networkReceiver, networkFilter);

	}

	@Override
	protected void onPause() {
		// Unregistered before super.onPause so no connectivity broadcast reaches this activity
		// while it is paused.
		unregisterReceiver(networkReceiver);
		super.onPause();
	}

	/**
	 * Order matters here: the window feature goes before setContentView, and screen size and
	 * context go before initViews, which uses them, and initViews goes before requestMarkData,
	 * which reads the ids it loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_mark);
		// 初始化BitmapCache（图片缓存类）
		int cacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		bitmapCache = new XinePingBitmapLruCache(this, cacheSize);
		// 初始化（上下文）对象
		context = this;
		zeroButtonMode = (Boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isUseZeroButton", false);
		bigButtonMode = (Boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isBigButton", false);
		autoCommitMode = (Boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isAutoCommit", false);
		// 计算屏幕大小
		screenWidth = (int) DisplayUtils.getScreenWidth(this);
		screenHeight = (int) DisplayUtils.getScreenHeight(this);
		titleButton = findViewById(R.id.bt_title);
		titleButton.setOnClickListener(this);
		markFrame = findViewById(R.id.framelayout);
		digitList = new ArrayList<>();
		digitList.add("0");
		digitList.add("1");
		digitList.add("2");
		digitList.add("3");
		digitList.add("4");
		digitList.add("5");
		digitList.add("6");
		digitList.add("7");
		digitList.add("8");
		digitList.add("9");
		// Stored under the key "vertion_type", spelled as it stands.
		versionType = (Integer) SpUtils.get(this, "usermark", "vertion_type", 0);
		initViews();
		requestMarkData(); // 第一次进入掌上打分系统

	}

	/**
	 * Gives the score display, delete button and commit button equal weight in their row, with the
	 * key size used by the keypad: 60x50 dp normally and 72x60 dp in big button mode. A null frame
	 * leaves all three unchanged.
	 */
	void setupActionButtons(FrameLayout flChildFrame) {
		int height = dpToPx(buttonHeight);
		int width = dpToPx(buttonWidth);

		if (bigButtonMode) {
			height = dpToPx(bigButtonHeight);
			width = dpToPx(bigButtonWidth);
		}
		if (flChildFrame != null) {
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height, 1.0f);
			scoreText.setBackgroundResource(R.drawable.yushefenzhi_kuangxiao);
			params.setMargins(0, 1, 0, 0);
			scoreText.setLayoutParams(params);

			LinearLayout.LayoutParams deleteButtonParams = new LinearLayout.LayoutParams(width, height, 1.0f);
			deleteButton.setBackgroundResource(R.drawable.shanchu_anniuxiao);
			// Replaces the onClick(this) listener that initViews set on this button.
			deleteButton.setOnClickListener(new ResetScoreClickListener(this));
			deleteButtonParams.setMargins(0, 1, 0, 0);
			deleteButton.setLayoutParams(deleteButtonParams);
			LinearLayout.LayoutParams commitButtonParams = new LinearLayout.LayoutParams(width, height, 1.0f);
			commitButton.setBackgroundResource(R.drawable.bt_select1);
			commitButton.setTextColor(getResources().getColor(R.color.write));
			commitButton.setOnClickListener(new CommitButtonListener(this));
			commitButtonParams.setMargins(0, 1, 0, 0);
			commitButton.setLayoutParams(commitButtonParams);

		}
	}

	/**
	 * 动态数字键盘制作方法
	 * 
	 * @param digitKeys
	 */
	private void setupChoiceGrid(FrameLayout flButtonFrame, int numbers, List<String> digitKeys) {
		// Up to 6 keys fit in one row; more keys make 2 rows of (n + 1) / 2 columns, e.g. 11 keys
		// give 6 columns, and the grid then takes 6 x 60 dp by 2 x 50 dp.
		int rowCount = 1;
		int keyHeight = dpToPx(buttonHeight); // 转换格式
		int keyWidth = dpToPx(buttonWidth); // 转换格式

		if (bigButtonMode) {
			keyHeight = dpToPx(bigButtonHeight);
			keyWidth = dpToPx(bigButtonWidth);
		}

		int columnsLength = numbers;
		if (numbers > 6) {
			columnsLength = (numbers + 1) / 2;
			rowCount = 2;
		}
		// 制作数字键盘的大小
		if (flButtonFrame != null) {
			boolean isNewGrid = false;
			if (choiceGridView == null) {
				choiceGridView = new GridViewForScrollView(context);
				isNewGrid = true;
			}
			choiceGridView.setNumColumns(columnsLength);
			choiceGridView.setBackgroundResource(R.color.writeTou);
			FrameLayout.LayoutParams gridParams = new FrameLayout.LayoutParams(keyWidth * columnsLength,
					rowCount * keyHeight);
			// Pins the keypad to the bottom of the frame, over the lower edge of the marking area.
			gridParams.gravity = Gravity.BOTTOM;
			choiceGridView.setHorizontalSpacing(1);
			choiceGridView.setVelocityScale(1);
			choiceGridView.setLayoutParams(gridParams);

			// gridView设置adapter为键值集合,并设置点击事件
			ScoreButtonAdapter adapter = new ScoreButtonAdapter(context, digitKeys);
			choiceGridView.setAdapter(adapter);
			choiceGridView.setVerticalScrollBarEnabled(false);
			// The adapter and click listener are replaced on every call, so the keys always match
			// the digitKeys passed in.
			choiceGridView.setOnItemClickListener(new ChoiceItemClickListener(this));
			// 键盘只添加一次
			if (isNewGrid) {
				flButtonFrame.addView(choiceGridView);
			}
		}
	}

	/**
	 * 请求阅卷任务方法
	 */
	private void requestMarkData() {

		// Each request builds its body from the current id fields, so those fields must be loaded
		// first, as onCreate and initViews do.
		JSONObject jsonObject = new JSONObject();
		teacherId = (String) SpUtils.get(this, "usermark", "teacherid", "");
		try {
			jsonObject.put("projectid", projectId);
			jsonObject.put("paperid", paperId);
			jsonObject.put("itemid", itemId);
			jsonObject.put("teacherid", teacherId);
			jsonObject.put("roleid", roleId);
			jsonObject.put("itemflags", itemFlags);
			jsonObject.put("markrole", markRole);
			// Task type "0" is sent on every fresh task request here and in skipTask.
			jsonObject.put("tasktype", "0");
			jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
		} catch (JSONException e) {
			// A JSON error is only logged, and the request is still sent with whatever fields were
			// added.
			e.printStackTrace();
		}
		Logger.d(jsonObject.toString());
		// Asynchronous: MarkXinePingCallback receives the response, and this method returns at
		// once.
		ApiClient.getInstance().getMarkService().requestMarkTask(jsonObject.toString())
				.enqueue(new MarkXinePingCallback(this));

	}

	/**
	 * 预先下载指定任务的图片
	 * 
	 * @param path
	 *            图片路径前缀
	 * @param imageSuffixes
	 *            图片后缀
	 * @param currentTaskIndex
	 *            任务下标
	 */
	void loadPageImages(String path, String imageSuffixes, int currentTaskIndex) {
		// An index at or past the end of taskList does nothing, so prefetching beyond the last
		// task is harmless.
		if (taskList != null && taskList.size() > currentTaskIndex) { // 当前任务索引是否小于任务集合的大小
			String baseUrl;
			if (taskList.get(currentTaskIndex) instanceof BufferBean.DataBean.BufferTaskBean) { // 判断是否是缓存任务
				currentImagePath = ((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTaskIndex)).getImagepath();
			} else {
				currentImagePath = ((MarkXinePingBean.DataBean.TaskBean) taskList.get(currentTaskIndex)).getImagepath();
			}
			baseUrl = path + currentImagePath;
			// The confirm key stays off while images are loading; showCurrentTask turns it back on
			// once the task is laid out.
			confirmButton.setEnabled(false);
			// Builds one URL per suffix, e.g. prefix P, image path "a" and suffixes
			// "_1.jpg;_2.jpg" start downloads of "Pa_1.jpg" and "Pa_2.jpg".
			String imageSuffixString[] = imageSuffixes.split(";"); // 获取图片后缀
			for (int i = 0; i < imageSuffixString.length; i++) {
				startImageDownload(baseUrl + imageSuffixString[i]);
			}
		}
	}

	/**
	 * 常用键盘制作
	 */
	void buildChoiceList(MarkXinePingBean.DataBean dataBean, int subitemIndex) {
		// Shared by both branches below to look for an existing "全零" key.
		int index = 0;
		List<MarkXinePingBean.DataBean.SubitemBean> subitemBeans = dataBean.getSubitem();
		if (subitemBeans != null && subitemIndex < subitemBeans.size()) {
			MarkXinePingBean.DataBean.SubitemBean subitemBean = subitemBeans.get(subitemIndex);
			// Colon-separated allowed scores for this subitem; an empty string means any score in
			// range.
			String authorizedChoice = subitemBean.getMarkchoice();// 获取限制按钮的方法
			choiceList = new ArrayList<>();
			if (!authorizedChoice.equals("")) { // 有设置常用键盘
				String array[] = authorizedChoice.split(":");
				// Up to 5 allowed scores become the keys themselves, e.g. "0:2:4" gives keys 0, 2
				// and 4.
				if (array.length <= 5) { // 常用（数字）键盘长度不大于五才按照常用键盘布局
					for (int k = 0; k < array.length; k++) {
						choiceList.add(array[k]);
					}
				} else { // 常用键盘长度大于五按照（0-9）进行布局
					// More than 5 choices fall back to digit keys from 0 up to maxmark, capped at
					// 9, e.g. maxmark 6 gives 0-6. The digitList field is replaced too, and
					// choiceList then points to that same list, so the keys added below also land
					// in digitList.
					double maxmark = subitemBean.getMaxmark();
					digitList = new ArrayList<>();
					if (maxmark < 9) {
						for (int j = 0; j <= maxmark; j++) {
							digitList.add("" + j);
						}
					} else {
						digitList.add("0");
						digitList.add("1");
						digitList.add("2");
						digitList.add("3");
						digitList.add("4");
						digitList.add("5");
						digitList.add("6");
						digitList.add("7");
						digitList.add("8");
						digitList.add("9");
					}
					choiceList = digitList;

				}
				// For a 0.5 step a "." key is added; when maxmark is under 5 the digit keys stop
				// below 5, so a "5" key is added for typing the half, as inputDigit expects "5"
				// after ".".
				if (dataBean.getItem().getStep().equals("0.5")) {

					if (subitemBean.getMaxmark() < 5) {
						choiceList.add("5");
					}
					choiceList.add(".");
				}

				// Adds the "全零" key only if the list lacks one, so it is never added twice.
				if (zeroButtonMode) {
					for (; index < choiceList.size() && !choiceList.get(index).equals("全零"); index++) {
					}
					if (index == choiceList.size()) {
						choiceList.add("全零");
					}
				}

				// An odd key count above 6 gets a "#" filler in the middle so both rows are full,
				// e.g. 7 keys get "#" at index 3 and become 4 columns by 2 rows.
				if (choiceList.size() > 6) {
					if (choiceList.size() % 2 != 0) {
						choiceList.add(choiceList.size() / 2, "#");
					}
				}

				setupChoiceGrid(markFrame, choiceList.size(), choiceList);
			} else {
				// With no allowed-score list the keys follow maxmark: 0-9 when maxmark is 9 or
				// more, otherwise 0 up to the integer part of maxmark, e.g. 4.5 gives 0-4.
				double maxmark = subitemBean.getMaxmark();
				String step = dataBean.getItem().getStep();
				if (maxmark >= 9) {
					digitList = new ArrayList<>();
					digitList.add("0");
					digitList.add("1");
					digitList.add("2");
					digitList.add("3");
					digitList.add("4");
					digitList.add("5");
					digitList.add("6");
					digitList.add("7");
					digitList.add("8");
					digitList.add("9");
					choiceList = digitList;
				} else {
					choiceList = new ArrayList<>();
					for (int j = 0; j <= maxmark; j++) {
						choiceList.add("" + j);
					}
					if (maxmark < 5 && step.equals("0.5")) {
						choiceList.add("5");
					}
				}
				if (step.equals("0.5"))
					choiceList.add(".");

				if (zeroButtonMode) {
					for (; index < choiceList.size() && !choiceList.get(index).equals("全零"); index++) {
					}
					if (index == choiceList.size()) {
						choiceList.add("全零");
					}
				}

				// Worked case: maxmark 3, step 0.5 and zero mode give 0,1,2,3,5,.,全零, which is 7
				// keys, so "#" goes at index 3 and the grid becomes 4 x 2.
				if (choiceList.size() > 6) {
					if (choiceList.size() % 2 != 0) {
						choiceList.add(choiceList.size() / 2, "#");
					}
				}
				setupChoiceGrid(markFrame, choiceList.size(), choiceList);
			}
		}
	}

	/**
	 * 设置当前图片至缓存集合
	 * 
	 * @param url
	 * @param bitmap
	 */
	@SuppressLint("NewApi")
	public void cacheBitmap(String url, Bitmap bitmap) {
		// The first bitmap stored for a URL is kept; a later one for the same URL is not stored.
		if (getCachedBitmap(url) == null) {
			bitmapCache.put(url, bitmap);
		}
	}

	/**
	 * 从缓存集合中取得当前图片
	 * 
	 * @param url
	 */
	@SuppressLint("NewApi")
	public Bitmap getCachedBitmap(String url) {
		// Returns null when the URL was never cached or has been evicted.
		return bitmapCache.get(url);
	}

	/**
	 * 从缓存集合中得到当前图片，如果不存在，重新下载
	 * 
	 * @param imgPath
	 * @return
	 */
	Bitmap loadBitmap(String imgPath) {
		// Tries the cache first, then downloads synchronously; a downloaded bitmap is returned but
		// not cached here, and null means both failed. Because downloadBitmap does blocking
		// network I/O, call this off the UI thread.
		Bitmap bitmap = getCachedBitmap(imgPath);
		if (bitmap == null) {
			try {
				bitmap = downloadBitmap(imgPath);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	/**
	 * 开启图片下载任务
	 * 
	 * @param urlString
	 */
	private void startImageDownload(String urlString) {
		// A cached URL starts no download; otherwise the task is tracked in runningTasks until it
		// completes.
		Bitmap bitmap = getCachedBitmap(urlString); // 从缓存集合中取当前图片,如果不存在，则开启下载任务
		if (bitmap == null) {
			BitmapDownloadTask task = new BitmapDownloadTask();
			runningTasks.add(task);
			task.execute(urlString);
		}
	}

	/**
	 * 显示指定下标的任务，同时预先下载下一条任务的图片
	 * 
	 * @param path
	 *            图片路径前缀
	 * @param suffixes
	 *            图片后缀
	 * @param taskIndex
	 *            当前加载图片的索引位置
	 */
	void showCurrentTask(String path, String suffixes, int taskIndex) {
		// Fresh lists each time, so bitmaps and regions from the previous task are never shown
		// with the new one.
		bitmapList = new ArrayList<>();
		reactRegions = new ArrayList<>();
		markView.selectedIndex = 0;
		// An empty task list just clears the view; no keypad, title or images are set up.
		if (taskList.size() == 0) { // 当前任务集合为空，则清空试卷列表数据
			markView.clear();
		} else {
			// Builds the keypad for currentSubitemIndex and scrolls back to the top of the page
			// before the new paper is shown.
			buildChoiceList(currentDataBean, currentSubitemIndex);
			scrollView.scrollTo(0, 0);
			if (currentTaskIndex < taskList.size()) {
				if (taskList.get(currentTaskIndex) instanceof BufferBean.DataBean.BufferTaskBean) { // 缓存任务
					BufferBean.DataBean.BufferTaskBean bufferTaskBean = (BufferBean.DataBean.BufferTaskBean) taskList
							.get(taskIndex);
					titleNumberText.setText("" + bufferTaskBean.getEncryptid());
					// Stored scores arrive as "id:score;id:score", e.g. "11:2.0;12:1.5" gives
					// scores 2.0 and 1.5 and a total of 3.5.
					String subItemMark[] = bufferTaskBean.getSubitemmark().split(";"); // 获取缓存任务的分数
					List<String> scoreTexts = new ArrayList<>();
					scoreList = new ArrayList<>();
					float score = 0;
					for (int i = 0; i < subItemMark.length; i++) {
						Float f = Float.valueOf(subItemMark[i].split(":")[1]);
						scoreTexts.add("" + f);
						scoreList.add(f);
						score += f;
					}

					markView.setScores(scoreTexts);
					isBufferMode = true;
					// Runs after scoreList is rebuilt, because it reads the score at
					// currentSubitemIndex from that list.
					refreshSubitemScore(currentSubitemIndex);
					totalScoreText.setText("" + score);
				} else {
					titleNumberText.setText("" + ((MarkXinePingBean.DataBean.TaskBean) taskList.get(taskIndex))
							.getEncryptid());// 设置当前批改任务的试卷编号
					isBufferMode = false;
				}

				// Starts async downloads for the next task now, so its images are probably cached
				// by the time it is shown.
				loadPageImages(path, imageSuffixes, taskIndex + 1);// 预先下载下一条任务的图片

				if (taskList != null && taskIndex < taskList.size()) { // 图片路径
					if (taskList.get(currentTaskIndex) instanceof BufferBean.DataBean.BufferTaskBean) {
						currentImagePath = ((BufferBean.DataBean.BufferTaskBean) taskList
								.get(taskIndex)).getImagepath();
					} else {
						currentImagePath = ((MarkXinePingBean.DataBean.TaskBean) taskList
								.get(taskIndex)).getImagepath();
					}
				}
				confirmButton.setEnabled(false);

				// 在子线程中加载试卷图片并等待完成
				String imageSuffixString[] = suffixes.split(";");
				// join makes this method wait until the loader thread ends, so bitmapList is read
				// below only after the runnable has returned.
				Thread downLoadThread = new Thread(new BitmapLoaderRunnable(this, path, imageSuffixString));
				downLoadThread.start();
				try {
					downLoadThread.join();
				} catch (InterruptedException e) {
					e.printStackTrace();
					Logger.d("插入线程出现错误");
				}
				coordXList = new ArrayList<>();
				coordYList = new ArrayList<>();

				if (bitmapList.size() > 0) {
					markView.setBitmaps(bitmapList);
				}
				// Scale maps image pixels to screen width; the last non-null bitmap sets it, e.g.
				// a 2160 px wide page on a 1080 px screen gives 0.5.
				float scale = 1.0F;
				// 根据试卷的图片大小进行缩放
				for (int i = 0; i < bitmapList.size(); i++) {
					if (bitmapList.get(i) != null) {
						int width = bitmapList.get(i).getWidth();
						screenWidth = (int) DisplayUtils.getScreenWidth(this);
						scale = (float) screenWidth / width;
					}
				}

				subitemList = currentDataBean.getSubitem(); // 获取当前小题列表

				// A fresh task starts with every subitem at -1 in both scoreList and the view,
				// which is the marker the unscored checks look for.
				if (!isBufferMode) { // 非缓存任务，所有小题置为未打分
					scoreList = new ArrayList<>();
					for (int j = 0; j < subitemList.size(); j++) {
						scoreList.add(j, -1f);
					}
					List<String> unscoredTexts = new ArrayList<>();
					for (int j = 0; j < subitemList.size(); j++) {
						unscoredTexts.add("-1");
					}
					markView.setScores(unscoredTexts);
				}

				// 加载小题的详细信息
				subitemNameText.setText(subitemList.get(currentSubitemIndex).getSubitemname());
				// Frames use scaled coordinates while coordXList and coordYList keep unscaled ones
				// plus 10, e.g. ltx 100, lty 40 at scale 0.5 give a frame corner at (50, 20) and
				// detail coordinates (110, 50).
				for (int i = 0; i < subitemList.size(); i++) {
					MarkXinePingBean.DataBean.SubitemBean subitemBean = subitemList.get(i);
					MyView.Frame frame = new MyView.Frame(subitemBean.getLtx() * scale, subitemBean.getLty() * scale,
							subitemBean.getRbx() * scale, subitemBean.getRby() * scale);

					coordXList.add((int) (subitemBean.getLtx() + 10.0F));
					coordYList.add((int) (subitemBean.getLty() + 10.0F));
					reactRegions.add(frame);
				}
				markView.setReactCoordinates(reactRegions);
				// Per-subitem heights used by submitScore to scroll to the next box.
				subitemHeights = markView.getHeights();
				confirmButton.setEnabled(true);
			}
		}
	}

	/**
	 * 下载当前图片
	 * 
	 * @param urlString
	 * @return
	 */
	private Bitmap downloadBitmap(final String urlString) {
		// Returns null for a malformed URL or an I/O error, and BitmapFactory also returns null
		// when the stream is not a decodable image.
		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return null;
		}
		try {
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.connect();
			InputStream is = conn.getInputStream();
			Bitmap bm = BitmapFactory.decodeStream(is);
			is.close();
			return bm;
		} catch (IOException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 初始化各按钮点击事件、弹出窗口、批改的总试卷View
	 */
	private void initViews() {

		// The touch listener keeps markView told whether the scroll view is at its top or bottom.
		scrollView = findViewById(R.id.scrollView);
		scrollView.setOnTouchListener(new ScrollTouchListener());
		activityLayout = findViewById(R.id.activity_mark); // 试卷页面布局
		titleLayout = findViewById(R.id.ll_title); // 顶部标题布局
		// Sizes the title layout to the full screen, so screenWidth and screenHeight must already
		// be set.
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		titleLayout.setLayoutParams(linearLayoutParams); // 设置顶部标题布局大小
		// ===========控件初始化===============
		titleNumberText = findViewById(R.id.tv_titlenum);
		totalScoreText = findViewById(R.id.total_tv);
		subitemNameText = findViewById(R.id.subitem_tv);
		subitemMarkText = findViewById(R.id.subitem_mark_tv);
		scoreText = findViewById(R.id.tv_score);
		deleteButton = findViewById(R.id.delete);
		commitButton = findViewById(R.id.bt_commit);
		lastButton = findViewById(R.id.bt_huipinglast);
		lastButton.setVisibility(View.GONE); // 隐藏上一条回评
		nextButton = findViewById(R.id.bt_huipingnext);
		nextButton.setVisibility(View.GONE);// 隐藏下一条回评
		num0Button = findViewById(R.id.num0);
		num1Button = findViewById(R.id.num1);
		num2Button = findViewById(R.id.num2);
		num3Button = findViewById(R.id.num3);
		num4Button = findViewById(R.id.num4);
		num5Button = findViewById(R.id.num5);
		num6Button = findViewById(R.id.num6);
		num7Button = findViewById(R.id.num7);
		num8Button = findViewById(R.id.num8);
		num9Button = findViewById(R.id.num9);
		pointButton = findViewById(R.id.point);
		allZeroButton = findViewById(R.id.all_zero);
		confirmButton = findViewById(R.id.confirm);
		commitAllButton = findViewById(R.id.commit);
		menuImageButton = findViewById(R.id.menu);
		menuButton = findViewById(R.id.bt_menu);
		menuButton.setOnClickListener(new MenuButtonListener(this));
		lastButton = findViewById(R.id.bt_huipinglast);
		lastButton.setVisibility(View.GONE);
		// markView is created in code, not inflated, and index 0 puts it first among
		// activityLayout's children.
		markView = new MyView(context, (int) DisplayUtils.getScreenWidth(this)); // 初始化MyView对象
		markView.setBackgroundResource(R.color.write);

		activityLayout.addView(markView, 0); // 批改区域填充试卷布局
		markView.setOnClickListener(new MarkViewClickListener(this));
		markView.setOnBigScaleListener(new SlideVisibilityListener(this));
		markView.setOnHuiPingListener(new HuiPingSlideListener(this));

		markView.setLayerType(View.LAYER_TYPE_NONE, null);

		// 点击事件初始化
		deleteButton.setOnClickListener(this);
		num0Button.setOnClickListener(this);
		num1Button.setOnClickListener(this);
		num2Button.setOnClickListener(this);
		num3Button.setOnClickListener(this);
		num4Button.setOnClickListener(this);
		num5Button.setOnClickListener(this);
		num6Button.setOnClickListener(this);
		num7Button.setOnClickListener(this);
		num8Button.setOnClickListener(this);
		num9Button.setOnClickListener(this);
		pointButton.setOnClickListener(this);
		allZeroButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		commitAllButton.setOnClickListener(this);
		menuImageButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
		lastButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// 获取传递的数值
		if (getIntent() != null) {
			projectId = getIntent().getStringExtra("projectid");
			teacherId = getIntent().getStringExtra("teacherid");
			paperId = getIntent().getStringExtra("paperid");
			itemId = getIntent().getStringExtra("itemid");
			roleId = getIntent().getStringExtra("roleid");
			markRole = getIntent().getStringExtra("markrole");
			itemFlags = getIntent().getStringExtra("Itemflags");
			teacherName = getIntent().getStringExtra("teachername");
			itemName = getIntent().getStringExtra("itemname");
		}
		projectId = (String) SpUtils.get(this, "usermark", "projectid", "");
	}

	/**
	 * 提交回评信息
	 */
	void submitReview(int lastTask) {
		// lastTask 1 asks for the previous reviewed paper and 0 for the next one; asking for the
		// next with no review position set only shows the "当前处于正评" toast.
		if (lastTask == 0 && createTime.equals("")) {
			ToastUtils.show(context, "当前处于正评");
		} else if (canReview) {
			// Blocks another review request until canReview is set true again.
			canReview = false;
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("projectid", projectId);
				jsonObject.put("paperid", paperId);
				jsonObject.put("itemid", itemId);
				jsonObject.put("teacherid", teacherId);
				jsonObject.put("last", lastTask);
				jsonObject.put("createtime", createTime);
				jsonObject.put("roleid", roleId);
				jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Logger.d("回评提交参数" + jsonObject.toString());
			// The direction is passed on, so PreviousNextBufferCallback knows which way the marker
			// moved.
			ApiClient.getInstance().getMarkService().requestReviewTask(jsonObject.toString())
					.enqueue(new PreviousNextBufferCallback(this, lastTask));
		}

	}

	/**
	 * 保存当前缓存任务至任务集合
	 * 
	 * @param bufferTaskBean
	 */
	void saveBufferTask(BufferBean.DataBean.BufferTaskBean bufferTaskBean) {
		// Keeps at most one buffer task in view: an existing buffer entry is replaced when its
		// encryptid or subitemmark object differs, moved next to the current position, then the
		// task at currentTaskIndex is redisplayed.
		int bufferIndex;
		if (indexOfBufferTask(taskList) != (-1)) {
			bufferIndex = indexOfBufferTask(taskList);
			if (((BufferBean.DataBean.BufferTaskBean) taskList.get(bufferIndex)).getEncryptid() != bufferTaskBean
					.getEncryptid()) {
				taskList.set(bufferIndex, bufferTaskBean);
			} else if (((BufferBean.DataBean.BufferTaskBean) taskList.get(bufferIndex)).getSubitemmark() != bufferTaskBean
					.getSubitemmark()) {
				taskList.set(bufferIndex, bufferTaskBean);
			}

			if (bufferIndex != currentTaskIndex) {

				// Removes the buffer task from behind the current position and reinserts it just
				// before the current task, at currentTaskIndex, which then points at it.
				if (bufferIndex > currentTaskIndex) {
					taskList.remove(bufferIndex);
					taskList.add(currentTaskIndex, bufferTaskBean);
				} else {

					// Worked case: [B, T1, T2] with currentTaskIndex 2 becomes [T1, T2] after the
					// removal, then [T1, B, T2], and currentTaskIndex 1 now points at B.
					if (currentTaskIndex > 0) {
						taskList.remove(bufferIndex);
						taskList.add(currentTaskIndex - 1, bufferTaskBean);
						currentTaskIndex = currentTaskIndex - 1;
					} else {
						Logger.d("这种情况不知是否会出现");
					}
				}
			}

		} else {
			// With no buffer entry yet, the new one is inserted at currentTaskIndex and becomes
			// the task shown.
			bufferIndex = currentTaskIndex;
			taskList.add(bufferIndex, bufferTaskBean);
		}

		showCurrentTask(imagePrefix, imageSuffixes, currentTaskIndex);
		// Clears the keypad so no digits typed on the previous paper carry over.
		scoreText.setText("");
	}

	/**
	 * 刷新打分板小题分数
	 * 
	 * @param subItemIndex
	 */
	void refreshSubitemScore(int subItemIndex) {
		// Shows the name and stored score of the subitem at currentSubitemIndex; an unscored -1 is
		// shown as "0.0". scoreList must already cover that index.
		subitemNameText.setText(subitemList.get(currentSubitemIndex).getSubitemname());
		if (scoreList.get(currentSubitemIndex) == -1) {
			subitemMarkText.setText("0.0");
		} else {
			subitemMarkText.setText("" + scoreList.get(currentSubitemIndex));
		}
	}

	/**
	 * 确定当前小题分数
	 */
	void submitScore(boolean isZero) {
		// isSubmit records whether a full-paper submit was started; only then does canSubmit stay
		// false on return, so no second submit can start before that one finishes.
		boolean isSubmit = false;
		if (canSubmit) { // 判断是否可以提交
			canSubmit = false;
			System.out.println("确定方法开始,已进入" + canSubmit + "isComitfalse");
			// Each early exit sets canSubmit back to true so the next tap can try again.
			if (!networkConnected) { // 检测网络是否开启
				Toast.makeText(context, "没有网络连接", Toast.LENGTH_SHORT).show();
				canSubmit = true;
			} else {
				if (!hasTask) {
					canSubmit = true;
				} else if (scoreText.getText().toString().equals("") && !isZero) {
					// 打分板为空时，所有小题都已打分则直接提交
					if (!hasUnscored()) {
						pendingIndex = -1;
						createTime = "";
						submitAllScores();

						isSubmit = true;
					} else {
						Toast.makeText(context, "提交分数不合理,不能为空", Toast.LENGTH_SHORT).show();
					}
					if (!isSubmit) {
						canSubmit = true;
					}
				} else if (scoreText.getText().toString().equals(".")) {
					Toast.makeText(context, "提交分数不合理", Toast.LENGTH_SHORT).show();
					scoreText.setText("");
					subitemMarkText.setText("");
					canSubmit = true;
				} else {
					float score = 0;
					// A trailing point is dropped before parsing, e.g. "3." is read as 3.
					if (scoreText.getText().toString().endsWith(".")) { // 以点结尾时去掉末尾的点
						score = Float.parseFloat(scoreText.getText().toString()
								.substring(0, scoreText.length() - 1));
					} else {
						score = Float.parseFloat(scoreText.getText().toString().trim());
					}

					// Past the last subitem, a typed score is not stored: the first confirm warns
					// and sets allDone, and the next confirm submits the paper.
					if (currentSubitemIndex >= subitemList.size()) {
						if (allDone) {
							pendingIndex = -1;
							submitAllScores();

						} else {
							Toast.makeText(context, "全部小题已评分完成,打分板分数无效,再次点击确定提交本卷", Toast.LENGTH_SHORT)
									.show();
							subitemMarkText.setText("");
							hasDecimal = false;
							scoreText.setText("");
							decimalDigitEntered = false;
							freshInput = true;
							canSubmit = true;
							allDone = true;
						}

					} else if (!isChoiceAllowed(currentDataBean, currentSubitemIndex, score)) {
						Toast.makeText(context, "提交分数不合格,不在可选分值范围内", Toast.LENGTH_SHORT).show();
						subitemMarkText.setText("");
						hasDecimal = false;
						scoreText.setText("");
						decimalDigitEntered = false;
						freshInput = true;
						canSubmit = true;
					} else if (!isValidStep(score)) {
						Toast.makeText(context,
								"提交分数不合格，只能打" + currentDataBean.getItem().getStep() + "的倍数",
								Toast.LENGTH_SHORT).show();
						subitemMarkText.setText("");
						hasDecimal = false;
						scoreText.setText("");
						decimalDigitEntered = false;
						freshInput = true;
						canSubmit = true;
					} else if (!isInSubitemRange(score, currentSubitemIndex)) {
						Toast.makeText(context, "提交分数不合格，超出范围", Toast.LENGTH_SHORT).show();
						subitemMarkText.setText("");
						hasDecimal = false;
						scoreText.setText("");
						decimalDigitEntered = false;
						freshInput = true;
						canSubmit = true;
					} else {
						if (subitemList.size() > currentSubitemIndex) {
							if (currentSubitemIndex >= scoreList.size()) {
								Toast.makeText(context, "提交分数错误", Toast.LENGTH_SHORT).show();
								canSubmit = true;
								return;
							}
							// 提交正常分数
							scoreList.set(currentSubitemIndex, score);
							if (markView.setSelectedScore("" + score)) {
								markView.selectedIndex = markView.selectedIndex + 1;
								markView.invalidate();
							}

							// The index may reach subitemList.size(), which marks that the last
							// box has been passed.
							if (currentSubitemIndex + 1 <= subitemList.size()) {
								currentSubitemIndex = currentSubitemIndex + 1;
							}
							// After the last box, the first box still showing "-1" is selected and
							// currentSubitemIndex moves back to it, so the check below takes the
							// keypad-rebuild branch.
							if (currentSubitemIndex >= subitemList.size()) {// 最后一个方框
								List<String> data = markView.getScores();
								for (int i = 0; i < data.size(); i++) {
									if (data.get(i).equals("-1")) {
										Toast.makeText(context, "第" + (i + 1) + "个小题还没有打分",
												Toast.LENGTH_SHORT).show();
										markView.selectedIndex = i;
										markView.invalidate();
										scoreText.setText("");
										currentSubitemIndex = i;
										refreshSubitemScore(currentSubitemIndex);
										updateTotalScore();
										break;
									}
								}

							} else {
								// 跳到下一个未打分的小题
								if (!isBufferMode) {
									while (!markView.getScore(currentSubitemIndex).equals("-1")) {
										currentSubitemIndex++;
										if (currentSubitemIndex == subitemList.size()) {
											Logger.d("全部打分了,subItemIndex下标" + currentSubitemIndex);
											break;
										}
									}
								}

								if (currentSubitemIndex < subitemList.size()) {
									markView.selectedIndex = currentSubitemIndex;
									markView.invalidate();
									scoreText.setText("");
									// 设置当前打分的小题序号
									refreshSubitemScore(currentSubitemIndex);
									updateTotalScore();
								}
							}
						}

						// 最后一个方框打完后提交最终的分数
						if ((subitemList.size()) == currentSubitemIndex) {
							updateTotalScore();
							// 缓存任务不在此自动提交
							if (!(taskList.get(currentTaskIndex) instanceof BufferBean.DataBean.BufferTaskBean)) {
								// 有未打的小题时定位到该小题，否则提交
								if (!moveToUnscored()) {
									submitAllScores();
									isSubmit = true;
								}
							}

						} else {
							buildChoiceList(currentDataBean, currentSubitemIndex);
							scrollView.scrollTo(
									0,
									Math.round(subitemHeights.get(currentSubitemIndex)
											* markView.scale));
						}
						// The pad state is reset whichever branch ran, so the next key starts a
						// new score.
						hasDecimal = false;
						scoreText.setText("");
						decimalDigitEntered = false;
						freshInput = true;
						if (!isSubmit) {
							canSubmit = true;
						}
						System.out.println("确定方法执行完毕" + canSubmit);
					}
				}
			}
		}

	}

	/**
	 * 更新总分
	 */
	private void updateTotalScore() {
		// Unscored -1 entries are skipped, e.g. [2.0, -1, 1.5] gives 3.5.
		float score = 0;
		for (int i = 0; i < scoreList.size(); i++) { // 循环所有小题计算总分
			if (scoreList.get(i) != -1f) {
				score += scoreList.get(i);
			}
		}

		totalScoreText.setText("" + score);
	}

	/**
	 * 定位到第一个没有打分的小题
	 */
	private boolean moveToUnscored() {
		// Selects the first box showing "-1", points the pad at it and returns true; it returns
		// false when every box is scored.
		boolean hasUnmarked = false;
		List<String> data = markView.getScores();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).equals("-1")) {
				Toast.makeText(context, "第" + (i + 1) + "个小题还没有打分", Toast.LENGTH_SHORT)
						.show();
				markView.selectedIndex = i; // 设置选中的item变色
				markView.invalidate();
				scoreText.setText("");
				currentSubitemIndex = i;
				refreshSubitemScore(currentSubitemIndex); // 设置分数板
				updateTotalScore();
				hasUnmarked = true;
				break;
			}
		}
		return hasUnmarked;

	}

	/*
	 * 判断大题是否存在未评小题
	 */
	private boolean hasUnscored() {
		// Checks the view's score strings, not scoreList, for an unscored "-1".
		boolean hasUnmarked = false;
		List<String> data = markView.getScores();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).equals("-1")) {
				hasUnmarked = true;
				break;
			}
		}
		return hasUnmarked;

	}

	/*
	 * 提交整卷分数
	 */
	void submitTask(float score, int taskIndex, String subItemMark) {
		// Sets canSubmit false and sends the paper; a taskIndex at or past the end of taskList
		// sends nothing and leaves canSubmit false.
		canSubmit = false;
		System.out.println("提交分数之初" + canSubmit);
		if (taskIndex < taskList.size()) {
			// A resubmitted buffer task's earlier id entry is removed before its id is appended,
			// so each id appears once, newest last.
			if (taskList.get(currentTaskIndex) instanceof BufferBean.DataBean.BufferTaskBean) {
				int i;
				for (i = 0; i < bufferTaskList.size(); i++) {
					if (bufferTaskList.get(i).getTaskid()
							.equals(((BufferBean.DataBean.BufferTaskBean) taskList
									.get(taskIndex)).getTaskid())) {
						break;
					}
				}

				if (i != bufferTaskList.size()) {
					bufferTaskList.remove(i);
				}

				MarkXinePingBean.DataBean.BuffertaskBean buffertaskBean = new MarkXinePingBean.DataBean.BuffertaskBean();
				buffertaskBean.setTaskid(((BufferBean.DataBean.BufferTaskBean) taskList
						.get(taskIndex)).getTaskid());
				bufferTaskList.add(buffertaskBean);
			}

			if (taskList.get(currentTaskIndex) instanceof MarkXinePingBean.DataBean.TaskBean) {
				MarkXinePingBean.DataBean.BuffertaskBean buffertaskBean = new MarkXinePingBean.DataBean.BuffertaskBean();
				buffertaskBean.setTaskid(((MarkXinePingBean.DataBean.TaskBean) taskList.get(taskIndex)).getTaskid());
				bufferTaskList.add(buffertaskBean);
			}

			String id = "";
			// Over 10 entries, the oldest id is dropped and sent as "buffertaskid", e.g. the 11th
			// submission sends the first id; otherwise an empty string is sent.
			if (bufferTaskList.size() > 10) {
				id = bufferTaskList.get(0).getTaskid();
				bufferTaskList.remove(0);
			}
			JSONObject jsonObject = new JSONObject();

			// A fresh task sends isupdate "0" with the subItemMark it was given; a buffer task
			// sends isupdate "1", a subitemmark rebuilt from scoreList and its earlier marks
			// prefixed with "0@".
			if (taskList.get(currentTaskIndex) instanceof MarkXinePingBean.DataBean.TaskBean) {
				try {
					jsonObject.put("taskid",
							((MarkXinePingBean.DataBean.TaskBean) taskList.get(currentTaskIndex)).getTaskid());
					jsonObject.put("buffertaskid", id);
					jsonObject.put("projectid", projectId);
					jsonObject.put("paperid", paperId);
					jsonObject.put("itemid", itemId);
					jsonObject.put("encryptid",
							"" + ((MarkXinePingBean.DataBean.TaskBean) taskList.get(currentTaskIndex)).getEncryptid());
					jsonObject.put("tasktype",
							((MarkXinePingBean.DataBean.TaskBean) taskList.get(currentTaskIndex)).getTasktype());
					jsonObject.put("teacherid", teacherId);
					jsonObject.put("roleid", roleId);
					jsonObject.put("marksum", score + "");
					jsonObject.put("subitemmark", subItemMark);
					jsonObject.put("detail", buildDetail(scoreList));
					jsonObject.put("begintime", beginTime);
					jsonObject.put("itemflag", "0");
					jsonObject.put("problemflag", "0");
					jsonObject.put("problemtype", "0");
					jsonObject.put("isupdate", "0");
					jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (taskList.get(currentTaskIndex) instanceof BufferBean.DataBean.BufferTaskBean) { // 缓存任务提交
				try {
					jsonObject.put("taskid",
							((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTaskIndex)).getTaskid());
					jsonObject.put("buffertaskid", id);
					jsonObject.put("projectid", projectId);
					jsonObject.put("paperid", paperId);
					jsonObject.put("itemid", itemId);
					jsonObject.put("encryptid",
							"" + ((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTaskIndex)).getEncryptid());
					jsonObject.put("tasktype",
							((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTaskIndex)).getTasktype());
					jsonObject.put("teacherid", teacherId);
					jsonObject.put("roleid", roleId);
					jsonObject.put("marksum", score + "");
					jsonObject.put("subitemmark", buildSubitemMark(scoreList));

					Logger.d("小题分" + subItemMark);
					Logger.d("右上角显示分数" + markView.scores.toString() + "提交的分数"
							+ buildSubitemMark(scoreList));
					jsonObject.put("isupdate_subitemmark", "0@"
							+ ((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTaskIndex)).getSubitemmark());
					jsonObject.put("detail", buildDetail(scoreList));
					Logger.d("分数详情" + buildDetail(scoreList));
					jsonObject.put("begintime", beginTime);
					jsonObject.put("itemflag", "0");
					jsonObject.put("problemflag", "0");
					jsonObject.put("problemtype", "0");
					jsonObject.put("isupdate", "1");
					jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			Logger.d(jsonObject.toString());
			// Asynchronous; ScoreSubmitCallback receives the server's answer.
			ApiClient.getInstance().getMarkService().submitMark(jsonObject.toString())
					.enqueue(new ScoreSubmitCallback(this));
		}
	}

	/**
	 * 构建打分详情字符串
	 * 
	 * @param scores
	 *            分数列表
	 * @return 打分详情
	 */
	private String buildDetail(List<Float> scores) {
		// One "{1,subitemid,x,y,score}" block per subitem with no separator, e.g. subitem 11 at
		// (110, 50) scored 2.0 gives "{1,11,110,50,2.0}"; subitemList and both coordinate lists
		// must be at least as long as scoreList.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < scoreList.size(); i++) {
			sb.append("{1," + subitemList.get(i).getSubitemid() + "," + coordXList.get(i) + ","
					+ coordYList.get(i) + "," + scores.get(i) + "}");
		}
		return sb.toString();
	}

	/**
	 * 构建异常提交的打分详情字符串
	 * 
	 * @param problemLabel
	 * @return 打分详情
	 */
	private String buildProblemDetail(String problemLabel) {
		// Needs subitemList and both coordinate lists at least as long as scoreList, as
		// showCurrentTask builds them.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < scoreList.size(); i++) {
			sb.append("{1," + subitemList.get(i).getSubitemid() + "," + coordXList.get(i) + ","
					+ coordYList.get(i) + ",0}");
		}
		// Every subitem block carries score 0, and a final "{4,50,20,<problemLabel>}" block is
		// appended after them.
		sb.append("{4,50,20," + problemLabel + "}");
		return sb.toString();
	}

	/**
	 * 构建小题分的提交字符串
	 * 
	 * @param scoreList
	 * @return
	 */
	String buildSubitemMark(List<Float> scoreList) {
		// Gives "id:score" pairs joined by ";", e.g. subitems 11 and 12 scored 2.0 and 1.5 give
		// "11:2.0;12:1.5", the format showCurrentTask parses for buffer tasks. With an empty list
		// substring(0, -1) throws.
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < scoreList.size(); i++) {
			sb.append(subitemList.get(i).getSubitemid() + ":" + scoreList.get(i) + ";");
		}
		return sb.substring(0, sb.length() - 1);
	}

	// 判断分值是否为步长的倍数
	private boolean isValidStep(float score) {
		// Only steps "1" and "0.5" are recognised, and any other step string rejects every score;
		// e.g. with step "0.5", 2.5 passes and 2.3 fails.
		String step = currentDataBean.getItem().getStep();
		if (step.equals("1") && score % 1 == 0) {
			// 步长为1,为整数
			return true;
		}
		if (step.equals("0.5") && score % 0.5 == 0) {
			// 步长为0.5,为半数
			return true;
		}
		return false;
	}

	// 判断小题分值是否在 minmark，maxmark 之间
	private boolean isInSubitemRange(float score, int index) {
		// Both bounds are inclusive; a null subitemList gives false.
		if (subitemList != null) {
			MarkXinePingBean.DataBean.SubitemBean subitemBean = subitemList.get(index);
			if (subitemBean.getMinmark() <= score && subitemBean.getMaxmark() >= score) {
				return true;
			}
		}
		return false;
	}

	// 判断当前下标的批改小题分值是否在Markchoice里面
	private boolean isChoiceAllowed(MarkXinePingBean.DataBean dataBean, int subitemIndex, float score) {
		// An index past the last subitem gives false; an empty markchoice allows any score;
		// otherwise the score must equal one parsed choice exactly, e.g. "2" matches 2.0.
		if (subitemIndex < dataBean.getSubitem().size()) {
			MarkXinePingBean.DataBean.SubitemBean subitemBean = dataBean.getSubitem().get(subitemIndex);
			String markChoice = subitemBean.getMarkchoice();
			if (!markChoice.equals("")) {
				String markChoiceArray[] = markChoice.split(":");
				for (int i = 0; i < markChoiceArray.length; i++) {
					if (Float.parseFloat(markChoiceArray[i]) == score) {
						return true;
					}
				}
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * Handles the title, keypad, commit and menu-popup views that have this activity as their
	 * listener.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_huipinglast: // 上一条回评
			submitReview(1);
			break;
		case R.id.bt_huipingnext: // 下一条回评

			submitReview(0);
			break;
		// Delete clears the pad and writes -1 into the selected box, which marks it unscored
		// again.
		case R.id.delete:
			subitemMarkText.setText("0");
			hasDecimal = false;
			scoreText.setText("");
			decimalDigitEntered = false;
			freshInput = true;
			if (!hasTask) {
				Toast.makeText(context, "没有阅卷任务", Toast.LENGTH_SHORT).show();
			} else {
				refreshScoreMark(-1, currentSubitemIndex);
			}
			break;
		// The commit button and the confirm key both confirm the typed score for the current
		// subitem.
		case R.id.bt_commit:
			submitScore(false);
			break;
		case R.id.confirm:
			submitScore(false);
			break;
		// The first box still showing "-1" is selected and the method returns; only a fully scored
		// paper is submitted.
		case R.id.commit: // 提交整卷
			if (!hasTask) {
				Toast.makeText(context, "没有阅卷任务", Toast.LENGTH_SHORT).show();
			} else if (canSubmit) {
				List<String> data = markView.getScores();
				for (int i = 0; i < data.size(); i++) {
					if (data.get(i).equals("-1")) {
						Toast.makeText(context, "第" + (i + 1) + "个小题还没有打分", Toast.LENGTH_SHORT)
								.show();
						markView.selectedIndex = i; // 设置选中的item变色
						markView.invalidate();
						scoreText.setText("");
						currentSubitemIndex = i;
						refreshSubitemScore(currentSubitemIndex); // 设置分数板
						updateTotalScore();
						return;
					}
				}
				submitAllScores();

			}
			break;
		case R.id.menu: // 打分板菜单弹出界面
			Toast.makeText(context, "弹出菜单", Toast.LENGTH_SHORT).show();
			showExamPopup();
			break;

		case R.id.bt_title: // 标题弹出按钮（弹出题头界面）
			showTitlePopup(); // 题头窗口弹出方法
			break;
		case R.id.huiping_tv: // 回评试卷
			if (examPopup != null) {
				examPopup.dismiss();
			}
			this.requestReviewList();

			break;

		case R.id.all_tv: // 查看全卷
			if (examPopup != null) {
				examPopup.dismiss();
			}
			if (!hasTask) {
				Toast.makeText(context, "没有阅卷任务", Toast.LENGTH_SHORT).show();
			} else {
				Intent quanJuanIntent = new Intent(this, QuanJuanActivity.class);
				quanJuanIntent.putExtra("paperid", paperId);

				if (taskList.get(currentTaskIndex) instanceof MarkXinePingBean.DataBean.TaskBean) {
					quanJuanIntent.putExtra("imagepath",
							((MarkXinePingBean.DataBean.TaskBean) taskList.get(currentTaskIndex)).getImagepath());
				}

				if (taskList.get(currentTaskIndex) instanceof BufferBean.DataBean.BufferTaskBean) {
					quanJuanIntent.putExtra("imagepath",
							((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTaskIndex)).getImagepath());
				}
				quanJuanIntent.putExtra("tacherid", teacherId);
				startActivity(quanJuanIntent);
			}

			break;
		case R.id.excetp_tv: // 异常试卷
			if (examPopup != null) {
				examPopup.dismiss();
			}
			showAbnormalDialog(); // 异常对话框

			break;
		// Stores isMarkExits as false, opens project selection with the teacher id and finishes
		// this screen.
		case R.id.exchange_tv: // 切换项目
			SpUtils.put(this, "usermark", "isMarkExits", false);
			Intent intent = new Intent(this, SelectActivity.class);
			intent.putExtra("teacherid", teacherId);
			startActivity(intent);
			finish();

			break;
		// The exit request is only enqueued, so its response arrives after this activity has
		// finished and the login screen has opened.
		case R.id.exits_tv: // 退出系统
			JSONObject submitObject = new JSONObject();
			try {
				submitObject.put("projectid", projectId);
				submitObject.put("paperid", paperId);
				submitObject.put("teacherid", teacherId);
				submitObject.put("itemid", itemId);

				submitObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			ApiClient.getInstance().getMarkService().exitMark(submitObject.toString())
					.enqueue(new ExitMarkCallback(this));
			finish();
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("list1", (String) SpUtils.get(context, "usermark", "content", ""));
			loginIntent.putExtra("isAuto", true);
			loginIntent.putExtra("vertion_type", versionType);
			startActivity(loginIntent);

			break;
		// Taps on the popup's background view close the menu.
		case R.id.viewa:
			if (examPopup != null) {
				examPopup.dismiss();
			}
			break;
		default:
			break;
		}
	}

	// 计算整卷总分并提交
	private void submitAllScores() {
		// The total is the plain sum of scoreList, e.g. [2.0, 1.5] gives 3.5, and is sent together
		// with the subitemmark string for the current task.
		totalScore = 0;
		for (int i = 0; i < scoreList.size(); i++) {
			totalScore += scoreList.get(i);
		}
		submitTask(totalScore, currentTaskIndex, buildSubitemMark(scoreList));
	}

	/**
	 * 全零操作对话框
	 */
	final void showZeroConfirm() {
		// Does nothing while a submit is running or no task is loaded; otherwise it writes zeros
		// into the view before asking for confirmation, and canSubmit stays false while the dialog
		// is open.
		if (!canSubmit || !hasTask) {
			return;
		} else {
			canSubmit = false;
			System.out.println("进入全零" + canSubmit);
			scoreText.setText("");
			fillZeroScores(0.0F);

			CustomDialog.Builder builder = new CustomDialog.Builder(this);
			builder.setMessage("是否确认全零操作！");
			builder.setTitle("提示");
			builder.setPositiveButton("确定", new ZeroConfirmListener(this));
			builder.setNegativeButton("取消", new ZeroScoreCancelClickListener(this));
			builder.create().show();
		}

	}

	/**
	 * 全零操作，为每个小题填入零分
	 */
	private void fillZeroScores(Float score) {
		// Writes the score into the view only, not into scoreList, moving the selection on after
		// each accepted box; the final decrement leaves it on the last box, e.g. 3 subitems end at
		// index 2.
		markView.selectedIndex = 0;
		for (int i = 0; i < subitemList.size(); i++) {
			if (markView.setSelectedScore("" + score)) {
				markView.selectedIndex++;
			}
		}
		markView.selectedIndex--;
		markView.invalidate();

	}

	/**
	 * 按分数列表依次填入小题分
	 */
	void fillScoreMarks(List<Float> scoreData) {
		// Puts a score list back into the view box by box; the list is expected to hold one entry
		// per box.
		markView.selectedIndex = 0;
		for (int i = 0; i < scoreData.size(); i++) {
			// An unscored -1 goes back as "-1", the marker that hasUnscored and the commit check seek.
			if (markView.setSelectedScore(scoreData.get(i) == -1f ? "-1" : "" + scoreData.get(i))) {
				markView.selectedIndex++;
			}
		}
		// Same walk as fillZeroScores.
		markView.selectedIndex--;
		markView.invalidate();

	}

	/**
	 * 刷新批改View上的小题分数
	 * 
	 * @param score
	 * @param scoreIndex
	 */
	void refreshScoreMark(int score, int scoreIndex) {
		// Writes into the currently selected box only; delete uses it with -1 to mark that box
		// unscored.
		if (markView.setSelectedScore("" + score)) {
			markView.invalidate();
		}
	}

	/**
	 * 异常任务提交
	 * 
	 * @param score
	 *            总分
	 * @param taskIndex
	 *            任务下标
	 * @param problemLabel
	 *            写入打分详情的内容
	 */
	void submitProblemTask(float score, int taskIndex, String problemLabel) {
		// Submits the paper as a problem: every subitem gets a 0 score and the problem flags, and
		// begintime is the current time in the pattern yyyy-MM-dd HH:mm:ss.SSS; canSubmit stays
		// false after the request is sent.
		if (!hasTask) {
			Toast.makeText(context, "没有阅卷任务", Toast.LENGTH_SHORT).show();
		} else {
			totalScore = 0;
			scoreList = new ArrayList<>();
			for (int i = 0; i < currentDataBean.getSubitem().size(); i++) {
				scoreList.add(i, 0f);
			}
			canSubmit = false;
			JSONObject jsonObject = new JSONObject();

			// A fresh task sends problemtype "1" and isupdate "0"; a buffer task sends an empty
			// problemtype, isupdate "1" and its earlier marks prefixed with "0@".
			if (taskList.get(taskIndex) instanceof MarkXinePingBean.DataBean.TaskBean) {
				try {
					jsonObject.put("taskid",
							((MarkXinePingBean.DataBean.TaskBean) taskList.get(taskIndex)).getTaskid());
					jsonObject.put("buffertaskid", "");
					jsonObject.put("projectid", projectId);
					jsonObject.put("paperid", paperId);
					jsonObject.put("itemid", itemId);
					jsonObject.put("encryptid",
							"" + ((MarkXinePingBean.DataBean.TaskBean) taskList.get(taskIndex)).getEncryptid());
					jsonObject.put("tasktype",
							((MarkXinePingBean.DataBean.TaskBean) taskList.get(taskIndex)).getTasktype());
					jsonObject.put("teacherid", teacherId);
					jsonObject.put("roleid", roleId);
					jsonObject.put("marksum", score + "");
					jsonObject.put("subitemmark", buildSubitemMark(scoreList));
					jsonObject.put("detail", buildProblemDetail(problemLabel));
					jsonObject.put("begintime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
							.format(new Date(System.currentTimeMillis())));
					jsonObject.put("itemflag", "1");
					jsonObject.put("problemflag", "1");
					jsonObject.put("problemtype", "1");
					jsonObject.put("isupdate", "0");
					jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			if (taskList.get(taskIndex) instanceof BufferBean.DataBean.BufferTaskBean) { // 缓存任务提交
				try {
					jsonObject.put("taskid",
							((BufferBean.DataBean.BufferTaskBean) taskList.get(taskIndex)).getTaskid());
					jsonObject.put("buffertaskid", "");
					jsonObject.put("projectid", projectId);
					jsonObject.put("paperid", paperId);
					jsonObject.put("itemid", itemId);
					jsonObject.put("encryptid",
							"" + ((BufferBean.DataBean.BufferTaskBean) taskList.get(taskIndex)).getEncryptid());
					jsonObject.put("tasktype",
							((BufferBean.DataBean.BufferTaskBean) taskList.get(taskIndex)).getTasktype());
					jsonObject.put("teacherid", teacherId);
					jsonObject.put("roleid", roleId);
					jsonObject.put("marksum", score + "");
					jsonObject.put("subitemmark", buildSubitemMark(scoreList));
					jsonObject.put("detail", buildProblemDetail(problemLabel));
					jsonObject.put("begintime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS")
							.format(new Date(System.currentTimeMillis())));
					jsonObject.put("itemflag", "1");
					jsonObject.put("problemflag", "1");
					jsonObject.put("problemtype", "");
					jsonObject.put("isupdate", "1");
					jsonObject.put("isupdate_subitemmark", "0@"
							+ ((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTaskIndex)).getSubitemmark());
					jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			ApiClient.getInstance().getMarkService().submitProblem(jsonObject.toString())
					.enqueue(new ProblemSubmitCallback(this));
		}
	}

	/**
	 * 回评任务请求方法
	 */
	public void requestReviewList() {
		// Uses the same review endpoint as submitReview but without "last" or "createtime", and
		// BufferFilterCallback handles the list that comes back.
		JSONObject submitObject = new JSONObject();
		try {
			submitObject.put("projectid", projectId);
			submitObject.put("paperid", paperId);
			submitObject.put("itemid", itemId);
			submitObject.put("teacherid", teacherId);
			submitObject.put("roleid", roleId);
			submitObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().getMarkService().requestReviewTask(submitObject.toString())
				.enqueue(new BufferFilterCallback(this));
	}

	/**
	 * 显示缓存试卷列表
	 */
	void showBufferPopup(List<BufferBean.DataBean.BufferTaskBean> bufferTaskList) {
		// Builds a new popup on each call, anchored to the window's decor view, and the click
		// listener gets the same list that is shown.
		myPop = new MyPop(this);
		myPop.setData(bufferTaskList);
		myPop.setListener(new TaskSelectItemClickListener(this, bufferTaskList));
		myPop.show(getWindow().getDecorView());
	}

	/**
	 * 查找第一个缓存任务的下标
	 * 
	 * @param taskList
	 *            任务列表
	 * @return 没有缓存任务时返回-1
	 */
	int indexOfBufferTask(List taskList) {
		// Returns the index of the first buffer entry, e.g. [T, T, B] gives 2, or -1 when there is
		// none.
		int index = -1;
		for (int i = 0; i < taskList.size(); i++) {
			if (taskList.get(i) instanceof BufferBean.DataBean.BufferTaskBean) {
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * 展示异常卷对话框
	 */
	public void showAbnormalDialog() {
		// Each problem type becomes a 200 dp button followed by a 1 dp divider, inserted at 2i and
		// 2i+1 so they come before any children the inflated layout already has.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_abnormal_volume, null);
		abnormalLayout = dialogView.findViewById(R.id.ll_yichang);
		for (int i = 0; i < problemImageList.size(); i++) {
			MarkXinePingBean.DataBean.ProblemImageBean problemImageBean = problemImageList.get(i);
			Button button = new Button(context);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					(int) DisplayUtils.dip2px(context, 200f), LinearLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.CENTER_VERTICAL;
			button.setLayoutParams(layoutParams);
			button.setBackgroundResource(R.color.write);
			button.setTextColor(context.getResources().getColor(R.color.dialog_text));
			button.setTextSize(15f);
			button.setText(problemImageBean.getDictionaryname());
			button.setOnClickListener(new ExceptionItemClickListener(this, problemImageBean));
			abnormalLayout.addView(button, 2 * i);

			View view = new View(context);
			view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					(int) DisplayUtils.dip2px(context, 1f)));
			view.setBackgroundResource(R.color.boundary);
			abnormalLayout.addView(view, 2 * i + 1);
		}
		cancelButton = dialogView.findViewById(R.id.bt_cansel);
		cancelButton.setOnClickListener(new DismissDialogsClickListener(this));

		dialog.setContentView(dialogView);
		dialog.show();

	}

	/**
	 * 创建显示标题弹出窗口方法
	 */
	private void showTitlePopup() {
		// The popup view is inflated once and reused, but the window is created again on each call
		// and filled from the current task, counts, total and subitem name.
		if (titlePopupView == null) {
			titlePopupView = View.inflate((this), R.layout.title_pop, null);
			popTitleNumberText = titlePopupView.findViewById(R.id.tv_titlenum); // 获取考号控件
			popHeroText = titlePopupView.findViewById(R.id.hero_tv); // 获取角色名称控件
			popNumberText = titlePopupView.findViewById(R.id.number_tv); // 获取已标数量控件
			popWeiNumberText = titlePopupView.findViewById(R.id.wei_number_tv); // 获取未标数量控件
			popSumNumText = titlePopupView.findViewById(R.id.sumnum); // 获取总分控件
			popItemNameText = titlePopupView.findViewById(R.id.itemName); // 获取题目名称控件
		}

		if (taskList != null && taskList.size() > currentTaskIndex) {

			if (taskList.get(currentTaskIndex) instanceof MarkXinePingBean.DataBean.TaskBean) {
				popTitleNumberText.setText(""
						+ ((MarkXinePingBean.DataBean.TaskBean) taskList.get(currentTaskIndex)).getEncryptid());
			} else if (taskList.get(currentTaskIndex) instanceof BufferBean.DataBean.BufferTaskBean) {
				popTitleNumberText.setText(""
						+ ((BufferBean.DataBean.BufferTaskBean) taskList.get(currentTaskIndex)).getEncryptid());
			}
		}

		if (teacherBean != null) {
			popHeroText.setText(teacherBean.getMarkrolename());
		}
		popNumberText.setText("" + markedCount);
		popWeiNumberText.setText("" + unmarkedCount);
		popSumNumText.setText("" + totalScoreText.getText());
		popItemNameText.setText(subitemNameText.getText().toString());

		popupWidth = (int) DisplayUtils.getScreenWidth(context);
		titlePopup = new TitlePopupWindow(titlePopupView, popupWidth, dpToPx(40), true);
		titlePopup.setBackgroundDrawable(new BitmapDrawable());
		titlePopup.setFocusable(true);
		titlePopup.setContentView(titlePopupView);
		titlePopup.showAsDropDown(titleButton);
	}

	/**
	 * 创建打分板上的菜单选项按钮方法
	 */
	@SuppressWarnings("deprecation")
	final void showExamPopup() {
		// The view, its switches and their listeners are set up only the first time; later calls
		// reuse them and only refresh the item and teacher names.
		if (examPopupView == null) {
			examPopupView = View.inflate(this, R.layout.exame_popup, null);
			examLayout = examPopupView.findViewById(R.id.ll);
			ViewGroup.LayoutParams layoutParams = examLayout.getLayoutParams();
			layoutParams.width = (int) DisplayUtils.getScreenWidth(context);
			layoutParams.height = (int) DisplayUtils.getScreenHeight(context);
			examLayout.setLayoutParams(layoutParams);
			overlayView = examPopupView.findViewById(R.id.viewa);
			huipingTv = examPopupView.findViewById(R.id.huiping_tv);
			exceptTv = examPopupView.findViewById(R.id.excetp_tv);
			allTv = examPopupView.findViewById(R.id.all_tv);
			exchangeTv = examPopupView.findViewById(R.id.exchange_tv);
			exitsTv = examPopupView.findViewById(R.id.exits_tv);
			tiTv = examPopupView.findViewById(R.id.ti_tv);
			heroTv = examPopupView.findViewById(R.id.hero_tv);
			bigButtonSwitch = examPopupView.findViewById(R.id.useBigBt_sw);
			zeroButtonSwitch = examPopupView.findViewById(R.id.useZero_sw);
			autoCommitSwitch = examPopupView.findViewById(R.id.useAutoCommit_sw);

			zeroButtonMode = (Boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isUseZeroButton", false);
			bigButtonMode = (Boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isBigButton", false);
			autoCommitMode = (Boolean) ButtonConfigPrefs.get(context, "userButtonControl", "isAutoCommit", false);

			if (zeroButtonMode) {
				zeroButtonSwitch.setOpened(true);
			} else {
				zeroButtonSwitch.setOpened(false);
			}
			if (bigButtonMode) {
				bigButtonSwitch.setOpened(true);
			} else {
				bigButtonSwitch.setOpened(false);
			}
			if (autoCommitMode) {
				autoCommitSwitch.setOpened(true);
			} else {
				autoCommitSwitch.setOpened(false);
			}
			overlayView.setOnClickListener(this);
			huipingTv.setOnClickListener(this);
			exceptTv.setOnClickListener(this);
			allTv.setOnClickListener(this);
			exchangeTv.setOnClickListener(this);
			exitsTv.setOnClickListener(this);
			bigButtonSwitch.setOnStateChangedListener(new XinePingBigButtonSwitchListener(this));
			zeroButtonSwitch.setOnStateChangedListener(new XinePingZeroButtonSwitchListener(this));
			autoCommitSwitch.setOnStateChangedListener(new XinePingAutoCommitSwitchListener(this));
		}
		popupWidth = (int) DisplayUtils.getScreenWidth(context);
		examPopup = new ExamPopupWindow(examPopupView, (int) DisplayUtils.getScreenWidth(context), popupWidth, true);
		examPopup.setBackgroundDrawable(new BitmapDrawable());
		tiTv.setText(itemName);
		heroTv.setText(teacherName);
		examPopup.setFocusable(true);
		examPopup.setContentView(examPopupView);
		examPopup.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}

	/**
	 * Multiplies by the screen density and truncates, e.g. density 2.75 and 50 dp give 137 px.
	 */
	private int dpToPx(int dp) {
		DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
		return (int) (displayMetrics.density * dp);
	}

	/**
	 * 打分板输入小题方法
	 * 
	 * @param number
	 */
	final void inputDigit(String number) {
		// Traced: "1" then "2" gives "12"; "." on a fresh pad gives "0."; then "5" gives "0.5" and
		// sets decimalDigitEntered, after which any key other than a second "." only shows the
		// one-decimal toast, while a second "." shows the format toast.
		if (number.equals(".") && !hasDecimal) {
			hasDecimal = true;
			scoreBuilder = new StringBuilder(scoreText.getText().toString());
			if (freshInput) {
				scoreBuilder.append("0" + number);
				freshInput = false;
			} else {
				scoreBuilder.append(number);
			}
			scoreText.setText(scoreBuilder);
			subitemMarkText.setText(scoreText.getText().toString());
		} else if (freshInput) {
			scoreText.setText(number);
			subitemMarkText.setText(scoreText.getText().toString());
			freshInput = false;
		} else if (number.equals(".") && hasDecimal) {
			Toast.makeText(this, "输入格式错误", Toast.LENGTH_SHORT).show();
		} else if (decimalDigitEntered) {
			Toast.makeText(this, "最小计数单位为0.5分,不能超出一位小数", Toast.LENGTH_SHORT).show();
		} else {
			if (number.equals("5") && hasDecimal) {
				decimalDigitEntered = true;
			}
			scoreBuilder = new StringBuilder(scoreText.getText().toString());
			scoreBuilder.append(number);
			scoreText.setText(scoreBuilder);
			subitemMarkText.setText(scoreText.getText().toString());
		}
	}

	// 请求下一批任务
	public void skipTask() {
		// Sends the same fields as requestMarkData without markrole and leaves canSubmit false;
		// NewTaskCallback receives the result.
		canSubmit = false;
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("projectid", projectId);
			jsonObject.put("paperid", paperId);
			jsonObject.put("itemid", itemId);
			jsonObject.put("teacherid", teacherId);
			jsonObject.put("roleid", roleId);
			jsonObject.put("itemflags", itemFlags);
			jsonObject.put("tasktype", "0");
			jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		ApiClient.getInstance().getMarkService().requestNextTask(jsonObject.toString())
				.enqueue(new NewTaskCallback(this));

	}

	/**
	 * 监听返回键，两次点击退出
	 */
	@Override
	public void onBackPressed() {
		// Two presses less than 2000 ms apart close every activity, e.g. presses at 10000 and
		// 11500 exit, while 10000 and 12500 only show the toast again and restart the window.
		long currentTime = SystemClock.uptimeMillis();
		if ((currentTime - lastBackTime) < 2000L) {
			finish();
			ActivityStack.getInstance().finishAllSafely();
		} else {
			lastBackTime = currentTime;
			Toast.makeText(this, "再次点击退出", Toast.LENGTH_SHORT).show();
		}
	}

}
