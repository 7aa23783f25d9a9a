/*
 * Keeps the owning allocation screen in step with its pager. When a page is selected, it recolours
 * the tabs, records the page index on the owner and hides the notification mark on that page's
 * tab; the scroll callbacks do nothing.
 */
package com.allelia.app.mark;

import android.support.v4.view.ViewPager;
import android.view.View;

class AllocatingPageChangeListener implements ViewPager.OnPageChangeListener {
	final AllocatingTaskctivity owner;

	AllocatingPageChangeListener(AllocatingTaskctivity allocatingTaskctivity) {
		owner = allocatingTaskctivity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		owner.updateTabColors(position);
		owner.currentPage = position;
		View tabView = owner.tabLayout.getTabAt(position);
		View notification = tabView
				.findViewById(R.id.custom_tab_notification_mark);
		notification.setVisibility(View.GONE);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}
}
