/*
 * Compound LinearLayout inflated from view_refresh that wraps a SwipeRefreshLayout holding a
 * RecyclerView, plus a state text and a footer text. The loading flag and the swipe's refreshing
 * state gate loadMore, so only one load runs at a time and never during a refresh. The caller must
 * end each request with finishRefresh, finishLoadMore or complete. updateViews is the single place
 * that works out both texts from the adapter, the flags and the state text, and every change goes
 * through it.
 */
package com.allelia.app.mark.widget.refresh;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allelia.app.mark.R;

/**
 * Pull-to-refresh list. Pulling down asks the LoadListener to refresh; scrolling to the end of the
 * rows, or tapping the footer under them, asks it for more while load-more is on. showEmpty and
 * showError put a text over an empty list; it goes once the adapter has rows or is replaced.
 */
public class CustomRefreshView extends LinearLayout implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private final SwipeRefreshLayout swipeLayout;
    private final RecyclerView recyclerView;
    private final TextView stateText;
    private final TextView footerText;
    private RecyclerView.Adapter adapter;
    private LoadListener loadListener;
    /**
     * When turned off, the footer is hidden and loadMore returns without calling the listener.
     */
    private boolean loadMoreEnable = true;
    /**
     * Set by loadMore and cleared only by finishLoadMore, so a load that is never finished blocks
     * every later one.
     */
    private boolean loading;
    /**
     * True when the last scroll went down, so reaching the end means the user asks for more.
     */
    private boolean scrolledDown;

    /**
     * Row inserts, removals and full changes can change the row count, so each one recomputes the
     * state text and footer. Range-changed and move events are left at their defaults and update
     * nothing.
     */
    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateViews();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateViews();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateViews();
        }
    };

    public CustomRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // attachToRoot true adds the inflated views to this layout directly, which is why the
        // findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.view_refresh, this, true);
        swipeLayout = findViewById(R.id.refresh_swipe);
        recyclerView = findViewById(R.id.refresh_list);
        stateText = findViewById(R.id.refresh_state);
        footerText = findViewById(R.id.refresh_footer);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        swipeLayout.setOnRefreshListener(this);
        footerText.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                // A dy of zero leaves the last direction unchanged, so a pass with no vertical
                // movement does not reset it.
                if (dy != 0) {
                    scrolledDown = dy > 0;
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                // More is loaded only once scrolling has stopped, the last movement was downward
                // and the list cannot go further down. Dragging back up at the end, or a list too
                // short to scroll, never triggers it; the footer tap covers that case.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && scrolledDown && !view.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The old adapter is unregistered first, so its later changes no longer drive this view.
        if (this.adapter != null) {
            this.adapter.unregisterAdapterDataObserver(observer);
        }
        this.adapter = adapter;
        // The new adapter is dereferenced here, so a null adapter is not accepted.
        adapter.registerAdapterDataObserver(observer);
        recyclerView.setAdapter(adapter);
        // Scroll direction and any empty or error text are reset for the new adapter before
        // updateViews recomputes visibility.
        scrolledDown = false;
        stateText.setText("");
        updateViews();
    }

    public void setOnLoadListener(LoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public void setLoadMoreEnable(boolean enable) {
        this.loadMoreEnable = enable;
        updateViews();
    }

    public void finishRefresh() {
        swipeLayout.setRefreshing(false);
    }

    public void finishLoadMore() {
        loading = false;
        updateViews();
    }

    /**
     * Ends both the refresh and the load-more.
     */
    public void complete() {
        finishRefresh();
        finishLoadMore();
    }

    public void showEmpty() {
        // complete runs first, so the footer is back to its idle label. The message stays visible
        // only while the adapter has no rows, because updateViews blanks it once any row exists.
        complete();
        stateText.setText(R.string.views_refresh_empty);
        updateViews();
    }

    public void showError() {
        complete();
        stateText.setText(R.string.views_refresh_error);
        updateViews();
    }

    @Override
    public void onRefresh() {
        // With no listener the spinner is stopped at once, so it never stays stuck.
        if (loadListener != null) {
            loadListener.onRefresh();
        } else {
            finishRefresh();
        }
    }

    @Override
    public void onClick(View v) {
        loadMore();
    }

    private void loadMore() {
        // All four conditions must hold: load-more on, no load already running, a listener set and
        // no pull-to-refresh in progress.
        if (!loadMoreEnable || loading || loadListener == null || swipeLayout.isRefreshing()) {
            return;
        }
        // The flag is set and shown before the listener is called, so a listener that calls
        // finishLoadMore at once still leaves the view in a consistent state.
        loading = true;
        updateViews();
        loadListener.onLoadMore();
    }

    private boolean hasRows() {
        return adapter != null && adapter.getItemCount() > 0;
    }

    private void updateViews() {
        // Rows take priority over the message. Any row clears the text, and the empty text then
        // hides through the length check.
        if (hasRows()) {
            stateText.setText("");
        }
        stateText.setVisibility(stateText.length() > 0 ? View.VISIBLE : View.GONE);
        // The footer shows only when load-more is on and there is at least one row. Its label
        // follows the loading flag.
        footerText.setVisibility(loadMoreEnable && hasRows() ? View.VISIBLE : View.GONE);
        footerText.setText(loading ? R.string.views_refresh_loading : R.string.views_refresh_more);
    }

    /**
     * Told when the user pulls to refresh and when more rows are wanted.
     */
    public interface LoadListener {
        void onRefresh();

        void onLoadMore();
    }
}
