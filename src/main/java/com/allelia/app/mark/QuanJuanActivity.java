/*
 * Shows a whole paper. It reads the project, paper and image path from the launch intent and the
 * teacher id from preferences, shows a loading state and requests the full paper as JSON, with
 * QuanJuanCallback handling the reply. downloadBitmap fetches an image over a plain HTTP
 * connection and decodes it into a Bitmap.
 */
package com.allelia.app.mark;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.allelia.app.mark.api.ApiClient;
import com.allelia.app.mark.utils.SpUtils;
import com.allelia.app.mark.view.QuanpingView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class QuanJuanActivity extends BaseActivity {
	private String teacherId;

	private String paperId;
	private String projectId;
	private String imagePath;
	private TextView backTextView;
	QuanpingView quanpingView;
	Context context;
	int versionType;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_quan_juan);
		context = this;
		showLoading();
		versionType = (int) SpUtils.get(this, "usermark",
				"vertion_type", 0);
		initViews();
		// loadData sends paperId, teacherId and imagePath, which initViews fills from the intent
		// and preferences, so initViews must run first.
		loadData();
	}

	private void initViews() {
		backTextView = findViewById(R.id.tv_back);
		quanpingView = findViewById(R.id.lv);
		teacherId = (String) SpUtils.get(this, "usermark",
				"teacherid", "");
		if (getIntent() != null) {
			projectId = getIntent().getStringExtra("projectid");
			paperId = getIntent().getStringExtra("paperid");
			imagePath = getIntent().getStringExtra("imagepath");
		}
		backTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("projectid", SpUtils.get(this, "usermark", "projectid", ""));
			jsonObject.put("paperid", paperId);
			jsonObject.put("teacherid", teacherId);
			jsonObject.put("imagepath", imagePath);
			jsonObject.put("lsh", SpUtils.get(context, "usermark", "lsd", ""));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ApiClient.getInstance().getMarkService()
				.getFullPaper(jsonObject.toString())
				.enqueue(new QuanJuanCallback(this));
		
	}

	/**
	 * Reads the network synchronously, so it must run off the main thread. An IOException is only
	 * logged, in which case null is returned.
	 */
	final Bitmap downloadBitmap(String urlString) {
		Bitmap bitmap = null;
		HttpURLConnection con = null;
		InputStream is = null;

		URL url = null;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e1) {
			e1.printStackTrace();
		}
		try {
			con = (HttpURLConnection) url.openConnection();
			con.setDoInput(true);
			con.connect();
			is = con.getInputStream();
			// decodeStream gives null for data it cannot decode, and that null is returned as is.
			bitmap = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// The connection is disconnected on every path through the try, including after a read
			// error.
			if (con != null) {
				con.disconnect();
			}
		}
		return bitmap;
	}

}
