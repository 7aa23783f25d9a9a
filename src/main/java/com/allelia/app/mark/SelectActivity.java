/*
 * Lists the marking roles for a teacher. It sets up a vertical RecyclerView with dividers, takes
 * the teacher id from the launch intent and the project id from preferences, and sends a role
 * request whose reply RoleLoadCallback handles with this activity as owner. When the screen is
 * restarted, it closes itself if the stored isMarkExits flag is true.
 */
package com.allelia.app.mark;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.model.RoleBean;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.view.ItemDividerDecoration;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select);
		initViews();

	}

	RecyclerView recyclerView;
	private TextView backTextView;
	String teacherId;
	String unusedText1;
	Context context;
	String unusedText2;
	String unusedText3;
	String unusedText4;
	String unusedText5;
	String unusedText6;
	String unusedText7;
	String unusedText8;
	int versionType;
	
 
	/**
	 * 初始化view
	 */
	private void initViews() {
		// context is set first because the divider decoration and the preference reads below use
		// it.
		context = this;
		recyclerView = findViewById(R.id.rc_view);
		backTextView = findViewById(R.id.tv_back);
		backTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		recyclerView.addItemDecoration(new ItemDividerDecoration(context,
				LinearLayoutManager.VERTICAL));
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		recyclerView.setLayoutManager(linearLayoutManager);
		versionType = (int) SpUtils.get(context, "usermark",
				"vertion_type", 0);
		// The role request is sent only when an intent is present, since the teacher id comes from
		// it.
		if (null != getIntent()) {
			teacherId = getIntent().getStringExtra("teacherid");
			loadProjects();
		}
	}

	List<RoleBean.DataEntity.PaperroleEntity> projectRoles;

	/**
	 * 加载阅卷项目
	 */
	private void loadProjects() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("teacherid", teacherId);
			jsonObject.put("projectid", SpUtils.get(context, "usermark", "projectid", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().getMarkService()
				.getRoles(jsonObject.toString())
				.enqueue(new RoleLoadCallback(this));
	}

	/**
	 * onRestart runs when the activity returns from the stopped state. A true isMarkExits flag
	 * makes this screen close instead of showing again; a false one leaves it open.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if ((boolean) SpUtils.get(context, "usermark", "isMarkExits", false)) {
			finish();
		}
	}

}
