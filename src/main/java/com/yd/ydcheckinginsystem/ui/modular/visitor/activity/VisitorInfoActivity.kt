package com.yd.ydcheckinginsystem.ui.modular.visitor.activity

/**
 * Must not clash with other request codes handled by the same activity.
 */
const val REQUEST_CODE_SEL_POST = 3093
