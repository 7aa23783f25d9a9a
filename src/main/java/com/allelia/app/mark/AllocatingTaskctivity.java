/*
 * Shows a tabbed pager whose pages come from MainPagerAdapter, with a SmartTabLayout strip of
 * custom tab views; the selected tab's label is drawn in a highlight colour. Page changes go
 * through AllocatingPageChangeListener, which is built with this activity and reaches
 * updateTabColors. onCreate adds the activity to ActivityStack and registers it with EventBus, and
 * onDestroy undoes both. Umeng session tracking follows onResume and onPause. On returning to this
 * screen, onRestart closes it if the "isMarkExits" flag in the "usermark" preferences is true.
 */
package com.allelia.app.mark;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.allelia.app.mark.adapter.MainPagerAdapter;
import com.allelia.app.mark.entity.Holder;
import com.allelia.app.mark.smarttabsmarttabLayout.SmartTabLayout;
import com.allelia.app.mark.utils.SpUtils;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllocatingTaskctivity extends FragmentActivity implements View.OnClickListener {

    private ViewPager viewPager;
    SmartTabLayout tabLayout;
    private MainPagerAdapter pagerAdapter;
    int selectedPosition;
    int currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_allocating_task);
        ActivityStack.getInstance().addActivity(this);
        // EventBus throws if the same subscriber is registered twice, and this check avoids that.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
    }

    private void initViews() {
        findViewById(R.id.allocation_id_back).setOnClickListener(this);
        tabLayout = findViewById(R.id.viewpagertab);
        viewPager = findViewById(R.id.allocation_id_viewpager);
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Keeps up to four pages on each side of the current one alive, so moving between tabs
        // does not rebuild their fragments.
        viewPager.setOffscreenPageLimit(4);
        tabLayout.setCustomTabView(R.layout.custom_tab_icon_and_notification_mark, R.id.custom_tab_icon);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnPageChangeListener(pageChangeListener);
        // The first tab starts out selected
        View view = tabLayout.getTabAt(0);
        // Tab 0 is highlighted by hand because no page change has fired yet; only this tab's
        // notification mark is hidden here.
        TextView textView = view.findViewById(R.id.custom_tab_icon);
        textView.setTextColor(getResources().getColor(R.color.color_61cbee));
        view.findViewById(R.id.custom_tab_notification_mark).setVisibility(View.GONE);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Field initializers run when the object is constructed, before onCreate, so the listener
     * already exists when initViews attaches it.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new AllocatingPageChangeListener(this);

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.allocation_id_back:

                finish();

                break;

        }
    }

    /**
     * Stores the index, then walks every tab the adapter reports and paints only the match in the
     * highlight colour. With three pages and index 1, tab 1 gets color_61cbee and tabs 0 and 2 get
     * color_969696; an index outside the range leaves every tab grey.
     */
    final void updateTabColors(int index) {
        selectedPosition = index;
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            TextView textView = tabLayout.getTabAt(i).findViewById(R.id.custom_tab_icon);
            if (i == selectedPosition) {
                textView.setTextColor(getResources().getColor(R.color.color_61cbee));
            } else {
                textView.setTextColor(getResources().getColor(R.color.color_969696));
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventMethod(Holder event) {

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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus no longer holds this instance after
        // it is destroyed.
        EventBus.getDefault().unregister(this);
        ActivityStack.getInstance().removeActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // SpUtils.get returns an Object, so it is cast; the default of false keeps the screen open
        // when the key was never written.
        if ((boolean) SpUtils.get(this, "usermark", "isMarkExits", false)) {
            finish();
        }
    }
}
