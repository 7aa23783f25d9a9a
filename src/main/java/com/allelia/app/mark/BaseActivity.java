/*
 * Base for the app's screens: each instance is added to ActivityStack in onCreate and removed in
 * onDestroy, and Umeng session tracking follows onResume and onPause. Subclasses share one
 * LoadingHelper through showLoading and hideLoading, and a Handler for posted work.
 */
package com.allelia.app.mark;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;

import com.allelia.app.mark.utils.LoadingHelper;
import com.umeng.analytics.MobclickAgent;

public class BaseActivity extends AppCompatActivity {
    protected Handler handler = new Handler();
    public LoadingHelper loadingHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadingHelper = new LoadingHelper();
        ActivityStack.getInstance().addActivity(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    public void showLoading(){
        loadingHelper.show(this);
    }
    public void hideLoading(){
        loadingHelper.dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null drops every pending callback and message, so nothing posted runs against a
        // destroyed activity.
        handler.removeCallbacksAndMessages(null);
        ActivityStack.getInstance().removeActivity(this);
    }
}
