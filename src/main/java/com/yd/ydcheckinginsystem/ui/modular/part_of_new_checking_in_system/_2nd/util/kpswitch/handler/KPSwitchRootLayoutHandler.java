package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.handler;

import android.view.View;
import android.view.ViewGroup;

import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.IPanelConflictLayout;

/**
 * Used by the root layouts: the keyboard shrinks or grows the root as it opens or closes, so a
 * change of the root's height tells which happened, and the panel in the root is hidden or shown
 * to match.
 */
public class KPSwitchRootLayoutHandler {

    private final View mTargetRootView;
    private int mOldHeight = -1;
    private IPanelConflictLayout mPanelLayout;

    public KPSwitchRootLayoutHandler(final View rootView) {
        this.mTargetRootView = rootView;
    }

    /**
     * Called with the root's new size before each measure.
     */
    public void handleBeforeMeasure(final int width, final int height) {
        if (mOldHeight < 0) {
            mOldHeight = height;
            return;
        }
        final int offset = mOldHeight - height;
        if (offset == 0) {
            return;
        }
        mOldHeight = height;

        final IPanelConflictLayout panel = getPanelLayout(mTargetRootView);
        if (panel == null) {
            return;
        }
        if (offset > 0) {
            // The root got shorter: the keyboard opened, so the panel makes way for it.
            panel.handleHide();
        } else if (panel.isKeyboardShowing() && panel.isVisible()) {
            // The root got taller while the panel was waiting behind the keyboard: show it now.
            panel.handleShow();
        }
    }

    /**
     * The first view in the tree, depth first, that is a panel; found once and then kept.
     */
    private IPanelConflictLayout getPanelLayout(final View view) {
        if (mPanelLayout != null) {
            return mPanelLayout;
        }
        if (view instanceof IPanelConflictLayout) {
            mPanelLayout = (IPanelConflictLayout) view;
            return mPanelLayout;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                IPanelConflictLayout panel = getPanelLayout(group.getChildAt(i));
                if (panel != null) {
                    return panel;
                }
            }
        }
        return null;
    }
}
