/*
 * Contract for a panel sharing space with the soft keyboard: callers signal show and hide, query
 * keyboard and panel visibility, and may ignore recommended height.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch;

public interface IPanelConflictLayout {

    /**
     * 设置是否忽略推荐高度。
     *
     * @param ignore 是否忽略
     */
    void setIgnoreRecommendHeight(boolean ignore);

    /**
     * 显示的时候需要调用
     */
    void handleShow();

    /**
     * 隐藏的时候调用
     */
    void handleHide();

    /**
     * 键盘是否显示
     */
    boolean isKeyboardShowing();

    /**
     * 面板是否显示
     */
    boolean isVisible();

}
