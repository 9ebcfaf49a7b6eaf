/*
 * Stand-in for SmartRefreshLayout (not served here). Wraps one scrolling child: pulling it down past
 * the header's height while it is at its top calls onRefresh; pulling it up as far at its end calls
 * onLoadMore while load-more is enabled. Each call waits for its finish before another starts.
 */
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private ClassicsHeader header;
    private boolean enableLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private float downY;

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setRefreshHeader(ClassicsHeader header) {
        this.header = header;
    }

    public void setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
    }

    public void finishRefresh() {
        refreshing = false;
        if (header != null) removeView(header);
    }

    public void finishLoadMore() {
        loading = false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && pull(event.getY() - downY) != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            int pull = pull(event.getY() - downY);
            if (pull > 0 && refreshListener != null) {
                refreshing = true;
                if (header != null) addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight()));
                refreshListener.onRefresh(this);
            } else if (pull < 0 && loadMoreListener != null) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return true;
    }

    /** 1 for a pull down past the header at the top, -1 for a pull up as far at the end, else 0. */
    private int pull(float distance) {
        if (refreshing || loading || getChildCount() == 0) return 0;
        if (distance > headerHeight() && !getChildAt(0).canScrollVertically(-1)) return 1;
        if (distance < -headerHeight() && enableLoadMore && !getChildAt(0).canScrollVertically(1)) return -1;
        return 0;
    }

    private int headerHeight() {
        return (int) (60 * getResources().getDisplayMetrics().density);
    }
}
