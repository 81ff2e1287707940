package com.yd.ydcheckinginsystem.ui.modular.work_pic.activity

/**
 *  - 关闭页面的返回码
 */
const val RESULT_CLOSE_PAGE = 8899
