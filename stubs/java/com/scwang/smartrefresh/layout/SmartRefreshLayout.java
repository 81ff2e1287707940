// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh), not served by Maven Central:
// a FrameLayout that shows its content. autoRefresh(), or pulling down from the content's top,
// starts refreshing and (on the main looper) calls the OnRefreshListener; pulling up at the
// content's end, or autoLoadMore(), calls the OnLoadMoreListener when load-more is enabled;
// finishRefresh/finishLoadMore end the state. No header or footer is drawn.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends FrameLayout implements RefreshLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private boolean enableRefresh = true;
    private boolean enableLoadMore = false;
    private boolean enableLoadMoreWhenContentNotFull = true;
    private boolean disableContentWhenRefresh;
    private boolean disableContentWhenLoading;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private RefreshHeader refreshHeader;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private float downY;
    private int dragDirection;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enabled) {
        enableLoadMoreWhenContentNotFull = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenRefresh(boolean disable) {
        disableContentWhenRefresh = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setDisableContentWhenLoading(boolean disable) {
        disableContentWhenLoading = disable;
        return this;
    }

    @Override
    public SmartRefreshLayout setRefreshHeader(RefreshHeader header) {
        refreshHeader = header;
        return this;
    }

    public RefreshHeader getRefreshHeader() {
        return refreshHeader;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        onRefreshListener = listener;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        onLoadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public SmartRefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        onRefreshListener = listener;
        onLoadMoreListener = listener;
        enableLoadMore = enableLoadMore || listener != null;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (!startRefresh()) {
            return false;
        }
        // The listener is called on the next main-loop turn with no pull-down animation, whereas
        // the library first animates the header open.
        handler.post(() -> {
            if (refreshing && onRefreshListener != null) {
                onRefreshListener.onRefresh(this);
            }
        });
        return true;
    }

    /** Shows the refreshing state without telling the listener. */
    @Override
    public boolean autoRefreshAnimationOnly() {
        return startRefresh();
    }

    private boolean startRefresh() {
        if (!enableRefresh || refreshing || loading) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        return true;
    }

    @Override
    public boolean autoLoadMore() {
        if (!enableLoadMore || loading || refreshing || noMoreData) {
            return false;
        }
        loading = true;
        handler.post(() -> {
            if (loading && onLoadMoreListener != null) {
                onLoadMoreListener.onLoadMore(this);
            }
        });
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        refreshing = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        if (delayed <= 0) {
            return finishRefresh();
        }
        handler.postDelayed(this::finishRefresh, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        // The success flag is ignored here; the library passes it on to the header, which can then
        // show a success or failure state.
        return finishRefresh();
    }

    @Override
    public SmartRefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        if (delayed <= 0) {
            return finishLoadMore();
        }
        handler.postDelayed(this::finishLoadMore, delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(boolean success) {
        // The success flag is ignored here; the library passes it on to the footer, as it does for
        // a refresh.
        return finishLoadMore();
    }

    @Override
    public SmartRefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public SmartRefreshLayout setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        return this;
    }

    @Override
    public boolean isRefreshing() {
        return refreshing;
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (!(child instanceof RefreshHeader) && child.getVisibility() != GONE) {
                return child;
            }
        }
        return null;
    }

    private boolean busyForContent() {
        return (refreshing && disableContentWhenRefresh) || (loading && disableContentWhenLoading);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (busyForContent()) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                dragDirection = dragDirection(ev.getY() - downY);
                return dragDirection != 0;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (dragDirection == 0) {
                    dragDirection = dragDirection(ev.getY() - downY);
                }
                return true;
            case MotionEvent.ACTION_UP:
                float dy = ev.getY() - downY;
                if (dragDirection > 0 && dy > touchSlop) {
                    autoRefresh();
                } else if (dragDirection < 0 && -dy > touchSlop) {
                    autoLoadMore();
                }
                dragDirection = 0;
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragDirection = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** 1 for a pull down at the content's top, -1 for a pull up at its end, else 0. */
    private int dragDirection(float dy) {
        View content = content();
        if (dy > touchSlop && enableRefresh && (content == null || !content.canScrollVertically(-1))) {
            return 1;
        }
        if (-dy > touchSlop && enableLoadMore && !noMoreData && content != null && !content.canScrollVertically(1)
                && (enableLoadMoreWhenContentNotFull || content.canScrollVertically(-1))) {
            return -1;
        }
        return 0;
    }
}
