/*
 * Each pull-to-refresh on ReevaluationFragment's refresh view reruns the fragment's loadPapers;
 * the load-more hook is left empty, so reaching the end loads nothing extra.
 */
package com.allelia.app.mark.fragment;

import com.allelia.app.mark.widget.refresh.CustomRefreshView;

class ReevaluationRefreshCallback implements CustomRefreshView.LoadListener {
    final ReevaluationFragment reevaluationFragment;

    ReevaluationRefreshCallback(ReevaluationFragment reevaluationFragment) {
        this.reevaluationFragment = reevaluationFragment;
    }

    @Override
    public void onRefresh() {
        reevaluationFragment.loadPapers();
    }

    @Override
    public void onLoadMore() {

    }
}
