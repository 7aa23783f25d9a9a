/*
 * Shows a project list handed over in the launch intent. initViews sets up a vertical RecyclerView
 * with dividers, reads the teacher id and the serialized "list" extra, and binds the list to a
 * ProjectListAdapter whose item clicks go to YProjectItemClickListener. No request is made here;
 * the list must arrive with the intent.
 */
package com.allelia.app.mark;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.allelia.app.mark.adapter.ProjectListAdapter;
import com.allelia.app.mark.model.LoginYwyBean;
import com.allelia.app.mark.view.ItemDividerDecoration;

import java.util.List;

public class YSelectProjectActivity extends BaseActivity {

	private RecyclerView recyclerView;
	private TextView backTextView;
	private Context context;
	private String teacherId;
	List<LoginYwyBean.ProjectListEntity> projects;

	/**
	 * 初始化view
	 */
	private void initViews() {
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
		if (null != getIntent()) {
			teacherId = getIntent().getStringExtra("teacherid");
			// Unchecked cast of the Serializable extra; a missing extra gives null, and
			// showProjects then sets no adapter.
			projects = (List<LoginYwyBean.ProjectListEntity>) getIntent()
					.getSerializableExtra("list");
			showProjects(projects);
		}
	}

	/**
	 * A null list leaves the view without an adapter, while an empty list still gets an adapter
	 * with no rows.
	 */
	private void showProjects(List<LoginYwyBean.ProjectListEntity> projectList) {
		if (projectList != null) {
			ProjectListAdapter projectAdapter = new ProjectListAdapter(context,
					projectList);
			projectAdapter.notifyDataSetChanged();
			recyclerView.setAdapter(projectAdapter);
			projectAdapter
					.setOnItemClickListener(new YProjectItemClickListener(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yselect_project);
		initViews();
	}
}
