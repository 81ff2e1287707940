package com.yd.ydcheckinginsystem.ui.modular.notice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh layout that also asks for more when its RecyclerView is scrolled to the end.
 * Refresh comes from SwipeRefreshLayout; load-more stays busy until finishLoadMore is called.
 */
public class MyRefreshAndLoadMoreLayout extends SwipeRefreshLayout {

    private OnLoadMoreListener onLoadMoreListener;
    private boolean isLoadingMore;
    private RecyclerView recyclerView;

    public MyRefreshAndLoadMoreLayout(@NonNull Context context) {
        super(context);
    }

    public MyRefreshAndLoadMoreLayout(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list is looked up once, on the first layout after it was inflated as a child.
        if (recyclerView == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child instanceof RecyclerView) {
                    recyclerView = (RecyclerView) child;
                    recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                            // Only an upward swipe that reaches the end asks for more, and never
                            // while a refresh or another load is running.
                            if (dy > 0 && !rv.canScrollVertically(1) && !isLoadingMore && !isRefreshing()
                                    && onLoadMoreListener != null) {
                                isLoadingMore = true;
                                onLoadMoreListener.onLoad();
                            }
                        }
                    });
                    break;
                }
            }
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Ends the load started by scrolling to the end, so the next scroll there can load again.
     */
    public void finishLoadMore() {
        isLoadingMore = false;
    }

    public interface OnLoadMoreListener {
        void onLoad();
    }
}
