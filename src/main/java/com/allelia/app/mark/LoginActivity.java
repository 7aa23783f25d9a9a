/*
 * Login screen: it gets a project list, lets the user pick a project and sends the login request.
 * The "isAuto" extra (default true) chooses between fetching the list from the address in "list1"
 * and taking it from the ShouyeBean in "list"; onRestart makes the same choice again. The picked
 * position is read from ButtonConfigPrefs "userInfo"/"position". onClick checks it against the
 * current list, fills projectId and nodeUrl, then login() builds a JSON body and sends it through
 * the mark service to LoginCallback. Helper listener classes are built with this activity.
 */
package com.allelia.app.mark;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.api.MarkApi;
import com.allelia.app.mark.entity.Pair;
import com.allelia.app.mark.model.ShouyeBean;
import com.allelia.app.mark.utils.ButtonConfigPrefs;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.StringUtils;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.ProjectPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    TextView projectNameView;
    EditText passwordEdit, accountEdit;
    private Button loginButton;
    private TextView settingView;
    private ImageView arrowView;
    private Intent loginIntent;
    private String serverUrl;
    Context context;
    ProjectPopup projectPopup;
    List<ShouyeBean.DataBean> projects;
    private int versionType;
    String pendingText, pendingValue, teacherIdCopy, nodeUrl, projectId;
    String teacherId, password;
    private CheckBox showPasswordCheck;
    private MarkApi apiService;
    private LinearLayout projectLayout;
    private View projectSelector;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_login);
        // Registered without a guard, and onDestroy unregisters it; BaseActivity handles
        // ActivityStack. Events of type Pair are only logged.
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // super.onDestroy also removes the activity from ActivityStack and clears the handler's
        // pending work.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getEvent(Pair pair) {
        Log.e("CCCC", pair.first + pair.second);
    }

    private void initViews() {
        loginButton = findViewById(R.id.login_btn);
        settingView = findViewById(R.id.setting_tv);
        projectNameView = findViewById(R.id.pager_et);
        passwordEdit = findViewById(R.id.psw_et);
        arrowView = findViewById(R.id.arrow_iv);
        accountEdit = findViewById(R.id.account_et);
        showPasswordCheck = findViewById(R.id.cb_yanjing);
        projectLayout = findViewById(R.id.ll_xiangmu);
        projectSelector = findViewById(R.id.view);

        loginButton.setOnClickListener(this);
        settingView.setOnClickListener(this);
        arrowView.setOnClickListener(this);
        projectLayout.setOnClickListener(this);
        projectSelector.setOnClickListener(this);

        loginIntent = getIntent();
        versionType = loginIntent.getIntExtra("vertion_type", 0);
        passwordEdit.setOnEditorActionListener(new LoginEditorActionListener(this));
        showPasswordCheck.setOnCheckedChangeListener(new LoginPasswordToggleListener(this));
        passwordEdit.setOnFocusChangeListener(new LoginPasswordFocusListener(this));
        // Defaults to true, so an intent without the extra takes the fetch path.
        boolean isAuto = loginIntent.getBooleanExtra("isAuto", true);
        if (isAuto) {
            // EditorActivity stores "list1" as a String, which is why the cast holds.
            serverUrl = (String) loginIntent.getSerializableExtra("list1");
            // Starts empty, so until the fetched list arrives the project picker reports that
            // there is nothing to choose.
            projects = new ArrayList<>();
            loadProjects(serverUrl);
        } else {
            ShouyeBean bean = (ShouyeBean) loginIntent.getSerializableExtra("list");
            projects = bean.getData();
        }
    }

    /**
     * Logs an analytics event for the version, trims both fields and checks the password length.
     * It then saves the account and enqueues the login with a JSON body of project, account,
     * password, node URL and fixed "yzm" and "version" values.
     */
    final void login() {
        switch (versionType) {
            case 1:
                MobclickAgent.onEvent(context, "click_yunwuyue");
                break;
            case 2:
                MobclickAgent.onEvent(context, "click_daxueban");
                break;
            case 3:
                MobclickAgent.onEvent(context, "click_xineping");
                break;
            case 4:
                MobclickAgent.onEvent(context, "click_yunpingtai");
                break;
        }
        teacherId = accountEdit.getText().toString().trim();
        password = passwordEdit.getText().toString().trim();
        // The bounds are inclusive: 6 and 16 characters pass, while 5 or 17 show the 6–16 prompt
        // and stop before anything is saved or sent.
        if (password.length() > 16 || password.length() < 6) {
            ToastUtils.show(context, "请输入6-16位密码");
            return;
        }
        // Stored before the request is sent, so the account is kept even if the login then fails.
        SpUtils.put(this, "usermark", "teacherid", teacherId);
        JSONObject map = new JSONObject();
        teacherIdCopy = teacherId;
        String yanzhengma = "9527";
        try {
            map.put("projectid", projectId);
            map.put("teacherid", teacherIdCopy);
            map.put("password", password);
            map.put("type", "login");
            map.put("nodeurl", nodeUrl);
            map.put("yzm", yanzhengma);
            map.put("version", "19.4.19");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ApiClient.getInstance().getMarkService().login(map.toString()).enqueue(new LoginCallback(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Types 0 and 2–4 do the same URL setup as EditorActivity and use the mark service with the
     * path "projectList". Type 1 resets the fixed portal client and requests the whole saved
     * address as the path. Note that type 0 is handled here, unlike in EditorActivity.
     */
    private void loadProjects(String content) {
        String url = "projectList";
        switch (versionType) {
            case 0:
            case 2:
            case 3:
            case 4:
                ApiClient.prodUrl = content + "/MarkService/";
                ApiClient.devUrl = content;
                ApiClient.getInstance().clearInstance();
                ApiClient.getInstance().clearMarkService();
                apiService = ApiClient.getInstance().getMarkService();
                break;

            case 1:
                ApiClient.prodUrl = "http://www.marking-portal.example/";
                ApiClient.getInstance().clearInstance();
                apiService = ApiClient.getInstance().getApi();
                url = content;
                break;
        }
        apiService.getByUrl(url).enqueue(new ProjectListCallback(this));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_btn:
                // -1 is the default returned when no project position has been stored.
                int position = (int) ButtonConfigPrefs.get(context, "userInfo", "position", -1);
                if (position == -1) {
                    ToastUtils.show(this, "项目不能为空");
                    return;
                }
                // The stored position must still fall inside the current list. After a reload to
                // three projects, for example, position 3 is rejected with a prompt to choose
                // again.
                if (projects == null || projects.size() <= 0 || projects.size() <= position) {
                    ToastUtils.show(context, "请重新选择项目");
                    return;
                }
                // The project's name, id and node URL are taken from the stored position when the
                // user logs in, not when the project was picked.
                projectNameView.setText(projects.get(position).getProjectname());
                projectNameView.setTextColor(context.getResources().getColor(R.color.text_6));
                projectId = projects.get(position).getProjectid();
                nodeUrl = projects.get(position).getNodeurl();
                if (StringUtils.isEmpty(accountEdit.getText().toString().trim())) {
                    ToastUtils.show(context, "教师账号不能为空");
                    return;
                }
                if (StringUtils.isEmpty(passwordEdit.getText().toString().trim())) {
                    ToastUtils.show(context, "密码不能为空");
                    return;
                }
                login();
                break;
            case R.id.view:
            case R.id.ll_xiangmu:
            case R.id.arrow_iv:
                if (projects == null) {
                    ToastUtils.show(this, "没有可选择项目");
                    return;
                }
                if (projects != null && projects.size() > 0) {
                    showProjectPopup(v);
                } else {
                    ToastUtils.show(this, "没有可选择项目");
                }
                break;
            case R.id.setting_tv:
                Intent intent = new Intent(context, SettingActivity.class);

                intent.putExtra("vertion_type", versionType);
                startActivity(intent);
                break;
        }
    }

    /**
     * A new popup is built on each open, with the current projects list and listeners that hold
     * this activity. The background is dimmed to half alpha while it shows.
     */
    private void showProjectPopup(View locationView) {
        projectPopup = new ProjectPopup(this, new LoginProjectItemClickListener(this), projects);
        projectPopup.setBackgroundAlpha(this, 0.5f);
        projectPopup.setOnDismissListener(new LoginPopupDismissListener(this));
        projectPopup.show(locationView);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // getIntent still returns the intent that launched the screen, so each return reloads the
        // list the same way. Unlike onCreate, this path shows the loading indicator first.
        loginIntent = getIntent();
        boolean isAuto = loginIntent.getBooleanExtra("isAuto", true);
        if (isAuto) {
            serverUrl = (String) loginIntent.getSerializableExtra("list1");
            projects = new ArrayList<>();
            showLoading();
            loadProjects(serverUrl);
        } else {
            ShouyeBean bean = (ShouyeBean) loginIntent.getSerializableExtra("list");
            projects = bean.getData();
        }
    }

    private long lastBackPressTime = 0;

    // A second back press within two seconds exits the app
    @Override
    public void onBackPressed() {
        // uptimeMillis does not change when the wall clock is adjusted, so changing the device
        // time cannot trigger or prevent the exit.
        long currentTime = SystemClock.uptimeMillis();
        
        // Presses at 10000 and 11500 ms are 1500 apart and exit. Presses at 10000 and 12500 are
        // not, so the second one only starts a new two-second window.
        if (currentTime - lastBackPressTime < 2000) {
            finish();
            // After this screen finishes, ActivityStack closes the other activities it tracks.
            ActivityStack.getInstance().finishAllSafely();
        } else {
            lastBackPressTime = currentTime;
            ToastUtils.show(this, "再次点击退出");
        }
    }
}
