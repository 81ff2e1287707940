/*
 * Single hook through which a layout records keyboard state from a given Window.
 */
package com.yd.ydcheckinginsystem.ui.modular.part_of_new_checking_in_system._2nd.util.kpswitch;

import android.view.Window;

public interface IFSPanelConflictLayout {

    /**
     * @param window 当前的Window
     */
    void recordKeyboardStatus(final Window window);

}
