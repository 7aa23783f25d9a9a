/*
 * Server settings screen. The user enters a base URL and picks a version type. Saving writes the
 * URL into ApiClient's static base URLs, rebuilds its clients, then either opens LoginYWYActivity
 * (type 1) or requests the project list (types 2 to 4), with SettingLoginCallback handling that
 * reply. The URL field and radio buttons are filled from the "usermark" preferences. The radio
 * group reports changes to VersionTypeCheckedListener.
 */
package com.allelia.app.mark;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.utils.AppUtils;
import com.allelia.app.mark.utils.FileUtils;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.utils.StorageUtils;
import com.allelia.app.mark.utils.ToastUtils;
import com.allelia.app.mark.view.MyRadioGroup;

import java.io.File;

public class SettingActivity extends BaseActivity {

	EditText urlEdit;
	private final int requestCodeA = 1001;
	private final int requestCodeB = 1002;
	private SharedPreferences userPrefs;
	private Button commitButton;
	private MyRadioGroup versionGroup;
	private RadioButton xinepingRadio;
	private RadioButton daxuebanRadio;
	private RadioButton yunpingtaiRadio;
	private RadioButton yunwuyueRadio;
	int versionType;
	TextView unusedTextView;
	private TextView versionCodeTextView;
	private TextView backTextView;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		urlEdit = findViewById(R.id.web_edt);
		commitButton = findViewById(R.id.setting_commit);
		backTextView = findViewById(R.id.tv_back);
		versionGroup = findViewById(R.id.rg_vertionType);
		yunwuyueRadio = findViewById(R.id.rb_yunwuyue);
		yunpingtaiRadio = findViewById(R.id.rb_yunpingtai);
		daxuebanRadio = findViewById(R.id.rb_daxueban);
		xinepingRadio = findViewById(R.id.rb_xineping);
		versionCodeTextView = findViewById(R.id.tv_vertionCode);
		versionCodeTextView.setText(AppUtils.getVersionName(this) == null ? ""
				: "版本号：" + AppUtils.getVersionName(this));
		backTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
		String content = (String) SpUtils.get(this, "usermark",
				"content", "");
		urlEdit.setText(content);
		urlEdit.setSelection(urlEdit.length());
		
		// onResume always runs after onCreate and overwrites versionType and the checked radio
		// button with the stored value.
		versionType = getIntent().getIntExtra("vertion_type", 0);
		switch (versionType) {
		case 1:
			yunwuyueRadio.setChecked(true);
			break;
		case 2:
			daxuebanRadio.setChecked(true);
			break;
		case 3:
			xinepingRadio.setChecked(true);
			break;
		case 4:
			yunpingtaiRadio.setChecked(true);
			break;
	 

		default:
			break;
		}

		commitButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				String url = urlEdit.getText().toString().trim();
				if (url.endsWith("/")) {
					url = url.substring(0, url.length() - 1);
				}
				saveUrl(url);
			}
		});

		urlEdit.setOnEditorActionListener(new OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_GO) {
					String url = urlEdit.getText().toString().trim();
					if (url.endsWith("/")) {
						url = url.substring(0, url.length() - 1);
					}
					saveUrl(url);
					return true;
				}
				return false;
			}
		});
		versionGroup.setOnCheckedChangeListener(new VersionTypeCheckedListener(this));
	}

	private Handler handler2 = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	};

	/**
	 * Adds the byte sizes of the internal files and cache directories, the external cache on FROYO
	 * and later, and MarkActivity.bitmapCache.size(). A positive total is formatted; otherwise
	 * "0KB" is returned.
	 */
	final String getCacheSize() {
		long size = 0;
		// 1、/data/data/cache目录
		File filesDir = getFilesDir();
		File cacheDir = getCacheDir();

		size += FileUtils.getFileSize(filesDir);
		size += FileUtils.getFileSize(cacheDir);

		if (isSdkAtLeast(Build.VERSION_CODES.FROYO)) {
			// 2、SD卡/Android/data/你的应用的包名/cache目录
			File externalCacheDir = StorageUtils.getExternalCacheDir(this);
			size += FileUtils.getFileSize(externalCacheDir);
		}

		// 3、图片缓存
		if (null != MarkActivity.bitmapCache) {
			size += MarkActivity.bitmapCache.size();
		}

		if (size > 0) {
			return FileUtils.formatSize(size);
		}

		return "0KB";
	}

	/**
	 * Accepts code points 19968 to 40869 (0x4E00 to 0x9FA5) only, a narrower test than
	 * ResetActivity's block check.
	 */
	boolean isChinese(char c) {
		int v = c;
		return (v >= 19968 && v <= 40869);
	}

	private String cleanUrl(String url) {
		char[] chars = url.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			if (isChinese(chars[i])) {
				chars[i] = ' ';
			}
		}
		String cleaned = new String(chars);
		cleaned = cleaned.replace("。", ".");
		cleaned = cleaned.replace("：", ":");
		cleaned = cleaned.replace("\\", "/");
		cleaned = cleaned.replace(" ", "");
		cleaned = cleaned.replace(".html", "");// 无html
		return cleaned;
	}

	final boolean isValidUrl(String url) {

		return Patterns.WEB_URL.matcher(cleanUrl(url)).matches();
	}

	public static boolean isSdkAtLeast(int sdk) {
		return Build.VERSION.SDK_INT >= sdk;
	}
 
	final void saveUrl(String url) {

		switch (versionType) {
		case 1:
			ApiClient.prodUrl  = url;
			if(!url.endsWith("/"))
				ApiClient.prodUrl  =url +"/";
			SpUtils.put(this, "usermark", "content", url);
			try {
				ApiClient.getInstance().clearInstance(); 
			}catch (IllegalArgumentException e) {
				ToastUtils.show(this, "输入网址不合法");
				break;
			}catch(Exception e){
				ToastUtils.show(this, "请检查网址是否输入正确");
				break;
			}
			// NEW_TASK with CLEAR_TASK replaces the whole back stack with the login screen. The
			// version type is stored only after the rebuild has succeeded.
			Intent intent = new Intent(SettingActivity.this,
					LoginYWYActivity.class)
					.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			SpUtils.put(this, "usermark", "vertion_type", versionType);
			SpUtils.put(this, "usermark", "content",url);
			startActivity(intent);
			SettingActivity.this.finish();
			break;
		case 2:
		case 3:
		case 4:
			ApiClient.prodUrl = url + "/MarkService/";
			ApiClient.devUrl = url;
			try {
				ApiClient.getInstance().clearInstance();
				ApiClient.getInstance().clearMarkService();
			} catch (IllegalArgumentException e) {
				ToastUtils.show(this, "输入网址不合法");
				break;
			}catch(Exception e){
				ToastUtils.show(this, "请检查网址是否输入正确");
				break;
			}
			// Types 2 to 4 store neither the version type nor the URL here.
			ApiClient.getInstance().getApi()
					.getProjectList("projectList")
					.enqueue(new SettingLoginCallback(this, url));
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		String content = (String) SpUtils.get(this, "usermark",
				"content", "");
		urlEdit.setText(content);
		urlEdit.setSelection(urlEdit.length());
		 
		versionType = (int) SpUtils.get(this, "usermark",
				"vertion_type", 0);
		switch (versionType) {
		case 1:
			yunwuyueRadio.setChecked(true);
			break;
		case 2:
			daxuebanRadio.setChecked(true);
			break;
		case 3:
			xinepingRadio.setChecked(true);
			break;
		case 4:
			yunpingtaiRadio.setChecked(true);
			break;

		default:
			break;
		}
	}
}
