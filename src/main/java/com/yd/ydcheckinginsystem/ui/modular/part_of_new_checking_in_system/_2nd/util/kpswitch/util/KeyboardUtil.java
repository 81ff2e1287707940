package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

import com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch.IPanelHeightTarget;

/**
 * Soft keyboard helpers: show and hide it for a view, and watch an activity's window for it
 * opening and closing.
 */
public class KeyboardUtil {

    /**
     * A visible area this much shorter than the content view (in dp) is taken as the keyboard;
     * smaller changes are bars such as the status or navigation bar.
     */
    private static final int MIN_KEYBOARD_HEIGHT_DP = 100;

    /**
     * Focuses the view and opens the keyboard for it.
     */
    public static void showKeyboard(final View view) {
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, 0);
        }
    }

    /**
     * Closes the keyboard of the window the view is in.
     */
    public static void hideKeyboard(final View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        view.clearFocus();
    }

    /**
     * Watches the activity's content view for the keyboard. On each change the target learns the
     * keyboard height (when shown) and whether it shows, then the listener is told.
     *
     * @param listener may be null
     * @return the layout listener, so the caller can remove it from the view tree
     */
    public static ViewTreeObserver.OnGlobalLayoutListener attach(final Activity activity, final IPanelHeightTarget target,
                                                                 final OnKeyboardShowingListener listener) {
        final ViewGroup contentView = activity.findViewById(android.R.id.content);
        final int minKeyboardHeight = (int) (MIN_KEYBOARD_HEIGHT_DP * activity.getResources().getDisplayMetrics().density);
        ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastKeyboardShowing = false;

            @Override
            public void onGlobalLayout() {
                Rect visibleFrame = new Rect();
                contentView.getWindowVisibleDisplayFrame(visibleFrame);
                View rootView = contentView.getRootView();
                // The part of the window the visible frame leaves out at the bottom.
                int keyboardHeight = rootView.getHeight() - visibleFrame.bottom;
                boolean keyboardShowing = keyboardHeight > minKeyboardHeight;
                if (keyboardShowing && target != null) {
                    target.refreshHeight(keyboardHeight);
                }
                if (keyboardShowing == lastKeyboardShowing) {
                    return;
                }
                lastKeyboardShowing = keyboardShowing;
                if (target != null) {
                    target.onKeyboardShowing(keyboardShowing);
                }
                if (listener != null) {
                    listener.onKeyboardShowing(keyboardShowing);
                }
            }
        };
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        return globalLayoutListener;
    }

    public interface OnKeyboardShowingListener {
        /**
         * @param isShowing true when the keyboard has opened, false when it has closed
         */
        void onKeyboardShowing(boolean isShowing);
    }
}
