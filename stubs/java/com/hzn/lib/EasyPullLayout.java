// Stand-in for EasyPullLayout (com.hzn.lib), not served by Maven Central: a FrameLayout that asks
// its OnEdgeListener which edge may be pulled now (0 left, 1 top, 2 right, 3 bottom, -1 none);
// dragging the content away from that edge further than a few touch slops and letting go calls
// the OnTriggerListener with the edge; stop() ends the pull. Nothing is drawn for the pull.
package com.hzn.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class EasyPullLayout extends FrameLayout {
    public static final int TYPE_EDGE_LEFT = 0;
    public static final int TYPE_EDGE_TOP = 1;
    public static final int TYPE_EDGE_RIGHT = 2;
    public static final int TYPE_EDGE_BOTTOM = 3;
    private final int touchSlop;
    private OnTriggerListener onTriggerListener;
    private OnEdgeListener onEdgeListener;
    private float downX;
    private float downY;
    private int pullingEdge = -1;
    private boolean triggered;

    public interface OnTriggerListener {
        void onTrigger(int edge);
    }

    public interface OnEdgeListener {
        int onEdge();
    }

    public EasyPullLayout(Context context) {
        this(context, null);
    }

    public EasyPullLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnTriggerListener(OnTriggerListener listener) {
        onTriggerListener = listener;
    }

    public void setOnEdgeListener(OnEdgeListener listener) {
        onEdgeListener = listener;
    }

    /** Ends the current pull; the layout may be pulled again. */
    public void stop() {
        triggered = false;
        pullingEdge = -1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pullingEdge = -1;
                return false;
            case MotionEvent.ACTION_MOVE:
                pullingEdge = pulledEdge(ev.getX() - downX, ev.getY() - downY, touchSlop);
                return pullingEdge >= 0;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (pullingEdge < 0) {
                    pullingEdge = pulledEdge(ev.getX() - downX, ev.getY() - downY, touchSlop);
                }
                return true;
            case MotionEvent.ACTION_UP:
                int edge = pulledEdge(ev.getX() - downX, ev.getY() - downY, touchSlop * 3);
                if (edge >= 0 && edge == pullingEdge && !triggered && onTriggerListener != null) {
                    triggered = true;
                    onTriggerListener.onTrigger(edge);
                }
                pullingEdge = -1;
                return true;
            case MotionEvent.ACTION_CANCEL:
                pullingEdge = -1;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }

    /** The edge the content is dragged away from by more than distance, if it may be pulled now. */
    private int pulledEdge(float dx, float dy, float distance) {
        int edge = onEdgeListener == null ? -1 : onEdgeListener.onEdge();
        switch (edge) {
            case TYPE_EDGE_LEFT:
                return dx > distance && Math.abs(dx) > Math.abs(dy) ? edge : -1;
            case TYPE_EDGE_RIGHT:
                return -dx > distance && Math.abs(dx) > Math.abs(dy) ? edge : -1;
            case TYPE_EDGE_TOP:
                return dy > distance && Math.abs(dy) > Math.abs(dx) ? edge : -1;
            case TYPE_EDGE_BOTTOM:
                return -dy > distance && Math.abs(dy) > Math.abs(dx) ? edge : -1;
            default:
                return -1;
        }
    }
}
