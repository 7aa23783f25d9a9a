/*
 * Pull-to-refresh listener for ExceptionFragment: each refresh reruns the fragment's loadPapers,
 * while the load-more hook does nothing.
 */
package com.allelia.app.mark.fragment;

import com.allelia.app.mark.widget.refresh.CustomRefreshView;

class ExceptionRefreshCallback implements CustomRefreshView.LoadListener {
    final ExceptionFragment exceptionFragment;

    ExceptionRefreshCallback(ExceptionFragment exceptionFragment) {
        this.exceptionFragment = exceptionFragment;
    }

    @Override
    public void onRefresh() {
        exceptionFragment.loadPapers();
    }

    @Override
    public void onLoadMore() {

    }
}
