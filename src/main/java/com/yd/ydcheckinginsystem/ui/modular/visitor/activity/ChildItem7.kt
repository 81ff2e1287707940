package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

/**
 * @Description:
 * 访客详情子条目类型7
 */

data class ChildItem7(var status: Int = 0)
