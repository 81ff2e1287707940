/*
 * Receives new panel heights, reports its current height, and is told when the keyboard shows.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch;

public interface IPanelHeightTarget {

    void refreshHeight(int newHeight);

    int getHeight();

    /**
     * 当键盘显示或隐藏的时候回调。
     *
     * @param show 是否显示
     */
    void onKeyboardShowing(boolean show);
}
