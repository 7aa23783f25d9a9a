/*
 * Password-reset screen. submit reads the account, new password and repeat, validates them, then
 * sends a reset request to one of two services chosen by the stored version type, with the old
 * password taken from the launch intent. The account field is limited by a filter that weights
 * wide characters as two units, plus an 18-character length filter. Focus listeners switch each
 * field's icon between its light and normal drawable. loginWithPassword shows loading and sends a
 * login built from the intent's project id and node URL, with ResetLoginCallback handling the
 * reply.
 */
package com.allelia.app.mark;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.LimitEditText;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetActivity extends BaseActivity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_reset);
		initViews();
	}

	private LinearLayout rootLayout;
	private Toolbar toolbar;
	private TextView backTextView;
	private ImageView accountIcon;
	LimitEditText accountEdit;
	private ImageView passwordIcon;
	EditText passwordEdit;
	private ImageView repeatPasswordIcon;
	EditText repeatPasswordEdit;
	private Button quitButton;
	private String oldPassword;
	private String username;
	private String password;
	String repeatPassword;
	String lsh;
	String projectId;
	private String nodeUrl;

	private void initViews() {
		rootLayout = findViewById(R.id.activity_reset);
		quitButton = findViewById(R.id.quit_btn);
		passwordEdit = findViewById(R.id.psw_et);
		passwordIcon = findViewById(R.id.psw_iv);
		repeatPasswordEdit = findViewById(R.id.rpsw_et);
		repeatPasswordIcon = findViewById(R.id.rpsw_iv);
		backTextView = findViewById(R.id.tv_back);
		backTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		accountEdit = findViewById(R.id.account_et);
		accountIcon = findViewById(R.id.account_iv);
		toolbar = findViewById(R.id.reset_tool);
		quitButton.setOnClickListener(this);
		// projectId and nodeUrl are read only here and sent later by resetPassword and
		// loginWithPassword.
		if (getIntent() != null) {
			projectId = getIntent().getStringExtra("projectid");
			nodeUrl = getIntent().getStringExtra("nodeurl");
		}
		passwordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					passwordIcon.setImageResource(R.drawable.ic_locked_light);
				} else {

					passwordIcon.setImageResource(R.drawable.ic_locked);
				}
			}
		});
		repeatPasswordEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					repeatPasswordIcon
							.setImageResource(R.drawable.ic_locked_light);
				} else {

					repeatPasswordIcon.setImageResource(R.drawable.ic_locked);
				}
			}
		});
		repeatPasswordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					submit();
					return true;
				}
				return false;
			}
		});

		accountEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {

					accountIcon.setImageResource(R.drawable.ic_person_light);
				} else {

					accountIcon.setImageResource(R.drawable.ic_person);
				}
			}
		});

		// Filters run in array order: accountFilter trims input to the weighted limit, then
		// LengthFilter caps the field at 18 characters.
		accountEdit.setFilters(new InputFilter[] { accountFilter,
				new InputFilter.LengthFilter(18), });

	}

	/**
	 * Limit of 7 units, where characters isChinese accepts count 2 and all others count 1. The
	 * whole existing text is counted first, and if it already exceeds 7 the input is rejected.
	 * Otherwise, source characters are taken until the count passes 7, and the character that
	 * crossed the limit is dropped. Example: dest "ab" plus "中文c" counts 4, 6, 7, so all three are
	 * kept; with dest "abc" the counts are 5, 7, 8 and only "中文" is returned. A dest worth exactly
	 * 7 lets nothing more in.
	 */
	InputFilter accountFilter = new InputFilter() {

		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {

			int dindex = 0;
			int count = 0;
			while (count <= 7 && dindex < dest.length()) {
				char c = dest.charAt(dindex++);
				if (isChinese(c)) {
					count = count + 2;
				} else {
					count = count + 1;
				}
			}
			if (count > 7) {
				return "";
			}
			int sindex = 0;
			while (count <= 7 && sindex < source.length()) {
				char c = source.charAt(sindex++);
				if (isChinese(c)) {
					count = count + 2;
				} else {
					count = count + 1;
				}
			}
			if (count > 7) {
				sindex--;
			}

			return source.subSequence(0, sindex);
		}
	};

	/**
	 * Counts CJK ideographs, CJK symbols and punctuation, general punctuation and half/full-width
	 * forms as wide; SettingActivity's isChinese checks only a numeric range.
	 */
	final boolean isChinese(char c) {
		Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
		return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| block == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

	/* 重置密码 */
	private void resetPassword() {
		// The new password sent is repeatPassword, which submit has already checked against
		// password.
		String teacherId = (String) SpUtils.get(this, "usermark",
				"teacherid", "");
		oldPassword = getIntent().getStringExtra("password");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("projectid", projectId);
			jsonObject.put("teacherid", teacherId);
			jsonObject.put("password", oldPassword);
			jsonObject.put("username", username);
			jsonObject.put("newpassword", repeatPassword);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This request carries projectid, unlike resetPasswordYwy; the reply goes to
		// ResetPasswordCallback together with the teacher id.
		ApiClient.getInstance().getMarkService()
				.resetPassword(jsonObject.toString())
				.enqueue(new ResetPasswordCallback(this, teacherId));
	
	}

	final void loginWithPassword(String teacherId, String password) {
		showLoading();
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("projectid", projectId);
			jsonObject.put("teacherid", teacherId);
			jsonObject.put("password", password);
			jsonObject.put("type", "login");
			jsonObject.put("nodeurl", nodeUrl);
			jsonObject.put("yzm", "9527");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().getMarkService()
				.login(jsonObject.toString())
				.enqueue(new ResetLoginCallback(this, teacherId));
	}

	@Override
	public void onClick(View v) {
		submit();
	}

	/**
	 * Checks run in order: empty account, trimmed password length outside 6 to 16, then a mismatch
	 * with the repeat. The first failure shows a toast and stops; an empty password fails the
	 * length check.
	 */
	final void submit() {
		username = accountEdit.getText().toString().trim();

		password = passwordEdit.getText().toString().trim();
		repeatPassword = repeatPasswordEdit.getText().toString().trim();
		if (username.equals("")) {
			ToastUtils.show(this, "用户名不能为空");
			return;
		}
		if (password.length() > 16 || password.length() < 6) {
			ToastUtils.show(this, "请输入6-16位密码");
			return;
		}
		if (!repeatPassword.equals(password)) {
			ToastUtils.show(this, "密码不一致");
			return;
		}

		// Version type 1 uses the getApi reset. Every other value, including the default 0, uses
		// the MarkService reset.
		int versionType = (int) SpUtils.get(this, "usermark",
				"vertion_type", 0);
		if(versionType==1){
			resetPasswordYwy();
		}else {
			resetPassword();
		}
		
	}

	/**
	 * Same fields as resetPassword without projectid, sent through getApi instead of
	 * getMarkService.
	 */
	private void resetPasswordYwy() {
		String teacherId = (String) SpUtils.get(this, "usermark",
				"teacherid", "");
		oldPassword = getIntent().getStringExtra("password");
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("teacherid", teacherId);
			jsonObject.put("password", oldPassword);
			jsonObject.put("username", username);
			jsonObject.put("newpassword", repeatPassword);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().getApi()
				.resetPasswordYwy(jsonObject.toString())
				.enqueue(new ResetPasswordYwyCallback(this));
	}

}
