package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

/**
 * @Description:
 * 访客详情子条目类型1
 */

data class ChildItem1(val field: String, val field1: String = "")
