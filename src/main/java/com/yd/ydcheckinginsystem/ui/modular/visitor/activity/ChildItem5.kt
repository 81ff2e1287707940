package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

/**
 * @Description:
 * 访客详情子条目类型5
 */

data class ChildItem5(val pics: MutableList<PicInfo>) {

}
