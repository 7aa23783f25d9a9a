/*
 * Connects the arbitration list's refresh gesture to ArbitrationFragment.loadPapers, whose reply
 * goes to ArbitrationPaperRoleCallback.
 */
package com.allelia.app.mark.fragment;

import com.allelia.app.mark.widget.refresh.CustomRefreshView;

/**
 * Pull-to-refresh listener for the arbitration list; each pull reloads it, and load-more does
 * nothing.
 */
class ArbitrationRefreshCallback implements CustomRefreshView.LoadListener {
    final ArbitrationFragment arbitrationFragment;

    ArbitrationRefreshCallback(ArbitrationFragment arbitrationFragment) {
        this.arbitrationFragment = arbitrationFragment;
    }

    @Override
    public void onRefresh() {
        arbitrationFragment.loadPapers();
    }

    /**
     * Empty because the fragment turns load-more off.
     */
    @Override
    public void onLoadMore() {

    }
}
