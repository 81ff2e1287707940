package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

/**
 * @Description:
 * 访客详情子条目类型4
 */

class ChildItem4 {
}
