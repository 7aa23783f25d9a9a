/*
 * Connects the marking list's refresh gesture to ExaminationPapersFragment.loadPapers, whose reply
 * goes to ExaminationPaperRoleCallback.
 */
package com.allelia.app.mark.fragment;

import com.allelia.app.mark.widget.refresh.CustomRefreshView;

/**
 * Pull-to-refresh listener for the marking list; each pull reloads it, and load-more does
 * nothing.
 */
class ExaminationRefreshCallback implements CustomRefreshView.LoadListener {
    final ExaminationPapersFragment papersFragment;

    ExaminationRefreshCallback(ExaminationPapersFragment papersFragment) {
        this.papersFragment = papersFragment;
    }

    @Override
    public void onRefresh() {
        papersFragment.loadPapers();
    }

    /**
     * Empty because the fragment turns load-more off.
     */
    @Override
    public void onLoadMore() {

    }
}
