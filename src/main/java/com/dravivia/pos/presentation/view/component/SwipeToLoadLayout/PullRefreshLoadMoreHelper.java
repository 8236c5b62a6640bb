/*
 * Paging glue around a SwipeToLoadLayout: the setters configure it builder-style, end() wires the
 * layout's listeners, and after that each refresh or load-more calls the caller's listener, which
 * requests getCurPage() and then reports back with refreshOrLoadMoreSuccess or
 * refreshOrLoadMoreFail. The refreshing flag and loadedPage are the shared state that decide which
 * page is asked for and whether results replace or extend the adapter's list. end() needs the
 * layout already set, and both listeners must be set before the first swipe, since they are called
 * without a null check.
 */
package com.dravivia.pos.presentation.view.component.SwipeToLoadLayout;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.dravivia.pos.domain.model.PageModel;

import java.util.List;

/**
 * 下拉刷新 / 上拉加载更多的分页: 刷新请求第 1 页并替换列表, 加载更多请求下一页并追加;
 * 一页不足 perPageSize 条即没有更多.
 */
public class PullRefreshLoadMoreHelper {
    private View listView;
    private IAdapter adapter;
    /**
     * A page with fewer rows than this marks the end of the data; 20 unless set.
     */
    private int perPageSize = 20;
    private SwipeToLoadLayout swipeToLoadLayout;
    private LoadMoreFooterView footerView;
    private boolean refreshEnable;
    /**
     * Allows load-more at all; even when true, it is only switched on after a page comes back
     * full.
     */
    private boolean loadMoreEnable;
    private boolean bottomAutoLoadMore;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    /** The last page loaded; 0 before any. */
    private int loadedPage;
    /**
     * True from the start of a refresh, or from reset(), until the next result or failure; while
     * set, getCurPage() asks for page 1.
     */
    private boolean refreshing;
    private View emptyView;

    public PullRefreshLoadMoreHelper setListView(View listView) {
        this.listView = listView;
        return this;
    }

    public PullRefreshLoadMoreHelper setIAdapter(IAdapter adapter) {
        this.adapter = adapter;
        return this;
    }

    public PullRefreshLoadMoreHelper setPerPageSize(int perPageSize) {
        this.perPageSize = perPageSize;
        return this;
    }

    public PullRefreshLoadMoreHelper setSwipeToLoadLayout(SwipeToLoadLayout swipeToLoadLayout) {
        this.swipeToLoadLayout = swipeToLoadLayout;
        return this;
    }

    public PullRefreshLoadMoreHelper setLoadMoreFooterView(LoadMoreFooterView footerView) {
        this.footerView = footerView;
        return this;
    }

    public PullRefreshLoadMoreHelper setRefreshEnable(boolean refreshEnable) {
        this.refreshEnable = refreshEnable;
        return this;
    }

    public PullRefreshLoadMoreHelper setLoadMoreEnable(boolean loadMoreEnable) {
        this.loadMoreEnable = loadMoreEnable;
        return this;
    }

    /** Shown while the list is empty. */
    public PullRefreshLoadMoreHelper setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        return this;
    }

    public PullRefreshLoadMoreHelper setRecyclerView2BottomAutoLoadMore(boolean bottomAutoLoadMore) {
        this.bottomAutoLoadMore = bottomAutoLoadMore;
        return this;
    }

    public PullRefreshLoadMoreHelper setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
        return this;
    }

    public PullRefreshLoadMoreHelper setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
        return this;
    }

    /** Joins the parts set above. */
    public PullRefreshLoadMoreHelper end() {
        swipeToLoadLayout.setRefreshEnabled(refreshEnable);
        // Load-more starts off and is enabled only by refreshOrLoadMoreSuccess after a full page,
        // so an empty list cannot trigger it.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        swipeToLoadLayout.setOnRefreshListener(() -> {
            // Set before calling out, so getCurPage() inside the listener already returns 1.
            refreshing = true;
            onRefreshListener.onRefresh();
        });
        swipeToLoadLayout.setOnLoadMoreListener(() -> onLoadMoreListener.onLoadMore());
        // Applies only when the list view is a RecyclerView; any other view ignores this option.
        if (bottomAutoLoadMore && listView instanceof RecyclerView) {
            ((RecyclerView) listView).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    // Fires when scrolling stops and the list cannot move any further down
                    // (canScrollVertically(1) is false).
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !recyclerView.canScrollVertically(1)) {
                        swipeToLoadLayout.setLoadingMore(true);
                    }
                }
            });
        }
        return this;
    }

    public void autoRefresh() {
        swipeToLoadLayout.setRefreshing(true);
    }

    /** The next request starts again at page 1 and replaces the list. */
    public void reset() {
        // Only sets the flag; nothing is fetched until the caller makes its next request.
        refreshing = true;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** The page the running request asks for: 1 on a refresh, else the one after the last. */
    public int getCurPage() {
        // Example: after two pages loadedPage is 2, so a load-more asks for page 3 and a refresh
        // for page 1.
        return refreshing ? 1 : loadedPage + 1;
    }

    @SuppressWarnings("unchecked")
    public void refreshOrLoadMoreSuccess(PageModel model) {
        // Edits the adapter's own list in place, so getAdapterDates must return the live list the
        // adapter draws from.
        List rows = adapter.getAdapterDates();
        if (refreshing) {
            // A refresh drops the old rows and restarts the count, so the page just received
            // counts as page 1.
            rows.clear();
            loadedPage = 0;
        }
        List page = model.getList();
        // A null page list adds no rows but still counts as a loaded page and ends paging.
        if (page != null) {
            rows.addAll(page);
        }
        loadedPage++;
        // Example: with 20 per page, 20 rows means there may be more, while 19 or 0 rows means the
        // end.
        boolean hasMore = page != null && page.size() >= perPageSize;
        if (footerView != null) {
            if (hasMore) {
                footerView.setLoading();
            } else {
                footerView.setNoMore();
            }
        }
        adapter.notifyChange();
        if (emptyView != null) {
            emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
        }
        // refreshing is cleared only here, after the list is rebuilt, because the
        // replace-or-append choice above reads it.
        stop();
        swipeToLoadLayout.setLoadMoreEnabled(loadMoreEnable && hasMore);
    }

    public void refreshOrLoadMoreFail() {
        // The list and loadedPage stay as they were, so the next load-more asks for the same page
        // again; refreshing is cleared, so after a failed refresh a load-more asks for loadedPage
        // + 1 rather than page 1.
        stop();
    }

    private void stop() {
        refreshing = false;
        swipeToLoadLayout.setRefreshing(false);
        swipeToLoadLayout.setLoadingMore(false);
    }

    public interface IAdapter {
        void notifyChange();

        /**
         * Must return the list the adapter draws from, since the helper clears it and appends to
         * it directly.
         */
        List getAdapterDates();
    }
}
