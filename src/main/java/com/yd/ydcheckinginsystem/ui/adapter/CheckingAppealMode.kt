package com.yd.ydcheckinginsystem.ui.adapter

/**
 *  考勤申诉图片视频适配器操作模式
 *      修改：添加和删除  预览：只能查看
 */
enum class CheckingAppealMode {
    /**
     * Preview only hides delete icons; an add slot in the data still shows.
     */
    MODE_EDIT, MODE_PREVIEW
}
