package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.IFSPanelConflictLayout;
import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.IPanelHeightTarget;

/**
 * Panel LinearLayout for full-screen windows, where the keyboard does not resize the layout. While
 * the keyboard shows, the panel stands in for it at the keyboard's height, so the content above
 * is pushed up out from under the keyboard; when the keyboard closes, the panel is GONE.
 */
public class KPSwitchFSPanelLinearLayout extends LinearLayout implements IPanelHeightTarget, IFSPanelConflictLayout {

    private boolean isKeyboardShowing;
    private View recordedFocusView;

    public KPSwitchFSPanelLinearLayout(Context context) {
        super(context);
    }

    public KPSwitchFSPanelLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KPSwitchFSPanelLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The new keyboard height becomes this panel's height; an unchanged height does no layout.
     */
    @Override
    public void refreshHeight(int newHeight) {
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        if (layoutParams == null || layoutParams.height == newHeight) {
            return;
        }
        layoutParams.height = newHeight;
        requestLayout();
    }

    /**
     * When the keyboard closes, the view that had the focus before it opened gets it back.
     */
    @Override
    public void onKeyboardShowing(boolean show) {
        isKeyboardShowing = show;
        setVisibility(show ? VISIBLE : GONE);
        if (!show && recordedFocusView != null) {
            recordedFocusView.requestFocus();
            recordedFocusView = null;
        }
    }

    /**
     * Remembers the focused view of the window while the keyboard shows, to restore it later.
     */
    @Override
    public void recordKeyboardStatus(Window window) {
        if (isKeyboardShowing) {
            recordedFocusView = window.getCurrentFocus();
        }
    }
}
