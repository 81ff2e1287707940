// Stand-in for Android-PullToRefresh (com.handmark.pulltorefresh.library), not served by Maven Central:
// a vertical layout around a refreshable view, with a loading header above it (a TextView). Pulling
// down at the top of the view (mode PULL_FROM_START or BOTH) or setRefreshing() starts a refresh and
// calls onPullDownToRefresh; pulling up at its end (PULL_FROM_END or BOTH) calls onPullUpToRefresh;
// onRefreshComplete() ends it.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Draws no pull animation and has no footer: the single TextView above the refreshable view shows
 * only the refreshing label, even for a pull-up, and the pull and release labels set through
 * getLoadingLayoutProxy are stored but never displayed. Android-PullToRefresh instead shows a
 * loading layout at each pulled end, with the pull and release labels while dragging.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {
    public enum Mode {
        DISABLED,
        PULL_FROM_START,
        PULL_FROM_END,
        BOTH;

        boolean permitsPullDown() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean permitsPullUp() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private final Labels headerLabels = new Labels("下拉刷新", "正在刷新...", "放开以刷新");
    private final Labels footerLabels = new Labels("上拉加载", "正在加载...", "放开以加载");
    protected final TextView headerView;
    private final T refreshableView;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> onRefreshListener2;
    private boolean refreshing;
    private float downY;
    private int dragDirection;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerView = new TextView(context);
        headerView.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addViewInternal(refreshableView);
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** Adds the refreshable view below the header, filling the layout. */
    protected void addViewInternal(T view) {
        super.addView(view, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Whether the refreshable view shows its first item at the top. */
    protected abstract boolean isReadyForPullStart();

    /** Whether the refreshable view shows its last item at the bottom. */
    protected abstract boolean isReadyForPullEnd();

    public final T getRefreshableView() {
        return refreshableView;
    }

    public final Mode getMode() {
        return mode;
    }

    public final void setMode(Mode mode) {
        this.mode = mode == null ? Mode.PULL_FROM_START : mode;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public final void setOnRefreshListener(OnRefreshListener2 listener) {
        onRefreshListener2 = listener;
    }

    public final ILoadingLayout getLoadingLayoutProxy(boolean includeStart, boolean includeEnd) {
        return new ILoadingLayout() {
            @Override
            public void setPullLabel(CharSequence label) {
                if (includeStart) {
                    headerLabels.pull = label;
                }
                if (includeEnd) {
                    footerLabels.pull = label;
                }
            }

            @Override
            public void setRefreshingLabel(CharSequence label) {
                if (includeStart) {
                    headerLabels.refreshing = label;
                }
                if (includeEnd) {
                    footerLabels.refreshing = label;
                }
            }

            @Override
            public void setReleaseLabel(CharSequence label) {
                if (includeStart) {
                    headerLabels.release = label;
                }
                if (includeEnd) {
                    footerLabels.release = label;
                }
            }
        };
    }

    public final boolean isRefreshing() {
        return refreshing;
    }

    /** Starts a pull-down refresh as if the user had pulled. */
    public final void setRefreshing() {
        startRefresh(true);
    }

    public final void onRefreshComplete() {
        refreshing = false;
        headerView.setVisibility(GONE);
    }

    private void startRefresh(final boolean fromStart) {
        if (refreshing || mode == Mode.DISABLED) {
            return;
        }
        refreshing = true;
        headerView.setText(fromStart ? headerLabels.refreshing : footerLabels.refreshing);
        headerView.setVisibility(VISIBLE);
        handler.post(() -> {
            if (!refreshing || onRefreshListener2 == null) {
                return;
            }
            if (fromStart) {
                onRefreshListener2.onPullDownToRefresh(this);
            } else {
                onRefreshListener2.onPullUpToRefresh(this);
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                dragDirection = 0;
                return false;
            case MotionEvent.ACTION_MOVE:
                dragDirection = dragDirection(ev.getY() - downY);
                return dragDirection != 0;
            default:
                return false;
        }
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
                if (dragDirection != 0) {
                    startRefresh(dragDirection > 0);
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

    private int dragDirection(float dy) {
        if (refreshing) {
            return 0;
        }
        if (dy > touchSlop && mode.permitsPullDown() && isReadyForPullStart()) {
            return 1;
        }
        if (-dy > touchSlop && mode.permitsPullUp() && isReadyForPullEnd()) {
            return -1;
        }
        return 0;
    }

    private static final class Labels {
        CharSequence pull;
        CharSequence refreshing;
        CharSequence release;

        Labels(CharSequence pull, CharSequence refreshing, CharSequence release) {
            this.pull = pull;
            this.refreshing = refreshing;
            this.release = release;
        }
    }
}
