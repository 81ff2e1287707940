/*
 * Opens the picture preview for one child item on click, but only while the activity's pageMode is
 * 0.
 */
package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

import android.view.View

import com.yd.ydcheckinginsystem.util.OnSingleClickListener

internal class ChildPicClickListener(
    private val activity: WorkPicMainActivity,
    private val groupPosition: Int,
    private val childPosition: Int,
    private val adapter: WorkPicMainActivity.RvAdapter
) : OnSingleClickListener() {
    override fun onClick(v: View?, lastClickTime: Long) {
        if (activity.pageMode == 0) {
            // Reads adapter.items at click time, so the preview gets the list as it stands now.
            activity.startPreviewPic(groupPosition, childPosition, adapter.items)
        }
    }
}
