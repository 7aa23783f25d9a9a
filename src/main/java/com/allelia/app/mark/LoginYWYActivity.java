/*
 * Login screen for version type 1, which uses the getApi service. It checks the account and
 * password fields locally, stores the account in the "usermark" preferences and sends a JSON login
 * request whose reply LoginYwyCallback handles. The password field has a visibility toggle and a
 * focus handler, and both share pendingText. A settings link opens SettingActivity with the stored
 * version type. Pressing Back twice within two seconds closes every activity on the stack.
 */
package com.allelia.app.mark;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.StringUtils;
import com.allelia.app.mark.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginYWYActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_ywy);
		initViews();
	}

	private EditText accountEdit;
	EditText passwordEdit;
	private CheckBox showPasswordCheckBox;
	private Button loginButton;
	private TextView settingTextView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void initViews() {
		loginButton = findViewById(R.id.login_btn);
		settingTextView = findViewById(R.id.setting_tv);
		passwordEdit = findViewById(R.id.psw_et);
		accountEdit = findViewById(R.id.account_et);
		showPasswordCheckBox = findViewById(R.id.cb_yanjing);
		loginButton.setOnClickListener(this);
		settingTextView.setOnClickListener(this);
		launchIntent = getIntent();
		versionType = (int) SpUtils.get(this, "usermark",
				"vertion_type", 0);
		passwordEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// Only the keyboard's Go action submits; other actions return false so the default
				// handling still runs.
				if (actionId == EditorInfo.IME_ACTION_GO) {
					login();
					return true;
				}
				return false;
			}
		});
		showPasswordCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					// 显示密码
					
					// 设置EditText的密码可见
					passwordEdit
							.setTransformationMethod(HideReturnsTransformationMethod
									.getInstance());
				} else {
					// 隐藏密码
					passwordEdit
							.setTransformationMethod(PasswordTransformationMethod
									.getInstance());
				}
				// Changing the transformation method alone leaves the cursor where it was, so the
				// text is set again and the cursor moved to the end. pendingText is also refreshed
				// so the focus handler restores the current value.
				String pwd = passwordEdit.getText().toString();
				if (!StringUtils.isEmpty(pwd)) {
					pendingText = pwd;
					passwordEdit.setText(pendingText);
				}
				// 设置光标的位置
				passwordEdit.setSelection(passwordEdit.length());
			}
		});
		passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				String text = passwordEdit.getText().toString();
				// Gaining focus with text stashes the text in pendingText and empties the field.
				// Losing focus while the field is still empty writes the stash back, so leaving
				// the field untouched restores the earlier value.
				if (hasFocus && text.length() > 0) {
					pendingText = text;
					passwordEdit.setText("");
				} else if (!hasFocus && text.length() == 0) {
					passwordEdit.setText(pendingText);
					passwordEdit.setSelection(text.length());
				}
			}
		});
	}

	String pendingText;
	private int versionType;
	private Intent launchIntent;
	private String teacherId;
	String password;
	private long lastBackPressTime = 0L;

	/**
	 * Checks run in order: empty account, empty password, then a trimmed length outside 6 to 16 (5
	 * characters are rejected, 16 are accepted). Each failure shows a toast and returns before
	 * anything is stored or sent.
	 */
	final void login() {
		teacherId = accountEdit.getText().toString().trim();
		password = passwordEdit.getText().toString().trim();
		if (StringUtils.isEmpty(teacherId)) {
			ToastUtils.show(this, "教师账号不能为空");
			return;
		}

		if (StringUtils.isEmpty(password)) {
			ToastUtils.show(this, "密码不能为空");
			return;
		}
		if (password.length() > 16 || password.length() < 6) {
			ToastUtils.show(this, "请输入6-16位密码");
			return;
		}
		// The account is saved before the request is sent, so it is kept even if the login then
		// fails.
		SpUtils.put(this, "usermark", "teacherid", teacherId);
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("teacherid", teacherId);
			jsonObject.put("password", password);
			jsonObject.put("yzm", "9527");
			jsonObject.put("version", "19.4.19");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().getApi()
				.loginYwy(jsonObject.toString())
				.enqueue(new LoginYwyCallback(this));
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A "pwd" extra on the launching intent pre-fills the password every time the screen
		// resumes; null or empty leaves the field as it is.
		String pwd = getIntent().getStringExtra("pwd");
		if (pwd != null && !pwd.equals("")) {
			passwordEdit.setText(pwd);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_btn:
			login();
			break;
		case R.id.setting_tv:
			startActivity(new Intent(LoginYWYActivity.this,
					SettingActivity.class).putExtra("vertion_type",
					versionType));
			break;
		default:
			break;
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	
	}

	@Override
	public void onBackPressed() {
		// Uptime is immune to wall-clock changes. With a previous press at 10000 ms, a press at
		// 11500 ms exits, while a press at 12500 ms only shows the toast again and starts a new
		// window.
		long uptimeMillis = SystemClock.uptimeMillis();
		if (uptimeMillis - lastBackPressTime < 2000L) {
			finish();
			ActivityStack.getInstance().finishAllSafely();
		} else {
			lastBackPressTime = uptimeMillis;
			ToastUtils.show(this, "再次点击退出");
		}
	}

}
