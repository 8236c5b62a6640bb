// Stand-in for SwipeToLoadLayout (com.aspsine.swipetoloadlayout), which no registry serves.
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Hosts a scrolling target (child id swipe_target, else the first other child) with an optional
 * header (swipe_refresh_header) above and footer (swipe_load_more_footer) below. Pulling down at
 * the target's top past the header height refreshes, pulling up at its bottom loads more; so do
 * setRefreshing(true) / setLoadingMore(true). While busy the header or footer stays shown.
 */
public class SwipeToLoadLayout extends ViewGroup {
    private static final int IDLE = 0, REFRESHING = 1, LOADING_MORE = 2;

    private View header, target, footer;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean refreshEnabled = true, loadMoreEnabled = true;
    private int status = IDLE;
    private int offset; // of the target while dragged
    private float downY;
    private int dragDirection;
    private final int touchSlop;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public boolean isRefreshing() {
        return status == REFRESHING;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && (status != IDLE || !refreshEnabled)) return;
        if (!refreshing && status != REFRESHING) return;
        moveTo(refreshing ? REFRESHING : IDLE);
        if (refreshing && refreshListener != null) refreshListener.onRefresh();
    }

    public void setLoadingMore(boolean loadingMore) {
        if (loadingMore && (status != IDLE || !loadMoreEnabled)) return;
        if (!loadingMore && status != LOADING_MORE) return;
        moveTo(loadingMore ? LOADING_MORE : IDLE);
        if (loadingMore && loadMoreListener != null) loadMoreListener.onLoadMore();
    }

    /**
     * Jumps straight to the new state, with no scroll animation and no trigger callbacks on the
     * header or footer. The library instead animates them into place and calls their SwipeTrigger
     * methods.
     */
    private void moveTo(int newStatus) {
        status = newStatus;
        offset = 0;
        requestLayout();
    }

    /** The distance a drag must pass: the header/footer height, or 64dp without one. */
    private int height(View v) {
        return v != null && v.getMeasuredHeight() > 0 ? v.getMeasuredHeight()
                : (int) (64 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return drag(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!drag(ev)) return ev.getActionMasked() == MotionEvent.ACTION_DOWN && status == IDLE;
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            offset = (int) (dragDirection > 0 ? Math.max(0, dy) : Math.min(0, dy)) / 2;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            int pulled = Math.abs(offset), direction = dragDirection;
            dragDirection = 0;
            offset = 0;
            if (action == MotionEvent.ACTION_UP && direction > 0 && pulled >= height(header)) setRefreshing(true);
            if (action == MotionEvent.ACTION_UP && direction < 0 && pulled >= height(footer)) setLoadingMore(true);
        }
        requestLayout();
        return true;
    }

    /** Tracks a gesture; true once it is a pull down at the target's top or up at its bottom. */
    private boolean drag(MotionEvent ev) {
        if (target == null || status != IDLE) return false;
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            dragDirection = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && dragDirection == 0) {
            float dy = ev.getY() - downY;
            if (dy > touchSlop && refreshEnabled && !target.canScrollVertically(-1)) dragDirection = 1;
            else if (dy < -touchSlop && loadMoreEnabled && !target.canScrollVertically(1)) dragDirection = -1;
        }
        return dragDirection != 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (target == null) findChildren();
        int w = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int h = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int hSpec = child == target ? MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(h, MeasureSpec.AT_MOST);
            child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), hSpec);
        }
    }

    private void findChildren() {
        String pkg = getContext().getPackageName();
        int headerId = getResources().getIdentifier("swipe_refresh_header", "id", pkg);
        int targetId = getResources().getIdentifier("swipe_target", "id", pkg);
        int footerId = getResources().getIdentifier("swipe_load_more_footer", "id", pkg);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int id = child.getId();
            if (id != NO_ID && id == headerId) header = child;
            else if (id != NO_ID && id == footerId) footer = child;
            else if ((id != NO_ID && id == targetId) || target == null) target = child;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int shift = status == REFRESHING ? height(header) : status == LOADING_MORE ? -height(footer) : offset;
        int left = getPaddingLeft(), top = getPaddingTop() + shift;
        if (target != null) target.layout(left, top, left + target.getMeasuredWidth(), top + target.getMeasuredHeight());
        int bottom = target != null ? target.getBottom() : top;
        if (header != null) header.layout(left, top - header.getMeasuredHeight(), left + header.getMeasuredWidth(), top);
        if (footer != null) footer.layout(left, bottom, left + footer.getMeasuredWidth(), bottom + footer.getMeasuredHeight());
    }
}
